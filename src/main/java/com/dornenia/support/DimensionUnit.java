package com.dornenia.support;

/**
 * 尺寸单位
 */
public enum DimensionUnit {
	/** 像素, 以及 -1/-2 的 MATCH_PARENT/WRAP_CONTENT */
	UT_PIXEL,
	/** 父视图的百分比 */
	UT_PERCENT
}
