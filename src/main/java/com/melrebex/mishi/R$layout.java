/*
 * Maps each of twenty layout resource names to a distinct integer ID, numbered consecutively from
 * 0x7f030000 through 0x7f030013 in declaration order.
 */
package com.melrebex.mishi;

public final class R$layout {
		/**
		 * These are compile-time constant finals, so Java inlines their values into any class that
		 * reads them; changing a value here needs those classes recompiled too.
		 */
		public static final int activity = 0x7f030000;
		public static final int activity_audio = 0x7f030001;
		public static final int activity_keyboard = 0x7f030002;
		public static final int activity_scroll = 0x7f030003;
		public static final int activity_video = 0x7f030004;
		public static final int activity_videoview = 0x7f030005;
		public static final int dete_time_layout = 0x7f030006;
		public static final int dialog = 0x7f030007;
		public static final int layout_mediaplayer = 0x7f030008;
		public static final int layout_paypwd = 0x7f030009;
		public static final int layout_popup = 0x7f03000a;
		public static final int skyblue_editpage = 0x7f03000b;
		public static final int skyblue_editpage_at_layout = 0x7f03000c;
		public static final int skyblue_editpage_inc_image_layout = 0x7f03000d;
		public static final int skyblue_share_actionbar = 0x7f03000e;
		public static final int skyblue_share_platform_list = 0x7f03000f;
		public static final int skyblue_share_platform_list_item = 0x7f030010;
		public static final int view_custom_progress = 0x7f030011;
		/**
		 * The footer and header IDs, 0x7f030012 and 0x7f030013, close the sequence.
		 */
		public static final int xlistview_footer = 0x7f030012;
		public static final int xlistview_header = 0x7f030013;
	}
