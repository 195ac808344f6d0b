/*
 * Draws translucent horizontal bands, each a sixth of the view's height and separated by equal
 * gaps. Each draw shifts them down 2 px, wrapping the offset. Another frame is requested only
 * while the view is shown, so the scrolling stops by itself once hidden.
 */
package com.example.myvpn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Endlessly scrolling background: soft gold bands that move down a little every frame while shown.
 */
public class InfiniteScrollView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;

    public InfiniteScrollView(Context context) {
        this(context, null);
    }

    public InfiniteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfiniteScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha of 0x22 out of 0xFF keeps the fill faint over whatever lies behind.
        paint.setColor(0x22FFD200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float band = getHeight() / 6f;
        if (band <= 0) return;
        // The offset wraps at one band plus one gap: at height 600 the band is 100, so the offset
        // cycles through 0, 2, … 198 and the pattern repeats without a jump.
        offset = (offset + 2) % (band * 2);
        // Starting one period above the top fills the strip that the offset opens at the top edge.
        for (float y = offset - band * 2; y < getHeight(); y += band * 2) {
            canvas.drawRect(0, y, getWidth(), y + band, paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
