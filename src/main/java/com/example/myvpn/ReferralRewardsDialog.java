/*
 * Shows a modal rewards screen that turns a referral code's purchase count into three tiered
 * reward buttons, and sends claims for them to a remote referral service. The public entry point
 * reads the stored code, asks the service for the count over HTTP, then builds the dialog. Each of
 * the three reward rows then fires its own status request and restyles its button from the reply,
 * falling back to setupRewardBasedOnCount on any failure. A tap on an unlocked button re-checks
 * the status, then posts the claim with a token from the local database. Network replies are
 * handed to the main thread through runOnUiThread before any view is touched, and the open dialog
 * lives in a static field shared by every method.
 */
package com.example.myvpn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the dialog and its helpers are shared by all callers rather than held
 * per instance.
 */
public class ReferralRewardsDialog {
    private static final String TAG = "ReferralRewardsDialog";
    /**
     * Media type for the empty request bodies of the POST calls; OkHttp's post needs a body, so an
     * empty string with this type is sent.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The dialog currently built, or null. showRewardsDialog replaces it, its dismiss listener and
     * dismissDialog clear it, and setupReward finds its views through it, so a reward row can only
     * be set up while it is non-null.
     */
    private static Dialog dialog;
    /**
     * Bound to the main looper, so runOnUiThread can reach the UI thread when the given Context is
     * not an Activity.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to the code of the dialog being shown and reset to empty by dismissDialog.
     */
    private static String currentReferralCode = "";

    /**
     * Callback for the purchase-count request; getReferralCountFromServer invokes both methods
     * through runOnUiThread, so they run on the UI thread.
     */
    public interface ReferralCountListener {
        void onReferralCountReceived(int count);
        void onError(String error);
    }

    /**
     * Callback for checkRewardStatus; both methods are invoked on the UI thread, so
     * implementations may touch views directly.
     */
    public interface RewardStatusListener {
        void onRewardStatusReceived(JSONObject rewardStatus);
        void onError(String error);
    }

    /**
     * The dialog is only built after the count request finishes, so nothing is shown while it is
     * in flight. On any failure the dialog still opens with a count of zero and a toast explains
     * the error.
     */
    public static void showRewardsDialogWithApi(Context context) {
        String referralCode = getReferralCode(context);
        final String finalReferralCode = referralCode;
        Log.d(TAG, "showRewardsDialogWithApi called with referralCode: " + referralCode);

        // Asynchronous: this method returns at once and the listener later runs on the UI thread,
        // where building the dialog is allowed.
        getReferralCountFromServer(context, referralCode, new ReferralCountListener() {
            @Override
            public void onReferralCountReceived(int count) {
                Log.d(TAG, "Referral count received from API: " + count);
                showRewardsDialog(context, count, finalReferralCode);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Error getting referral count: " + error);
                // A zero count does not stop each reward row from querying its own status, so a
                // reward the server marks unlocked can still show Claim after the count request
                // failed.
                showRewardsDialog(context, 0, finalReferralCode);
                showToast(context, "Error getting information: " + error);
            }
        });
    }

    /**
     * Builds and shows the dialog for a known count. Any open dialog is dismissed first, so
     * repeated calls leave one on screen; an exception while building is caught and reported as a
     * toast instead of reaching the caller.
     */
    public static void showRewardsDialog(Context context, int referralCount, String referralCode) {
        Log.d(TAG, "showRewardsDialog called with referralCount: " + referralCount + ", code: " + referralCode);

        try {
            // بستن dialog قبلی اگر وجود دارد
            dismissDialog();
            Log.d(TAG, "Previous dialog dismissed");

            // Assigned before the setupReward calls because setupReward looks up its button and
            // card through this static field.
            dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Log.d(TAG, "Dialog instance created");

            // Set layout
            dialog.setContentView(R.layout.dialog_referral_rewards);
            Log.d(TAG, "ContentView set successfully");

            // تنظیمات قابلیت بستن
            dialog.setCancelable(true);
            // Back press and outside taps both close the dialog, which runs the dismiss listener
            // set just below.
            dialog.setCanceledOnTouchOutside(true);
            // A dialog the user closes is let go too, unless a newer one has taken the field.
            Dialog shown = dialog;
            dialog.setOnDismissListener(d -> { if (dialog == shown) dialog = null; });

            // تنظیم پنجره
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own card shapes show without
                // the theme's dialog frame behind them.
                window.setBackgroundDrawableResource(android.R.color.transparent);

                // The current attributes are copied first so only width, height, gravity and dim
                // change; MATCH_PARENT stretches the dialog across the screen and a dim of 0.9
                // darkens the content behind it almost fully.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                params.dimAmount = 0.9f;
                window.setAttributes(params);
                Log.d(TAG, "Window settings applied");
            }

            currentReferralCode = referralCode;

            // نمایش تعداد دعوت‌ها
            TextView tvReferralCount = dialog.findViewById(R.id.tv_referral_count);
            // A missing view is logged rather than thrown, so the reward rows are still set up.
            if (tvReferralCount != null) {
                tvReferralCount.setText(String.valueOf(referralCount));
                Log.d(TAG, "Referral count set to: " + referralCount);
            } else {
                Log.e(TAG, "tv_referral_count not found in layout!");
            }

            // تنظیم هر پاداش با ارسال referralCount
            setupReward(context, referralCount, referralCode, R.id.btn_reward_1, R.id.reward_1_container,
                    referralCount >= 5, "1_month_premium", "#4CAF50");

            // Each setupReward call starts its own status request, so three requests to the same
            // endpoint run side by side and their replies may arrive in any order; each reply
            // restyles only its own button.
            setupReward(context, referralCount, referralCode, R.id.btn_reward_2, R.id.reward_2_container,
                    referralCount >= 15, "3_month_premium", "#FF9800");

            setupReward(context, referralCount, referralCode, R.id.btn_reward_3, R.id.reward_3_container,
                    referralCount >= 30, "6_month_premium", "#9C27B0");

            Log.d(TAG, "All rewards setup completed");

            // نمایش دیالوگ
            dialog.show();

            // isShowing is checked only for the log; a false result neither retries nor clears the
            // field.
            if (dialog.isShowing()) {
                Log.d(TAG, "Dialog is showing successfully");
            } else {
                Log.e(TAG, "Dialog is NOT showing!");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in showRewardsDialog: " + e.getMessage(), e);
            showToast(context, "Error displaying dialog: " + e.getMessage());
        }
    }

    /**
     * Puts one reward row into a disabled Loading state and starts its status request. It returns
     * early, leaving the row as laid out, when there is no dialog or either view id is missing
     * from the layout.
     */
    private static void setupReward(Context context, int referralCount, String referralCode,
                                    int buttonId, int containerId, boolean conditionMet,
                                    String rewardType, String color) {
        Log.d(TAG, "Setting up reward: " + rewardType + ", enabled: " + conditionMet);

        if (dialog == null) {
            Log.e(TAG, "Dialog is null in setupReward!");
            return;
        }

        Button button = dialog.findViewById(buttonId);
        CardView container = dialog.findViewById(containerId);

        if (button == null || container == null) {
            Log.e(TAG, "Views not found for reward: " + rewardType);
            return;
        }

        // حالت اولیه: دکمه غیرفعال با متن "بارگذاری..."
        button.setEnabled(false);
        // The button stays disabled until the status reply arrives, so a tap during the request
        // cannot start a claim.
        button.setText("Loading...");

        // بررسی وضعیت پاداش از سرور
        checkAndSetupRewardStatus(context, referralCode, rewardType, button, container, color);
    }

    /**
     * Fetches the whole status list for the code and restyles one button from it. A network
     * failure, a non-2xx status or an unparsable body each end in setupRewardBasedOnCount, and
     * every branch posts to the UI thread before touching the views.
     */
    private static void checkAndSetupRewardStatus(Context context, String referralCode,
                                                 String rewardType, Button button, CardView container, String color) {
        Log.d(TAG, "Checking reward status for: " + rewardType);

        // A new client with 15-second connect, read and write limits is built for each request,
        // here and in the other network methods.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        String url = "https://referral-service.example/api/referral-reward/referral/rewards-status?referral_code=" + referralCode;
        Log.d(TAG, "Reward Status API URL: " + url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Accept", "application/json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Reward status API call failed: " + e.getMessage());
                runOnUiThread(context, () -> {
                    // در صورت خطا، از منطق مبتنی بر تعداد استفاده کن
                    setupRewardBasedOnCount(context, referralCode, rewardType, button, container, color);
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // The body can be read only once; it is read to a string and parsed here on
                    // the background thread, so only the finished JSONObject crosses to the UI
                    // thread.
                    String responseBody = response.body().string();
                    Log.d(TAG, "Reward Status API Response: " + responseBody);

                    if (response.isSuccessful()) {
                        JSONObject jsonResponse = new JSONObject(responseBody);

                        runOnUiThread(context, () -> {
                            setupRewardBasedOnStatus(context, jsonResponse, referralCode, rewardType, button, container, color);
                        });
                    } else {
                        Log.e(TAG, "Reward status API error: " + response.code());
                        runOnUiThread(context, () -> {
                            setupRewardBasedOnCount(context, referralCode, rewardType, button, container, color);
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing reward status response", e);
                    runOnUiThread(context, () -> {
                        setupRewardBasedOnCount(context, referralCode, rewardType, button, container, color);
                    });
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // parse-error branch.
                    response.close();
                }
            }
        });
    }

    /**
     * Finds this reward's entry in the server list and picks one of three looks: Used, Claim or
     * Locked. A reward absent from the list leaves both flags false and shows Locked; a missing
     * "rewards" array or missing keys throw and fall back to setupRewardBasedOnCount.
     */
    private static void setupRewardBasedOnStatus(Context context, JSONObject rewardStatus,
                                               String referralCode, String rewardType,
                                               Button button, CardView container, String color) {
        try {
            JSONArray rewards = rewardStatus.getJSONArray("rewards");
            // The server names rewards differently from the local plan keys, e.g.
            // "3_month_premium" is looked up as "three_months".
            String serverRewardName = mapPlanToServerName(rewardType);

            boolean isUnlocked = false;
            boolean isUsed = false;

            // پیدا کردن پاداش مربوطه
            for (int i = 0; i < rewards.length(); i++) {
                JSONObject reward = rewards.getJSONObject(i);
                // The loop stops at the first entry with a matching name, so if a name appears
                // twice only the first entry's flags count.
                if (reward.getString("reward").equals(serverRewardName)) {
                    isUnlocked = reward.getBoolean("unlocked");
                    isUsed = reward.getBoolean("used");
                    break;
                }
            }

            Log.d(TAG, "Reward " + rewardType + " - unlocked: " + isUnlocked + ", used: " + isUsed);

            // ایجاد background جدید
            GradientDrawable drawable = new GradientDrawable();
            // Each branch fills this fresh drawable and it replaces the button background at the
            // end, so nothing from an earlier look carries over; 20 dp of corner radius is 55 px
            // at a density of 2.75.
            drawable.setCornerRadius(dpToPx(context, 20));

            // used is tested before unlocked, so an entry with both true shows Used and cannot be
            // claimed from here.
            if (isUsed) {
                // پاداش استفاده شده
                button.setEnabled(false);
                button.setText("Used");
                drawable.setColor(Color.parseColor("#757575")); // خاکستری
                button.setTextColor(Color.WHITE);
                button.setElevation(0);
                button.clearAnimation();
                button.setOnClickListener(null);

                // کارت خاکستری
                container.setCardBackgroundColor(Color.parseColor("#10FFFFFF"));
                // Only the Used branch restyles the card; the Claim and Locked branches leave its
                // colour as it was.
                container.setCardElevation(1f);

            } else if (isUnlocked) {
                // پاداش آماده دریافت
                button.setEnabled(true);
                button.setText("Claim");
                drawable.setColor(Color.parseColor(color));
                button.setTextColor(Color.WHITE);
                button.setElevation(4f);
                // The pulse runs until a later state calls clearAnimation, such as Checking,
                // Locked or Claimed.
                startPulseAnimation(button);

                // The listener captures this row's plan, colour and views, so a tap claims only
                // this reward.
                button.setOnClickListener(v -> {
                    Log.d(TAG, "Reward button clicked: " + rewardType);
                    animateButtonClick(button);
                    sendRewardRequest(context, rewardType, button, container, color, referralCode);
                });
            } else {
                // پاداش قفل شده
                button.setEnabled(false);
                button.setText("Locked");

                // استفاده از رنگ مناسب برای حالت غیرفعال
                drawable.setColor(Color.parseColor("#607D8B")); // خاکستری آبی
                drawable.setStroke(dpToPx(context, 1), Color.parseColor("#78909C"));
                button.setTextColor(Color.parseColor("#E0E0E0"));
                button.setElevation(0);
                // clearAnimation stops a pulse left over from an earlier Claim state on the same
                // button.
                button.clearAnimation();
                button.setOnClickListener(null);
            }

            button.setBackground(drawable);
            Log.d(TAG, "Reward setup completed based on status: " + rewardType);

        } catch (Exception e) {
            Log.e(TAG, "Error setting up reward based on status", e);
            // در صورت خطا، از منطق مبتنی بر تعداد استفاده کن
            setupRewardBasedOnCount(context, referralCode, rewardType, button, container, color);
        }
    }


    /**
     * Fallback look used when the status cannot be fetched or read. The referral count is not an
     * input: requiredCount is 5, 15 or 30 for the three known plans, so conditionMet is false and
     * they show Locked; only a plan outside the switch keeps 0 and gets a clickable Claim button.
     */
    private static void setupRewardBasedOnCount(Context context, String referralCode,
                                              String rewardType, Button button, CardView container, String color) {
        // تعداد دعوت لازم برای هر پاداش
        int requiredCount = 0;
        // A plan name that matches no case keeps the initial 0.
        switch (rewardType) {
            case "1_month_premium": requiredCount = 5; break;
            case "3_month_premium": requiredCount = 15; break;
            case "6_month_premium": requiredCount = 30; break;
        }

        // فقط پاداش‌هایی که تعداد لازم ندارند فعال می‌شوند
        boolean conditionMet = requiredCount <= 0;

        // ایجاد background جدید
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(context, 20));

        if (conditionMet) {
            // حالت فعال - دکمه قابل کلیک
            button.setEnabled(true);
            button.setText("Claim");
            drawable.setColor(Color.parseColor(color));
            button.setTextColor(Color.WHITE);
            button.setElevation(4f);
            startPulseAnimation(button);

            // Same click path as in setupRewardBasedOnStatus: the tap re-checks the status before
            // any claim is sent.
            button.setOnClickListener(v -> {
                Log.d(TAG, "Reward button clicked: " + rewardType);
                animateButtonClick(button);
                sendRewardRequest(context, rewardType, button, container, color, referralCode);
            });
        } else {
            // حالت غیرفعال - دکمه قفل شده
            button.setEnabled(false);
            button.setText("Locked");

            // استفاده از رنگ مناسب برای حالت غیرفعال
            drawable.setColor(Color.parseColor("#607D8B")); // خاکستری آبی
            drawable.setStroke(dpToPx(context, 1), Color.parseColor("#78909C"));
            button.setTextColor(Color.parseColor("#E0E0E0"));
            button.setElevation(0);
            button.clearAnimation();
            button.setOnClickListener(null);
        }

        button.setBackground(drawable);
        Log.d(TAG, "Reward setup completed based on count: " + rewardType);
    }

    /**
     * Asks the service for the purchase total tied to the code and reports it through the listener
     * on the UI thread. A network failure, a non-2xx status, a missing "total_purchases" or
     * "referral_code" key, or a non-JSON body each end in onError with a short message instead.
     */
    private static void getReferralCountFromServer(Context context, String referralCode, ReferralCountListener listener) {
        Log.d(TAG, "Getting referral count for code: " + referralCode);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        String url = "https://referral-service.example/api/referral-reward/referral/purchases?referral_code=" + referralCode;
        Log.d(TAG, "API URL: " + url);

        // The endpoint is called with POST while the code travels in the query string, so the body
        // is empty.
        RequestBody body = RequestBody.create("", JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "API call failed: " + e.getMessage());
                runOnUiThread(context, () -> listener.onError("Server connection failed"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    Log.d(TAG, "API Response: " + responseBody);

                    if (response.isSuccessful()) {
                        JSONObject jsonResponse = new JSONObject(responseBody);
                        int totalPurchases = jsonResponse.getInt("total_purchases");
                        // returnedCode is only logged, but getString still throws when the key is
                        // absent, which sends the reply to onError.
                        String returnedCode = jsonResponse.getString("referral_code");

                        Log.d(TAG, "Parsed - Code: " + returnedCode + ", Purchases: " + totalPurchases);
                        // totalPurchases is effectively final, so the lambda can carry the value
                        // parsed on the background thread over to the UI thread.
                        runOnUiThread(context, () -> listener.onReferralCountReceived(totalPurchases));
                    } else {
                        Log.e(TAG, "API error: " + response.code() + " - " + responseBody);
                        runOnUiThread(context, () -> listener.onError("Server error: " + response.code()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing response: " + e.getMessage());
                    runOnUiThread(context, () -> listener.onError("Error processing response"));
                } finally {
                    response.close();
                }
            }
        });
    }



    /**
     * Runs when an unlocked button is tapped. The button is disabled and its pulse stopped first,
     * so a second tap cannot start a parallel claim; the status is then fetched again and the
     * claim is sent only if the matching entry is still unlocked and unused.
     */
    private static void sendRewardRequest(Context context, String rewardType, Button button, CardView container, String color, String referralCode) {
        Log.d(TAG, "Sending reward request for plan: " + rewardType);

        // نمایش حالت loading
        button.setEnabled(false);
        button.setText("Checking...");
        button.clearAnimation();

        final String finalPlan = rewardType;
        final String finalColor = color;
        final String finalReferralCode = referralCode;

        // ابتدا بررسی کنیم که پاداش قبلاً استفاده نشده باشد
        checkRewardStatus(context, finalReferralCode, finalPlan, new RewardStatusListener() {
            // checkRewardStatus calls this on the UI thread, so claimRewardFromServer below also
            // starts from the UI thread.
            @Override
            public void onRewardStatusReceived(JSONObject rewardStatus) {
                try {
                    JSONArray rewards = rewardStatus.getJSONArray("rewards");

                    for (int i = 0; i < rewards.length(); i++) {
                        JSONObject reward = rewards.getJSONObject(i);
                        String rewardName = reward.getString("reward");
                        boolean used = reward.getBoolean("used");
                        boolean unlocked = reward.getBoolean("unlocked");

                        // A matching entry that is locked or already used stops here: the button
                        // returns to its Claim look through resetButton and no claim is sent. When
                        // no entry matches, the loop ends without returning and the claim goes
                        // ahead.
                        if (rewardName.equals(mapPlanToServerName(finalPlan)) && (!unlocked || used)) {
                            // پاداش قفل شده یا قبلاً استفاده شده
                            runOnUiThread(context, () -> {
                                resetButton(button, finalColor);
                            });
                            return;
                        }
                    }

                    // پاداش قابل دریافت است
                    claimRewardFromServer(context, finalPlan, button, container, finalColor, finalReferralCode);

                } catch (Exception e) {
                    // A missing "rewards" array or a missing field in any entry lands here,
                    // including entries for other rewards, because each entry's flags are read
                    // before its name is compared.
                    Log.e(TAG, "Error processing reward status", e);
                    runOnUiThread(context, () -> {
                        showToast(context, "Error processing information");
                        resetButton(button, finalColor);
                    });
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Error checking reward status: " + error);
                runOnUiThread(context, () -> {
                    showToast(context, "Error checking status: " + error);
                    resetButton(button, finalColor);
                });
            }
        });
    }

    /**
     * Same GET as checkAndSetupRewardStatus, but it reports through a listener instead of
     * restyling a button; plan is used only in the log line. Every outcome reaches the listener on
     * the UI thread.
     */
    private static void checkRewardStatus(Context context, String referralCode, String plan, RewardStatusListener listener) {
        Log.d(TAG, "Checking reward status for plan: " + plan);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        String url = "https://referral-service.example/api/referral-reward/referral/rewards-status?referral_code=" + referralCode;
        Log.d(TAG, "Reward Status API URL: " + url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Accept", "application/json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Reward status API call failed: " + e.getMessage());
                runOnUiThread(context, () -> listener.onError("Server connection failed"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    Log.d(TAG, "Reward Status API Response: " + responseBody);

                    if (response.isSuccessful()) {
                        JSONObject jsonResponse = new JSONObject(responseBody);
                        runOnUiThread(context, () -> listener.onRewardStatusReceived(jsonResponse));
                    } else {
                        Log.e(TAG, "Reward status API error: " + response.code());
                        runOnUiThread(context, () -> listener.onError("Server error: " + response.code()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing reward status response: " + e.getMessage());
                    runOnUiThread(context, () -> listener.onError("Error processing response"));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Maps local plan keys to the names in the status list; any other value passes through
     * unchanged and is compared as is.
     */
    private static String mapPlanToServerName(String planType) {
        switch (planType) {
            case "1_month_premium": return "one_month";
            case "3_month_premium": return "three_months";
            case "6_month_premium": return "six_months";
            default: return planType;
        }
    }

    /**
     * Reads the code from the "userid_premium" preferences under "user_id"; when nothing is
     * stored, the fixed fallback literal is returned, so an absent value never reaches the
     * requests as null.
     */
    private static String getReferralCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_id","user-0a1b2c");
    }

    /**
     * Restores the clickable Claim look after a claim that did not complete. It rebuilds the
     * background and restarts the pulse but does not touch the click listener, so the button keeps
     * the one it already has.
     */
    private static void resetButton(Button button, String color) {
        Log.d(TAG, "Resetting button");
        button.setEnabled(true);
        button.setText("Claim");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(button.getContext(), 20));
        drawable.setColor(Color.parseColor(color));
        button.setBackground(drawable);
        button.setTextColor(Color.WHITE);
        startPulseAnimation(button);
    }

    /**
     * Final look after a successful claim: disabled, no pulse, and a scale bump from 1.0 to 1.1
     * and back, 200 ms each way.
     */
    private static void setRewardClaimedUI(Button button, CardView container, String color) {
        Log.d(TAG, "Setting reward claimed UI");
        button.setText("✓ Claimed");
        button.setEnabled(false);
        button.clearAnimation();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(button.getContext(), 20));
        drawable.setColor(Color.parseColor(color));
        button.setBackground(drawable);
        button.setTextColor(Color.WHITE);

        // Builds an 8-digit ARGB colour from a 6-digit "#RRGGBB" one by putting alpha 0x20 in
        // front, e.g. "#4CAF50" becomes "#204CAF50", about 12.5% opacity. A colour other than #
        // plus six hex digits would make parseColor throw.
        container.setCardBackgroundColor(Color.parseColor("#20" + color.substring(1)));

        // انیمیشن موفقیت
        button.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(200)
                .withEndAction(() -> {
                    // The return scale runs in the end action, so it starts only after the first
                    // 200 ms step finishes.
                    button.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(200)
                            .start();
                })
                .start();
    }

    /**
     * Tap feedback: shrinks to 0.9 in 100 ms, then returns to 1.0 in another 100 ms, chained
     * through the end action.
     */
    private static void animateButtonClick(Button button) {
        button.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(100)
                .withEndAction(() -> {
                    button.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(100)
                            .start();
                })
                .start();
    }

    /**
     * Fades alpha from 1.0 to 0.7 over 800 ms and back, without end, so one full cycle takes 1.6
     * s. It runs until clearAnimation is called or another animation replaces it; failures are
     * only logged.
     */
    private static void startPulseAnimation(Button button) {
        try {
            AlphaAnimation pulse = new AlphaAnimation(1.0f, 0.7f);
            pulse.setDuration(800);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            button.startAnimation(pulse);
        } catch (Exception e) {
            Log.e(TAG, "Error starting pulse animation", e);
        }
    }

    /**
     * Activity.runOnUiThread runs the action at once when already on the UI thread and posts it
     * otherwise; any other Context goes through the main-looper handler, which always posts.
     */
    private static void runOnUiThread(Context context, Runnable action) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(action);
        } else {
            handler.post(action);
        }
    }

    /**
     * Exceptions from building or showing the toast are logged and swallowed, so a failed toast
     * does not break the flow that called it.
     */
    private static void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Toast shown: " + message);
        } catch (Exception e) {
            Log.e(TAG, "Error showing toast", e);
        }
    }

    /**
     * Multiplies by the screen density and truncates toward zero, e.g. 1 dp at density 1.5 gives 1
     * px and 20 dp at 2.0 gives 40 px.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Only a dialog that is still showing is dismissed and cleared. One the user closed has
     * already cleared the field through its dismiss listener.
     */
    public static void dismissDialog() {
        // Errors from dismiss are logged only, so callers never see an exception.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                // The code is reset only here; a dialog closed by back press or an outside tap
                // clears the dialog field but keeps the last code.
                currentReferralCode = "";
                Log.d(TAG, "Dialog dismissed");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error dismissing dialog", e);
        }
    }

    /**
     * Sends the claim for one plan. A token is read from the local database first; without one,
     * the button is reset and no request is made. The token goes into the Authorization header as
     * stored, the reward type into the query string, and the reply decides between the Claimed
     * look and a reset with a toast.
     */
    private static void claimRewardFromServer(Context context, String rewardType, Button button,
                                            CardView container, String color, String referralCode) {
        Log.d(TAG, "Claiming reward from server for plan: " + rewardType);

        // دریافت توکن از دیتابیس
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        String token = dbHelper.getToken();

        // null and empty are treated alike; both stop the claim before any network call.
        if (token == null || token.isEmpty()) {
            Log.e(TAG, "Token is null or empty");
            runOnUiThread(context, () -> {
                showToast(context, "Authentication error: Token not found");
                resetButton(button, color);
            });
            return;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // The claim uses the status list's names, e.g. "6_month_premium" is sent as "six_months".
        String url = "https://referral-service.example/api/referral-reward/referral/claim-reward?reward_type=" + mapPlanToRewardType(rewardType);
        Log.d(TAG, "Claim Reward API URL: " + url);

        RequestBody body = RequestBody.create("", JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Claim reward API call failed: " + e.getMessage());
                runOnUiThread(context, () -> {
                    showToast(context, "Error sending request");
                    resetButton(button, color);
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // The body is read here on the background thread; branching on the status code
                    // happens inside the posted lambda below.
                    String responseBody = response.body().string();
                    Log.d(TAG, "Claim Reward API Response: " + responseBody);
                    Log.d(TAG, "Response code: " + response.code());

                    // The lambda reads code() and isSuccessful() from the status line, which stays
                    // available after the finally block closes the response; the body was already
                    // copied into responseBody.
                    runOnUiThread(context, () -> {
                        if (response.isSuccessful()) {
                            try {
                                // A 2xx reply whose body is not JSON still counts as claimed: the
                                // catch below shows the success toast and the Claimed look.
                                JSONObject jsonResponse = new JSONObject(responseBody);
                                handleSuccessfulClaim(context, jsonResponse, button, container, color);
                            } catch (Exception e) {
                                Log.e(TAG, "Error parsing successful response", e);
                                showToast(context, "Reward claimed successfully!");
                                setRewardClaimedUI(button, container, color);
                            }
                        } else if (response.code() == 401) {
                            // خطای 401 - توکن نامعتبر
                            Log.e(TAG, "Authentication error: Invalid token");
                            // 401 is split out only for its message; the button is reset the same
                            // way as for other errors.
                            showToast(context, "Authentication error: Please login again");
                            resetButton(button, color);
                        } else {
                            Log.e(TAG, "Reward claim failed with code: " + response.code());
                            showToast(context, "Error claiming reward");
                            resetButton(button, color);
                        }
                    });
                } catch (Exception e) {
                    // Reached when reading the body fails, before any branching on the status
                    // code.
                    Log.e(TAG, "Error parsing claim response", e);
                    runOnUiThread(context, () -> {
                        showToast(context, "Error processing response");
                        resetButton(button, color);
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Same mapping as mapPlanToServerName, since the claim endpoint uses the status list's reward
     * names.
     */
    private static String mapPlanToRewardType(String planType) {
        switch (planType) {
            case "1_month_premium": return "one_month";
            case "3_month_premium": return "three_months";
            case "6_month_premium": return "six_months";
            default: return planType;
        }
    }

    /**
     * Logs whichever optional fields the reply carries, then shows the success toast and the
     * Claimed look. A field of the wrong type makes getInt or getString throw, which lands in the
     * catch and still ends in the Claimed look with a different toast text.
     */
    private static void handleSuccessfulClaim(Context context, JSONObject response, Button button, CardView container, String color) {
        try {
            Log.d(TAG, "Reward claim successful response: " + response.toString());

            if (response.has("user_id")) {
                Log.d(TAG, "User ID: " + response.getInt("user_id"));
            }
            if (response.has("premium_days")) {
                Log.d(TAG, "Premium days: " + response.getInt("premium_days"));
            }
            if (response.has("remaining_days")) {
                Log.d(TAG, "Remaining days: " + response.getInt("remaining_days"));
            }
            if (response.has("plan_name")) {
                Log.d(TAG, "Plan name: " + response.getString("plan_name"));
            }
            if (response.has("users_count")) {
                Log.d(TAG, "Users count: " + response.getInt("users_count"));
            }

            showToast(context, "Premium activated successfully!");
            setRewardClaimedUI(button, container, color);

        } catch (Exception e) {
            Log.e(TAG, "Error handling successful claim", e);
            showToast(context, "Reward claimed successfully!");
            setRewardClaimedUI(button, container, color);
        }
    }
}
