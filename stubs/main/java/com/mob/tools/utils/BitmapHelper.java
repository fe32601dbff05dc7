// Stands in for MobTools' com.mob.tools.utils.BitmapHelper: decoding, cropping and rounding bitmaps.
package com.mob.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;

public class BitmapHelper {
	public static Bitmap decodeStream(InputStream is, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeStream(is, null, opts);
	}

	public static Bitmap getBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 从四边各裁掉给定的像素 */
	public static Bitmap cropBitmap(Bitmap bm, int left, int top, int right, int bottom) {
		return Bitmap.createBitmap(bm, left, top, bm.getWidth() - left - right, bm.getHeight() - top - bottom);
	}

	/** 缩放到 width x height，并按给定的半径切圆角 */
	public static Bitmap roundBitmap(Bitmap bm, int width, int height, float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		RectF dst = new RectF(0, 0, width, height);
		Path path = new Path();
		path.addRoundRect(dst, new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
				bottomLeft, bottomLeft }, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), dst, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
