package com.bokecc.sdk.mobile.download;

/**
 * Stand-in for the video service SDK's download listener, called on the downloader's own thread:
 * the bytes held so far of the total, and the status a download ends in (Downloader.PAUSE or
 * Downloader.FINISH).
 */
public interface DownloadListener {
	void handleProcess(long current, long total, String videoId);

	void handleStatus(String videoId, int status);
}
