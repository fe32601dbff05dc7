/*
 * Maps an HTML-like tag name to a newly built or shared widget, then stamps it with its node id
 * and parent node id so it can be placed in the node tree. Matching is one case-insensitive
 * if/else chain, so "DIV" and "div" both give a StyledWidget, and a tag that matches no branch
 * yields null.
 */
package com.dornenia.widgets;

import android.content.Context;

public class WidgetFactory {

    /**
     * Returns null in three cases: for any tag not in the chain, for "indexlistview", whose branch
     * assigns nothing, and for a null tagName, since equalsIgnoreCase(null) is false for every
     * literal. Callers must check the result before using it.
     */
    public static BaseWidget createWidget(Context context, long nodeId, long parentNodeId, String tagName) {
        // Stays null unless a branch below assigns it. Tag names need not match class names: for
        // example, ul builds a SelectWidget and gridview builds a PullRefreshListWidget.
        BaseWidget widget = null;
        //所有的标签在这里，通过不同的标签获取相应的控件
        if ("div".equalsIgnoreCase(tagName)) {
            //样式控件
            widget = new StyledWidget(context);
        } else if ("span".equalsIgnoreCase(tagName)) {
            //定义文字样式
            widget = new SpanWidget(context);
        } else if ("button".equalsIgnoreCase(tagName)) {
            widget = new ButtonWidget(context);
        } else if ("input".equalsIgnoreCase(tagName)) {
            //输入框
            widget = new InputWidget(context);
        } else if ("textarea".equalsIgnoreCase(tagName)) {
            widget = new EditTextWidget(context);
        } else if ("img".equalsIgnoreCase(tagName)) {
            widget = new ImageWidget(context);
        } else if ("iframe".equalsIgnoreCase(tagName)) {
            widget = new WebWindowWidget(context);
        } else if ("a".equalsIgnoreCase(tagName)) {
            //超链接
            widget = new LinkWidget(context);
        } else if ("label".equalsIgnoreCase(tagName)) {
            //label标签
            widget = new LabelWidget(context);
        } else if ("p".equalsIgnoreCase(tagName)) {
            //普通文字
            widget = new TextWidget(context);
        } else if ("ul".equalsIgnoreCase(tagName)) {
            //加载下拉控件
            widget = new SelectWidget(context);
        } else if ("li".equalsIgnoreCase(tagName)) {
            //定义下拉选项列表item项
            widget = new ListItemWidget(context);
        } else if ("audio".equalsIgnoreCase(tagName)) {
            //音频
            widget = new MediaPlayerWidget(context);
        } else if ("video".equalsIgnoreCase(tagName)) {
            widget = new VideoWidget(context);
        } else if ("camera".equalsIgnoreCase(tagName)) {
            //照相摄像功能
            widget = H5Camera.getInstance(context);
        } else if ("listview".equalsIgnoreCase(tagName)) {
            //列表型控件
            widget = new ListWidget(context);
        } else if ("webview".equalsIgnoreCase(tagName)) {
            //webview控件
            widget = new H5WebView(context);
        } else if ("scrollview".equalsIgnoreCase(tagName)) {
            widget = new ScrollWidget(context);
        } else if ("progress".equalsIgnoreCase(tagName)) {
            //进度条
            widget = new ProgressWidget(context);
        } else if ("captcha".equalsIgnoreCase(tagName)) {
            //验证码
            widget = new CaptchaView(context);
        } else if ("signature".equalsIgnoreCase(tagName)) {
            //签名画板
            widget = new SignatureWidget(context);
        } else if ("paypwd".equalsIgnoreCase(tagName)) {
            //支付密码
            widget = new PasswordKeyboardWidget(context);
        } else if ("gesturepwd".equalsIgnoreCase(tagName)) {
            //手势密码
            widget = new PasswordCheckWidget(context);
        } else if ("network".equalsIgnoreCase(tagName)) {
            // Like camera and upgrade, network is obtained through getInstance instead of a
            // constructor, so repeated calls may hand back a shared object whose ids are then
            // overwritten below.
            widget = NetworkStateWidget.getInstance(context);
        } else if ("device".equalsIgnoreCase(tagName)) {
            widget = new DeviceBridge(context);
        } else if ("gridview".equalsIgnoreCase(tagName)) {
            //网格列表
            widget = new PullRefreshListWidget(context);
        } else if ("indexlistview".equalsIgnoreCase(tagName)) {
            //索引列表暂无对应控件
        } else if ("viewpager".equalsIgnoreCase(tagName)) {
            widget = new PagerWidget(context);
        } else if ("upgrade".equalsIgnoreCase(tagName)) {
            widget = UpdateChecker.getInstance(context);
        } else if ("swipe".equalsIgnoreCase(tagName)) {
            widget = new SwipeItemView(context);
        } else if ("st".equalsIgnoreCase(tagName)) {
            // The tags st, sr and sl each map to a different swipe class. Keep new tags distinct
            // from these, because only the first matching branch runs.
            widget = new PullOutSwipeWrapper(context);
        } else if ("sr".equalsIgnoreCase(tagName)) {
            widget = new DragSwipeWrapper(context);
        } else if ("sl".equalsIgnoreCase(tagName)) {
            widget = new SwipeWidget(context);
        } else if ("keyboard".equalsIgnoreCase(tagName)) {
            //键盘输入
            widget = new NumberPadWidget(context);
        }

        // The null check stops unknown tags from throwing here, and it means ids are set only on a
        // widget that was actually produced.
        if (widget != null) {
            // Both ids are written on every call after creation, so a widget obtained through
            // getInstance carries the ids of the latest request.
            widget.setNodeId(nodeId);
            widget.setParentNodeId(parentNodeId);
        }
        return widget;
    }
}
