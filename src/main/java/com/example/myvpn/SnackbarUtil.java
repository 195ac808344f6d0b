/*
 * Builds two styles of Material Snackbar over the activity's content view. One is a LENGTH_LONG
 * Snackbar that restyles the built-in message text. The other is an indefinite "Pending" Snackbar
 * with an added label and a looping Lottie animation. Both get a rounded 15 dp background and 20
 * dp side and bottom margins. showPendingSnackbar also stores the screen size in dp in two static
 * fields, shrinks its content on short screens, and returns the Snackbar so the caller can dismiss
 * it.
 */
package com.example.myvpn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {
    /**
     * Overwritten by every showPendingSnackbar call; they hold the last measured screen size in dp.
     */
    static float screenWidthDp;
    public static float dpheight;
    /**
     * A null activity returns without showing anything; textColor goes to the message and
     * backgroundColor to the rounded shape.
     */
    public static void showSnackbar(Activity activity, String message, int textColor, int backgroundColor) {

        if (activity == null) {
            return;
        }

        // Create Snackbar
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);// Vertical center alignment

        // Center-align message text
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        // The built-in message view is found by Material's snackbar_text id and becomes centered,
        // bold and 18sp.
        textView.setGravity(Gravity.CENTER_HORIZONTAL); // Center horizontally
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // Set custom text color
        textView.setTextColor(textColor);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(18);

        // Customize Snackbar layout
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor); // Custom background color
        // density converts dp to pixels, so at density 3.0 the radius is 45 px.
        background.setCornerRadius(15 * activity.getResources().getDisplayMetrics().density); // 15dp radius
        snackbarView.setBackground(background);

        // Adjust margins dynamically
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
        // The cast expects the Snackbar view to have MarginLayoutParams; at density 2.0 the
        // margins come to 40 px left, right and bottom, and 0 at the top.
        int sideMargin = (int) (20 * activity.getResources().getDisplayMetrics().density); // 20dp in pixels
        int topMargin = (int) (0 * activity.getResources().getDisplayMetrics().density); // 0dp in pixels
        int bottomMargin = (int) (20 * activity.getResources().getDisplayMetrics().density); // 20dp in pixels
        params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
        snackbarView.setLayoutParams(params);

        // Show Snackbar
        snackbar.show();
    }


    /**
     * LENGTH_INDEFINITE keeps it on screen until the returned Snackbar is dismissed; a null
     * activity returns null and shows nothing.
     */
    public static Snackbar showPendingSnackbar(Activity activity, int backgroundColor, int textColor, int animationResId) {

            if (activity == null) {
                return null;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float dheight = displayMetrics.heightPixels;
            float dwidth = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            // For example, 1080×2400 px at density 2.75 gives about 873 dp tall and 393 dp wide.
            SnackbarUtil.dpheight = dheight / density;
            SnackbarUtil.screenWidthDp = dwidth / density;

            // The message is empty because the visible content comes from the added layout.
            Snackbar   snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
            View snackbarView = snackbar.getView();




        // Create RelativeLayout for Snackbar content
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));

        // Customize Snackbar layout
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor); // Custom background color
        background.setCornerRadius(15 * activity.getResources().getDisplayMetrics().density); // 15dp radius
        snackbarView.setBackground(background);

        // Adjust margins dynamically
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
        int sideMargin = (int) (20 * activity.getResources().getDisplayMetrics().density); // 20dp in pixels
        int topMargin = (int) (0 * activity.getResources().getDisplayMetrics().density); // 0dp in pixels
        int bottomMargin = (int) (20 * activity.getResources().getDisplayMetrics().density); // 20dp in pixels
        params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
        snackbarView.setLayoutParams(params);



        // Add text view for "Pending"
        TextView tv = new TextView(activity);
        tv.setText("Pending");
        tv.setTextColor(textColor);
        tv.setTextSize(20);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        // Shadow radius 4 with a 2,2 offset in opaque black keeps the label readable on any
        // background color.
        tv.setShadowLayer(4, 2, 2, Color.parseColor("#FF000000"));

        // Set tv position to left and center vertically
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvParams.setMargins(16, 0, 0, 0);
        tv.setLayoutParams(tvParams);
        relativeLayout.addView(tv);

        // Add LottieAnimationView
        LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);
        // The 300 size and the 16 margins are raw pixels, not dp, so the animation's physical size
        // changes with screen density.
        RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(300, 300);
        lottieAnimationView.setLayoutParams(lottieParams);
        lottieAnimationView.setAnimation(animationResId);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(true);
        relativeLayout.addView(lottieAnimationView);
        lottieAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Half speed makes each loop take twice the animation's own length.
        lottieAnimationView.setSpeed(0.5f);

        // Set lottieAnimationView position to right
        RelativeLayout.LayoutParams lottieParams2 = new RelativeLayout.LayoutParams(300, 300);
        lottieParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lottieParams2.setMargins(0, 0, 16, 0);
        // These params replace the earlier ones, keeping 300×300 and adding right alignment.
        lottieAnimationView.setLayoutParams(lottieParams2);

        // Add the relativeLayout to Snackbar
        Snackbar.SnackbarLayout parent = (Snackbar.SnackbarLayout) snackbarView;
        // Index 0 places the layout before the SnackbarLayout's own message and action children.
        parent.addView(relativeLayout, 0);
        // Adjust size and margin of lottieAnimationView for dpheight between 500 and 600
        if (SnackbarUtil.dpheight >= 500 && SnackbarUtil.dpheight <= 600) {
            RelativeLayout.LayoutParams adjustedLottieParams = new RelativeLayout.LayoutParams(100, 100);
            adjustedLottieParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adjustedLottieParams.setMargins(0, 0, 16, 0);
            lottieAnimationView.setLayoutParams(adjustedLottieParams);
            tv.setTextSize(17);
        }

        // Show Snackbar
        snackbar.show();
        // The caller must keep this to call dismiss, since an indefinite Snackbar never times out.
        return snackbar;
        }
}
