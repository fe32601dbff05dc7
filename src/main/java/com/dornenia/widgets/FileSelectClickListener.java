/*
 * Forwards clicks on the file-select button to FileSelectWidget.openFilePicker, so a tap opens the
 * same picker as the select action.
 */
package com.dornenia.widgets;

import android.view.View;

/**
 * 响应用户的选中操作
 * 
 *
 */
class FileSelectClickListener implements View.OnClickListener {

	final FileSelectWidget owner;

	FileSelectClickListener(FileSelectWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openFilePicker();
	}

}
