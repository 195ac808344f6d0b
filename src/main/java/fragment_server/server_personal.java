/*
 * Shows one card for each personal server config stored as a JSON array under "cards" in the
 * "CardData" preferences. onCreateView runs loadCards, which clears the container and calls
 * Server_Personal for each entry. That method builds the card in code, saves the entry only when
 * its config is new, and starts a GetLocationTask that fills in the card's location, flag and
 * ping. Tapping a card stores its config under "config" in the "config" preferences, sends
 * "personal <country>" to the ViewModel that onAttach fetches, and closes the parent sheet.
 */
package fragment_server;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.example.myvpn.ItemListDialogFragment;
import com.example.myvpn.Main_Page;
import com.example.myvpn.R;
import com.example.myvpn.SharedViewModel;
import com.example.myvpn.SnackbarUtil;
import com.example.myvpn.V2RayConfigParser;
import com.example.myvpn.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class server_personal extends Fragment {

    LinearLayout card_container;
    /**
     * Reassigned by every Server_Personal call, so after loadCards it points at the last card's
     * location view; each card's own view is handed to its GetLocationTask at creation rather than
     * read from here later.
     */
    public TextView locationValue;
    /**
     * Made visible by loadCards once the cards have been built.
     */
    NestedScrollView nestedScrollView;
    boolean hasLoadedCards = false;
    private SharedViewModel viewModel;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses viewModel without a null check, relying on onAttach having run first in the fragment
     * lifecycle. The cards are built before the network check, so stored cards still appear when
     * offline, and their lookups then end as "Unknown".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_personal, container, false);

        view.setBackgroundResource(R.drawable.margin_for_setserver);

        // Find the LinearLayout where cards will be added
        card_container = view.findViewById(R.id.card_container);
        nestedScrollView = view.findViewById(R.id.NestedScrollView1);
        TextView addconfig = view.findViewById(R.id.textView14);
        TextView textView13 = view.findViewById(R.id.textView13);
        // Underlined so it reads as a link; OR-ing in the flag keeps the paint flags already set
        // on the view.
        addconfig.setPaintFlags(addconfig.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);


        addconfig.setOnClickListener(v -> {
                SnackbarUtil.showSnackbar(requireActivity(), getString(R.string.comingsoon), Color.GREEN, Color.BLACK);
        });


        // Lottie animation view
        LottieAnimationView animationView = view.findViewById(R.id.lottieAnimationView2);

        // Observe the LiveData
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                if (text.equals(getString(R.string.Personal))){

                }


            }
        });


        // Must come after the findViewById calls above, because loadCards writes into
        // card_container and nestedScrollView.
        loadCards();

        checkInternetConnection();

        return view;
    }

    /**
     * Expands a share link into the full JSON config through V2RayConfigParser and stores it under
     * the same "config" key that a card tap writes, so whichever ran last is the stored one; when
     * the fragment is detached it only logs and stores nothing.
     */
    public void convertVlessToFullConfig(String vlessLink) {
        String fullConfig = V2RayConfigParser.parseToFullJson(vlessLink);
        Log.d("FULL_JSON", "Config parsed");
        if (isAdded()) {
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Store the fullConfig string in SharedPreferences
            editor.putString("config", fullConfig);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later read of "config" already sees the new value.
            editor.apply(); // Commit changes

            Log.d("SHARED_PREF_SAVED", "Config saved");
        } else {
            Log.e("SHARED_PREF_ERROR", "Fragment is not attached to Activity");
        }
    }


    /**
     * Builds, shows and persists one card for the config string card; text and view are never
     * displayed and only pass through to saveCardData. Lengths are given in dp and converted to
     * pixels with applyDimension so the card keeps its proportions on every screen density.
     */
    private void Server_Personal(String text ,int view ,String card) {
        // Create a CardView
        CardView cardView = new CardView(requireContext());

        // Full width and 130 dp tall; the params are LinearLayout ones because the card's parent,
        // card_container, is a LinearLayout.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics()) // Height in dp
        );

        // Adjust margins for padding between cards
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // 10 dp on all four sides; LinearLayout adds the margins of neighbours, so stacked cards
        // end up 20 dp apart.
        cardParams.setMargins(marginPx, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                marginPx, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        cardView.setLayoutParams(cardParams);

        // Gradient background from blue-dark to blue-light
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getResources().getColor(R.color.blue_dark), getResources().getColor(R.color.blue_light)}
        );
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius)); // Adjust corner radius in resources
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),
                getResources().getColor(R.color.gold)); // Gold stroke
        cardView.setBackground(gradientDrawable);



        // The full config string travels with the card as its tag and is read back by the tap
        // listener below.
        cardView.setTag(card);


        // Create ConstraintLayout
        ConstraintLayout innerLayout = new ConstraintLayout(requireContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        innerLayout.setLayoutParams(layoutParams);

        // Title TextView ("Personal Server")
        TextView titleView = new TextView(getContext());
        // Each child gets a generated id because ConstraintSet connects views only by id; a child
        // without one could not be positioned.
        titleView.setId(View.generateViewId());
        titleView.setText(getString(R.string.Personal));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(null, Typeface.BOLD_ITALIC);
        titleView.setTextColor(getResources().getColor(R.color.gold)); // Set title color
        innerLayout.addView(titleView);

        // IP label TextView
        TextView ipTextView = new TextView(getContext());
        ipTextView.setId(View.generateViewId());
        ipTextView.setText("IP: ");
        ipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ipTextView.setTypeface(null, Typeface.BOLD);
        ipTextView.setTextColor(getResources().getColor(R.color.white)); // Set IP label color
        innerLayout.addView(ipTextView);

        // Masked IP TextView ("XX.XXX.xxx.xxx")
        TextView maskedIpTextView = new TextView(getContext());
        maskedIpTextView.setId(View.generateViewId());
        maskedIpTextView.setText(maskIp(extractIpFromConfig(card)));
        maskedIpTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        maskedIpTextView.setTextColor(getResources().getColor(R.color.neon_green)); // Masked IP color
        innerLayout.addView(maskedIpTextView);

        // Location TextView
        locationValue = new TextView(getContext());
        locationValue.setId(View.generateViewId());
        locationValue.setText("Fetching...");
        locationValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        locationValue.setTextColor(getResources().getColor(R.color.white)); // Location color

        locationValue.setGravity(Gravity.END);

        ConstraintLayout.LayoutParams locationParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        locationValue.setLayoutParams(locationParams);

        innerLayout.addView(locationValue);

        // Flag ImageView
        ImageView flagImageView = new ImageView(getContext());
        flagImageView.setId(View.generateViewId());

        ConstraintLayout.LayoutParams flagParams = new ConstraintLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), // Width
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()) // Height
        );
        flagImageView.setLayoutParams(flagParams);

        // Gold outline for circular flag
        GradientDrawable flagBackground = new GradientDrawable();
        flagBackground.setShape(GradientDrawable.OVAL);
        flagBackground.setColor(getResources().getColor(android.R.color.transparent));
        flagBackground.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),
                getResources().getColor(R.color.gold)); // Gold outline
        flagImageView.setBackground(flagBackground);
        // Clipping follows the outline of the oval background, so the flag image is cut to a
        // circle inside the gold ring.
        flagImageView.setClipToOutline(true); // Clip into circle

        innerLayout.addView(flagImageView);

        // Ping label TextView
        TextView pingTextView = new TextView(getContext());
        pingTextView.setId(View.generateViewId());
        pingTextView.setText("Ping: ");
        pingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        pingTextView.setTypeface(null, Typeface.BOLD);
        pingTextView.setTextColor(getResources().getColor(R.color.white)); // Ping label color
        innerLayout.addView(pingTextView);




        // Ping Value TextView
        TextView pingValueTextView = new TextView(getContext());
        pingValueTextView.setId(View.generateViewId());
        // Placeholder until GetLocationTask posts a time or "Ping: Error".
        pingValueTextView.setText("N/A");
        pingValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        pingValueTextView.setTextColor(getResources().getColor(R.color.neon_green)); // Ping value color
        innerLayout.addView(pingValueTextView);

        // Status TextView
        TextView statusLabel = new TextView(getContext());
        statusLabel.setId(View.generateViewId());
        statusLabel.setText("Status: ");
        statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusLabel.setTypeface(null, Typeface.BOLD);
        statusLabel.setTextColor(getResources().getColor(R.color.white)); // Status label color
        innerLayout.addView(statusLabel);

        // Status Value TextView
        TextView statusvalue = new TextView(getContext());
        statusvalue.setId(View.generateViewId());
        // Every card starts as disconnected; only a tap on that card changes this text.
        statusvalue.setText("Disconnected");
        statusvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusvalue.setTextColor(getResources().getColor(R.color.neon_green));
        innerLayout.addView(statusvalue);

        // Set positions with ConstraintSet
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning after all children were added captures their ids and current layout params, so
        // the connections below start from the views as added.
        constraintSet.clone(innerLayout);

        // Title at top-left
        constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        // IP label and masked IP value
        constraintSet.connect(ipTextView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        constraintSet.connect(ipTextView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        constraintSet.connect(maskedIpTextView.getId(), ConstraintSet.START, ipTextView.getId(), ConstraintSet.END, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        constraintSet.connect(maskedIpTextView.getId(), ConstraintSet.TOP, ipTextView.getId(), ConstraintSet.TOP);

        // Flag and location at top-right
        constraintSet.connect(flagImageView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        constraintSet.connect(flagImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        // Leaves a 5 dp gap between the flag's bottom and the location text.
        constraintSet.connect(locationValue.getId(), ConstraintSet.TOP, flagImageView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        // Center it horizontally under the flag
        constraintSet.connect(locationValue.getId(), ConstraintSet.END, flagImageView.getId(), ConstraintSet.END);

        // Adjust margins if needed
        constraintSet.setMargin(locationValue.getId(), ConstraintSet.END, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        // Tying the start as well as the end makes the text centred between both flag edges
        // instead of right-aligned to the flag's end; text wider than the flag overhangs evenly on
        // both sides.
        constraintSet.connect(locationValue.getId(), ConstraintSet.START, flagImageView.getId(), ConstraintSet.START);



        // Ping label at bottom-left
        constraintSet.connect(pingTextView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // Ping row goes under the IP row and the status row under ping, forming a left-hand column
        // below the title.
        constraintSet.connect(pingTextView.getId(), ConstraintSet.TOP, ipTextView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        // Ping value next to the label
        constraintSet.connect(pingValueTextView.getId(), ConstraintSet.START, pingTextView.getId(), ConstraintSet.END, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        // Each value shares its label's top edge, so label and value read as one line.
        constraintSet.connect(pingValueTextView.getId(), ConstraintSet.TOP, pingTextView.getId(), ConstraintSet.TOP);

        // Status label and value at bottom-left, below Ping
        constraintSet.connect(statusLabel.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        constraintSet.connect(statusLabel.getId(), ConstraintSet.TOP, pingTextView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        constraintSet.connect(statusvalue.getId(), ConstraintSet.START, statusLabel.getId(), ConstraintSet.END, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        constraintSet.connect(statusvalue.getId(), ConstraintSet.TOP, statusLabel.getId(), ConstraintSet.TOP);

        // Apply constraints
        constraintSet.applyTo(innerLayout);

        // Add inner layout to the card
        cardView.addView(innerLayout);

        // Fade-in animation
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Every card, including each one rebuilt by loadCards, fades in linearly over 500 ms.
        fadeInAnimation.setDuration(500); // 0.5 seconds fade-in
        fadeInAnimation.setInterpolator(new LinearInterpolator());

        // Apply the animation to the cardView
        cardView.startAnimation(fadeInAnimation);

        // Add the CardView to the card_container
        card_container.addView(cardView);

        // Save card data
        saveCardData(text, view, card);

        // The host is extracted again from the same config for the lookup; the task below reads
        // locationValue now, while it still holds this card's view, so the next card overwriting
        // the field does not redirect this update.
        String ip = extractIpFromConfig(card);
        // execute() runs AsyncTasks one at a time on a shared background thread, so with several
        // cards the lookups complete in order and each can wait behind the ones started before it.
        new GetLocationTask(locationValue, flagImageView, pingValueTextView).execute(ip);

        // On tap, the config is stored under "config", the same key convertVlessToFullConfig
        // writes. The ViewModel then receives "personal " plus this card's looked-up country
        // (kept as its flag's tag), for example "personal Germany", or "personal null" before
        // its lookup succeeded.
        cardView.setOnClickListener(v -> {
            // The tag is the config string set when this card was created, so the saved config is
            // this card's.
            String item = (String) v.getTag();
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Store the selected config string in SharedPreferences
            editor.putString("config", item);
            editor.apply(); // Commit changes

            sendDataToViewModel("personal "+ flagImageView.getTag());

            // Only this card's status text changes; other cards keep whatever they show.
            statusvalue.setText("Status: Connected");
            statusvalue.setTextColor(getResources().getColor(R.color.neon_green));

            // Closes the surrounding bottom sheet only when the parent fragment is a server;
            // otherwise the sheet stays open.
            close();
        });
    }



    // Method to mask the IP address
    private String maskIp(String ip) {
        // An empty string comes from extractIpFromConfig finding no '@'.
        if (ip.isEmpty()) return "N/A";

        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character.
        String[] segments = ip.split("\\.");
        if (segments.length == 4) {
            return segments[0] + "." + segments[1] + ".xxx.xxx";
        }
        // Anything else, such as a host name like vpn.example.com with three parts, is shown
        // unmasked.
        return ip;
    }



    /**
     * Does nothing while viewModel is still null, that is before onAttach has run.
     */
    private void sendDataToViewModel(String cardId) {
        if (viewModel != null) {
            viewModel.selectCardId(cardId);
        }
    }

    /**
     * The cast assumes the host activity is a Main_Page; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Get the ViewModel instance
        viewModel = ((Main_Page) requireActivity()).getViewModel();
    }




    /**
     * Appends one entry {dynamicText, view, card} to the JSON array in "CardData"/"cards", keyed
     * by card: if an entry with the same card string exists, nothing is written. A malformed array
     * or an entry missing "card" raises JSONException, which is printed and leaves the stored list
     * unchanged.
     */
    private void saveCardData(String text, int view, String card) {
        Context context = requireContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CardData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            // Retrieve the current list of cards
            String jsonString = sharedPreferences.getString("cards", "[]");
            // A missing key yields "[]" above, so the first save starts from an empty array.
            JSONArray jsonArray = new JSONArray(jsonString);

            // Check if the card with the same "card" attribute already exists
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject existingCard = jsonArray.getJSONObject(i);
                // Exact string equality, so the same server written with different spacing or
                // parameters is stored as a second entry.
                if (existingCard.getString("card").equals(card)) {
                    // Card already exists, don't add
                    return;
                }
            }

            // Create a new JSON object for the card if it doesn't exist
            JSONObject newCard = new JSONObject();
            newCard.put("dynamicText", text);
            newCard.put("view", view);
            newCard.put("card", card);

            // Add the new card to the JSON array
            jsonArray.put(newCard);

            // Save the updated JSON array back to SharedPreferences
            editor.putString("cards", jsonArray.toString());
            // Written asynchronously; the in-memory copy already holds the new array for the next
            // read.
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the visible list from storage after clearing the container, so a recreated view
     * does not show each card twice. Each rebuilt card passes through Server_Personal, where
     * saveCardData finds its own entry and returns, so loading never grows the stored list.
     */
    private void loadCards() {

        Context context = requireContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CardData", Context.MODE_PRIVATE);

        // Clear existing cards before loading from SharedPreferences
        card_container.removeAllViews();

        try {
            String jsonString = sharedPreferences.getString("cards", "[]");
            JSONArray jsonArray = new JSONArray(jsonString);

            // A JSONException from a bad entry ends the loop, so later cards are not built and the
            // scroll view is not made visible.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cardObject = jsonArray.getJSONObject(i);
                String text = cardObject.getString("dynamicText");
                int view = cardObject.getInt("view");
                String card = cardObject.getString("card");

                Server_Personal(text, view, card);

                hasLoadedCards = true;

            }
            // Made visible even when the array is empty, leaving a shown but empty list.
            nestedScrollView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing connection only opens the ItemListDialogFragment dialog; the cards already built
     * stay in place.
     */
    private void checkInternetConnection() {
        if (!isNetworkAvailable()) {
            showInternetConnectionFragment();
        }
    }

    /**
     * Reports online only when the system has an active network that is connected; a null
     * ConnectivityManager or no active network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * The tag names the dialog within the activity's fragment manager.
     */
    private void showInternetConnectionFragment() {
        ItemListDialogFragment fragment = new ItemListDialogFragment();
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        fragment.show(fragmentManager, "ItemListDialogFragment");
    }

    public void close(){
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof server) {
            // Access methods of the parent fragment
            ((server) parentFragment).closeBottomSheet();
        }
    }

    private String extractIpFromConfig(String config) {
        // Take the host between '@' and the following ':'
        String[] parts = config.split("@");
        if (parts.length > 1) {
            return parts[1].split(":")[0];
        }
        return "";
    }

    // AsyncTask to get location and ping
    private static class GetLocationTask extends AsyncTask<String, Void, Bundle> {
        /**
         * The task holds only these three views of one card, not the fragment, until it finishes.
         */
        private final TextView locationValue;
        private final ImageView flagImageView;
        private final TextView pingValueTextView;

        public GetLocationTask(TextView locationValue, ImageView flagImageView, TextView pingValueTextView) {
            this.locationValue = locationValue;
            this.flagImageView = flagImageView;
            this.pingValueTextView = pingValueTextView;
        }



        /**
         * Runs off the main thread. The location lookup and the ping share one try block, so an
         * exception in either adds "error"; if the location succeeded but the ping failed, the
         * bundle holds both country and "error", and onPostExecute takes the error branch.
         */
        @Override
        protected Bundle doInBackground(String... params) {
            String ip = params[0];
            Bundle result = new Bundle();
            try {
                URL url = new URL("http://ip-api.com/json/" + ip);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Each timeout is 5 s, so a stalled lookup can take about 10 s, and the ping below
                // 5 s more, before the result shows.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                // getInputStream throws IOException for an HTTP error status, which ends in the
                // catch as a failed lookup.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                connection.disconnect();

                // Parse the JSON response to get location data
                JSONObject jsonResponse = new JSONObject(response.toString());
                // getString throws when the reply has no "country" field, which also ends in the
                // error branch.
                String country = jsonResponse.getString("country");
                // Lower-cased because onPostExecute uses it as a drawable resource name, and those
                // names are lower case.
                String countryCode = jsonResponse.getString("countryCode").toLowerCase();

                result.putString("country", country);
                result.putString("countryCode", countryCode);
                // Ping: the time the server's host takes to answer a reachability check (5 s at
                // most), its name resolved beforehand
                InetAddress host = InetAddress.getByName(ip);
                long start = SystemClock.elapsedRealtime();
                // The boolean result is not checked, so an unreachable host still records the time
                // spent, up to about 5000 ms.
                host.isReachable(5000);
                result.putLong("ping", SystemClock.elapsedRealtime() - start);
            } catch (Exception e) {
                e.printStackTrace();
                result.putString("error", "Error fetching location");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            // The flag image and tag stay unset on this branch.
            if (result.containsKey("error")) {
                locationValue.setText("Unknown");
                pingValueTextView.setText("Ping: Error");
            } else {
                String country = result.getString("country");
                flagImageView.setTag(country);


                    // Three countries get a named drawable first; the code-based lookup below
                    // replaces it whenever a drawable named after the country code exists. For
                    // Germany with code "de", germany is set, then replaced only if a drawable
                    // named de is found.
                    if (country.equals("Canada")){
                        flagImageView.setImageResource(R.drawable.canada);
                    }else if (country.equals("United States") ){
                        flagImageView.setImageResource(R.drawable.unitedstates);
                    } else if (country.equals("Germany")) {

                            flagImageView.setImageResource(R.drawable.germany);

                    }

                String countryCode = result.getString("countryCode");
                long ping = result.getLong("ping");

                // Set the text color and the ping value

                pingValueTextView.setTextColor(Color.GREEN);

                // Update the UI
                locationValue.setText("Location : " + country);
                // A ping of 42 ms shows as "42ms", next to the separate "Ping: " label.
                pingValueTextView.setText(ping + "ms");

                // Update flag image based on country code

                Context context = flagImageView.getContext();
                // getIdentifier returns 0 when the app package has no drawable of that name,
                // leaving the earlier image, or none, in place.
                int flagResId = context.getResources().getIdentifier(countryCode, "drawable", context.getPackageName());

                if (flagResId != 0) {
                    flagImageView.setImageResource(flagResId);
                }
            }
        }
    }
}
