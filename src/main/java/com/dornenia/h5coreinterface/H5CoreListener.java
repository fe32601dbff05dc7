package com.dornenia.h5coreinterface;

/**
 * H5Core所进行的行为回调
 * 
 * 用来监听H5Core所进行的行为。譬如新建一个窗体、销毁一个窗体等等
 */
public class H5CoreListener {
}
