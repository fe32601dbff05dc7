/*
 * Callback that receives a named Uri result.
 */
package com.dornenia.activity;

import android.net.Uri;

public abstract interface UriCallback
{
  public abstract void onUriResult(String name, Uri uri);
}
