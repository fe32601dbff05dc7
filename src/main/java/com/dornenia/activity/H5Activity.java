/*
 * Hosts the native H5 core's views inside an Android activity. The core calls the component
 * manager methods to create, destroy, show and hide views keyed by native window pointer, and the
 * activity keeps those HtmlView objects in the core's shared vector. The first html view after
 * onCreate or resetWindow becomes the root and fills the content frame; later ones attach to a
 * parent view the core names. Alerts and logs are always posted to the handler, and control
 * operations from other threads are too, where the caller blocks on a per-request lock until
 * dispatchMessage has run the action.
 */
package com.dornenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dornenia.R;
import com.dornenia.h5coreinterface.H5CoreListener;
import com.dornenia.h5coreinterface.WidgetCallback;
import com.dornenia.html.HtmlView;
import com.dornenia.support.Logger;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;
import com.dornenia.widgets.PopupWidget;
import com.dornenia.widgets.Size;

import jni.libh5core.H5Core;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Activity
  extends FragmentActivity
  implements H5CoreListener.IH5ComponentManager
{
  /**
   * Display size in pixels, set in onCreate; the height already has the status bar height
   * subtracted.
   */
  protected int screenWidth = 0;
  protected int screenHeight = 0;
  FrameLayout contentFrame;
  /**
   * Core table from native window pointer to its HtmlView, filled for html marks in onCreateView
   * and cleared in onDestroyView.
   */
  private final H5Core.H5HtmlVector htmlVector = H5Core.getInstance().getH5Vector();
  /**
   * Pointer of the window shown in the content frame; 0 means none yet, so the next html view
   * becomes the root.
   */
  private long rootWindow = 0L;
  /**
   * Simple class name after the last dot, e.g. com.dornenia.activity.H5Activity gives H5Activity;
   * a subclass gets its own name.
   */
  protected String logTag = getClass().getName().substring(1 + getClass().getName().lastIndexOf("."));
  /**
   * Created while the activity is constructed, so it posts to that thread's looper; its messages
   * end up in dispatchMessage.
   */
  protected Handler handler = new ActivityHandler(this);
  
  /**
   * Decodes the params and runs the action on the HtmlView registered for the pointer, either
   * directly from onControlOperation or via dispatchMessage. With no view registered it logs an
   * error three times and returns "fail" instead.
   */
  private String runControlOperation(long windowPointer, String markId, String actionName, String paramList)
  {
    Logger.verbose(this.logTag, "H5Activity#onControlOperation()");
    String params = StringUtils.decode(paramList);
    logControlOperation(windowPointer, markId, actionName, params);
    HtmlView htmlView = (HtmlView)this.htmlVector.getKeyValue(windowPointer);
    if (!StringUtils.isNotNull(htmlView))
    {
      int i = 0;
      for (;;)
      {
        if (i >= 3) {
          return "fail";
        }
        Logger.error(this.logTag, "the current html layout is null, maybe is fatal.");
        ++i;
      }
    }
    return htmlView.handleOperation(markId, actionName, params);
  }
  
  /**
   * Looks up the platform's status_bar_height dimension by name in the android package and
   * converts it to pixels.
   */
  private int getStatusBarHeight()
  {
    Resources resources = getResources();
    int id = resources.getIdentifier("status_bar_height", "dimen", "android");
    return resources.getDimensionPixelSize(id);
  }
  
  public void CloseDialog()
  {
    // Does nothing when no dialog instance exists.
    if (DialogActivity.getInstance() != null) {
      DialogActivity.getInstance().closeDialog();
    }
  }
  
  public void ShowDialog(String html, int width, int height, int autoRelease)
  {
    // DialogActivity receives the html, autorelease, width and height extras.
    Intent intent = new Intent();
    intent.setClass(this, DialogActivity.class);
    intent.putExtra("html", html);
    intent.putExtra("autorelease", autoRelease);
    intent.putExtra("width", width);
    intent.putExtra("height", height);
    startActivity(intent);
  }
  
  protected void logControlOperation(long windowPointer, String markId, String actionName, String paramList)
  {
    Logger.debug(this.logTag, "\n");
    Logger.debug(this.logTag, "#onControlOperation -> the current is debug mode.");
    Logger.debug(this.logTag, "the current window pointer: " + windowPointer);
    Logger.debug(this.logTag, "the current mark id: " + markId);
    Logger.debug(this.logTag, "the current mark action name: " + actionName);
    Logger.debug(this.logTag, "the current mark param list: " + paramList);
    Logger.debug(this.logTag, "\n");
  }
  
  /**
   * Handles posted messages: 100 shows alerts from onAlert, 200 logs text from onLog, and the
   * widget action message runs a queued control operation. Cases that break rather than return
   * reach the tail, which hands the message to a WidgetCallback carried in obj.
   */
  public void dispatchMessage(Message message)
  {
    Logger.verbose(this.logTag, "H5Activity#handleMessage() ");
    switch (message.what)
    {
    case 100: 
      Toast.makeText(this, (String)message.obj, Toast.LENGTH_SHORT).show();
      return;
    case 200: 
      // arg1 carries the level from onLog: 0 is debug, 1 is info, anything else is warn.
      if (0 == message.arg1) {
        Logger.debug(H5Activity.class, (String)message.obj);
      } else if (1 == message.arg1) {
        Logger.info(H5Activity.class, (String)message.obj);
      } else {
        Logger.warn(H5Activity.class, (String)message.obj);
      }
      break;
    case WidgetCallback.HANDLE_ON_WIDGET_MESSAGE: 
      break;
    case H5Core.HANDLE_ON_WIDGET_ACTION_MESSAGE: 
    {
      OperationRequest request = (OperationRequest)message.obj;
      // The whole run holds the request's lock, and the waiting thread checks isDone under the
      // same lock. So it either sees done and skips waiting or is already waiting and gets the
      // notify; it can never read the result before it is set.
      synchronized (request.getLock())
      {
        // Marked done before running, so a caller that takes the lock afterwards does not wait for
        // a notify that has already passed.
        request.setDone(true);
        String result = runControlOperation(request.getWindowPointer(), request.getMarkId(), request.getActionName(), request.getParamList());
        if (request.isShouldWait())
        {
          // Calling notify before setResult works because the woken thread can only continue after
          // this synchronized block exits, when the result is stored.
          request.getLock().notify();
          Logger.debug(this.logTag, "the current on control operation(with sub thread ) result value is " + result + ".");
          request.setResult(result);
        }
        return;
      }
    }
    default: 
      return;
    }
    // Reached only from the cases that break; for code 200 obj is a String, so only messages
    // carrying a WidgetCallback are forwarded.
    if ((message.obj != null) && ((message.obj instanceof WidgetCallback))) {
      ((WidgetCallback)message.obj).handleMessage(message);
    }
  }
  
  public void resetWindow(String url)
  {
    // Clearing the root makes the next html view replace the content frame's children; the url is
    // not used.
    this.rootWindow = 0L;
  }
  
  public void closeWindow()
  {
    // Throws when no popup is current rather than silently doing nothing.
    if (PopupWidget.getCurrent() == null) {
      throw new NullPointerException("the current h5popup object is null, maybe is fatal.");
    }
    PopupWidget.getCurrent().destroyPopup();
  }
  
  public View getDecorView()
  {
    // peekDecorView returns null while the decor is not built yet, which makes the instanceof
    // check in onCreateView fail.
    return getWindow().peekDecorView();
  }
  
  public FrameLayout getContentFrame()
  {
    return this.contentFrame;
  }
  
  public int getScreenWidth()
  {
    return this.screenWidth;
  }
  
  public int getScreenHeight()
  {
    return this.screenHeight;
  }
  
  public Handler getHandler()
  {
    return this.handler;
  }
  
  /**
   * Looks up the view by pointer and forwards activation with a null argument.
   */
  public void onActiveView(long windowPointer)
  {
    HtmlView htmlView = (HtmlView)this.htmlVector.getKeyValue(windowPointer);
    htmlView.onActive(null);
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  public void onAlert(String text)
  {
    // Posted rather than shown directly, so the toast is made on the handler's thread whatever
    // thread the core calls from.
    this.handler.sendMessage(this.handler.obtainMessage(100, text));
  }
  
  @SuppressLint({"InlinedApi"})
  public void onChangeOrientation(int orientation)
  {
    // Maps the core's codes 0 to 6 onto ActivityInfo orientations; any other code leaves the
    // orientation unchanged.
    int requested;
    switch (orientation)
    {
    case 0: 
      requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      break;
    case 1: 
      requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
      break;
    case 2: 
      requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
      break;
    case 3: 
      requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      break;
    case 4: 
      requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
      break;
    case 5: 
      requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
      break;
    case 6: 
      requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
      break;
    default: 
      return;
    }
    setRequestedOrientation(requested);
  }
  
  /**
   * Returns the action's result. On the main thread it runs inline. Elsewhere it posts an
   * OperationRequest and waits on the request lock, unless paramList is a JSON object with an
   * asyncall key. Async calls return at once with the request's initial empty string, since
   * dispatchMessage stores a result only for waiting requests.
   */
  public String onControlOperation(long windowPointer, String markId, String actionName, String paramList)
  {
    boolean shouldWait = false;
    String result;
    // Thread id 1 is the main thread; other threads post the call to the handler
    // and block until it has run, unless the params ask for "asyncall".
    if (Thread.currentThread().getId() == 1L)
    {
      result = runControlOperation(windowPointer, markId, actionName, paramList);
    }
    else
    {
      Object lock = new Object();
      OperationRequest request = new OperationRequest();
      request.setLock(lock);
      request.setWindowPointer(windowPointer);
      request.setMarkId(markId);
      request.setActionName(actionName);
      request.setParamList(paramList);
      try
      {
        // Parses the raw, still encoded paramList; a string that is not a JSON object throws and
        // is treated as a waiting call.
        if (new JSONObject(paramList).has("asyncall")) {
          request.setShouldWait(false);
        } else {
          shouldWait = true;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        shouldWait = true;
      }
      if (this.handler == null) {
        throw new NullPointerException("the current handle is null, maybe is fatal.");
      }
      this.handler.sendMessage(this.handler.obtainMessage(H5Core.HANDLE_ON_WIDGET_ACTION_MESSAGE, request));
      if (shouldWait)
      {
        synchronized (lock)
        {
          // Skips waiting if the main thread already ran the request; otherwise wait releases the
          // lock so dispatchMessage can take it.
          if (!request.isDone())
          {
            try
            {
              // An interrupt ends the wait early, so the result read below may not yet hold the
              // action's result.
              lock.wait();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
      result = (String)request.getResult();
    }
    return result;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must be called before setContentView adds the content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.screenWidth = metrics.widthPixels;
    this.screenHeight = metrics.heightPixels;
    // Example: a 1920 pixel tall display with a 72 pixel status bar leaves 1848 pixels for the
    // frame.
    this.screenHeight -= getStatusBarHeight();
    setContentView(R.layout.activity);
    this.contentFrame = new FrameLayout(this);
    this.contentFrame.setLayoutParams(new FrameLayout.LayoutParams(this.screenWidth, this.screenHeight));
    ((ViewGroup)findViewById(R.id.scrollview)).addView(this.contentFrame);
    // Registers for core callbacks; onResume registers again so the resumed activity is the
    // receiver.
    H5Core.getInstance().setComponentManagerListener(this);
  }
  
  /**
   * Called by the core for the window's active mark. An html mark creates and registers a new
   * HtmlView and returns null. A body mark applies its attributes to the registered view and
   * returns that view. Any other mark returns whatever createMark builds.
   */
  public Object onCreateView(long windowPointer)
  {
    long mark = H5Core.getInstance().JNI_GetActiveMark(windowPointer);
    String markName = H5Core.getInstance().JNI_GetMarkName(windowPointer, mark);
    String markAttrib = H5Core.getInstance().JNI_GetMarkAttrib(windowPointer, mark);
    String markValue = StringUtils.decode(H5Core.getInstance().JNI_GetMarkValue(windowPointer, mark));
    Params params = new Params(markAttrib);
    Object result;
    if ("html".equalsIgnoreCase(markName))
    {
      HtmlView htmlView = new HtmlView(windowPointer, this);
      // First html window: the view takes the full screen width, replaces everything in the
      // content frame and becomes the root.
      if (0L == this.rootWindow)
      {
        if ((getDecorView() instanceof ViewGroup))
        {
          htmlView.getView().setLayoutParams(new FrameLayout.LayoutParams(this.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
          getContentFrame().removeAllViews();
          getContentFrame().addView(htmlView.getView());
          Logger.debug(H5Activity.class, "the current container add sub view is success what is " + htmlView.getView().getClass().getSimpleName());
        }
        this.rootWindow = windowPointer;
      }
      else
      {
        // A nested window attaches to the parent view the core stored under the window's name,
        // sized by computeSize. With no parent or no size, the view is still registered but not
        // attached.
        String windowName = H5Core.getInstance().JNI_GetWindowName(windowPointer);
        Object father = H5Core.getInstance().getHtmlFatherMap().get(windowName);
        if ((father != null) && ((father instanceof ViewGroup)))
        {
          Size size = htmlView.computeSize((View)father);
          if (size != null)
          {
            htmlView.getView().setLayoutParams(new FrameLayout.LayoutParams(size.width, size.height));
            ((ViewGroup)father).addView(htmlView.getView());
          }
        }
      }
      this.htmlVector.setKeyValue(windowPointer, htmlView);
      result = null;
    }
    else
    {
      // Non-html marks rely on the html mark having registered a view for this pointer first.
      HtmlView htmlView = (HtmlView)this.htmlVector.getKeyValue(windowPointer);
      result = htmlView;
      htmlView.setActivity(this);
      if ("body".equalsIgnoreCase(markName)) {
        htmlView.applyBody(params, markValue);
      } else {
        result = htmlView.createMark(mark, markName, markAttrib, markValue);
      }
    }
    return result;
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  /**
   * An html mark removes the whole view from the table; other marks are destroyed by name on the
   * registered view, if there is one.
   */
  public void onDestroyView(long windowPointer)
  {
    long mark = H5Core.getInstance().JNI_GetActiveMark(windowPointer);
    String markName = H5Core.getInstance().JNI_GetMarkName(windowPointer, mark);
    if ("html".equalsIgnoreCase(markName))
    {
      this.htmlVector.unsetKeyValue(windowPointer);
    }
    else
    {
      HtmlView htmlView = (HtmlView)this.htmlVector.getKeyValue(windowPointer);
      if (htmlView != null) {
        htmlView.destroyMark(markName);
      }
    }
  }
  
  public void onHideView(long windowPointer)
  {
    HtmlView htmlView = (HtmlView)this.htmlVector.getKeyValue(windowPointer);
    htmlView.onHide(null);
  }
  
  public void onLog(int level, String text)
  {
    // arg1 carries the level to dispatchMessage; arg2 is not read there.
    this.handler.sendMessage(this.handler.obtainMessage(200, level, -1, text));
  }
  
  public void onNavPop()
  {
    // Finishing this activity is the pop.
    finish();
  }
  
  public void onNavPush(String url)
  {
    // Empty urls are ignored; otherwise LinkActivity opens with the url under link_url.
    if (!StringUtils.isNotEmpty(url)) {
      return;
    }
    Intent intent = new Intent(this, LinkActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("link_url", url);
    intent.putExtras(bundle);
    startActivity(intent);
  }
  
  public void onOpen(String url)
  {
    resetWindow(url);
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  protected void onResume()
  {
    // onCreate in another instance replaces the listener, so registering again here makes the
    // resumed activity the receiver.
    H5Core.getInstance().setComponentManagerListener(this);
    super.onResume();
  }
  
  public void popWindowIn(long windowPointer, String name, String html, int x, int y, int width, int height, int animation)
  {
    // The constructor takes animation before width, height, x and y, unlike this method's
    // parameter order.
    new PopupWidget(windowPointer, name, html, animation, width, height, x, y);
  }
  
  public void popWindowOut(long windowPointer, String name, String html, int x, int y, int width, int height)
  {
    // Same popup, but without an animation argument.
    new PopupWidget(windowPointer, name, html, width, height, x, y);
  }
  
  public void popupWindow(long windowPointer, String name, String html, int x, int y, int width, int height, int animation)
  {
    // Passes the same arguments as popWindowIn.
    new PopupWidget(windowPointer, name, html, animation, width, height, x, y);
  }
}
