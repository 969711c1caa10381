/*
 * Sets up the shared ImageLoader once per process with its default configuration, before any
 * activity or service is created, and keeps the DRM server port that is set on it.
 */
package com.talneren.apliction;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class DemoApplication extends Application {
	/** Port of the local DRM server that players read protected videos through. */
	private int drmServerPort;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void setDrmServerPort(int drmServerPort) {
		this.drmServerPort = drmServerPort;
	}
}
