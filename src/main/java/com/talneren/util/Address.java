/*
 * Builds every server URL once, when the class loads, from the app.server system property. The
 * fields are static finals, so the property must be set before anything first touches this class;
 * otherwise the default host stays for the whole process.
 */
package com.talneren.util;

/**
 * Addresses on the app's server. The base is the system property app.server, by default this
 * machine; images and logos are paths below IMAGE_NET.
 */
public class Address {
	public static final String HOST = System.getProperty("app.server", "http://127.0.0.1:8080");
	public static final String IMAGE_NET = HOST + "/";
	/** Answers "versionName,url" of the newest release. */
	public static final String UPDATA_URL = HOST + "/app/update.txt";
	public static final String COURSEDOWNLOAD = HOST + "/app/courseDownload";
	public static final String USE_RECORD = HOST + "/app/useRecord";
	public static final String INDEX_COURSE = HOST + "/app/index.json";
	public static final String ALL_COURSE = HOST + "/app/courses.json";
	public static final String ZIXUN = HOST + "/app/news.json";
}
