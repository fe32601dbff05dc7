// Stands in for the WeChat SDK's WXAppExtendObject as ShareSDK hands it over: extInfo is the app's extra info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
