/*
 * Java side of a native HTML engine. It loads the native library, declares the engine calls as
 * native methods, and its On… methods forward events to a registered component manager. One shared
 * instance holds three things: the table from native window handle to view, the map from window
 * address to parent page, and a counter for naming new windows. Window creation calls the engine
 * and then looks up the view stored under the returned handle, so that view must already be in the
 * table. setComponentManagerListener must be called before any On… method runs, since each of them
 * throws when no manager is set.
 */
package jni.libh5core;

import android.util.Log;

import com.dornenia.activity.H5Activity;
import com.dornenia.h5coreinterface.H5CoreListener;
import com.dornenia.support.Logger;
import com.dornenia.support.StringUtils;
import com.dornenia.html.HtmlView;

import java.util.HashMap;
import java.util.Map;

/**
 * H5核心的Java调用 JNI接口
 * 
 */
public class H5Core {
    
    static {
        
        // Runs once when the class is initialised, so the native methods below bind to this
        // library; if loading fails, the error propagates from the first use of the class.
        System.loadLibrary("H5Core");
    }
    
    
    /**
     * 实例
     */
    private static H5Core instance = null;
    
    /**
     * Log tag for this class, equal to "H5Core".
     */
    public static String CoreTag = H5Core.class.getSimpleName();

    /**
     * 取得H5Core实例
     */
    public static H5Core getInstance() {
        
        // The class lock guards lazy creation, so concurrent first calls cannot build two
        // instances; the constructor is private, so this is the only way to get one.
        synchronized (H5Core.class) {
            
            if (instance == null) {
                
                instance = new H5Core();
            }
        }
        return instance;
    }
    
    //------------------------------------------------------------------------------
    // 自加数据
    private Integer windowid = 1;
    // 组建注册
    private H5CoreListener.IH5ComponentManager componentMgr = null;
    // 窗口之间的处理
    private H5HtmlVector vector = null;
    // 用于页面之间互相处理关系的容器
    private Map mHtmlFatherMap = null;
    
    /**
     * 构造函数
     */
    private H5Core() {
        
        // 设置嵌套浏览器管理组建
        vector = new H5HtmlVector();
        // Keyed by window address and holding the parent page passed to WindowCreateEx; only that
        // method adds entries here, and getHtmlFatherMap hands the live map to other code.
        mHtmlFatherMap = new HashMap<String, Object>();
    }
    
    
    public static final int HANDLE_ON_WIDGET_ACTION_MESSAGE = 500;
    
    /**
     * 卸载引擎库
     */
    public native int JNI_UnInitEngine();
    
    /**
     * 初始化引擎
     * @return 初始化成功或者失败
     */
    public native int JNI_InitEngine(String dataBaseFile ,
                                     String faviconDatabaseFile,
                                     String cookiesDatabaseFile,
                                     String cachePath);
    
    /**
     * 创建一个窗口
     * @param windowType 窗口默认的窗口类型
     * @return 窗口句柄
     */
    public native long JNI_WindowCreate(String windowType);
    
    /**
     * 创建一个网页窗口
     * @param windowName 窗口的名称
     * @param url 窗口的网址
     * @return 窗口句柄
     */
    public native long JNI_WindowCreateEx(String windowName, String url);
    
    /**
     * 销毁一个窗口
     */
    public native int JNI_WindowDestroy(String url);
    
    public native long JNI_GetWindowByName(String windowName);
    
    /**
     * 根据窗口句柄获取窗口名称
     * @param windowHandle 窗口句柄
     */
    public native String JNI_GetWindowName(long windowHandle);
    
    /**
     * 激活一个窗口
     * @param windowName 窗口的名称
     */
    public native int JNI_WindowActive(String windowName);
    
    /**
     * 隐藏一个窗口
     * @param windowName 窗口的名称
     */
    public native int JNI_WindowHide(String windowName);
    
    /**
     * 执行脚本方法
     * @param name 脚本方法名称
     * @param args 参数
     */
    public native String JNI_CallScriptMethod(String name,
                                              String args);
    
    /**
     * 获取当前激活标签
     */
    public native long JNI_GetActiveMark(long windowHandle);
    
    /**
     * 获取标签的名字
     */
    public native String JNI_GetMarkName(long windowHandle,
                                         long mark);
    
    /**
     * 请求标签的属性
     */
    public native String JNI_GetMarkAttrib(long windowHandle,
                                           long mark);
    
    /**
     * 搜索标签属性
     */
    public native String JNI_SearchMarkAttrib(long windowHandle,
                                              long mark,
                                              String key);
    
    /**
     * 返回当前节点的上一个节点
     */
    public native long JNI_GetMarkPreNeighbor(long windowHandle,
                                              long mark);
    
    /**
     * 返回当前节点的父节点
     */
    public native long JNI_GetMarkOwner(long windowHandle,
                                        long mark);
    
    /**
     * 返回当前标签的值
     */
    public native String JNI_GetMarkValue(long windowHandle,
                                          long mark);
    
    /**
     * Returns whatever Java object the engine holds for the mark; seekParent and seekMark pass it
     * back unchanged.
     */
    public native Object JNI_GetMarkView(long windowHandle,
                                         long mark);
    
    /**
     * seekMark uses this to turn an id into a mark before fetching that mark's view.
     */
    public native long JNI_GetMarkById(long windowHandle,
                                       String id);
    
    // -------------------------------------------------------------------
    // 引擎的事件回调
    
    /**
     * 引擎警告事件
     */
    public void OnAlert(String message) {
        
        // Failing here with a logged NullPointerException points at the missing manager rather
        // than at the forwarded call.
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onAlert(message);
    }
    
    /*
     * 方向改变事件
     */
    public void OnChangeOrientation(int orientation) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onChangeOrientation(orientation);
    }
    
    /**
     * Logger日志事件
     * @param level 日志级别
     * @param message 日志消息
     */
    public void OnLog(int level, String message) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onLog(level, message);
    }
    
    /**
     * 布局压系事件
     */
    public void OnNavPop() {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onNavPop();
    }

    /**
     * 布局上系事件
     * @param layout 布局名称
     */
    public void OnNavPush(String layout) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onNavPush(layout);
    }
    
    /**
     * Unlike the other callbacks this is package-private, so Java callers outside jni.libh5core
     * cannot reach it; JNI calls ignore Java access modifiers.
     */
    void OnOpen(String url) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onOpen(url);
    }
    
    /**
     * 控件操作事件
     * @param windowHandle 窗口句柄
     * @param markId 标签的 id
     * @param action 控件的操作名
     * @param params 操作的参数
     * @return 操作完成值
     */
    public String OnControlOperation(long windowHandle, String markId,
                                     String action, String params) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        // The manager's string goes back to whoever called this method as the result of the
        // operation.
        return componentMgr.onControlOperation(windowHandle, markId, action, params);
    }
    
    /**
     * 当视图被生成的时候回调
     * @param tabhWnd 视图标签
     */
    public Object OnCreateView(long tabhWnd) {
        
        Logger.error(CoreTag, "H5Core#onCreate()");
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        // The manager's object for the new tab handle is returned as is; a null from the manager
        // is handed back unchanged.
        return componentMgr.onCreateView(tabhWnd);
    }
    
    /**
     * 当视图被销毁的时候回调
     * @param tabhWnd 视图标签
     */
    public void OnDestroyView(long tabhWnd) {
        
        Logger.error(CoreTag, "H5Core#onDestroyView()");
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onDestroyView(tabhWnd);
    }
    
    /**
     * 当视图被激活的时候回调
     * @param tabhWnd 视图标签
     */
    public void OnActiveView(long tabhWnd) {
        
        Logger.error(CoreTag, "H5Core#onActiveView()");
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onActiveView(tabhWnd);
    }
    
    /**
     * 当视图被隐藏的时候回调
     * @param tabhWnd 视图标签
     */
    public void OnHideView(long tabhWnd) {
        
        Logger.error(CoreTag, "H5Core#onHideView()");
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.onHideView(tabhWnd);
    }
    
    /**
     * 开启对话框
     * @param strTemplateName 对话框模板文件
     */
    public void OnOpenDialog(String strTemplateName, int width, int height, int autoRelease) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        // Width, height and autoRelease are passed on as given, with no range checks here.
        componentMgr.ShowDialog(strTemplateName, width, height, autoRelease);
        
        Logger.debug(CoreTag, "OnOpenDialog invoked:");
    }
    
    /**
     * 关闭对话框
     */
    public void OnCloseDialog() {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        componentMgr.CloseDialog();
        
        Logger.debug(CoreTag, "OnOpenDialog invoked:");
    }
    
    /**
     * 窗口出场
     */
    public void OnPopWindowIn(long windowHandle, String windowName,
                              String url, int x, int y, int cx, int cy,
                              int animation) {
        
        Logger.error(CoreTag, "H5Core#onHideView()");
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        // Position, size and animation values go straight to popupWindow, and the debug line
        // afterwards records them in the same order.
        componentMgr.popupWindow(windowHandle, windowName, url, x, y, cx, cy,
                animation);
        
        Logger.debug(CoreTag, "popWindowIn invoked:" + windowHandle + "," + windowName + "," + url
                + ", " + x + "," + y + "," + cx + "," + cy + "," + animation);
    }
    
    /**
     * 退出窗口
     */
    public void OnPopWindowOut(long windowhWnd, String windowName, String url, int x, int y,
                               int cx, int cy) {
        
        if (componentMgr == null) {
            
            Log.e(CoreTag, "the componentMgr is null");
            throw new NullPointerException();
        }
        // Only closeWindow() is called; the handle, name, address and geometry are used just for
        // the debug log.
        componentMgr.closeWindow();
        
        Logger.debug(CoreTag, "popWindowOut invoked:" + windowhWnd + "," + windowName + "," + url + ","
                + x + "," + y + "," + cx + "," + cy);
    }
    
    // -------------------------------------------------------------------
    // 信息获取方法体
    /**
     * 通过引擎创建一个窗口
     * @param windowname 窗口名称
     * @return 窗口本地引用
     */
    public HtmlView WindowCreate(String windowname) {
        
        // The handle is boxed to a Long for the lookup. If nothing is stored under it in vector,
        // mainview is null and prepare() throws NullPointerException.
        long tabhwnd = JNI_WindowCreate(windowname);
        HtmlView mainview = (HtmlView) vector.getKeyValue(tabhwnd);
        // Each new view is prepared here, before the caller receives it.
        mainview.prepare();
        
        return mainview;
    }
    
    /**
     * 关闭窗口
     * @param windowname 需要关闭的窗口
     */
    public void WindowClose(String windowname){
        
        // No entry is removed from vector here; removing one is left to unsetKeyValue.
        JNI_WindowDestroy(windowname);
    }
    
        
    /**
     * 创建一个网页窗口, 窗口的网址由自增序号和窗口名称生成
     * @param windowName 窗口的名称
     * @param parent 父页面, 可为null
     * @return 网页窗口和它的网址
     */
    public Object[] WindowCreateEx(String windowName, Object parent) {
        
        String url = null;
        
        // The counter is read and bumped under the instance lock, so two threads never get the
        // same prefix. For example, windowid 3 with name "home" gives "3home", and the counter
        // becomes 4.
        synchronized (this) {
            
            url = windowid + windowName;
            windowid++;
        }
        
        return WindowCreateEx(windowName, url, parent);
    }
    
    public Object[] WindowCreateEx(String windowName, String url, Object parent) {
        
        // The parent is stored before the native call, so it is already in the map while
        // JNI_WindowCreateEx runs. A null parent leaves any earlier entry for that address in
        // place.
        if (parent != null) {
            
            mHtmlFatherMap.put(url, parent);
        }
        
        long tabhwnd = JNI_WindowCreateEx(windowName, url);
        HtmlView mainview = (HtmlView) vector.getKeyValue(tabhwnd);
        mainview.prepare();
        // Index 0 is the prepared HtmlView and index 1 is the address string used for it.
        return new Object[] {
                mainview, url
        };
    }
    
    /**
     * Returns the live table, so callers' changes affect the lookups in WindowCreate and
     * WindowCreateEx.
     */
    public H5HtmlVector getH5Vector() {
        
        return vector;
    }
    
    public Map getHtmlFatherMap() {
        
        return mHtmlFatherMap;
    }
    
    // 组建注册
    public void setComponentManagerListener(H5CoreListener.IH5ComponentManager componentMgr) {
        
        // Replaces any earlier manager; passing null makes every later On… callback throw.
        this.componentMgr = componentMgr;
    }
    
    // 查找父节点
    public Object seekParent(long tabhwnd) {
        
        // Goes from the window's active mark to that mark's owner and returns the owner's view
        // object.
        long activeMark = JNI_GetActiveMark(tabhwnd);
        long markOwner = JNI_GetMarkOwner(tabhwnd, activeMark);
        Object markView = JNI_GetMarkView(tabhwnd, markOwner);
        return markView;
    }
    
    // 查找跟节点
    public Object seekRoot(long tabhwnd) {
        
        return null;
    }
    
    // 根据ID查找节点
    public Object seekMark(long tabhwnd,String markId) {
        
        // Resolves the id to a mark, then returns the view object the engine holds for that mark.
        long mark = JNI_GetMarkById(tabhwnd, markId);
        Object markView = JNI_GetMarkView(tabhwnd, mark);
        return markView;
    }

    /**
     * Splits a call such as ui.getString('test') into the name ui.getString and the parameter text
     * (test), then calls the engine through the singleton. A signature without parentheses, such
     * as ui.reload, is sent whole with empty parameters.
     */
    public String CallScriptMethod(String strMethodSgin) {
        String strRtn = null;

        // Null input returns null without calling the engine.
        if (strMethodSgin == null) {
            
            return null;
        }

        String strMthodName = MethodSignatureFormat.getMethodName(strMethodSgin);
        String strParameter = MethodSignatureFormat.getMethodParameter(strMethodSgin);
        
        // If StringUtils.isNotEmpty rejects the name, the engine is not called and an empty string
        // is returned.
        if (StringUtils.isNotEmpty(strMthodName)) {
            
            strRtn = H5Core.getInstance().JNI_CallScriptMethod(strMthodName, strParameter);
        } else {
            
            strRtn = "";
        }
        
        return strRtn;
    }

    /**
     * Works like the one-argument form, but each element of strArgs is wrapped in parentheses and
     * placed before the signature's own arguments: f('a') with {x} sends (x)(a).
     */
    public String CallScriptMethod(String strMethodSgin, String strArgs[]) {
        String strRtn = null;

        if (strMethodSgin == null) {
            
            return null;
        }

        String strMthodName = MethodSignatureFormat.getMethodName(strMethodSgin);
        String strParameter = MethodSignatureFormat.getMethodParameterList(strMethodSgin, strArgs);
        
        if (StringUtils.isNotEmpty(strMthodName)) {
            
            strRtn = H5Core.getInstance().JNI_CallScriptMethod(strMthodName, strParameter);
        } else {
            
            strRtn = "";
        }
        
        return strRtn;
    }

    /**
     * HTML表存器
     *
     */
    public class H5HtmlVector {
        
        /**
         * 表
         */
        private final Map mapHtml;
        
        /**
         * 构造函数
         */
        public H5HtmlVector() {
            
            // Maps a native window handle, boxed as Long, to its view object.
            mapHtml = new HashMap<Long, Object>();
        }
        
        public boolean containsKey(Object aKey) {
            
            // aKey must be a Long to match the stored keys; an Integer of the same value is not
            // found.
            return mapHtml.containsKey(aKey);
        }

        /**
         * 调试 H5HtmlVector
         */
        protected final void debugH5HtmlVector() {
            
            Logger.verbose(H5HtmlVector.class, "the current html total: " + mapHtml.size());
            Logger.info(H5HtmlVector.class, "the current html container: \n" + mapHtml.toString());
        }
        
        /**
         * 通过ID 获取 当前值
         * @param aKey 键
         * @return 网页控制器
         */
        public Object getKeyValue(Long aKey) {
            
            // Returns null for a handle that was never stored or has been removed.
            return mapHtml.get(aKey);
        }
        
        /**
         * 存入 HTML控制值
         */
        public synchronized void setKeyValue(Long aKey, Object aValue) {
            
            // A view already stored under any key is not added again, so one view never sits under
            // two handles; a new view for an existing key replaces the old one.
            if (!mapHtml.containsValue(aValue)) {
                
                mapHtml.put(aKey, aValue);
            } else {
                
                Logger.info(H5Activity.class, "the current map html already.");
            }
            
            // Size and contents are logged after every call, whether or not an entry was added.
            debugH5HtmlVector();
        }
        
        /**
         * 删除当前SET值
         * @param aKey 键
         * @return 返回操作值
         */
        public synchronized Object unsetKeyValue(Long aKey) {
            
            // Returns the removed view, or null if the handle was not stored.
            return mapHtml.remove(aKey);
        }
    }
}
