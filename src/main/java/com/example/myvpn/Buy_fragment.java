package com.example.myvpn;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

/**
 * Payment dialog with two layouts. The main view shows four payment buttons. The Telegram-only
 * view hides them and shows one centered button. viewState records which is showing, and the close
 * icon's action depends on it.
 */
public class Buy_fragment extends DialogFragment {

    private static final String ARG_TEXT = "arg_text";
    private static final String ARG_TEXT2 = "arg_text2";
    private static final String ARG_TEXT3 = "arg_text3";

    private TextView titleTextView, subtitleTextView, priceTextView, messageTextView;
    /**
     * Posts to the main looper so queued runnables can update views. onDestroy clears everything
     * queued here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cursor shared by the erase and type runnables. Each animateTextChange call first drops any
     * change still under way, then resets it from the current visible text length.
     */
    private int currentIndex = 0;
    private ImageView closeButton;
    private TextView telegramBotButton, irPaymentButton, cryptoPaymentButton, paypalPaymentButton;
    private CardView subscriptionCard,contentCard;
    private LinearLayout centerButtonLayout;
    private int viewState = 0; // 0 = main view, 1 = telegram only view
    private View divider1,divider2; // Track divider views
    private ObjectAnimator rotateY;

    public Buy_fragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the three texts in the arguments Bundle so they survive recreation through the empty
     * constructor. text goes to the title, text2 to the subtitle and text3 to the price.
     */
    public static Buy_fragment newInstance(String text, String text2, String text3) {
        Buy_fragment fragment = new Buy_fragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putString(ARG_TEXT2, text2);
        args.putString(ARG_TEXT3, text3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true); // Allow dismissing by touching outside
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain R.id.subscription, because setupAnimations uses subscriptionCard
        // without a null check.
        View view = inflater.inflate(R.layout.fragment_buy_upgarde, container, false);
        initializeViews(view);
        setupClickListeners();
        setupAnimations();
        return view;
    }

    private void initializeViews(View view) {
        titleTextView = view.findViewById(R.id.textView1);
        subtitleTextView = view.findViewById(R.id.textView27);
        priceTextView = view.findViewById(R.id.textView11);
        messageTextView = view.findViewById(R.id.textView21);
        closeButton = view.findViewById(R.id.imageView_close_buy);
        telegramBotButton = view.findViewById(R.id.text_OpenBot);
        irPaymentButton = view.findViewById(R.id.text_IR);
        cryptoPaymentButton = view.findViewById(R.id.text_crypto);
        paypalPaymentButton = view.findViewById(R.id.text_paypal);
        subscriptionCard = view.findViewById(R.id.subscription);
        contentCard = view.findViewById(R.id.cardView);
        
        // Get references to dividers
        divider1 = view.findViewById(R.id.view1);
        divider2 = view.findViewById(R.id.view2);

        // Check if messageTextView is properly initialized
        if (messageTextView == null) {
            Toast.makeText(getContext(), "Error: Message TextView not found", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // Set initial message
        messageTextView.setText(R.string.payment_selection_prompt);

        // Set content based on arguments
        if (getArguments() != null) {
            if (titleTextView != null) titleTextView.setText(getArguments().getString(ARG_TEXT));
            if (subtitleTextView != null) subtitleTextView.setText(getArguments().getString(ARG_TEXT2));
            if (priceTextView != null) priceTextView.setText(getArguments().getString(ARG_TEXT3));
        }
    }

    private void setupClickListeners() {
        // Close button click listener
        if (closeButton != null) {
            // viewState is read when the click happens, not when the listener is set. The same
            // icon closes the dialog or goes back to the main view.
            closeButton.setOnClickListener(v -> {
                if (viewState == 0) {
                    // In main view, dismiss the dialog
                    dismiss();
                } else {
                    // In telegram view, go back to main view
                    resetToMainView();
                }
            });
        }

        // Telegram Bot payment
        if (telegramBotButton != null) {
            telegramBotButton.setOnClickListener(v -> {
                openTelegramBot();
            });
        }

        // IR Payment
        if (irPaymentButton != null) {
            irPaymentButton.setOnClickListener(v -> {
                showTelegramOnlyMessage();
            });
        }

        // Crypto Payment
        if (cryptoPaymentButton != null) {
            cryptoPaymentButton.setOnClickListener(v -> {
                showFeatureNotAvailableMessage();
            });
        }

        // PayPal Payment
        if (paypalPaymentButton != null) {
            paypalPaymentButton.setOnClickListener(v -> {
                showFeatureNotAvailableMessage();
            });
        }
    }

    private void showFeatureNotAvailableMessage() {
        // Animate text change to feature not available message
        animateTextChange(getString(R.string.feature_not_available));

        // Auto-reset to default message after 3 seconds
        handler.postDelayed(this::resetToMainView, 3000);
    }

    /**
     * Builds the Telegram-only view at runtime. It hides the payment buttons, dividers and content
     * card, then adds a new full-size layout with a single button.
     */
    private void showTelegramOnlyMessage() {
        // Switch to telegram only view
        viewState = 1;
        
        // Change close button icon to arrow
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.arrows);
        }
        
        // Hide all payment buttons
        if (telegramBotButton != null) telegramBotButton.setVisibility(View.GONE);
        if (irPaymentButton != null) irPaymentButton.setVisibility(View.GONE);
        if (cryptoPaymentButton != null) cryptoPaymentButton.setVisibility(View.GONE);
        if (paypalPaymentButton != null) paypalPaymentButton.setVisibility(View.GONE);
        
        // Hide all dividers and the content card
        if (divider1 != null) divider1.setVisibility(View.GONE);
        if (divider2 != null) divider2.setVisibility(View.GONE);
        if (contentCard != null) contentCard.setVisibility(View.GONE);
        
        // Animate text change to telegram-only message
        animateTextChange(getString(R.string.payment_only_in_telegram));

        // Create center button layout
        clearCenterButtonLayout();
        centerButtonLayout = new LinearLayout(getContext());
        centerButtonLayout.setOrientation(LinearLayout.VERTICAL);
        centerButtonLayout.setGravity(android.view.Gravity.CENTER);
        
        // Set layout params to match dialog size
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        centerButtonLayout.setLayoutParams(layoutParams);

        // Create the telegram button
        Button telegramButton = new Button(getContext());
        telegramButton.setText(R.string.open_telegram_bot);
        telegramButton.setBackground(createButtonBackground());
        telegramButton.setTextColor(Color.WHITE);
        // setTextSize(float) is in sp. The padding below and the margins are raw pixels, so their
        // size varies with screen density.
        telegramButton.setTextSize(18);
        telegramButton.setPadding(30, 15, 30, 15);
        
        // Set button layout params
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.setMargins(0, 20, 0, 20);
        telegramButton.setLayoutParams(buttonParams);

        // Set button click listener
        telegramButton.setOnClickListener(v -> openTelegramBot());
        
        // Add entrance animation to the button
        animateButtonEntrance(telegramButton);

        centerButtonLayout.addView(telegramButton);

        // Add the layout to the fragment view
        if (getView() != null) {
            ((ViewGroup) getView()).addView(centerButtonLayout);
        }
    }

    private GradientDrawable createButtonBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.def));
        // Corner radius and stroke width are raw pixels.
        background.setCornerRadius(16);
        background.setStroke(2, Color.WHITE);
        return background;
    }
    
    /**
     * Runs three independent 500 ms animators from a start of alpha 0 and scale 0.8. A null view
     * is skipped, so callers pass fields unchecked.
     */
    private void animateButtonEntrance(View button) {
        if (button == null) return;
        
        // Start button from invisible
        button.setAlpha(0f);
        button.setScaleX(0.8f);
        button.setScaleY(0.8f);
        
        // Create animations
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(button, "alpha", 0f, 1f);
        ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(button, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(button, "scaleY", 0.8f, 1f);
        
        // Set duration for all animations
        fadeIn.setDuration(500);
        scaleXIn.setDuration(500);
        scaleYIn.setDuration(500);
        
        // Start animations
        fadeIn.start();
        scaleXIn.start();
        scaleYIn.start();
    }

    private void clearCenterButtonLayout() {
        if (centerButtonLayout != null && getView() != null) {
            ((ViewGroup) getView()).removeView(centerButtonLayout);
        }
    }

    /**
     * The text animation starts first, but the rest runs right away. viewState is back to 0 before
     * the prompt has finished retyping.
     */
    private void resetToMainView() {
        // Reset text to default message
        animateTextChange(getString(R.string.payment_selection_prompt));
        // Reset view state
        viewState = 0;
        
        // Reset close button to close icon
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.close);
        }
        
        // Remove center button layout
        clearCenterButtonLayout();

        // Show all payment buttons again
        if (telegramBotButton != null) telegramBotButton.setVisibility(View.VISIBLE);
        if (irPaymentButton != null) irPaymentButton.setVisibility(View.VISIBLE);
        if (cryptoPaymentButton != null) cryptoPaymentButton.setVisibility(View.VISIBLE);
        if (paypalPaymentButton != null) paypalPaymentButton.setVisibility(View.VISIBLE);
        
        // Show all dividers and the content card again
        if (divider1 != null) divider1.setVisibility(View.VISIBLE);
        if (divider2 != null) divider2.setVisibility(View.VISIBLE);
        if (contentCard != null) contentCard.setVisibility(View.VISIBLE);
        
        // Add entrance animations to buttons when returning to main view
        animateButtonEntrance(telegramBotButton);
        animateButtonEntrance(irPaymentButton);
        animateButtonEntrance(cryptoPaymentButton);
        animateButtonEntrance(paypalPaymentButton);
    }

    /**
     * Erases one character every 20 ms after a 100 ms delay, then types one every 30 ms after a
     * further 200 ms. Example: replacing 40 characters with 50 gives 100 + 40×20 = 900 ms to
     * empty, and the last character lands at 900 + 200 + 49×30 = 2570 ms.
     */
    private void animateTextChange(String newText) {
        // Check if messageTextView is null before proceeding
        if (messageTextView == null) {
            return;
        }

        // A change still under way (and a pending auto-reset) would share the cursor, so it stops
        handler.removeCallbacksAndMessages(null);

        // Start erasing from the end of the current text
        currentIndex = messageTextView.getText().length();

        // Erase the current text
        Runnable eraseRunnable = new Runnable() {
            @Override
            public void run() {
                if (currentIndex > 0) {
                    // Drops the last character each tick. currentIndex stays equal to the
                    // remaining length.
                    messageTextView.setText(messageTextView.getText().subSequence(0, currentIndex - 1));
                    currentIndex--;
                    handler.postDelayed(this, 20); // Erase speed
                } else {
                    // Start typing new message
                    typeNewText(newText);
                }
            }
        };

        // Start the animation
        handler.postDelayed(eraseRunnable, 100);
    }

    private void typeNewText(String newText) {
        currentIndex = 0;

        Runnable typeRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops by not re-posting once the whole string is shown. An empty newText types
                // nothing.
                if (currentIndex < newText.length()) {
                    messageTextView.setText(newText.substring(0, currentIndex + 1));
                    currentIndex++;
                    handler.postDelayed(this, 30); // Typing speed
                }
            }
        };

        handler.postDelayed(typeRunnable, 200);
    }

    /**
     * Styles the subscription card and starts two endless animations. One is a 15 px bob taking
     * 800 ms each way. The other is a ±30° Y-rotation taking 3 s each way, which onDestroy cancels.
     */
    private void setupAnimations() {
        // Background color
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.black));

        // Corner radius
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius2));

        // Border
        gradientDrawable.setStroke((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),
                getResources().getColor(R.color.def));

        // Apply background
        subscriptionCard.setBackground(gradientDrawable);

        // Up-and-down animation
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 15);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        subscriptionCard.startAnimation(animation);

        // 3D rotation
        rotateY = ObjectAnimator.ofFloat(subscriptionCard, "rotationY", -30f, 30f);
        rotateY.setDuration(3000);
        rotateY.setRepeatCount(ObjectAnimator.INFINITE);
        rotateY.setRepeatMode(ObjectAnimator.REVERSE);
        rotateY.start();
    }

    public void openTelegramBot() {
        // requireContext throws if the fragment is no longer attached.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_shop_account"));
        if (!requireContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_shop_account")));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set dimensions for the fragment
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Set the dialog to match parent dimensions
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().setDimAmount(0.9f);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove any pending callbacks - with null check
        if (handler != null) {
            // Drops pending erase, type and auto-reset runnables so none of them touches views
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        // The endless rotation ends with the dialog.
        if (rotateY != null) {
            rotateY.cancel();
        }
    }
}
