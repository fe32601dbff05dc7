/*
 * Touches first go through dispatchTouchEvent, which feeds the velocity tracker and the double-tap
 * detector. They then reach track, which both intercept and onTouchEvent call: it starts a drag
 * once horizontal travel beats the touch slop and the vertical travel, clamps the offset between
 * the side views' widths, and settles on release. moveTo is the only writer of offset; it
 * repositions the children through place and reports start, update, close and open events to every
 * listener. onLayout re-applies the offset after FrameLayout's own layout, so the surface keeps
 * its swipe position when the layout is redone.
 */
package com.dornenia.widgets.sub;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑布局 (改自 daimajia 的 AndroidSwipeLayout): 最后一个子视图是表面,
 * 横向拖动表面露出用 addDrag 登记在那一边的视图, 松手时拖过一半即展开, 否则收起.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        void onLeftOpen(SwipeLayout layout);

        void onRightOpen(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private View leftView;
    private View rightView;
    private ShowMode showMode = ShowMode.PullOut;
    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private DoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;
    /**
     * Obtained once and cleared at each down, so the velocities cover only the current gesture.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final int touchSlop;
    /** 表面相对原位的横向偏移: 正数露出左边视图, 负数露出右边视图 */
    private int offset;
    /**
     * Offset at the last down; each drag position is this value plus the finger's horizontal
     * travel.
     */
    private int startOffset;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * True while the surface rests between closed and fully open, so start-open or start-close is
     * reported only on the first step of a move.
     */
    private boolean moving;

    public SwipeLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    // The flag says whether the second tap landed within the surface's current
                    // horizontal span; a tap on a revealed side view gives false.
                    doubleClickListener.onDoubleClick(SwipeLayout.this, e.getX() >= surface.getLeft() && e.getX() < surface.getRight());
                }
                return true;
            }
        });
    }

    public void addDrag(DragEdge edge, View child) {
        if (edge == DragEdge.Left) {
            leftView = child;
        } else {
            rightView = child;
        }
        // The new layout runs place, which positions the added side view against the surface.
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    private View getSurfaceView() {
        // The last child is drawn on top in a FrameLayout, which is why it serves as the surface.
        return getChildAt(getChildCount() - 1);
    }

    private static int width(View view) {
        return view == null ? 0 : view.getMeasuredWidth();
    }

    private static void placeAt(View view, int left) {
        // Only the horizontal position changes; top and bottom keep what FrameLayout assigned.
        view.layout(left, view.getTop(), left + view.getMeasuredWidth(), view.getBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    /** 按偏移放表面; PullOut 时两边视图贴在表面外侧, LayDown 时垫在表面下面 */
    private void place() {
        View surface = getSurfaceView();
        placeAt(surface, getPaddingLeft() + offset);
        boolean pullOut = showMode == ShowMode.PullOut;
        if (leftView != null) {
            // In PullOut the left view ends where the surface begins. For example, offset 120 with
            // a 120 px left view puts it at the left padding edge.
            placeAt(leftView, pullOut ? surface.getLeft() - width(leftView) : getPaddingLeft());
        }
        if (rightView != null) {
            // In LayDown the right view is pinned to the right padding edge and is uncovered as
            // the surface moves left.
            placeAt(rightView, pullOut ? surface.getRight() : getWidth() - getPaddingRight() - width(rightView));
        }
    }

    private void moveTo(int x) {
        if (x == offset) {
            return;
        }
        // Direction compares distances from closed, so a move from -80 to -100 counts as opening.
        boolean opening = Math.abs(x) > Math.abs(offset);
        // Open means resting exactly at a side view's full width; x != 0 keeps a missing side view
        // of width 0 from counting as open.
        boolean open = x != 0 && (x == width(leftView) || x == -width(rightView));
        offset = x;
        place();
        for (SwipeListener l : swipeListeners) {
            if (!moving) {
                if (opening) l.onStartOpen(this);
                else l.onStartClose(this);
            }
            l.onUpdate(this, x, 0);
            if (x == 0) l.onClose(this);
            if (open) {
                l.onOpen(this);
                if (x > 0) l.onLeftOpen(this);
                else l.onRightOpen(this);
            }
        }
        // Cleared at closed or fully open, so the next move reports a fresh start event.
        moving = x != 0 && !open;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
        // The detector sees every event before the children do, so double taps are caught even
        // over clickable children.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only once track has started a drag, so taps and vertical scrolls still reach
        // the children.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always true, so the layout keeps receiving the gesture when no child took the down.
        return true;
    }

    /** 横向拖过 touchSlop 后开始拖动表面, 返回是否在拖动 */
    private boolean track(MotionEvent ev) {
        // dx is computed before the down branch, so on ACTION_DOWN it uses the old downX and is
        // not used.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            startOffset = offset;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // For example, with a slop of 8, a move of 20 px across and 5 px down starts a drag,
            // while 20 px across and 30 px down does not.
            if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                // Stops the parent, such as a scrolling list, from taking over the gesture once
                // the swipe has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                // For example, with a left width of 100 and a right width of 80, startOffset 0 and
                // dx 150 clamp to 100, and dx -150 clamps to -80.
                moveTo(Math.max(-width(rightView), Math.min(width(leftView), startOffset + (int) dx)));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                // 1000 gives velocities in pixels per second. Listeners receive them, but the
                // settle step below uses only the position.
                velocityTracker.computeCurrentVelocity(1000);
                for (SwipeListener l : swipeListeners) {
                    l.onHandRelease(this, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                }
                int open = offset > 0 ? width(leftView) : -width(rightView);
                // More than half wins: with a 100 px left view, offset 51 opens to 100 and offset
                // 50 closes to 0. At offset 0 the target is the right side, but the test keeps it
                // at 0.
                moveTo(Math.abs(offset) * 2 > Math.abs(open) ? open : 0);
            }
            dragging = false;
            break;
        }
        // onInterceptTouchEvent passes this value on, so events are stolen only while dragging.
        return dragging;
    }
}
