/*
 * Receives requests passed on by the WeChat handler base class. A get-message request starts this
 * app's own launch activity. A show-message request shows a short toast with the extra info of an
 * app-extend media object.
 */
package com.melrebex.mishi.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /** 接收微信的消息，value是消息内容，收到后启动本应用 */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage value) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);
    }

    /** 处理微信发来的展示消息请求，提示其中的附加信息 */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage value) {
        // A null message, or any other media type, is ignored with no feedback.
        if (value != null && value.mediaObject != null
                && (value.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) value.mediaObject;
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
