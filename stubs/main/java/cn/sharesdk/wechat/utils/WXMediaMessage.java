// Stands in for the WeChat SDK's WXMediaMessage as ShareSDK hands it over: read from the extras WeChat puts in the
// intent (the SDK's keys); mediaObject is the message's object, here the one kind the app reads, WXAppExtendObject.
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXMediaMessage {
	public Object mediaObject;

	static WXMediaMessage fromBundle(Bundle extras) {
		WXMediaMessage msg = new WXMediaMessage();
		String type = extras.getString("_wxobject_identifier_");
		if (type != null && type.endsWith(".WXAppExtendObject")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = extras.getString("_wxappextendobject_extInfo");
			msg.mediaObject = obj;
		}
		return msg;
	}
}
