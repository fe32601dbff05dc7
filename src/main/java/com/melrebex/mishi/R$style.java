/*
 * Assigns integer IDs to eight style resources, numbered 0x7f080000 to 0x7f080007 in declaration
 * order rather than alphabetical order.
 */
package com.melrebex.mishi;

public final class R$style {
		/**
		 * Each style constant is a compile-time final.
		 */
		public static final int AppBaseTheme = 0x7f080000;
		public static final int ActDialog = 0x7f080001;
		public static final int AppTheme = 0x7f080002;
		public static final int AppLightFullScreen = 0x7f080003;
		public static final int ActivityTheme = 0x7f080004;
		public static final int anim_activity = 0x7f080005;
		public static final int H5TipDialog = 0x7f080006;
		public static final int progressBarHorizontal_color = 0x7f080007;
	}
