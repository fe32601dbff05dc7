/*
 * Distinguishes installing a new APK from unpacking a full or incremental resource package.
 */
package com.dornenia.widgets;

public enum UpdateType {
	APK, RES_ALL, RES_INC
}
