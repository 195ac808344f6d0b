/*
 * Builds a top-left to bottom-right two-colour gradient with rounded corners, sets it as the
 * view's background and drives it with an endless three-second animator. The animator cross-fades
 * the two colour stops in opposite directions, so they trade places and then trade back. The
 * update listener captures the drawable and both colours. A detach listener cancels the animator
 * once the view leaves its window.
 */
package com.example.myvpn;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Gives a view a rounded gradient background (radius in dp) whose colours swap back and forth.
 */
public class GradientAnimator {

    /**
     * Call once per view: each call builds a new drawable and a new animator, replaces the
     * background and adds another detach listener.
     */
    public static void startAnimation(Activity activity, View view, float cornerRadius) {
        int start = ContextCompat.getColor(activity, R.color.gradientStart);
        int end = ContextCompat.getColor(activity, R.color.gradientEnd);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{start, end});
        // Converts the dp radius to pixels: radius 16 at density 2.75 gives 44 px corners.
        drawable.setCornerRadius(cornerRadius * activity.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);

        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // At fraction 0 the stops are (start, end), at 0.5 both are the same midpoint colour,
            // and at 1 they are (end, start). REVERSE mode then walks the fraction back to 0.
            drawable.setColors(new int[]{
                    (int) evaluator.evaluate(fraction, start, end),
                    (int) evaluator.evaluate(fraction, end, start)});
        });
        animator.start();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the endless animator updating a drawable that is no longer on screen; the
                // attach callback is empty, so a view attached again does not restart it.
                animator.cancel();
            }
        });
    }
}
