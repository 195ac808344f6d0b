/*
 * Shows a bottom sheet where the user types a five-character code into five boxes, sends it with
 * the e-mail address to a server and, on success, stores the returned token and restarts the app
 * at Main_Page. The arguments read in onCreateView choose the path: name "login2" posts to
 * force-login and swaps the title, any other value posts to verify-email. Each text change in a
 * box runs through its watcher into updateVerifyButtonState, which starts a request as soon as the
 * boxes hold five characters and isVerifying is false. Requests run on a worker thread and post
 * their results to the main thread. There, success leads to showSuccess, and a 401 leads to
 * showError, which shakes the boxes and then clears them.
 */
package com.example.myvpn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are bound in onViewCreated, so initViews, setupCodeInputs and the other view helpers
 * must not run before it. email and name are read earlier, in onCreateView, and initViews relies
 * on name to pick the title.
 */
public class Email_Confirmation extends BottomSheetDialogFragment {

    /**
     * Filled by initViews in the order code1 to code5. That order decides where focus moves
     * forward and back, and the order in which the box texts are joined into the code.
     */
    private List<EditText> codeInputs = new ArrayList<>();
    private Button verifyButton;
    private TextView resendCodeText, goBackText, titleText, subtitleText;
    private ImageView lockIcon;
    private OnVerificationListener listener;
    private String correctCode = "12345";
    /**
     * Set by verifyCode for its two-second window. While it is true, the text watchers neither
     * move focus nor re-check the button, and updateVerifyButtonState keeps the button disabled
     * and starts no request.
     */
    private boolean isVerifying = false;
    /**
     * Created in onCreateView from the hosting activity. loginAndSaveToken records the e-mail in
     * it, and login reads the stored token back from it.
     */
    private DatabaseHelper databaseHelper;

    // Callbacks for the verification flow
    public interface OnVerificationListener {
        /**
         * Receives the code as typed; showSuccess calls it before the delayed move to Main_Page.
         */
        void onVerificationSuccess(String code);
        /**
         * Called from showError, which runs on a 401 answer, while the rejected code is still in
         * the boxes.
         */
        void onVerificationFailed(String code);
        /**
         * Called before the resend thread starts, so it runs whatever the outcome of that request.
         */
        void onResendCode();
        /**
         * Called just before the sheet dismisses itself.
         */
        void onGoBack();
    }
    /**
     * Both come from the fragment arguments and stay null if none were given. name equal to
     * "login2" selects the force-login request and the alternate title; any other value, null
     * included, selects verify-email.
     */
    String email;
    String name;

    /**
     * Optional; every call on the listener in this class is guarded by a null check.
     */
    public void setOnVerificationListener(OnVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog and its window can be null, so both are checked before the window is dimmed to
        // 0.9 and made transparent, letting the view's own background set in onCreateView show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(0.9f);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The decor view behind the sheet is painted #1C1C1E, so that colour shows behind the
        // content instead of the default window colour.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#1C1C1E"));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_confirmation, container, false);
        view.setBackgroundResource(R.drawable.margin_for_setserver);
        databaseHelper = new DatabaseHelper(requireActivity());

        // Arguments are read here, before onViewCreated calls initViews, because initViews checks
        // name to choose the title.
        if (getArguments() != null) {
            email = getArguments().getString("email");
            name = getArguments().getString("name");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews binds the fields the later steps use, and setupCodeInputs adds
        // the watchers and focuses the first box. The final check paints the button disabled at
        // 0.6 alpha, because the code starts empty.
        initViews(view);
        setupCodeInputs();
        setupClickListeners();
        updateVerifyButtonState();
    }

    private void initViews(View view) {
        lockIcon = view.findViewById(R.id.lockIcon);
        titleText = view.findViewById(R.id.titleText);
        subtitleText = view.findViewById(R.id.subtitleText);
        resendCodeText = view.findViewById(R.id.resendCodeText);
        goBackText = view.findViewById(R.id.goBackText);
        verifyButton = view.findViewById(R.id.verifyButton);

        codeInputs.add(view.findViewById(R.id.code1));
        codeInputs.add(view.findViewById(R.id.code2));
        codeInputs.add(view.findViewById(R.id.code3));
        codeInputs.add(view.findViewById(R.id.code4));
        codeInputs.add(view.findViewById(R.id.code5));
        verifyButton.setText(getString(R.string.verify_button));
        resendCodeText.setText(getString(R.string.resend_code));
        goBackText.setText(getString(R.string.go_back));

        // With name "login2" the title and subtitle use the send2 and send3 strings; otherwise the
        // layout's own text stays.
        if ("login2".equals(name)){
            titleText.setText(getText(R.string.send2));
            subtitleText.setText(getText(R.string.send3));
        }

    }

    private void setupCodeInputs() {
        for (int i = 0; i < codeInputs.size(); i++) {
            // index is copied into a final local, so each watcher and key listener keeps the
            // position of its own box.
            final int index = i;
            EditText editText = codeInputs.get(i);

            // Move focus forward automatically as digits are typed
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (isVerifying) return;

                    // A box that holds exactly one character passes focus to the next box, and the
                    // last box (index 4) keeps focus. Text of any other length, such as an empty
                    // box after a delete, leaves focus where it is.
                    if (s.length() == 1) {
                        if (index < codeInputs.size() - 1) {
                            codeInputs.get(index + 1).requestFocus();
                        }
                    }

                    // Typing into a box clears any error or verifying colour on it. The re-check
                    // that follows is what submits: when the fifth box gets its digit,
                    // getEnteredCode returns five characters and a request starts at once.
                    setInputBackground(editText, InputState.NORMAL);
                    updateVerifyButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // Backspace on an empty box moves back and clears the previous one
            editText.setOnKeyListener((v, keyCode, event) -> {
                // Only on key down (the key up then reaches the box focused here), for an empty box
                // other than the first. Clearing the previous box fires its watcher, which resets
                // its colour and re-checks the button.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editText.getText().toString().isEmpty() && index > 0) {
                    codeInputs.get(index - 1).requestFocus();
                    codeInputs.get(index - 1).setText("");
                }
                // Returning false lets the key event go on to the box's normal handling, so the
                // delete itself still works.
                return false;
            });
        }

        // The first box takes focus at start; clearInputs does the same after an error.
        codeInputs.get(0).requestFocus();
    }

    private void setupClickListeners() {
        // The button does not send anything directly; verifyCode opens a two-second window, and
        // its delayed re-check sends the request.
        verifyButton.setOnClickListener(v -> {
            verifyCode();
        });

        resendCodeText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResendCode();
            }
            // The resend request runs on its own thread and its result is not checked; the toast
            // appears straight away in any case.
            new Thread(() -> NetworkUtils.resendCode(email)).start();
            Toast.makeText(getContext(), getString(R.string.code_resent), Toast.LENGTH_SHORT).show();
        });

        goBackText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoBack();
            }
            // dismiss runs whether or not a listener is set.
            dismiss();
        });
    }

    /**
     * Runs at start, on each box change, and after verifyCode and clearInputs. The button is
     * enabled at full opacity only when the boxes hold five characters and no verify window is
     * open; otherwise it is disabled at 0.6.
     */
    private void updateVerifyButtonState() {
        String code = getEnteredCode();
        boolean isComplete = code.length() == 5;

        verifyButton.setEnabled(isComplete && !isVerifying);
        verifyButton.setAlpha(isComplete && !isVerifying ? 1.0f : 0.6f);

        // A complete code is sent to the server right away
        if (isComplete && !isVerifying) {
            // Each call that finds a complete code starts a new request. The verify button's
            // request is the one started by the delayed call at the end of verifyCode.
            if ("login2".equals(name)){
                login(requireContext(), email, code);
            }else {
                loginAndSaveToken(requireContext(), email, code);
            }

        }
    }

    private void verifyCode() {
        String enteredCode = getEnteredCode();

        // A total of anything other than five characters returns without change.
        if (enteredCode.length() != 5) return;

        // The flag is set before the re-check, so that call disables the button without
        // submitting.
        isVerifying = true;
        updateVerifyButtonState();
        verifyButton.setText(getString(R.string.verifying));

        animateVerification();

        // Handler() binds to the looper of the calling thread, here the main thread of the click.
        // After 2000 ms the boxes and label are reset and the flag is cleared.
        // updateVerifyButtonState then finds the code still complete and starts the request.
        new Handler().postDelayed(() -> {
            for (EditText editText : codeInputs) {
                setInputBackground(editText, InputState.NORMAL);
            }
            verifyButton.setText(getString(R.string.verify_button));
            isVerifying = false;
            updateVerifyButtonState();
        }, 2000);
    }

    /**
     * Joins the box texts in list order, and empty boxes add nothing. For example, boxes "1", "2",
     * "", "4", "5" give "1245": four characters, so the code is not complete.
     */
    private String getEnteredCode() {
        StringBuilder code = new StringBuilder();
        for (EditText editText : codeInputs) {
            code.append(editText.getText().toString());
        }
        return code.toString();
    }

    /**
     * Gives every box the blue-stroked verifying look; nothing is actually animated.
     */
    private void animateVerification() {
        for (EditText editText : codeInputs) {
            setInputBackground(editText, InputState.VERIFYING);
        }
    }

    /**
     * Called on the main thread from the request handlers once a token has been stored. The boxes
     * and button turn green, the listener gets the code, and the button stops taking clicks.
     */
    private void showSuccess() {
        for (EditText editText : codeInputs) {
            setInputBackground(editText, InputState.SUCCESS);
        }

        verifyButton.setText(getString(R.string.verified));
        verifyButton.setBackgroundColor(Color.parseColor("#34C759"));

        if (listener != null) {
            listener.onVerificationSuccess(getEnteredCode());
        }
        verifyButton.setClickable(false);

        // The application context still starts Main_Page if the sheet or its activity has gone
        // away during the delay.
        Context appContext = requireContext().getApplicationContext();
        // Looper.getMainLooper() binds the delayed start to the main thread.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent intent = new Intent(appContext, Main_Page.class);

            // NEW_TASK is needed to start an activity from the application context. Together with
            // CLEAR_TASK it clears the current task, so Main_Page becomes the root of a new one
            // and going back does not return to this sheet.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            appContext.startActivity(intent);

            // The old activity is finished, and the sheet dismissed, only if each is still there
            // two seconds later.
            if (getActivity() != null) {
                getActivity().finish();
            }
            if (isAdded()==true) {
                dismiss();
            }
        }, 2000);
    }

    private void showError() {
        for (EditText editText : codeInputs) {
            // Each box turns red and shakes through offsets of -12, 12, -8, 8 and 0 pixels. The
            // steps last 100+100+80+80+80 = 440 ms in all, and each starts in the end action of
            // the one before, so the box ends where it began.
            setInputBackground(editText, InputState.ERROR);

            // Shake animation
            editText.animate()
                    .translationX(-12f)
                    .setDuration(100)
                    .withEndAction(() -> editText.animate()
                            .translationX(12f)
                            .setDuration(100)
                            .withEndAction(() -> editText.animate()
                                    .translationX(-8f)
                                    .setDuration(80)
                                    .withEndAction(() -> editText.animate()
                                            .translationX(8f)
                                            .setDuration(80)
                                            .withEndAction(() -> editText.animate()
                                                    .translationX(0f)
                                                    .setDuration(80)
                                            )
                                    )
                            )
                    );
        }

        verifyButton.setText(getString(R.string.invalid_code));
        verifyButton.setBackgroundColor(Color.parseColor("#FF3B30"));

        // The boxes still hold the rejected code here, because clearing waits for the delayed
        // reset below.
        if (listener != null) {
            listener.onVerificationFailed(getEnteredCode());
        }

        // Reset to the initial state after 2 seconds
        new Handler().postDelayed(() -> {
            // clearInputs empties the boxes, so the watchers see an incomplete code and send no
            // new request. The button then goes back to blue, replacing the red set above.
            clearInputs();
            verifyButton.setText(getString(R.string.verify_button));
            verifyButton.setBackgroundColor(Color.parseColor("#007AFF"));
        }, 2000);
    }

    /**
     * Empties all five boxes, resets their colour, puts focus on the first box and re-checks the
     * button, which ends disabled because the code is now empty.
     */
    private void clearInputs() {
        for (EditText editText : codeInputs) {
            editText.setText("");
            setInputBackground(editText, InputState.NORMAL);
        }
        codeInputs.get(0).requestFocus();
        updateVerifyButtonState();
    }

    /**
     * The visual states of a box; setInputBackground maps each one to a fill and a stroke colour.
     */
    private enum InputState {
        NORMAL, VERIFYING, SUCCESS, ERROR
    }

    private void setInputBackground(EditText editText, InputState state) {
        // A new drawable is built on each call, so boxes never share one, and changing one box's
        // look cannot affect another. The radius of 12 and the stroke width of 2 are in pixels.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(12f);

        switch (state) {
            case NORMAL:
                background.setColor(Color.parseColor("#2C2C2E"));
                background.setStroke(2, Color.parseColor("#48484A"));
                break;
            case VERIFYING:
                background.setColor(Color.parseColor("#1A1A2E"));
                background.setStroke(2, Color.parseColor("#007AFF"));
                break;
            case SUCCESS:
                background.setColor(Color.parseColor("#1A2E1A"));
                background.setStroke(2, Color.parseColor("#34C759"));
                break;
            case ERROR:
                background.setColor(Color.parseColor("#2E1A1A"));
                background.setStroke(2, Color.parseColor("#FF3B30"));
                break;
        }

        editText.setBackground(background);
    }
    /**
     * Sends the e-mail and code to verify-email on a new thread and returns at once. The caller
     * learns the outcome only through showSuccess, showError or a snackbar, all run later on the
     * main thread.
     */
    public void loginAndSaveToken(
            final Context context,
            final String txtEmail,
            final String txtCode
    ) {
        new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://api.myvpn.example/api/auth/verify-email");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);

                // The body is a JSON object with two string fields, such as {"email": ..., "code":
                // "12345"}, written as UTF-8.
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("email", txtEmail);
                jsonParam.put("code", txtCode);

                try (OutputStream os = urlConnection.getOutputStream()) {
                    os.write(jsonParam.toString().getBytes(StandardCharsets.UTF_8));
                }

                // getResponseCode sends the request and waits for the answer. Statuses 200 to 399
                // are read from the input stream and all others from the error stream, because
                // HttpURLConnection throws when getInputStream is called on an error status.
                int responseCode = urlConnection.getResponseCode();

                BufferedReader reader = (responseCode >= 200 && responseCode < 400) ?
                        new BufferedReader(new InputStreamReader(urlConnection.getInputStream())) :
                        new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

                // Lines are joined without separators, which does not change how the JSON parses.
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    response.append(inputLine);
                }
                reader.close();
                Log.w("API_ERROR","loginAndSaveToken");
                final String rawResponse = response.toString();
                Log.d("API_RESPONSE_FULL", "Code: " + responseCode);

                // The body is parsed before the status is checked. An error status whose body is
                // not JSON, such as an empty one, therefore shows the parsing error instead of the
                // status message. This work is posted to the main thread because views and
                // snackbars must not be touched from the worker thread. Nothing is shown once the
                // sheet is gone (the user went back meanwhile).
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!isAdded()) return;
                    try {
                        JSONObject responseJson = new JSONObject(rawResponse);

                        // Only a 200 that carries a token field moves on. A 200 without one does
                        // nothing, leaving the boxes filled and the button enabled. 422, 500 and
                        // other codes show a snackbar but keep the code in place, so pressing the
                        // button sends it again.
                        switch (responseCode) {
                            case 200:
                                if (responseJson.has("token")) {

                                    // The token is saved with the header prefix attached: a server
                                    // token abc is stored as "Bearer abc".
                                    String token = "Bearer "+responseJson.getString("token");
                                    DatabaseHelper dbHelper = new DatabaseHelper(context);
                                    dbHelper.saveToken(token);
                                    // Marks the login in app_prefs1 and sets myFlag in the "ok"
                                    // preferences before the success screen. Both writes use
                                    // apply, so they finish in the background.
                                    saveLoginStatus1(true);

                                    SharedPreferences prefs = context.getSharedPreferences("ok", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("myFlag", true);
                                    editor.apply();

                                    // The e-mail and the name argument are recorded with an empty
                                    // third value; the force-login path passes the server's
                                    // username and null instead.
                                    databaseHelper.addText(txtEmail, name, "");
                                    showSuccess();
                                }
                                break;

                            case 401:
                                Log.w("API_ERROR", "Authentication failed: " + rawResponse);
                                SnackbarUtil.showSnackbar(requireActivity(), "Authentication failed", Color.RED, Color.BLACK);
                                showError();
                                break;

                            case 422:
                                Log.w("API_ERROR", "Validation error: " + rawResponse);
                                // detail is read as an array. If it is present but is not an
                                // array, getJSONArray throws, and the catch below shows the
                                // parsing error instead.
                                String details = responseJson.has("detail") ? responseJson.getJSONArray("detail").toString() : "Validation error occurred";
                                SnackbarUtil.showSnackbar(requireActivity(), "Validation error: " + details, Color.RED, Color.BLACK);
                                break;

                            case 500:
                                Log.e("API_ERROR", "Server error: " + rawResponse);
                                SnackbarUtil.showSnackbar(requireActivity(), "Server error", Color.RED, Color.BLACK);
                                break;

                            default:
                                Log.e("API_ERROR", "Unknown error code " + responseCode + ": " + rawResponse);
                                SnackbarUtil.showSnackbar(requireActivity(), "Unknown error: code " + responseCode, Color.RED, Color.BLACK);
                        }

                    } catch (JSONException e) {
                        Log.e("API_ERROR", "JSON parsing error: " + e.getMessage() + " | Raw response: " + rawResponse);
                        SnackbarUtil.showSnackbar(requireActivity(), "Response parsing error", Color.RED, Color.BLACK);
                    }
                });

            } catch (Exception e) {
                // Failures in connecting, writing or reading end here and show a general network
                // snackbar, if the sheet is still added.
                Log.e("API_ERROR", "Network exception: " + e.getMessage(), e);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isAdded()) SnackbarUtil.showSnackbar(requireActivity(), "Network problem", Color.RED, Color.BLACK);
                });
            } finally {
                // disconnect runs after the body has been read into rawResponse, so the posted
                // main-thread work does not need the connection.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
        }).start();
    }

    /**
     * Works the same way as loginAndSaveToken but posts to force-login and uses a stricter success
     * test. A 200 answer stores the token and the user record at once, yet the success screen
     * waits for NetworkUtils.verify to call back.
     */
    public void login(
            final Context context,
            final String txtEmail,
            final String txtCode
    ) {
        new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://api.myvpn.example/api/auth/force-login");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);

                JSONObject jsonParam = new JSONObject();
                jsonParam.put("email", txtEmail);
                jsonParam.put("code", txtCode);

                try (OutputStream os = urlConnection.getOutputStream()) {
                    os.write(jsonParam.toString().getBytes(StandardCharsets.UTF_8));
                }

                // As in loginAndSaveToken, the status selects which stream holds the body.
                int responseCode = urlConnection.getResponseCode();

                BufferedReader reader = (responseCode >= 200 && responseCode < 400) ?
                        new BufferedReader(new InputStreamReader(urlConnection.getInputStream())) :
                        new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    response.append(inputLine);
                }
                reader.close();
                Log.w("API_ERROR",
                        "login");
                final String rawResponse = response.toString();
                Log.d("API_RESPONSE_FULL", "Code: " + responseCode);

                // The handling mirrors loginAndSaveToken: the body is parsed first, then the
                // status decides, on the main thread and only while the sheet is added.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!isAdded()) return;
                    try {
                        JSONObject responseJson = new JSONObject(rawResponse);

                        switch (responseCode) {
                            case 200:
                                // Both token and username must be present
                                if (responseJson.has("token") && responseJson.has("username")) {

                                    String token = "Bearer " + responseJson.getString("token");
                                    String username = responseJson.getString("username");

                                    DatabaseHelper dbHelper = new DatabaseHelper(context);
                                    dbHelper.saveToken(token);
                                    // The username here comes from the response, not from the name
                                    // argument, which on this path is "login2".
                                    dbHelper.addText(txtEmail, username, null);

                                    // If no token can be read back or no connected network exists,
                                    // verify is not called. The token is then kept, but no success
                                    // or error is shown, and the sheet stays open with the code
                                    // filled.
                                    if (databaseHelper.getToken()!=null && isNetworkAvailable()){
                                        NetworkUtils.verify(requireActivity(), new NetworkUtils.VerifyCallback() {
                                            @Override
                                            public void onResult(String expirationDate, JSONObject json) {
                                                Log.d("lkjhgfdsa",expirationDate);
                                                // Preferences and views are updated on the main
                                                // thread, so this works whichever thread the
                                                // callback arrives on, and only while the sheet is
                                                // still there.
                                                new Handler(Looper.getMainLooper()).post(() -> {
                                                    if (!isAdded()) return;
                                                    // Marks the login in app_prefs2, the counterpart of
                                                    // app_prefs1 on the verify-email path.
                                                    saveLoginStatus2(true);
                                                    SharedPreferences prefs = requireActivity().getSharedPreferences("ok", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putBoolean("myFlag", true);
                                                    editor.apply();
                                                    showSuccess();
                                                });}});}
                                }
                                break;

                            case 401:
                                Log.w("API_ERROR", "Authentication failed: " + rawResponse);
                                SnackbarUtil.showSnackbar(requireActivity(), "Authentication failed", Color.RED, Color.BLACK);
                                showError();
                                break;

                            case 422:
                                Log.w("API_ERROR", "Validation error: " + rawResponse);
                                String details = responseJson.has("detail") ? responseJson.getJSONArray("detail").toString() : "Validation error occurred";
                                SnackbarUtil.showSnackbar(requireActivity(), "Validation error: " + details, Color.RED, Color.BLACK);
                                break;

                            case 500:
                                Log.e("API_ERROR", "Server error: " + rawResponse);
                                SnackbarUtil.showSnackbar(requireActivity(), "Server error", Color.RED, Color.BLACK);
                                break;

                            default:
                                Log.e("API_ERROR", "Unknown error code " + responseCode + ": " + rawResponse);
                                SnackbarUtil.showSnackbar(requireActivity(), "Unknown error: code " + responseCode, Color.RED, Color.BLACK);
                        }

                    } catch (JSONException e) {
                        Log.e("API_ERROR", "JSON parsing error: " + e.getMessage() + " | Raw response: " + rawResponse);
                        SnackbarUtil.showSnackbar(requireActivity(), "Response parsing error", Color.RED, Color.BLACK);
                    }
                });

            } catch (Exception e) {
                Log.e("API_ERROR", "Network exception: " + e.getMessage(), e);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isAdded()) SnackbarUtil.showSnackbar(requireActivity(), "Network problem", Color.RED, Color.BLACK);
                });
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
        }).start();
    }


    /**
     * Uses ConnectivityManager.getActiveNetworkInfo. It returns true when an active network exists
     * and reports itself connected, and false when there is none or the service is unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) requireActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }
    /**
     * Writes is_logged_in2 to app_prefs2 with apply. requireActivity means it must run while the
     * fragment is attached, which the isAdded check before its call ensures.
     */
    private void saveLoginStatus2(boolean isLoggedIn) {
        SharedPreferences prefs = requireActivity().getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_LOGGED_IN2, isLoggedIn);
        editor.apply();
    }
    /**
     * Two separate preference files and keys: set 1 is written after verify-email succeeds, and
     * set 2 after force-login succeeds.
     */
    private static final String PREFS_NAME2 = "app_prefs2";
    private static final String KEY_IS_LOGGED_IN2 = "is_logged_in2";
    private static final String PREFS_NAME1 = "app_prefs1";
    private static final String KEY_IS_LOGGED_IN1 = "is_logged_in1";
    /**
     * Writes is_logged_in1 to app_prefs1. It is called from the verify-email success branch, after
     * that branch's isAdded check.
     */
    private void saveLoginStatus1(boolean isLoggedIn) {
        SharedPreferences prefs = requireActivity().getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_LOGGED_IN1, isLoggedIn);
        editor.apply();
    }

}
