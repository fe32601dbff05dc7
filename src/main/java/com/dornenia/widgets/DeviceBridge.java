/*
 * Forwards device requests to a delegate widget chosen from the "type" attribute. The delegate
 * receives this widget's manager, handle and callback before the attributes are passed on to it,
 * and later actions go to that delegate.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.os.Message;

import com.dornenia.support.Params;

/**
 * @description 框架所提供设备呼叫的接口。
 */
public class DeviceBridge extends BaseWidget {

	private Context context = null;
	private BaseWidget delegate = null;

	public DeviceBridge(Context context) {
		this.context = context;
	}

	public void handleMessage(Message msg) {

	}

	/**
	 * 选择代理类
	 * 
	 * @param params
	 * @param value
	 */
	@Override
	public void applyAttributes(Params params, String value) {

		// Matching is case-insensitive. A missing type, the unsupported bluetooth, gps and mic, or
		// an unknown type all return early and leave any earlier delegate unchanged.
		String type = params.getString("type", null);
		if (type == null) {
			return;
		} else {
			if ("camera".equalsIgnoreCase(type)) {
				// 照相机
				delegate = H5Camera.getInstance(context);
			} else if ("bluetooth".equalsIgnoreCase(type)
					|| "gps".equalsIgnoreCase(type)
					|| "mic".equalsIgnoreCase(type)) {
				// 不支持
				return;
			} else if ("network".equalsIgnoreCase(type)) {
				// 获取网络状态
				delegate = NetworkStateWidget.getInstance(context);
			} else if ("phone".equalsIgnoreCase(type)) {
				// 获取手机信息
				delegate = PhoneInfo.getInstance(context);
			} else {
				return;
			}
		}

		// 初始化参数
		delegate.setComponentManager(getComponentManager());
		delegate.setObjectHandle(getObjectHandle());
		delegate.setWidgetCallback(getWidgetCallback());

		delegate.applyAttributes(params, value);
	}

	/**
	 * 分发调用行为接口
	 * 
	 * @param action
	 * @param params
	 */
	@Override
	public String invokeAction(String action, Params params) {
		// Returns an empty string while no delegate has been chosen.
		return delegate == null ? "" : delegate.invokeAction(action, params);
	}

}
