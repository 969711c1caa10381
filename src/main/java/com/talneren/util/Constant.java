/*
 * Static helpers: a preference lookup, the device model and brand from Build, a blocking form post
 * of a use record to Address.USE_RECORD, and date formatting in the yyyy-MM-dd HH:mm:ss pattern
 * that getQianDayTime parses back.
 */
package com.talneren.util;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Constant {

	/**
	 * Reads an int from the named preference file and answers defValue when the key is absent.
	 */
	public static int getSharedPreferencesUserId(Context context, String file, int mode,
			String key, int defValue) {
		return context.getSharedPreferences(file, mode).getInt(key, defValue);
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	/**
	 * Posts a use report (kind 2: the app is being left) to the server and returns once it is sent
	 * or has failed, so that an exit right after it does not cut it off. The post runs on its own
	 * thread, as the main thread may not touch the network.
	 */
	public static void upData(Context context, final int userId, final String type,
			final String brand, final int kind, final String size) {
		Thread thread = new Thread() {
			public void run() {
				try {
					// Every text value is URL-encoded in UTF-8, so spaces or ampersands in a model
					// or brand name can't split the form fields; userId and kind are ints and need
					// no encoding.
					String body = "userId=" + userId + "&type=" + URLEncoder.encode(type, "UTF-8")
							+ "&brand=" + URLEncoder.encode(brand, "UTF-8") + "&kind=" + kind
							+ "&size=" + URLEncoder.encode(size, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(Address.USE_RECORD)
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// Reading the response code waits for the server's answer. An IOException from
					// a failed connect or a timeout is only printed, so the caller never sees a
					// failure.
					conn.getResponseCode();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		try {
			// The wait is at most 10 s, which covers the 5 s connect timeout plus the 5 s read
			// timeout. If the wait runs out, the caller returns while the post goes on in the
			// background.
			thread.join(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The day before the given "yyyy-MM-dd HH:mm:ss" time, as "yyyy-MM-dd". */
	public static String getQianDayTime(String time) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
			// For example, 2020-03-01 08:00:00 gives 2020-02-29, because the calendar rolls back
			// across month ends. A string that does not parse comes back unchanged.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		} catch (ParseException e) {
			return time;
		}
	}
}
