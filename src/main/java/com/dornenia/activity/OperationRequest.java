/*
 * Carries one control operation from a background thread to the main thread. The posting thread
 * fills in the target, params and lock. dispatchMessage then sets done, runs the action and, for
 * waiting requests, notifies and stores the result.
 */
package com.dornenia.activity;

import java.io.Serializable;

class OperationRequest
  implements Serializable
{
  /**
   * Shared monitor; both threads synchronize on it so done and result are seen consistently.
   */
  private Object lock;
  /**
   * Stays empty unless a waiting request is run, so asynchronous callers read an empty string.
   */
  private Object result = "";
  private boolean done = false;
  /**
   * Defaults to true; only an asyncall parameter sets it to false.
   */
  private boolean shouldWait = true;
  private long windowPointer;
  private String markId;
  private String actionName;
  private String paramList;
  
  public OperationRequest() {}
  
  public void setWindowPointer(long windowPointer)
  {
    this.windowPointer = windowPointer;
  }
  
  public void setLock(Object lock)
  {
    this.lock = lock;
  }
  
  public void setMarkId(String markId)
  {
    this.markId = markId;
  }
  
  public void setShouldWait(boolean shouldWait)
  {
    this.shouldWait = shouldWait;
  }
  
  public boolean isShouldWait()
  {
    return this.shouldWait;
  }
  
  public Object getLock()
  {
    return this.lock;
  }
  
  public void setResult(Object result)
  {
    this.result = result;
  }
  
  public void setActionName(String actionName)
  {
    this.actionName = actionName;
  }
  
  public void setDone(boolean done)
  {
    this.done = done;
  }
  
  public Object getResult()
  {
    return this.result;
  }
  
  public void setParamList(String paramList)
  {
    this.paramList = paramList;
  }
  
  public long getWindowPointer()
  {
    return this.windowPointer;
  }
  
  public boolean isDone()
  {
    return this.done;
  }
  
  public String getMarkId()
  {
    return this.markId;
  }
  
  public String getActionName()
  {
    return this.actionName;
  }
  
  public String getParamList()
  {
    return this.paramList;
  }
}
