/*
 * Runs the plan-upgrade screen, which shows three subscription plans. Each plan has a
 * one-to-three-user picker, and the picker's choice selects a price from that plan's price arrays.
 * loadSubscriptionData parses the plan JSON from NetworkUtils into those arrays and price labels.
 * When no JSON is stored yet, it starts a background fetch that calls the same method again. A
 * radio group switches between the three plan layouts and a separate personal card. Tapping a plan
 * either shows a sign-up prompt or opens a purchase dialog with the chosen price and user text.
 * Two main-thread handlers drive typewriter titles and are cleared in onDestroy.
 */
package com.example.myvpn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class upgrade_account extends AppCompatActivity {
TextView subscriptionTypeText;
private TextView userCountLabel2;
private TextView userCountLabel3;
TextView priceText;
TextView priceText2;
TextView priceText3;
TextView textView_upgrade;
private FloatingActionButton mainUserIcon;
/**
 * Twelve buttons in three pickers of four, one main icon and three choices each: mainUserIcon with
 * user1..user3 for plan 1, mainUserIcon2 with user12, user22, user32 for plan 2, and
 * mainUserIcon23 with user123, user23, user33 for plan 3.
 */
private FloatingActionButton user1, user2, user3 , mainUserIcon2 ,user12 ,user22 ,user32 ,mainUserIcon23 ,user123
        ,user23,user33;
DatabaseHelper databaseHelper;
/**
 * Label text such as "2 " plus the user string, passed to openDialog as the user description;
 * updatePriceText rewrites it whenever a plan's price label is refreshed.
 */
private String selectedUsersText1,selectedUsersText2,selectedUsersText3;
/**
 * Open or closed state of each plan's user picker; the main icon toggles it and closeMenu clears
 * it after a choice.
 */
private boolean isExpanded = false;
private boolean isExpanded2 = false;
private boolean isExpanded3 = false;
String fullText ;
String fullText2 ;
TextView Subscription_0 , Subscription_1,Subscription_2;
/**
 * Count of characters typeText has shown so far; it is never reset, so the title types out once
 * per activity instance.
 */
private int charIndex = 0;
LinearLayout subscription ,subscription1,subscription2;
private final Handler handler = new Handler(Looper.getMainLooper());
private int charIndex2 = 0;
private final Handler handler2 = new Handler(Looper.getMainLooper());
private TextView userCountLabel1 ;
/**
 * Discounted prices per plan, indexed by user count minus one (slot 0 is one user); they stay 0.0
 * until parsed, and a plan with fewer than three price entries keeps zeros in the unfilled slots.
 */
private double[] plan1Prices = new double[3];
private double[] plan2Prices = new double[3];
private double[] plan3Prices = new double[3];
/**
 * Undiscounted prices, same indexing as the planNPrices arrays; updatePriceText compares the two
 * to decide whether to show a strike-through.
 */
private double[] plan1OriginalPrices = new double[3];
private double[] plan2OriginalPrices = new double[3];
private double[] plan3OriginalPrices = new double[3];
/**
 * User count picked per plan, kept between 1 and 3 by the picker listeners; the card click
 * handlers subtract one to index the price arrays.
 */
private int selectedUsers1 = 1;
private int selectedUsers2 = 1;
private int selectedUsers3 = 1;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upgrade_account);
    fullText = getString(R.string.Upgradeaccount);
    fullText2 = getString(R.string.Selectsubscriptiontype);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Starts each label at one user to match selectedUsers1..3 starting at 1.
    selectedUsersText1 = "1 " + getString(R.string.userr);
    selectedUsersText2 = "1 " + getString(R.string.userr);
    selectedUsersText3 = "1 " + getString(R.string.userr);
    View rootView = findViewById(R.id.ConstraintLayout);
    // Pads the root by the status-bar inset so content starts below the bar made transparent and
    // drawn under by the flags set just after.
    ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, systemBars.top, 0, 0);
        return windowInsets;
    });
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    subscription = findViewById(R.id.subscription);
    subscription1 = findViewById(R.id.subscription1);
    subscription2 = findViewById(R.id.subscription2);
    databaseHelper = new DatabaseHelper(this);
    // The user-count labels exist only in code and are added as children of each subscription
    // layout further down, so they have no layout ids.
    userCountLabel1 = new TextView(getApplicationContext());
    userCountLabel2 = new TextView(getApplicationContext());
    userCountLabel3 = new TextView(getApplicationContext());
    userCountLabel1.setTextColor(Color.BLACK);
    userCountLabel1.setTypeface(userCountLabel1.getTypeface(), Typeface.BOLD);
    userCountLabel1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
    userCountLabel2.setTextColor(Color.BLACK);
    userCountLabel2.setTypeface(userCountLabel2.getTypeface(), Typeface.BOLD);
    userCountLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
    userCountLabel3.setTextColor(Color.BLACK);
    userCountLabel3.setTypeface(userCountLabel3.getTypeface(), Typeface.BOLD);
    userCountLabel3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
    // One LayoutParams object is shared by all three labels; the 20 top margin is in raw pixels,
    // not dp.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
    );
    params.gravity = Gravity.CENTER;
    params.setMargins(0, 20, 0, 0);
    userCountLabel1.setLayoutParams(params);
    userCountLabel2.setLayoutParams(params);
    userCountLabel3.setLayoutParams(params);
    subscription.addView(userCountLabel1);
    subscription1.addView(userCountLabel2);
    subscription2.addView(userCountLabel3);
    // The same Animation instance is started on all three labels, and its 6000 ms start offset
    // holds it back well after the other entry effects.
    Animation userCountAnimation = AnimationUtils.loadAnimation(this , R.anim.anim_for_nav);
userCountAnimation.setStartOffset(6000);
    userCountLabel1.startAnimation(userCountAnimation);
    userCountLabel2.startAnimation(userCountAnimation);
    userCountLabel3.startAnimation(userCountAnimation);
    CardView card_upgrade =findViewById(R.id.card_upgrade);
    card_upgrade.setBackgroundResource(R.drawable.glass2);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(getResources().getColor(R.color.def));
    float cornerRadius = getResources().getDimension(R.dimen.card_corner_radius);
    gradientDrawable.setCornerRadius(cornerRadius);
    textView_upgrade = findViewById(R.id.textView15);
    // Typing of the header title begins 1000 ms from now, one character every 50 ms.
    typeText();
    //icon
    ImageView imageView_upgradeICON = findViewById(R.id.imageView16);
    // The card slides down from 500 px above over 1 s, and the icon from 400 px over 2 s, so the
    // icon settles a second after the card.
    Animation animation = new TranslateAnimation(0, 0, -500, 0);
    animation.setDuration(1000);
    card_upgrade.startAnimation(animation);
    Animation iconAnimation = new TranslateAnimation(0, 0, -400, 0);
    iconAnimation.setDuration(2000);

    imageView_upgradeICON.startAnimation(iconAnimation);
    //type text
    subscriptionTypeText = findViewById(R.id.textView20);
    typeText2();
    AlphaAnimation animation123 = new AlphaAnimation(0, 1);
    animation123.setInterpolator(new LinearInterpolator());
    animation123.setStartOffset(2700);
    animation123.setDuration(300);
    // Read once here and captured by the three card click listeners, so a change to this
    // preference while the screen is open is not seen until it is created again; false sends taps
    // to the sign-up prompt.
    SharedPreferences sharedPreferences = getSharedPreferences("ok", MODE_PRIVATE);
    boolean flag = sharedPreferences.getBoolean("myFlag", false);
    ImageView backButton = findViewById(R.id.imageView_back);
    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    GradientDrawable personalCardBackground = new GradientDrawable();
    personalCardBackground.setColor(getResources().getColor(R.color.green2));
    float cornerRadius2 = getResources().getDimension(R.dimen.card_corner_radius2);
    personalCardBackground.setCornerRadius(cornerRadius2);
    // Converts 2 dp to whole pixels for the border; at a density of 3.0 this gives 6 px.
    int strokeWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2,
            getResources().getDisplayMetrics()
    );
    personalCardBackground.setStroke(strokeWidth, getResources().getColor(R.color.def));
    CardView card_personal = findViewById(R.id.card_personal);
    // The personal card starts hidden and is shown only by the radio listener below.
    card_personal.setVisibility(View.GONE);
    card_personal.setBackground(personalCardBackground);

    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(findViewById(R.id.linearLayout), "alpha", 0f, 1f);
    fadeIn.setDuration(500);
    fadeIn.start();
    RadioGroup radioGroup = findViewById(R.id.radioGroup);
    RadioButton rbPremium = findViewById(R.id.rbPremium);
    RadioButton rbPersonal = findViewById(R.id.rbPersonal);
    TextView textView11 = findViewById(R.id.textView11);
    TextView textView21 = findViewById(R.id.textView21);
    TextView textView31 = findViewById(R.id.textView31);
    TextView textView4 = findViewById(R.id.textView4);
    TextView textView5 = findViewById(R.id.textView5);
    TextView textView6 = findViewById(R.id.textView6);
    // Each entry animation waits 1000 ms, then fades in and slides down 200 px over 800 ms.
    animateViewEntry(radioGroup);
    animateViewEntry(subscription);
    animateViewEntry(subscription1);
    animateViewEntry(subscription2);
    animateViewEntry(card_personal);
    ScrollView scrollView = findViewById(R.id.scrollView);
    // Set listener to the RadioGroup
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getCheckedRadioButtonId() == R.id.rbPremium) {
                // Premium selected: shrink, slide left and fade out the Premium button
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(rbPremium, "scaleX", 1f, 0.8f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(rbPremium, "scaleY", 1f, 0.8f);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(rbPremium, "translationX", 0f, -rbPremium.getWidth());
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rbPremium, "alpha", 1f, 0f);
                card_personal.setVisibility(View.VISIBLE);
                scaleX.setDuration(500);
                scaleY.setDuration(500);
                moveX.setDuration(500);
                fadeOut.setDuration(500);
                scaleX.start();
                scaleY.start();
                moveX.start();
                fadeOut.start();

            } else if (group.getCheckedRadioButtonId() == R.id.rbPersonal) {
                // Personal selected: shrink, slide right and fade out the Personal button
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(rbPersonal, "scaleX", 1f, 0.8f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(rbPersonal, "scaleY", 1f, 0.8f);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(rbPersonal, "translationX", 0f, rbPersonal.getWidth());
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rbPersonal, "alpha", 1f, 0f);
                scaleX.setDuration(500);
                scaleY.setDuration(500);
                moveX.setDuration(500);
                fadeOut.setDuration(500);
                scaleX.start();
                scaleY.start();
                moveX.start();
                fadeOut.start();
                // Scrolls to the bottom so the revealed personal-plan lines are in view, then
                // shows the six text views 600 ms apart, the last one 3000 ms after selection.
                scrollView.fullScroll(View.FOCUS_DOWN);
                showTextViewsSequentially(textView11, textView21, textView31, textView4, textView5, textView6);

            }
            if (checkedId == R.id.rbPremium) {
                // Bring the Premium button back to its normal state
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(rbPremium, "scaleX", 0.8f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(rbPremium, "scaleY", 0.8f, 1f);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(rbPremium, "translationX", -rbPremium.getWidth(), 0f);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rbPremium, "alpha", 0f, 1f);

                scaleX.setDuration(500);
                scaleY.setDuration(500);
                moveX.setDuration(500);
                fadeIn.setDuration(500);
                scaleX.start();
                scaleY.start();
                moveX.start();
                fadeIn.start();
                subscription.setVisibility(View.VISIBLE);
                subscription1.setVisibility(View.VISIBLE);
                subscription2.setVisibility(View.VISIBLE);
                card_personal.setVisibility(View.GONE);
            } else if (checkedId == R.id.rbPersonal) {
                // Bring the Personal button back to its normal state
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(rbPersonal, "scaleX", 0.8f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(rbPersonal, "scaleY", 0.8f, 1f);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(rbPersonal, "translationX", rbPersonal.getWidth(), 0f);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rbPersonal, "alpha", 0f, 1f);

                scaleX.setDuration(500);
                scaleY.setDuration(500);
                moveX.setDuration(500);
                fadeIn.setDuration(500);

                scaleX.start();
                scaleY.start();
                moveX.start();
                fadeIn.start();
                subscription.setVisibility(View.GONE);
                subscription1.setVisibility(View.GONE);
                subscription2.setVisibility(View.GONE);
                card_personal.setVisibility(View.VISIBLE);

            }
        }
    });
    //button
    Button button_supscribe =findViewById(R.id.btnSubscribe);

    // The subscribe button only shows a coming-soon snackbar.
    button_supscribe.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SnackbarUtil.showSnackbar(upgrade_account.this, getString(R.string.comingsoon), Color.GREEN, Color.BLACK);
        }
    });
    // A launching intent can ask for a delayed tap on subscribe. The 2000 ms runnable is posted on
    // a new Handler that onDestroy does not clear, so it checks isFinishing and isDestroyed before
    // touching the button.
    boolean autoClick = getIntent().getBooleanExtra("autoClick", false);
    if (autoClick) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                button_supscribe.performClick();
            }
        }, 2000);
    }
    // A second extra checks the Premium radio button after the same delay, which runs the radio
    // listener as if the user had tapped it.
    boolean autoClick2 = getIntent().getBooleanExtra("autoClick2", false);
    if (autoClick2) {
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            if (!isFinishing() && !isDestroyed()) {
                rbPremium.performClick();
            }
        },2000);
    }
    mainUserIcon = findViewById(R.id.mainUserIcon);
    user1 = findViewById(R.id.user1);
    user2 = findViewById(R.id.user2);
    user3 = findViewById(R.id.user3);
    mainUserIcon2 = findViewById(R.id.mainUserIcon2);
    user12 = findViewById(R.id.user12);
    user22 = findViewById(R.id.user22);
    user32 = findViewById(R.id.user32);
    mainUserIcon23 = findViewById(R.id.mainUserIcon23);
    user123 = findViewById(R.id.user123);
    user23 = findViewById(R.id.user223);
    user33 = findViewById(R.id.user323);
    Subscription_0 = findViewById(R.id.Subscription_0);
    Subscription_1 = findViewById(R.id.Subscription_1);
    Subscription_2 = findViewById(R.id.Subscription_3);
    priceText = findViewById(R.id.priceText);
    priceText2 = findViewById(R.id.priceText2);
    priceText3 = findViewById(R.id.priceText23);
    // Listeners are attached before any prices are loaded, so a pick made before data arrives
    // formats the still-zero price slots.
    updateUserSelectionListeners();
    // Must come after the Subscription_* and priceText lookups above, because it writes into those
    // views straight away on the parsed path.
    loadSubscriptionData();
    subscription.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!flag) {
                new incomingoffers().show(getSupportFragmentManager(), "ItemListDialogFragment");
                SnackbarUtil.showSnackbar(upgrade_account.this, getString(R.string.pleasesignuporlogintoyouraccount), Color.GREEN,
                        Color.BLACK);

            } else {
                // The price index is the picked user count minus one; with two users and
                // plan1Prices of {4.99, 8.5, 12.0}, the dialog gets "$8.50". String.format uses
                // the default locale for the decimal separator.
                openDialog(getString(R.string.Monthly), "$" + String.format("%.2f", plan1Prices[selectedUsers1 - 1]), selectedUsersText1);
            }

        }
    });
    subscription1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!flag) {
                new incomingoffers().show(getSupportFragmentManager(), "ItemListDialogFragment");
                SnackbarUtil.showSnackbar(upgrade_account.this, getString(R.string.pleasesignuporlogintoyouraccount), Color.GREEN,
                        Color.BLACK);

            } else {
                openDialog(getString(R.string.Monthly3), "$" + String.format("%.2f", plan2Prices[selectedUsers2 - 1]), selectedUsersText2);
            }
        }
    });
    subscription2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!flag) {
                new incomingoffers().show(getSupportFragmentManager(), "ItemListDialogFragment");
                SnackbarUtil.showSnackbar(upgrade_account.this, getString(R.string.pleasesignuporlogintoyouraccount), Color.GREEN,
                        Color.BLACK);

            } else {
                openDialog(getString(R.string.Monthly6), "$" + String.format("%.2f", plan3Prices[selectedUsers3 - 1]), selectedUsersText3);
            }
        }
    });
}

/**
 * Expects a JSON array of at least three objects, each with "name" and a "prices" array of objects
 * holding "price" and "final_price". Only the first three plans and the first three price entries
 * of each are read. On a parse error midway, plans parsed before it keep their arrays, and
 * showDefaultValues then overwrites all six labels.
 */
private void loadSubscriptionData() {
    String subscriptionsJson = NetworkUtils.getSubscriptionPlans(this);
    if (subscriptionsJson != null) {
        try {
            JSONArray subscriptionsArray = new JSONArray(subscriptionsJson);

            // Verify we have at least 3 subscription plans
            if (subscriptionsArray.length() >= 3) {
                // Load first plan (index 0)
                JSONObject monthlyPlan = subscriptionsArray.getJSONObject(0);
                String monthlyName = monthlyPlan.getString("name");
                JSONArray monthlyPrices = monthlyPlan.getJSONArray("prices");

                // Parse first plan prices
                for (int j = 0; j < monthlyPrices.length() && j < 3; j++) {
                    JSONObject priceObj = monthlyPrices.getJSONObject(j);
                    plan1OriginalPrices[j] = priceObj.getDouble("price");
                    plan1Prices[j] = priceObj.getDouble("final_price");
                }

                // Display first plan info
                Subscription_0.setText(monthlyName);
                // Passing 0 as the user count also resets this plan's label to one user.
                updatePriceText(priceText, plan1OriginalPrices[0], plan1Prices[0], 0);

                // Load second plan (index 1)
                JSONObject quarterlyPlan = subscriptionsArray.getJSONObject(1);
                String quarterlyName = quarterlyPlan.getString("name");
                JSONArray quarterlyPrices = quarterlyPlan.getJSONArray("prices");

                // Parse second plan prices
                for (int j = 0; j < quarterlyPrices.length() && j < 3; j++) {
                    JSONObject priceObj = quarterlyPrices.getJSONObject(j);
                    plan2OriginalPrices[j] = priceObj.getDouble("price");
                    plan2Prices[j] = priceObj.getDouble("final_price");
                }

                // Display second plan info
                Subscription_1.setText(quarterlyName);
                updatePriceText(priceText2, plan2OriginalPrices[0], plan2Prices[0], 0);

                // Load third plan (index 2)
                JSONObject yearlyPlan = subscriptionsArray.getJSONObject(2);
                String yearlyName = yearlyPlan.getString("name");
                JSONArray yearlyPrices = yearlyPlan.getJSONArray("prices");

                // Parse third plan prices
                for (int j = 0; j < yearlyPrices.length() && j < 3; j++) {
                    JSONObject priceObj = yearlyPrices.getJSONObject(j);
                    plan3OriginalPrices[j] = priceObj.getDouble("price");
                    plan3Prices[j] = priceObj.getDouble("final_price");
                }

                // Display third plan info
                Subscription_2.setText(yearlyName);
                updatePriceText(priceText3, plan3OriginalPrices[0], plan3Prices[0], 0);

            } else {
                Log.e("SubscriptionActivity", "Not enough subscription plans available");
                // Set default values
                showDefaultValues();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("SubscriptionActivity", "Error parsing subscription JSON: " + e.getMessage());
            showDefaultValues();
        }
    } else {
        // With no stored data, a fetch runs, and on success this method is entered again from the
        // UI thread.
        Log.w("SubscriptionActivity", "No subscription data found in SharedPreferences");
        // Fetch from API if not available in SharedPreferences
        loadSubscriptionFromAPI();
    }
}

/**
 * Shows a discounted price as the struck-through, grey original followed by the larger final
 * price. For original 10 and final 7.5 the text is "$10.00 $7.50": characters 0 to 6 are struck
 * and grey, and 7 to 13 are 1.5 times larger. When the final price is not below the original, only
 * the final price is shown. The userCount argument is zero-based and sets the label to userCount +
 * 1 users.
 */
private void updatePriceText(TextView priceTextView, double originalPrice, double finalPrice, int userCount) {
    if (finalPrice < originalPrice) {
        String priceWithDiv = "$" + String.format("%.2f", originalPrice);
        String finalPriceFormatted = "$" + String.format("%.2f", finalPrice);
        String combinedText = priceWithDiv + " " + finalPriceFormatted;
        SpannableString spannableString = new SpannableString(combinedText);
        spannableString.setSpan(new StrikethroughSpan(),
                0, priceWithDiv.length(),
                0);
        spannableString.setSpan(
                new ForegroundColorSpan(Color.GRAY),
                0, priceWithDiv.length(),
                0
        );
        // Adding one skips the single space between the two prices.
        int finalPriceStart = priceWithDiv.length() + 1;
        spannableString.setSpan(new RelativeSizeSpan(1.5f),
                finalPriceStart, combinedText.length(),
                0);
        priceTextView.setText(spannableString);
    } else {
        priceTextView.setText("$" + String.format("%.2f", finalPrice));
    }

    // Reference comparison picks which plan's label and user text belong to the passed view; any
    // other TextView updates no label.
    if (priceTextView == priceText) {
        selectedUsersText1 = (userCount + 1) + " " + getString(R.string.userr);
        userCountLabel1.setText(selectedUsersText1);
    }
    if (priceTextView == priceText2) {
        selectedUsersText2 = (userCount + 1) + " " + getString(R.string.userr);
        userCountLabel2.setText(selectedUsersText2);
    }
    if (priceTextView == priceText3) {
        selectedUsersText3 = (userCount + 1) + " " + getString(R.string.userr);
        userCountLabel3.setText(selectedUsersText3);
    }
}

/**
 * Wires the three pickers the same way. The main icon toggles its menu, and each choice sets the
 * plan's user count, refreshes the price with the matching zero-based index, swaps the main icon
 * image and collapses the menu.
 */
private void updateUserSelectionListeners() {
    // closeMenu tells groups apart by the first element of this array, so its order must stay
    // user1, user2, user3.
    FloatingActionButton[] userButtons = {user1, user2, user3};
    mainUserIcon.setOnClickListener(v -> {
        isExpanded = !isExpanded;
        animateFabMenu(userButtons, isExpanded);
    });
    user1.setOnClickListener(v -> {
        selectedUsers1 = 1;
        // selectedUsers1 = n always pairs with price index n - 1 and userCount n - 1; changing one
        // without the others makes the dialog price disagree with the label.
        updatePriceText(priceText, plan1OriginalPrices[0], plan1Prices[0], 0);
        mainUserIcon.setImageResource(R.drawable.ic_person);
        closeMenu(userButtons);
    });
    user2.setOnClickListener(v -> {
        selectedUsers1 = 2;
        updatePriceText(priceText, plan1OriginalPrices[1], plan1Prices[1], 1);
        mainUserIcon.setImageResource(R.drawable.ic_person_2);
        closeMenu(userButtons);
    });
    user3.setOnClickListener(v -> {
        selectedUsers1 = 3;
        updatePriceText(priceText, plan1OriginalPrices[2], plan1Prices[2], 2);
        mainUserIcon.setImageResource(R.drawable.ic_person3);
        closeMenu(userButtons);
    });

    FloatingActionButton[] userButtons2 = {user12, user22, user32};
    mainUserIcon2.setOnClickListener(v -> {
        isExpanded2 = !isExpanded2;
        animateFabMenu(userButtons2, isExpanded2);
    });
    user12.setOnClickListener(v -> {
        selectedUsers2 = 1;
        updatePriceText(priceText2, plan2OriginalPrices[0], plan2Prices[0], 0);
        mainUserIcon2.setImageResource(R.drawable.ic_person);
        closeMenu(userButtons2);
    });
    user22.setOnClickListener(v -> {
        selectedUsers2 = 2;
        updatePriceText(priceText2, plan2OriginalPrices[1], plan2Prices[1], 1);
        mainUserIcon2.setImageResource(R.drawable.ic_person_2);
        closeMenu(userButtons2);
    });
    user32.setOnClickListener(v -> {
        selectedUsers2 = 3;
        updatePriceText(priceText2, plan2OriginalPrices[2], plan2Prices[2], 2);
        mainUserIcon2.setImageResource(R.drawable.ic_person3);
        closeMenu(userButtons2);
    });
    FloatingActionButton[] userButtons3 = {user123, user23, user33};
    mainUserIcon23.setOnClickListener(v -> {
        isExpanded3 = !isExpanded3;
        animateFabMenu(userButtons3, isExpanded3);
    });
    user123.setOnClickListener(v -> {
        selectedUsers3 = 1;
        updatePriceText(priceText3, plan3OriginalPrices[0], plan3Prices[0], 0);
        mainUserIcon23.setImageResource(R.drawable.ic_person);
        closeMenu(userButtons3);
    });
    user23.setOnClickListener(v -> {
        selectedUsers3 = 2;
        updatePriceText(priceText3, plan3OriginalPrices[1], plan3Prices[1], 1);
        mainUserIcon23.setImageResource(R.drawable.ic_person_2);
        closeMenu(userButtons3);
    });
    user33.setOnClickListener(v -> {
        selectedUsers3 = 3;
        updatePriceText(priceText3, plan3OriginalPrices[2], plan3Prices[2], 2);
        mainUserIcon23.setImageResource(R.drawable.ic_person3);
        closeMenu(userButtons3);
    });
}

// تعيين قيم افتراضية في حالة عدم توفر البيانات
    private void showDefaultValues() {
        // Only the texts change; the price arrays keep whatever they held, so a signed-in tap can
        // still open the dialog with "$0.00".
        Subscription_0.setText("Plan not available");
        Subscription_1.setText("Plan not available");
        Subscription_2.setText("Plan not available");
        priceText.setText("0");
        priceText2.setText("0");
        priceText3.setText("0");
    }

    /**
     * Runs NetworkUtils.price off the main thread and hands the result back to the UI thread
     * before touching views. A result starting with "Error" or "Exception" counts as failure and
     * shows placeholders. Any other result re-runs loadSubscriptionData to read the stored plans.
     */
    private void loadSubscriptionFromAPI() {
        new Thread(() -> {
            String result = NetworkUtils.price(this);
            runOnUiThread(() -> {
                if (!result.startsWith("Error") && !result.startsWith("Exception")) {
                    // Reload data from SharedPreferences after API call completes successfully
                    loadSubscriptionData();
                } else {
                    Log.e("SubscriptionActivity", "Failed to load subscription data: " + result);
                    showDefaultValues();
                }
            });
        }).start();
    }



    /**
     * Hands the display strings straight to Buy_fragment; the price arrives already formatted,
     * such as "$8.50".
     */
    private void openDialog(String planName, String price, String usersText) {
        Buy_fragment.newInstance(planName, price, usersText).show(getSupportFragmentManager(), "MyDialogFragment");
    }

/**
 * For button index i, the offset is (i + 1) * 24 px and the start delay i * 20 ms, so the three
 * buttons move 24, 48 and 72 px, starting at 0, 20 and 40 ms. Expanding first places each button
 * invisible at its offset and then animates it in. Collapsing animates out and sets GONE only when
 * the animation ends, so hidden buttons take no taps.
 */
private void animateFabMenu(FloatingActionButton[] userButtons, boolean isExpanding) {
    for (int i = 0; i < userButtons.length; i++) {
        FloatingActionButton button = userButtons[i];
        float translationY = (i + 1) * 24f;

        if (isExpanding) {
            button.setVisibility(View.VISIBLE);
            button.setAlpha(0f);
            button.setTranslationY(translationY);
            button.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setDuration(150)
                    .setStartDelay(i * 20)
                    .start();
        } else {
            button.animate()
                    .alpha(0f)
                    .translationY(translationY)
                    .setDuration(150)
                    .setStartDelay(i * 20)
                    .withEndAction(() -> button.setVisibility(View.GONE))
                    .start();
        }
    }
}
/**
 * Resets the expanded flag of the passed group, told by its first button, and collapses it. The
 * other pickers keep their state.
 */
private void closeMenu(FloatingActionButton[] userButtons) {
    // If the flag is already false, nothing is animated, so a second call on a closed menu does
    // nothing.
    if (isExpanded && userButtons[0] == user1) {
        isExpanded = false;
        animateFabMenu(userButtons, false);
    }
    if (isExpanded2 && userButtons[0] == user12) {
        isExpanded2 = false;
        animateFabMenu(userButtons, false);
    }
    if (isExpanded3 && userButtons[0] == user123) {
        isExpanded3 = false;
        animateFabMenu(userButtons, false);
    }
}

/**
 * Sets the start state before animating so the view does not flash at full opacity during the 1000
 * ms start delay; alpha and translation run together for 800 ms.
 */
private void animateViewEntry(View view) {
    view.setAlpha(0f);
    view.setTranslationY(-200f);
    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", -200f, 0f);
    fadeIn.setDuration(800);
    slideUp.setDuration(800);
    fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
    slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(fadeIn, slideUp);
    animatorSet.setStartDelay(1000);
    animatorSet.start();
}

/**
 * Schedules each view on its own message queue at i * 600 ms, then makes it visible and fades it
 * in over 500 ms. Each call schedules all views again, so picking Personal twice replays the
 * sequence.
 */
private void showTextViewsSequentially(TextView... textViews) {
    for (int i = 0; i < textViews.length; i++) {
        final int index = i;
        textViews[i].postDelayed(() -> {
            textViews[index].setVisibility(View.VISIBLE);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textViews[index], "alpha", 0f, 1f);
            fadeIn.setDuration(500);
            fadeIn.start();
        }, i * 600);
    }
}

/**
 * The runnable posts itself again every 50 ms after a first delay of 1000 ms, showing one more
 * character each time until charIndex reaches the string length. A 20-character title is complete
 * at 1000 + 19 * 50 = 1950 ms.
 */
private void typeText() {
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            if (charIndex < fullText.length()) {
                textView_upgrade.setText(fullText.substring(0, charIndex + 1));
                charIndex++;
                handler.postDelayed(this, 50);
            }
        }
    }, 1000);
}

/**
 * Same loop as typeText on its own handler and counter, starting at 1300 ms with a 9 ms step, so
 * the second title types much faster.
 */
private void typeText2() {
    handler2.postDelayed(new Runnable() {
        @Override
        public void run() {
            if (charIndex2 < fullText2.length()) {
                subscriptionTypeText.setText(fullText2.substring(0, charIndex2 + 1));
                charIndex2++;
                handler2.postDelayed(this, 9);
            }
        }
    }, 1300);
}

@Override
protected void onResume() {
    super.onResume();
}

@Override
protected void onPause() {
    super.onPause();
}

@Override
protected void onStop() {
    super.onStop();
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Drops the pending typing runnables so they do not set text on views of a destroyed activity;
    // the separate Handlers used for the autoClick extras are not cleared here.
    handler.removeCallbacksAndMessages(null);
    handler2.removeCallbacksAndMessages(null);
}
}
