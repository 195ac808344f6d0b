/*
 * Builds the account screen, choosing a free or VIP look from the premium and personal flags in
 * the "userid_premium" preferences and the latest user row from DatabaseHelper, and writing the
 * matching hotspot_allowed flag to "vpn_settings". Buttons open the login, signup and upgrade
 * activities. Logout goes through a confirmation dialog, stops V2Ray and checks for another app's
 * VPN, then runs LogoutTask, which calls NetworkUtils.logout off the main thread and on success
 * wipes the stored session and restarts MainActivity. refreshContent, called from outside, drops
 * the card in with an animation and adds usage rows built by the createAdapt/createRight helpers.
 * onCreateView must run first, since it sets the view fields those helpers use, and it starts the
 * hue animation that onDestroyView cancels.
 */
package com.example.myvpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants;

import java.util.Objects;

/**
 * The view fields are found in onCreateView and reused later by refreshContent, startVipAnimation
 * and the row helpers, so none of those can work before the view exists.
 */
public class profileFragment extends Fragment {
    /**
     * sharedViewModel, viewModel and model are each taken from the activity's ViewModelProvider
     * with the same class, so all three refer to one activity-scoped instance.
     */
    private SharedViewModel sharedViewModel;

    /**
     * The progress dialog for logout: it is created only when the user confirms, and LogoutTask
     * dismisses it when the logout fails.
     */
    loading loading;
    private InfiniteScrollView scrollView;
    private LottieAnimationView crownAnimation;

    private SharedViewModel viewModel;
    /**
     * Set in onAttach from the host, which must implement FragmentRefreshListener.
     */
    private FragmentRefreshListener refreshListener;

    /**
     * Filled from the "animprof" preferences, where it defaults to true. The visibility check in
     * onCreateView reads a local of the same name from "MyPrefs" instead.
     */
    boolean startFromSecondActivity;

    TextView textView_status;
    CardView myCardView;
    Button btn_renew;

    FrameLayout vipContainer;
    TextView vipText;
    TextView emailText;
    TextView textView33;
    TextView textView_user_name;
    ConstraintLayout cardLayout;
    ConstraintLayout buttons_container;
    ConstraintLayout cc;

    SharedViewModel model;
    /**
     * Premium days left, read in onCreateView, where it defaults to 0 when the key is missing, and
     * shown by refreshContent as "<day> <dayy string>".
     */
    int day;
    /**
     * Runs with an infinite repeat count, so it keeps going until onDestroyView cancels it.
     */
    private ValueAnimator hueAnimator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentRefreshListener) {
            refreshListener = (FragmentRefreshListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentRefreshListener");
        }
    }

    /**
     * The contract the host activity must fulfil; onAttach enforces it.
     */
    public interface FragmentRefreshListener {
        void onRefreshFragment();
    }

    /**
     * Opened in onCreateView and closed in onDestroy; LogoutTask also uses it to clear the stored
     * email, username and token.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        scrollView = view.findViewById(R.id.infinite_background);
textView33 = new TextView(getContext());
        View wwView = view.findViewById(R.id.vieww);

        InfiniteScrollView infiniteScrollView= view.findViewById(R.id.infinite_background);
        // Padding is forced to zero so the layout extends under the system bars; returning the
        // insets lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, 0, 0, 0);
            return insets;
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the content is laid out behind a transparent status bar.
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        crownAnimation = view.findViewById(R.id.anim_vip);
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);

        myCardView = view.findViewById(R.id.cardView2);

        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);


        // Defaults to true when "animprof" has never been written.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("animprof", Context.MODE_PRIVATE);
        startFromSecondActivity = sharedPreferences.getBoolean("animprof", true);

        model = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);



// Initialize views
        cardLayout = view.findViewById(R.id.cc);
        vipText = view.findViewById(R.id.vipText);
        vipContainer = view.findViewById(R.id.vipContainer);

        textView_status = view.findViewById(R.id.textView_status);
        Button btnUpgrade = view.findViewById(R.id.btn_upgrade);

        // The gradient starts as red to yellow, running bottom-left to top-right, but the hue
        // animator replaces both colours on every frame.
        GradientDrawable backgroundGradient = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[] {Color.RED, Color.YELLOW}
        );
        // The int overload of dpToPx is used here, so the radius is truncated to whole pixels; at
        // a density of 2.0 it is 60 px.
        backgroundGradient.setCornerRadius(dpToPx(30));
        btnUpgrade.setBackground(backgroundGradient);

        // Cycle the button gradient through the hue wheel
        hueAnimator = ValueAnimator.ofFloat(0, 360);
        // One full trip round the wheel takes 20 s, about 18 degrees per second, repeating until
        // onDestroyView cancels it.
        hueAnimator.setDuration(20000);
        hueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hueAnimator.setInterpolator(new LinearInterpolator());
        hueAnimator.addUpdateListener(animation -> {
            // The second colour stays 60 degrees ahead on the wheel and wraps around: at a hue of
            // 330 it is (330+60)%360 = 30. Both colours use full saturation and value.
            float hue = (float) animation.getAnimatedValue();
            int color1 = Color.HSVToColor(new float[]{hue, 1f, 1f});
            int color2 = Color.HSVToColor(new float[]{(hue + 60) % 360, 1f, 1f});

            backgroundGradient.setColors(new int[]{color1, color2});
        });
        hueAnimator.start();


        emailText = view.findViewById(R.id.textView34);
        textView_user_name = view.findViewById(R.id.textView_user_name);
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(getResources().getColor(R.color.black));
        borderDrawable.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius2));
        borderDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), getResources().getColor(R.color.white));

        // This local flag, defaulting to false, is the one checked further down to show the login
        // and signup buttons.
        SharedPreferences sharedPreferenceee = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean startFromSecondActivity = sharedPreferenceee.getBoolean("startFromSecondActivity", false);

        // Tapping the email copies whatever the TextView currently shows, under the clip label
        // "Copied Text".
        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrieve the copied text from the TextView
                String textToCopy = emailText.getText().toString();

                // Get the ClipboardManager
                ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                // Create a ClipData object
                ClipData clip = ClipData.newPlainText("Copied Text", textToCopy);

                // Set the clip data to the clipboard
                clipboard.setPrimaryClip(clip);
SnackbarUtil.showSnackbar(requireActivity(),"copied", Color.BLACK,Color.argb(128,255,255,255));
            }


        });

        // Opens upgrade_account; the renew button further down starts the same activity.
        btnUpgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), upgrade_account.class);

startActivity(intent);
            }
        });
        // Apply rounded border with color and width to cardLayout
        GradientDrawable cardLayoutBorder = new GradientDrawable();
        cardLayoutBorder.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius2));
        cardLayoutBorder.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), getResources().getColor(R.color.white));
        cardLayout.setBackground(cardLayoutBorder);

        // Set up drawable with rounded corners and border
        GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setStroke(2, getResources().getColor(R.color.def)); // Set border color and width
        roundedDrawable.setCornerRadii(new float[]{60, 60, 60, 60, 60, 60, 60, 60}); // Rounded corners

        // button4 is the login button, button is signup, and imageView_logout is the logout
        // control paired with the textView22 label.
        final Button btn_login1 = view.findViewById(R.id.button4);
        final Button btn_signup = view.findViewById(R.id.button);
        final ImageView btnLogout = view.findViewById(R.id.imageView_logout);

      final  TextView logoutLabel = view.findViewById(R.id.textView22);




        // Set up drawables for buttons
        GradientDrawable loginButtonBackground = new GradientDrawable();
        // Login gets a solid fill in the def colour, while signup below gets only a 2 dp outline
        // in that colour, so the two read as primary and secondary.
        loginButtonBackground.setColor(getResources().getColor(R.color.def)); // Solid color for btn_login1
        loginButtonBackground.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius));
        btn_login1.setBackground(loginButtonBackground);

        GradientDrawable borderDrawablebtn = new GradientDrawable();
        borderDrawablebtn.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius));
        borderDrawablebtn.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), getResources().getColor(R.color.def)); // Border color and width

        btn_signup.setBackground(borderDrawablebtn);

        // Set click listeners for buttons

        btn_login1.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), login.class);

            startActivity(intent);
        });

        btn_signup.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), signup.class);

            startActivity(intent);
        });

        // Handle logout button click
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog; nothing is stopped or sent until the positive button is
                // pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());



                builder.setTitle(profileFragment.this.getString(R.string.log))
                        .setMessage(profileFragment.this.getString(R.string.log2))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Check if connected and stop V2Ray if necessary. The stop is
                                // asynchronous, so the system may still report this app's own
                                // VPN as active; only a VPN active without it is another app's.
                                boolean ownVpn = V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.DISCONNECTED;
                                if (ownVpn) {
                                    V2rayController.stopV2ray(requireActivity());
                                }

                                // The block dialog needs API 24; below that an active VPN is
                                // ignored and logout goes ahead, as on the welcome screen.
                                if (!ownVpn && isVPNActive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    // VPN is active, block the app with a modern dialog
                                    blockAppWithDialog();
                                } else {
                                    // VPN is not active, proceed with logout
                                    loading=new loading();
                                    loading.show(getChildFragmentManager(), "loading_fragment");

                                    // Runs NetworkUtils.logout on a background thread;
                                    // onPostExecute then acts on the result on the main thread.
                                    new LogoutTask(requireContext()).execute();
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Close the dialog
                            }
                        });

                // Create and show the AlertDialog
                AlertDialog dialog = builder.create();

                // Apply a rounded background with white color
                if (dialog.getWindow() != null) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.WHITE);
                    // The radius is in raw pixels, not dp, so the rounding looks smaller on denser
                    // screens.
                    drawable.setCornerRadius(30); // Adjust the radius as needed
                    dialog.getWindow().setBackgroundDrawable(drawable);
                }

                dialog.show();
            }
        });
        // animVip and the crownAnimation field are both found by R.id.anim_vip, so they are the
        // same view.
        LottieAnimationView animVip = view.findViewById(R.id.anim_vip);

        EdgeGlowView rgbFrameView2 = view.findViewById(R.id.rgbFrameView2);
        btn_renew=view.findViewById(R.id.btn_renew);
buttons_container=view.findViewById(R.id.buttons_container);
        FrameLayout vipContainer = view.findViewById(R.id.vipContainer);
        SharedPreferences prefs = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
        // Premium is checked before personal, so when both flags are true the premium branch wins.
        boolean isPremium = prefs.getBoolean("premium", false);
        boolean isPersonal = prefs.getBoolean("personal", false);
         day = prefs.getInt("premium_days_remaining", 0);

        if (isPremium) {
            textView_status.setText(getString(R.string.premium));
            wwView.setVisibility(View.GONE);

            infiniteScrollView.setVisibility(View.VISIBLE);
btnUpgrade.setVisibility(View.GONE);
            animVip.setVisibility(View.VISIBLE);
            vipContainer.setVisibility(View.VISIBLE);
            animVip.setAnimation(R.raw.anim_for_notif_premium);
            animVip.playAnimation();
            animVip.loop(true);
            // startVipAnimation uses crownAnimation and vipText, which were both found earlier in
            // this method.
            startVipAnimation();
            SharedPreferences prefs1 = requireContext().getSharedPreferences("vpn_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs1.edit();
            // hotspot_allowed is rewritten every time this view is built, so it follows the tier
            // that was shown most recently.
            editor.putBoolean("hotspot_allowed", true); // Allow hotspot access
            editor.apply();
        } else if (isPersonal) {
            textView_status.setText(getString(R.string.Personal));
            wwView.setVisibility(View.GONE);
            infiniteScrollView.setVisibility(View.VISIBLE);
            btnUpgrade.setVisibility(View.GONE);
            animVip.setVisibility(View.VISIBLE);
            animVip.setAnimation(R.raw.anim_for_notif_premium);
            animVip.playAnimation();
            animVip.loop(true);
            startVipAnimation();
            vipContainer.setVisibility(View.VISIBLE);
            SharedPreferences prefs2 = requireContext().getSharedPreferences("vpn_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs2.edit();
            editor.putBoolean("hotspot_allowed", true); // Allow hotspot access
            editor.apply();
        } else {
            textView_status.setText(getString(R.string.free));
            infiniteScrollView.setVisibility(View.GONE);
            wwView.setVisibility(View.VISIBLE);
            rgbFrameView2.setVisibility(View.GONE);
            btnUpgrade.setVisibility(View.VISIBLE);
            vipContainer.setVisibility(View.GONE);


            SharedPreferences prefs3 = requireContext().getSharedPreferences("vpn_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs3.edit();
            editor.putBoolean("hotspot_allowed", false); // Disallow hotspot access
            editor.apply();

            SharedPreferences.Editor editor1 = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE).edit();
            editor1.remove("config");  // Removes only the "config" key and its associated value.
            editor1.apply();

        }
        databaseHelper = new DatabaseHelper(getActivity()); // Initialize DatabaseHelper before accessing it

        // Index 0 is shown as the email and index 1 as the username. A null result forces the free
        // look whatever the preferences say: with premium true but no user row, the status reads
        // free and hotspot is turned off.
        String[] latestUserInfo = databaseHelper.getLatestUser();

        if (latestUserInfo != null) {
            emailText.setText(latestUserInfo[0]);
            textView_user_name.setText(latestUserInfo[1]);

        } else {
            textView_status.setText(getString(R.string.free));
            infiniteScrollView.setVisibility(View.GONE);
            wwView.setVisibility(View.VISIBLE);
            rgbFrameView2.setVisibility(View.GONE);
            btnUpgrade.setVisibility(View.VISIBLE);
            vipContainer.setVisibility(View.GONE);
            SharedPreferences prefs4 = requireContext().getSharedPreferences("vpn_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs4.edit();
            editor.putBoolean("hotspot_allowed", false); // Disallow hotspot access
            editor.apply();
            // Handle null user info case
        }
        SharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        // This runs after the database check, so the view model gets the final status, including
        // the free override.
        sharedViewModel.setText(textView_status.getText().toString());

        // cc is the same layout as cardLayout, since both are R.id.cc; refreshContent shakes it.
        cc = view.findViewById(R.id.cc);
// renew is the same button as the btn_renew field.
Button renew=view.findViewById(R.id.btn_renew);
renew.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(requireContext(), upgrade_account.class);

        startActivity(intent);
    }
});
        // Login and signup are shown from the MyPrefs flag; the email check below can hide them
        // again.
        if (startFromSecondActivity){
            btn_signup.setVisibility(View.VISIBLE);
            btn_login1.setVisibility(View.VISIBLE);

        }

        String textt;
        if (emailText.getText() != null) {
            textt = emailText.getText().toString().trim();
        } else {
            textt = ""; // Set to empty string if the text is not available
        }

        // A logged-in user shows the logout controls instead of login/signup
        if (!textt.isEmpty()) {
            btn_signup.setVisibility(View.GONE);
            btn_login1.setVisibility(View.GONE);
            btnLogout.setVisibility(View.VISIBLE);
            logoutLabel.setVisibility(View.VISIBLE);

        }




        return view;
    }
    /**
     * The crown slides 50 dp left over one second. Then vipText fades in, rises 110 dp back to its
     * resting place and shifts 30 dp right, all at once over another second. Finally the crown's
     * Lottie animation plays again. It returns without doing anything when the fragment is
     * detached or crownAnimation is unset.
     */
    public void startVipAnimation() {
        if (!isAdded() || crownAnimation == null) return;

        crownAnimation.setVisibility(View.VISIBLE);

        // The float overload keeps the fraction, so at a density of 3.0 this is -150 px; a
        // negative translationX moves the crown left.
        float crownMoveDistance = dpToPx(-50f);
        float textMoveDistance = dpToPx(110f);
        float textMoveDistanceX = dpToPx(30f); // دائماً يتحرك لليمين

        // حركة تاج VIP
        ObjectAnimator crownMoveUp = ObjectAnimator.ofFloat(crownAnimation, "translationX", 0f, crownMoveDistance);
        crownMoveUp.setDuration(1000);
        crownMoveUp.setInterpolator(new AccelerateDecelerateInterpolator());

        // حركة نص VIP الجديد
        ObjectAnimator fadeInText = ObjectAnimator.ofFloat(vipText, "alpha", 0f, 1f);
        fadeInText.setDuration(1000);

        ObjectAnimator moveUpText = ObjectAnimator.ofFloat(vipText, "translationY", textMoveDistance, 0f);
        moveUpText.setDuration(1000);
        moveUpText.setInterpolator(new OvershootInterpolator());

        // دائماً يتحرك لليمين سواء كانت premium أو personal
        ObjectAnimator moveToRight = ObjectAnimator.ofFloat(vipText, "translationX", 0f, textMoveDistanceX);
        moveToRight.setDuration(1000);
        moveToRight.setInterpolator(new DecelerateInterpolator());

        // The text stays invisible at alpha 0 while the crown moves, and the onAnimationStart
        // listener below makes it visible only when its own set begins.
        vipText.setAlpha(0f);
        vipText.setVisibility(View.INVISIBLE);

        AnimatorSet textAnimation = new AnimatorSet();
        textAnimation.playTogether(fadeInText, moveUpText, moveToRight);
        textAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vipText.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet finalAnimation = new AnimatorSet();
        // before() chains the sets, so the text set starts only after the crown's one-second move
        // ends.
        finalAnimation.play(crownMoveUp).before(textAnimation);

        finalAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Replays the Lottie animation after the movement ends; onCreateView had already
                // set it to loop.
                crownAnimation.playAnimation();
            }
        });

        finalAnimation.start();
    }


    /**
     * The float overload returns exact pixels. The int overload further down truncates, so at a
     * density of 2.625 dpToPx(1f) gives 2.625 but dpToPx(1) gives 2.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }
    /**
     * Posts a dialog to the UI thread that cannot be dismissed by back or an outside touch, so the
     * user must pick a button. Both buttons end with finishAffinity, which finishes this activity
     * and those below it in the task with the same affinity.
     */
    private void blockAppWithDialog() {
        requireActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            // Inflate the custom layout from XML
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_vpn_block, null);

            // Find buttons in the custom layout
            Button btnVpnSettings = dialogView.findViewById(R.id.btnVpnSettings);
            Button btnCloseApp = dialogView.findViewById(R.id.btnCloseApp);

            builder.setView(dialogView);
            builder.setCancelable(false); // Prevents dismissing by touching outside

            AlertDialog dialog = builder.create();
            // Throws a NullPointerException if the dialog has no window, before anything is shown.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            // Button to open VPN settings
            btnVpnSettings.setOnClickListener(v -> {
                // The system VPN settings screen is started first, then the app's activities are
                // finished behind it.
                Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
                startActivity(intent);
                requireActivity().finishAffinity(); // Closes the app
            });

            // Button to close the app
            btnCloseApp.setOnClickListener(v -> {
                dialog.dismiss();
                requireActivity().finishAffinity(); // Closes the app
            });
        });
    }


    /**
     * Reports true only when the active network carries the VPN transport. Below API 23
     * capabilities stays null, so the result is always false there.
     */
    private boolean isVPNActive() {
        ConnectivityManager cm = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        }
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * An inner class, so it reaches the fragment's isAdded, requireContext, databaseHelper and
     * loading dialog directly.
     */
    private class LogoutTask extends AsyncTask<Void, Void, String> {
        private Context context;

        public LogoutTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The result string selects the outcome in onPostExecute: "Success", the two specific
            // strings checked there, or any other text shown as is.
            return NetworkUtils.logout(context);
        }

        @Override
        public void onPostExecute(String result) {
            // The user may have left the screen while the request ran; the next account check
            // then finds the session gone.
            if (!isAdded()) return;
            // On success, the flags are written and MainActivity is started in a fresh task before
            // the local database and premium preferences are cleared.
            if ("Success".equals(result)) {
                SharedPreferences prefs = requireContext().getSharedPreferences("ok", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("myFlag", false);
                editor.apply();
                setLoginStatus(false, false);

                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("disableAutoStart", true);
                intent.putExtra("yourText", getString(R.string.Log));
                // CLEAR_TASK together with NEW_TASK removes the existing activity stack, so back
                // cannot return to the logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                requireActivity().finish(); // Close current activity

                // Clear database
                databaseHelper.clearEmailAndUsernameAndtoken();
                // clear() empties "userid_premium". The editor below, applied after it on the same
                // file, then leaves only premium=false and personal=false.
                SharedPreferences sharedPreferences = context.getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
                SharedPreferences.Editor edito = sharedPreferences.edit();
                edito.clear();
                edito.apply();
                SharedPreferences prefs1 = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);


                SharedPreferences.Editor editor1 = prefs1.edit();
                editor1.putBoolean("premium", false);
                editor1.putBoolean("personal", false);

                // Save it
                editor1.apply();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
// On failure the progress dialog is closed and the raw result string is shown in red.
loading.dismiss();
                SnackbarUtil.showSnackbar(requireActivity(),result, Color.RED,Color.argb(128,255,255,255));
            }
            // These two checks run after the if/else, so for these known results a translated
            // message follows the raw one; "Success" matches neither.
            if ("java.net.UnknownHostException e".equals(result)) {

                SnackbarUtil.showSnackbar(requireActivity(),getString(R.string.Checkinternetaccess), Color.RED,Color.BLACK);
            }
            if ("No token found".equals(result)) {
                SnackbarUtil.showSnackbar(requireActivity(),getString(R.string.Requestdenied), Color.RED,Color.BLACK);

            }
        }
    }

    /**
     * Writes two separate login flags to two different preference files; logout sets both to
     * false.
     */
    private void setLoginStatus(boolean isLoggedIn1, boolean isLoggedIn2) {
        SharedPreferences prefs1 = requireContext().getSharedPreferences("app_prefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putBoolean("is_logged_in1", isLoggedIn1);
        editor1.apply(); // Save changes asynchronously

        SharedPreferences prefs2 = requireContext().getSharedPreferences("app_prefs2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        editor2.putBoolean("is_logged_in2", isLoggedIn2);
        editor2.apply(); // Save changes asynchronously
    }



    /**
     * Returns when detached. Each call adds new lines and labels to cardLayout; nothing here
     * removes earlier ones.
     */
    public void refreshContent() {
        if (!isAdded()) return; // Check if the fragment is attached to an activity

            if (myCardView != null) {
                // The card starts 2000 px above its place, raised and tilted 45 degrees on X. With
                // AccelerateInterpolator(1.5) progress is t cubed, so halfway through the 500 ms
                // only 0.125 of the drop is done and the card sits at -1750 px.
                myCardView.setTranslationY(-2000f);
                myCardView.setTranslationZ(100f);
                myCardView.setRotationX(45f);
                myCardView.setVisibility(View.VISIBLE);

                myCardView.animate()
                        .translationY(0f)
                        .rotationX(0f)
                        .setDuration(500)
                        .setInterpolator(new AccelerateInterpolator(1.5f))
                        .withEndAction(() -> {
                            // The shake and ripple run only when the drop completes, not when it
                            // is cancelled in onDestroyView.
                            shakeScreen(cc);
                            createImpactEffect(myCardView);
                        })
                        .start();
            }



        // Rows use fixed top offsets in dp: lines at 185 and 245, labels at 204 and 260 with a 25
        // dp start margin. Each value below uses the same top as its label with a 40 dp end
        // margin, so every label sits on one row with its value.
        createAdaptiveLine(185);

        createAdaptiveTextView(R.string.Volumeused, 204, 25, true);
        createAdaptiveLine( 245);

        createAdaptiveTextView(R.string.Remainingtime, 260, 25, true);



            createRightAlignedText( getString(R.string.volume), 204 , 40);



        // With day = 12 the value text is "12 " followed by the dayy string.
        createRightAlignedText( day +" "+getString( R.string.dayy), 260, 40);


}

    /**
     * Adds a full-width 1 dp white rule, inset 20 dp on each side, whose vertical place comes from
     * the top constraint margin. The int dpToPx truncates, so at a density of 1.5 the rule is 1 px
     * tall.
     */
    private void createAdaptiveLine( int marginTopDp) {
        View line = new View(getContext());
        line.setId(View.generateViewId());

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, dpToPx(1)
        );

        // Adding horizontal margins manually
        int marginHorizontal = dpToPx(20); // 20dp margin on left and right
        params.setMargins(marginHorizontal, 0, marginHorizontal, 0);

        line.setLayoutParams(params);

        line.setBackgroundColor(Color.WHITE);
        cardLayout.addView(line);

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloned after addView so the set includes the new line; applyTo then rewrites cardLayout's
        // constraints.
        constraintSet.clone(cardLayout);
        constraintSet.connect(line.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(line.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(line.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(marginTopDp)); // Use top margin
        constraintSet.applyTo(cardLayout);
    }

    /**
     * Adds a single-line white label that auto-sizes between 12 and 20 sp in 1 sp steps and ends
     * with an ellipsis when it does not fit. It is pinned by start and top constraints to
     * cardLayout.
     */
    private void createAdaptiveTextView(int textResId, int marginTopDp, int marginLeftDp, boolean isBold) {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        textView.setText(textResId);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);



        // Auto-size TextView to fit the width
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform auto-size call exists from API 26; older versions go through
            // TextViewCompat.
            textView.setAutoSizeTextTypeUniformWithConfiguration(12, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 12, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // Prevent multi-line text wrapping
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        // The same top margin is also given to the constraint below, and applyTo sets the margins
        // from the constraint set.
        params.setMargins(dpToPx(marginLeftDp), dpToPx(marginTopDp), 0, 0);
        textView.setLayoutParams(params);

        cardLayout.addView(textView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cardLayout);
        constraintSet.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(marginTopDp));
        constraintSet.applyTo(cardLayout);
    }


    /**
     * Adds a bold value in the def colour, pinned by end and top constraints, that auto-sizes
     * between 10 and 16 sp and stays on one line with an ellipsis.
     */
    private void createRightAlignedText(String text, int marginTopDp, int marginRightDp) {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.def));
        textView.setTypeface(null, Typeface.BOLD);

        // Align fully to the right
        textView.setGravity(Gravity.END);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        // Auto-size TextView to fit content properly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 10, 16, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // Prevent text from wrapping on multiple lines
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Set layout parameters
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, dpToPx(marginTopDp), dpToPx(marginRightDp), dpToPx(16)); // Move left with marginRightDp
        textView.setLayoutParams(params);

        cardLayout.addView(textView);

        // Align the TextView to the right
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cardLayout);
        constraintSet.connect(textView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dpToPx(marginRightDp));
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(marginTopDp));
        constraintSet.applyTo(cardLayout);
        // The renew button replaces buttons_container only when the text is exactly "2 day"; any
        // other text leaves both unchanged.
        if ("2 day".equals(text)) {
            buttons_container.setVisibility(View.GONE);
            btn_renew.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Six key values run over 500 ms with DecelerateInterpolator applied to each animator, so the
     * early swings pass fastest: the first keyframe, at fraction 0.2, is reached when 1-(1-t)² =
     * 0.2, at t ≈ 0.106, about 53 ms in.
     */
    private void shakeScreen(View view) {
        ObjectAnimator rotationShaker = ObjectAnimator.ofFloat(view, "rotation", 0, 2, -2, 1, -1, 0);
        ObjectAnimator shiftShaker = ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 10, -10, 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(rotationShaker, shiftShaker);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Adds a temporary overlay that fills the card's parent, grows from 0 to 3 times its size
     * while fading from 0.6 to 0 over 400 ms, and is then removed. At the same time the card's
     * elevation peaks at 40 and settles at 8, and the card's height is fixed at 300 dp.
     */
    private void createImpactEffect(CardView cardView) {
        // Initialize the ripple effect on the cardView
        View rippleView = new View(requireContext());

        // Set the background resource to anim.xml (ripple animation)
        rippleView.setBackgroundResource(R.drawable.anim);

        // Add the rippleView directly to the cardView's parent
        ViewGroup parent = (ViewGroup) cardView.getParent();
        parent.addView(rippleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Animation for scale (rippleX, rippleY) and alpha
        ObjectAnimator growAnimX = ObjectAnimator.ofFloat(rippleView, "scaleX", 0.0f, 3.0f);
        ObjectAnimator growAnimY = ObjectAnimator.ofFloat(rippleView, "scaleY", 0.0f, 3.0f);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rippleView, "alpha", 0.6f, 0.0f);

        AnimatorSet rippleSet = new AnimatorSet();
        rippleSet.playTogether(growAnimX, growAnimY, fadeOut);
        rippleSet.setDuration(400);

        rippleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent is looked up again when the animation ends, so the removal uses
                // wherever the overlay is attached at that moment.
                ViewGroup parent = (ViewGroup) rippleView.getParent();
                parent.removeView(rippleView);
            }
        });

        rippleSet.start();

        // Animate elevation of the card
        ValueAnimator elevationAnimator = ValueAnimator.ofFloat(cardView.getCardElevation(), 40f, 8f);
        elevationAnimator.setDuration(600);
        elevationAnimator.addUpdateListener(animation -> {
            float elevation = (float) animation.getAnimatedValue();
            cardView.setCardElevation(elevation);
        });
        elevationAnimator.start();

        // Set the fixed height for the cardView (changing the height without affecting width)
        ViewGroup.LayoutParams params = myCardView.getLayoutParams();
        // This changes myCardView, which is the card refreshContent passes in as cardView.
        params.height = dpToPx(300); // Fixed height of 300dp
        myCardView.setLayoutParams(params); // Apply the layout changes
    }

    /**
     * Casting to int truncates: at a density of 2.625, dpToPx(20) gives 52, not 52.5.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this cancel, the infinite hue animation would keep updating the drawable after
        // the view is gone.
        hueAnimator.cancel();
        // A card still dropping would end in createImpactEffect, which needs the fragment.
        myCardView.animate().cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closed here rather than in onDestroyView, matching the fragment-level lifetime of
        // databaseHelper.
        databaseHelper.close();


    }



}
