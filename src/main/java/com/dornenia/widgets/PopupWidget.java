/*
 * Shows an HTML window in an Android PopupWindow anchored to a marked view, keeping at most one
 * popup open through static current and popupWindow fields. Each constructor stores the window
 * name and size, calls recreate to destroy any open popup and build a new one, then resolves the
 * mark to a ViewComponent and shows the popup either as a drop-down below it or at a gravity
 * position. Script drives this through the popupWindow and closeWindow actions, and touching the
 * popup content also closes it.
 */
package com.dornenia.widgets;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;
import com.dornenia.html.HtmlView;

import jni.libh5core.H5Core;

public class PopupWidget extends ViewComponent {
	private String windowName;
	/**
	 * Shared by all instances, so creating a popup through any widget replaces the previous one.
	 */
	private static PopupWidget current;
	private static PopupWindow popupWindow;
	private View popupView;
	private int popupWidth;
	private int popupHeight;

	private String markName;

	public PopupWidget(long pwindow, String strMark, String strHtml,
			int width, int height, int offsetX, int offsetY) {
		super(null);
		this.markName = strMark;
		this.windowName = strHtml;
		this.popupWidth = width;
		this.popupHeight = height;
		// The popup is built before the anchor is resolved; when the mark does not map to a
		// ViewComponent it is created but not shown.
		recreate();
		long markid = H5Core.getInstance().JNI_GetMarkById(pwindow, markName);
		Object co = H5Core.getInstance().JNI_GetMarkView(pwindow, markid);
		if (null != co && co instanceof ViewComponent) {
			ViewComponent vc = (ViewComponent) co;
			View v = vc.getView();
			// offsetX and offsetY shift the popup from the anchor's bottom-left corner.
			popupWindow.showAsDropDown(v, offsetX, offsetY);

		}
	}

	public PopupWidget(long pwindow, String strMark, String strHtml,
			int gravity, int width, int height, int offsetX, int offsetY) {
		super(null);
		this.markName = strMark;
		this.windowName = strHtml;
		this.popupWidth = width;
		this.popupHeight = height;

		recreate();
		long markid = H5Core.getInstance().JNI_GetMarkById(pwindow, markName);
		Object co = H5Core.getInstance().JNI_GetMarkView(pwindow, markid);
		if (null != co && co instanceof ViewComponent) {
			ViewComponent vc = (ViewComponent) co;
			View v = vc.getView();
			popupWindow.showAtLocation(v, toGravity(gravity), offsetX, offsetY);

		}
	}

	/**
	 * Maps script codes 0 to 3 to TOP, LEFT, BOTTOM and RIGHT; any other value falls back to
	 * BOTTOM, e.g. 7 gives BOTTOM.
	 */
	private int toGravity(int g) {
		switch (g) {
		case 0:
			return Gravity.TOP;
		case 1:
			return Gravity.LEFT;
		case 2:
			return Gravity.BOTTOM;
		case 3:
			return Gravity.RIGHT;
		}
		return Gravity.BOTTOM;
	}

	public static PopupWidget getCurrent() {
		return current;
	}

	@Override
	public String invokeAction(String action, Params vs) {
		if ("popupWindow".equalsIgnoreCase(action)) {
			String pwindow = vs.getString("pwindow", "");
			String strMark = vs.getString("strMark", "");
			String strHtml = vs.getString("strHtml", "");
			String gravity = vs.getString("gravity", "");
			String width = vs.getString("width", "");
			String height = vs.getString("height", "");
			String offsetX = vs.getString("offsetX", "");
			String offsetY = vs.getString("offsetY", "");

			// Every field except gravity must be non-empty; an empty gravity selects the drop-down
			// form and a non-empty one the positioned form. Numbers go through parseLong and
			// parseInt, so non-numeric text throws NumberFormatException.
			if (StringUtils.isNotEmpty(pwindow) && StringUtils.isNotEmpty(strMark)
					&& StringUtils.isNotEmpty(strHtml) && StringUtils.isNotEmpty(width)
					&& StringUtils.isNotEmpty(height) && StringUtils.isNotEmpty(offsetX)
					&& StringUtils.isNotEmpty(offsetY) && StringUtils.isEmpty(gravity)) {

				// The new widget is not stored; it stays reachable through the static current and
				// popupWindow fields.
				new PopupWidget(Long.parseLong(pwindow), strMark, strHtml,
						Integer.parseInt(width), Integer.parseInt(height),
						Integer.parseInt(offsetX), Integer.parseInt(offsetY));
				return "success";
			} else if (StringUtils.isNotEmpty(pwindow) && StringUtils.isNotEmpty(strMark)
					&& StringUtils.isNotEmpty(strHtml) && StringUtils.isNotEmpty(width)
					&& StringUtils.isNotEmpty(height) && StringUtils.isNotEmpty(offsetX)
					&& StringUtils.isNotEmpty(offsetY) && StringUtils.isNotEmpty(gravity)) {
				new PopupWidget(Long.parseLong(pwindow), strMark, strHtml,
						Integer.parseInt(gravity), Integer.parseInt(width),
						Integer.parseInt(height), Integer.parseInt(offsetX),
						Integer.parseInt(offsetY));
				return "success";
			} else {
				return "error";
			}
		} else if ("closeWindow".equalsIgnoreCase(action)) {
			destroyPopup();
			return "success";
		}

		return super.invokeAction(action, vs);
	}

	/**
	 * Sets current before building, so a later recreate on any instance can find and destroy this
	 * popup. The final true makes the PopupWindow focusable.
	 */
	synchronized protected void createPopup() {
		current = this;
		HtmlView html = H5Core.getInstance().WindowCreate(windowName);
		this.popupView = html.getView();
		popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
		popupView.setOnTouchListener(new PopupTouchListener(this));
	}

	public void recreate() {
		if (current != null)
			current.destroyPopup();
		createPopup();
	}

	/**
	 * A second call finds popupWindow null and does nothing. The HTML window is destroyed before
	 * the popup is dismissed, and both static fields are then cleared.
	 */
	synchronized public void destroyPopup() {
		if (popupWindow != null) {
			if (StringUtils.isNotEmpty(windowName))
				H5Core.getInstance().JNI_WindowDestroy(windowName);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			popupWindow = null;
			current = null;

		}
	}
}
