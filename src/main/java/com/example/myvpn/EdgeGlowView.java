/*
 * Draws a blurred rounded-rectangle outline inset from the view's edges, plus a glowing spot that
 * travels once around that outline every four seconds. onSizeChanged builds the outline path and
 * the PathMeasure that onDraw needs to place the spot. onDraw requests another frame each time it
 * runs, so drawing repeats frame after frame.
 */
package com.example.myvpn;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class EdgeGlowView extends View {

    private Paint glowPaint;
    private Paint spotPaint;

    private Path edgePath;
    private PathMeasure pm;
    private float pathLength;
    private RectF drawingRect = new RectF();

    /**
     * Time origin for the spot's travel; onDraw measures elapsed time from it.
     */
    private long startTime;

    public EdgeGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(dpToPx(3));
        // The OUTER blur paints only the halo outside the 3 dp stroke, not the stroke itself.
        glowPaint.setMaskFilter(new BlurMaskFilter(dpToPx(8), BlurMaskFilter.Blur.OUTER));

        spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spotPaint.setStyle(Paint.Style.FILL);
        spotPaint.setMaskFilter(new BlurMaskFilter(dpToPx(12), BlurMaskFilter.Blur.NORMAL));
        spotPaint.setColor(Color.parseColor("#FFFFD700"));

        edgePath = new Path();

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The 8 dp inset on every side matches the glow's 8 dp blur radius.
        float padding = dpToPx(8);
        drawingRect.set(padding, padding, w - padding, h - padding);
        float radius = dpToPx(12);

        edgePath.reset();
        edgePath.addRoundRect(drawingRect, radius, radius, Path.Direction.CW);
        // Rebuilt with each size change so pathLength and the spot positions follow the new
        // outline.
        pm = new PathMeasure(edgePath, false);
        pathLength = pm.getLength();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        glowPaint.setShader(null);
        glowPaint.setColor(Color.parseColor("#CCFFD700")); // gold glow color

        canvas.drawPath(edgePath, glowPaint);

        long time = System.currentTimeMillis() - startTime;
        long cycleDuration = 4000L;
        // Example: 9 s after startTime, 9000 % 4000 = 1000, so progress is 0.25 and the spot sits
        // a quarter of the way along the path.
        float progress = (time % cycleDuration) / (float) cycleDuration;

        float distance = progress * pathLength;

        float[] pos = new float[2];
        float[] tan = new float[2];
        // pos receives the point at that distance; tan is filled but not read.
        pm.getPosTan(distance, pos, tan);

        float spotRadius = dpToPx(6);

        canvas.drawCircle(pos[0], pos[1], spotRadius, spotPaint);

        // Schedules the next frame, which keeps the spot moving without a separate animator.
        postInvalidateOnAnimation();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
