// Stands in for xUtils 2's ResponseInfo, what a finished download hands to the callback.
package com.lidroid.xutils.http;

public class ResponseInfo {
}
