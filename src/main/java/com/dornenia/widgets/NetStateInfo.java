package com.dornenia.widgets;

/**
 * 网络状态: 0 wifi, 1 移动网络, 2 无网络, 3 wifi 但连不上外网
 */
class NetStateInfo {
	int state;
}
