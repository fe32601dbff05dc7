/*
 * Closes the update checker's progress dialog when clicked, reaching it through the owning
 * UpdateHandler's checker.
 */
package com.dornenia.widgets;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final UpdateHandler owner;

	DismissClickListener(UpdateHandler updateHandler) {
		this.owner = updateHandler;
	}

	@Override
	public void onClick(View view) {
		this.owner.owner.progressDialog.dismiss();
	}
}
