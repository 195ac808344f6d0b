package fragment_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.myvpn.ItemListDialogFragment;
import com.example.myvpn.Main_Page;
import com.example.myvpn.R;
import com.example.myvpn.SharedViewModel;
import com.example.myvpn.server;

import dev.dev7.lib.v2ray.V2rayController;

/**
 * Free-server tab. It rates the delay of the current connection and lets the user switch to
 * automatic location.
 */
public class server_free extends Fragment {

    private SharedViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_server_free, container, false);

        view.setBackgroundResource(R.drawable.margin_for_setserver);


        CardView Default_location = view.findViewById(R.id.Default_location);
        ImageView my = view.findViewById(R.id.my);
        TextView textPing = view.findViewById(R.id.text_ping);

        String checkingText = getString(R.string.checking);
        String[] dots = {".", "..", "..."};

        // A Handler created without a Looper uses the calling thread's looper, here the main
        // thread, so the runnable may touch textPing.
        Handler handler = new Handler();
        // Appends ".", "..", "..." in turn after the checking text. The modulo keeps count within
        // 0..2, and the loop stops when the delay callback removes it or this view is destroyed.
        Runnable runnable = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                // Update the TextView with the current dots
                textPing.setText(checkingText + dots[count]);

                // Increment count and wrap it back to 0 if it exceeds the length of dots
                count = (count + 1) % dots.length;

                // Repeat the task every 500ms while this view is the fragment's own
                if (getView() == view) handler.postDelayed(this, 500);
            }
        };

        // Start the animation
        handler.post(runnable);


        SharedPreferences configPrefs = getContext().getSharedPreferences("config",Context.MODE_PRIVATE);
        String config = configPrefs.getString("config",null);

        if (getActivity() != null && isAdded()) {
            // The delay arrives in a callback that may run after the fragment has detached, so
            // attachment is checked again inside it before touching the activity.
            V2rayController.getConnectedV2rayServerDelay(getContext(), configDelay -> {
                // Ensure the Fragment is still attached to the activity
                if (getActivity() != null && isAdded()) {
                    // Use getActivity() to safely interact with the UI thread
                    getActivity().runOnUiThread(() -> {
                        // Stop the animation by removing the handler's callback
                        handler.removeCallbacks(runnable);

                        // Any exception while showing the result ends in the gray Error state
                        // instead of leaving the dots stopped with stale text.
                        try {
                            // Check the delay value and set the appropriate text
                            if (configDelay >= 0) {
                                int delayValue = (int) configDelay;  // Cast to int

                                // Bands are: below 500 is Good, 500 to 800 inclusive is Average,
                                // and above 800 is Bad. For example, 650 gives Average and 801
                                // gives Bad. A negative value means no measurement.
                                if (delayValue < 500) {
                                    // Good state
                                    textPing.setText("Good");
                                    textPing.setTextColor(getResources().getColor(R.color.green)); // Green for good state
                                } else if (delayValue >= 500 && delayValue <= 800) {
                                    // Average state
                                    textPing.setText("Average");
                                    textPing.setTextColor(getResources().getColor(R.color.orange)); // Orange for average state
                                } else {
                                    // Bad state (more than 800)
                                    textPing.setText("Bad");
                                    textPing.setTextColor(getResources().getColor(R.color.red)); // Red for bad state
                                }
                            } else {
                                // In case the delay is negative or invalid
                                textPing.setText("N/A");
                                textPing.setTextColor(getResources().getColor(R.color.def)); // Default color
                            }
                        } catch (Exception e) {
                            // Handle any potential errors
                            textPing.setText("Error");
                            textPing.setTextColor(getResources().getColor(R.color.gray)); // Gray for error state
                            e.printStackTrace();
                        }
                    });
                }
            });
        }

        // Create a GradientDrawable with only a stroke
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius));
        border.setStroke(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), // Stroke width
                getResources().getColor(R.color.def)
        );

        Default_location.setBackgroundResource(R.drawable.glass_card_background);

        Default_location.setOnClickListener(v -> {

            // Before switching to automatic location, receivers of this action are told that
            // auto-stop is off through the auto_stop_enabled extra.
            Intent stopCountdownIntent = new Intent("dev.dev7.lib.v2ray.AUTO_STOP_CHANGED");
            stopCountdownIntent.putExtra("auto_stop_enabled", false);
            requireActivity().sendBroadcast(stopCountdownIntent);

            // The card id is only delivered when onAttach has already set the ViewModel.
            sendDataToViewModel("auto location");
        });

        checkInternetConnection();

        return view;
    }

    /**
     * Silently does nothing while viewModel is null.
     */
    private void sendDataToViewModel(String cardId) {
        if (viewModel != null) {
            viewModel.selectCardId(cardId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Get the ViewModel instance
        viewModel = ((Main_Page) requireActivity()).getViewModel();
    }

    /**
     * Closes the enclosing bottom sheet only when the parent fragment is a server; otherwise does
     * nothing.
     */
    public void close(){
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof server) {
            // Access methods of the parent fragment
            ((server) parentFragment).closeBottomSheet();
        }
    }

    /**
     * Checked once per view creation. The offline dialog is not dismissed or re-shown when
     * connectivity changes later.
     */
    private void checkInternetConnection() {
        if (!isNetworkAvailable()) {
            showInternetConnectionFragment();
        }
    }

    /**
     * Returns false when the connectivity service is unavailable or no network is active.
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

    private void showInternetConnectionFragment() {
        ItemListDialogFragment fragment = new ItemListDialogFragment();
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        fragment.show(fragmentManager, "ItemListDialogFragment");
    }

}
