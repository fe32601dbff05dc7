/*
 * Holds the drawing state that BorderedBitmapDrawable keeps for one bitmap: the bitmap, its paint,
 * tile modes, gravity, density, stroke settings and corner radii. Every drawable made through
 * newDrawable gets this same instance, so a change made through one drawable shows in all of them.
 * A drawable that calls mutate gets its own copy through the copy constructor instead. The
 * shaderDirty flag tells the drawable to rebuild its bitmap shader on the next draw.
 */
package com.dornenia.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

final class BitmapState extends Drawable.ConstantState {
    Bitmap bitmap;
    int changingConfigurations;
    int gravity = Gravity.FILL;
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * A null tile mode is drawn as CLAMP.
     */
    Shader.TileMode tileModeX = null;
    Shader.TileMode tileModeY = null;
    int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

    /**
     * Tile-mode and corner-radius setters set this to true, and draw clears it after building a
     * new BitmapShader.
     */
    boolean shaderDirty;
    public int strokeWidth = -1;
    public int strokeColor;
    public float dashOn;
    public float dashOff;

    public float cornerRadius;
    /**
     * When non-null, these per-corner radii take precedence over cornerRadius in draw.
     * Path.addRoundRect reads eight values from the array.
     */
    public float[] cornerRadii;

    BitmapState(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    BitmapState(BitmapState bitmapState) {
        this(bitmapState.bitmap);
        changingConfigurations = bitmapState.changingConfigurations;
        gravity = bitmapState.gravity;
        tileModeX = bitmapState.tileModeX;
        tileModeY = bitmapState.tileModeY;
        targetDensity = bitmapState.targetDensity;
        // A new Paint and a cloned radii array let the copy change alpha, filter, shader or
        // corners without touching the source state. The bitmap reference itself is shared.
        paint = new Paint(bitmapState.paint);
        shaderDirty = bitmapState.shaderDirty;
        strokeWidth = bitmapState.strokeWidth;
        strokeColor = bitmapState.strokeColor;
        cornerRadius = bitmapState.cornerRadius;
        if (bitmapState.cornerRadii != null) {
            cornerRadii = bitmapState.cornerRadii.clone();
        }
        dashOn = bitmapState.dashOn;
        dashOff = bitmapState.dashOff;
    }

    /**
     * Only records the values. The drawable's own stroke Paint is configured separately by
     * BorderedBitmapDrawable.setDashedStroke.
     */
    public void setStroke(int width, int color, float dashOn, float dashOff) {
        this.strokeWidth = width;
        this.strokeColor = color;
        this.dashOn = dashOn;
        this.dashOff = dashOff;
    }

    @Override
    public int getChangingConfigurations() {
        return changingConfigurations;
    }

    @Override
    public Drawable newDrawable() {
        // The new drawable shares this state object rather than a copy.
        return new BorderedBitmapDrawable(this, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new BorderedBitmapDrawable(this, res);
    }

}
