// Stands in for the com.pager.indicator PagerIndicatorView: hosts a ViewPager and draws over it one dot per page,
// the current one in the selected colour; page changes go on to the listener set with setOnPageChangeListener.
package com.pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

public class PagerIndicatorView extends FrameLayout implements ViewPager.OnPageChangeListener {
	private final IndicatorOptions options;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener();

	public PagerIndicatorView(Context context, IndicatorOptions options) {
		super(context);
		this.options = options;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		addView(viewPager);
		viewPager.setOnPageChangeListener(this);
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int n = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		if (options.hidden || n == 0) {
			return;
		}
		float r = options.size / 2f;
		float x = (getWidth() - (2 * n - 1) * options.size) / 2f + r;
		float y = "top".equalsIgnoreCase(options.position) ? options.offset + r : getHeight() - options.offset - r;
		for (int i = 0; i < n; i++) {
			paint.setColor(i == viewPager.getCurrentItem() ? options.selectedColor : options.normalColor);
			canvas.drawCircle(x + 2 * options.size * i, y, r, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
		listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		listener.onPageScrollStateChanged(state);
	}
}
