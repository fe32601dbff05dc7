/*
 * Declares how a component receives messages, and the message code used to route messages to it.
 */
package com.dornenia.h5coreinterface;

import android.os.Message;

public interface WidgetCallback {
    /**
     * 向当前组件发送消息
     */
	public static final int HANDLE_ON_WIDGET_MESSAGE = 400; 
    /**
     * 向当前组件发送消息
     * 
     *
	 * @param msg 消息实体
	 */
	public void handleMessage(Message msg);

}
