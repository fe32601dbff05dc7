package com.melrebex.mishi;

public final class R {
}
