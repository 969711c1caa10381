/*
 * Keeps decoded bitmaps in a process-wide LruCache bounded by their total byte size, with evicted
 * bitmaps handed to ImageSoftReference as a second tier. getLruCache checks the LRU first, falls
 * back to that soft tier, and returns null when neither holds the key.
 */
package com.talneren.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

public class ImageLruCache {
	private LruCache<Object, Bitmap> mLru;
	private static ImageLruCache mCache;
	/**
	 * A byte budget because sizeOf reports each bitmap's row bytes times height; 6291456 is 6 ×
	 * 1024 × 1024.
	 */
	private int MAXSIZE=6291456;
	private ImageLruCache() {
		mLru = new LruCache<Object, Bitmap>(MAXSIZE) {

			@Override
			protected int sizeOf(Object key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, Object key,
					Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				// Replaced entries are not moved; evictions, including every entry dropped by
				// clearLru's evictAll, go to the soft tier.
				if (evicted) {

					ImageSoftReference.putSoftReference(key, oldValue);
				}
			}

		};
	}

	public static ImageLruCache getInstance() {
		if (mCache == null) {
			mCache = new ImageLruCache();
		}
		return mCache;
	}

	public void putLruCache(Object key, Bitmap value) {
		mLru.put(key, value);
	}

	public Bitmap getLruCache(Object key) {
		Bitmap bitmap = mLru.get(key);
		if (bitmap == null) {
			SoftReference<Bitmap> reference = ImageSoftReference
					.getSoftReference(key);
			if (reference != null) {
				bitmap = reference.get();
			}
		}
		return bitmap;
	}

	public void clearLru() {
		mLru.evictAll();
	}
}
