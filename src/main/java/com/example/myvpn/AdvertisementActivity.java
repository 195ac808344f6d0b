/*
 * Shows a single full-screen advertisement fetched from a remote ads API, then closes itself. On
 * creation it hides the system bars, fetches the ad on a one-thread background executor and hands
 * the JSON to the main thread. The JSON's link decides whether an image, video or web page is
 * shown. A countdown unlocks skipping and schedules an automatic close, and view and click events
 * are posted back to a tracking endpoint. State is shared through instance fields that the main
 * thread writes and the background tasks read. All pending work is cancelled in onDestroy, and
 * every exit path goes through finishActivity.
 */
package com.example.myvpn;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launched through showAdvertisement; it finishes itself on skip, ad click, auto-timeout or any
 * error, so it never returns a result.
 */
public class AdvertisementActivity extends Activity {
    private static final String TAG = "AdvertisementActivity";
    private static final String ADS_API_URL = "https://ads-api.example/api/ads/next";

    private CardView adCardView;
    private ImageView adImageView;
    private VideoView adVideoView;
    private Button skipButton;
    private ProgressBar loadingProgressBar;
    private TextView countdownTextView;
    private WebView adWebView;

    /**
     * Seconds left before skipping is allowed; startCountdown overwrites it and decrements it once
     * per second, and the "Please wait" toasts print its current value.
     */
    private int countdownSeconds = 5;
    /**
     * Ad duration in seconds, replaced by the ad's time_seconds, with 15 as the fallback; it sets
     * both the countdown length and the auto-close delay.
     */
    private int totalAdTime = 15;
    /**
     * Becomes true only when the countdown reaches zero; the skip button and the back key both
     * check it before closing.
     */
    private boolean canSkip = false;
    private boolean adLoaded = false;

    /**
     * A single-thread executor, so the ad fetch and both tracking posts run one after another, in
     * submission order, off the main thread.
     */
    private ExecutorService executor;
    private Handler handler;
    /**
     * Set only after a successful response; the card click listener checks it for null so taps
     * made before loading do nothing.
     */
    private JSONObject currentAd;

    private static final String TRACK_API_URL = "https://ads-api.example/api/ads/track";

    /**
     * Guard flags set on the main thread before the request is queued, so each event is posted at
     * most once per activity even if the request later fails.
     */
    private boolean adViewed = false;
    private boolean adClicked = false;

    /**
     * Chooses which view animateContentEntrance targets, and gates the WebView page-finished
     * handling and the back-key history behaviour; empty until an ad link is classified.
     */
    private String contentType = ""; // "image", "video", or "website"

    /**
     * An empty id turns both tracking methods into no-ops.
     */
    private String currentAdId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: window features must be requested before setContentView, and the
        // views must exist before setupUI wires listeners onto them.
        super.onCreate(savedInstanceState);

        // Set up full screen immediately
        setupFullScreenMode();

        setContentView(R.layout.activity_advertisement);

        initializeViews();
        setupUI();

        // The handler must exist before any callback that posts to it runs, including
        // onWindowFocusChanged.
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());

        // Listen for window insets changes to maintain full screen
        setupWindowInsetsListener();

        // Fetch and display ads
        fetchAndShowAd();
    }

    /**
     * Sets the window flags, raises brightness to the maximum and hides the bars through the
     * insets controller on Android 11 and later; older versions fall back to the legacy visibility
     * flags.
     */
    private void setupFullScreenMode() {
        // Hide the window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the window to be full screen, translucent, hardware accelerated and keep screen on
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        // Set brightness to maximum
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 1.0f is the top of the 0..1 window brightness range; it applies to this window only
        // while it is shown.
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);

        // Handle API 30+ (Android 11+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw under the system-bar areas, so hiding the bars leaves no empty
            // strips.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                    getWindow(), getWindow().getDecorView());
            if (controller != null) {
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.hide(WindowInsetsCompat.Type.navigationBars());
                // The bars can still be revealed by a swipe, but only briefly; they hide again on
                // their own.
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // For older versions, use legacy method
            hideSystemUILegacy();
        }
    }

    /**
     * Makes the bars transparent, then hides them with the pre-Android-11 flags; IMMERSIVE_STICKY
     * makes a swipe show them only briefly.
     */
    private void hideSystemUILegacy() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Runs only on Android 11 and later; older versions rely on the sticky immersive flags
     * instead.
     */
    private void setupWindowInsetsListener() {
        // This ensures that when system UI tries to show, we immediately hide it again
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Re-hides the bars every time new insets are dispatched, and returns the insets
            // unchanged so normal layout still sees them.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                        getWindow(), v);
                if (controller != null) {
                    controller.hide(WindowInsetsCompat.Type.systemBars());
                }
                return insets;
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The 100 ms delay lets the focus change settle before the bars are hidden again, for
        // example after a dialog or the notification shade closes.
        if (hasFocus) {
            // Re-hide system UI when window gains focus
            handler.postDelayed(this::enforceFullScreen, 100);
        }
    }

    /**
     * Shared re-hide routine; the same API split as in setupFullScreenMode, but without changing
     * the window flags or brightness.
     */
    private void enforceFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                    getWindow(), getWindow().getDecorView());
            if (controller != null) {
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.hide(WindowInsetsCompat.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            hideSystemUILegacy();
        }
    }

    @Override
    protected void onResume() {
        // Full screen is enforced twice: once after a 50 ms delay, and once on the next layout
        // pass.
        super.onResume();
        // Ensure full screen is maintained when activity resumes
        handler.postDelayed(this::enforceFullScreen, 50);

        // Resume WebView if it was paused
        if (adWebView != null) {
            adWebView.onResume();
        }

        // Enforce full screen once more after the next layout pass
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        enforceFullScreen();
                        // The listener removes itself, so it fires once per resume instead of on
                        // every layout.
                        getWindow().getDecorView().getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video is paused here; onResume does not restart it, so it stays paused until
        // something else starts it.
        if (adVideoView != null && adVideoView.isPlaying()) {
            adVideoView.pause();
        }
        if (adWebView != null) {
            adWebView.onPause();
        }
    }

    private void initializeViews() {
        adCardView = findViewById(R.id.adCardView);
        adImageView = findViewById(R.id.adImageView);
        adVideoView = findViewById(R.id.adVideoView);
        adWebView = findViewById(R.id.adWebView);
        skipButton = findViewById(R.id.skipButton);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        countdownTextView = findViewById(R.id.countdownTextView);
    }

    /**
     * Styles the card, disables the skip button and hides all three content views until the ad
     * type is known.
     */
    private void setupUI() {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(Color.parseColor("#1E1E2E"));
        gradient.setCornerRadius(24f);
        gradient.setStroke(2, Color.parseColor("#4A90E2"));
        // A dark rounded background with a blue 2 px border; the padding is cleared so content
        // fills the card edge to edge.
        adCardView.setBackground(gradient);
        adCardView.setPadding(0, 0, 0, 0);

        skipButton.setEnabled(false);
        skipButton.setAlpha(0.5f);

        // Initially hide all content views
        adImageView.setVisibility(View.GONE);
        adVideoView.setVisibility(View.GONE);
        adWebView.setVisibility(View.GONE);

        // While the countdown runs, the click only shows a toast with the current countdownSeconds
        // value; once canSkip is true, it closes the activity.
        skipButton.setOnClickListener(v -> {
            Log.d(TAG, "Skip button clicked, canSkip: " + canSkip);
            if (canSkip) {
                Log.d(TAG, "Ad skipped by user");
                finishActivity();
            } else {
                Toast.makeText(this, "Please wait " + countdownSeconds +
                        " seconds", Toast.LENGTH_SHORT).show();
            }
        });

        // Any tap on the card opens the ad destination, but only after an ad has been parsed.
        adCardView.setOnClickListener(v -> {
            if (currentAd != null) {
                handleAdClick();
            }
        });
        setupWebView();
    }

    /**
     * Sets JavaScript, DOM storage and autoplay for web ads, and blocks file and content access;
     * the client only reacts when the current ad is a website.
     */
    private void setupWebView() {
        WebSettings webSettings = adWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check keeps image and video ads from being affected by the WebView; for a
                // website ad, the content is revealed only once the page finishes.
                if (contentType.equals("website")) {
                    loadingProgressBar.setVisibility(View.GONE);
                    adWebView.setVisibility(View.VISIBLE);
                    animateContentEntrance();

                    // onPageFinished can fire again on each in-ad navigation, which replays the
                    // animation, but the flag limits view tracking to the first page.
                    if (!adViewed) {
                        trackAdView();
                    }
                }
            }

            // Returning false keeps link navigation inside this WebView rather than handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Allow navigation within the ad
                return false;
            }
        });
    }

    /**
     * Shows the spinner, then performs the GET on the executor; every outcome returns to the main
     * thread, either to process the response or to show an error that closes the activity.
     */
    private void fetchAndShowAd() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        adCardView.setVisibility(View.GONE);

        executor.execute(() -> {
            try {
                SharedPreferences preferences = getSharedPreferences("tokenfree", MODE_PRIVATE);
                String token = preferences.getString("tokenfree", null);

                // Without a stored token no request is made, and the activity closes about two
                // seconds after the toast.
                if (token == null) {
                    Log.e(TAG, "No token available for ads request");
                    runOnUiThread(() -> showError("Authentication required"));
                    return;
                }

                URL url = new URL(ADS_API_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("accept", "application/json");
                connection.setRequestProperty("server-token", token);
                // Each timeout is 15 s, so a dead server surfaces as an IOException and the
                // "Network error" path rather than a hang.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);

                int responseCode = connection.getResponseCode();
                Log.d(TAG, "Ads API Response Code: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;

                    // Lines are joined without separators; this suits a JSON body, whose meaning
                    // does not depend on line breaks.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    Log.d(TAG, "Ads Response: " + response.toString());

                    // Parsing and view updates must run on the main thread, so the collected body
                    // is posted there.
                    runOnUiThread(() -> processAdsResponse(response.toString()));
                } else {
                    Log.e(TAG, "Failed to fetch ads. Response code: " + responseCode);
                    runOnUiThread(() -> showError("Failed to load advertisement"));
                }

                connection.disconnect();

            } catch (IOException e) {
                Log.e(TAG, "Network error while fetching ads: " + e.getMessage());
                runOnUiThread(() -> showError("Network error"));
            } catch (Exception e) {
                Log.e(TAG, "Error fetching advertisements: " + e.getMessage());
                runOnUiThread(() -> showError("Error loading advertisement"));
            }
        });
    }

    /**
     * Expects an object such as
     * {"status":true,"ad":{"id":...,"time_seconds":...,"link":...,"url":...}}; anything else ends
     * in showError.
     */
    private void processAdsResponse(String jsonResponse) {
        try {
            JSONObject response = new JSONObject(jsonResponse);

            // Check if status is true
            boolean status = response.optBoolean("status", false);

            // A missing or non-boolean status counts as false, so the server's message, or "No ads
            // available", is shown.
            if (status) {
                // Try to get ad object from response
                JSONObject adData = response.optJSONObject("ad");
                if (adData != null) {
                    currentAd = adData;
                    // Store the ad ID
                    currentAdId = adData.optString("id", "");
                    // Read before startCountdown, because the countdown length and auto-close
                    // delay both come from it.
                    totalAdTime = adData.optInt("time_seconds", 15);
                    displayAd(currentAd);
                    // The countdown starts even if displayAd rejected the link; the error's
                    // two-second close usually comes first.
                    startCountdown();
                } else {
                    Log.d(TAG, "No advertisement data available");
                    showError("No advertisements available");
                }
            } else {
                // Get error message if available
                String message = response.optString("message", "No ads available");
                Log.e(TAG, "API Response: " + message);
                showError(message);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing ads JSON: " + e.getMessage());
            showError("Error parsing advertisement data");
        }
    }

    /**
     * The link is what gets shown, while the separate url field is where clicks go.
     */
    private void displayAd(JSONObject ad) {
        try {
            String link = ad.optString("link", "");

            adCardView.setVisibility(View.VISIBLE);

            // An empty or missing link closes the activity through showError without displaying
            // anything.
            if (!link.isEmpty()) {
                determineAndDisplayContent(link);
                adLoaded = true;
                Log.d(TAG, "Ad displayed successfully - Link: " + link);
            } else {
                showError("Invalid advertisement link");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error displaying ad: " + e.getMessage());
            showError("Error displaying advertisement");
        }
    }

    /**
     * Classifies by substring, not by file suffix, so query strings still match. For example,
     * ".../banner.PNG?v=2" lowercases to contain ".png" and becomes an image. Image extensions are
     * tested first, so a link containing both ".jpg" and ".mp4" is shown as an image.
     */
    private void determineAndDisplayContent(String link) {
        String lowerLink = link.toLowerCase();

        // Check if it's a direct image URL
        if (lowerLink.contains(".jpg") || lowerLink.contains(".jpeg") ||
                lowerLink.contains(".png") || lowerLink.contains(".gif") ||
                lowerLink.contains(".webp")) {
            contentType = "image";
            displayImage(link);
        }
        // Check if it's a direct video URL
        else if (lowerLink.contains(".mp4") || lowerLink.contains(".avi") ||
                lowerLink.contains(".mov") || lowerLink.contains(".wmv") ||
                lowerLink.contains(".flv") || lowerLink.contains(".webm")) {
            contentType = "video";
            displayVideo(link);
        }
        // Default fallback - treat as website
        else {
            contentType = "website";
            displayWebsite(link);
        }
    }

    /**
     * Glide loads asynchronously, showing the gallery icon while loading and the alert icon on
     * failure. The spinner, animation and view tracking all happen as soon as the load is
     * requested, not when it completes.
     */
    private void displayImage(String imageUrl) {
        adImageView.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(imageUrl)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_dialog_alert)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(adImageView);

        loadingProgressBar.setVisibility(View.GONE);
        animateContentEntrance();

        // Track ad view once the image is shown
        if (!adViewed) {
            trackAdView();
        }
    }

    /**
     * Playback waits for the prepared callback, which hides the spinner, animates, starts the
     * video and reports the view.
     */
    private void displayVideo(String videoUrl) {
        adVideoView.setVisibility(View.VISIBLE);

        Uri videoUri = Uri.parse(videoUrl);
        adVideoView.setVideoURI(videoUri);

        // Make sure VideoView can receive touch events
        adVideoView.setFocusable(true);
        adVideoView.setClickable(true);
        adVideoView.setFocusableInTouchMode(true);
        adVideoView.requestFocus();

        // Clear any touch listener so clicks reach the click listener
        adVideoView.setOnTouchListener(null);

        // Set click listener directly on VideoView
        adVideoView.setOnClickListener(v -> {
            Log.d(TAG, "VideoView clicked");
            handleAdClick();
        });

        // Runs once the media is ready; the video loops, so it only stops when the countdown's
        // auto-close or a user action ends the activity.
        adVideoView.setOnPreparedListener(mp -> {
            loadingProgressBar.setVisibility(View.GONE);
            animateContentEntrance();

            // Loop the video
            mp.setLooping(true);

            // Scale to fit with cropping, then auto-play
            mp.setVideoScalingMode(android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            adVideoView.setBackgroundColor(Color.TRANSPARENT);
            adVideoView.start();

            // Track ad view when video starts
            if (!adViewed) {
                trackAdView();
            }
        });
    }

    /**
     * The WebView stays blank until onPageFinished hides the spinner and runs the entrance
     * animation.
     */
    private void displayWebsite(String url) {
        adWebView.setVisibility(View.VISIBLE);

        // Ensure URL has proper protocol
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        adWebView.loadUrl(url);
    }

    /**
     * Fades the active view in from transparent while scaling it from 80% to full size; all three
     * animators run in parallel for 500 ms. Nothing happens while contentType is empty.
     */
    private void animateContentEntrance() {
        View targetView = null;

        switch (contentType) {
            case "image":
                targetView = adImageView;
                break;
            case "video":
                targetView = adVideoView;
                break;
            case "website":
                targetView = adWebView;
                break;
        }

        if (targetView != null) {
            targetView.setAlpha(0f);
            targetView.setScaleX(0.8f);
            targetView.setScaleY(0.8f);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 0.8f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 0.8f, 1f);

            alphaAnimator.setDuration(500);
            scaleXAnimator.setDuration(500);
            scaleYAnimator.setDuration(500);

            alphaAnimator.start();
            scaleXAnimator.start();
            scaleYAnimator.start();
        }
    }

    /**
     * The skip delay is min(5, totalAdTime). For 15 it ticks "Skip in 5s" down to "Skip in 1s",
     * one second apart, and enables skipping on the sixth run, about 5 s in. For 0 or less,
     * skipping is enabled at once.
     */
    private void startCountdown() {
        countdownSeconds = Math.min(5, totalAdTime); // Show 5 seconds or total time, whichever is smaller

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each tick shows the value and then decrements it, so the label always runs one
                // ahead of countdownSeconds.
                if (countdownSeconds > 0) {
                    countdownTextView.setText("Skip in " + countdownSeconds + "s");
                    countdownSeconds--;
                    handler.postDelayed(this, 1000);
                } else {
                    // Enable skip button after countdown
                    canSkip = true;
                    skipButton.setEnabled(true);
                    skipButton.setAlpha(1.0f);
                    countdownTextView.setText("You can skip now");

                    // Auto-close after the remaining ad time if not skipped
                    int remainingTime = Math.max(10, totalAdTime - 5) * 1000; // minimum 10 seconds
                    handler.postDelayed(() -> {
                        // If the activity is already finishing, this check skips a second finish;
                        // onDestroy also removes this callback.
                        if (!isFinishing()) {
                            Log.d(TAG, "Auto-skipping ad after timeout");
                            finishActivity();
                        }
                    }, remainingTime);
                }
            }
        });
    }

    /**
     * Opens the ad's url field in whatever app handles ACTION_VIEW, reports the click once and
     * closes the ad. If no app can open the URI, the exception is caught and only a toast appears.
     */
    private void handleAdClick() {
        try {
            String adUrl = currentAd.optString("url", "");
            if (!adUrl.isEmpty()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                startActivity(browserIntent);

                Log.d(TAG, "Ad clicked, URL: " + adUrl);

                // Track ad click
                if (!adClicked) {
                    trackAdClick();
                }

                // Close this activity after opening the ad
                finishActivity();
            } else {
                Log.e(TAG, "No URL provided for ad click");
                Toast.makeText(this, "No destination URL available", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e(TAG, "Error handling ad click: " + e.getMessage());
            Toast.makeText(this, "Error opening URL", Toast.LENGTH_SHORT).show();
        }
    }

    // Reports an ad view to the tracking API
    private void trackAdView() {
        // adViewed is set before the request is queued, so a failed post is never retried, and a
        // missing token also counts as viewed.
        if (currentAdId.isEmpty() || adViewed) {
            return; // Already tracked or no ad ID available
        }

        adViewed = true;

        // Runs after any earlier task on the same single thread, such as the ad fetch itself.
        executor.execute(() -> {
            try {
                SharedPreferences preferences = getSharedPreferences("tokenfree", MODE_PRIVATE);
                String token = preferences.getString("tokenfree", null);

                if (token == null) {
                    Log.e(TAG, "No token available for view tracking");
                    return;
                }

                URL url = new URL(TRACK_API_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("server-token", token);
                connection.setDoOutput(true);

                // Create request body
                JSONObject requestBody = new JSONObject();
                // The body looks like {"ad_id":"<id>","event":"view"}, sent as UTF-8 JSON with the
                // same server-token header as the fetch.
                requestBody.put("ad_id", currentAdId);
                requestBody.put("event", "view");

                try (OutputStream os = connection.getOutputStream()) {
                    byte[] input = requestBody.toString().getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                }

                int responseCode = connection.getResponseCode();
                Log.d(TAG, "View tracking response code: " + responseCode);

                // The outcome is only logged; no UI or state depends on it.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "Ad view tracked successfully for ad ID: " + currentAdId);
                } else {
                    Log.e(TAG, "Failed to track ad view. Response code: " + responseCode);
                }

                connection.disconnect();

            } catch (Exception e) {
                Log.e(TAG, "Error tracking ad view: " + e.getMessage());
            }
        });
    }

    // Reports an ad click to the tracking API
    private void trackAdClick() {
        // Same once-only rule as view tracking: the flag flips first, and a missing token or
        // failed post leaves it set.
        if (currentAdId.isEmpty() || adClicked) {
            return; // Already tracked or no ad ID available
        }

        adClicked = true;

        executor.execute(() -> {
            try {
                SharedPreferences preferences = getSharedPreferences("tokenfree", MODE_PRIVATE);
                String token = preferences.getString("tokenfree", null);

                if (token == null) {
                    Log.e(TAG, "No token available for click tracking");
                    return;
                }

                URL url = new URL(TRACK_API_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("server-token", token);
                connection.setDoOutput(true);

                // Create request body
                JSONObject requestBody = new JSONObject();
                // Identical to the view post except the event is "click".
                requestBody.put("ad_id", currentAdId);
                requestBody.put("event", "click");

                try (OutputStream os = connection.getOutputStream()) {
                    byte[] input = requestBody.toString().getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                }

                int responseCode = connection.getResponseCode();
                Log.d(TAG, "Click tracking response code: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "Ad click tracked successfully for ad ID: " + currentAdId);
                } else {
                    Log.e(TAG, "Failed to track ad click. Response code: " + responseCode);
                }

                connection.disconnect();

            } catch (Exception e) {
                Log.e(TAG, "Error tracking ad click: " + e.getMessage());
            }
        });
    }

    /**
     * Every failure path ends here: the spinner hides, a toast appears, and the activity closes
     * two seconds later unless it is destroyed first.
     */
    private void showError(String message) {
        loadingProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        // Auto-close after showing error
        handler.postDelayed(this::finishActivity, 2000);
    }

    /**
     * The single exit point; the fade animation is applied right after finish so it covers this
     * activity's exit.
     */
    private void finishActivity() {
        Log.d(TAG, "Finishing advertisement activity");
        finish();
        // Use fade transition when closing
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adVideoView != null) {
            // Releases the video player and the WebView before clearing the handler, so no posted
            // tick or auto-close can touch released views.
            adVideoView.stopPlayback();
        }

        if (adWebView != null) {
            adWebView.destroy();
        }

        if (handler != null) {
            // A null token removes every pending runnable: countdown ticks, the auto-close, the
            // delayed full-screen calls and error closes.
            handler.removeCallbacksAndMessages(null);
        }

        if (executor != null && !executor.isShutdown()) {
            // shutdown accepts no new work but still runs tracking posts already queued.
            executor.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        // Handle WebView back navigation
        if (contentType.equals("website") && adWebView.canGoBack()) {
            adWebView.goBack();
            return;
        }

        Log.d(TAG, "Back button pressed, canSkip: " + canSkip);
        // Back obeys the same countdown lock as the skip button.
        if (canSkip) {
            Log.d(TAG, "Back button pressed - skipping ad");
            finishActivity();
        } else {
            Toast.makeText(this, "Please wait " + countdownSeconds +
                    " seconds", Toast.LENGTH_SHORT).show();
        }
    }

    // Helper method to launch advertisement activity
    public static void showAdvertisement(Context context) {
        // NEW_TASK lets a non-activity context such as a service start it; CLEAR_TOP reuses the
        // task if this activity is already on top of the stack.
        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
