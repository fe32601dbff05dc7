/*
 * Holds a single integer ID that names one dimension resource.
 */
package com.melrebex.mishi;

public final class R$dimen {
		public static final int psd_size = 0x7f060000;
	}
