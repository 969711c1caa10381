/*
 * A process-wide map from a key to a soft reference of a bitmap. A later put with the same key
 * replaces the earlier reference.
 */
package com.talneren.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmaps evicted from ImageLruCache, held softly so that the collector may take them.
 */
public class ImageSoftReference {
	/**
	 * ConcurrentHashMap lets threads put and get without locking, but it throws
	 * NullPointerException on a null key or value.
	 */
	private static Map<Object, SoftReference<Bitmap>> references = new ConcurrentHashMap<Object, SoftReference<Bitmap>>();

	public static void putSoftReference(Object key, Bitmap bitmap) {
		references.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public static SoftReference<Bitmap> getSoftReference(Object key) {
		return references.get(key);
	}
}
