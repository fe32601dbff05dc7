/*
 * Stands in for an HTML input element: it builds a concrete widget from the type attribute and
 * forwards calls to it. applyAttributes must run first. It creates the delegate and attaches it to
 * this component's parent. It then applies inherited, text and style params before the delegate's
 * own attributes. The hidden, reset and submit types and unknown types get no delegate. For those,
 * invokeAction returns an empty string and onReset does nothing, while the other overrides need
 * the delegate to exist.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dornenia.support.Params;

public class InputWidget extends ViewComponent {
	private ViewComponent delegate = null;
	private Context context = null;

	public InputWidget(Context c) {
		// No view of its own; getView hands back the delegate's view.
		super(null);
		context = c;
	}

	@Override
	public String invokeAction(String name, Params params) {
		return delegate == null ? "" : delegate.invokeAction(name, params);
	}

	@Override
	public void onReset() {
		if (delegate != null) {
			delegate.onReset();
		}
	}

	@Override
	public void applyAttributes(Params params, String onLoad) {
		// Defaults to "text" when no type is given, and each comparison ignores case.
		String keyboardType = params.getAttribute("type", "text");
		if ("button".equalsIgnoreCase(keyboardType)) {
			delegate = new ButtonWidget(context);
		} else if ("checkbox".equalsIgnoreCase(keyboardType)) {
			delegate = new CheckBoxWidget(context);
		} else if ("file".equalsIgnoreCase(keyboardType)) {
			delegate = new FileSelectWidget(context);
		} else if ("hidden".equalsIgnoreCase(keyboardType)) {
		} else if ("image".equalsIgnoreCase(keyboardType)) {
			delegate = new ImageWidget(context);
		} else if ("password".equalsIgnoreCase(keyboardType)) {
			delegate = new EditTextWidget(context);
			// Text-entry delegates get the default height, and other types keep their own sizing.
			delegate.setHeight(defaultHeight);
		} else if ("radio".equalsIgnoreCase(keyboardType)) {
			delegate = new RadioWidget(context);
		} else if ("reset".equalsIgnoreCase(keyboardType)) {
		} else if ("submit".equalsIgnoreCase(keyboardType)) {
		} else if ("text".equalsIgnoreCase(keyboardType)) {
			delegate = new EditTextWidget(context);
			delegate.setHeight(defaultHeight);
		}
		// hidden, reset, submit 和其他类型没有控件
		if (delegate == null) {
			return;
		}
		// The delegate joins this input's parent directly, so this wrapper adds no level of its
		// own to the view tree.
		delegate.attachTo(super.getParent());
		// Inherited background is applied before the element's own style background, so the
		// element's style comes last.
		delegate.applyBackground(getInheritedParams());
		delegate.applyTextColor(getTextParams());
		delegate.applyBackground(getStyleParams());
		delegate.applyAttributes(params, onLoad);

		// Applied after the delegate's attributes. Both types built an EditTextWidget above, so
		// the casts hold.
		if ("password".equalsIgnoreCase(keyboardType)) {
			((EditTextWidget) delegate).setSingleLine(true);
			((EditTextWidget) delegate).setPassword(true);
		} else if ("text".equalsIgnoreCase(keyboardType)) {
			((EditTextWidget) delegate).setSingleLine(true);
		}
	}

	@Override
	protected String getValue() {
		return delegate.getValue();

	}

	@Override
	public View getView() {
		return delegate.getView();
	}

	@Override
	public ViewComponent getParent() {
		return delegate.getParent();
	}

	@Override
	public ViewComponent getLastChild() {
		return delegate.getLastChild();
	}

	@Override
	public void handleMessage(Message message) {
		delegate.handleMessage(message);

	}

	@Override
	public void show() {
		delegate.show();
	}

	@Override
	public void hide() {
		delegate.hide();
	}

	@Override
	protected View getContentView() {
		return delegate.getContentView();
	}

}
