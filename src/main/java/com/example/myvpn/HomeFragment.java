/*
 * Main VPN screen: a power switch animation that starts or stops the V2Ray connection, a server
 * card that expands into a tabbed server list, and a connection timer. Connection state arrives
 * two ways: onResume reads it directly in updateVpnStatus, and vpnStateReceiver follows the
 * service broadcasts, while statusvpn and isFirstClick record whether the next tap connects or
 * disconnects. On resume, verifyRunnable starts a background cycle that calls NetworkUtils,
 * dismisses the loading dialog, logs the user out when the account is blocked or rejected, and
 * reposts itself every 20 s until onPause or onStop. Plan text, chosen server and dialog result
 * come through the activity-scoped SharedViewModel.
 */
package com.example.myvpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.google.android.material.tabs.TabLayout;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants;

import fragment_server.Gaming_mode;
import fragment_server.server_free;
import fragment_server.server_personal;
import fragment_server.server_premium;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Set in onAttach only when the host activity implements the interface and null otherwise, so
     * every use below checks it for null first.
     */
    private NavigationControlListener navigationControlListener;
    /**
     * Lockout after a tap on the switch: any further tap within the next 2000 ms is ignored
     * because isButtonClickable is still false.
     */
    private static final long CLICK_DELAY = 2000; // 2 ثانیه (به میلی‌ثانیه)
    /**
     * Implemented by the hosting activity. OnVpn, OnVpn2, OffVpn and OffVpn2 pass false while the
     * switch animates and pass true again 1500 ms later.
     */
    public interface NavigationControlListener {
        void setNavigationEnabled(boolean enabled);
    }
    /**
     * Shows the elapsed connection time. It is created lazily by registerConnectionStateReceiver
     * and stays non-null afterwards, and that non-null value is the guard against registering it a
     * second time.
     */
    private BroadcastReceiver connectionStateReceiver;
    private Runnable shakeAnimationRunnable;
    private TextView timeTextView;
    private Handler handler3;
    /**
     * Link that the update dialog's button opens; it is set through setUrlUpdate and stays null
     * until then.
     */
    private String UrlUpdate;
    int screenWidth;
    private DatabaseHelper databaseHelper;
    ImageView tool;
    CardView cardtime;
    /**
     * Main-thread handler shared by the idle loop, the shake loop and the 1500 ms switch delays,
     * so onDestroyView can clear all of them with one removeCallbacksAndMessages call.
     */
    private final Handler handler = new Handler();
    TextView checkingTextView;
    /**
     * This task does nothing but repost itself every 3000 ms. onCreateView first posts it with a
     * 10 s delay, and onDestroyView removes it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 3000);
        }
    };
    /**
     * Read from the "premium" preferences in onCreateView, defaulting to true. While true, the
     * first Personal or premium plan emission shows the congratulation sheet; the same key is then
     * written false, so later views skip the sheet until the plan changes back.
     */
    boolean startFromSecondActivity;
    ViewPager viewPager;
    LottieAnimationView timeAnimation;
    float screenWidthDp;
    ImageView imageViewc;
    ConstraintLayout constraintLayout;
    TextView textView_name_server;
    TextView textView19;
    private SharedViewModel viewModel;
    CardView cardViewsetserver;
    ImageView flagImageView;
    TextView text;
    ImageView imageViewz;
    TabLayout tabLayout;
    CardView upgradeCardView;
    loading loading;
    TextView textView_show_ping;
    public float dpheight;
    TextView statusTextView;
    loading_fragment loading_fragment;
    private List<Integer> colorList;
   LottieAnimationView connectedAnimation, lottie_for_startvpn;
    ImageView message;
    CardView card_close;
    private boolean imrun = false;
    /**
     * Set by OffVpn just before it stops the service, so the DISCONNECTED broadcast that follows
     * counts as the user's own disconnect and shows no snackbar.
     */
    private boolean isManualDisconnect = false;

    /**
     * Shows the "message" extra of the kill-switch broadcast as a short toast and ignores a
     * broadcast without it. It is registered in onCreateView and unregistered in onDestroyView.
     */
    private final BroadcastReceiver killSwitchStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("message");
            if (status != null) {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private Handler verifyHandler = new Handler();

    /**
     * True when the next tap on the switch should connect; false while connected, when a tap
     * disconnects instead.
     */
    private boolean isFirstClick = true;
    private boolean isButtonClickable = true;

    /**
     * Last connection state this fragment acted on. vpnStateReceiver compares each broadcast
     * against it, so repeated broadcasts of the same state cause no UI work.
     */
    private boolean statusvpn = false;
    /**
     * Follows the service broadcast while the fragment is resumed: onResume registers it and
     * onPause unregisters it. A missing CONNECTION_STATE_EXTRA counts as disconnected. Only a
     * change from statusvpn runs the UI code. For example, with statusvpn false and a CONNECTING
     * state, newStatus is true, so the connected branch runs once and later CONNECTED broadcasts
     * are skipped.
     */
    private final BroadcastReceiver vpnStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1. بررسی امن بودن Context و Fragment
            if (!isAdded() || getActivity() == null) {
                return;
            }

            try {


                V2rayConstants.CONNECTION_STATES vpnState = (V2rayConstants.CONNECTION_STATES) intent.getSerializableExtra("CONNECTION_STATE_EXTRA");

                // هر وضعیتی به جز "قطع" به معنی متصل بودن است
                boolean newStatus = (vpnState != null) && (vpnState != V2rayConstants.CONNECTION_STATES.DISCONNECTED);
                if (newStatus != statusvpn) { // <-- فقط زمانی که وضعیت واقعاً تغییر می‌کند، این بلوک اجرا شود
                    statusvpn = newStatus;
                    if (statusvpn) {
                        imrun = true;
                        if (imrun) {
                            // OnVpn2 sets the status text straight to Connected without the
                            // Connecting step, because here the service already reports a live
                            // state.
                            OnVpn2();
                            isFirstClick = false;
                            statusvpn = true;
                            imrun = false;
                        }

                    } else {

                        // Re-armed so the next tap on the switch starts a connection again.
                        isFirstClick = true;
                        // A disconnect the user made has already run OffVpn from the switch; only
                        // one the user did not make is reported and turns the switch off here.
                        if (!isManualDisconnect) {

                            int backgroundColor = ContextCompat.getColor(requireContext(), R.color.white);

                            SnackbarUtil.showSnackbar(
                                    requireActivity(),
                                    getString(R.string.VPNdisconnected),
                                    backgroundColor
                                    , 0x80FFFFFF
                            );
                            OffVpn();
                        }
                    }
                    Log.d("VPN_BROADCAST", "Received VPN state change: " + vpnState);

                    // Cleared after every handled change, including the true that OffVpn has just
                    // set at 248. Only the first disconnect after a tap on the switch is therefore
                    // treated as manual.
                    isManualDisconnect = false;
                }

            } catch (Exception e) {

                // An exception during the handling is printed and swallowed, so it does not
                // propagate out of onReceive.
                e.printStackTrace();
            }
        }
    };
    /**
     * True until the bot prompt has been shown once; the location callback sets it to false after
     * showing it.
     */
    boolean isBotDialogPending=true;
    /**
     * Whether the premium congratulation sheet has been shown in this fragment instance. The
     * catch-all plan branch resets it to false so a later upgrade can show the sheet again.
     */
    private boolean isBottomSheetShown = false;
    /**
     * Set after the update dialog is shown once, so later cycles that still return "update" do not
     * stack more dialogs.
     */
    private boolean DialogShow=false;
    // ۱. پرچمی برای توقف بررسی‌های دوره‌ای
    private volatile boolean isRunning = true;
    /**
     * One verification cycle. It starts only while isRunning is set and the fragment is attached,
     * then makes its blocking network calls on a new thread. isRunning is volatile because this
     * thread reads it while onPause and onStop clear it on the main thread. UI work goes back
     * through runOnUiThread.
     */
    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRunning&&getActivity() != null && isAdded()) {

                new Thread(() -> {
                    // ۱. گرفتن تمام اطلاعات اولیه
                    Context context = getContext();
                    if (context == null) return;

                    // The blocking calls below use this context, as the user may leave the screen
                    // while they run.
                    String updateResult = NetworkUtils.update(context,HomeFragment.this);
                    // The free token may be null when none is stored; it is passed to
                    // NetworkUtils.message as it is.
                    SharedPreferences prefs0 = context.getSharedPreferences("tokenfree", Context.MODE_PRIVATE);
                    String token2 = prefs0.getString("tokenfree", null);
                    String priceResult = NetworkUtils.price(context);
                    SharedPreferences prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
                    String oldToken = prefs.getString("oldToken", null);
                    SharedPreferences prefs3 = context.getSharedPreferences("firebase_prefs", Context.MODE_PRIVATE);
                    String tokenfirebase = prefs3.getString("fcm_token", "empty");
                    Log.d("asdfghjkl", "Firebase token loaded from SharedPreferences");
                    String messageResult = NetworkUtils.message((Activity) context, token2);
                        SharedPreferences prefs2 = context.getSharedPreferences("MyPrefs1111", Context.MODE_PRIVATE);
                        int userAge = prefs2.getInt("user_age", -1); // -1 مقدار پیش‌فرض است
                        String userGender = prefs2.getString("user_gender", "none"); // none مقدار پیش‌فرض است
                        // The free config request carries the stored token, the messaging token,
                        // and age and gender as strings. An unset age is sent as "-1" and an unset
                        // gender as "none".
                        String configResult=NetworkUtils.freeconfig( context,oldToken,tokenfirebase,String.valueOf(userAge), userGender);
                    // If the user has left the screen meanwhile, the cycle ends here.
                    if (!isAdded()) return;





                    // The loading dialog closes only when every required call succeeded. A user
                    // with no stored oldToken also needs messageResult "Ok"; a user with a token
                    // needs only the update, price and config results. If any result differs, the
                    // dialog stays open and the next cycle, at least 20 s later, tries again.
                    if (oldToken == null) {
                            if ("yes".equals(updateResult) && "Success".equals(configResult) && "priceOk".equals(priceResult) && "Ok".equals(messageResult)) {
                                // شرط اولی: برای کاربران جدید
                                requireActivity().runOnUiThread(() -> {
                                    loading.dismiss(); // Dismiss loading for new users
                                });
                            }
                        } else {
                            Log.d("bugbug","d");
                            if ("yes".equals(updateResult)  && "priceOk".equals(priceResult) && "Success".equals(configResult)) {
                                // شرط دوم: برای کاربران قدیمی
                                Log.d("poiuytrewq", updateResult);
                                Log.d("poiuytrewq", priceResult);
                                Log.d("poiuytrewq", messageResult);
                                requireActivity().runOnUiThread(() -> {
                                    loading.dismiss(); // Dismiss loading for existing users
                                });
                            }
                        }

                    // اجرای نمایش PopUp متن
                    if (getActivity() != null && isAdded()) {
                        // The plan observer is attached inside the UI-thread task because
                        // LiveData.observe must run on the main thread. It is bound to the view
                        // lifecycle, so it stops when the view is destroyed.
                        requireActivity().runOnUiThread(() -> {
                            if (isRunning) { // بررسی نهایی قبل از ظاهر شدن BottomSheet
                                viewModel.getText().observe(getViewLifecycleOwner(), text -> {
                                    // The Personal and premium branches differ only in their
                                    // texts. Each marks "animprof" false, calls updateData, and
                                    // shows the congratulation sheet once when
                                    // startFromSecondActivity is set.
                                    if (getString(R.string.Personal).equals(text)) {
                                        viewModel.updateData("new data");
                                        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("animprof", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("animprof", false);
                                        editor.apply();
                                        if (startFromSecondActivity && !isBottomSheetShown) {
                                            String[] messages = {getString(R.string.viptext), getString(R.string.viptext1), getString(R.string.viptext2)};
                                            notice bottomSheetDialogFragment =  notice.newInstance(R.raw.anim_for_notif_premium,getString(R.string.Congratulations), getString(R.string.viptext3), messages);
                                            bottomSheetDialogFragment.setOnDismissListener(() -> {
                                                isBottomSheetShown = true;
                                            });
                                            bottomSheetDialogFragment.show(getChildFragmentManager(), "premium");
                                            // onCreateView reads this "premium" value into
                                            // startFromSecondActivity, so writing false here keeps
                                            // the sheet from appearing again in later views.
                                            SharedPreferences sharedPreferences1 = requireActivity().getSharedPreferences("premium", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                                            editor1.putBoolean("premium", false);
                                            editor1.apply();
                                            // Set right after show as well as in the dismiss
                                            // listener, so a second emission while the sheet is
                                            // still open does not show another sheet.
                                            isBottomSheetShown = true;
                                        }
                                    } else if (getString(R.string.premium).equals(text)) {
                                        viewModel.updateData("new data");
                                        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("animprof", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("animprof", false);
                                        editor.apply();
                                        if (startFromSecondActivity && !isBottomSheetShown) {
                                            String[] messages = {getString(R.string.viptextt), getString(R.string.viptext12), getString(R.string.viptext22)};
                                            notice bottomSheetDialogFragment = notice.newInstance(R.raw.anim_for_notif_premium,getString(R.string.Congratulations2), getString(R.string.viptext32), messages);
                                            bottomSheetDialogFragment.setOnDismissListener(() -> {
                                                isBottomSheetShown = true;
                                            });
                                            bottomSheetDialogFragment.show(getChildFragmentManager(), "premium");
                                            SharedPreferences sharedPreferences1 = requireActivity().getSharedPreferences("premium", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                                            editor1.putBoolean("premium", false);
                                            editor1.apply();
                                            isBottomSheetShown = true;
                                        }

                                    } else {
                                        // Any other plan, free included, re-arms the sheet:
                                        // "premium" goes back to true and isBottomSheetShown to
                                        // false, so a later upgrade shows it again in the next
                                        // view.
                                        SharedPreferences sharedPreferences1 = requireActivity().getSharedPreferences("premium", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                                        editor1.putBoolean("premium", true);
                                        editor1.apply();
                                        isBottomSheetShown = false;
                                    }
                                });

                                // نمایش دیالوگ برای آپدیت فقط در صورت لزوم
                                if ("update".equals(updateResult)&&!DialogShow) {
                                    ShowDialogUpdate();
                                    DialogShow=true;
                                }
                            }
                        });
                    }
                    // A blocked flag in "userid_premium" triggers a full logout. The login flags
                    // and stored account are cleared, the plan flags reset, MainActivity is
                    // started with auto-start disabled and the block text, the VPN is stopped, the
                    // saved config removed and this activity finished. The same sequence runs
                    // below when verify rejects the token.
                    SharedPreferences prefs1 = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
                    boolean isBlocked = prefs1.getBoolean("is_blocked", false);

                    if(isBlocked){
                        setLoginStatus(false,false);
                        databaseHelper.clearEmailAndUsernameAndtoken();
                        SharedPreferences sharedPreferencess = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferencess.edit();
                        editor.putBoolean("premium", false);
                        editor.putBoolean("personal", false);
                        editor.apply();
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("disableAutoStart",true);
                        intent.putExtra("yourText",getString(R.string.block));
                        startActivity(intent);
                        V2rayController.stopV2ray(requireActivity());
                        SharedPreferences sharedPreferences99 = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor99 = sharedPreferences99.edit();
                        editor99.remove("config");
                        editor99.apply();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    // The token check runs only when an account token is stored and a network is
                    // reported as connected. Its callback switches to the activity's UI thread and
                    // re-checks isAdded before touching the view.
                    if(databaseHelper.getToken()!=null&&isNetworkAvailable())
                    {

                        NetworkUtils.verify(context, new NetworkUtils.VerifyCallback() {
                            @Override
                            public void onResult(String message11,JSONObject responseobj) {
                                Log.d("lkjhgfdsa",message11);
                                ((Activity) context).runOnUiThread(() -> {
                                if (!isAdded()) return;


                                // Either rejection text leads to the same logout as the blocked
                                // path above.
                                if( "Invalid token or error".equals(message11)||"not_found".equals(message11)){

                                    setLoginStatus(false,false);
                                    databaseHelper.clearEmailAndUsernameAndtoken();
                                    SharedPreferences sharedPreferencess = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferencess.edit();
                                    editor.putBoolean("premium", false);
                                    editor.putBoolean("personal", false);
                                    editor.apply();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("disableAutoStart",true);
                                    intent.putExtra("yourText",getString(R.string.block));
                                    startActivity(intent);
                                    V2rayController.stopV2ray(requireActivity());
                                    SharedPreferences sharedPreferences99 = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor99 = sharedPreferences99.edit();
                                    editor99.remove("config");
                                    editor99.apply();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }else if("Repair".equals(message11)){
                                        // Mode 1 shows the repair notice without the bot button;
                                        // its only button closes the activity.
                                        showSubscriptionDialog(1,R.raw.repair,getString(R.string.repair),getString(R.string.repair2));


                                }
                            });

                            }
                        });
                    }
                    // The location lookup runs on every cycle. Its success callback stores city
                    // and country in "location_prefs" and then attaches one more plan observer; a
                    // failure changes nothing.
                    LocationUtils.getLocationFromIP(new LocationUtils.LocationCallback() {
                        @Override
                        public void onSuccess(String ip, String city, String country,String asn_org) {
                            if (!isAdded()) return;
                            SharedPreferences sharedPreferences = requireContext().getSharedPreferences("location_prefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("city", city);
                            editor.putString("country", country);
                            editor.apply();
                            viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
                                @Override
                                public void onChanged(@Nullable String text) {
                                    if (text.equals(getString(R.string.free))) {
                                        // The field isBotDialogPending limits this prompt to the first free-plan
                                        // emission for the country checked here, once per fragment
                                        // instance.
                                        if (isBotDialogPending&& country.equals("Iran")) {
                                            showSubscriptionDialog(2,R.raw.anim_for_bot_tel,getString(R.string.bot1),getString(R.string.bot2));
                                            isBotDialogPending = false;

                                            // A server name containing "premium" is reset to "No
                                            // server" in white, so the next connect tap asks the
                                            // user to choose a server instead of connecting.
                                            if (textView_name_server.getText().toString().toLowerCase().contains("premium")) {
                                                textView_name_server.setTextColor(Color.WHITE);
                                                textView_name_server.setText("No server");

                                            }

                                        }

                                    }
                                }
                            });
                        }

                        // A failed lookup is ignored; the last stored city and country stay as
                        // they were.
                        @Override
                        public void onFailure(String error) {
                        }
                    });
                    // The cycle reschedules itself 20 s after the blocking calls above return, so
                    // the period is 20 s plus the request time. onPause and onStop clear isRunning
                    // and remove the pending post, which ends the loop. A cycle still running from
                    // before a quick pause and resume replaces the pending post rather than adding
                    // a second loop.
                    if (isRunning) {
                        verifyHandler.removeCallbacks(verifyRunnable);
                        verifyHandler.postDelayed(verifyRunnable, 20000);
                    }
                        }).start();
            }
}
    };

    /**
     * Picks up the navigation listener from the host. If the host does not implement the
     * interface, the field stays null and the switch never toggles navigation.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NavigationControlListener) {
            navigationControlListener = (NavigationControlListener) context;
        }
    }
    /**
     * Called from onResume and from startTimer. Because of the null check below, every call after
     * the first does nothing, so both paths share one receiver.
     */
    private void registerConnectionStateReceiver() {
        // Registered once for the view; onDestroyView unregisters it.
        if (connectionStateReceiver != null) return;
        connectionStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 1. دریافت مدت زمان اتصال و نمایش آن در TextView
                String duration = intent.getStringExtra("SERVICE_DURATION_EXTRA");
                // The duration string is shown exactly as the service sends it; a broadcast
                // without it leaves the previous value on screen.
                if (duration != null) {
                    timeTextView.setText(duration);
                }

                // 2. بررسی وضعیت اتصال و تغییر محتوای TextView
                V2rayConstants.CONNECTION_STATES connectionState = (V2rayConstants.CONNECTION_STATES) intent.getSerializableExtra("CONNECTION_STATE_EXTRA");

                // A DISCONNECTED state resets the display. Other states only update it through the
                // duration extra.
                if (connectionState == V2rayConstants.CONNECTION_STATES.DISCONNECTED) {
                    // اگر اتصال قطع شد، تایمر را به حالت اولیه (۰۰:۰۰) بازگردان
                    timeTextView.setText("00:00");
                }
            }
        };

        // Same action that vpnStateReceiver listens to; one broadcast carries both the duration
        // and the connection state.
        IntentFilter filter = new IntentFilter("V2RAY_SERVICE_STATICS_INTENT");

        // The not-exported flag means only broadcasts sent from within this app reach the
        // receiver.
        ContextCompat.registerReceiver(requireActivity(), connectionStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The content is padded at the top by the system bar height, because the decor flags below
        // let the layout draw behind the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.fragment_home), (v, insets) -> {
            int safeTopMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            v.setPadding(0, safeTopMargin, 0, 0);
            return insets;
        });
        // The transparent status bar and layout flags are applied only on API 23 and above; older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        IntentFilter filter = new IntentFilter("dev.dev7.lib.v2ray.KILL_SWITCH_STATUS");
        // Cross-version compatible way to register a receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13+ (API 33+), pass the exported flag explicitly
            requireContext().registerReceiver(killSwitchStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // For older versions, use ContextCompat to handle the old behavior gracefully
            ContextCompat.registerReceiver(requireContext(), killSwitchStatusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidthPx = displayMetrics.widthPixels;
        // Converts pixels to dp. For example, 2400 px at density 3 gives 800 dp; screenWidthDp
        // below is derived the same way.
        dpheight = displayMetrics.heightPixels / displayMetrics.density;
        screenWidthDp = screenWidthPx / displayMetrics.density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
         // V2rayController is initialised only on a fresh creation; after a recreation with saved
         // state this step is skipped.
         if(savedInstanceState == null){ V2rayController.init((AppCompatActivity) getActivity(), R.drawable.my3, "My VPN");}

        constraintLayout = view.findViewById(R.id.fragment_home);
        loading_fragment = new loading_fragment();
        // The loading dialog is shown on every view creation, and only the verify cycle dismisses
        // it, once the network results are good.
        loading=new loading();
        loading.show(requireActivity().getSupportFragmentManager(),"loading");

        // Scoped to the activity, so the server-list fragments in the pager share this instance
        // and its selected card, plan text and dialog result.
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
         databaseHelper=new DatabaseHelper(requireContext());

        textView_name_server = view.findViewById(R.id.textView_name_server);
        upgradeCardView = view.findViewById(R.id.cardview2);
        textView19 = view.findViewById(R.id.textView19);
        statusTextView = view.findViewById(R.id.textView11);
        cardViewsetserver = view.findViewById(R.id.cardviewsetserver);
       tool=view.findViewById(R.id.tool);

        upgradeCardView.setBackgroundResource(R.drawable.glass);
        upgradeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ایجاد یک Intent برای شروع اکتیویتی جدید
                Intent intent = new Intent(requireContext(), upgrade_account.class);

                // شروع اکتیویتی جدید
                startActivity(intent);
            }
        });
        // Result posted by another fragment under "dialogClosed". When closed is true, OffVpn2
        // stops the connection and the switch state is reset so the next tap connects. Because
        // statusvpn is set false synchronously here, the DISCONNECTED broadcast that follows
        // matches it and vpnStateReceiver shows no snackbar.
        getParentFragmentManager().setFragmentResultListener("dialogClosed", this, (requestKey, result) -> {
            if (result.getBoolean("closed")) {

                OffVpn2();
                isFirstClick = true;
                statusvpn = false;

            }
        });

        colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.colorStart1));
        colorList.add(getResources().getColor(R.color.colorStart2));
        colorList.add(getResources().getColor(R.color.colorStart3));
        colorList.add(getResources().getColor(R.color.colorStart4));


        imageViewz= view.findViewById(R.id.z);
        text= view.findViewById(R.id.x);
        imageViewc=view.findViewById(R.id.c);
        flagImageView=view.findViewById(R.id.v);
         timeTextView = view.findViewById(R.id.time);
         timeAnimation=view.findViewById(R.id.timeanim);
        cardtime=view.findViewById(R.id.cardtime);

        lottie_for_startvpn=view.findViewById(R.id.lottie_for_startvpn);
        connectedAnimation=view.findViewById(R.id.lottieAnimationView);
        // Tap on the power switch. A tap is taken only while isButtonClickable is true; the flag
        // is cleared at once and set back after CLICK_DELAY, so two taps within 2 s count as one.
        lottie_for_startvpn.setOnClickListener(v -> {



            if (isButtonClickable) {
                isButtonClickable = false;

                // The reset is posted on a new main-thread handler, not the shared field handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isButtonClickable = true;


                    }
                }, CLICK_DELAY);

                // Counter in "MyPrefs" that defaults to 0; only the free-plan check below reads
                // it.
                SharedPreferences sharedPreferences = requireActivity() .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                int number = sharedPreferences.getInt("myNumber", 0);


                String textt = viewModel.getText().getValue();

                // Free-plan users whose "MyPrefs" counter is above 3 (4 or more) get the upgrade
                // dialog instead of connecting; a tap while connected still disconnects. The
                // dialog's cancel link resets the counter to 0.
                if (isFirstClick && textt != null && textt.equals(getString(R.string.free)) && number > 3) {
                    showVpnBatteryDialog();
                    return;
                }
                // Without a chosen server, the tap only shows a snackbar. The 2 s lockout is still
                // in effect, so the next tap waits for it to end.
                if (textView_name_server.getText().toString().equals("No server")) {
                    int backgroundColor = ContextCompat.getColor(requireContext(), R.color.white);


                    SnackbarUtil.showSnackbar(
                            requireActivity(),
                            getString(R.string.Chooseaserver),
                            backgroundColor
                            , 0x80FFFFFF
                    );
                    return;
                }

                    // Connect path. The loading fragment gets message_key "auto location" or
                    // "premium" from the server name, and any other server gets an empty bundle.
                    // Connecting then waits for its verdict through the view model.
                    if (isFirstClick) {

                    if (isAdded() && getActivity() != null) {
                        Bundle args = new Bundle();
                        if(textView_name_server.getText().equals("auto location")){
                            args.putString("message_key", "auto location");
                        }else {  if(textView_name_server.getText().toString().toLowerCase().contains("premium"))
                            {
                                args.putString("message_key", "premium");}
                        }
                        loading_fragment.setArguments(args);
                        loading_fragment.show(requireActivity().getSupportFragmentManager(), "loading_fragment");
                    }
                    // Waits for the loading fragment's verdict. True marks the state as connected
                    // and runs OnVpn and the ping check; false shows Access denied. The observer
                    // removes itself after the first non-null value, so each tap adds exactly one
                    // new observer and an old one does not act twice.
                    viewModel.getDialogResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean result) {
                            Log.d("statusvpn","وضعیت ویو مدل در هوم فراگمنت"+result);

                            if (result != null) {

                                        if (result) {
                                            statusvpn = true;
                                            isFirstClick = false;
                                            OnVpn();
                                             check_ping();



                                        } else {
                                            int backgroundColor = ContextCompat.getColor(requireContext(), R.color.white);

                                            SnackbarUtil.showSnackbar(
                                                    requireActivity(),
                                                    getString(R.string.Accessdenied),
                                                    backgroundColor, 0x80FFFFFF
                                            );
                                            // The switch stays off; a connection the service still
                                            // brings up reaches vpnStateReceiver, which turns it on.
                                        }

                            viewModel.getDialogResult().removeObserver(this); // جلوگیری از مقدار تکراری
                        }

                    }
                });
        } else if (statusvpn) {
                        OffVpn();
                        isFirstClick = true;

                    }
            }
        });
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        card_close = view.findViewById(R.id.card_close);

        // Radius of 10 dp converted to pixels through dpToPx.
        float radius = dpToPx(10);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.test1)); // Fill color
        // setCornerRadii takes an x and a y radius for each corner, so the first four entries
        // round only the top-left and top-right corners and the bottom edge stays square.
        float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0}; // TL, TR, BR, BL
        gd.setCornerRadii(radii);
        card_close.setBackground(gd);
        // Opens the server list. It hides the ping text, animates the card to 140 dp (the height
        // used for the first tab), hides the summary views, shows the tabs and pager, and fades in
        // the close button.
        cardViewsetserver.setOnClickListener(v -> {

                checkingTextView.setVisibility(View.GONE);
                int targetHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, // واحد DP
                        140, // مقدار DP
                        getResources().getDisplayMetrics()
                );

                int currentHeight = cardViewsetserver.getHeight();
                animateCardViewHeight(cardViewsetserver, currentHeight, targetHeight);
    imageViewz.setVisibility(View.GONE);
    text.setVisibility(View.GONE);
    imageViewc.setVisibility(View.GONE);

    flagImageView.setVisibility(View.GONE);
    tabLayout.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.VISIBLE);
    toggleVisibility(card_close, true);

    // The close handler is set again on every expand, replacing the previous one.
    // collapseServerCard restores the summary views, and the ping text is shown again.
    card_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collapseServerCard();
            checkingTextView.setVisibility(View.VISIBLE);

        }
    });
    // A new adapter with new fragments is built each time the card opens.
    setupViewPager(viewPager);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


        // Card height follows the chosen tab. Tab 0 gives 140 dp, tab 1 gives 320 dp, and tabs 2
        // and 3 share 210 dp; at density 3, tab 1 is 960 px.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int height=0;
            if(tab.getPosition()==0) {
                height = 140;
            }else if(tab.getPosition()==1){

                height = 320;

            }else{
                height=210;


            }
            animateCardViewHeight(cardViewsetserver, cardViewsetserver.getHeight(),  (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, // واحد DP
                    height, // مقدار DP
                    getResources().getDisplayMetrics()
            ));

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    });
    // The server name is hidden while the list is open; collapseServerCard makes it visible again.
    textView_name_server.setVisibility(View.GONE);

});
        // The collapsed card gets the same top-only rounding, with a 26 dp radius.
        float radiuss = dpToPx(26);
        GradientDrawable drw = new GradientDrawable();
        drw.setColor(getResources().getColor(R.color.test1)); // Fill color
        float[] radiii = {radiuss, radiuss, radiuss, radiuss, 0, 0, 0, 0}; // TL, TR, BR, BL
        drw.setCornerRadii(radiii);
        cardViewsetserver.setBackground(drw);
       // The tool sheet is shown on the activity's fragment manager rather than the child manager.
       tool.setOnClickListener(v -> {
           Tool_fragment bottomSheetDialogFragment = new Tool_fragment();
           bottomSheetDialogFragment.show(requireActivity().getSupportFragmentManager(), "fullFragmentDialog");
       });



        // Starts the idle 3000 ms loop after a 10 s delay.
        handler.postDelayed(runnable, 10000);
        // This local shadows the field but looks up the same view id, so both refer to the same
        // card.
        CardView upgradeCardView = view.findViewById(R.id.cardview2);
         LottieAnimationView anim_vip=view.findViewById(R.id.anim_vip);

        // مشاهده تغییرات متن و نمایش انیمیشن VIP بر اساس آن
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                 if(text.equals(getString(R.string.Personal))||(text.equals(getString(R.string.premium)))){

                     upgradeCardView.setVisibility(View.GONE);
                     anim_vip.setVisibility(View.VISIBLE);
                     anim_vip.setAnimation(R.raw.anim_for_notif_premium);
                     anim_vip.playAnimation();
                     anim_vip.loop(true);


                 }}});

        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("premium", Context.MODE_PRIVATE);

         // Defaults to true when the key was never written; the verify cycle's plan observer
         // writes it.
         startFromSecondActivity = sharedPreferences.getBoolean("premium",true) ;




                message=view.findViewById(R.id.message);

        // Each tap shows a new message dialog.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new message().show(requireActivity().getSupportFragmentManager(),"message");
            }});
        handler3= new Handler();

// تنظیم تایمر
        shakeAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                startShakeAnimation();
                // The shake runs right away when first posted and then every 3000 ms;
                // onDestroyView clears it with the other callbacks on the field handler.
                handler.postDelayed(this, 3000); // هر 3 ثانیه یکبار انیمیشن اجرا شود
            }
        };

        // شروع تایمر
        handler.post(shakeAnimationRunnable);

        // Looked up after the click listeners that use it; those listeners run only on later taps,
        // when the field is already set.
        checkingTextView = view.findViewById(R.id.text_ping);

        // This second lookup returns the same activity-scoped instance as the field.
        SharedViewModel viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        // Reacts to a server chosen in the list. It shows the name in gold, loads the flag, stores
        // the name and collapses the card.
        viewModel.getSelectedCardId().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String cardId) {
                displayCardId(cardId);
                if (cardId != null) {



                    textView_name_server.setText(cardId);



                    textView_name_server.setShadowLayer(4, 2, 2,ContextCompat.getColor(requireContext(), R.color.gold));
                    textView_name_server.setTextColor(Color.parseColor("#FFD200"));
                    textView_name_server.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


                    // "auto location" uses the app icon and 17 dp text. Any other name looks up
                    // its flag in the stored server config.
                    if (cardId.equals("auto location")) {
                        textView_name_server.setText("auto location");
                        flagImageView.setImageResource(R.drawable.my3);
                        textView_name_server.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    } else {
                        loadServerFlag(cardId);

                    }
                } else {
                    textView_name_server.setText("No server");
                    flagImageView.setImageResource(android.R.drawable.ic_menu_mapmode);
                }

                // ذخیره آخرین نام سرور انتخاب شده
                SharedPreferences sharedPreferences = requireContext().getSharedPreferences("name_server", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Passing null to putString removes the key, so clearing the selection also clears
                // the stored name, and the next view starts with "No server".
                editor.putString("name_server", cardId);
                editor.apply();



     // Collapsing on every selection closes the list as soon as a server is picked.
     collapseServerCard();

            }
        });

// بازیابی آخرین نام سرور انتخاب شده در SharedPreferences
        SharedPreferences nameServerPrefs = requireActivity().getSharedPreferences("name_server", Context.MODE_PRIVATE);
        // Restores the last chosen server when the view is built; null means no server has been
        // chosen or the selection was cleared.
        String lastSelectedCardId = nameServerPrefs.getString("name_server", null);



        if (lastSelectedCardId != null) {
            textView_name_server.setText(lastSelectedCardId);
            textView_name_server.setShadowLayer(4, 2, 2,ContextCompat.getColor(requireContext(), R.color.gold));
            textView_name_server.setTextColor(Color.parseColor("#FFD200"));
            textView_name_server.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // On restore, the flag falls back to the last saved flag rather than to the default
            // config flag.
            loadServerFlagFromPrefs(lastSelectedCardId);

        } else {
            textView_name_server.setText("No server");
            flagImageView.setImageResource(android.R.drawable.ic_menu_mapmode);
        }

        // The view always starts with the card collapsed to 100 dp.
        collapseServerCard();
        return view;
    }

    /**
     * Searches "config_json", an object of server objects each holding "country" and "flag", for
     * the first one whose country appears in the card name, ignoring case; for example, card
     * "GERMANY-2" matches country "Germany". With no match it falls back to "config_flag", then to
     * the map icon. A parse error or an entry missing either field also gives the map icon.
     */
    private void loadServerFlag(String cardId) {
        try {
            // دریافت تنظیمات از SharedPreferences
            SharedPreferences prefs = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
            String configJson = prefs.getString("config_json", "");

            if (!configJson.isEmpty()) {
                JSONObject configObj = new JSONObject(configJson);

                // جستجوی سرور مطابق با cardId
                for (Iterator<String> it = configObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject serverConfig = configObj.getJSONObject(key);

                    String country = serverConfig.getString("country");
                    String flag = serverConfig.getString("flag");

                    // اگر کشور با عنوان کارت تطابق دارد، پرچم را بارگذاری کن
                    if (cardId.toUpperCase().contains(country.toUpperCase())) {
                        loadFlagFromUrl(flag);
                        return;
                    }
                }            }

            // اگر پرچم پیدا نشد، از config_flag استفاده کن
            String defaultFlag = prefs.getString("config_flag", "");
            if (!defaultFlag.isEmpty()) {
                loadFlagFromUrl(defaultFlag);
            } else {
                flagImageView.setImageResource(android.R.drawable.ic_menu_mapmode);
            }

        } catch (JSONException e) {
            Log.e("ServerFlag", "Error parsing config: " + e.getMessage());
            flagImageView.setImageResource(android.R.drawable.ic_menu_mapmode);
        }
    }

    /**
     * A null or empty URL gives the map icon. A URL ending in ".svg" (checked case-sensitively)
     * goes to the SVG loader; any other is loaded by Glide as a bitmap, with the map icon as
     * placeholder and the report icon on error. The listener only logs and returns false, so Glide
     * still sets the result or the error image itself.
     */
    private void loadFlagFromUrl(String flagUrl) {
        if (flagUrl == null || flagUrl.isEmpty()) {
            flagImageView.setImageResource(android.R.drawable.ic_menu_mapmode);
            return;
        }
        Log.d("ServerFlag", "Loading flag from: " + flagUrl);

        // تشخیص فرمت SVG بر اساس پسوند URL
        if (flagUrl.endsWith(".svg")) {
            loadSVGFlag(flagUrl, flagImageView);
        } else {
            Glide.with(requireContext())
                    .asBitmap()
                    .load(flagUrl)
                    .placeholder(android.R.drawable.ic_menu_mapmode)
                    .error(android.R.drawable.ic_menu_report_image)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.e("ServerFlag", "Failed to load flag: " + flagUrl);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            Log.d("ServerFlag", "Flag loaded successfully: " + flagUrl);
                            return false;
                        }
                    })
                    .into(flagImageView);
        }
    }

    /**
     * Matches the same way as loadServerFlag but is used on restore. Its fallback is
     * "last_selected_flag". With neither a match nor that value, and on a parse error, the image
     * is left as it was.
     */
    private void loadServerFlagFromPrefs(String cardId) {
        try {
            SharedPreferences prefs = requireActivity().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
            String configJson = prefs.getString("config_json", "");

            if (!configJson.isEmpty()) {
                JSONObject configObj = new JSONObject(configJson);

                for (Iterator<String> it = configObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject serverConfig = configObj.getJSONObject(key);
                    String country = serverConfig.getString("country");
                    String flag = serverConfig.getString("flag");

                    if (cardId.toUpperCase().contains(country.toUpperCase())) {
                        loadFlagFromUrl(flag);
                        return;
                    }
                }
            }

            // حالت جایگزین: استفاده از آخرین پرچم ذخیره شده
            String lastFlag = prefs.getString("last_selected_flag", "");
            if (!lastFlag.isEmpty()) {
                loadFlagFromUrl(lastFlag);
            }

        } catch (JSONException e) {
            Log.e("ServerFlag", "Error parsing config: " + e.getMessage());
        }
    }
    /**
     * Shows the map icon at once, then downloads and parses the SVG on a new thread. The result is
     * rendered into a square bitmap and posted back to the UI thread; the report icon is shown on
     * failure.
     */
    private void loadSVGFlag(String flagUrl, ImageView imageView) {
        Log.d("ServerFlag", "Loading SVG from: " + flagUrl);

        imageView.setImageResource(android.R.drawable.ic_menu_mapmode);

        new Thread(() -> {
            try {
                URL url = new URL(flagUrl);
                InputStream inputStream = url.openStream();
                SVG svg = SVG.getFromInputStream(inputStream);

                if (svg != null) {
                    // تبدیل dp به pixel
                    int sizeInDp = 40; // اندازه دلخواه
                    // 40 dp is converted to pixels for both sides; at density 2.75 the bitmap is
                    // 110 by 110 px.
                    int sizeInPx = dpToPx(sizeInDp);

                    // تنظیم اندازه SVG
                    svg.setDocumentWidth(sizeInPx);
                    svg.setDocumentHeight(sizeInPx);

                    Bitmap bitmap = Bitmap.createBitmap(sizeInPx, sizeInPx, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                    svg.renderToCanvas(canvas);

                    requireActivity().runOnUiThread(() -> {
                        imageView.setImageBitmap(bitmap);
                        Log.d("ServerFlag", "SVG loaded successfully: " + flagUrl);
                    });
                } else {
                    Log.e("ServerFlag", "SVG parsing failed: " + flagUrl);
                    requireActivity().runOnUiThread(() -> {
                        imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                    });
                }
                inputStream.close();

            } catch (Exception e) {
                // Any failure, whether a bad URL, a network error or a parse error, ends here and
                // shows the report icon.
                Log.e("ServerFlag", "Error loading SVG: " + flagUrl + ", Error: " + e.getMessage());
                requireActivity().runOnUiThread(() -> {
                    imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                });
            }
        }).start();
    }



    /**
     * While waiting, shows the checking text with one to three dots, changing every 2000 ms, then
     * asks V2rayController for the delay of the connected server. The delay is mapped as follows:
     * below 500 is Good in green, 500 to 800 is Average in orange, and above 800 is Bad in red.
     * For example, 650 gives Average.
     */
    private void check_ping() {
        final String baseText = getString(R.string.checking);
        final String[] dots = {".", "..", "..."};
        // A local handler, separate from the field; the dot loop ends by itself once isAdded is
        // false, since the runnable reposts only while attached.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            int dotIndex = 0;

            @Override
            public void run() {
                // بررسی اینکه آیا fragment هنوز به Activity متصل است
                if (isAdded()) {
                    checkingTextView.setTextColor(getResources().getColor(R.color.white));
                    checkingTextView.setText(baseText + dots[dotIndex]);
                    // The index cycles 0, 1, 2, 0, so the text goes one dot, two dots, three dots,
                    // then one dot again.
                    dotIndex = (dotIndex + 1) % dots.length;
                    handler.postDelayed(this, 2000); // Delay 2 seconds for next dot
                }
            }
        };
        handler.post(runnable);
        if (getActivity() != null && isAdded()){
            // The callback re-checks attachment and switches to the UI thread, where it stops the
            // dot loop before writing the result.
            V2rayController.getConnectedV2rayServerDelay(getContext(), delay -> {
                // بررسی اینکه آیا fragment هنوز به Activity متصل است
                if (getActivity() != null && isAdded()) {

                    getActivity().runOnUiThread(() -> {
                        handler.removeCallbacks(runnable);

                        try {
                            if (delay >= 0) {
                                // The cast to int drops any fraction, so 500.9 counts as 500 and
                                // falls in the Average range.
                                int pingValue = (int) delay;

                                if (pingValue < 500) {
                                    checkingTextView.setText(getString(R.string.Good));
                                    checkingTextView.setTextColor(getResources().getColor(R.color.green));
                                } else if (pingValue >= 500 && pingValue <= 800) {
                                    checkingTextView.setText(getString(R.string.Average));
                                    checkingTextView.setTextColor(getResources().getColor(R.color.orange));
                                } else {
                                    checkingTextView.setText(getString(R.string.Bad));
                                    checkingTextView.setTextColor(getResources().getColor(R.color.red));
                                }
                            } else {

                                // A negative delay is shown as Good in green as well.
                                checkingTextView.setText(getString(R.string.Good));
                                checkingTextView.setTextColor(getResources().getColor(R.color.green));
                            }
                        } catch (Exception e) {
                            checkingTextView.setText(getString(R.string.abnormal));
                            checkingTextView.setTextColor(getResources().getColor(R.color.gray));
                            e.printStackTrace();
                        }

                    });
                }
            });
        }
    }


    /**
     * Sets the card to 100 dp at once through its layout params, then animates from the current
     * measured height to 100 dp over 500 ms. It restores the summary views and hides the tabs and
     * pager. For a server name containing "auto", the flag becomes the app icon with rounded
     * corners and the name turns white.
     */
    private void collapseServerCard(){


        ViewGroup.LayoutParams params = cardViewsetserver.getLayoutParams();
        int heightInDp1 = 100; // ارتفاع دلخواه شما
        int heightInPixels1 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightInDp1,
                getResources().getDisplayMetrics()
        );
        params.height = heightInPixels1; // تنظیم ارتفاع
        cardViewsetserver.setLayoutParams(params);

       int targetHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, // واحد DP
                100, // مقدار DP
                getResources().getDisplayMetrics()
        );
        // The update listener writes each animated value into the layout params, and that is what
        // resizes the card.
        ObjectAnimator animator = ObjectAnimator.ofInt(cardViewsetserver, "height", cardViewsetserver.getHeight(), targetHeight);
        animator.addUpdateListener(valueAnimator -> {
            ViewGroup.LayoutParams layoutParams = cardViewsetserver.getLayoutParams();
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            cardViewsetserver.setLayoutParams(layoutParams);
        });
        animator.setDuration(500); // مدت زمان انیمیشن (ٔمیلی‌ثانیه)
        animator.start();






        imageViewz.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        imageViewc.setVisibility(View.VISIBLE);
        flagImageView.setVisibility(View.VISIBLE);
        textView_name_server.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // Any name containing "auto" takes this branch, not only the exact "auto location".
        if(textView_name_server.getText().toString().contains("auto")){

            flagImageView.setImageResource(R.drawable.my3);
            Glide.with(this)
                    .load(R.drawable.my3)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(70)))
                    .into(flagImageView);

            textView_name_server.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));



            textView_name_server.setShadowLayer(4, 2, 2,ContextCompat.getColor(requireContext(), R.color.white));

        }

        // GONE is applied at once. toggleVisibility(false) then also runs its fade and sets GONE
        // again 100 ms after that animation ends.
        card_close.setVisibility(View.GONE);
        toggleVisibility(card_close,false);


    }





    /**
     * Each animation frame writes the value into the view's layout params, which triggers a
     * relayout. The change runs over 300 ms from startHeight to endHeight; callers pass
     * getHeight() as the start so the card grows or shrinks from where it is.
     */
    private void animateCardViewHeight(View cardView, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.height = value;
            cardView.setLayoutParams(layoutParams);
        });
        animator.setDuration(300); // مدت زمان انیمیشن
        animator.start();
    }


    /**
     * Show sets VISIBLE at once and scales from 0.8 to 1 while fading in, over 400 ms. Hide runs
     * the reverse and sets GONE 100 ms after the animation ends. After a hide, alpha stays at 0
     * until the next show animates it from 0 again.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void toggleVisibility(View view, boolean show) {
        if (show) {
            // افزایش اندازه و کاهش شفافیت برای نمایش
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY, alpha);
            set.setDuration(400);
            set.start();
            view.setVisibility(View.VISIBLE);
        } else {
            // کاهش اندازه و افزایش شفافیت برای مخفی کردن
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY, alpha);
            set.setDuration(400);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The short extra delay lets the last animation frame draw before the view
                    // leaves the layout.
                    view.postDelayed(() -> view.setVisibility(View.GONE), 100);



                }
            });
        }
    }
    /**
     * Four tabs in the order free, premium, Personal and game; positions 0 to 3 are the ones
     * onTabSelected maps to card heights.
     */
    private void setupViewPager(ViewPager viewPager) {
        // ایجاد آداپتور برای ViewPager
        MyPagerAdapter adapter = new MyPagerAdapter(requireActivity().getSupportFragmentManager());
        adapter.addFragment(new server_free(), getString(R.string.free));
        adapter.addFragment(new server_premium(), getString(R.string.premium));
        adapter.addFragment(new server_personal(), getString(R.string.Personal));
        adapter.addFragment(new Gaming_mode(), getString(R.string.game));

        viewPager.setAdapter(adapter);
    }


    /**
     * Moves the message icon sideways through offsets that shrink from 20 to 5 pixels over 500 ms.
     * It scales up to 1.1 during the first 250 ms and back down in the next 250 ms.
     */
    private void startShakeAnimation() {
        // انیمیشن لرزش
        ObjectAnimator shake = ObjectAnimator.ofFloat(message, "translationX", 0, 20, -20, 15, -15, 10, -10, 5, -5, 0);
        shake.setDuration(500);

        // انیمیشن بزرگ شدن
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(message, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(message, "scaleY", 1f, 1.1f);

        // انیمیشن کوچک شدن
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(message, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(message, "scaleY", 1.1f, 1f);

        scaleUpX.setDuration(250);
        scaleUpY.setDuration(250);
        scaleDownX.setDuration(250);
        scaleDownY.setDuration(250);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(shake, scaleUpX, scaleUpY);
        // The scale-down pair starts after scaleUpX ends, so the whole set lasts 500 ms, matching
        // the shake.
        animatorSet.play(scaleDownX).with(scaleDownY).after(scaleUpX);

        animatorSet.start();



    }

    /**
     * Acts only when the shown server name is "auto location". It plays the timer animation,
     * registers the statistics receiver and shows the timer card while statusvpn is true; for any
     * other server nothing happens here.
     */
    private void startTimer() {
        if(textView_name_server.getText().equals("auto location")){
            timeAnimation.playAnimation();
            timeAnimation.loop(true);

            // ثبت BroadcastReceiver

            registerConnectionStateReceiver();

            // نمایش کارت تایمر
            if ((statusvpn)) {
                showViewWithAnimation(cardtime);
            }        }
    }

    /**
     * Connect UI after the user's tap; it only changes the UI and does not call V2rayController.
     * Navigation and the side buttons are blocked while the switch plays from frame 1. After 1500
     * ms the switch pauses, the text changes from Connecting to Connected, the connected animation
     * loops and everything is re-enabled.
     */
    private void OnVpn() {

        if (navigationControlListener != null) {
            navigationControlListener.setNavigationEnabled(false);
        }
        tool.setClickable(false);
        message.setClickable(false);
        // The caller sets statusvpn to true before this call, so startTimer also shows the timer
        // card.
        startTimer();
        timeAnimation.playAnimation();
        timeAnimation.loop(true);

        statusTextView.setText(getString(R.string.Connecting));

        // شروع انیمیشن برای روشن کردن

        lottie_for_startvpn.setMinFrame(1);
        lottie_for_startvpn.playAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pause animation after a delay
                lottie_for_startvpn.pauseAnimation();

                // نمایش متن "Connected"

                statusTextView.setText(getString(R.string.Connected));

                connectedAnimation.playAnimation();
                connectedAnimation.loop(true);
                // فعال کردن دکمه‌های جانبی
                tool.setClickable(true);
                message.setClickable(true);

                // فعال کردن دکمه‌های navigation
                if (navigationControlListener != null) {
                    navigationControlListener.setNavigationEnabled(true);
                }

            }
        }, 1500);


    }
    /**
     * Same as OnVpn, except the text reads Connected from the start; vpnStateReceiver uses it when
     * the service already reports a live connection.
     */
    private void OnVpn2() {

        if (navigationControlListener != null) {
            navigationControlListener.setNavigationEnabled(false);
        }

        tool.setClickable(false);
        message.setClickable(false);
        startTimer();
        timeAnimation.playAnimation();
        timeAnimation.loop(true);

        statusTextView.setText(getString(R.string.Connected));

        // شروع انیمیشن برای روشن کردن

        lottie_for_startvpn.setMinFrame(1);
        lottie_for_startvpn.playAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pause animation after a delay
                lottie_for_startvpn.pauseAnimation();
                   connectedAnimation.playAnimation();
                connectedAnimation.loop(true);
                // فعال کردن دکمه‌های جانبی
                tool.setClickable(true);
                message.setClickable(true);

                // فعال کردن دکمه‌های navigation
                if (navigationControlListener != null) {
                    navigationControlListener.setNavigationEnabled(true);
                }

            }
        }, 1500);


    }

    /**
     * Disconnect after the user's tap. Navigation and the side buttons are blocked, the service is
     * stopped, the switch plays from frame 90 and the text shows off. Everything is re-enabled
     * after 1500 ms, and the timer card fades out.
     */
    private void OffVpn() {

        if (navigationControlListener != null) {
            navigationControlListener.setNavigationEnabled(false);
        }

        tool.setClickable(false);
        message.setClickable(false);
        // Set before stopV2ray so that the DISCONNECTED broadcast caused by this stop finds the
        // flag already set.
        isManualDisconnect = true;
        V2rayController.stopV2ray(requireActivity());


        // Playing from frame 90 runs only the later part of the switch animation.
        lottie_for_startvpn.setMinFrame(90);
        lottie_for_startvpn.playAnimation();
        connectedAnimation.pauseAnimation();


        statusTextView.setText(getString(R.string.off));


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pause animation after a delay
                lottie_for_startvpn.pauseAnimation();

                // فعال کردن دکمه‌های جانبی
         tool.setClickable(true);
         message.setClickable(true);

                // فعال کردن دکمه‌های navigation
                if (navigationControlListener != null) {
                    navigationControlListener.setNavigationEnabled(true);
                }

            }
        }, 1500);
        timeAnimation.clearAnimation();
        hideViewWithAnimation(cardtime);


    }
    /**
     * Like OffVpn, but it leaves isManualDisconnect unchanged and reloads the switch animation
     * before playing it. The "dialogClosed" caller sets statusvpn to false right afterwards, so
     * the disconnect broadcast is skipped anyway.
     */
    private void OffVpn2() {

        if (navigationControlListener != null) {
            navigationControlListener.setNavigationEnabled(false);
        }

        tool.setClickable(false);
        message.setClickable(false);

        V2rayController.stopV2ray(requireActivity());
        lottie_for_startvpn.cancelAnimation();
        // The animation is cancelled and reloaded from anim_runvpn so that frame 90 is applied to
        // a freshly set animation.
        lottie_for_startvpn.setAnimation(R.raw.anim_runvpn);
        lottie_for_startvpn.setMinFrame(90);
        lottie_for_startvpn.playAnimation();
        connectedAnimation.pauseAnimation();


        statusTextView.setText(getString(R.string.off));


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pause animation after a delay
                lottie_for_startvpn.pauseAnimation();

                // فعال کردن دکمه‌های جانبی
                tool.setClickable(true);
                message.setClickable(true);

                // فعال کردن دکمه‌های navigation
                if (navigationControlListener != null) {
                    navigationControlListener.setNavigationEnabled(true);
                }

            }
        }, 1500);
        timeAnimation.clearAnimation();
        hideViewWithAnimation(cardtime);


    }

    /**
     * Does nothing if the view is already GONE. Otherwise it fades to alpha 0 over 500 ms and then
     * sets GONE, leaving alpha at 0 for showViewWithAnimation to reset.
     */
    private void hideViewWithAnimation(View view) {
        if (view.getVisibility() != View.GONE) {
            view.animate()
                    .alpha(0f) // شفافیت را به 0 برسانید
                    .setDuration(500) // مدت زمان انیمیشن (ۀمیلی‌ثانیه)
                    .withEndAction(() -> view.setVisibility(View.GONE)); // پس از پایان انیمیشن، ویو را مخفی کنید
        }
    }
    /**
     * Acts only when the view is GONE. It makes the view visible at alpha 0 and fades it in over
     * 500 ms, so a view that is already visible is not restarted.
     */
    private void showViewWithAnimation(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f); // شفافیت را به 0 برای شروع انیمیشن تنظیم کنید
            view.animate()
                    .alpha(1f) // شفافیت را به 1 برسانید
                    .setDuration(500); // مدت زمان انیمیشن (ۀمیلی‌ثانیه)
        }
    }

    /**
     * A null cardId sets empty text here; the observer then replaces it with "No server".
     */
    private void displayCardId(String cardId) {
       textView_name_server.setText(cardId);
    }
    /**
     * Reports true only when an active network exists and is connected; a null ConnectivityManager
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
    /**
     * isRunning is set before verifyRunnable is posted, so the first cycle passes its isRunning
     * check at once. The cycle runs immediately on resume rather than after the 20 s wait.
     */
    @Override
    public void onResume() {
        super.onResume();

        // فعال کردن مجدد پرچم بررسی
        isRunning = true;
        verifyHandler.post(verifyRunnable);
        V2rayController.requestCurrentConnectionState(requireActivity());
        registerConnectionStateReceiver();
        // The state is read directly here, so the switch is correct before any broadcast arrives;
        // broadcasts missed while paused are covered by this read.
        updateVpnStatus();
        IntentFilter filter = new IntentFilter("V2RAY_SERVICE_STATICS_INTENT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(vpnStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // برای نسخه‌های قدیمی‌تر (API < 33)، فلگ غیر قابل دسترس برای برنامه‌های دیگر
            requireContext().registerReceiver(vpnStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

    }
    /**
     * Synchronous read of the service state, used on resume. A connected state marks the switch on
     * and next tap as disconnect, loops the connected animation and restarts the timer. A
     * disconnected state moves both animations to the last frame of the switch animation, stops
     * the timer animation and fades out the timer card.
     */
    private void updateVpnStatus() {
        // وضعیت فعلی را مستقیماً از کتابخانه دریافت می‌کنیم
        if (V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.DISCONNECTED) {
            // UI را مطابق حالت "متصل" تنظیم می‌کنیم
            statusvpn = true;
            isFirstClick = false;
            statusTextView.setText(getString(R.string.Connected));
            connectedAnimation.playAnimation();
            connectedAnimation.loop(true);
            // Frames from 29 onward hold the switch in its on position. Only the start is set, so
            // this also holds while the animation is still loading (when a maximum read now would
            // be 0 and fail once it loads).
            lottie_for_startvpn.setMinFrame(29);
            startTimer(); // تایمر را هم ادامه دهید

        } else {
            // UI را مطابق حالت "قطع" تنظیم می‌کنیم
            statusvpn = false;
            isFirstClick = true;
            // getMaxFrame returns a float, and the cast drops its fraction.
            int frame=(int) lottie_for_startvpn.getMaxFrame();
            lottie_for_startvpn.setFrame(frame);
            connectedAnimation.setFrame(frame);
            statusTextView.setText(getString(R.string.off));
            timeAnimation.cancelAnimation();
            hideViewWithAnimation(cardtime);
            connectedAnimation.pauseAnimation(); // انیمیشن را متوقف کنید

        }
    }


    /**
     * Stops the verify cycle, removes any pending post and stops listening for state broadcasts
     * until the next onResume.
     */
    @Override
    public void onPause() {

        super.onPause();
        isRunning = false;
        verifyHandler.removeCallbacks(verifyRunnable);
        try {
            // The catch covers a receiver that is not currently registered.
            requireContext().unregisterReceiver(vpnStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Clears every callback on the field handler (the idle loop, the shake loop and any pending
     * 1500 ms switch steps) and on handler3, then unregisters the three receivers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);

        handler3.removeCallbacksAndMessages(null);
        try {
            requireActivity().unregisterReceiver(connectionStateReceiver);
            requireContext().unregisterReceiver(vpnStateReceiver);
            requireContext().unregisterReceiver(killSwitchStatusReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Destroying this view also finishes the hosting activity.
        getActivity().finish();


    }

    /**
     * Stops the verify cycle the same way onPause does; both clear isRunning and remove the
     * pending post.
     */
    @Override
    public void onStop() {
        super.onStop();


        isRunning = false;
        verifyHandler.removeCallbacks(verifyRunnable);

    }

   /**
    * Writes two flags to two separate preference files: isLoggedIn to "app_prefs1" and remember to
    * "app_prefs2". The logout paths pass false for both.
    */
   private void setLoginStatus(boolean isLoggedIn, boolean remember) {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("app_prefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_logged_in1", isLoggedIn);
        editor.apply();

        SharedPreferences sharedPreferences1 = requireContext().getSharedPreferences("app_prefs2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        editor1.putBoolean("is_logged_in2", remember);
        editor1.apply();
    }


    /**
     * Stores the link that the update dialog's button opens; ShowDialogUpdate reads it only when
     * that button is tapped.
     */
    public void setUrlUpdate(String string){
        UrlUpdate=string;
    }
   /**
    * Update prompt with a single button that opens UrlUpdate in a viewer. The verify cycle shows
    * it at most once per fragment instance through DialogShow.
    */
   private void ShowDialogUpdate(){
       // نمایش دیالوگ
       AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
       builder.setTitle(getString(R.string.Update))
               .setMessage(getString(R.string.Theupdateisavailable))
               .setPositiveButton(getString(R.string.Update), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       intent.setData(Uri.parse(UrlUpdate));
                       startActivity(intent);
                   }
               })
            ;
       AlertDialog dialog = builder.create();
       // Back and outside touches are both disabled, so the button is the only way out of the
       // dialog.
       dialog.setCancelable(false);
       dialog.setCanceledOnTouchOutside(false);
       if (dialog.getWindow() != null) {
           GradientDrawable shape = new GradientDrawable();
           shape.setColor(Color.WHITE); // رنگ پس‌زمینه
           shape.setCornerRadius(30);   // گردی گوشه‌ها (بر حسب پیکسل)
           dialog.getWindow().setBackgroundDrawable(shape); // اعمال پس‌زمینه سفارشی
       }
       dialog.show();
   }
    /**
     * Notice dialog with two modes. Mode 1 (repair) hides the bot button, and its close button
     * finishes the activity. Mode 2 (bot prompt) shows the bot button, and its later button only
     * dismisses the dialog. Any other mode keeps the layout's defaults.
     */
    private void showSubscriptionDialog(int mode,int anim,String title,String text) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_subscription);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button botButton = dialog.findViewById(R.id.button3);
        botButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTelegramBot();
            }
        });

        Button closeButton = dialog.findViewById(R.id.button5);
        LottieAnimationView noticeAnimation = dialog.findViewById(R.id.anim_for_notice);
        TextView textView_notice = dialog.findViewById(R.id.textView_notice);
        TextView textView_notice2 = dialog.findViewById(R.id.textView_notice2);
// The animation, title and text are set only inside the two mode branches.
if(mode==1){
    noticeAnimation.setAnimation(anim);
    textView_notice.setText(title);
    textView_notice2.setText(text);
    botButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {requireActivity().finish();

        }
    });
    closeButton.setText(requireContext().getText(R.string.close));




}
        // Tapping the bot button leaves the dialog open; only the later button dismisses it.
        if (mode==2){
            noticeAnimation.setAnimation(anim);
            textView_notice.setText(title);
            textView_notice2.setText(text);
            botButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {dialog.dismiss();

                }
            });
            closeButton.setText(requireContext().getText(R.string.later));



        }
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Opens the fixed help link with an ACTION_VIEW intent, after asking the package manager
     * whether any activity can handle it.
     */
    @SuppressLint("WrongConstant")
    public void openTelegramBot() {
        // لینک ربات تلگرام
        String telegramUrl = "https://t.me/example_helpdesk";

        // ایجاد Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(telegramUrl));

        // بررسی وجود اپلیکیشن تلگرام
        if (requireContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            // باز کردن لینک در اپلیکیشن تلگرام
            startActivity(intent);
        } else {
            // اگر تلگرام نصب نباشد، لینک در مرورگر پیش‌فرض باز می‌شود
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl));
            startActivity(webIntent);
        }
    }

    /**
     * Multiplies by screen density and rounds to the nearest pixel; for example, 10 dp at density
     * 2.625 is 26.25, which rounds to 26 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }



    /**
     * Upgrade prompt shown in place of connecting once the free-plan counter passes 3. It has a
     * transparent, full-width window, and its upgrade button has a gradient whose hue keeps
     * rotating.
     */
    private void showVpnBatteryDialog() {


        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upgrade_free);

        // حذف حاشیه‌ها و شفافیت پس‌زمینه دیالوگ
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Back and outside touches dismiss it without resetting the counter, so the next connect
        // tap shows the prompt again.
        dialog.setCancelable(true);

        Button btnUpgrade = dialog.findViewById(R.id.btnUpgrade);
        TextView cenceltext=dialog.findViewById(R.id.c);

        cenceltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = requireActivity() .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                // Resetting to 0 lets the next taps connect until the counter again passes 3.
                editor.putInt("myNumber", 0);

                editor.apply();
                dialog.dismiss();
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the upgrade screen and leaves this dialog open behind it.
                Intent intent = new Intent(requireActivity(), upgrade_account.class);
                startActivity(intent);
            }
        });



        // --- ۱. ایجاد یک گرادینت ---
        // یک آبجکت گرادینت خطی ایجاد می‌کنیم که از چپ-پایین به راست-بالا (BL_TR) گسترش می‌یابد.
        // رنگ‌های آن نیز قرمز و زرد خواهند بود.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{Color.RED, Color.YELLOW}
        );
        // گوشه‌های دکمه را گرد می‌کنیم
        gradientDrawable.setCornerRadius(dpToPx(30)); // مثلاً 30dp

        // گرادینت را به دکمه اعمال می‌کنیم
        btnUpgrade.setBackground(gradientDrawable);


        // --- ۲. ایجاد انیمیشن برای چرخش رنگ‌ها ---
        // انیمیشن را برای تغییر "هیو" (Hue) از ۰ تا ۳۶۰ درجه ایجاد می‌کنیم
        ValueAnimator hueAnimator = ValueAnimator.ofFloat(0, 360);
        // One full turn of the hue wheel takes 20 s and then repeats without end.
        hueAnimator.setDuration(20000); // مدت زمان چرخش کامل یک دور (مثلاً ۲۰ ثانیه)
        hueAnimator.setRepeatCount(ValueAnimator.INFINITE); // تکرار کن تا بی‌نهایت
        hueAnimator.setInterpolator(new LinearInterpolator()); // حرکت یکنواخت بدون شتاب

        // هر زمان که مقدار انیمیشن تغییر کرد، رنگ‌های گرادینت را آپدیت می‌کنیم
        hueAnimator.addUpdateListener(animation -> {
            // The two gradient colours are 60 degrees apart on the hue wheel at full saturation
            // and value. For example, an angle of 330 gives a second hue of (330 + 60) % 360 = 30.
            float angle = (float) animation.getAnimatedValue();

            // گرادینت جدید را با یک جفت رنگ جدید در چرخه رنگ‌ها می‌سازیم
            // یک شروع و یک رنگ مکمل (با فاصله ۶۰ درجه در چرخه رنگی) می‌گیریم
            gradientDrawable.setColors(new int[]{
                     Color.HSVToColor(new float[]{angle, 1f, 1f}),
                    Color.HSVToColor(new float[]{(angle + 60) % 360, 1f, 1f})
            });
        });

        // انیمیشن را شروع کن

        hueAnimator.start();

        // The dialog is shown last, after the gradient and its animation are already running.
        dialog.show();
    }




}
