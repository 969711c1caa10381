/*
 * Makes the file a video download is written to: videoId plus the extension, under
 * myapp_android/download on external storage.
 */
package com.talneren.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class MediaUtil {

	/**
	 * A new, empty file for the video in the app's download folder on external storage, or null
	 * when it can't be made.
	 */
	public static File createFile(String videoId, String extension) {
		File dir = new File(Environment.getExternalStorageDirectory(), "myapp_android/download");
		File file = new File(dir, videoId + extension);
		try {
			dir.mkdirs();
			// Any earlier file of that name is deleted first, so createNewFile succeeds and the
			// download starts from an empty file.
			file.delete();
			return file.createNewFile() ? file : null;
		} catch (IOException e) {
			return null;
		}
	}
}
