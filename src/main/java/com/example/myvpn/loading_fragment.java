/*
 * A full-screen dialog that cannot be cancelled and shows progress while a V2Ray tunnel is set up.
 * onCreateView resets four status animations, starts a 20 s failure timeout and checks the network
 * and the stored token. The "message_key" argument then picks a path. "auto location" requests a
 * config from a server on a background executor and starts the tunnel from it. "premium" starts
 * the tunnel at once from a stored config and dismisses. On the free path, a measured latency
 * leads to an ad, a connection count and dismissal, and a failed measurement sends the request
 * again. stopVpnOnLeave is shared by these paths and by onPause/onStop, and decides whether
 * leaving the screen stops V2Ray.
 */
package com.example.myvpn;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.interfaces.LatencyDelayListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Its view fields are bound in initViews, so onCreateView must call that before any method that
 * touches a status animation or statusTextView.
 */
public class loading_fragment extends DialogFragment {

    /** The apps the tools panel's bypass list saved as chosen ("vpn_bypass", true per package name). */
    private static ArrayList<String> bypassedApps(Context context) {
        // Keeps only entries stored as Boolean true; false or non-boolean values are skipped. For
        // example {"a": true, "b": false, "c": "x"} gives ["a"], and an empty prefs file gives an
        // empty list.
        ArrayList<String> apps = new ArrayList<>();
        for (Map.Entry<String, ?> app : context.getSharedPreferences("vpn_bypass", Context.MODE_PRIVATE).getAll().entrySet()) {
            if (Boolean.TRUE.equals(app.getValue())) apps.add(app.getKey());
        }
        return apps;
    }



    /**
     * Filled only in the "auto location" branch, from "location_prefs". The retry button and the
     * latency retry reuse them as "country city".
     */
    String savedCity;
    String savedCountry;

    SharedPreferences prefs;

    /**
     * Stays true while a connection attempt is in progress, so onPause and onStop stop V2Ray. It
     * turns false just before the ad and dismiss after a measured latency, or when the premium
     * path has started its tunnel, so leaving the screen then keeps the tunnel up.
     */
    boolean stopVpnOnLeave=true;
    public LottieAnimationView internet,verify1,security2,status_server1;
    private ImageView closeButton,retryButton;
    /**
     * Bound to the main looper. It carries the failure timeouts, the text erase steps and the 3 s
     * hand-off to the ad, and onPause and onStop clear all of them at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView statusTextView;
    private boolean isVerifying = false;
    private boolean Internet1 = false,  verify = false, Security1 = false,status_server=false,verify_ok=true,isFirstAttempt=true;
    /**
     * Number of characters animateTextChange still has to erase from statusTextView.
     */
    private int currentIndex = 0;
    private  RGBFrameView rgbFrameView;
    private volatile boolean isFragmentActive = true;
    public LottieAnimationView loadingAnimation;
    private SharedPreferences sharedPreferences ;
    private String config ;
    private SharedViewModel viewModel;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Scoped to the activity, so the dialog result set here is shared with the activity and
        // its other fragments. It is ready before onCreateView first calls setDialogResult.
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
    }

/**
 * One worker thread, so config requests run one after another. A retry queues behind a request
 * that is still waiting on the network.
 */
private ExecutorService executor = Executors.newSingleThreadExecutor();
    private DatabaseHelper databaseHelper;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_fragment, container, false);
        Log.d("statusvpn","در لودینگ ترو شد در بخش onCreateview");
        // Re-armed for each new view, so a new attempt stops the tunnel if the user leaves before
        // it finishes.
        stopVpnOnLeave=true;
        viewModel.setDialogResult(true);
        // Must come before the next lines, because it assigns sharedPreferences and the animation
        // views that resetState rewinds.
        initViews(view);
        config = sharedPreferences.getString("config", null);
        resetState();
        setupCardView(view);
        // Shows the failure state after 20 s unless onPause or onStop clears the handler first.
        startFailTimeout();
        setupRetryButtons();

        runChecks();

        // Pauses whatever status animations runChecks left running; the branches below start their
        // own again.
        stopAllAnimations();
        Bundle args = getArguments();
        if (args != null) {
            String messageKey = args.getString("message_key");

            if ("auto location".equals(messageKey)) {




                prefs = requireContext().getSharedPreferences("location_prefs", Context.MODE_PRIVATE);
                savedCity = prefs.getString("city", "Unknown");
                savedCountry = prefs.getString("country", "Unknown");
                // The location is "country city", for example "Germany Berlin", or "Unknown
                // Unknown" when nothing was saved.
                generateConfig(requireActivity(), savedCountry+" "+savedCity);
                if (isAdded()) {
                    animateTextChange(getString(R.string.pleasewait), false);
                    playLoopingAnim(security2);
                    playLoopingAnim(status_server1);
                }
            }
        }


        if (args != null) {
            String messageKey = args.getString("message_key");

            if ("premium".equals(messageKey)) {



                if (isAdded()) {
                    animateTextChange(getString(R.string.pleasewaitVIP), true);
                    playLoopingAnim(security2);
                    playLoopingAnim(status_server1);
                }
                // An empty string is the default, so a missing key and an empty stored config are
                // both treated as "no config".
                SharedPreferences premiumPrefs = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE);
                String savedConfig = premiumPrefs.getString("config", "");
                Log.d("poiuytrewq", "premium config empty: " + savedConfig.isEmpty());
                if (!savedConfig.isEmpty()) {
                    V2rayController.startV2ray(requireActivity(), "my vpn premium", V2RayConfigParser.parseToFullJson(savedConfig), bypassedApps(requireContext()));
                    // Cleared before dismiss, so the onPause and onStop that follow dismissal
                    // leave the premium tunnel running.
                    stopVpnOnLeave=false;
                    dismiss();
                } else {
                    Log.d("Config1122", "No config selected");
                }
            }
        }



        databaseHelper = new DatabaseHelper(requireContext());

        // verify1 shows an exclamation when the database holds no token and a success tick
        // otherwise. runChecks has already made the same check.
        String token = databaseHelper.getToken();
        if (token == null) {
            playLoopingExclamation(verify1);


        }else {
            playSuccessAnim(verify1);

    }

    return view;



    }


    /**
     * Sends the token and location to the config API on the executor. On HTTP 200 with a non-empty
     * "config", it stores the config in "vpn_config", starts V2Ray, marks the last two status
     * views as done and, 2 s later, asks V2Ray for the tunnel's latency. A latency of -1 starts
     * this method again; any other value leads to the ad and dismissal. Every failure is logged,
     * and some show a toast; the dialog then stays open until the failure timeout.
     */
    private void generateConfig(Context ctx,String location) {
        // Runs on the single-thread executor. Every UI change inside goes through runOnUiThread.
        executor.execute(() -> {
            try {
                String storedToken = ctx.getSharedPreferences("tokenfree", Context.MODE_PRIVATE)
                        .getString("tokenfree", null);
                Log.d("lkjhgfdsa", "token present: " + (storedToken != null));

                // Without a token no request is made; the user sees a toast and, later, the
                // failure screen.
                if (storedToken == null) {
                    Log.e("GenerateConfig", "❌ No token stored!");
                    runOnUiThread(ctx,
                            () -> Toast.makeText(ctx, "No token available!", Toast.LENGTH_SHORT).show());
                    return;
                }
                URL url = new URL("https://config-api.example/api/Config/generate_config");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                conn.setConnectTimeout(20000); // 20 ثانیه timeout
                // Connect and read each get their own 20 s limit, so a slow server can hold this
                // thread for up to about 40 s.
                conn.setReadTimeout(20000);

                // Body
                JSONObject jsonParam = new JSONObject();
                // The body looks like {"server_token": "<token>", "location": "Germany Berlin"}.
                jsonParam.put("server_token", storedToken);
                jsonParam.put("location",location);


                OutputStream os = conn.getOutputStream();
                os.write(jsonParam.toString().getBytes("UTF-8"));
                os.flush();
                os.close();

                // Blocks this worker thread until the server's status line arrives.
                int responseCode = conn.getResponseCode();
                Log.d("GenerateConfig", "Response Code: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Lines are joined without separators, which leaves a JSON body's meaning
                    // unchanged.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();

                    JSONObject json = new JSONObject(response.toString());
                    // With a null default, a missing "config" key and an empty string both lead to
                    // the log line below instead of a tunnel start.
                    String configValue = json.optString("config", null);

                    // Checked from the worker thread: if the dialog was removed while the request
                    // ran, the config is neither stored nor started.
                    if (isAdded()) {
                        if (configValue != null && !configValue.isEmpty()) {
                            // ذخیره config
                            ctx.getSharedPreferences("vpn_config", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("config", configValue)
                                    .apply();
                            try {
                                // A parse or start error goes to the catch below. It shows a toast
                                // and returns, so the success animations are never played.
                                String configJson = V2RayConfigParser.parseToFullJson(configValue);
                                V2rayController.startV2ray(requireActivity(),"my vpn free", configJson, bypassedApps(ctx));


        // Posted on the main looper 2 s after startV2ray returns; the latency query runs from
        // there.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
            // Shows a red snackbar if no latency result arrives within 5 s. The listener removes
            // it when a result comes in.
            Runnable timeoutRunnable = () -> {

                if (isAdded() && getActivity() != null) {
                    SnackbarUtil.showSnackbar(requireActivity(),getString(R.string.bug_report_submitted), Color.RED, Color.BLACK);
                }
            };


            handler.postDelayed(timeoutRunnable, 5000);         if (!isAdded()) return;

            // The listener is called with the measured delay; -1 is the value this code treats as
            // "no connection".
            V2rayController.getConnectedV2rayServerDelay(requireActivity(), new LatencyDelayListener() {
                @Override
                public void OnResultReady(long delay) {
            handler.removeCallbacks(timeoutRunnable); // جلوگیری از نمایش Snackbar
                    // Left the screen meanwhile: onPause has already ended this attempt.
                    if (!isAdded()) return;

                    // -1 queues another full request on the executor with the saved location. This
                    // repeats for as long as each measurement returns -1.
                    if (delay == -1) {
                        // قطع ارتباط
                        generateConfig(requireActivity(),savedCountry+" "+  savedCity);
                    } else {
                        // نمایش موفقیت


                        runOnUiThread(ctx, () -> {
                            if (!isAdded()) return;


                            // After a good latency, wait 3 s, then show the ad, count the
                            // connection in "myNumber" and close the dialog. Posted on the field
                            // handler, so leaving the screen meanwhile cancels it with the attempt.
                            loading_fragment.this.handler.postDelayed(() -> {
                                stopVpnOnLeave=false;

                                if (isAdded()) {
                                    AdvertisementActivity.showAdvertisement(requireActivity());}

                                SharedPreferences prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                // The count defaults to 0, so the first successful connection
                                // stores 1, and a stored 4 becomes 5.
                                int count = prefs.getInt("myNumber", 0); // پیش‌فرض 0

                                count++;

                                prefs.edit().putInt("myNumber", count).apply();

                                dismiss();

                            }, 3000); // ۳ ثانیه تأخیر
                        });
                    }
                }
            });
        }, 2000);



                            } catch (Exception e) {
                                Log.e("GenerateConfig", "Error starting V2Ray: ", e);

                                runOnUiThread(ctx,() -> Toast.makeText(ctx, "Error starting VPN!", Toast.LENGTH_SHORT).show());
                                return;
                            }
                            // Runs right after startV2ray returns, before any latency is known, so
                            // the last two ticks mean "tunnel started", not "tunnel reachable".
                            runOnUiThread(ctx, () -> {
                                try {
                                    Log.d("statusvpn", "در لودینگ ترو شد در بخش متد دریافت کانفیگ");

                                    viewModel.setDialogResult(true);
                                    if (status_server1 != null) {
                                        playSuccessAnim(status_server1);
                                    } else {
                                        Log.e("GenerateConfig", "status_server1 is null!");
                                    }

                                    if (security2 != null) {
                                        playSuccessAnim(security2);
                                    } else {
                                        Log.e("GenerateConfig", "security2 is null!");
                                    }

                                } catch (Exception e) {
                                    Log.e("GenerateConfig", "Error in UI thread: ", e);
                                }
                            });



                            Log.d("GenerateConfig", "Config saved");
                        }
                    } else {
                        // Only logged; the dialog keeps spinning until the 20 s failure timeout
                        // shows the retry button.
                        Log.e("GenerateConfig", "Config is null or empty in response: " + response.toString());
                    }
                } else {
                    Log.e("GenerateConfig", "Failed with response code: " + responseCode);
                    // For example, a 500 reply shows "Server error: 500".
                    runOnUiThread(ctx,
                            () -> Toast.makeText(ctx, "Server error: " + responseCode, Toast.LENGTH_SHORT).show());
                }

                conn.disconnect();

            } catch (Exception e) {
                // Any network, timeout or JSON error ends here and is only logged; the UI is left
                // as it was.
                Log.e("GenerateConfig", "Exception occurred: ", e);
            }
        });
    }
    /**
     * Runs the action on the UI thread only when the context is an Activity that is not finishing;
     * otherwise the action is dropped and logged. Errors thrown by the action are logged, not
     * rethrown. generateConfig is always given requireActivity(), so the Activity branch is the
     * normal one.
     */
    private void runOnUiThread(Context context, Runnable action) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) { // مطمئن شین که Activity داره کار می‌کنه
                activity.runOnUiThread(() -> {
                    try {
                        action.run();
                    } catch (Exception e) {
                        Log.e("GenerateConfig", "Error in UI thread: ", e);
                    }
                });
                return;
            }
        }
        Log.e("GenerateConfig", "Context is not a valid Activity or Activity is finishing!");
    }







    private void initViews(View view) {
        security2 = view.findViewById(R.id.status3);
         internet = view.findViewById(R.id.status);
        verify1  = view.findViewById(R.id.status2);
        status_server1 = view.findViewById(R.id.status4);
        statusTextView = view.findViewById(R.id.textView_status);
        closeButton = view.findViewById(R.id.imageView3);
        retryButton = view.findViewById(R.id.imageView4);
        rgbFrameView = view.findViewById(R.id.rgbFrameView);
        loadingAnimation = view.findViewById(R.id.lottieAnimationView1);
        // The "config" preferences file that onCreateView reads right after this call.
        sharedPreferences = requireActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private void setupCardView(View view) {


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.test));
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius2));
        // One dp converted to pixels for the current screen; at density 2.0 it is 2 px. The cast
        // drops any fraction.
        gradientDrawable.setStroke((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()),getResources().getColor(R.color.white));
        CardView cardView = view.findViewById(R.id.cardView4);
        cardView.setBackground(gradientDrawable);
    }

    private void startFailTimeout() {
        // Runs showFailureState on the main looper after 20 s.
        handler.postDelayed(() -> showFailureState(), 20000);
    }

    /**
     * Switches the dialog to its failed look: failure text, close and retry buttons fading in, an
     * exclamation in the main animation, the RGB frame stopped, and exclamations on the two server
     * status views. It touches views, so it depends on onPause and onStop removing its pending
     * posts.
     */
    private void showFailureState() {

        // animateTextChange turns the text red only when this string is exactly "The operation
        // failed"; any other text is drawn white.
        animateTextChange(getString(R.string.Theoperationfailed), false);
        closeButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        fadeIn(closeButton);
        fadeIn(retryButton);
        loadingAnimation.setAnimation(R.raw.exclamation_mark);
        rgbFrameView.stopAnimation();

        playLoopingExclamation(security2);
        playLoopingExclamation(status_server1);

    }

    /**
     * closeButton closes the dialog and sends "dialogClosed" with closed=true to the parent
     * fragment manager. retryButton retries.
     */
    private void setupRetryButtons() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle result = new Bundle();
                result.putBoolean("closed", true);
                // The parent fragment manager gets the result before dismiss, so a listener
                // registered for "dialogClosed" sees closed=true.
                getParentFragmentManager().setFragmentResult("dialogClosed", result);
                dismiss();


            }
        });


        // Reachable only after showFailureState has made the button visible. It restores the
        // loading look, sends a new request with the saved location and runs the checks again,
        // which posts a new 20 s failure timeout.
        retryButton.setOnClickListener(v -> {

            retryButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            rgbFrameView.startAnimation();
            loadingAnimation.setAnimation(R.raw.loading);
            loadingAnimation.playAnimation();
            isFirstAttempt=false;

            verify =  false;
            isVerifying  = false;

            generateConfig(requireActivity(),savedCountry+" "+  savedCity);
            // وضعیت واقعی رو ست کن
            playLoopingAnim(security2);
            playLoopingAnim(status_server1);

            animateTextChange("please wait", false);
            runChecks();

        });
    }

    private void fadeIn(View view) {
        // Fades the view from fully transparent to opaque over 1000 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * Puts the flags back to their first-attempt values and rewinds each status animation to frame
     * 0, so a reused view starts blank. It needs initViews to have run, because it dereferences
     * all four animation views.
     */
    private void resetState() {
        Internet1 = false;

        verify = false;
        Security1 = false;
        status_server=false;
        verify_ok=true;
        isFirstAttempt=true;

        currentIndex = 0;

        verify1.cancelAnimation();verify1.setProgress(0f);
        security2.cancelAnimation();security2.setProgress(0f);
        status_server1.cancelAnimation();status_server1.setProgress(0f);
        internet.cancelAnimation();internet.setProgress(0f);
        statusTextView.setText("");
        statusTextView.setTextColor(getResources().getColor(R.color.white));
        statusTextView.setShadowLayer(9f, 3f, 3f, getResources().getColor(R.color.white));
    }

    /**
     * Sets the internet and token status views and the dialog result. With no network it returns
     * early, so no second timeout is posted.
     */
    private void runChecks() {



        playLoopingAnim(verify1);


        // With no connected network, a separate dialog asks for internet, the internet status
        // shows an exclamation and the shared dialog result becomes false.
        if (!isNetworkAvailable()) {
            showInternetConnectionFragment();
            playLoopingExclamation(internet);
            Internet1 = false;
            Log.d("statusvpn","در لودینگ فالس شد در متد ران چک ");

            viewModel.setDialogResult(false);
            return;        }
        playSuccessAnim(internet);




            databaseHelper = new DatabaseHelper(requireContext());
            String token = databaseHelper.getToken();
            if (token == null) {
                playLoopingExclamation(verify1);

            }else {  playSuccessAnim(verify1);}

        // A second 20 s timeout next to the one from startFailTimeout; both call showFailureState.
        handler.postDelayed(() -> showFailureState(), 20000);
        Internet1 = true;

    }

    /**
     * Frames 0 to 30 of the status animation, looping, mean "in progress". playSuccessAnim plays
     * frames 40 to 100 of the same file once for "done".
     */
    private void playLoopingAnim(LottieAnimationView anim) {
        anim.setAnimation(R.raw.anim_check_status);
        anim.setMinAndMaxFrame(0, 30);
        anim.loop(true);
        anim.playAnimation();
    }
    private void playLoopingExclamation(LottieAnimationView anim) {
        anim.setAnimation(R.raw.exclamation_mark);

        // Played once, so the exclamation stays on its last frame.
        anim.loop(false);
        anim.playAnimation();
    }

    public void playSuccessAnim(LottieAnimationView anim) {
        anim.setAnimation(R.raw.anim_check_status);
        // فقط چند فریم آخر انیمیشن
        int startFrame = 40;
        int endFrame = 100;

        anim.setMinAndMaxFrame(startFrame, endFrame);
        anim.loop(false); // بار بار نشه
        anim.playAnimation();
    }


    /**
     * Erases the current text one character at a time, then sets the colour and types newText. The
     * first erase step runs after 100 ms and each later one after 20 ms, so 10 characters are gone
     * about 300 ms after the call.
     */
    private void animateTextChange(String newText, boolean isGoldenEnd) {
        currentIndex = statusTextView.getText().length();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentIndex > 0) {
                    statusTextView.setText(statusTextView.getText().subSequence(0, currentIndex - 1));
                    currentIndex--;
                    handler.postDelayed(this, 20);
                } else {
                    if("The operation failed".equals(newText)) {


                        statusTextView.setTextColor(getResources().getColor(R.color.red));
                        statusTextView.setShadowLayer(9f, 3f, 3f, getResources().getColor(R.color.red));
                    }else{
                        statusTextView.setTextColor(getResources().getColor(R.color.white));
                        statusTextView.setShadowLayer(9f, 3f, 3f, getResources().getColor(R.color.white));
                    }
                    typeNewTextWithOptionalGoldenEnd(newText, isGoldenEnd);
                }
            }
        }, 100);
    }

    /**
     * Types one character every 50 ms, starting 50 ms after the call. With isGoldenEnd, the last
     * three characters typed so far are redrawn gold at each step, so the gold moves along and
     * ends on the final three. Texts of one or two characters stay plain. For "abcde" the fifth
     * step shows "cde" in gold.
     */
    private void typeNewTextWithOptionalGoldenEnd(String newText, boolean isGoldenEnd) {
        StringBuilder builder = new StringBuilder();
        Handler typingHandler = new Handler();
        final int[] index = {0};
        typingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop stops posting once every character of newText has been appended.
                if (index[0] < newText.length()) {
                    builder.append(newText.charAt(index[0]));

                    if (isGoldenEnd && builder.length() >= 3) {
                        SpannableString spannable = new SpannableString(builder.toString());
                        int start = builder.length() - 3;
                        spannable.setSpan(
                                new ForegroundColorSpan(getResources().getColor(R.color.gold)),
                                start,
                                builder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        statusTextView.setText(spannable);
                    } else {
                        statusTextView.setText(builder.toString());
                    }

                    index[0]++;
                    typingHandler.postDelayed(this, 50);
                }
            }
        }, 50);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports itself connected; a null
        // ConnectivityManager counts as offline.
        NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void showInternetConnectionFragment() {
        ItemListDialogFragment dialogFragment = new ItemListDialogFragment();
        // This dialog is set as the target fragment, so the new dialog can report back to it.
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(requireActivity().getSupportFragmentManager(), "ItemListDialogFragment");
    }



    @Override
    public void onResume() {
        super.onResume();



    }



    @Override
    public void onPause() {
        super.onPause();
        // Clears the failure timeout, pending text animation and the hand-off to the ad so they
        // cannot touch views after the dialog goes away.
        handler.removeCallbacksAndMessages(null);
        stopAllAnimations();

// Still true while an attempt is unfinished, so backgrounding the app stops the tunnel that
// generateConfig started.
if (stopVpnOnLeave){
        V2rayController.stopV2ray(requireActivity());}
        // The dialog does not outlive a pause; coming back needs a new dialog.
        dismiss();

    }

    private void stopAllAnimations() {
        LottieAnimationView[] views = {internet, verify1, security2, status_server1};
        for (LottieAnimationView view : views) {
            if (view != null && view.isAnimating()) {
                view.pauseAnimation();
            }
        }
    }

    public static String convertVlessToJson(String vlessUrl) {
        try {
            // پارس کردن URL دستی
            String[] parts = vlessUrl.split("://");
            if (parts.length < 2) return null;
            String withoutScheme = parts[1];

            // جدا کردن بخش remark
            String[] mainParts = withoutScheme.split("#");
            // Without a "#" part the remark is "auto".
            String remark = mainParts.length > 1 ? mainParts[1] : "auto";

            // جدا کردن user@host:port و query
            String[] hostParts = mainParts[0].split("@");
            String userId = hostParts[0];

            String[] hostAndQuery = hostParts[1].split("\\?");
            String[] hostPort = hostAndQuery[0].split(":");
            String address = hostPort[0];
            int port = Integer.parseInt(hostPort[1]);

            // Defaults when the query does not set them. The kcpSettings block is written only
            // when the network is "kcp".
            String network = "tcp";
            String headerType = "none";
            String seed = "";

            if (hostAndQuery.length > 1) {
                String[] queryParams = hostAndQuery[1].split("&");
                // Only type, headerType and seed are read. Parameters without "=" are skipped,
                // unknown keys are ignored and a later duplicate overwrites an earlier one.
                for (String param : queryParams) {
                    String[] kv = param.split("=");
                    if (kv.length < 2) continue;
                    switch (kv[0]) {
                        case "type": network = kv[1]; break;
                        case "headerType": headerType = kv[1]; break;
                        case "seed": seed = kv[1]; break;
                    }
                }
            }

            // ساخت JSON نهایی
            return "{\n" +
                    "  \"dns\": {\n" +
                    "    \"hosts\": { \"domain:googleapis.cn\": \"googleapis.com\" },\n" +
                    "    \"servers\": [\"1.1.1.1\"]\n" +
                    "  },\n" +
                    "  \"inbounds\": [\n" +
                    "    { \"listen\": \"127.0.0.1\", \"port\": 10808, \"protocol\": \"socks\",\n" +
                    "      \"settings\": { \"auth\": \"noauth\", \"udp\": true, \"userLevel\": 8 },\n" +
                    "      \"sniffing\": { \"destOverride\": [], \"enabled\": false }, \"tag\": \"socks\" },\n" +
                    "    { \"listen\": \"127.0.0.1\", \"port\": 10809, \"protocol\": \"http\",\n" +
                    "      \"settings\": { \"userLevel\": 8 }, \"tag\": \"http\" }\n" +
                    "  ],\n" +
                    "  \"log\": {\"loglevel\": \"error\"},\n" +
                    "  \"outbounds\": [\n" +
                    "    {\n" +
                    "      \"protocol\": \"vless\",\n" +
                    "      \"settings\": {\n" +
                    "        \"vnext\": [{\n" +
                    "          \"address\": \"" + address + "\",\n" +
                    "          \"port\": " + port + ",\n" +
                    "          \"users\": [{\"id\": \"" + userId + "\", \"encryption\": \"none\", \"security\": \"none\"}]\n" +
                    "        }]\n" +
                    "      },\n" +
                    "      \"streamSettings\": {\n" +
                    "        \"network\": \"" + network + "\",\n" +
                    (network.equals("kcp") ?
                            "        \"kcpSettings\": { \"header\": { \"type\": \"" + headerType + "\" }, \"seed\": \"" + seed + "\" }\n" : "") +
                    "      },\n" +
                    "      \"tag\": \"proxy\"\n" +
                    "    },\n" +
                    "    { \"protocol\": \"freedom\", \"settings\": {}, \"tag\": \"direct\" },\n" +
                    "    { \"protocol\": \"blackhole\", \"settings\": {\"response\": {\"type\": \"http\"}}, \"tag\": \"block\" }\n" +
                    "  ],\n" +
                    "  \"remarks\": \"" + remark + "\",\n" +
                    "  \"routing\": {\n" +
                    "    \"domainStrategy\": \"IPIfNonMatch\",\n" +
                    "    \"rules\": [\n" +
                    "      {\"type\": \"field\", \"ip\": [\"1.1.1.1\"], \"port\": \"53\", \"outboundTag\": \"proxy\"}\n" +
                    "    ]\n" +
                    "  }\n" +
                    "}";

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Repeats onPause's cleanup, for when onStop runs on its own. A tunnel whose attempt has
        // not finished is stopped here as well.
        handler.removeCallbacksAndMessages(null);
        stopAllAnimations();
        if (stopVpnOnLeave){
        V2rayController.stopV2ray(requireActivity());}
        dismiss();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window over the whole screen with a transparent background, so only
        // the card view is drawn.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        // غیر قابل لغو کردن با دکمه پس
        if (getDialog() != null) {
            // Back and outside touches cannot cancel the dialog. Only the close button, a finished
            // connection or leaving the screen closes it.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returns true for a back key release, so that event is consumed here.
            getDialog().setOnKeyListener((dialog, keyCode, event) ->
                    keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
        }
    }

}
