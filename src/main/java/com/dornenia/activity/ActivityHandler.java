/*
 * Handler that forwards every received message to the owning H5Activity's dispatchMessage.
 */
package com.dornenia.activity;

import android.os.Handler;
import android.os.Message;

class ActivityHandler
  extends Handler
{
  final H5Activity activity;
  
  ActivityHandler(H5Activity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message message)
  {
    this.activity.dispatchMessage(message);
  }
}
