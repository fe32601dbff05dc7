/*
 * Integer IDs for four animation resources; the values run consecutively from 0x7f040000 to
 * 0x7f040003.
 */
package com.melrebex.mishi;

public final class R$anim {
		public static final int activity_close_in_anim = 0x7f040000;
		public static final int activity_close_out_anim = 0x7f040001;
		public static final int activity_open_in_anim = 0x7f040002;
		public static final int activity_open_out_anim = 0x7f040003;
	}
