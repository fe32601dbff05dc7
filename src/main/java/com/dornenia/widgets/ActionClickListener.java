package com.dornenia.widgets;

import android.view.View;

/**
 * 点击监听器.
  */
class ActionClickListener implements View.OnClickListener {
	/** 操作动作. */
	private final String mAction;

	final ViewComponent owner;

	/**
	 * 构造函数.
	 * @param owner 所属组件.
	 * @param action 操作动作.
	 */
	ActionClickListener(ViewComponent owner, String action) {
		this.owner = owner;
		this.mAction = action;
	}

	@Override
	public void onClick(View v) {
		// Each click runs the same action string through the owning component.
		owner.runScript(mAction);
	}
}
