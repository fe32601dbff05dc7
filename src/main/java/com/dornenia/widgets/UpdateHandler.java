/*
 * Handles the messages UpdateChecker posts, acting on the checker's shared fields. 4097 (check
 * succeeded) either starts a quiet download at once or, with dialogs on, shows an update dialog or
 * a toast after a manual check that found no update. 4101 (check failed) runs the error script or
 * closes the dialog, 4098 (progress) updates the bar and installs when the download completes, and
 * 4099 (install result) runs the done script or closes the dialog. QUIETLY priority suppresses the
 * UI for 4098 and 4101, and for 4097 when an update exists.
 */
package com.dornenia.widgets;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateHandler extends Handler {

	final UpdateChecker owner;

	UpdateHandler(UpdateChecker updateChecker) {
		this.owner = updateChecker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097: // update check succeeded
			// With showUpdate false (state 0), control falls to the dialog branch, which then can
			// at most show the toast.
			if (this.owner.priority == UpdatePriority.QUIETLY
					&& this.owner.showUpdate) {
				this.owner.startDownload();
			} else {
				if (this.owner.useDialog) {
					if (this.owner.showUpdate) {
						// A new dialog is built for each check; the listeners get this handler so
						// they can reach the checker.
						this.owner.progressDialog = new UpgradeDialog(
								this.owner.context,
								R.style.H5TipDialog);
						this.owner.progressDialog.setLayout(R.layout.dialog);
						this.owner.progressDialog.getMessageView().setText(
								this.owner.hint);
						this.owner.progressDialog.getTitleView().setText(
								"软件更新提示");

						// Forced updates hide the dismiss button, so the user can only accept.
						if (this.owner.priority == UpdatePriority.FORCE)
							this.owner.progressDialog.getNegativeButton()
									.setVisibility(View.GONE);

						this.owner.progressDialog.getPositiveButton()
								.setOnClickListener(
										new UpdateClickListener(this));
						this.owner.progressDialog.getNegativeButton()
								.setOnClickListener(
										new DismissClickListener(this));
						this.owner.progressDialog.showFullWidth();
					} else if (this.owner.manualCheck) {
						Toast.makeText(this.owner.context, "您所使用的已经是最新版本",
								Toast.LENGTH_SHORT).show();
						this.owner.manualCheck = false;
					}
				} else {
					// Without dialogs, the show script runs whether or not an update exists.
					this.owner.runScript(this.owner.onShowScript);
				}
			}

			break;
		case 4101: // update check failed
			// A failed first check leaves priority null, which is not QUIETLY, so the error
			// handling still runs.
			if (this.owner.priority != UpdatePriority.QUIETLY) {
				if (!this.owner.useDialog) {
					this.owner.runScript(this.owner.onErrorScript);
					break;
				}

				if (this.owner.progressDialog != null) {
					this.owner.progressDialog.dismiss();
				}
			}
			break;
		case 4098: // download progress
			// Both default to 0, so with dialogs on, unparsable progress JSON hits the default
			// case and changes nothing.
			int download = 0;
			int progress = 0;
			JSONObject jsonInfo;
			try {
				jsonInfo = new JSONObject((String) msg.obj);
				download = jsonInfo.getInt("download");
				progress = jsonInfo.getInt("progress");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (this.owner.priority != UpdatePriority.QUIETLY) {
				if (!this.owner.useDialog) {
					this.owner.runScript(this.owner.onProgressScript);
					break;
				}

				// 1 carries a progress value for the bar; 2 fills the bar and starts installing.
				switch (download) {
				case 1:
					if (this.owner.progressDialog != null) {
						this.owner.progressDialog.getProgressBar()
								.setProgress(progress);
					}
					break;
				case 2:
					if (this.owner.progressDialog != null) {
						this.owner.progressDialog.getProgressBar()
								.setProgress(100);
					}
					this.owner.installDownload();
					break;
				default:
					break;
				}
			} else if (download == 2) {
				this.owner.installDownload();
			}
			break;
		case 4099: // download finished
			// Unlike the other codes, this one does not check for quiet priority.
			if (!this.owner.useDialog) {
				this.owner.runScript(this.owner.onDoneScript);
				break;
			}

			if (this.owner.progressDialog != null) {
				this.owner.progressDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
