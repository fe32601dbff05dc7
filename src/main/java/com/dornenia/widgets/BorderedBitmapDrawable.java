/*
 * Draws a bitmap, optionally filling a rounded rectangle and outlining it with a solid or dashed
 * stroke. Bitmap, bitmap paint, tiling, gravity and corner settings live in a BitmapState that may
 * be shared with other drawables; mutate swaps in a private copy. The stroke Paint is per
 * drawable, created by setDashedStroke, and null means no stroke. draw rebuilds a BitmapShader
 * when the state is dirty. Without a shader it places the bitmap by gravity; with one it fills a
 * rect, round rect or path, then strokes the same shape.
 */
package com.dornenia.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;

/** Bitmap drawable with optional rounded corners and an optional (dashed) stroke. */
class BorderedBitmapDrawable extends Drawable {

    /**
     * May be shared with other drawables until mutate replaces it with a copy.
     */
    private BitmapState state;
    private Bitmap bitmap;

    /**
     * Taken from the Resources display metrics when given, otherwise from the state.
     */
    private int targetDensity;

    private boolean mutated;

    /**
     * Destination rectangle reused across draws. It is recomputed only when boundsChanged is set
     * or the shader is rebuilt.
     */
    private final Rect bounds = new Rect();
    private boolean boundsChanged;
    /**
     * Stroke paint, null until a stroke is set. draw treats null as no stroke.
     */
    private Paint paint;

    /**
     * Reused for the per-corner round rect so draw does not allocate a path each frame.
     */
    private Path path;

    private int intrinsicWidth;
    private int intrinsicHeight;

    /**
     * BitmapFactory.decodeFile returns null on failure, which logs a warning and leaves nothing to
     * draw. setBitmap ignores a null that equals the current null field, so the intrinsic sizes
     * stay 0 rather than -1 in that case.
     */
    public BorderedBitmapDrawable(String path){
        this(new BitmapState(BitmapFactory.decodeFile(path)), null);

        if (bitmap == null) {
            Log.w("BitmapDrawable", "BitmapDrawable cannot decode " + path);
        }
    }

    /**
     * With res null, the density comes from the state.
     */
    BorderedBitmapDrawable(BitmapState state, Resources res) {
        path = new Path();
        this.state = state;
        if (res != null) {
            targetDensity = res.getDisplayMetrics().densityDpi;
        } else {
            targetDensity = state.targetDensity;
        }
        setBitmap(state != null ? state.bitmap : null);
    }

    /**
     * Scales the given alpha by the alpha of the bitmap paint.
     */
    private int scaleAlpha(int alpha) {
        // Turns paint alpha 0..255 into 0..256 by adding alpha>>7, then multiplies and shifts
        // right by 8. With paint alpha 255: (255+1)*200>>8 = 200, so full alpha passes the value
        // unchanged. With paint alpha 128: 129*200>>8 = 100.
        return (state.paint.getAlpha() + (state.paint.getAlpha() >> 7)) * alpha >> 8;
    }

    private void updateIntrinsicSize() {
        intrinsicWidth = bitmap.getWidth();
        intrinsicHeight = bitmap.getHeight();
    }

    private void setBitmap(Bitmap bitmap) {
        // Reacts only to a different reference, so setting the same bitmap again does not
        // invalidate.
        if (bitmap != this.bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null) {
                updateIntrinsicSize();
            } else {
                this.intrinsicHeight = this.intrinsicWidth = -1;
            }
            invalidateSelf();
        }
    }

    public final void setCornerRadius(float radius) {
        // Zero or negative radii are ignored, so this cannot clear an existing radius.
        if (radius > 0.0f) {
            state.cornerRadius = radius;
            state.shaderDirty = true;
        }
    }

    public void setStroke(int width, int color) {
        // A dash width of 0 yields a solid stroke.
        setDashedStroke(width, color, 0, 0);
    }

    public void setDashedStroke(int width, int color, float dashWidth, float dashGap) {
        state.setStroke(width, color, dashWidth, dashGap);

        // The paint is created once, anti-aliased and in stroke style; later calls only update
        // width, color and dash.
        if (this.paint == null) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setStyle(Paint.Style.STROKE);
        }
        this.paint.setStrokeWidth(width);
        this.paint.setColor(color);
        // The intervals array alternates on and off lengths starting at phase 0. For example 10
        // and 5 draws 10-pixel dashes with 5-pixel gaps.
        DashPathEffect pe = dashWidth > 0.0f ? new DashPathEffect(new float[]{dashWidth, dashGap}, 0.0f) : null;
        this.paint.setPathEffect(pe);

        invalidateSelf();
    }

    /**
     * Defines the tile mode.
     *
     * @param tileModeX The tile mode for the x axis.
     * @param tileModeY The tile mode for the y axis.
     */
    public void setTileMode(Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
        // Only a real change marks the shader dirty. Passing null for an axis is drawn as CLAMP.
        if (state.tileModeX != tileModeX || state.tileModeY != tileModeY) {

            state.tileModeX = tileModeX;
            state.tileModeY = tileModeY;
            state.shaderDirty = true;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke's alpha is the stroke color's alpha scaled by the bitmap paint's alpha, so
        // setAlpha fades the border too. It is 0 when no stroke paint exists, so the check below
        // never touches a null paint.
        int strokeAlpha = scaleAlpha((this.paint != null ? Color.alpha(state.strokeColor) : 0));
        final boolean needStroke = strokeAlpha > 0 && this.paint.getStrokeWidth() > 0;
        if(needStroke){
            // Recomputed from state.strokeColor on each draw, so repeated draws don't compound the
            // scaling.
            this.paint.setAlpha(strokeAlpha);
            this.paint.setDither(state.paint.isDither());
        }

        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            BitmapState state = this.state;
            if (state.shaderDirty) {
                final Shader.TileMode tmx = state.tileModeX == null ? Shader.TileMode.CLAMP : state.tileModeX;
                final Shader.TileMode tmy = state.tileModeY == null ? Shader.TileMode.CLAMP : state.tileModeY;
                state.paint.setShader(new BitmapShader(bitmap, tmx, tmy));
                state.shaderDirty = false;
                // Refreshes bounds so the shader branch starts from the current bounds even if
                // boundsChanged was already cleared.
                copyBounds(bounds);
            }

            final Shader shader = state.paint.getShader();
            if (shader == null) {
                if (boundsChanged) {
                    // Places the intrinsic-size bitmap in the bounds. For example, CENTER with a
                    // 50x50 bitmap in 100x100 bounds gives 25,25,75,75, while FILL stretches it to
                    // the full bounds.
                    Gravity.apply(state.gravity, intrinsicWidth, intrinsicHeight, getBounds(),
                            bounds);
                    boundsChanged = false;
                }

                // A null source rect draws the whole bitmap scaled into bounds.
                canvas.drawBitmap(bitmap, null, bounds, state.paint);
                if (needStroke){
                    canvas.drawRect(bounds, this.paint);
                }
            } else {
                // The shader branch always fills the full bounds and ignores gravity.
                if (boundsChanged) {
                    copyBounds(bounds);
                    boundsChanged = false;
                }

                if (state.cornerRadii != null) {
                    path.reset();
                    final RectF r = new RectF(bounds);
                    path.addRoundRect(r, state.cornerRadii, Path.Direction.CW);
                    canvas.drawPath(path, state.paint);
                    if(needStroke){
                        canvas.drawPath(path, this.paint);
                    }
                } else if (state.cornerRadius > 0.0f) {
                    final RectF r = new RectF(bounds);
					float radius = state.cornerRadius;
					// Caps the radius at half the shorter side. For 100x40 bounds and radius 30,
					// the cap is 20, so the short ends become semicircles.
					radius = radius > Math.min(r.width(), r.height()) * 0.5f ? Math.min(r.width(), r.height()) * 0.5f : radius;
                    canvas.drawRoundRect(r, radius, radius, state.paint);
                    if(needStroke){
                        canvas.drawRoundRect(r, radius, radius, this.paint);
                    }
                } else {
                    canvas.drawRect(bounds, state.paint);
                    if(needStroke){
                        canvas.drawRect(bounds, this.paint);
                    }
                }
            }
        }
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the base class's flags with those recorded in the shared state.
        return super.getChangingConfigurations() | state.changingConfigurations;
    }

    @Override
    public final ConstantState getConstantState() {
        // Stores the combined flags into the state before handing it out for sharing.
        state.changingConfigurations = getChangingConfigurations();
        return state;
    }

    @Override
    public void setAlpha(int alpha) {
        // Also changes the stroke's drawn alpha through scaleAlpha.
        if (alpha != state.paint.getAlpha()) {
            state.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // A missing bitmap reports TRANSLUCENT.
        return state.gravity == Gravity.FILL && (bitmap != null && !bitmap.hasAlpha() && state.paint.getAlpha() >= 255) ?
                PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only flags the change; draw recomputes bounds lazily.
        boundsChanged = true;
    }

    @Override
    public Drawable mutate() {
        // Copies the state at most once. After that, setter calls no longer reach drawables
        // sharing the old state.
        if (!mutated && super.mutate() == this) {
            state = new BitmapState(state);
            mutated = true;
        }
        return this;
    }

    @Override
    public void setDither(boolean dither) {
        // draw also copies this dither setting to the stroke paint.
        state.paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        state.paint.setFilterBitmap(filter);
        invalidateSelf();
    }
}
