/*
 * Draws the view's border as a rounded-rectangle outline whose colors spin around its center. The
 * animator started at construction runs phase from 0 to 360 every 2000 ms without end, and each
 * update stores the angle and invalidates. onDraw then rebuilds the path and a SweepGradient
 * rotated by that angle. After detaching, the animator stays cancelled until startAnimation is
 * called.
 */
package com.example.myvpn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RGBFrameView extends View {

    private Paint paint;
    private Path path;
    private ValueAnimator animator;
    private float phase = 0f; // مقدار دوران گرادیان

    public RGBFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
        paint.setAntiAlias(true);

        path = new Path();

        // آنیمیشن چرخش گرادیان
        animator = ValueAnimator.ofFloat(0, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate(); // بازترسیم view
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The path is reset every frame because the size can change between draws; without the
        // reset, each addRoundRect would stack another outline onto the path.
        path.reset();
        // مستطیل با گوشه های گرد فقط روی خطوط
        path.addRoundRect(3, 3, width - 3, height - 3, 50, 50, Path.Direction.CW);

        // گرادیان دایرهای رنگی
        int[] colors = {
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.MAGENTA,
                Color.RED
        };
        // With null positions the five colors are spaced evenly at 0, 0.25, 0.5, 0.75 and 1 of the
        // turn; red at both ends hides the seam where the sweep wraps from 360° back to 0°.
        SweepGradient gradient = new SweepGradient(width / 2f, height / 2f, colors, null);

        Matrix matrix = new Matrix();
        // Rotating about the center shifts every color by the same phase angle, so all the colors
        // turn together.
        matrix.setRotate(phase, width / 2f, height / 2f);
        gradient.setLocalMatrix(matrix);

        paint.setShader(gradient);

        // فقط کانتور شکل رسم شود
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }
    /**
     * The isRunning guard makes repeated calls no-ops; cancel leaves phase at its last value, so
     * the border freezes instead of resetting.
     */
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * start begins again from 0, so the spin jumps back to its starting angle.
     */
    public void startAnimation() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }


}
