// Stands in for xUtils 2's ResponseInfo (ProGuard name com.b.a.d.h), what a finished download hands to the callback.
package com.b.a.d;

public class h {
}
