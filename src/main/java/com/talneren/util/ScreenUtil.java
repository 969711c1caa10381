/*
 * Each getInstance call builds a new wrapper around the display metrics of the given context's
 * resources and answers their width in pixels.
 */
package com.talneren.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
	private DisplayMetrics metrics;

	private ScreenUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenUtil getInstance(Context context) {
		return new ScreenUtil(context);
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}
}
