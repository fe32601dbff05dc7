/*
 * Draws a 3x3 pattern lock and tracks a finger path across it. The first onDraw lays out the dots
 * from the view size. Touch events add the dots that are hit to the selection and fill in a
 * skipped middle dot. On release the selection is checked against the minimum and maximum length.
 * A pattern outside that range goes to onPatternLength, turns to the error colour and resets after
 * a delay. A pattern in range disables input and goes to onPatternComplete as a digit string. One
 * shared static Timer runs the delayed resets on its own thread.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class PatternLockView extends View {
	/**
	 * Stored as rows then columns, so a dot index maps to [index / 3][index % 3].
	 */
	private Dot[][] dots = new Dot[3][3];
	/**
	 * Set to a tenth of the square's side in layoutDots.
	 */
	private float dotRadius = 0;
	/**
	 * Layout runs once, on the first draw; later size changes do not move the dots.
	 */
	private boolean initialized = false;
	/**
	 * Only this paint's alpha is read and restored while drawing.
	 */
	private Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds Dot objects in selection order, including any middle dots filled in by addDot.
	 */
	private List selectedDots = new ArrayList();
	/**
	 * True only when the press began on a dot; until then moves add nothing.
	 */
	private boolean touching = false;
	/**
	 * Default delay in milliseconds before an error pattern is cleared.
	 */
	private long resetDelay = 1000;

	/**
	 * Both limits are inclusive bounds on the number of selected dots.
	 */
	private int maxLength = 9;
	private int minLength = 4;

	/**
	 * When false, onTouchEvent returns false and ignores the event.
	 */
	private boolean enabled = true;

	private Paint fillPaint;
	private Paint linePaint;
	private Paint activePaint;
	private Paint errorPaint;
	private Paint idlePaint;

	/**
	 * Colours are ARGB; a stroke width of 0 draws Android hairlines.
	 */
	private int errorFillColor = 0xffea0945;
	private int activeFillColor = 0xff0596f6;
	private int activeStrokeColor = activeFillColor;
	private int errorStrokeColor = errorFillColor;
	private int idleStrokeColor = 0xff929292;
	private int strokeWidth = 0;

	// If touched point is out of dot, draw line to the point.
	boolean drawingToTouch = false;
	/**
	 * Finger position used for the trailing line while drawingToTouch is set.
	 */
	float touchX;
	float touchY;

	/** 所有控件共用一个计时线程 */
	private static Timer timer = new Timer();
	/**
	 * Pending delayed reset; a new press or a new schedule cancels it.
	 */
	private TimerTask resetTask = null;
	private PatternListener listener;
	/**
	 * After layout both hold the side of the square dot area.
	 */
	private float viewWidth = 0, viewHeight = 0;

	public PatternLockView(Context context) {
		super(context);
	}

	/**
	 * Returns 0 for a dot not yet selected. It returns 2 for an earlier dot in a selection of
	 * three or more, and 1 otherwise. With [0, 4, 8] selected, a finger over 4 gives 2 and over 8
	 * gives 1. onTouchEvent adds the dot on 0, draws to the finger on 2 and ignores 1.
	 */
	private int checkDot(Dot toCheck) {
		if (this.selectedDots.contains(toCheck)) {
			if (this.selectedDots.size() > 2) {
				if (((Dot) selectedDots.get(selectedDots.size() - 1)).index != toCheck.index) {
					return 2;
				}
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Returns the first dot whose circle contains the point, scanning row by row, or null between
	 * dots.
	 */
	private Dot findDotAt(float x, float y) {
		for (int i = 0; i < dots.length; i++) {
			for (int j = 0; j < dots[i].length; j++) {
				Dot dot = dots[i][j];
				// The touch coordinates are truncated to whole pixels, so 10.9 is tested as 10.
				if (GeometryUtils.isWithinRadius(dot.x, dot.y, this.dotRadius, (int) x, (int) y)) {
					return dot;
				}
			}
		}
		return null;
	}

	/**
	 * A selected dot gets a ring and a filled centre a quarter of the radius wide, an error dot
	 * gets the same in the error colours, and any other dot gets only a grey ring. Lines with
	 * direction arrows then join consecutive selected dots, plus a trailing line to the finger
	 * when needed.
	 */
	private void drawDots(Canvas canvas) {
		boolean hasError = false;
		for (int i = 0; i < this.dots.length; i++) {
			for (int j = 0; j < this.dots[i].length; j++) {
				Dot dot = this.dots[i][j];
				if (dot.state == 1) {
					activePaint.setColor(activeStrokeColor);
					activePaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(this.dots[i][j].x, this.dots[i][j].y,
							this.dotRadius, activePaint);

					activePaint.setColor(activeFillColor);
					activePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(this.dots[i][j].x, this.dots[i][j].y,
							this.dotRadius / 4, activePaint);

				} else if (dot.state == 2) {
					errorPaint.setColor(errorStrokeColor);
					errorPaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(this.dots[i][j].x, this.dots[i][j].y,
							this.dotRadius, errorPaint);

					errorPaint.setColor(errorFillColor);
					errorPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(this.dots[i][j].x, this.dots[i][j].y,
							this.dotRadius / 4, errorPaint);
					hasError = true;
				} else {
					idlePaint.setColor(idleStrokeColor);
					idlePaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(this.dots[i][j].x, this.dots[i][j].y,
							this.dotRadius, idlePaint);
				}
			}
		}
		// A single error dot anywhere switches every line and arrow to the error colour.
		if (hasError) {
			fillPaint.setColor(errorFillColor);
			linePaint.setColor(errorFillColor);
		} else {
			fillPaint.setColor(activeFillColor);
			linePaint.setColor(activeFillColor);
		}
		if (this.selectedDots.size() > 0) {
			int oldAlpha = this.defaultPaint.getAlpha();
			Dot previousDot = (Dot) this.selectedDots.get(0);
			for (int i = 1; i < this.selectedDots.size(); i++) {
				Dot dot = (Dot) this.selectedDots.get(i);
				drawSegment(previousDot, dot, canvas, linePaint);
				drawArrow(canvas, fillPaint, previousDot, dot,
						this.dotRadius / 4, 38);
				previousDot = dot;
			}

			if (this.drawingToTouch) {
				// A throwaway Dot with index -1 serves only as the end point of the trailing line.
				drawSegment(previousDot, new Dot(this, this.touchX, this.touchY,
						-1), canvas, linePaint);
			}
			this.defaultPaint.setAlpha(oldAlpha);
		}
	}

	/**
	 * Builds a filled triangle just outside the start dot's centre, pointing toward the end dot.
	 * The base lies half a radius out along the unit direction, the tip lies arrowSize further
	 * out, and the base corners are offset perpendicular by tan(angle) times arrowSize. With
	 * radius 40 on a rightward segment, the tip is at x+30 and the corners are at x+20, y plus or
	 * minus about 7.8.
	 */
	private void drawArrow(Canvas canvas, Paint paint, Dot dotStart,
			Dot dotEnd, float arrowSize, int tipAngleDegrees) {
		double segmentLength = GeometryUtils.distance(dotStart.x, dotStart.y,
				dotEnd.x, dotEnd.y);
		float unitX = (float) ((dotEnd.x - dotStart.x) / segmentLength);
		float unitY = (float) ((dotEnd.y - dotStart.y) / segmentLength);

		float tipAngleTan = (float) Math.tan(Math.toRadians(tipAngleDegrees));
		float cutbackLength = (float) (this.dotRadius * 0.5);
		float leftXOffset = tipAngleTan * arrowSize * unitX;
		float leftYOffset = tipAngleTan * arrowSize * unitY;
		float leftBackXOffset = cutbackLength * unitX;
		float leftBackYOffset = cutbackLength * unitY;

		float leftArrowX = dotStart.x + (leftBackXOffset - leftYOffset);
		float leftArrowY = dotStart.y + (leftBackYOffset + leftXOffset);
		float rightArrowX = leftYOffset + leftBackXOffset + dotStart.x;
		float rightArrowY = leftBackYOffset - leftXOffset + dotStart.y;

		float cap = unitX * (cutbackLength + arrowSize);
		float capY = unitY * (cutbackLength + arrowSize);
		float tipX = cap + dotStart.x;
		float tipY = capY + dotStart.y;
		Path path = new Path();
		path.moveTo(tipX, tipY);
		path.lineTo(leftArrowX, leftArrowY);
		path.lineTo(rightArrowX, rightArrowY);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Each end is pulled in by one radius along the segment, so the line runs between the circles'
	 * edges; dots 100 apart with radius 20 give a line from x+20 to x+80.
	 */
	private void drawSegment(Dot dotStart, Dot dotEnd, Canvas canvas, Paint paint) {
		double segmentLength = GeometryUtils.distance(dotStart.x, dotStart.y,
				dotEnd.x, dotEnd.y);
		float xLength = (float) ((dotEnd.x - dotStart.x) * this.dotRadius / segmentLength);
		float yLength = (float) ((dotEnd.y - dotStart.y) * this.dotRadius / segmentLength);

		canvas.drawLine(dotStart.x + xLength, dotStart.y + yLength, dotEnd.x
				- xLength, dotEnd.y - yLength, paint);
	}

	private void addDot(Dot newDot) {
		// With nothing selected yet, the first dot is simply appended.
		if (this.selectedDots.size() > 0) {

			Dot currentLast = (Dot) this.selectedDots.get(this.selectedDots
					.size() - 1);
			int columnDistance = Math.abs(currentLast.getColumn()
					- newDot.getColumn());
			int rowDistance = Math.abs(currentLast.getRow() - newDot.getRow());
			// On a three-wide grid a distance over 1 is exactly 2, so a straight or exact diagonal
			// jump skips one dot, whose index is the average: 0 to 8 gives 4 and 0 to 2 gives 1. A
			// knight-like move such as 0 to 5 fills nothing.
			if ((columnDistance > 1) || (rowDistance > 1)) {
				boolean lateralMove = (columnDistance == 0)
						|| (rowDistance == 0);
				boolean diagonalMove = columnDistance == rowDistance;
				if ((lateralMove) || (diagonalMove)) {
					int connectingDotIndex = (currentLast.index + newDot.index) / 2;
					Dot connectingDot = this.dots[(connectingDotIndex / 3)][(connectingDotIndex % 3)];
					// A middle dot that is already selected is not added again.
					if (connectingDot.state != 1) {
						connectingDot.state = 1;
						// The middle dot is added before the new dot, so the sequence keeps the
						// path order.
						this.selectedDots.add(connectingDot);
					}
				}
			}
		}
		this.selectedDots.add(newDot);
	}

	/**
	 * Centres a square grid on the view's shorter side and offsets the longer axis by half the
	 * difference. For 600x800 the vertical offset is 100, the spacing is 600/3-15 = 185 and the
	 * centre is 300. Dot 0 sits at (115, 215) and the radius is 60.
	 */
	private void layoutDots() {
		float padding = 0, horizontalOff = 0;
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		if (viewWidth > viewHeight) {
			horizontalOff = (viewWidth - viewHeight) / 2;
			viewWidth = viewHeight;
		} else {
			padding = (viewHeight - viewWidth) / 2;
			viewHeight = viewWidth;
		}

		float dotSpacing = viewWidth / 3 - 15;
		float centerX = viewWidth / 2;
		float centerY = viewHeight / 2;

		this.dots[0][0] = new Dot(this, horizontalOff + centerX - dotSpacing,
				padding + centerY - dotSpacing, 0);
		this.dots[0][1] = new Dot(this, horizontalOff + centerX,
				padding + centerY - dotSpacing, 1);
		this.dots[0][2] = new Dot(this, horizontalOff + centerX + dotSpacing,
				padding + centerY - dotSpacing, 2);
		this.dots[1][0] = new Dot(this, horizontalOff + centerX - dotSpacing,
				padding + centerY, 3);
		this.dots[1][1] = new Dot(this, horizontalOff + centerX,
				padding + centerY, 4);
		this.dots[1][2] = new Dot(this, horizontalOff + centerX + dotSpacing,
				padding + centerY, 5);
		this.dots[2][0] = new Dot(this, horizontalOff + centerX - dotSpacing,
				padding + centerY + dotSpacing, 6);
		this.dots[2][1] = new Dot(this, horizontalOff + centerX,
				padding + centerY + dotSpacing, 7);
		this.dots[2][2] = new Dot(this, horizontalOff + centerX + dotSpacing,
				padding + centerY + dotSpacing, 8);

		dotRadius = viewWidth / 10;
		initialized = true;
		// The paints are first created here, so setColors before the first draw only stores the
		// colours.
		initPaints();
	}

	/**
	 * Only the fill and line paints get colours here; the ring paints are coloured on every draw.
	 */
	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(activeFillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);

		linePaint = new Paint();
		linePaint.setColor(activeFillColor);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(strokeWidth);

		activePaint = new Paint();
		activePaint.setStyle(Paint.Style.STROKE);
		activePaint.setAntiAlias(true);
		activePaint.setStrokeWidth(strokeWidth);

		errorPaint = new Paint();
		errorPaint.setStyle(Paint.Style.STROKE);
		errorPaint.setAntiAlias(true);
		errorPaint.setStrokeWidth(strokeWidth);

		idlePaint = new Paint();
		idlePaint.setStyle(Paint.Style.STROKE);
		idlePaint.setAntiAlias(true);
		idlePaint.setStrokeWidth(strokeWidth);

	}

	/**
	 * Clears only the selected dots' states, empties the selection and re-enables input; callers
	 * must request the redraw.
	 */
	final void reset() {
		Iterator iterator = this.selectedDots.iterator();
		Dot dot = null;
		while (iterator.hasNext()) {
			dot = (Dot) iterator.next();
			dot.state = 0;
		}
		selectedDots.clear();
		enableInput();
	}

	/**
	 * Returns an empty string outside the length limits; otherwise the indices are joined in
	 * order, so selecting 0, 4, 8, 5 gives "0485".
	 */
	private String getSequence() {
		if ((selectedDots.size() < minLength)
				|| (selectedDots.size() > maxLength))
			return "";
		StringBuffer sequenceBuilder = new StringBuffer();
		Iterator iterator = this.selectedDots.iterator();
		while (iterator.hasNext()) {
			Dot dot = (Dot) iterator.next();
			sequenceBuilder.append(dot.index);
		}
		return sequenceBuilder.toString();
	}

	/**
	 * Only marks the dots; clearing them is left to a scheduled reset.
	 */
	private void markError() {
		Iterator iterator = this.selectedDots.iterator();
		while (iterator.hasNext()) {
			Dot dot = (Dot) iterator.next();
			dot.state = 2;
		}
	}

	public void showErrorAndReset() {
		showErrorAndReset(resetDelay);
	}

	/**
	 * No check is made; a value above maxLength (9) sends every pattern of two or more dots to
	 * onPatternLength.
	 */
	public void setMinLength(int length) {
		this.minLength = length;
	}

	/**
	 * The stroke colours follow the fill colours, and postInvalidate lets this be called off the
	 * UI thread.
	 */
	public void setColors(int off, int on, int warn, int strokeWidth) {
		this.idleStrokeColor = off;
		this.activeFillColor = on;
		this.errorFillColor = warn;
		this.activeStrokeColor = activeFillColor;
		this.errorStrokeColor = this.errorFillColor;
		this.strokeWidth = strokeWidth;
		if (initialized) {
			initPaints();
		}
		postInvalidate();
	}

	/**
	 * A delay of 1 ms or less resets immediately instead of showing the error.
	 */
	public void showErrorAndReset(long delay) {
		Iterator iterator = this.selectedDots.iterator();
		while (iterator.hasNext()) {
			Dot dot = (Dot) iterator.next();
			dot.state = 2;
		}
		scheduleReset(delay);
	}

	public void setListener(PatternListener l) {
		this.listener = l;
	}

	/**
	 * After onPatternComplete disables input, only this call or a reset lets touches through
	 * again.
	 */
	public void enableInput() {
		this.enabled = true;
	}

	/**
	 * @param delay
	 *            should be greater than 1ms for delayed reset
	 */
	public void scheduleReset(long delay) {
		// Cancelling the old task means only the latest delay applies, and the redraw shows the
		// current state, such as the error colours, until the task fires.
		if (delay > 1) {
			if (resetTask != null)
				resetTask.cancel();
			postInvalidate();
			resetTask = new ResetTask(this);
			timer.schedule(resetTask, delay);
		} else {
			this.reset();
			postInvalidate();
		}
	}

	public void disableInput() {
		enabled = false;
	}

	public void scheduleDefaultReset() {
		scheduleReset(resetDelay);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Layout waits for the first draw because the view's size is known by then.
		if (!initialized)
			layoutDots();
		drawDots(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!this.enabled)
			return false;

		// Cleared on every event, so the trailing line disappears unless this event sets it again.
		this.drawingToTouch = false;
		boolean patternComplete = false;
		float x = e.getX();
		float y = e.getY();
		Dot hit = null;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press drops any pending reset and clears the previous pattern before
			// hit-testing.
			if (resetTask != null) {
				resetTask.cancel();
				resetTask = null;
			}
			reset();
			hit = findDotAt(x, y);
			if (hit != null) {
				this.touching = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The dot under the finger on release is not added, because patternComplete skips the
			// selection step.
			hit = findDotAt(x, y);
			this.touching = false;

			patternComplete = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves count only after a press that started on a dot; in empty space the line
			// follows the finger.
			if (this.touching) {
				hit = findDotAt(x, y);
				if (hit == null) {
					this.drawingToTouch = true;
					this.touchX = x;
					this.touchY = y;
				}
			}
			break;
		}

		// The dot hit on press is also added here, since patternComplete is false on ACTION_DOWN.
		if ((!patternComplete) && (this.touching) && (hit != null)) {
			int status = checkDot(hit);
			if (status == 2) {
				this.touchX = x;
				this.touchY = y;
				this.drawingToTouch = true;
			} else if (status == 0) {
				hit.state = 1;
				addDot(hit);
			}
		}

		if (patternComplete) {
			// A release with zero or one dot clears silently, with no callback.
			if (this.selectedDots.size() <= 1) {
				reset();
			} else if ((this.selectedDots.size() < this.minLength)
					|| (this.selectedDots.size() > this.maxLength)) {
				// The error display and delayed reset happen even without a listener.
				if (listener != null)
					listener.onPatternLength(selectedDots.size());
				markError();
				scheduleDefaultReset();
			} else if (this.listener != null) {
				// Input stays disabled until the listener's side calls a reset, scheduleReset or
				// enableInput.
				this.disableInput();
				listener.onPatternComplete(getSequence());
			}
		}

		this.postInvalidate();
		// Every event is consumed while input is enabled.
		return true;
	}

}
