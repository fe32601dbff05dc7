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
	 * @param p
	 * @param v
	 */
	@Override
	public void applyAttributes(Params p, String v) {

		String type = p.getString("type", (String) null);
		if (type == null) {
			return;
		} else {
			if ("camera".equalsIgnoreCase(type)) {
				// 照相机
				delegate = CameraCallbackHolder.getInstance(context);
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

		delegate.applyAttributes(p, v);
	}

	/**
	 * 分发调用行为接口
	 * 
	 * @param action
	 * @param p
	 */
	@Override
	public String invokeAction(String action, Params p) {
		return delegate == null ? "" : delegate.invokeAction(action, p);
	}

}
