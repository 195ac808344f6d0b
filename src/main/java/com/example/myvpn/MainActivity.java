/*
 * Runs the app's entry screen. On creation it picks a layout by screen height, may stop at a
 * blocking dialog when a VPN is active, and forwards to Main_Page when saved flags show guest mode
 * or a login. Otherwise it builds the login/signup screen with slide and typing animations, stores
 * a generated token, and either starts Firebase and topic subscriptions or, with no network, shows
 * ItemListDialogFragment. First-time users get a language dialog; choosing a language restarts the
 * activity with the "show_age_dialog" extra, and that extra is the only route to the age dialog.
 * Two Handlers drive the typing effect, and onDestroy clears them.
 */
package com.example.myvpn;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants;

public class MainActivity extends AppCompatActivity {
    private static final String TAG2 = "MainActivity";
    Button signupButton;

    /**
     * How many title characters typeText has revealed so far; it only counts up, from 0 to
     * fullText.length().
     */
    private int charIndex = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity (the main thread); it carries every title typing step, and onDestroy
     * clears it.
     */
    private final Handler handler = new Handler();
    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper.applySavedLocale wraps the base context before the activity uses it, so
        // getString calls in onCreate and in the dialogs read resources through the context it
        // returns.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float heightDp = metrics.heightPixels / metrics.density;

        // Height is measured in dp, as heightPixels / density. For example, 1280 px at density 2.0
        // gives 640 dp, which lies in 400..650, so activity_main2 replaces activity_main; 1920 px
        // at 2.75 gives about 698 dp and keeps activity_main. Both layouts must define the ids
        // looked up below, because findViewById runs against whichever layout was set last.
        if (heightDp >= 400 && heightDp <= 650) {
            setContentView(R.layout.activity_main2);
        }

        // The block dialog only appears on API 24 and up, and for another app's VPN: this app's
        // own tunnel (still up when a user comes back to the app) counts as none. The dialog then
        // stays, with no redirect or setup behind it. Below API 24, an active VPN is ignored here
        // and setup continues. The IP location lookup runs only when no VPN is active, and its
        // results are only logged.
        if (isVPNActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && V2rayController.getConnectionState() == V2rayConstants.CONNECTION_STATES.DISCONNECTED) {
                blockAppWithDialog();
                return;
            }
        } else {
            // محاسبه لوکیشن با IP
            LocationUtils.getLocationFromIP(new LocationUtils.LocationCallback() {
                @Override
                public void onSuccess(String ip, String city, String country, String timezone) {
                    // TAG here resolves to the static "GeoIP_Check" constant declared further
                    // down, not TAG2.
                    Log.d(TAG, "IP: " + ip);
                    Log.d(TAG, "City: " + city);
                    Log.d(TAG, "Country: " + country);
                    Log.d(TAG, "Timezone: " + timezone);


                }
                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "Error: " + error);
                }
            });
        }
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Written as true only by the guest link handler below; when true, this screen is skipped
        // on later launches.
        boolean startFromSecondActivity = sharedPreferences.getBoolean("startFromSecondActivity", false);

        // A caller can pass this extra to keep the welcome screen in guest mode; it bypasses only
        // the MyPrefs guest check, not the two login flags below.
        boolean disableAutoStart = getIntent().getBooleanExtra("disableAutoStart", false);

        // The texts are read before the redirects because the typing runnables read these fields
        // later.
        fullText = getString(R.string.full_text);
        fullText2 = getString(R.string.full_text_2);

        String yourText = getIntent().getStringExtra("yourText");
        // A "yourText" extra replaces the title and empties the subtitle, so typeText2 finds
        // length 0 and types nothing.
        if (yourText != null) {
            fullText = yourText;
            fullText2 = "";
        }

        if (startFromSecondActivity && !disableAutoStart) {
            Intent intent = new Intent(this, Main_Page.class);
            startActivity(intent);
            // finish() removes this screen, so pressing back from Main_Page doesn't return here.
            finish();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("app_prefs1", MODE_PRIVATE);
        // The two login flags live in separate preference files; either one being true sends the
        // user to Main_Page, so only one needs to be set.
        boolean isLoggedIn1 = prefs.getBoolean("is_logged_in1", false);
        if (isLoggedIn1) {
            Intent intent = new Intent(this, Main_Page.class);
            startActivity(intent);
            finish();
            return;
        }

        SharedPreferences prefs2 = getSharedPreferences("app_prefs2", MODE_PRIVATE);
        boolean isLoggedIn2 = prefs2.getBoolean("is_logged_in2", false);
        if (isLoggedIn2) {
            Intent intent = new Intent(this, Main_Page.class);
            startActivity(intent);
            finish();
            return;
        }

        float heightDp1 = metrics.heightPixels / metrics.density;
        TextView titleText = findViewById(R.id.textView);
        TextView subtitleText = findViewById(R.id.textView4);
        // Uses the same 400..650 dp range as the layout choice, so the smaller title (24 sp) and
        // subtitle (14 sp) sizes apply exactly when activity_main2 is loaded.
        if (heightDp1 >= 400 && heightDp1 <= 650) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(6000);

        ImageView imageView = findViewById(R.id.imageView);
        // The views start 500 px above their place and slide down over 2 s; the same Animation
        // object is started on the image and both buttons, so all three move together.
        Animation slideDown = new TranslateAnimation(0, 0, -500, 0);
        slideDown.setDuration(2000);
        imageView.startAnimation(slideDown);

        signupButton = findViewById(R.id.button);
        GradientDrawable button_22 = new GradientDrawable();
        button_22.setColor(getResources().getColor(android.R.color.white));
        button_22.setStroke(2, getResources().getColor(R.color.def));
        button_22.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});

        GradientDrawable signupBackground = new GradientDrawable();
        signupBackground.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius));
        // The border is 2 dp converted to pixels: at density 3.0 that is 6 px. No fill colour is
        // set on this drawable, so the signup button shows only its outline, unlike the filled
        // login button.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        signupBackground.setStroke(borderWidth, getResources().getColor(R.color.def));
        signupButton.setBackground(signupBackground);

        Button loginButton = findViewById(R.id.button4);
        GradientDrawable loginBackground = new GradientDrawable();
        loginBackground.setColor(getResources().getColor(R.color.def));
        loginBackground.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius));
        loginButton.setBackground(loginBackground);

        signupButton.startAnimation(slideDown);
        loginButton.startAnimation(slideDown);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, login.class);
                startActivity(intent);
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, signup.class);
                startActivity(intent);
            }
        });

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // The status bar is white, so the light-status-bar flag turns its icons dark and keeps
        // them visible.
        setLightStatusBarIconColor(true);

        // titleView is the same view as titleText. The title starts typing after 1 s at 50 ms per
        // character, and the subtitle after 2.5 s at 20 ms per character; a 40-character title is
        // complete at about 1 s + 40 × 50 ms = 3 s.
        titleView = findViewById(R.id.textView);
        typeText();

        subtitleView = findViewById(R.id.textView4);
        typeText2();

        // ✅ ذخیره خودکار توکن در SharedPreferences
        String tokenOld = TokenGenerator.generateToken();

        // بررسی اینکه توکن خالی نباشد
        if (tokenOld != null && !tokenOld.trim().isEmpty()) {
            SharedPreferences tokenPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
            tokenPrefs.edit()
                    .putString("oldToken", tokenOld)
                    .apply();

            Log.d("TokenSave", "Token saved successfully: " + tokenOld.substring(0, Math.min(10, tokenOld.length())) + "...");
        } else {
            Log.e("TokenSave", "Generated token is null or empty - NOT saved");
        }

        // دکمه ورود به عنوان مهمان
        TextView textViewGuest = findViewById(R.id.textView_guest);
        // OR-ing the flag keeps the paint flags already set and adds the underline.
        textViewGuest.setPaintFlags(textViewGuest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Setting this flag makes the check near the top of onCreate forward straight to
                // Main_Page on later launches.
                editor.putBoolean("startFromSecondActivity", true);
                editor.apply();
                Intent intent1 = new Intent(MainActivity.this, Main_Page.class);
                startActivity(intent1);
                finish();
            }
        });


        // 1. چک اینترنت
        if (isNetworkAvailable()) {
            // 2. اگر اینترنت هست -> Firebase را راه‌اندازی کنیم
            initFirebase();

            // Debug: چک توکن
            debugFirebaseToken();

        } else {
            // 3. اگر اینترنت نیست -> دیالوگ لیست اقلام را نمایش بده
            ItemListDialogFragment bottomSheetDialog = new ItemListDialogFragment();
            // Offline, Firebase isn't started at all in this instance; only this bottom sheet is
            // shown.
            bottomSheetDialog.show(getSupportFragmentManager(), "ItemListDialogFragment");
        }

        SharedPreferences languagePrefs = getSharedPreferences("LanguagePrefs", MODE_PRIVATE);
        boolean hasSelectedLanguage = languagePrefs.getBoolean("language_selected", false);

        // The extra is present only after a restart triggered from the language dialog. Removing
        // it means later reads of getIntent() in this instance no longer see it. Posting the call
        // defers the age dialog until after onCreate has returned.
        if (getIntent().getBooleanExtra("show_age_dialog", false)) {
            getIntent().removeExtra("show_age_dialog");
            new Handler().postDelayed(() -> showAgeDialog(), 100);
        } else if (!hasSelectedLanguage) {
            // Shown only until a language card is clicked, since only that click sets
            // "language_selected".
            showLanguageDialog();
        }

        // چک کردن وضعیت VPN
        checkVPNStatus();
    }

    private static final String TAG = "GeoIP_Check";
    /**
     * Backing for the language dialog container; dpToPx keeps the 24 dp radius the same physical
     * size at every density.
     */
    private Drawable createGlassBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(24));
        drawable.setColor(Color.parseColor("#CC1E1E1E")); // پس‌زمینه تیره نیمه‌شفاف

        return drawable;
    }

    /**
     * دیباگ کردن توکن دریافتی
     */
    private void debugFirebaseToken() {
        SharedPreferences prefs = getSharedPreferences("firebase_prefs", Context.MODE_PRIVATE);
        // "NO_TOKEN_FOUND" is the fallback when nothing is stored, and isValidFCMToken rejects
        // that exact string. Only a 10-character prefix of the token is ever logged.
        String savedToken = prefs.getString("fcm_token", "NO_TOKEN_FOUND");

        Log.d(TAG, "=== Firebase Token Debug ===");
        Log.d(TAG, "Saved Token: " + savedToken.substring(0, Math.min(10, savedToken.length())) + "...");
        Log.d(TAG, "Token Length: " + savedToken.length());
        Log.d(TAG, "Is Valid Format: " + isValidFCMToken(savedToken));

        // گرفتن توکن جدید برای مقایسه
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "Failed to get new token", task.getException());
                        return;
                    }

                    String newToken = task.getResult();
                    Log.d(TAG, "=== New Token Info ===");
                    Log.d(TAG, "New Token: " + newToken.substring(0, Math.min(10, newToken.length())) + "...");
                    Log.d(TAG, "New Token Length: " + newToken.length());
                    Log.d(TAG, "Tokens Match: " + newToken.equals(savedToken));

                    if (!newToken.equals(savedToken)) {
                        Log.w(TAG, "⚠️ Token has changed! Updating...");
                        prefs.edit().putString("fcm_token", newToken).apply();
                    }

                    // تست subscribe به یک topic
                    testTokenValidity(newToken);
                });
    }

    /**
     * بررسی صحت فرمت توکن
     */
    private boolean isValidFCMToken(String token) {
        // A token counts as valid only if it is non-null, non-empty, not the sentinel, at least
        // 140 characters long, and contains no space, newline or tab. For example, a 163-character
        // string without whitespace passes, while a 100-character one fails on length.
        if (token == null || token.isEmpty() || "NO_TOKEN_FOUND".equals(token)) {
            return false;
        }

        // FCM tokens معمولاً طولشون بیشتر از 140 کاراکتر است
        if (token.length() < 140) {
            return false;
        }

        // نباید شامل فاصله یا کاراکترهای خاص باشد
        if (token.contains(" ") || token.contains("\n") || token.contains("\t")) {
            return false;
        }

        return true;
    }

    /**
     * تست اعتبار توکن با subscribe به یک topic
     */
    private void testTokenValidity(String token) {
        // Validity is judged only by whether subscribing this installation to "test_topic"
        // succeeds, and the outcome is only logged.
        FirebaseMessaging.getInstance()
                .subscribeToTopic("test_topic")
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "✅ Token is valid - Successfully subscribed to test topic");
                    } else {
                        Log.e(TAG, "❌ Token might be invalid - Failed to subscribe", task.getException());
                    }
                });
    }


    /**
     * راه‌اندازی Firebase و دریافت توکن
     */
    private void initFirebase() {
        // Everything runs inside one try, so an exception here is logged and onCreate carries on
        // with the rest of its setup.
        try {
            // 1. مطمئن شوید Firebase initialized شده
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this);
                Log.d(TAG, "Firebase initialized for first time");
            } else {
                Log.d(TAG, "Firebase already initialized");
            }

            // 2. راه‌اندازی Firebase Analytics
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Log.d(TAG, "Firebase Analytics ready");

            // 3. دریافت FCM Token (با retry)
            getFirebaseTokenWithRetry(3);

            // 4. درخواست Permission برای Notification (Android 13+)
            requestNotificationPermission();

        } catch (Exception e) {
            Log.e(TAG, "Firebase initialization failed: " + e.getMessage(), e);
        }
    }

    /**
     * دریافت FCM Token با قابلیت retry
     */
    private void getFirebaseTokenWithRetry(int retryCount) {
        // When a request fails and retries remain, a new request is posted to the main looper 2 s
        // later with the count reduced by one. Starting from 3, failures at counts 3, 2, 1 and 0
        // make four attempts; the last failure is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Failed to get FCM token", task.getException());

                            // تلاش مجدد
                            if (retryCount > 0) {
                                Log.d(TAG, "Retrying to get token... Attempts left: " + (retryCount - 1));
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    getFirebaseTokenWithRetry(retryCount - 1);
                                }, 2000); // 2 ثانیه بعد
                            }
                            return;
                        }

                        String token = task.getResult();

                        // The token is trimmed before it is stored, so saved values carry no
                        // surrounding whitespace.
                        if (token != null && !token.trim().isEmpty()) {
                            token = token.trim(); // پاکسازی

                            Log.d(TAG, "✅ FCM Token received successfully");
                            Log.d(TAG, "Token: " + token.substring(0, Math.min(10, token.length())) + "...");
                            Log.d(TAG, "Token length: " + token.length());

                            // ذخیره توکن
                            SharedPreferences prefs = getSharedPreferences("firebase_prefs", MODE_PRIVATE);
                            prefs.edit().putString("fcm_token", token).apply();

                            // بررسی تغییر توکن
                            String oldToken = prefs.getString("fcm_token_old", "");
                            // "fcm_token_old" remembers the last token seen. When the token
                            // changes, the only action here is to update that key.
                            if (!token.equals(oldToken)) {
                                Log.d(TAG, "🔄 Token has changed, sending to server...");
                                prefs.edit().putString("fcm_token_old", token).apply();
                            } else {
                                Log.d(TAG, "Token unchanged");
                            }

                            // subscribe به topics (اختیاری)
                            subscribeToTopics();

                        } else {
                            Log.e(TAG, "❌ Received null or empty token!");
                        }
                    }
                });
    }

    private void showLanguageDialog() {
        // Stored in the field so onDestroy can dismiss it. The dialog is cancelable, so back or a
        // tap outside closes it without setting "language_selected", and it appears again on the
        // next creation.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Container اصلی
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));
        container.setBackground(createGlassBackground());
        container.setElevation(dpToPx(12));

        // عنوان
        TextView title = new TextView(this);
        title.setText(R.string.choose_language);
        title.setTextSize(20);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, dpToPx(16));
        container.addView(title);

        // لیست زبان‌ها
        String[][] languages = {
                {"فارسی", "ایران", String.valueOf(R.drawable.iran)},
                {"العربية", "العراق", String.valueOf(R.drawable.flag)},
                {"English", "USA", String.valueOf(R.drawable.usa)},
                {"Русский", "Россия", String.valueOf(R.drawable.russia)},
                {"中文", "中国", String.valueOf(R.drawable.china)}
        };

        for (String[] lang : languages) {
            // CardView برای هر زبان
            CardView card = new CardView(this);
            // Each card is a fixed 70 dp tall with a 12 dp top margin.
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(70)
            );
            cardParams.setMargins(0, dpToPx(12), 0, 0);
            card.setLayoutParams(cardParams);
            card.setRadius(dpToPx(16));
            card.setCardElevation(dpToPx(4));
            card.setUseCompatPadding(true);
            card.setClickable(true);
            card.setFocusable(true);
            card.setCardBackgroundColor(Color.parseColor("#1AFFFFFF")); // شفاف

            // محتوای داخل CardView
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dpToPx(16), 0, dpToPx(16), 0);
            // The ripple drawable sits on the inner row, so the touch feedback fills the card.
            row.setBackgroundResource(R.drawable.ripple_effect); // افکت کلیک

            // پرچم
            ImageView flag = new ImageView(this);
            flag.setImageResource(Integer.parseInt(lang[2]));
            LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(dpToPx(32), dpToPx(32));
            flag.setLayoutParams(flagParams);
            flag.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // نام زبان
            TextView name = new TextView(this);
            name.setText(lang[0] + "  (" + lang[1] + ")");
            name.setTextSize(16);
            name.setTypeface(null, Typeface.BOLD);
            name.setTextColor(Color.WHITE);
            name.setPadding(dpToPx(16), 0, 0, 0);

            row.addView(flag);
            row.addView(name);
            card.addView(row);

            // کلیک
            card.setOnClickListener(v -> {
                // Each of the five display names in the array has a case in the switch, so
                // langCode is set for every card shown.
                String langCode = "";
                switch (lang[0]) {
                    case "English": langCode = "en"; break;
                    case "Русский": langCode = "ru"; break;
                    case "فارسی": langCode = "fa"; break;
                    case "中文": langCode = "zh"; break;
                    case "العربية":  langCode = "ar"; break;
                }
                LocaleHelper.setLocale(this, langCode);
                SharedPreferences prefs = getSharedPreferences("LanguagePrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("language_selected", true);
                editor.apply();
                dialog.dismiss();
                // The activity restarts with the same intent plus "show_age_dialog". The new
                // instance passes through attachBaseContext again before reading resources, and
                // its onCreate then opens the age dialog.
                Intent intent = getIntent();
                intent.putExtra("show_age_dialog", true);
                finish();
                startActivity(intent);
            });

            container.addView(card);
        }

        dialog.setContentView(container);
        dialog.show();

        // انیمیشن
        container.setScaleX(0.7f);
        container.setScaleY(0.7f);
        container.setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(container, "scaleX", 0.7f, 1.05f, 1.0f).setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(container, "scaleY", 0.7f, 1.05f, 1.0f).setDuration(300);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).setDuration(300);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();
    }

    /**
     * درخواست Permission برای Notification (Android 13+)
     */
    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; the request code 101 is
        // matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
    }
    /**
     * Rounds dp × density to the nearest pixel: 24 dp at density 2.625 gives 63 px, and 70 dp
     * gives 183.75, which rounds to 184.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
    /**
     * Subscribe به چند topic (برای ارسال پیام گروهی)
     */
    private void subscribeToTopics() {
        String[] topics = {
                "vpn_updates",        // آپدیت‌های VPN
                "all_users",          // همه کاربران
                "android_users"       // فقط کاربران اندروید
        };

        // Each topic is subscribed separately, so one failure doesn't stop the others; each result
        // is logged on its own.
        for (String topic : topics) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "✅ Subscribed to topic: " + topic);
                        } else {
                            Log.e(TAG, "❌ Failed to subscribe to topic: " + topic, task.getException());
                        }
                    });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "✅ Notification permission granted");
            } else {
                Log.w(TAG, "⚠️ Notification permission denied");
            }
        }
    }

    /**
     * Checks only the active network. Below API 23, capabilities stays null, so the result is
     * false there.
     */
    private boolean isVPNActive() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        }
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    private void blockAppWithDialog() {
        // The dialog can't be cancelled, so it offers only two ways out, and both call
        // finishAffinity, closing every activity in this task. The settings button opens the
        // system VPN settings first.
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View dialogView = getLayoutInflater().inflate(R.layout.dialog_vpn_block, null);

            Button btnVpnSettings = dialogView.findViewById(R.id.btnVpnSettings);
            Button btnCloseApp = dialogView.findViewById(R.id.btnCloseApp);

            builder.setView(dialogView);
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            // requireNonNull makes a missing window throw instead of failing later on a null.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            btnVpnSettings.setOnClickListener(v -> {
                Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
                startActivity(intent);
                finishAffinity();
            });

            btnCloseApp.setOnClickListener(v -> {
                dialog.dismiss();
                finishAffinity();
            });
        });
    }

    /**
     * Unlike isVPNActive, this scans all networks, not only the active one. It returns after the
     * first VPN it finds, so at most one snackbar appears.
     */
    private void checkVPNStatus() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = null;
        networks = connectivityManager.getAllNetworks();

        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {

                SnackbarUtil.showSnackbar(this, getString(R.string.vpnor),
                        Color.GREEN, Color.BLACK);
                return;
            }
        }
    }

    /**
     * Reports false when the service is missing or there is no connected active network; this
     * result decides between starting Firebase and showing the offline bottom sheet.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The runnable reposts itself every 50 ms, revealing one more character each time, and stops
     * when charIndex reaches fullText.length(). For "Hello", that means five steps showing "H"
     * through "Hello".
     */
    private void typeText() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (charIndex < fullText.length()) {
                    titleView.setText(fullText.substring(0, charIndex + 1));
                    charIndex++;
                    handler.postDelayed(this, 50);
                }
            }
        }, 1000);
    }

    /**
     * The subtitle typing has its own counter and handler, so it runs alongside the title typing
     * without sharing any state.
     */
    private int charIndex2 = 0;
    private final Handler handler2 = new Handler();
    /**
     * Both texts are assigned in onCreate before typing starts; the runnables read them on every
     * step.
     */
    String fullText;
    String fullText2;
    TextView titleView;
    TextView subtitleView;
    private void typeText2() {
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (charIndex2 < fullText2.length()) {
                    subtitleView.setText(fullText2.substring(0, charIndex2 + 1));
                    charIndex2++;
                    handler2.postDelayed(this, 20);
                }
            }
        }, 2500);
    }

    public void setLightStatusBarIconColor(boolean isLight) {
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // The flag changes only on API 23+; below that, the current flags are written back
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }


    /**
     * Holds only the language dialog. showAgeDialog declares a local variable with the same name,
     * so onDestroy doesn't dismiss the age dialog.
     */
    Dialog dialog;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The typing animations stop with the activity.
        handler.removeCallbacksAndMessages(null);
        // The subtitle typing stops here as well.
        handler2.removeCallbacksAndMessages(null);
        // Dismissing a dialog that is still showing when its activity is destroyed avoids a leaked
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
    }
    private void showAgeDialog() {
        // A one-time gate: "ageDialogShown" is set only after a successful submit, so the dialog
        // keeps appearing until age and gender are saved.
        SharedPreferences prefs = getSharedPreferences("MyPrefs111", MODE_PRIVATE);
        boolean dialogShown = prefs.getBoolean("ageDialogShown", false);

        if (dialogShown) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.age);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(true);
        NumberPicker agePicker = dialog.findViewById(R.id.agePicker);
        TextView selectedAgeText = dialog.findViewById(R.id.selectedAgeText);
        // The age range is 12..80 with 18 preselected; with wrapping off, the wheel stops at both
        // ends instead of cycling.
        agePicker.setMinValue(12);
        agePicker.setMaxValue(80);
        agePicker.setValue(18);
        agePicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen only by scrolling the wheel.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The label updates only when the value changes; until the wheel is moved, its text comes
        // from the layout.
        agePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                selectedAgeText.setText(newVal+" "+getString(R.string.year))
        );
        // Reflection reaches the picker's private "mSelectorWheelPaint" field to make the wheel
        // text white at 36 px. Any exception from the lookup or access is caught and printed, and
        // the picker keeps its default paint.
        try {
            java.lang.reflect.Field wheelPaintField = agePicker.getClass().getDeclaredField("mSelectorWheelPaint");
            wheelPaintField.setAccessible(true);
            ((Paint) wheelPaintField.get(agePicker)).setColor(Color.WHITE);
            ((Paint) wheelPaintField.get(agePicker)).setTextSize(36f);
        } catch (Exception e) {
            e.printStackTrace();
        }


        RadioGroup genderGroup = dialog.findViewById(R.id.genderGroup);
        Button submitButton = dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(v -> {
            int selectedGenderId = genderGroup.getCheckedRadioButtonId();

            String selectedGender = "";

            // With no radio button checked, the id is -1, which matches neither branch, so
            // selectedGender stays empty.
            if (selectedGenderId == R.id.maleRadio) {
                selectedGender = "male";
            } else if (selectedGenderId == R.id.femaleRadio) {
                selectedGender = "female";
            }

            int age = agePicker.getValue();
            // Without a gender, a red snackbar appears and the dialog stays open with nothing
            // saved.
            if (selectedGender.isEmpty()) {

                SnackbarUtil.showSnackbar(MainActivity.this, getString(R.string.select_gender),                        Color.WHITE, Color.RED);
                return;
            }

            // Age and gender go to "MyPrefs1111", while the shown flag goes to "MyPrefs111"; these
            // are two different files.
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs1111", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("user_age", age);
            editor.putString("user_gender", selectedGender);
            editor.apply();

            SharedPreferences sharedPreferencesage = getSharedPreferences("MyPrefs111", MODE_PRIVATE);
            sharedPreferencesage.edit().putBoolean("ageDialogShown", true).apply();

            SnackbarUtil.showSnackbar(MainActivity.this, getString(R.string.saved_success),                    Color.WHITE, Color.GREEN);

            dialog.dismiss();
        });

        // These calls override the earlier setCancelable(true): back and outside taps do nothing,
        // so a successful submit is the only way to close the dialog.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
