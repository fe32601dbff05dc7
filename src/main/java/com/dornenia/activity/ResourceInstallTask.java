/*
 * Runs the application's resource installation on a background thread, then passes a completion
 * message to the main activity on the UI thread.
 */
package com.dornenia.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.dornenia.app.H5Application;

public class ResourceInstallTask
  extends AsyncTask
{
  final MainActivity activity;
  
  protected ResourceInstallTask(MainActivity activity)
  {
    this.activity = activity;
  }
  
  protected String installResources(Object... params)
  {
    // params[0] must be a Context, though only its type is checked before installing.
    if ((params[0] == null) || (!(params[0] instanceof Context))) {
      throw new IllegalArgumentException("the current context object is null, maybe is fatal.");
    }
    H5Application.getInstance().installResources();
    return "资源安装完成";
  }
  
  protected void onInstallFinished(String message)
  {
    super.onPostExecute(message);
    this.activity.sendScriptMessage(message);
  }
  
  protected Object doInBackground(Object... params)
  {
    return installResources(params);
  }
  
  protected void onPostExecute(Object result)
  {
    onInstallFinished((String)result);
  }
}
