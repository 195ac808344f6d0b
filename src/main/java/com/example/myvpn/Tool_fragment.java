/*
 * Shows a full-screen dialog of tool cards for the VPN app: settings, sharing, a community
 * channel, support, power saving, and a referral or invitation-code area. Tapping the settings
 * card fades the main cards out and fades a settings panel in. The status field records which of
 * the two views is showing, so the close icon knows whether to go back or dismiss. Most settings
 * rows read a tier string from an activity-scoped view model at click time: the two paid tiers
 * open the real dialog and every other value opens an upgrade prompt. The support, bug-report and
 * referral parts instead depend on a boolean read once from preferences, and the feature dialogs
 * save their choices in several separate preference files.
 */
package com.example.myvpn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import dev.dev7.lib.v2ray.V2rayController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A DialogFragment, so it is shown with show() on a fragment manager. onStart stretches its window
 * to fill the screen, and dismiss() closes the whole tool screen, including when a child dialog
 * calls it.
 */
public class Tool_fragment extends DialogFragment {
    private CardView settingsPanel;
    private LinearLayout cardView_setting, cardView_share, cardView_telegram, cardView_support;
    LinearLayout power, invitationCodeCard;
    TextView textpower;
    FrameLayout referralCard;
    private ImageView imageView_close;
    /**
     * 0 means the main cards are visible and 1 means the settings panel is visible. The
     * settings-card listener sets it to 1, and the close-icon listener reads it and resets it to
     * 0.
     */
    public int status = 0;
    private TextView settings_text;

    public float dpheight ;
    private static final String TAG = "My_Vpn";
    private SharedPreferences prefs;
    /**
     * Refilled from the "blocked_apps" string set each time the view is created. The stored set is
     * unordered, so the list order carries no meaning.
     */
    private List<String> blockedApps = new ArrayList<>();

    /**
     * Assigned near the end of onCreateView, after the click listeners that use it are registered.
     * Those listeners only read the field when clicked, and no click can arrive before
     * onCreateView returns, so they always see it set.
     */
    private SharedViewModel viewModel;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tool, container, false);
        // The same "vpn_prefs" file is read again for the power-saving switch at the end of this
        // method and is written by the battery dialog.
        prefs = requireContext().getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE);
        // Clearing first means a second onCreateView on the same fragment instance replaces the
        // list instead of appending duplicate entries.
        blockedApps.clear();
        blockedApps.addAll(prefs.getStringSet("blocked_apps", new HashSet<>()));
        Log.d(TAG, "Loaded blocked apps from SharedPreferences: " + blockedApps.toString());

        SharedPreferences cleanVersion= requireContext().getSharedPreferences("ok", Context.MODE_PRIVATE);



        // Read once here and captured by the support, bug and close listeners. A later change to
        // the stored flag has no effect until the view is created again.
        boolean isClean = cleanVersion.getBoolean("myFlag", false); // مقدار پیش‌فرض false است؛



        TextView invitationCodeText = root.findViewById(R.id.text_server_number);


        settings_text = root.findViewById(R.id.textView10);
        // Starts hidden. Only the settings-card listener shows it, and the close-icon listener
        // hides it again.
        settings_text.setVisibility(View.GONE);




        cardView_setting = root.findViewById(R.id.cardView_setting);
        cardView_share = root.findViewById(R.id.cardView_share);
        cardView_telegram = root.findViewById(R.id.cardView_telegram);
        cardView_support = root.findViewById(R.id.cardview_support);
        settingsPanel = root.findViewById(R.id.setting1);
        power=root.findViewById(R.id.power);
        invitationCodeCard=root.findViewById(R.id.card_server_data);
        referralCard = root.findViewById(R.id.frameLayout3);


        SharedPreferences userIdPrefs = requireContext().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
        // May be null when no id was stored. The referral click then does nothing, while the
        // invitation text below still concatenates whatever value this holds.
        String userId = userIdPrefs.getString("user_id", null);

            // The listener is attached even when the card is hidden. It opens the rewards dialog
            // only when a user id was found at view creation.
            referralCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId != null) {
                        ReferralRewardsDialog.showRewardsDialogWithApi(requireActivity());
                    }
                }
            });



        textpower=root.findViewById(R.id.textpower);







        cardView_telegram.setOnClickListener(v-> openTelegramGroup());


        cardView_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is set, this opens a mail draft filled with the stored user's
                // data. Otherwise it shows the sign-up offers sheet together with a snackbar
                // asking the user to sign up or log in.
                if (isClean){
                    openGmailWithUserData(requireActivity());
                }else {
                    incomingoffers incomingoffers = new incomingoffers();
                    incomingoffers.show(requireActivity().getSupportFragmentManager(), "ItemListDialogFragment");
                    SnackbarUtil.showSnackbar(requireActivity(), getString(R.string.pleasesignuporlogintoyouraccount), Color.GREEN, Color.BLACK);
                }

            }
        });

        cardView_share.setOnClickListener(v-> shareAppTelegramBot());

        // Switches to the settings view. hideViewWithAnimation skips views that are already GONE,
        // so the referral and invitation cards stay hidden when the flag made them GONE. The
        // settings title and panel fade in.
        cardView_setting.setOnClickListener(v -> {
            // مخفی کردن LinearLayoutها با انیمیشن
            hideViewWithAnimation(cardView_support);
            hideViewWithAnimation(cardView_setting);
            hideViewWithAnimation(cardView_share);
            hideViewWithAnimation(cardView_telegram);
            hideViewWithAnimation(power);
            hideViewWithAnimation(invitationCodeCard);
            hideViewWithAnimation(referralCard);



            // نمایش CardView1 با انیمیشن
            showViewWithAnimation(settingsPanel);
            showViewWithAnimation(settings_text);




            // imageView_close is looked up after this listener is registered. That is still fine
            // because the listener only runs on a later click. The arrow icon signals that the
            // next close tap goes back rather than dismissing.
            imageView_close.setImageResource(R.drawable.arrows);


            // بروزرسانی وضعیت
            status = 1;
        });

        // The same icon serves as both the dismiss button and the back button. Its image and
        // behaviour follow status.
        imageView_close = root.findViewById(R.id.imageView_close);

        // With status 0 the tap dismisses the whole fragment. With status 1 it reverses the
        // settings transition: the panel and title fade out and the main cards fade back in.
        imageView_close.setOnClickListener(v -> {
            if (status == 0) {
                dismiss();
                return;
            }

            // مخفی کردن CardView1 و settings_text با انیمیشن
            hideViewWithAnimation(settingsPanel);
            hideViewWithAnimation(settings_text);


            // نمایش LinearLayoutها با انیمیشن
            showViewWithAnimation(cardView_setting);
            showViewWithAnimation(cardView_share);
            showViewWithAnimation(cardView_support);
            showViewWithAnimation(cardView_telegram);
            showViewWithAnimation(power);
            // Mirrors the visibility rule used at view creation. The invitation and referral cards
            // come back only when the flag is set, and they are forced to GONE otherwise.
            if (isClean){
                showViewWithAnimation(referralCard);
                showViewWithAnimation(invitationCodeCard);
            }else {
                invitationCodeCard.setVisibility(View.GONE);
                referralCard.setVisibility(View.GONE);
            }


            // تغییر تصویر imageView_close
            imageView_close.setImageResource(R.drawable.close);

            // بازنشانی وضعیت
            status = 0;
        });







        // Rows inside the settings panel. Kill switch, power, VPN sharing and tunnel are
        // tier-gated through the view model. Bug report is gated by the flag, and privacy and
        // language are always available.
        LinearLayout tun = root.findViewById(R.id.tun);
        LinearLayout bug = root.findViewById(R.id.bug);
        LinearLayout languages = root.findViewById(R.id.languages);
        LinearLayout version = root.findViewById(R.id.version);
        LinearLayout share_vpn = root.findViewById(R.id.share_vpn);
        LinearLayout privacy = root.findViewById(R.id.privacy);
        LinearLayout kill = root.findViewById(R.id.kill);


        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPrivacyDialog(requireActivity());

            }
        });

        kill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current LiveData value decides the branch on this click only, so a later
                // text change opens nothing. If no value has been set yet, the click does nothing.
                // The power, share and tunnel cards below do the same.
                String text = viewModel.getText().getValue();
                if (text == null) return;
                    // Equality is against the localized strings for the two paid tiers. The view
                    // model therefore has to hold text from those same string resources, or even a
                    // paid user gets the upgrade prompt.
                    if (getString(R.string.Personal).equals(text) || getString(R.string.premium).equals(text)) {

                        showKillSwitchDialog(requireActivity());

                    } else {
                        showTunnelDialog(getString(R.string.kill_switch_feature_2),getString(R.string.kill_switch_description));
                    }

            }
        });

        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = viewModel.getText().getValue();
                if (text == null) return;
                    if (getString(R.string.Personal).equals(text) || getString(R.string.premium).equals(text)) {
                        // Paid tiers get the switch dialog that saves the power-saving setting and
                        // repaints the power card.
                        showVpnBatteryDialog();

                    } else {
                        showTunnelDialog(getString(R.string.Reducing),getString(R.string.VPNapps));
                    }
            }
        });


        share_vpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = viewModel.getText().getValue();
                if (text == null) return;
                    if (getString(R.string.Personal).equals(text) || getString(R.string.premium).equals(text)) {
                        // Opens the separate sharing dialog fragment. Every other tier value gets
                        // the upgrade prompt with the sharing title and text.
                        showShareVpnDialog();
                    } else {
                        showTunnelDialog(getString(R.string.VPNsharing),getString(R.string.vpnshare));
                    }

            }



        });

        bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Gated by the flag read at view creation, not by the tier. Without the flag the
                // user gets the sign-up offer sheet and a snackbar, exactly as on the support
                // card.
                if (isClean){
                    showBugReportDialog();
                }else {
                    incomingoffers incomingoffers = new incomingoffers();
                    incomingoffers.show(requireActivity().getSupportFragmentManager(), "ItemListDialogFragment");
                    SnackbarUtil.showSnackbar(requireActivity(), getString(R.string.pleasesignuporlogintoyouraccount), Color.GREEN, Color.BLACK);
                }
            }
        });

        languages.setOnClickListener(v -> {

            // No gating: any user can open the language picker.
            showLanguageDialog();

        });

        tun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = viewModel.getText().getValue();
                if (text == null) return;
                    if (getString(R.string.Personal).equals(text) || getString(R.string.premium).equals(text)) {
                        // Paid tiers pick apps to bypass the tunnel. Each choice is saved per
                        // package in the "vpn_bypass" preference file.
                        showBypassDialog(requireContext());
                    } else {
                        showTunnelDialog(getString(R.string.tunt),getString(R.string.tuntt));
                    }

            }
        });


        if (isClean) {
            invitationCodeCard.setVisibility(View.VISIBLE);
            referralCard.setVisibility(View.VISIBLE);

            // For example, if the prefix string is "Code:" and userId is "42", originalText is
            // "Code: 42" (8 characters) and prefixLength is 5. The span below then colors indices
            // 5 to 8, that is " 42".
            String originalText = getString(R.string.my_invitation_code)+" "+userId;


// تبدیل به SpannableString
            SpannableString spannable = new SpannableString(originalText);

// محاسبه موقعیت شروع متن بعد از "کد معرفی من:"
            int prefixLength = getString(R.string.my_invitation_code).length();

// بررسی اینکه آیا متن بعد از "کد معرفی من:" وجود دارد یا خیر
            if (originalText.length() > prefixLength) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge. The text is set once and never edited, so only the colored range
                // matters.
                spannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(requireContext(),R.color.def)),
                        prefixLength,       // شروع از موقعیتی که متن بعد از "کد معرفی من:" شروع می‌شود
                        originalText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

// تنظیم متن در TextView
            invitationCodeText.setText(spannable);
            // The shadow has a 4 px blur radius and is offset 3 px right and 3 px down, in black.
            invitationCodeText.setShadowLayer(4f, 3f, 3f, ContextCompat.getColor(requireContext(),R.color.black));

// تنظیم OnClickListener برای کپی کردن متن
            invitationCodeText.setOnClickListener(v -> {
                // استخراج فقط شماره پس از "کد معرفی من:"
                String numberToCopy = originalText.substring(getString(R.string.my_invitation_code).length());

                // کپی کردن شماره به کلیپ‌بورد
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is only a description shown by some clipboard UIs. The pasted content
                // is numberToCopy.
                ClipData clip = ClipData.newPlainText("Copied Number", numberToCopy);
                clipboard.setPrimaryClip(clip);

                // نمایش پیغام موفقیت‌آمیز بودن کپی
                SnackbarUtil.showSnackbar(requireActivity(), getString(R.string.copy) + numberToCopy, Color.WHITE, Color.BLACK);

                // Dismisses the whole tool dialog after copying, not just a sub-view.
                dismiss();
            });







        } else {
            // Users without the flag never see the invitation or referral cards, and the
            // close-icon listener keeps them GONE as well.
            invitationCodeCard.setVisibility(View.GONE);
            referralCard.setVisibility(View.GONE);
        }



        // Scoped to the activity, so this fragment shares the instance and its LiveData with any
        // other component that uses the same activity. Observing with the view lifecycle owner
        // stops delivery once this view is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // Only forces the power card to its off look for non-paid tiers and never turns it
                // on. For paid tiers the card keeps the look chosen from the saved switch state
                // below. The observer fires with the current value as soon as the view starts, if
                // one is set.
                if (!text.equals(getString(R.string.Personal)) && !text.equals(getString(R.string.premium))){
                    power.setBackgroundResource(R.drawable.custom_bg_rounded4);
                    textpower.setText(getText(R.string.power_off));
                    textpower.setTextColor(Color.RED);
                }

            }
        });


        // This reads the same file and key that the power-saving switch dialog writes. The power
        // card therefore opens showing the last saved choice, and a non-paid tier value delivered
        // by the observer repaints it as off.
        SharedPreferences vpnPrefs = requireContext().getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE);
        boolean isVpnEnabled = vpnPrefs.getBoolean("vpn_switch_enabled", false);

        if (isVpnEnabled) {
            on();
        } else {
            off();
        }
        return root;
    }

    /**
     * Shows the privacy notice dialog. It returns early for a null, finishing or destroyed
     * activity, and logs and swallows any exception, so the call never throws to the click
     * handler.
     */
    @SuppressLint("ResourceAsColor")
    public void showPrivacyDialog(Activity activity) {
        // Explicit null check
        if (activity == null) {
            return;
        }

        // Additional safety checks
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.privacy, null);

            // Check if layout was inflated successfully
            if (dialogView == null) {
                android.util.Log.e("PrivacyDialog", "Failed to inflate privacy layout");
                return;
            }

            // Not cancelable, so back and outside taps do nothing. Only the close button inside
            // the layout dismisses it, and if that view is missing from the layout the dialog
            // cannot be closed by the user.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
            builder.setView(dialogView);
            AlertDialog dialog = builder.setCancelable(false).create();

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // The window settings are applied before show(). The dim amount of 0.7 darkens the
                // content behind the dialog strongly.
                window.getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.7f);
            }

            ImageView closeButton = dialogView.findViewById(R.id.privacy_close);
            Button viewFullButton = dialogView.findViewById(R.id.privacy_view_full);

            // Null checks for views
            if (closeButton != null) {
                closeButton.setOnClickListener(v -> {
                    // Check if dialog is still valid before dismissing
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
            }

            if (viewFullButton != null) {
                viewFullButton.setOnClickListener(v -> {
                    try {
                        // Safe way to open URL
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-support.example/privacy/"));
                        // resolveActivity returns null when nothing can handle the view intent.
                        // The toast then replaces the ActivityNotFoundException that startActivity
                        // would throw.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            // Handle case where no browser is available
                            Toast.makeText(activity, "No browser found to open privacy policy", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        android.util.Log.e("PrivacyDialog", "Error opening privacy URL: " + e.getMessage());
                        Toast.makeText(activity, "Error opening privacy policy", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Final check before showing dialog
            if (!activity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {
            android.util.Log.e("PrivacyDialog", "Error showing privacy dialog: " + e.getMessage(), e);
        }
    }



    /**
     * Shows the kill switch dialog. The switch is bound to "kill_switch_enabled" in the
     * "vpn_settings" file, and each change is saved, broadcast and shown in the status views.
     */
    public void showKillSwitchDialog(Activity activity) {
        // Explicit null check
        if (activity == null) {
            return;
        }

        // Additional safety checks
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.kill_switch, null);

            // Check if layout was inflated successfully
            if (dialogView == null) {
                Log.e("KillSwitchDialog", "Failed to inflate kill switch layout");
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
            builder.setView(dialogView);
            AlertDialog dialog = builder.setCancelable(true).create();

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // Find all views with null checks
            ImageView closeButton = dialogView.findViewById(R.id.kill_switch_close);
            Switch killSwitchToggle = dialogView.findViewById(R.id.kill_switch_toggle);
            TextView statusText = dialogView.findViewById(R.id.kill_switch_status_text);
            TextView statusDesc = dialogView.findViewById(R.id.kill_switch_status_desc);
            ImageView statusIcon = dialogView.findViewById(R.id.kill_switch_status_icon);
            Button doneButton = dialogView.findViewById(R.id.kill_switch_done);

            // A separate preference file from "vpn_prefs". Kill switch state is read and written
            // only here.
            SharedPreferences killSwitchPrefs = activity.getSharedPreferences("vpn_settings", Activity.MODE_PRIVATE);
            boolean isEnabled = killSwitchPrefs.getBoolean("kill_switch_enabled", false);

            // Safe initial setup
            if (killSwitchToggle != null) {
                // The checked state is set before the listener below is attached. Showing the
                // saved state therefore does not save it again, broadcast it or stop the VPN.
                killSwitchToggle.setChecked(isEnabled);
                updateKillSwitchStatus(activity, statusText, statusDesc, statusIcon, isEnabled);
            }

            // Close button
            if (closeButton != null) {
                closeButton.setOnClickListener(v -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
            }

            // Kill Switch Toggle Logic
            if (killSwitchToggle != null) {
                killSwitchToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        // The old value is read before the write. It lets the code below tell an
                        // on-to-off change apart from any other, and only that change stops the
                        // running V2Ray connection.
                        boolean wasEnabled = killSwitchPrefs.getBoolean("kill_switch_enabled", false);
                        SharedPreferences.Editor editor = killSwitchPrefs.edit();
                        editor.putBoolean("kill_switch_enabled", isChecked);
                        // apply() writes asynchronously. The in-memory preferences already hold
                        // the new value when the broadcast goes out on the next line.
                        editor.apply();

                        updateKillSwitchStatus(activity, statusText, statusDesc, statusIcon, isChecked);

                        // An implicit broadcast that carries the new state in the
                        // "kill_switch_enabled" extra, for whichever receivers register for this
                        // action.
                        Intent killSwitchIntent = new Intent("dev.dev7.lib.v2ray.KILL_SWITCH_CHANGED");
                        killSwitchIntent.putExtra("kill_switch_enabled", isChecked);
                        activity.sendBroadcast(killSwitchIntent);

                        if (wasEnabled && !isChecked) {
                            V2rayController.stopV2ray(requireContext());
                        }

                        // The enabled and disabled messages come from string resources. The
                        // disabled one also has an English sentence appended to it.
                        String message = isChecked ?
                                activity.getString(R.string.kill_switch_enabled_message) :
                                activity.getString(R.string.kill_switch_disabled_message) + ". VPN disconnected, traffic is now allowed.";
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("KillSwitchDialog", "Error toggling kill switch: " + e.getMessage());
                        // Revert the switch state on error
                        killSwitchToggle.setChecked(!isChecked);
                    }
                });
            }

            // Done button
            if (doneButton != null) {
                doneButton.setOnClickListener(v -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
            }

            // Final check before showing dialog
            if (!activity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {
            Log.e("KillSwitchDialog", "Error showing kill switch dialog: " + e.getMessage());
        }
    }


    /**
     * Fills the three status views for the given state. Each view is null-checked on its own, so a
     * layout missing one of them still updates the rest.
     */
    private void updateKillSwitchStatus(Activity activity, TextView statusText, TextView statusDesc, ImageView statusIcon, boolean isEnabled) {
        try {
            if (isEnabled) {
                if (statusText != null) {
                    statusText.setText(activity.getString(R.string.kill_switch_status_on));
                }
                if (statusDesc != null) {
                    statusDesc.setText(activity.getString(R.string.kill_switch_status_desc_on));
                }
                if (statusIcon != null) {
                    statusIcon.setImageResource(R.drawable.ic_shield_on);
                    statusIcon.setColorFilter(ContextCompat.getColor(activity, R.color.status_active));
                }
            } else {
                if (statusText != null) {
                    statusText.setText(activity.getString(R.string.kill_switch_status_off));
                }
                if (statusDesc != null) {
                    statusDesc.setText(activity.getString(R.string.kill_switch_status_desc_off));
                }
                if (statusIcon != null) {
                    statusIcon.setImageResource(R.drawable.ic_shield_off);
                    statusIcon.setColorFilter(ContextCompat.getColor(activity, R.color.status_inactive));
                }
            }
        } catch (Exception e) {
            Log.e("KillSwitchDialog", "Error updating status UI: " + e.getMessage());
        }
    }

    /**
     * Builds an app picker in code: a search field over a fixed-height list of installed apps.
     * Each checkbox saves a boolean under the app's package name in "vpn_bypass", and the list is
     * filled by a background load after the dialog is already showing.
     */
    @SuppressLint({"Range", "NotifyDataSetChanged"})
    public void showBypassDialog(Context context) {
        SharedPreferences sp = context.getSharedPreferences("vpn_bypass", Context.MODE_PRIVATE);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp values are converted to pixels with the screen density. At density 2, pad is 24
        // px and icSize is 72 px.
        int pad = (int)(density * 12);
        int icSize = (int)(density * 36);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(pad, pad, pad, pad);

        EditText search = new EditText(context);
        search.setHint(context.getString(R.string.search));
        search.setHintTextColor(Color.LTGRAY);
        search.setTextColor(Color.WHITE);
        search.setSingleLine(true);
        container.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        // A fixed height of 420 dp (840 px at density 2) keeps the dialog from growing with the
        // list.
        container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(420 * density)));

        // an installed app shown in the bypass list
        class AppInfo {
            String packageName;
            String name;
            Drawable icon;

            AppInfo(String packageName, String name, Drawable icon) {
                this.packageName = packageName;
                this.name = name;
                this.icon = icon;
            }
        }

        // allApps holds everything loaded and filteredApps is what the adapter shows. Both are
        // changed only on the main thread, by the text watcher and by the runnable posted after
        // loading.
        List<AppInfo> allApps = new ArrayList<>();
        List<AppInfo> filteredApps = new ArrayList<>();

        BaseAdapter adapter = new BaseAdapter() {
            @Override public int getCount() { return filteredApps.size(); }
            @Override public Object getItem(int i) { return filteredApps.get(i); }
            @Override public long getItemId(int i) { return i; }
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override public View getView(int i, View v, ViewGroup p) {
                // Standard row recycling. A new row is built only when the list passes no view to
                // reuse, and its child views are kept in a ViewHolder stored as the row's tag.
                ViewHolder vh;
                if (v == null) {
                    LinearLayout row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(pad, pad, pad, pad);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    ImageView ic = new ImageView(context);
                    row.addView(ic, new LinearLayout.LayoutParams(icSize, icSize));
                    TextView name = new TextView(context);
                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    name.setTextSize(15);
                    name.setTextColor(Color.WHITE);
                    name.setPadding(pad, 0, pad, 0);
                    row.addView(name, nameParams);

                    CheckBox cb = new CheckBox(context);
                    int[][] states = new int[][]{
                            new int[]{ android.R.attr.state_checked },
                            new int[]{ -android.R.attr.state_checked }
                    };
                    // Tint colors for the checkbox: the first applies when checked and the second
                    // when unchecked, matching the order of the two state arrays above.
                    int[] colors = new int[]{ Color.parseColor("#E74306"), Color.LTGRAY };
                    CompoundButtonCompat.setButtonTintList(cb, new ColorStateList(states, colors));
                    row.addView(cb);

                    vh = new ViewHolder();
                    vh.ic = ic; vh.name = name; vh.cb = cb;
                    row.setTag(vh);
                    v = row;
                } else {
                    vh = (ViewHolder) v.getTag();
                }

                AppInfo app = filteredApps.get(i);
                vh.ic.setImageDrawable(app.icon);
                vh.name.setText(app.name);
                // The listener is cleared first because a recycled row still carries the previous
                // app's listener. Without this, setChecked would write the previous package's key
                // with this app's saved value.
                vh.cb.setOnCheckedChangeListener(null);
                vh.cb.setChecked(sp.getBoolean(app.packageName, false));
                // Each check change immediately saves a boolean for this package. A missing key
                // reads as false, so apps never touched show as unchecked.
                vh.cb.setOnCheckedChangeListener((buttonView, isChecked) -> sp.edit().putBoolean(app.packageName, isChecked).apply());
                // The lambda needs an effectively final reference, but vh is assigned in two
                // branches.
                ViewHolder holder = vh;
                // Tapping anywhere on the row toggles the checkbox, which runs the listener above
                // and saves the new value.
                v.setOnClickListener(x -> holder.cb.toggle());

                return v;
            }
            class ViewHolder {
                ImageView ic;
                TextView name;
                CheckBox cb;
            }
        };
        listView.setAdapter(adapter);

        // handle search
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {
                // A case-insensitive substring match on label or package name. For example, "MAP"
                // becomes "map" and matches both "Maps" and "com.sample.mapper". An empty query
                // shows every loaded app again.
                String q = s.toString().toLowerCase(Locale.ROOT);
                filteredApps.clear();
                if (q.isEmpty()) {
                    filteredApps.addAll(allApps);
                } else {
                    for (AppInfo app : allApps) {
                        if (app.name.toLowerCase(Locale.ROOT).contains(q)
                                || app.packageName.toLowerCase(Locale.ROOT).contains(q)) {
                            filteredApps.add(app);
                        }
                    }
                }
                // The refresh is posted to the list's message queue, so it runs after the current
                // text-change callback returns.
                listView.post(adapter::notifyDataSetChanged);
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // show() both creates and displays the dialog and returns it. The OK button closes this
        // picker and then also dismisses the tool fragment.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme)
                .setTitle(context.getString(R.string.Apps))
                .setView(container)
                .setPositiveButton(context.getString(R.string.ok), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    SnackbarUtil.showSnackbar(requireActivity(), getString(R.string.rut), Color.RED, Color.BLACK);
                    dismiss();
                })
                .show();

        // The window and button exist only after show(), which is why they are styled here and not
        // on the builder.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_bg_rounded4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);

        // load the non-system installed apps in the background; the executor's thread ends after
        // this one task
        ExecutorService appLoader = Executors.newSingleThreadExecutor();
        appLoader.execute(() -> {
            try {
                PackageManager pm = context.getPackageManager();
                List<ApplicationInfo> installed = pm.getInstalledApplications(0);
                List<AppInfo> loadedApps = new ArrayList<>();
                String myPkg = context.getPackageName();

                for (ApplicationInfo ai : installed) {
                    // Apps flagged as system apps and this app itself are left out of the list.
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                    if (ai.packageName.equals(myPkg)) continue;

                    String lbl = ai.loadLabel(pm).toString();
                    // When an app has an empty label, the last segment of its package name is used
                    // instead.
                    if (lbl == null || lbl.isEmpty()) lbl = getCleanPackageName(ai.packageName);
                    Drawable ic = ai.loadIcon(pm);
                    if (ic == null) ic = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);

                    loadedApps.add(new AppInfo(ai.packageName, lbl, ic));
                }

                // The lists are replaced on the main thread, because the adapter and the text
                // watcher read them there. The filter resets to the full list, so any search typed
                // before loading finished is ignored until the text changes again.
                new Handler(Looper.getMainLooper()).post(() -> {
                    allApps.clear();
                    allApps.addAll(loadedApps);
                    filteredApps.clear();
                    filteredApps.addAll(loadedApps);
                    adapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                Log.e("BypassDialog", "Error loading apps", e);
            }
        });
        // shutdown() lets the task already submitted run to the end and only refuses new tasks, so
        // it does not cut the load short.
        appLoader.shutdown();
    }


    /**
     * Opens the VPN sharing dialog fragment with an empty argument bundle.
     */
    public void showShareVpnDialog() {

        ShareVpnDialogFragment dialogFragment = new ShareVpnDialogFragment();
        Bundle args = new Bundle();

        dialogFragment.setArguments(args);
        dialogFragment.show(requireActivity().getSupportFragmentManager(), "ShareVpnDialogFragment");

    }


    private static boolean isValidAppName(String appName) {
        if (appName == null || appName.isEmpty()) return false;

        // فیلتر کردن پسوندهای فایل‌ها یا مسیرهای سیستم
        if (appName.matches(".*(res/|\\.xml|\\.ttf|Drag|space|VR|Choose|150).*")) {
            return false;
        }

        // حذف مواردی که فقط شامل اعداد هستند
        if (appName.matches("\\d+")) {
            return false;
        }

        return appName.matches("[a-zA-Z0-9\\s\\p{L}]+"); // اجازه دادن به حروف، اعداد و فاصله‌ها
    }
    /**
     * Returns the text after the last dot, for example "org.sample.notes" gives "notes". A name
     * with no dot is returned whole.
     */
    private static String getCleanPackageName(String packageName) {
        String[] parts = packageName.split("\\.");
        return parts[parts.length - 1]; // آخرین قسمت پکیج به عنوان نام برنامه
    }


    /**
     * نمایش Dialog تونل و تنظیمات
     */
    @SuppressLint("ResourceAsColor")
    private void showTunnelDialog(String title, String description) {
        // This is the upgrade prompt for tiers without the feature. title and description fill the
        // two notice lines. Upgrade opens upgrade_account and closes the prompt.
        Dialog tunnelDialog = new Dialog(requireContext());
        tunnelDialog.setContentView(R.layout.dialog_tunnel_settings);
        tunnelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tunnelDialog.setCancelable(true);




        TextView notice=tunnelDialog.findViewById(R.id.textView_notice);
        TextView notice2=tunnelDialog.findViewById(R.id.textView_notice2);
        LottieAnimationView anim=tunnelDialog.findViewById(R.id.anim_for_notice);
        anim.setAnimation(R.raw.anim_for_notif_premium);
        anim.playAnimation();

        Button btn_close = tunnelDialog.findViewById(R.id.button5);
        Button btn_upgrade=tunnelDialog.findViewById(R.id.button3);

        notice.setText(title);
        notice2.setText(description);
        anim.setAnimation(R.raw.anim_for_notif_premium);
        anim.playAnimation();

        btn_upgrade.setOnClickListener(v -> {
            // Opens the upgrade screen and then closes the prompt. The tool fragment itself stays
            // open.
            Intent premium_purchase = new Intent(requireContext(), upgrade_account.class);
            startActivity(premium_purchase);
            tunnelDialog.dismiss();

        });

        btn_close.setOnClickListener(v -> {
            tunnelDialog.dismiss();
        });
        tunnelDialog.show();
    }


    /**
     * Shows the power-saving switch dialog. The switch mirrors "vpn_switch_enabled" in
     * "vpn_prefs", and each toggle saves the value and repaints the power card on the main screen
     * through on() or off().
     */
    @SuppressLint("MissingInflatedId")
    private void showVpnBatteryDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium_battery);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(true);
        LinearLayout linearLayout = dialog.findViewById(R.id.l);
        linearLayout.setBackgroundResource(R.drawable.custom_bg_rounded2);

        GradientAnimator.startAnimation(requireActivity(), linearLayout, 20f);
        if (getContext() == null) return;
        SwitchMaterial switchToggle = dialog.findViewById(R.id.switch_save_energy);
        Button btnClose = dialog.findViewById(R.id.btn_close);

// 1. اطمینان از حذف لیسنرهای قبلی
        switchToggle.setOnCheckedChangeListener(null);

// 2. خواندن وضعیت فعلی سوئیچ از SharedPreferences
        SharedPreferences vpnPrefs = requireContext().getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE);
        boolean isVpnEnabled = vpnPrefs.getBoolean("vpn_switch_enabled", false);

// 3. تنظیم وضعیت اولیه سوئیچ
        switchToggle.setChecked(isVpnEnabled);

// 4. تنظیم لیسنر برای تغییرات سوئیچ
        switchToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                Log.d("SwitchDebug", "Before: " + switchToggle.isChecked() + ", New: " + isChecked);

                // ذخیره وضعیت جدید در SharedPreferences
                requireContext().getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE).edit().putBoolean("vpn_switch_enabled", isChecked).apply();

                // به‌روزرسانی ظاهر دکمه power
                Log.d("bnmbnm", String.valueOf(isChecked));
                if (isChecked) {
                    on();
                } else {
                    off();
                }

                // تأیید وضعیت سوئیچ
                Log.d("SwitchDebug", "After save: " + String.valueOf(isChecked));
            } catch (Exception e) {
                Log.e("SwitchError", "Error: " + e.getMessage());
            }
        });


        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Paints the power card with its on background, the power_on text and a green text color.
     */
    private void on() {
        power.setBackgroundResource(R.drawable.custom_bg_rounded3);
        textpower.setText(getText(R.string.power_on));
        textpower.setTextColor(Color.GREEN);

    }

    /**
     * Gives the same off look that the tier observer applies for non-paid tiers: red text,
     * power_off text and the alternate background.
     */
    private void off() {
        power.setBackgroundResource(R.drawable.custom_bg_rounded4);
        textpower.setText(getText(R.string.power_off));
        textpower.setTextColor(Color.RED);

    }

    /**
     * Shows a picker of five languages. Choosing one saves the locale through LocaleHelper, then
     * finishes the activity and starts it again with its own intent so the new language takes
     * effect.
     */
    private void showLanguageDialog() {
        Dialog languageDialog = new Dialog(requireContext());
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.setCancelable(true);
        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // کانتینر اصلی
        LinearLayout mainLayout = new LinearLayout(requireContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));
        mainLayout.setBackground(createGlassBackground());
        mainLayout.setElevation(dpToPx(12));

        // عنوان
        TextView titleText = new TextView(requireContext());
        titleText.setText(R.string.choose_language);
        titleText.setTextSize(20);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 0, 0, dpToPx(16));
        mainLayout.addView(titleText);

        // لیست گزینه‌ها
        String[][] languages = {
                {"فارسی", "ایران", String.valueOf(R.drawable.iran)},
                {"العربية", "العراق", String.valueOf(R.drawable.flag)},
                {"English", "USA", String.valueOf(R.drawable.usa)},
                {"Русский", "Россия", String.valueOf(R.drawable.russia)},
                {"中文", "中国", String.valueOf(R.drawable.china)}
        };

        for (String[] language : languages) {
            // کارت هر گزینه
            CardView cardView = new CardView(requireContext());
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(70));
            cardParams.setMargins(0, dpToPx(12), 0, 0);
            cardView.setLayoutParams(cardParams);
            cardView.setRadius(dpToPx(16));
            cardView.setCardElevation(dpToPx(4));
            cardView.setUseCompatPadding(true);
            cardView.setClickable(true);
            cardView.setFocusable(true);
            cardView.setCardBackgroundColor(Color.parseColor("#1AFFFFFF"));

            // محتوای کارت
            LinearLayout itemLayout = new LinearLayout(requireContext());
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dpToPx(16), 0, dpToPx(16), 0);
            itemLayout.setBackgroundResource(R.drawable.ripple_effect);

            // پرچم
            ImageView flagView = new ImageView(requireContext());
            flagView.setImageResource(Integer.parseInt(language[2]));
            LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(
                    dpToPx(32),
                    dpToPx(32));
            flagView.setLayoutParams(flagParams);
            flagView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // متن
            TextView languageText = new TextView(requireContext());
            languageText.setText(language[0] + "  (" + language[1] + ")");
            languageText.setTextSize(16);
            languageText.setTypeface(null, Typeface.BOLD);
            languageText.setTextColor(Color.WHITE);
            languageText.setPadding(dpToPx(16), 0, 0, 0);

            itemLayout.addView(flagView);
            itemLayout.addView(languageText);
            cardView.addView(itemLayout);

            cardView.setOnClickListener(v -> {
                String langCode;
                // Maps the display name to a language code. All five names in the list above have
                // a case, so the default branch is never reached from this list.
                switch (language[0]) {
                    case "العربية":
                        langCode = "ar";
                        break;
                    case "Русский":
                        langCode = "ru";
                        break;
                    case "中文":
                        langCode = "zh";
                        break;
                    case "English":
                        langCode = "en";
                        break;
                    case "فارسی":
                        langCode = "fa";
                        break;
                    default:
                        langCode = "";
                        break;
                }
                LocaleHelper.setLocale(requireContext(), langCode);
                // The intent is read before finish() so the same activity can be started again
                // with its original extras.
                Intent restartIntent = requireActivity().getIntent();
                requireActivity().finish();
                startActivity(restartIntent);
            });
            mainLayout.addView(cardView);
        }

        languageDialog.setContentView(mainLayout);
        languageDialog.show();

        // انیمیشن ورود
        mainLayout.setScaleX(0.7f);
        mainLayout.setScaleY(0.7f);
        mainLayout.setAlpha(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mainLayout, "scaleX", 0.7f, 1.05f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(mainLayout, "scaleY", 0.7f, 1.05f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(mainLayout, "alpha", 0f, 1f).setDuration(300)
        );
        set.start();
    }

    private Drawable createGlassBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(24));
        background.setColor(Color.parseColor("#CC1E1E1E")); // شیشه‌ای
        return background;
    }


    /**
     * Shows a bug report form. On submit it posts the text with the latest stored user's email on
     * a background thread and closes at once, and empty input only shows a toast.
     */
    @SuppressLint("SetTextI18n")
    private void showBugReportDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // محاسبه عرض تا 90% صفحه
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The panel is 90% of the screen width, truncated to an int. A 1080 px wide screen gives
        // 972 px.
        int dialogWidth = (int) (screenWidth * 0.9);

        // root layout
        FrameLayout root = new FrameLayout(requireContext());
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        root.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));

        // container scrollable
        ScrollView scrollView = new ScrollView(requireContext());
        // Fill-viewport lets the content stretch to the scroll view's height when it is shorter.
        // The panel can still scroll when the keyboard shrinks the space.
        scrollView.setFillViewport(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Layout اصلی
        LinearLayout mainLayout = new LinearLayout(requireContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32));
        mainLayout.setBackground(createRoundedBackground());
        mainLayout.setElevation(dpToPx(12));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dialogWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mainLayout.setLayoutParams(layoutParams);

        TextView hintText = new TextView(requireContext());
        hintText.setText(R.string.if_the_bug_is_confirmed_a_1_month_free_subscription_will_be_activated); // متن هینت
        hintText.setTextSize(14);
        hintText.setTextColor(Color.parseColor("#A5FFB6")); // سبز روشن
        hintText.setTypeface(null, Typeface.ITALIC);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(dpToPx(12), 0, dpToPx(12), dpToPx(24));
        hintText.setAlpha(0.9f);
        hintText.setLineSpacing(1.1f, 1.1f); // تنظیم فاصله خطوط برای خوانایی بهتر
        mainLayout.addView(hintText);

        // عنوان ارسال گزارش
        TextView titleText = new TextView(requireContext());
        titleText.setText(R.string.submit_a_bug_report);
        titleText.setTextSize(24);
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 0, 0, dpToPx(24));
        titleText.setShadowLayer(dpToPx(4), dpToPx(2), dpToPx(2), Color.parseColor("#80000000"));
        mainLayout.addView(titleText);

        // EditText جهت ورود پیام
        EditText editText = new EditText(requireContext());
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(0, 0, 0, dpToPx(24));
        editText.setLayoutParams(editParams);
        editText.setHint(R.string.describe_the_bug_here);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.parseColor("#AAAAAA"));
        editText.setBackground(createInputBackground());
        editText.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        editText.setMinLines(6);
        editText.setMaxLines(8);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setElevation(dpToPx(6));
        mainLayout.addView(editText);

        // دکمه ارسال
        Button sendButton = new Button(requireContext());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        sendButton.setLayoutParams(buttonParams);
        sendButton.setText(R.string.submit);
        sendButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E74306")));
        sendButton.setTextColor(Color.WHITE);
        sendButton.setTextSize(16);
        sendButton.setPadding(dpToPx(32), dpToPx(12), dpToPx(32), dpToPx(12));
        sendButton.setElevation(dpToPx(6));
        // انیمیشن کلیک
        sendButton.setOnClickListener(v -> {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(sendButton, "scaleX", 1f, 0.9f, 1f).setDuration(200),
                    ObjectAnimator.ofFloat(sendButton, "scaleY", 1f, 0.9f, 1f).setDuration(200)
            );
            set.start();

            String message = editText.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces or newlines counts as empty.
            // It shows the toast and the dialog stays open.
            if (message.isEmpty()) {
                Toast.makeText(requireContext(), R.string.please_describe_the_bug, Toast.LENGTH_SHORT).show();
            } else {
                // getLatestUser returns an array or null. Index 0 is sent as the email here, the
                // same index the support mail labels as Email.
                DatabaseHelper db = new DatabaseHelper(getActivity());
                String[] user = db.getLatestUser();
                // The request runs on its own thread and its result is only logged. The toast and
                // dismiss below happen at once, before and regardless of the outcome.
                // No stored user row gives no email.
                new Thread(() -> {

                    String result = sendBugReport(user != null ? user[0] : null, message);

                    Log.d("BugReport", result);
                }).start();
                Toast.makeText(requireContext(), R.string.bug_report_submitted, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        mainLayout.addView(sendButton);

        scrollView.addView(mainLayout);
        root.addView(scrollView);
        dialog.setContentView(root);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // انیمیشن ورود
        mainLayout.setScaleX(0.5f);
        mainLayout.setScaleY(0.5f);
        mainLayout.setAlpha(0f);
        // The 400 ms entry animation starts before dialog.show(). A short part of it may run
        // before the window appears.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mainLayout, "scaleX", 0.5f, 1.05f, 1f).setDuration(400),
                ObjectAnimator.ofFloat(mainLayout, "scaleY", 0.5f, 1.05f, 1f).setDuration(400),
                ObjectAnimator.ofFloat(mainLayout, "alpha", 0f, 1f).setDuration(400)
        );
        animatorSet.start();

        dialog.show();
    }
    /**
     * Posts the email and message as JSON and blocks until the response arrives, so it must not
     * run on the main thread, where Android rejects network calls. A null email removes that key
     * from the JSON object. Every outcome is returned as a string and nothing is thrown.
     */
    public String sendBugReport(String email, String message) {
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");

        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("message", message);

            RequestBody body = RequestBody.create(json.toString(), JSON);

            Request request = new Request.Builder()
                    .url("https://api.app-support.example/api/support/send")
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .build();

            // try-with-resources closes the response and its body. The body is read once into
            // responseBody, because a response body can only be consumed once.
            try (Response response = client.newCall(request).execute()) {
                String responseBody = "";
                if (response.body() != null) {
                    responseBody = response.body().string();
                }

                if (response.isSuccessful()) {
                    return responseBody;
                } else {
                    // A non-2xx reply is formatted as code, reason and body. For example a 404
                    // gives "HTTP 404 Not Found" followed by a newline and the server's body text.
                    return String.format("HTTP %d %s\n%s",
                            response.code(),
                            response.message(),
                            responseBody);
                }
            }

        } catch (IOException e) {
            return "IOException: " + e.getMessage();
        } catch (Exception e) {
            return "Exception: " + e.getMessage();
        }
    }




    /**
     * Runs each time the fragment starts, after the dialog window exists. The window is stretched
     * to the full screen and given a dark, partly transparent background that replaces the default
     * dialog frame.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.argb(184, 2,2, 2)));

            }
        }
    }

    /**
     * Multiplies by the display density and rounds to the nearest int. For example, 3 dp at
     * density 1.5 is 4.5, which Math.round makes 5 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }

    private Drawable createRoundedBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#222222")); // زمینه تیره
        background.setCornerRadius(dpToPx(16));
        return background;
    }

    private Drawable createInputBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#333333")); // زمینه کادر متن
        background.setCornerRadius(dpToPx(12));
        return background;
    }

    /**
     * Fades the view to alpha 0 over 500 ms and sets it GONE only when the fade ends. Views
     * already GONE are skipped, so repeated calls start no new animation.
     */
    private void hideViewWithAnimation(View view) {
        if (view.getVisibility() != View.GONE) {
            view.animate().alpha(0f).setDuration(500).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }

    /**
     * Acts only on GONE views: it makes them visible at alpha 0 and fades them in over 500 ms. A
     * view that is visible is left as it is, whatever its alpha.
     */
    private void showViewWithAnimation(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(500);
        }
    }



    /**
     * Shares the app message as plain text through the system chooser, so the user picks the
     * target app every time.
     */
    private void shareAppTelegramBot() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
    }

    /**
     * Opens the community channel link with a view intent. The query only checks whether some
     * installed activity can handle the link before starting it.
     */
    private void openTelegramGroup() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://t.me/example_channel"));
        PackageManager packageManager = requireContext().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel")));
        }
    }


    /**
     * Builds a mail draft from the latest stored user: index 1 as the user name and index 0 as the
     * email, plus the localized closing line. It shows a toast when no user row exists.
     */
    private void openGmailWithUserData(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        String[] user = db.getLatestUser();

        if (user != null) {
            String bodyText =  "User: " + user[1] + "\nEmail: " + user[0] + "\n"+getString(R.string.my) ;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@app-support.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, bodyText);
            // Restricting the intent to one package means startActivity throws
            // ActivityNotFoundException when that app is missing. The catch below turns that into
            // a toast instead of a crash.
            intent.setPackage("com.google.android.gm"); // برای اطمینان از باز شدن Gmail

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "اپ Gmail نصب نیست!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "داده کاربر یافت نشد", Toast.LENGTH_SHORT).show();
        }
    }


}
