/*
 * Wraps a button that opens SelectImgActivity for picking a file, and registers itself with
 * ComponentRegistry so the picked path comes back through onUriResult. Script actions open the
 * picker, read the picked path as JSON and change the accept filter, and an onchange script runs
 * after each pick. applyMargin must run before applyContent, because applyContent casts the view
 * that applyMargin installed to a Button.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.dornenia.activity.ComponentRegistry;
import com.dornenia.activity.SelectImgActivity;
import com.dornenia.activity.UriCallback;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

class FileSelectWidget extends ViewComponent implements UriCallback {

	private String onChangeScript = null;
	private Context context = null;
	private String accept = null;
	private String filePath = null;

	public FileSelectWidget(Context context) {
		super(null);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(this.defaultHeight);
		setBlock(false);
		this.context = context;
		this.padding.right = 20;
		this.padding.left = 20;
	}

	/**
	 * The picker is started with startActivity, not startActivityForResult, so the registry
	 * callback set below is the only way the result reaches this widget.
	 */
	final void openFilePicker() {
		// 设置输入内容的回调
		ComponentRegistry.getInstance().setUriCallback(this);
		// 启动文件选择器窗口
		Intent intent = new Intent(context, SelectImgActivity.class);
		Bundle bundle = new Bundle();
		if (null != accept) {
			bundle.putString("accept", accept);
		}
		// 从相册选择(SelectImgActivity: 100 照相, 200 相册)
		bundle.putInt("type", 200);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public String invokeAction(String actionName, Params params) {

		if (actionName.equalsIgnoreCase("select")) {
			// 启动文件选择器，并传递文件类型过滤信息
			openFilePicker();
			return "";
		} else if (actionName.equalsIgnoreCase("getFilePath")) {
			// If nothing has been picked yet, the answer is {"filename":""}; the path is escaped
			// so that quotes or backslashes in it keep the JSON well formed.
			filePath = (filePath == null ? "" : filePath);
			return "{\"filename\":\"" + StringUtils.escapeJson(filePath) + "\"}";
		} else if (actionName.equalsIgnoreCase("setAccept")) {
			accept = params.getAttribute("accept", "image/*");
			return "";
		} else {
			return super.invokeAction(actionName, params);
		}
	}

	@Override
	public void onUriResult(String uri, Uri uriObj) {
		// Only the string form of the URI is kept; the Uri object is not stored.
		filePath = uri;

		if (onChangeScript != null)
			runScript(onChangeScript);
	}

	@Override
	protected void applyMargin(Params params, String varName) {
		super.applyMargin(params, varName);

		Button btn = new Button(context);

		btn.setSingleLine();
		btn.setText("选择文件");

		setView(btn);

		// 选择文件后的回调脚本
		onChangeScript = params.getAttribute("onchange", null);
		// 设置文件类型过滤
		accept = params.getAttribute("accept", "image/*");

		// Any non-empty disabled attribute disables the button whatever its text, so
		// disabled="false" also disables it.
		if (StringUtils.isNotEmpty(params.getAttribute("disabled", null))) {
			btn.setEnabled(false);
		}
	}

	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);

		Button btn = (Button) getView();
		btn.setOnClickListener(new FileSelectClickListener(this));

	}

}
