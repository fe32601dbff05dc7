/*
 * A modal dialog whose content comes from a layout chosen by the caller. setLayout must run before
 * the getters, which return null until it binds the icon, title, message, two buttons, progress
 * bar and status views by their ids.
 */
package com.dornenia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.R;
import com.dornenia.support.DeviceUtils;

class UpgradeDialog extends Dialog {

	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton, negativeButton;
	private H5UpgradeProgress progressBar;
	private TextView statusView;

	public UpgradeDialog(Context context, int theme) {
		super(context, theme);

		// Neither the back key nor a touch outside closes it, so it stays open until it is
		// dismissed from code.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}

	public ImageView getIconView() {
		return iconView;
	}

	public void setLayout(int layout) {
		setContentView(layout);

		iconView = (ImageView) findViewById(R.id.dialog_img);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_content_msg);
		positiveButton = (Button) findViewById(R.id.dialog_btn_sure);
		negativeButton = (Button) findViewById(R.id.dialog_btn_close);
		// The view with this id must be an H5UpgradeProgress, or the cast fails.
		progressBar = (H5UpgradeProgress) findViewById(R.id.dialog_progress_bar);
		statusView = (TextView) findViewById(R.id.dialog_status);

	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public H5UpgradeProgress getProgressBar() {
		return progressBar;
	}

	public TextView getStatusView() {
		return statusView;
	}

	public void showFullWidth() {
		// The window attributes are changed after show(), replacing the width with the value
		// DeviceUtils.getScreenWidth reports.
		show();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = DeviceUtils.getScreenWidth();
		getWindow().setAttributes(p);
	}

}
