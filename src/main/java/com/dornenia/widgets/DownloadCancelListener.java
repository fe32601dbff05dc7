/*
 * Cancels the running update download and closes the progress dialog, reaching the UpdateChecker
 * through the listener and handler chain.
 */
package com.dornenia.widgets;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {

	final UpdateClickListener owner;

	DownloadCancelListener(UpdateClickListener updateClickListener) {
		this.owner = updateClickListener;
	}

	@Override
	public void onClick(View view) {
		// cancelDownload skips the call when no download task exists, so pressing this before a
		// download starts only closes the dialog.
		this.owner.owner.owner.cancelDownload();
		this.owner.owner.owner.progressDialog.dismiss();
	}
}
