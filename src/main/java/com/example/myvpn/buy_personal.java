/*
 * Shows a dialog that offers three fixed plans on cards in a horizontal scroller, plus two sliders
 * for building a custom plan, and hands the chosen plan to Buy_fragment. onCreateView wires
 * everything: it centers the middle card, starts a main-thread Handler that moves the highlight to
 * the next card every ten seconds, and installs the select-button and slider listeners. The first
 * touch on the scroller stops that cycle and makes card highlighting follow the scroll position
 * instead. Both purchase paths first write the shared selectedPlan fields, then dismiss this
 * dialog and show Buy_fragment with those values in its arguments. Pending cycle callbacks are
 * removed in onStop and onDestroyView.
 */
package com.example.myvpn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

public class buy_personal extends DialogFragment {
    /**
     * Sets both the first delay and the interval between automatic card changes.
     */
    private static final int AUTO_SCROLL_INTERVAL = 10000; // 10 seconds in milliseconds
    
    /**
     * Read by the auto-scroll runnable, the scroll listener and updateCardStatesOnScroll, and each
     * of them checks it for null, since findViewById returns null when the layout lacks the id.
     */
    private HorizontalScrollView horizontalScrollView;
    /**
     * Ordered left, middle, right, so an index here matches both currentCardIndex and the
     * planDataArray entry that the card's select button picks. Entries are null when a card id is
     * absent.
     */
    private CardView[] cards;
    /**
     * The runnable increments before it scrolls, so the first automatic move after ten seconds
     * goes from 1 to 2 (the right card), then to 0, then back to 1.
     */
    private int currentCardIndex = 1; // Start with middle card
    /**
     * Created in setupAutoScroll and set to null in onDestroyView, so code that runs after the
     * view is gone must not assume it exists.
     */
    private Handler handler;
    private Runnable scrollRunnable;
    /**
     * Cleared by the first touch on the scroller and never set back to true. Clearing it ends the
     * runnable's rescheduling and enables scroll-driven highlighting.
     */
    private boolean isAutoScrolling = true;
    
    // Track selection states for showing register button
    private boolean isVolumeSelected = false;
    /**
     * Each flag turns true the first time its slider is released and then stays true, so the
     * register button appears once both sliders have been let go at least once.
     */
    private boolean isDaysSelected = false;
    
    // Store selected plan data for passing to Buy_fragment
    private String selectedPlanName = "";
    /**
     * Written by selectPlan or by the register button just before openBuyFragmentWithPlanData
     * reads them, so they must be filled before that call.
     */
    private String selectedPlanPrice = "";
    private String selectedPlanFeatures = "";
    
    // Plan data structure
    private static final class PlanData {
        /**
         * Fields are set only by the constructor below and read only by selectPlan; the array
         * order matches the card order left, middle, right.
         */
        String name;
        String price;
        String features;
        
        PlanData(String name, String price, String features) {
            this.name = name;
            this.price = price;
            this.features = features;
        }
    }
    
    // Plan data array
    private final PlanData[] planDataArray = {
        new PlanData("Monthly Plan", "$0.99", "• Unlimited bandwidth\n• 24/7 support\n• 30 days access"),
        new PlanData("2 Month Plan", "$1.89", "• Unlimited bandwidth\n• 24/7 support\n• 60 days access\n• 10% discount"),
        new PlanData("3 Month Plan", "$2.89", "• Unlimited bandwidth\n• 24/7 support\n• 90 days access\n• 17% discount")
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buy_personal, container, false);
        
        // Load and apply animation
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_center);
        // setAnimation only attaches the animation to the view; it plays when the view is first
        // drawn.
        view.setAnimation(animation);
        
        // Apply elevation and 3D animation to personal_text
        TextView personalText = view.findViewById(R.id.personal_text);
        if (personalText != null) {
            // Create 3D elevation animation for text
            ObjectAnimator textElevationAnimator = ObjectAnimator.ofFloat(personalText, "translationZ", 0f, 10f);
            textElevationAnimator.setDuration(1000);
            // With REVERSE, two repeats play up, down, up, so the text ends raised at 10 after
            // three seconds.
            textElevationAnimator.setRepeatCount(2); // Play 3 times
            textElevationAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            textElevationAnimator.start();
        }
        
        // Initialize HorizontalScrollView and cards
        horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view);
        CardView cardLeft = view.findViewById(R.id.cardview_left);
        CardView cardMiddle = view.findViewById(R.id.cardview_middle);
        CardView cardRight = view.findViewById(R.id.cardview_right);
        
        cards = new CardView[]{cardLeft, cardMiddle, cardRight};
        
        // Initially position to middle card and apply initial states
        if (horizontalScrollView != null && cardMiddle != null) {
            // Posted rather than run now so that getLeft and getWidth are read when the message
            // runs; read during onCreateView, before layout, they report 0.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Scroll to middle card
                int scrollX = cardMiddle.getLeft() - (horizontalScrollView.getWidth() - cardMiddle.getWidth()) / 2;
                horizontalScrollView.smoothScrollTo(scrollX, 0);
                
                // Apply initial card states
                highlightCard(cardMiddle);
                
                // Dim and push back other cards
                for (CardView card : cards) {
                    if (card != null && card != cardMiddle) {
                        dimAndPushBackCard(card);
                    }
                }
            });
        }
        
        // Add scroll listeners to handle manual scrolling
        if (horizontalScrollView != null) {
            // Returning false passes the touch on, so the scroller still scrolls; the listener
            // only records that the user took over.
            horizontalScrollView.setOnTouchListener((v, event) -> {
                isAutoScrolling = false;
                return false;
            });
            
            // Listen for scroll changes to update visual states
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                horizontalScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Skipped while auto-scrolling, so that during the runnable's smooth scrolls
                    // only the runnable sets the card states.
                    if (!isAutoScrolling) {
                        updateCardStatesOnScroll(scrollX);
                    }
                });
            }
        }
        
        // Setup auto-scrolling
        setupAutoScroll();
        
        // Setup select buttons for each card
        setupSelectButtons(view);
        
        // Setup sliders and register button
        setupSliders(view);
        
        return view;
    }

    /**
     * Builds a self-rescheduling runnable on the main looper. Each run advances one card and posts
     * itself again ten seconds later, but only while isAutoScrolling is true, so a run after a
     * touch does nothing and the chain ends.
     */
    private void setupAutoScroll() {
        handler = new Handler(Looper.getMainLooper());
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAutoScrolling && cards != null && horizontalScrollView != null) {
                    // Move to next card
                    currentCardIndex = (currentCardIndex + 1) % 3;
                    CardView targetCard = cards[currentCardIndex];
                    
                    if (targetCard != null && horizontalScrollView != null) {
                        // Calculate scroll position to center the target card
                        int scrollX = targetCard.getLeft() - (horizontalScrollView.getWidth() - targetCard.getWidth()) / 2;
                        horizontalScrollView.smoothScrollTo(scrollX, 0);
                        
                        // Highlight the active card and dim others
                        highlightCard(targetCard);
                        for (CardView card : cards) {
                            if (card != null && card != targetCard) {
                                dimAndPushBackCard(card);
                            }
                        }
                    }
                    
                    // Schedule next card change
                    handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
                }
            }
        };
        
        // Start the auto-scroll after 10 seconds
        handler.postDelayed(scrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    /**
     * Looks up each select button inside its own card rather than in the whole view, and maps
     * left, middle and right to plan indices 0, 1 and 2. A missing card or button leaves that plan
     * unselectable.
     */
    private void setupSelectButtons(View view) {
        CardView cardLeft = view.findViewById(R.id.cardview_left);
        CardView cardMiddle = view.findViewById(R.id.cardview_middle);
        CardView cardRight = view.findViewById(R.id.cardview_right);
        
        Button selectButtonLeft = cardLeft != null ? cardLeft.findViewById(R.id.select_button_left) : null;
        Button selectButtonMiddle = cardMiddle != null ? cardMiddle.findViewById(R.id.select_button_middle) : null;
        Button selectButtonRight = cardRight != null ? cardRight.findViewById(R.id.select_button_right) : null;
        
        if (selectButtonLeft != null) {
            selectButtonLeft.setOnClickListener(v -> {
                Toast.makeText(getContext(), "Monthly Plan Selected", Toast.LENGTH_SHORT).show();
                selectPlan(0);
            });
        }
        
        if (selectButtonMiddle != null) {
            selectButtonMiddle.setOnClickListener(v -> {
                Toast.makeText(getContext(), "Two Month Plan Selected", Toast.LENGTH_SHORT).show();
                selectPlan(1);
            });
        }
        
        if (selectButtonRight != null) {
            selectButtonRight.setOnClickListener(v -> {
                Toast.makeText(getContext(), "Three Month Plan Selected", Toast.LENGTH_SHORT).show();
                selectPlan(2);
            });
        }
    }
    
    /**
     * An out-of-range index does nothing. Otherwise the plan's three strings are copied into the
     * shared fields before dismissing, because openBuyFragmentWithPlanData reads those fields
     * rather than taking parameters.
     */
    private void selectPlan(int planIndex) {
        if (planIndex >= 0 && planIndex < planDataArray.length) {
            PlanData selectedPlan = planDataArray[planIndex];
            selectedPlanName = selectedPlan.name;
            selectedPlanPrice = selectedPlan.price;
            selectedPlanFeatures = selectedPlan.features;
            
            // Close this fragment and open Buy_fragment
            dismiss();
            openBuyFragmentWithPlanData();
        }
    }
    
    /**
     * Wires both sliders to live labels and to the flags that reveal the register button. When
     * tapped, the button builds a custom plan from the sliders' current progress.
     */
    private void setupSliders(View view) {
        SeekBar volumeSlider = view.findViewById(R.id.volume_slider);
        SeekBar daysSlider = view.findViewById(R.id.days_slider);
        Button registerButton = view.findViewById(R.id.btn_register);
        TextView volumeSelectedText = view.findViewById(R.id.volume_selected_text);
        TextView daysSelectedText = view.findViewById(R.id.days_selected_text);
        
        // Setup volume slider listener
        if (volumeSlider != null) {
            volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (volumeSelectedText != null) {
                        // Progress is shown as whole gigabytes, appended directly after the
                        // localized prefix followed by GB, e.g. a progress of 50 ends in 50GB.
                        volumeSelectedText.setText(getString(R.string.Selectedvolume) + progress + "GB");
                    }
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Show the volume selected text when user starts interacting with slider
                    if (volumeSelectedText != null) {
                        // showTextWithAnimation returns early when the label is already visible,
                        // so only the first drag animates it.
                        showTextWithAnimation(volumeSelectedText);
                    }
                }
                
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Set on release rather than on every change, so a slider counts as chosen
                    // only once the user lets go.
                    isVolumeSelected = true;
                    if (registerButton != null) {
                        checkAndShowRegisterButton(registerButton);
                    }
                }
            });
        }
        
        // Setup days slider listener
        if (daysSlider != null) {
            daysSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (daysSelectedText != null) {
                        daysSelectedText.setText(getString(R.string.Selectedduration) + progress + getString(R.string.dayy));
                    }
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Show the days selected text when user starts interacting with slider
                    if (daysSelectedText != null) {
                        showTextWithAnimation(daysSelectedText);
                    }
                }
                
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isDaysSelected = true;
                    if (registerButton != null) {
                        checkAndShowRegisterButton(registerButton);
                    }
                }
            });
        }
        
        // Setup register button click listener
        if (registerButton != null) {
            registerButton.setOnClickListener(v -> {
                // Get current slider values
                int volumeValue = volumeSlider != null ? volumeSlider.getProgress() : 50;
                int daysValue = daysSlider != null ? daysSlider.getProgress() : 183;
                
                // Create custom plan data based on slider values
                selectedPlanName = "Custom Plan";
                // With 50 GB and 183 days this yields $14.15, as traced in calculateCustomPrice.
                selectedPlanPrice = calculateCustomPrice(volumeValue, daysValue);
                selectedPlanFeatures = "• " + volumeValue + "GB bandwidth\n• " + daysValue + " days access\n• 24/7 support\n• Custom configuration";
                
                // Close this fragment and open Buy_fragment
                dismiss();
                openBuyFragmentWithPlanData();
            });
        }
    }
    
    /**
     * Linear price of 0.10 per GB plus 0.05 per day: 50 GB and 183 days give 5.00 + 9.15 = 14.15,
     * formatted as $14.15. String.format uses the default locale here, so the decimal separator
     * follows the device setting.
     */
    private String calculateCustomPrice(int volume, int days) {
        // Simple price calculation based on volume and days
        double basePrice = (volume * 0.1) + (days * 0.05);
        return String.format("$%.2f", basePrice);
    }
    
    /**
     * Reads the three selectedPlan fields, so it must run after they are set. The Bundle from
     * newInstance is reused when present, so its own entries stay, and the features and price are
     * added under their keys before setArguments.
     */
    private void openBuyFragmentWithPlanData() {
        // Create new Buy_fragment with selected plan data
        Buy_fragment buyFragment = Buy_fragment.newInstance(selectedPlanName, selectedPlanPrice, null);
        
        // Add plan features to the fragment arguments
        Bundle args = buyFragment.getArguments();
        // If newInstance left the arguments unset, a fresh Bundle keeps the two puts below from
        // failing on null.
        if (args == null) {
            args = new Bundle();
        }
        args.putString("selected_features", selectedPlanFeatures);
        args.putString("selected_price", selectedPlanPrice);
        buyFragment.setArguments(args);
        
        // Show the new Buy fragment
        buyFragment.show(getParentFragmentManager(), "BuyFragment");
    }
    
    /**
     * Called after each slider release. Since neither flag is ever reset, every later release
     * while both are true replays the reveal animation from zero alpha.
     */
    private void checkAndShowRegisterButton(Button registerButton) {
        if (isVolumeSelected && isDaysSelected) {
            showRegisterButtonWithAnimation(registerButton);
        }
    }
    
    private void showTextWithAnimation(TextView textView) {
        // Only hidden labels are animated, which keeps an already shown label from blinking back
        // to transparent.
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
            textView.setAlpha(0f);
            textView.setTranslationY(20f);
            
            // Create fade-in and slide-up animation
            textView.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(300)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .start();
        }
    }
    
    private void showRegisterButtonWithAnimation(Button registerButton) {
        // The start values are set unconditionally, so each call restarts the button from
        // invisible, slightly shrunk and lowered.
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setAlpha(0f);
        registerButton.setScaleX(0.9f);
        registerButton.setScaleY(0.9f);
        registerButton.setTranslationY(30f);
        
        // Create scale and fade-in animation
        registerButton.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .translationY(0f)
                .setDuration(400)
                .setInterpolator(new android.view.animation.OvershootInterpolator(0.8f))
                .start();
    }
    
    /**
     * Each property animates from the card's current value, so a call made mid-animation continues
     * from wherever the card is instead of jumping.
     */
    private void highlightCard(CardView card) {
        if (card == null) return;
        
        // Scale to 110%
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", card.getScaleX(), 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", card.getScaleY(), 1.1f);
        
        // Full opacity
        ObjectAnimator alpha = ObjectAnimator.ofFloat(card, "alpha", card.getAlpha(), 1.0f);
        
        // 3D elevation effect
        ObjectAnimator translationZ = ObjectAnimator.ofFloat(card, "translationZ", card.getTranslationZ(), 20f);
        ObjectAnimator elevation = ObjectAnimator.ofFloat(card, "elevation", card.getElevation(), 12f);
        
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha, translationZ, elevation);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animatorSet.start();
    }
    
    /**
     * Counterpart of highlightCard, with rest values of 0.8 scale, 0.5 alpha, translationZ 0 and
     * elevation 2. Both run for 500 ms, so swapped cards move in step.
     */
    private void dimAndPushBackCard(CardView card) {
        if (card == null) return;
        
        // Scale to 80%
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", card.getScaleX(), 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", card.getScaleY(), 0.8f);
        
        // Reduce opacity
        ObjectAnimator alpha = ObjectAnimator.ofFloat(card, "alpha", card.getAlpha(), 0.5f);
        
        // Push back with reduced elevation
        ObjectAnimator translationZ = ObjectAnimator.ofFloat(card, "translationZ", card.getTranslationZ(), 0f);
        ObjectAnimator elevation = ObjectAnimator.ofFloat(card, "elevation", card.getElevation(), 2f);
        
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha, translationZ, elevation);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animatorSet.start();
    }
    
    /**
     * Highlights each card whose center lies within half its width of the scroller's visible
     * center, dims the rest, and records the highlighted index in currentCardIndex. For example,
     * scrollX 250 in a 600 px scroller gives centerX 550. A card at left 400 with width 300 has
     * its center at 550, distance 0, so it is highlighted. A card at left 0 has its center at 150,
     * distance 400, so it is dimmed.
     */
    private void updateCardStatesOnScroll(int scrollX) {
        if (cards == null || horizontalScrollView == null) return;
        
        int scrollViewWidth = horizontalScrollView.getWidth();
        int centerX = scrollX + scrollViewWidth / 2;
        
        for (int i = 0; i < cards.length; i++) {
            CardView card = cards[i];
            if (card == null) continue;
            
            int cardCenterX = card.getLeft() + card.getWidth() / 2;
            int distanceFromCenter = Math.abs(cardCenterX - centerX);
            
            // If card is more than half its width away from center, dim it
            if (distanceFromCenter < card.getWidth() / 2) {
                highlightCard(card);
                currentCardIndex = i;
            } else {
                dimAndPushBackCard(card);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's Window is only reliably available once the dialog exists, so these settings
        // are applied in onStart rather than in onCreateView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Make the dialog background transparent to show our custom background
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            
            // Set the dim amount
            getDialog().getWindow().setDimAmount(0.9f);
            
            // Set the dialog to be wider
            getDialog().getWindow().setLayout(
                (int)(getResources().getDisplayMetrics().widthPixels * 0.9), // 90% of screen width
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            
            // Set the dialog position
            getDialog().getWindow().setGravity(Gravity.TOP);
            // Offsets the top-gravity window by 16 dp converted to pixels; at density 2.0 that is
            // 32 px.
            getDialog().getWindow().getAttributes().y = (int)(16 * getResources().getDisplayMetrics().density);
            // The window is already shown here, so the changed offset is applied explicitly.
            getDialog().getWindow().setAttributes(getDialog().getWindow().getAttributes());
            
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clean up handler when fragment is stopped
        if (handler != null && scrollRunnable != null) {
            // Stops any pending card change while the dialog is not visible. setupAutoScroll is
            // called only from onCreateView, so a later onStart does not post the cycle again.
            handler.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clean up handler when fragment view is destroyed
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        // Dropping both references releases the anonymous runnable, which holds this fragment,
        // once the view is gone.
        handler = null;
        scrollRunnable = null;
    }
}
