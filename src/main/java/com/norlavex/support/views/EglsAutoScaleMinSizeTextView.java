/*
 * On each layout, measures the text with a copy of the view's paint and steps down one pixel from
 * the starting size. It stops when the text fits the width inside the compound padding or the size
 * reaches the floor, then applies that size.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits its width, never below half of the size it was
 * given.
 */
public class EglsAutoScaleMinSizeTextView extends TextView {
    private final float maxTextSize;
    private final float minTextSize;

    public EglsAutoScaleMinSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // With a 30 px start the floor is 15 px. Text 400 px wide in 300 px tries 29, 28 and so on
        // until it fits, and stops at 15 even if it still overflows.
        while (size > minTextSize && paint.measureText(getText().toString()) > width) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
