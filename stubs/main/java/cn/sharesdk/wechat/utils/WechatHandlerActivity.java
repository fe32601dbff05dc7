// Stands in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: takes the intent WeChat starts it with
// (the WeChat SDK's extras, command 3 "get message from WeChat", 4 "show message from WeChat"), hands it to the
// matching hook and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int command = extras == null ? 0 : extras.getInt("_wxapi_command_type");
		if (command == 3) {
			onGetMessageFromWXReq(WXMediaMessage.fromBundle(extras));
		} else if (command == 4) {
			onShowMessageFromWXReq(WXMediaMessage.fromBundle(extras));
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
