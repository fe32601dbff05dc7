/*
 * Shows an image loaded by URL. setImage first tries the memory cache of BitmapProcessor; on a
 * miss it shows a placeholder and queues a request. The result comes back through onBitmapLoaded,
 * which may crop and round it. It then posts the bitmap to the main thread after a short random
 * delay. handleMessage shows the bitmap only if its URL still matches the latest setImage call;
 * otherwise it falls back to currentBitmap or the placeholder.
 */
package com.mob.tools.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Random;

/**
 * 一个异步加载图片的图片控件
 */
public class AsyncImageView extends ImageView implements Handler.Callback, BitmapCallback {
    /**
     * Gives the delay of 0 to 299 ms that spreads out posting loaded bitmaps to the main thread.
     */
    private static final Random RANDOM = new Random();
    private Bitmap currentBitmap;
    private String imageUrl;
    private int placeholderResId;
    private float[] cornerRadii;
    private boolean scaleToCropCenter;

    public AsyncImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Cuts equal margins from top and bottom, or from left and right, so the bitmap fits the
     * view's aspect ratio. Example: a 100x50 view and a 200x200 bitmap give scaledHeight
     * 50*200/100 = 100 < 200, so margins of 50 go to top and bottom. A zero-sized bitmap or view,
     * or an exact ratio match, returns the input unchanged.
     */
    private Bitmap cropCenter(Bitmap bitmap) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (bw == 0 || bh == 0) {
            return bitmap;
        }
        int[] size = getSize();
        if (size[0] == 0 || size[1] == 0) {
            return bitmap;
        }

        // 按控件宽高比，位图宽度对应的高度
        float scaledHeight = size[1] * bw / size[0];
        if (scaledHeight == bh) {
            return bitmap;
        }

        int top, bottom, left, right;
        top = bottom = left = right = 0;

        if (scaledHeight < bh) {
            top = (int) ((bh - scaledHeight) / 2);
            bottom = top;
        } else {
            // Case of a bitmap wider than the view ratio: bh*size[0]/size[1] is the matching
            // width. Example: a 100x50 view and a 100x20 bitmap give (100 - 40) / 2 = 30 per side.
            left = (int) ((bw - bh * size[0] / size[1]) / 2);
            right = left;
        }

        try {
            bitmap = com.mob.tools.utils.BitmapHelper.cropBitmap(bitmap, left, top, right, bottom);
        } catch (Throwable e) {
            com.mob.tools.Logger.getInstance().w(e);
        }
        return bitmap;
    }

    /**
     * In the layout editor only a black background is set. At runtime the shared loader is
     * prepared, and prepare keeps whichever instance was made first.
     */
    private void init(Context context) {
        if (isInEditMode()) {
            setBackgroundColor(0xff000000);
        } else {
            BitmapProcessor.prepare(context);
        }
    }

    /**
     * Callers check cornerRadii for null first. The radii are passed as top-left, top-right,
     * bottom-right, bottom-left. A failure is logged and the unrounded bitmap is returned.
     */
    private Bitmap applyRound(Bitmap bitmap) {
        try {
            int[] size = getSize();
            bitmap = com.mob.tools.utils.BitmapHelper.roundBitmap(bitmap, size[0], size[1], cornerRadii[0],
                    cornerRadii[1], cornerRadii[2], cornerRadii[3]);
        } catch (Throwable e) {
            com.mob.tools.Logger.getInstance().w(e);
        }
        return bitmap;
    }

    /**
     * Falls back from the laid-out size to positive layout-param sizes, then to an unconstrained
     * measure, so cropping can run before layout. The result can still hold zeros.
     */
    private int[] getSize() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                // match_parent 与 wrap_content 是负的常量，不是像素
                w = Math.max(lp.width, 0);
                h = Math.max(lp.height, 0);
            }
        }
        if (w == 0 || h == 0) {
            // Specs of 0 mean UNSPECIFIED, so this yields the view's preferred size.
            measure(0, 0);
            w = getMeasuredWidth();
            h = getMeasuredHeight();
        }
        return new int[] { w, h };
    }

    /**
     * 设置圆角尺寸
     * 
     * @param topLeft
     *            左上角的圆角半径
     * @param topRight
     *            右上角的圆角半径
     * @param bottomRight
     *            右下角的圆角半径
     * @param bottomLeft
     *            左下角的圆角半径
     */
    public void setRoundCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii = new float[] { topLeft, topRight, bottomRight, bottomLeft };
    }

    /**
     * 异步加载一副图片到本图片控件中
     * 
     * @param url
     *            要加载的图片资源地址
     * @param placeholderResId
     *            当图片资源加载过程中，暂用的占位图片资源ID
     */
    public void setImage(String url, int placeholderResId) {
        this.imageUrl = url;
        this.placeholderResId = placeholderResId;
        // Cleared so that, if this load fails, handleMessage does not reshow a bitmap from an
        // earlier URL.
        currentBitmap = null;
        if (TextUtils.isEmpty(url)) {
            setImageResource(placeholderResId);
        } else {
            Bitmap bitmap = BitmapProcessor.getCachedBitmap(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                setBitmap(bitmap);
            } else {
                // A non-positive id leaves the old image in place while loading.
                if (placeholderResId > 0) {
                    setImageResource(placeholderResId);
                }
                // Nothing is queued if BitmapProcessor has no instance yet.
                BitmapProcessor.getBitmap(url, this);
            }
        }
    }

    /** 图片加载完成后的回调 */
    @Override
    public void onBitmapLoaded(String url, Bitmap bmp) {
        Bitmap bitmap = null;
        // A blank URL, or one that differs from the latest setImage call, leaves bitmap null, and
        // handleMessage then shows the fallback.
        if (url == null || url.trim().length() <= 0) {
            bitmap = null;
        } else if (url.equals(imageUrl)) {
            bitmap = bmp;
        }

        if (bitmap != null) {
            if (scaleToCropCenter) {
                bitmap = cropCenter(bitmap);
            }

            if (cornerRadii != null) {
                bitmap = applyRound(bitmap);
            }
        }

        // 切换主线程设置位图
        Message msg = new Message();
        msg.what = 1;
        msg.obj = new Object[] { url, bitmap };
        // The URL travels with the bitmap because setImage may be called again during the delay;
        // handleMessage checks it once more on the main thread.
        com.mob.tools.utils.UIHandler.sendMessageDelayed(msg, RANDOM.nextInt(300), this);
    }

    /** 设置图片控件中的图片 */
    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is acted on, and false is returned in every case.
        switch (msg.what) {
        case 1: {
            Object[] res = (Object[]) msg.obj;
            Object url = res[0];
            Object bmp = res[1];
            if (bmp != null && url != null && url.equals(imageUrl)) {
                currentBitmap = (Bitmap) bmp;
                setImageBitmap(currentBitmap);
            } else {
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    setImageBitmap(currentBitmap);
                } else {
                    setImageResource(placeholderResId);
                }
            }
        }
            break;
        }
        return false;
    }

    /**
     * 设置控件要显示的图片资源
     * 
     * @param bitmap
     *            位图
     */
    public void setBitmap(Bitmap bitmap) {
        if (scaleToCropCenter) {
            bitmap = cropCenter(bitmap);
        }

        if (cornerRadii != null) {
            bitmap = applyRound(bitmap);
        }

        currentBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * 设置圆角
     * 
     * @param pixels
     *            圆角半径
     */
    public void setRound(float pixels) {
        setRoundCorners(pixels, pixels, pixels, pixels);
    }

    /**
     * 设置是否要缩放到中心模式
     * <p>
     * 当缩放到中心模式时，根据图片控件的大小，裁切原始图片的中心区域
     * 
     * @param scale
     *            true要，false不要
     */
    public void setScaleToCropCenter(boolean scale) {
        // Only affects bitmaps set after this call.
        scaleToCropCenter = scale;
    }
}
