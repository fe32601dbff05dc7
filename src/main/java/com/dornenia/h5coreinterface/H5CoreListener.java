package com.dornenia.h5coreinterface;

/**
 * H5Core所进行的行为回调
 * 
 * 用来监听H5Core所进行的行为。譬如新建一个窗体、销毁一个窗体等等
 */
public class H5CoreListener {

	/**
	 * H5组件管理
	 */
	public interface IH5ComponentManager {

		/**
		 * @Description 创建一个组件的视图，由接收者自行实现。
		 *
		 * @param objectHandle
		 *            方便组件定位 该组件的唯一ID
		 * 
		 * @return 组件的操作结果
		 */
		Object onCreateView(long objectHandle);

		/**
		 * 激活当前组件视图
		 *
		 * @param objectHandle
		 *            方便组件定位 该组件的唯一ID
		 */
		void onActiveView(long objectHandle);

		/**
		 * 销毁一个组件视图，该组件的视图不存在于宿主中
		 *
		 * @param objectHandle
		 *            方便组件定位 该组件的唯一ID
		 */
		void onDestroyView(long objectHandle);

		/**
		 * 隐藏一个组件视图，该组件存在于宿主中，用户不可见
		 *
		 * @param objectHandle
		 *            方便组件定位 该组件的唯一ID
		 */
		void onHideView(long objectHandle);

		/**
		 * 修改J5窗体的方向
		 *
		 * @param orientation
		 *            1: portrait, 2 landscape, 3 dynamic
		 */
		void onChangeOrientation(int orientation);

		/**
		 * 消息框回调
		 *
		 */
		void onAlert(String text);

		/**
		 * @Description 返回上一条导航数据，由接收者自行实现
		 *
		 */
		void onNavPop();

		/**
		 * @Description 将新的URL压入导航栈，由接收者自行实现
		 *
		 * @param url
		 *            请求需要进行展现的url地址
		 */
		void onNavPush(String url);

		/**
		 * 得到当前操作系统的一些信息。
		 *
		 * @param object_handle
		 *            方便组件定位 该组件的唯一ID
		 * @param operate
		 *            操作类型 {all ：所有信息 NETWORK_1 : 网络信息 PHOTO:相册路径 CAMERA:照相机路径
		 *            DEVICE_INFOR ：设备信息}
		 * 
		 * @return 调用结果，文档报告内容模式。
		 */
		String onControlOperation(long object_handle, String markId,
				String operate, String params);

		/**
		 * 控制台输出log到宿主调试窗口
		 *
		 * @param level
		 *            日志等级{0 : System.out: level: 1 : System.err: level: 2 : log.i level: 3 :
		 *            log.d level: 4 : log.e level: 5 : log.v level: 6 : log.w level: 7 : StackTrace}
		 * @param logText
		 *            输出text
		 */
		void onLog(int level, String logText);

		/**
		 * 使主窗口关闭
		 */
		void closeWindow();

		/**
		 * 创建新窗口。
		 * @param object_handle 方便组件定位 该组件的唯一ID
		 * @param caller 调用者的token
		 * @param w_id 新窗口的id地址
		 * @param x 得到的参数
		 * @param y 得到的参数
		 * @param width 得到的参数
		 * @param height 得到的参数
		 * @param effect 得到的参数
		 */
		void popupWindow(long object_handle, String caller , String w_id, int x, int y, int width, int height, int effect);

		/**
		 * @param object_handle 方便组件定位 该组件的唯一ID
		 * @Description 弹出关闭view
		 *
		 * @param caller 调用者的token
		 * @param title
		 *            The title
		 * @param x
		 *            the x
		 * @param y
		 *            the y
		 * @param width
		 *            the width
		 * @param height
		 *            the height
		 */
		@Deprecated
		void popWindowOut(long object_handle, String caller , String title, int x, int y, int width, int height);

		/**
		 * @Description 弹入关闭view
		 *
		 * @param caller 调用者的token
		 * @param title
		 *            The title
		 * @param x
		 *            the x
		 * @param y
		 *            the y
		 * @param width
		 *            the width
		 * @param height
		 *            the height
		 * @param effect
		 * @param object_handle 方便组件定位 该组件的唯一ID
		 */
		@Deprecated
		void popWindowIn(long object_handle, String caller , String title, int x, int y, int width, int height, int effect);

		/**
		 * 当前弹出框内容
		 *
		 * @param icon
		 * @param iconVisible
		 * @param title
		 * @param message
		 * @param percent
		 */
		void ShowDialog(String html, int width, int height, int autoRelease);

		/**
		 * 取消弹出框
		 */
		void CloseDialog();

		/**
		 * 打开外部程序
		 * @param url
		 */
		void onOpen(String url);
	}
}
