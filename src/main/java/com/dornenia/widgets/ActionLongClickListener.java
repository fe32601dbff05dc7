/*
 * Long-press listener that hands a stored action string to its owner component's runScript.
 */
package com.dornenia.widgets;

import android.view.View;

/**
 * 长按监听器.
  */
class ActionLongClickListener implements View.OnLongClickListener {
	/** 操作动作. */
	private final String mAction;

	final ViewComponent owner;

	/**
	 * 构造函数.
	 * @param owner 所属组件.
	 * @param action 操作动作.
	 */
	ActionLongClickListener(ViewComponent owner, String action) {
		this.owner = owner;
		this.mAction = action;
	}

	@Override
	public boolean onLongClick(View v) {
        owner.runScript(mAction);
		// Returning true marks the long press as consumed, so no click follows it.
		return true;
	}
}
