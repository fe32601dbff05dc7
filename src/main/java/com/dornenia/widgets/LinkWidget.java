package com.dornenia.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenia.activity.H5Activity;
import com.dornenia.activity.LinkActivity;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import jni.libh5core.H5Core;

public class LinkWidget extends ViewComponent {

    /**
     * Null means there is no navigable link; package-visible so LinkClickListener can test it.
     */
    String href = null;
    private String target = null;

    public LinkWidget(Context context) {
        super(new FrameLayout(context));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBlock(false);
    }

    @Override
    public String invokeAction(String action, Params params) {
        String result = "";
        // Action names match case-insensitively; setHref returns an empty result, and setHref with
        // "#" or "javascript:void(0)" leaves href null.
        if (action.equalsIgnoreCase("setHref")) {
            href = params.getString("href", "");
            if (href.equalsIgnoreCase("javascript:void(0)")
                    || href.equals("#"))
                href = null;

        } else if (action.equalsIgnoreCase("getHref")) {
            // A null href yields an empty value, e.g. {"href":""}; otherwise the href is
            // JSON-escaped inside the quotes.
            result = "{\"href\":\"" + (null == href ? "" : StringUtils.escapeJson(href)) + "\"}";
        } else
            result = super.invokeAction(action, params);
        return result;
    }

    @Override
    public void applyAttributes(Params vs, String id) {
        super.applyAttributes(vs, id);
    }

    @Override
    protected void applyMargin(Params vs, String id) {
        super.applyMargin(vs, id);

        // 适应 display: block属性
        String d = vs.getStyle("display", "inline-block");
        // Only an explicit display:block stretches the link to the parent's width; the default
        // inline-block keeps the wrap-content size set in the constructor.
        if (d.equalsIgnoreCase("block")) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        getView().setOnClickListener(new LinkClickListener(this));
    }

    @Override
    protected void applyContent(Params vs, String text) {
        super.applyContent(vs, text);

        href = vs.getString("href", "");
        if (href.equalsIgnoreCase("javascript:void(0)") || href.equals("#"))
            href = null;
        // target defaults to _blank, so a link without a target opens in LinkActivity.
        target = vs.getString("target", "_blank");

    }

    public void openLink() {
        if ("_blank".equalsIgnoreCase(target)) {
            Intent intent = new Intent(getView().getContext(),
                    LinkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("link_url", href);
            intent.putExtras(bundle);
            getView().getContext().startActivity(intent);
        }

        else if ("_self".equalsIgnoreCase(target)) {
            // With _self, nothing happens unless the view's context is an H5Activity.
            Context context = getView().getContext();
            if (context instanceof H5Activity) {
                ((H5Activity) context).resetWindow(href);
            }
        } else {
            // A named target is resolved as a mark within this widget's window; a result that is
            // not a WebWindowWidget is ignored.
            BaseWidget component = (BaseWidget) H5Core.getInstance().seekMark(getWindowId(),
                    target);
            if (component instanceof WebWindowWidget) {
                ((WebWindowWidget) component).loadUrl(href);
            }
        }
    }

}
