/*
 * Builds a list item as a horizontal LinearLayout holding an optional bullet and a content
 * container. applyMargin creates the bullet and the content view. applyContent records the item's
 * id and may mark it selected on a parent SelectWidget. applyClickListener wires the content view
 * to either a script-running click handler or a selection-only one. Those handlers read the id
 * field when a click arrives.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dornenia.support.DeviceUtils;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

public class ListItemWidget extends ViewComponent {
	private Context context;
	private ImageView bullet;
	private View content;
	private LinearLayout container;
	/**
	 * Package-visible so the click listeners can pass it to SelectWidget.setSelectedValue; empty
	 * when no id attribute is given.
	 */
	String id;

	public ListItemWidget(Context context) {
		super(null);
		this.context = context;
		container = new LinearLayout(this.context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The container is the component's view, and applyMargin later adds the bullet and the
		// content into it.
		setView(container);
		setBlock(true);
	}

	@Override
	protected void applyMargin(Params params, String onLoad) {
		super.applyMargin(params, onLoad);
		
		// Defaults to a disc bullet. "null" or any other value adds no bullet.
		String listStyleType = params.getStyle("list-style-type", "disc");
		
		LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (listStyleType != null ) {
			if (listStyleType.equalsIgnoreCase("disc")) {
				bullet = new ImageView(context);
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(Color.BLACK);
				drawable.setShape(GradientDrawable.OVAL);
				// A 10dp black circle drawn by a GradientDrawable, so no image resource is needed.
				drawable.setSize(DeviceUtils.dpToPx(10f), DeviceUtils.dpToPx(10f));
				bullet.setImageDrawable(drawable);
				String paddingTop = params.getStyle("padding-top", null);
				// Top padding defaults to 10 pixels and uses padding-top only when
				// StringUtils.isNumeric accepts it.
				int top = 10;
				if (paddingTop != null && StringUtils.isNumeric(paddingTop))
					top = Integer.parseInt(paddingTop);
				bullet.setPadding(3, top, 10, 0);
				// The bullet sits in its own wrap-content LinearLayout, pinned to the top of the
				// row.
				LinearLayout l = new LinearLayout(context);
				l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				l.addView(bullet, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				bulletParams.gravity = Gravity.TOP;
				container.addView(l, bulletParams);
			} else if (!listStyleType.equalsIgnoreCase("null")) {
				//ignore unrecognized list style
			}
				
		}
		String horizonAlign = params.getStyle("horizon-align", null);
		// horizon-align center puts the content in a RelativeLayout. Otherwise it uses
		// MeasuringFrameLayout, which re-measures match_parent children once its own size is
		// known.
		if (horizonAlign != null && horizonAlign.equalsIgnoreCase("center")) {
			content = new RelativeLayout(context);
			content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			content = new MeasuringFrameLayout(context);
			content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// Added after the bullet, so the content sits to its right.
		container.addView(content);
	}

	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);
		id = params.getAttribute("id", "");
		String selected = params.getAttribute("selected", "");
		// Only "true", in any letter case, selects. If no SelectWidget parent is set yet, the flag
		// has no effect.
		if (Boolean.parseBoolean(selected)) {
			ViewComponent parent = getParent();
			if (parent != null && parent instanceof SelectWidget) {
				SelectWidget owner = (SelectWidget) parent;
				owner.setSelectedValue(id);
			}
		}
	}

	@Override
	protected void applyClickListener(Params params) {
		String onItemClick = params.getAttribute("onclick", null);
		if (onItemClick != null) {
			// Needs applyMargin to have created content first, since getContentView returns that
			// field.
			getContentView().setOnClickListener(new ItemClickListener(this, onItemClick));
		} else {
			getContentView().setOnClickListener(new ItemSelectClickListener(this));
		}
	}

	@Override
	protected View getContentView() {
		return content;
	}

}
