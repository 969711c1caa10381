/*
 * Shows short toasts and hands out one shared set of image loader options, built once, so every
 * image that uses them is cached in memory and on disk.
 */
package com.talneren.util;

import android.content.Context;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talneren.myapp_android.R;

public class ShowUtils {

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** youcaimoren stands in while an image loads and when it has none or fails. */
	private static final DisplayImageOptions DISPLAY = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.youcaimoren).showImageForEmptyUri(R.drawable.youcaimoren)
			.showImageOnFail(R.drawable.youcaimoren).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions getDisPlay() {
		return DISPLAY;
	}
}
