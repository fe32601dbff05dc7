/*
 * Callbacks that H5JsBridge uses to hand page requests to native code.
 */
package com.dornenia.widgets.sub;

import org.json.JSONObject;

public interface H5JsInterface {

    public void nativeDo(JSONObject data);

    public String cookieOption(JSONObject data);

    public void canAppGoBack(boolean can);
}
