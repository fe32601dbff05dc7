/*
 * A GradientDrawable preset with a fill color, stroke and corner radius through its own setters.
 * draw either uses GradientDrawable's painting or calls the drawContent hook, chosen by
 * useCustomDraw, which starts false.
 */
package com.dornenia.widgets;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

class CustomGradientDrawable extends GradientDrawable {

    private boolean useCustomDraw = false;

    public CustomGradientDrawable(final int backgroundColor, final float cornerRadius, final int strokeWidth, final int strokeColor) {
        this.setColor(backgroundColor);
        this.setStroke(strokeWidth, strokeColor);
        this.setCornerRadius(cornerRadius);
    }

    /**
     * Empty here, so drawing through this hook paints nothing.
     */
    public void drawContent(final Canvas canvas) {

    }

    @Override
    public void draw(Canvas canvas) {
        if (!useCustomDraw) {
            super.draw(canvas);
        } else {
            drawContent(canvas);
        }
    }
}
