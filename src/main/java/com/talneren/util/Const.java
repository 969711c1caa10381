/*
 * Holds process-wide static state for downloads: the CREATE TABLE statements for the download
 * records and the title list, a map from video id to its Downloader, and the one binder of the
 * download service. Code that creates a Downloader or binds the service stores it here, and the
 * download screens look it up by video id.
 */
package com.talneren.util;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.service.DownloadServices;

import java.util.HashMap;
import java.util.Map;

/**
 * Table schemas of the download records, and the downloaders and service binder shared between
 * the download screen, the download service and the download lists.
 */
public class Const {
	public static final String sql = "create table downloadinfo(_id integer primary key autoincrement,"
			+ "courseId integer,ccuid varchar(100),path varchar(200),videoId varchar(100),"
			+ "jiedianId integer,title varchar(100),progress integer,courseLogo varchar(200),"
			+ "progressText varchar(50),status integer,createTime varchar(20),definition integer)";
	public static final String titlesql = "create table titleinfo(_id integer primary key autoincrement,"
			+ "titlename varchar(100))";

	/**
	 * Keyed by video id. set replaces any earlier downloader for the same id, and get answers null
	 * for an id that was never set.
	 */
	private static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	private static DownloadServices.DownloadBinder binder;

	public static void set(String videoId, Downloader downloader) {
		downloaders.put(videoId, downloader);
	}

	public static Downloader get(String videoId) {
		return downloaders.get(videoId);
	}

	public static DownloadServices.DownloadBinder getBinder() {
		return binder;
	}

	public static void setBinder(DownloadServices.DownloadBinder binder) {
		Const.binder = binder;
	}
}
