/*
 * Image formats that ImageWidget chooses from a source path's file extension.
 */
package com.dornenia.widgets;

enum ImageType {
	IT_PNG, IT_JPG, IT_GIF, IT_UNKNOW
}
