/*
 * Handles the confirm button of the update dialog. A forced APK update opens the download URL in a
 * viewing activity and kills the app's process. Any other update turns the dialog into a progress
 * view, wires the negative button to cancel the download, and starts the download.
 */
package com.dornenia.widgets;

import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {

	final UpdateHandler owner;

	UpdateClickListener(UpdateHandler updateHandler) {
		this.owner = updateHandler;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.owner.priority == UpdatePriority.FORCE
				&& this.owner.owner.updateType == UpdateType.APK) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(this.owner.owner.downloadUrl));
			this.owner.owner.context.startActivity(intent);
			// The process is killed right after the intent is sent, so the app stops while the
			// viewer handles the URL.
			Process.killProcess(Process.myPid());
		} else {
			this.owner.owner.progressDialog.getTitleView().setText("下载进度");
			this.owner.owner.progressDialog.getIconView().setVisibility(View.GONE);
			this.owner.owner.progressDialog.getMessageView().setVisibility(View.GONE);
			this.owner.owner.progressDialog.getPositiveButton().setVisibility(View.GONE);
			this.owner.owner.progressDialog.getProgressBar().setVisibility(View.VISIBLE);
			this.owner.owner.progressDialog.getStatusView().setVisibility(View.VISIBLE);

			// Under FORCE, UpdateHandler has already hidden the negative button, so only normal
			// updates get the relabelled, visible cancel button.
			if (this.owner.owner.priority == UpdatePriority.NORMAL) {
				this.owner.owner.progressDialog.getNegativeButton()
						.setText("取消下载");
			}
			this.owner.owner.progressDialog.getNegativeButton()
					.setOnClickListener(new DownloadCancelListener(this));

			// The dialog is switched to its progress view before the download starts, so progress
			// messages find the bar visible.
			this.owner.owner.startDownload();
		}
	}
}
