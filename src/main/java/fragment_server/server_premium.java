/*
 * Shows a list of VPN server cards whose content depends on the account label held by an
 * activity-scoped SharedViewModel. When that label matches the Personal or premium string, active
 * cards are built from configuration stored in the "userid_premium" preferences and then unlocked,
 * with a fade the first time and at once afterwards. For any other label, a location list is
 * fetched over HTTP on a worker thread and shown as dimmed locked cards that open upgrade_account.
 * Tapping an unlocked card stops V2Ray, stores that card's link in the "premium" preferences,
 * broadcasts a timer change and sends the card's label back through the view model. serverCards
 * and cardAnimators hold the state of the current view and are emptied in onDestroyView.
 */
package fragment_server;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.example.myvpn.ItemListDialogFragment;
import com.example.myvpn.R;
import com.example.myvpn.SharedViewModel;
import com.example.myvpn.upgrade_account;

import dev.dev7.lib.v2ray.V2rayController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class server_premium extends Fragment {
    /**
     * Parent layout that receives every card and the empty-state message. Each load empties it
     * before adding, so only one set of cards shows at a time.
     */
    private LinearLayout serversContainer;
    private SharedViewModel sharedViewModel;
    /**
     * One record per card in serversContainer, in the same order. The unlock passes walk this
     * list, so it must be filled before handlePremiumUser runs. It is cleared on every load and in
     * onDestroyView.
     */
    private List<ServerCard> serverCards = new ArrayList<>();
    /** The premium cards' endless animators, cancelled with the view. */
    private final List<Animator> cardAnimators = new ArrayList<>();
    /**
     * Copy of the "anim" preference, read once per view creation. true means the unlock fade has
     * not been shown yet. handlePremiumUser writes false to the preference, but this field keeps
     * its value until the next onCreateView.
     */
    private boolean animLock;

    /**
     * Keeps a card's views and its server data together. For premium cards, loadingView is also
     * the lock state: the click listener treats the card as locked while that view is not GONE.
     * Locked cards store null views, an empty link and zero days.
     */
    private static class ServerCard {
        CardView cardView;
        View loadingView;
        ImageView shimmerOverlay;
        String country;
        String flagUrl;
        String link;
        int days;
        String serverId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_premium, container, false);
        view.setBackgroundResource(R.drawable.margin_for_setserver);

        serversContainer = view.findViewById(R.id.servers_container);

        // Scoped to the activity, so this is the same instance the activity's other fragments use.
        // Selections go back through it in sendDataToViewModel.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);

        SharedPreferences animPref = requireActivity().getSharedPreferences("anim", Context.MODE_PRIVATE);
        // A missing preference counts as true, so the fade plays on the first premium view.
        animLock = animPref.getBoolean("anim", true);

        // Each emission rebuilds the whole list from scratch. Observing with the view lifecycle
        // owner stops delivery when the view is destroyed, which is when onDestroyView drops the
        // cards and animators.
        sharedViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // Either of the two string resources counts as a paid account. Any other text,
                // including null, takes the free branch.
                if (getString(R.string.Personal).equals(text) ||
                        getString(R.string.premium).equals(text)) {

                    // Must run before handlePremiumUser, because the unlock pass only reaches
                    // cards already in serverCards.
                    loadAndCreatePremiumServers();

                    handlePremiumUser();
                } else {
                    loadAndCreateFreeServers();
                }
            }
        });

        // Sent on every view creation. setPackage limits delivery to receivers inside this app's
        // package.
        Intent customIntent = new Intent("MESSAGE_TO_VPN");
        customIntent.putExtra("custom_message", "PREMIUM");
        customIntent.setPackage(requireContext().getPackageName());
        getContext().sendBroadcast(customIntent);

        // Only opens a dialog when offline. The loads started by the observer are not stopped.
        checkInternetConnection();

        return view;
    }

    /**
     * Reads one of two stored formats from "userid_premium". The first is a "config_json" object
     * whose keys are server ids and whose values hold country, flag, link and days. The second is
     * a set of flat config_* keys that describe a single server. For example,
     * {"7":{"country":"de","flag":"d.png","link":"L","days":30}} gives one card with serverId "7"
     * labelled "DE PREMIUM".
     */
    private void loadAndCreatePremiumServers() {
        try {
            Log.d("ServerPremium", "Starting to load premium servers...");

            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);

            String configJson = sharedPreferences.getString("config_json", "");

            Log.d("ServerPremium", "Config JSON from SharedPreferences: " + configJson.length() + " chars");

            // An empty value means the JSON form was never saved. The flat keys are tried instead,
            // and the method returns without any parsing.
            if (configJson.isEmpty()) {
                Log.w("ServerPremium", "config_json is empty, trying old method...");

                String country = sharedPreferences.getString("config_country", "");
                String flagUrl = sharedPreferences.getString("config_flag", "");
                String link = sharedPreferences.getString("config_link", "");
                int days = sharedPreferences.getInt("config_days", 0);

                Log.d("ServerPremium", "Old method - Country: " + country + ", Flag: " + flagUrl);

                // An empty country is read as no data at all, whatever the other flat keys hold.
                if (!country.isEmpty()) {
                    // Cards from an earlier delivery go first, as in the JSON branch below.
                    serversContainer.removeAllViews();
                    serverCards.clear();
                    // The flat form carries no id, so the fixed id "1" is used.
                    createServerCard(country, flagUrl, link, days, "1");
                } else {
                    Log.e("ServerPremium", "No config data found in any format");
                    showNoServersMessage();
                }
                return;
            }

            // A malformed string throws JSONException here, before anything is cleared. The first
            // catch then falls back to the flat keys.
            JSONObject configObject = new JSONObject(configJson);

            Log.d("ServerPremium", "Parsed config object successfully");

            // Old cards from an earlier emission are dropped only once the string has parsed.
            serversContainer.removeAllViews();
            serverCards.clear();

            java.util.Iterator<String> keys = configObject.keys();
            int serverCount = 0;

            while (keys.hasNext()) {
                String key = keys.next();

                Log.d("ServerPremium", "Processing server key: " + key);

                // getJSONObject, getString and getInt each throw JSONException when the field is
                // absent or of the wrong type. That exception also lands in the first catch.
                JSONObject serverConfig = configObject.getJSONObject(key);

                Log.d("ServerPremium", "Server config for key " + key + " loaded");

                String country = serverConfig.getString("country");
                String flagUrl = serverConfig.getString("flag");
                String link = serverConfig.getString("link");
                int days = serverConfig.getInt("days");

                Log.d("ServerPremium", "Creating server card - Country: " + country + ", Days: " + days);

                // The JSON key becomes the card's serverId, which is used only in log lines.
                createServerCard(country, flagUrl, link, days, key);
                serverCount++;
            }

            Log.d("ServerPremium", "Successfully created " + serverCount + " premium server cards");

        } catch (org.json.JSONException e) {
            Log.e("ServerPremium", "Error parsing config JSON: " + e.getMessage(), e);

            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("userid_premium", Context.MODE_PRIVATE);
            String country = sharedPreferences.getString("config_country", "");
            String flagUrl = sharedPreferences.getString("config_flag", "");
            String link = sharedPreferences.getString("config_link", "");
            int days = sharedPreferences.getInt("config_days", 0);

            if (!country.isEmpty()) {
                Log.d("ServerPremium", "Falling back to old method - Country: " + country);
                createServerCard(country, flagUrl, link, days, "1");
            } else {
                showNoServersMessage();
            }
        } catch (Exception e) {
            Log.e("ServerPremium", "Unexpected error: " + e.getMessage(), e);
            showNoServersMessage();
        }
    }

    /**
     * Empties the list at once, then fetches the location list on a new thread, since Android
     * forbids network calls on the main thread. Cards are built back on the UI thread, because
     * views may only be touched there. Each location becomes a locked card whose serverId is its
     * array index as text.
     */
    private void loadAndCreateFreeServers() {
        Log.d("ServerFree", "Starting to load free servers from API...");

        serversContainer.removeAllViews();
        serverCards.clear();
        // Taken while attached. The user may leave before the answer comes, so the cards are built
        // only if the fragment is still attached then.
        android.app.Activity activity = requireActivity();

        new Thread(() -> {
            try {
                // Expects a JSON object with a "locations" array whose items each have "country"
                // and "flag". For example, {"locations":[{"country":"fr","flag":"f.svg"}]} gives
                // one locked card "FR" with serverId "0".
                java.net.URL url = new java.net.URL("https://servers.example/api/permium/permium/locations");
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "application/json");

                // getResponseCode sends the request and blocks until a status arrives. Only 200
                // counts as success; every other code takes the fallback branch.
                int responseCode = connection.getResponseCode();
                Log.d("ServerFree", "API Response Code: " + responseCode);

                if (responseCode == java.net.HttpURLConnection.HTTP_OK) {
                    java.io.BufferedReader reader = new java.io.BufferedReader(
                            new java.io.InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so the lines are joined without them. JSON
                    // needs none between its tokens.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    String responseString = response.toString();
                    Log.d("ServerFree", "API Response: " + responseString);

                    // Parse JSON response
                    org.json.JSONObject jsonResponse = new org.json.JSONObject(responseString);
                    // Parsed on the worker thread. A bad body or a missing "locations" array
                    // throws here and reaches the outer catch, which shows the single fallback
                    // card.
                    org.json.JSONArray locations = jsonResponse.getJSONArray("locations");

                    activity.runOnUiThread(() -> {
                        // Skips building if the user left before the answer came. The card builder
                        // calls requireContext, which throws when the fragment is detached.
                        if (!isAdded()) return;
                        try {
                            for (int i = 0; i < locations.length(); i++) {
                                org.json.JSONObject location = locations.getJSONObject(i);
                                String country = location.getString("country");
                                String flag = location.getString("flag");

                                Log.d("ServerFree", "Creating free server card - Country: " + country + ", Flag: " + flag);

                                createLockedServerCard(country, flag, String.valueOf(i));
                            }

                            Log.d("ServerFree", "Successfully created " + locations.length() + " locked server cards");
                        } catch (org.json.JSONException e) {
                            Log.e("ServerFree", "Error parsing locations array: " + e.getMessage(), e);
                            // The fallback is always one locked card with serverId "0".
                            createLockedServerCard("Germany", "https://assets.example/assets/germany.svg", "0");
                        }
                    });
                } else {
                    Log.e("ServerFree", "API request failed with code: " + responseCode);
                    // Same single fallback for a non-200 status, again only while attached.
                    activity.runOnUiThread(() -> {
                        if (isAdded()) createLockedServerCard("Germany", "https://assets.example/assets/germany.svg", "0");
                    });
                }

                // Reached only after a response has been handled; the catch below skips it.
                connection.disconnect();

            } catch (Exception e) {
                Log.e("ServerFree", "Error loading free servers: " + e.getMessage(), e);
                activity.runOnUiThread(() -> {
                    if (isAdded()) createLockedServerCard("Germany", "https://assets.example/assets/germany.svg", "0");
                });
            }
        }).start();
    }

    /**
     * Builds a dimmed card (alpha 0.6) that always opens upgrade_account with the autoClick2
     * extra, whatever the account state. Its record has no loading view, so playUnlockAnimations
     * leaves it alone. Layout matches createServerCard apart from background, colours, status text
     * and badge text.
     */
    private void createLockedServerCard(String country, String flagUrl, String serverId) {
        Log.d("ServerCard", "Creating locked card for country: " + country + ", serverId: " + serverId);

        CardView cardView = new CardView(requireContext());
        // Sizes pass through dp(). At density 2.0 the card is 100 px tall, with 40 px side margins
        // and a 32 px gap above it.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(50)
        );
        cardParams.setMargins(dp(20), dp(16), dp(20), 0);
        cardView.setLayoutParams(cardParams);
        cardView.setCardElevation(dp(5));
        cardView.setRadius(dp(20));
        cardView.setAlpha(0.6f);

        RelativeLayout cardContent = new RelativeLayout(requireContext());
        cardContent.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        cardContent.setBackgroundResource(R.drawable.margin_for_setserver);

        LinearLayout flagContainer = new LinearLayout(requireContext());
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        flagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flagParams.setMargins(dp(16), 0, 0, 0);
        flagContainer.setLayoutParams(flagParams);
        flagContainer.setOrientation(LinearLayout.HORIZONTAL);
        flagContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);

        ImageView flagImage = new ImageView(requireContext());
        flagImage.setLayoutParams(new LinearLayout.LayoutParams(dp(30), dp(30)));
        flagImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // بارگذاری فلگ
        if (flagUrl != null && !flagUrl.isEmpty()) {
            if (flagUrl.endsWith(".svg")) {
                loadSVGFlag(flagUrl, flagImage);
            } else {
                Glide.with(requireContext())
                        .asBitmap()
                        .load(flagUrl)
                        .placeholder(android.R.drawable.ic_menu_mapmode) // Static placeholder
                        .error(android.R.drawable.ic_menu_report_image)   // Static error drawable
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Log.e("ServerFree", "Glide load failed for non-SVG: " + flagUrl);
                                if (e != null) {
                                    e.logRootCauses("ServerFree"); // Log دقیق خطا
                                }
                                return false; // اجازه بده error drawable فعال شه
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("ServerFree", "Glide load successful for non-SVG: " + flagUrl);
                                return false; // اجازه به Glide برای set کردن
                            }
                        })
                        .into(flagImage);
            }
        } else {
            // برای خالی بودن URL آیکون پیش‌فرض
            Log.w("ServerFree", "Flag URL is empty, setting default icon");
            flagImage.setImageResource(android.R.drawable.ic_menu_mapmode); // Static drawable
        }

        // Country name is shown upper-cased, so "fr" appears as "FR".
        TextView countryText = new TextView(requireContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.setMargins(dp(12), 0, 0, 0);
        countryText.setLayoutParams(textParams);
        countryText.setText(country.toUpperCase());
        countryText.setTextColor(Color.WHITE);
        countryText.setTextSize(16);
        countryText.setTypeface(null, Typeface.BOLD);

        flagContainer.addView(flagImage);
        flagContainer.addView(countryText);

        // The centre view is a Lottie view when one can be built; otherwise it is a 40 dp white
        // lock icon. Both sit centred on the card.
        View lockView;
        try {
            LottieAnimationView lockAnim = new LottieAnimationView(requireContext());
            RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(
                    dp(50),
                    dp(50)
            );
            animParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lockAnim.setLayoutParams(animParams);
            lockAnim.setAnimation(R.raw.anim_for_onlockserver);
            lockAnim.setRepeatCount(4);
            lockView = lockAnim;
            Log.d("ServerCard", "Lottie lock animation loaded successfully for " + country);
        } catch (Exception e) {
            Log.w("ServerCard", "Lottie failed for lock icon, using default lock for " + country);
            ImageView lockImage = new ImageView(requireContext());
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    dp(40),
                    dp(40)
            );
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lockImage.setLayoutParams(imageParams);
            lockImage.setImageResource(android.R.drawable.ic_lock_lock);
            lockImage.setColorFilter(Color.WHITE);
            lockView = lockImage;
        }

        LinearLayout statusContainer = new LinearLayout(requireContext());
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        statusParams.setMargins(0, 0, dp(16), 0);
        statusContainer.setLayoutParams(statusParams);
        statusContainer.setOrientation(LinearLayout.HORIZONTAL);
        statusContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);

        TextView statusText = new TextView(requireContext());
        // Status and badge texts are fixed and identical on every locked card.
        statusText.setText("Locked");
        statusText.setTextColor(Color.GRAY);
        statusText.setTextSize(14);
        statusText.setTypeface(null, Typeface.BOLD);
        statusContainer.addView(statusText);


        TextView vipBadge = new TextView(requireContext());
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dp(18)
        );
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        badgeParams.setMargins(0, dp(8), dp(8), 0);
        vipBadge.setLayoutParams(badgeParams);
        vipBadge.setText("PREMIUM");
        vipBadge.setTextColor(ContextCompat.getColor(requireContext(), R.color.gold));
        vipBadge.setTextSize(10);
        vipBadge.setTypeface(null, Typeface.BOLD);
        vipBadge.setGravity(android.view.Gravity.CENTER);
        vipBadge.setPadding(dp(8), 0, dp(8), 0);

        // Children are added in drawing order, so later ones are drawn over earlier ones where
        // they overlap.
        cardContent.addView(flagContainer);
        cardContent.addView(lockView);
        cardContent.addView(statusContainer);
        cardContent.addView(vipBadge);

        cardView.addView(cardContent);

        // Every tap opens the upgrade page; a locked card has no selectable state.
        cardView.setOnClickListener(v -> {
            Log.d("ServerCard", "Locked server clicked for " + country + ", opening upgrade page");
            Intent intent = new Intent(requireContext(), upgrade_account.class);
            intent.putExtra("autoClick2", true);
            startActivity(intent);
        });

        ServerCard serverCard = new ServerCard();
        serverCard.cardView = cardView;
        serverCard.loadingView = null;  // No loading for locked
        serverCard.shimmerOverlay = null;
        serverCard.country = country;
        serverCard.flagUrl = flagUrl;
        serverCard.link = ""; // No link for locked
        serverCard.days = 0; // No days for locked
        serverCard.serverId = serverId;

        serverCards.add(serverCard);
        // Cards appear in the order this method is called, below any already in the container.
        serversContainer.addView(cardView);

        Log.d("ServerCard", "Successfully created locked card for " + country);
    }

    /**
     * Builds an active server card. Its loading view marks it as locked until playUnlockAnimations
     * or hideAllAnimations sets that view GONE; only then does a tap select the server's link. The
     * card also gets the animated gradient and shimmer from setupCardStyle.
     */
    private void createServerCard(String country, String flagUrl, String link, int days, String serverId) {
        Log.d("ServerPremium", "Creating premium card for country: " + country + ", serverId: " + serverId);

        CardView cardView = new CardView(requireContext());
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(50)
        );
        cardParams.setMargins(dp(20), dp(16), dp(20), 0);
        cardView.setLayoutParams(cardParams);
        cardView.setCardElevation(dp(5));
        cardView.setRadius(dp(20));

        RelativeLayout cardContent = new RelativeLayout(requireContext());
        cardContent.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        cardContent.setBackgroundResource(R.drawable.vip_server_bg);

        LinearLayout flagContainer = new LinearLayout(requireContext());
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        flagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flagParams.setMargins(dp(16), 0, 0, 0);
        flagContainer.setLayoutParams(flagParams);
        flagContainer.setOrientation(LinearLayout.HORIZONTAL);
        flagContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);

        ImageView flagImage = new ImageView(requireContext());
        flagImage.setLayoutParams(new LinearLayout.LayoutParams(dp(30), dp(30)));
        flagImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Log.d("ServerPremium", "Trying to load flag: " + flagUrl);

        // بارگذاری فلگ
        if (flagUrl != null && !flagUrl.isEmpty()) {
            if (flagUrl.endsWith(".svg")) {
                loadSVGFlag(flagUrl, flagImage);
            } else {
                Glide.with(requireContext())
                        .asBitmap()
                        .load(flagUrl)
                        .placeholder(android.R.drawable.ic_menu_mapmode) // Static placeholder
                        .error(android.R.drawable.ic_menu_report_image)   // Static error drawable
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Log.e("ServerPremium", "Glide load failed for non-SVG: " + flagUrl);
                                if (e != null) {
                                    e.logRootCauses("ServerPremium"); // Log دقیق خطا
                                }
                                return false; // اجازه بده error drawable فعال شه
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("ServerPremium", "Glide load successful for non-SVG: " + flagUrl);
                                return false; // اجازه به Glide برای set کردن
                            }
                        })
                        .into(flagImage);
            }
        } else {
            // برای خالی بودن URL آیکون پیش‌فرض
            Log.w("ServerPremium", "Flag URL is empty, setting default icon");
            flagImage.setImageResource(android.R.drawable.ic_menu_mapmode); // Static drawable
        }

        TextView countryText = new TextView(requireContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.setMargins(dp(12), 0, 0, 0);
        countryText.setLayoutParams(textParams);
        // The label is the upper-cased country plus " PREMIUM", e.g. "de" gives "DE PREMIUM". The
        // same text is sent to the view model when the card is selected.
        countryText.setText(country.toUpperCase() + " PREMIUM");
        countryText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gold));
        countryText.setTextSize(16);
        countryText.setTypeface(null, Typeface.BOLD);

        flagContainer.addView(flagImage);
        flagContainer.addView(countryText);

        // This view is the lock marker that setupCardClickListener reads at tap time, not just
        // decoration.
        View loadingView;
        try {
            LottieAnimationView lottieAnim = new LottieAnimationView(requireContext());
            RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(
                    dp(50),
                    dp(50)
            );
            animParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lottieAnim.setLayoutParams(animParams);
            lottieAnim.setAnimation(R.raw.anim_for_onlockserver);
            // A repeat count of 4 plays the animation five times in all, after which it stops on
            // its own. The view stays visible until an unlock pass hides it.
            lottieAnim.setRepeatCount(4);
            lottieAnim.playAnimation();
            loadingView = lottieAnim;
            Log.d("ServerPremium", "Lottie animation loaded successfully for " + country);
        } catch (Exception e) {
            Log.w("ServerPremium", "Lottie failed, using simple loading icon for " + country);
            ImageView loadingImage = new ImageView(requireContext());
            RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                    dp(50),
                    dp(50)
            );
            spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingImage.setLayoutParams(spinnerParams);
            loadingImage.setImageResource(android.R.drawable.ic_popup_sync);

            // The fallback spinner turns once every 1000 ms and repeats without end.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
            rotation.setDuration(1000);
            rotation.setRepeatCount(ObjectAnimator.INFINITE);
            rotation.start();

            loadingView = loadingImage;
        }

        LinearLayout statusContainer = new LinearLayout(requireContext());
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        statusParams.setMargins(0, 0, dp(16), 0);
        statusContainer.setLayoutParams(statusParams);
        statusContainer.setOrientation(LinearLayout.HORIZONTAL);
        statusContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);

        TextView statusText = new TextView(requireContext());
        statusText.setText("Good");
        statusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green));
        statusText.setTextSize(14);
        statusText.setTypeface(null, Typeface.BOLD);
        statusContainer.addView(statusText);

        TextView vipBadge = new TextView(requireContext());
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dp(18)
        );
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        badgeParams.setMargins(0, dp(8), dp(8), 0);
        vipBadge.setLayoutParams(badgeParams);
        vipBadge.setText("VIP");
        vipBadge.setTextColor(Color.WHITE);
        vipBadge.setTextSize(10);
        vipBadge.setTypeface(null, Typeface.BOLD);
        vipBadge.setGravity(android.view.Gravity.CENTER);
        vipBadge.setPadding(dp(8), 0, dp(8), 0);

        // Stretched over the whole card and added last among the children, so it is drawn over the
        // flag, status and badge. setupCardStyle pulses its alpha.
        ImageView shimmerOverlay = new ImageView(requireContext());
        shimmerOverlay.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        shimmerOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
        shimmerOverlay.setImageResource(R.drawable.shimmer_gradient);

        cardContent.addView(flagContainer);
        cardContent.addView(loadingView);
        cardContent.addView(statusContainer);
        cardContent.addView(vipBadge);
        cardContent.addView(shimmerOverlay);

        cardView.addView(cardContent);

        // Replaces the card's background with the bordered gradient and starts the two endless
        // animators recorded in cardAnimators.
        setupCardStyle(cardView, shimmerOverlay);

        // The listener captures this loadingView and reads its visibility on each tap, so
        // unlocking later needs no new listener.
        setupCardClickListener(cardView, loadingView, country, link, serverId);

        ServerCard serverCard = new ServerCard();
        serverCard.cardView = cardView;
        serverCard.loadingView = loadingView;
        serverCard.shimmerOverlay = shimmerOverlay;
        serverCard.country = country;
        serverCard.flagUrl = flagUrl;
        serverCard.link = link;
        serverCard.days = days;
        serverCard.serverId = serverId;

        serverCards.add(serverCard);
        serversContainer.addView(cardView);

        Log.d("ServerPremium", "Successfully created premium card for " + country);
    }

    /**
     * Shows the map placeholder at once, then downloads and parses the SVG on a new thread. It
     * renders into a square bitmap dp(30) pixels wide, the flag view's size, and posts that back
     * to the UI thread. A null parse result or any exception shows the report icon instead.
     */
    private void loadSVGFlag(String svgUrl, ImageView imageView) {
        Log.d("ServerPremium", "Loading SVG from: " + svgUrl);

        imageView.setImageResource(android.R.drawable.ic_menu_mapmode);
        // Taken on the main thread while attached; the worker touches only these and the image
        // view, as the fragment may be detached before the download ends.
        android.app.Activity activity = requireActivity();
        // dp() needs requireContext, which throws once detached, so the size is computed here on
        // the main thread.
        int size = dp(30);

        new Thread(() -> {
            try {
                java.net.URL url = new java.net.URL(svgUrl);
                InputStream inputStream = url.openStream();
                SVG svg = SVG.getFromInputStream(inputStream);

                if (svg != null) {
                    // Forces the root width and height to size pixels so rendering fills the
                    // bitmap; at density 3.0 that is 90 by 90.
                    svg.setDocumentWidth(size);
                    svg.setDocumentHeight(size);

                    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                    svg.renderToCanvas(canvas);

                    // The image view is only written on the UI thread.
                    activity.runOnUiThread(() -> {
                        imageView.setImageBitmap(bitmap);
                        Log.d("ServerPremium", "SVG loaded successfully: " + svgUrl);
                    });
                } else {
                    Log.e("ServerPremium", "SVG parsing failed: " + svgUrl);
                    activity.runOnUiThread(() -> {
                        imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                    });
                }

                // Reached only when no exception was thrown; on a failure the catch runs without
                // reaching this close.
                inputStream.close();
            } catch (Exception e) {
                Log.e("ServerPremium", "Error loading SVG: " + svgUrl + ", Error: " + e.getMessage());
                activity.runOnUiThread(() -> {
                    imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                });
            }
        }).start();
    }

    /**
     * Gives a premium card a gold border and a gold left-to-right gradient, then pulses both the
     * gradient and the shimmer overlay. Both animators repeat until onDestroyView cancels them.
     */
    private void setupCardStyle(CardView cardView, ImageView shimmerOverlay) {
        // The initial background gives the card its border and gradient before the first animation
        // frame arrives.
        GradientDrawable shimmerDrawable = new GradientDrawable();
        shimmerDrawable.setCornerRadius(dp(20));
        shimmerDrawable.setStroke(dp(2), ContextCompat.getColor(requireContext(), R.color.gold));

        // Three stops whose middle is twice as opaque as the ends (alpha 100 against 50, out of
        // 255), so the strip is strongest at its centre.
        int[] colors = new int[]{
                Color.argb(50, 255, 215, 0),
                Color.argb(100, 255, 215, 0),
                Color.argb(50, 255, 215, 0)
        };
        shimmerDrawable.setColors(colors);
        shimmerDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        cardView.setBackground(shimmerDrawable);

        ValueAnimator shimmerAnimator = ValueAnimator.ofFloat(0f, 1f);
        shimmerAnimator.setDuration(2000);
        shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shimmerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Each frame builds a fresh drawable whose horizontal gradient centre follows progress,
        // going from 0 to 1 and back over 2000 ms each way. The isAdded check stops requireContext
        // from throwing if a frame fires after detach.
        shimmerAnimator.addUpdateListener(animation -> {
            if (isAdded()) {
                float progress = (float) animation.getAnimatedValue();
                GradientDrawable animatedDrawable = new GradientDrawable();
                animatedDrawable.setCornerRadius(dp(20));
                animatedDrawable.setStroke(dp(2), ContextCompat.getColor(requireContext(), R.color.gold));

                animatedDrawable.setGradientCenter(progress, 0.5f);
                animatedDrawable.setColors(colors);
                animatedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

                cardView.setBackground(animatedDrawable);
            }
        });
        shimmerAnimator.start();

        // The overlay's alpha moves between 0.3 and 0.8, 1500 ms each way, so its cycle runs out
        // of step with the 2000 ms gradient.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(shimmerOverlay, "alpha", 0.3f, 0.8f);
        alphaAnimator.setDuration(1500);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        alphaAnimator.start();
        // Recorded so onDestroyView can cancel them. Endless animators would otherwise keep
        // running and keep the card views reachable.
        cardAnimators.add(shimmerAnimator);
        cardAnimators.add(alphaAnimator);
    }

    /**
     * Attached to premium cards only. At tap time, a loading view that is present and not GONE
     * means the card is still locked, and the upgrade page opens. Otherwise the card becomes the
     * selected server.
     */
    private void setupCardClickListener(CardView cardView, View loadingView, String country, String link, String serverId) {
        cardView.setOnClickListener(v -> {
            Log.d("ServerPremium", "Premium card clicked for " + country + ", serverId: " + serverId);

            if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                Log.d("ServerPremium", "Premium server is locked, opening upgrade page");
                Intent intent = new Intent(requireContext(), upgrade_account.class);
                intent.putExtra("autoClick2", true);
                startActivity(intent);
            } else {
                Log.d("ServerPremium", "Premium server is unlocked, saving config");

                // Stops any running tunnel first. This method only stores the new link and does
                // not start a connection itself.
                V2rayController.stopV2ray(requireActivity());

                SharedPreferences sharedPreferences = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stored under "config" in the "premium" file. apply updates the in-memory copy at
                // once and writes to disk later.
                editor.putString("config", link);
                editor.apply();

                // Disable timer for premium users by sending broadcast to V2Ray service
                Log.d("V2RayTimerDebug", "Premium server selected - timer disabled");
                Intent autoStopIntent = new Intent("dev.dev7.lib.v2ray.AUTO_STOP_CHANGED");
                autoStopIntent.putExtra("auto_stop_enabled", true); // true = no timer (premium)
                requireActivity().sendBroadcast(autoStopIntent);

                // The "Connected" toast is shown right after the link is stored; this method
                // starts no connection to confirm it.
                Toast.makeText(requireContext(), "Connected to " + country + " (Unlimited)", Toast.LENGTH_SHORT).show();

                // Sends the same label the card shows, e.g. "DE PREMIUM", through selectCardId.
                sendDataToViewModel(country.toUpperCase() + " PREMIUM");
            }
        });
    }

    /**
     * Chooses between the one-time unlock fade and an instant unlock. When animLock is true the
     * fade plays and the preference is set to false, so the next view creation unlocks the cards
     * at once.
     */
    private void handlePremiumUser() {
        Log.d("ServerPremium", "Handling premium user, animLock: " + animLock);
        if (animLock) {
            playUnlockAnimations();

            SharedPreferences animPref = requireActivity().getSharedPreferences("anim", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = animPref.edit();
            editor.putBoolean("anim", false);
            editor.apply();
        } else {
            hideAllAnimations();
        }
    }

    private void handleNonPremiumUser() {
        Log.d("ServerPremium", "Handling non-premium user - no unlock animations");
    }

    /**
     * For each card with a loading view, disables the card, fades that view from 1.0 to 0.0 over
     * 1000 ms, then sets it GONE and enables the card again. Disabling blocks taps during the
     * fade, while the view is still visible and a tap would open the upgrade page.
     */
    private void playUnlockAnimations() {
        Log.d("ServerPremium", "Playing unlock animations for " + serverCards.size() + " servers");

        for (ServerCard card : serverCards) {
            if (card.loadingView != null) {
                card.cardView.setEnabled(false);

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(card.loadingView, "alpha", 1.0f, 0.0f);
                fadeOut.setDuration(1000);

                fadeOut.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE, not alpha 0, is what setupCardClickListener checks to treat the
                        // card as unlocked.
                        card.loadingView.setVisibility(View.GONE);
                        card.cardView.setAlpha(1.0f);
                        card.cardView.setEnabled(true);
                        Log.d("ServerPremium", "Animation completed for " + card.country);
                    }
                });

                fadeOut.start();
            }
        }
    }

    /**
     * Unlocks every card in the list at once, with no fade. Loading views become GONE, and each
     * card becomes fully opaque and enabled.
     */
    private void hideAllAnimations() {
        Log.d("ServerPremium", "Hiding all animations");
        for (ServerCard card : serverCards) {
            if (card.loadingView != null) {
                card.loadingView.setVisibility(View.GONE);
            }
            card.cardView.setAlpha(1.0f);
            card.cardView.setEnabled(true);
        }
    }

    private void showAllAnimations() {
        Log.d("ServerPremium", "Showing all animations");
        for (ServerCard card : serverCards) {
            if (card.loadingView != null) {
                card.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces everything in the container with one centred message, padded 50 dp from the top.
     */
    private void showNoServersMessage() {
        TextView noServersText = new TextView(requireContext());
        noServersText.setText("No premium servers available");
        noServersText.setTextColor(Color.WHITE);
        noServersText.setTextSize(16);
        noServersText.setGravity(android.view.Gravity.CENTER);
        noServersText.setPadding(0, dp(50), 0, 0);

        serversContainer.removeAllViews();
        serversContainer.addView(noServersText);
    }

    /**
     * Converts dp to pixels using the display density, rounded to the nearest pixel. At density
     * 2.75, dp(30) is 82.5 and rounds to 83. It calls requireContext, so it only works while the
     * fragment is attached.
     */
    private int dp(int dp) {
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }

    private void checkInternetConnection() {
        if (!isNetworkAvailable()) {
            showInternetConnectionFragment();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null manager
     * or no active network both count as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }

    private void showInternetConnectionFragment() {
        // Opens the dialog under the tag "ItemListDialogFragment" in the activity's fragment
        // manager.
        new ItemListDialogFragment().show(requireActivity().getSupportFragmentManager(), "ItemListDialogFragment");
    }

    private void sendDataToViewModel(String data) {
        // sharedViewModel is assigned in onCreateView, so it is null before the first view is
        // created.
        if (sharedViewModel != null) {
            sharedViewModel.selectCardId(data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (serverCards != null) {
            serverCards.clear();
        }
        for (Animator animator : cardAnimators) {
            animator.cancel();
        }
        cardAnimators.clear();
    }
}
