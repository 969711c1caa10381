package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Stand-in for the video service SDK's downloader. It asks the video service stand-in of stubs/
 * (base URL: the system property app.server, by default this machine) for
 * video/{videoId}/definitions.json, a JSON object of definition key to name, and downloads
 * video/{videoId}/{definition} into the file, resuming from the bytes the file already holds.
 */
public class Downloader {
	public static final int PAUSE = 300;
	public static final int FINISH = 400;

	private final File file;
	private final String videoId;
	private int definition = -1;
	private OnProcessDefinitionListener definitionListener;
	private DownloadListener downloadListener;
	private volatile boolean paused;

	/**
	 * In this stub userId and apiKey are ignored, unlike the SDK's downloader, which sends them to
	 * the video service to authorize the download.
	 */
	public Downloader(File file, String videoId, String userId, String apiKey) {
		this.file = file;
		this.videoId = videoId;
	}

	public Downloader(String videoId, String userId, String apiKey) {
		this(null, videoId, userId, apiKey);
	}

	public void setDownloadDefinition(int definition) {
		this.definition = definition;
	}

	public void setOnProcessDefinitionListener(OnProcessDefinitionListener listener) {
		definitionListener = listener;
	}

	public void setDownloadListener(DownloadListener listener) {
		downloadListener = listener;
	}

	/** Asks for the definitions off the calling thread; the listener gets the map or the failure. */
	public void getDefinitionMap() {
		new Thread() {
			public void run() {
				try {
					definitionListener.onProcessDefinition(definitions());
				} catch (Exception e) {
					definitionListener.onProcessException(new DreamwinException(e.toString()));
				}
			}
		}.start();
	}

	/** Downloads (or resumes) off the calling thread until it finishes, fails or is paused. */
	public void start() {
		paused = false;
		new Thread() {
			public void run() {
				int status = PAUSE;
				try {
					status = download();
				} catch (Exception e) {
					e.printStackTrace();
				}
				downloadListener.handleStatus(videoId, status);
			}
		}.start();
	}

	public void pause() {
		paused = true;
	}

	private int download() throws Exception {
		if (definition == -1) {
			// No definition picked: the lowest the video service offers.
			definition = new TreeMap<Integer, String>(definitions()).firstKey();
		}
		long have = file.length();
		if (paused) {
			return PAUSE;
		}
		HttpURLConnection conn = open(videoId + "/" + definition);
		conn.setRequestProperty("Range", "bytes=" + have + "-");
		int code = conn.getResponseCode();
		if (code == 416) {
			downloadListener.handleProcess(have, have, videoId);
			return FINISH;
		}
		if (code != 206) {
			have = 0;
		}
		long total = have + conn.getContentLength();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file, have > 0);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while (!paused && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				have += n;
				downloadListener.handleProcess(have, total, videoId);
			}
		} finally {
			out.close();
			in.close();
		}
		return have == total ? FINISH : PAUSE;
	}

	private HashMap<Integer, String> definitions() throws Exception {
		HttpURLConnection conn = open(videoId + "/definitions.json");
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		JSONObject json = new JSONObject(bytes.toString("UTF-8"));
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(Integer.valueOf(key), json.getString(key));
		}
		return map;
	}

	private static HttpURLConnection open(String path) throws IOException {
		String base = System.getProperty("app.server", "http://127.0.0.1:8080");
		HttpURLConnection conn = (HttpURLConnection) new URL(base + "/video/" + path).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}
}
