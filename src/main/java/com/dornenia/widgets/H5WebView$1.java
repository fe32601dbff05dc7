package com.dornenia.widgets;

import android.view.View;

class H5WebView$1 implements View.OnClickListener {

	H5WebView$1(H5WebView h5webview) {
		outer = h5webview;
	} 

	public void onClick(View view) {
		switch (view.getId()) {
		case 2131296309:
			outer.openImageSelector(100);
			outer.hideFilePopup();
			break;
		case 2131296310:
			outer.openImageSelector(200);
			outer.hideFilePopup();
			break;
		case 2131296311:
			outer.openImageSelector(300);
			outer.hideFilePopup();
			break;
		}

	}

	final H5WebView outer;
}
