/*
 * Freehand drawing surface that records strokes into an off-screen bitmap, using the owning
 * SignatureWidget's pen, border and background settings. The first measure creates the bitmap at
 * the measured size. Touch events build a Path that onDraw shows live, and the path is committed
 * to the bitmap when the finger lifts. onSizeChanged enlarges the bitmap while keeping what was
 * drawn. clear, erase and restorePen change the shared paint, and getBitmap returns the committed
 * image for saving.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

class SignatureView extends View {

	private Paint paint;
	private Paint borderPaint;
	private Path path;
	private float lastX;
	private float lastY;
	private Canvas canvas;
	private Bitmap bitmap;
	private int viewWidth;
	private int viewHeight;
	private RectF rect;

	final SignatureWidget owner;

	public SignatureView(SignatureWidget owner, Context context) {
		super(context);
		this.owner = owner;
	}

	/**
	 * Reads the owner's fields at this moment. viewWidth and viewHeight must be positive, because
	 * Bitmap.createBitmap rejects zero sizes.
	 */
	private void initCanvas() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(owner.penThickness);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(owner.penColor);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(owner.borderColor);
		borderPaint.setStrokeWidth(owner.borderWidth);

		path = new Path();
		bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		// The clip bounds of a fresh canvas cover the whole bitmap, so the border outlines the
		// full area. A zero corner radius draws a plain rectangle.
		rect = new RectF(canvas.getClipBounds());

		canvas.drawColor(owner.backgroundColor);
		canvas.drawRoundRect(rect, 0, 0, borderPaint);
	}

	/**
	 * return bitmap object
	 */
	public Bitmap getBitmap() {
		// Null until the first measure.
		return bitmap;
	}

	/**
	 * fill the canvas with the background color and redraw the border
	 */
	public void clear() {
		if (canvas != null) {
			paint.setColor(owner.backgroundColor);
			// drawPaint covers the whole bitmap regardless of the paint's stroke style. The black
			// colour and width 3 set below are overwritten by restorePen at the end.
			canvas.drawPaint(paint);
			paint.setColor(Color.BLACK);
			canvas.drawColor(owner.backgroundColor);
			paint.setStrokeWidth(3);
			canvas.drawRoundRect(rect, 0, 0, borderPaint);
			invalidate();
		}
		restorePen();
	}

	/**
	 * switch the pen to a wide white stroke for erasing
	 */
	public void erase() {
		if (canvas != null) {
			// Erase strokes are white at width 30, whatever the background colour. They stay in
			// effect until restorePen or clear.
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(30);
		}
	}

	/**
	 * reset the pen
	 */
	public void restorePen() {
		if (canvas != null) {
			paint.setColor(owner.penColor);
			paint.setStrokeWidth(owner.penThickness);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Committed strokes are drawn first, then the stroke in progress on top.
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the sizes straight from the parent's measure specs.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 重新测量时保留已画的签名, 变大时由 onSizeChanged 扩大画布
		if (bitmap == null) {
			initCanvas();
		}
	}

	/**
	 * grow the backing bitmap when the view gets larger, keeping its content
	 * 
	 * @param w
	 * @param h
	 * @param oldw
	 * @param oldh
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bitmap only grows. For example, a 600x300 bitmap with the view becoming 500x400
		// gives a 600x400 bitmap with the old image copied at the origin.
		int curW = bitmap != null ? bitmap.getWidth() : 0;
		int curH = bitmap != null ? bitmap.getHeight() : 0;
		if (curW < w || curH < h) {
			Bitmap newBitmap = Bitmap.createBitmap(curW >= w ? curW : w, curH >= h ? curH : h, Bitmap.Config.ARGB_8888);
			// The added area starts transparent, with no background fill or border drawn into it.
			Canvas newCanvas = new Canvas();
			newCanvas.setBitmap(newBitmap);
			if (bitmap != null) {
				newCanvas.drawBitmap(bitmap, 0, 0, null);
			}
			bitmap = newBitmap;
			canvas = newCanvas;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			path.moveTo(lastX, lastY);
			break;
		case MotionEvent.ACTION_MOVE:
			// The control point equals the path's current end, so each segment is a straight line
			// to the new point.
			path.quadTo(lastX, lastY, (x), (y));
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Commits the stroke to the bitmap and resets the path so onDraw does not draw it
			// twice.
			canvas.drawPath(path, paint);
			path.reset();
			break;

		}
		invalidate();
		// Returning true keeps the move and up events of the gesture coming to this view.
		// getAction is not masked, so secondary-pointer events match no case.
		return true;
	}

}
