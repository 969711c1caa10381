/*
 * Fetches and decodes images on a new thread for each cache miss, caches the bitmaps that decode,
 * and reports every result to the callback on the handler's thread.
 */
package com.talneren.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.talneren.cache.ImageLruCache;
import com.talneren.util.Address;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images of the server's paths (below Address.IMAGE_NET) off the main thread and keeps them
 * in ImageLruCache.
 */
public class AsyncImageLoader {
	private Callback callback;
	/**
	 * The Handler binds to the looper of the thread that builds the loader, so callbacks run on
	 * the main thread only when the loader is constructed there.
	 */
	private Handler handler = new Handler();

	public interface Callback {
		void imageLoaded(String path, Bitmap bm);
	}

	public AsyncImageLoader(Context context, Callback callback) {
		this.callback = callback;
	}

	/**
	 * The cached bitmap, or null while it is loaded; the callback then gets it, or null when it
	 * could not be read, on the main thread.
	 */
	public Bitmap loadImage(final String path) {
		// A cache hit returns at once and never calls the callback.
		Bitmap bitmap = ImageLruCache.getInstance().getLruCache(path);
		if (bitmap != null) {
			return bitmap;
		}
		// Each miss starts its own thread, so two requests for one path before either ends fetch
		// it twice.
		new Thread() {
			public void run() {
				Bitmap loaded = null;
				try {
					InputStream in = new URL(Address.IMAGE_NET + path).openStream();
					// decodeStream gives null for data it cannot decode; that null is passed on
					// uncached, like a failed read.
					loaded = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap result = loaded;
				handler.post(new Runnable() {
					public void run() {
						if (result != null) {
							// The cache is written on the handler's thread, before the callback
							// runs.
							ImageLruCache.getInstance().putLruCache(path, result);
						}
						callback.imageLoaded(path, result);
					}
				});
			}
		}.start();
		return null;
	}
}
