/*
 * Keeps downloaded-video records in a static in-memory cache backed by two SQLite tables,
 * downloadinfo and titleinfo, through SyqDao. init must run first: it creates the map, the string
 * list and the DAO, then reloadData fills them from the tables. The map holds DownloadInfo keyed
 * by videoId, and the list keeps the order of those keys. New entries from addDownloadInfo reach
 * the database only when saveData runs, while removeDownloadInfo and updateDownloadInfo write at
 * once. Only addDownloadInfo, removeDownloadInfo and updateDownloadInfo lock on the map object.
 */
package com.talneren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talneren.entivity.DownloadInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSet {
	/**
	 * Cache keyed by videoId. It is null until init runs, so every other method needs init to have
	 * run first.
	 */
	private static Map<String, DownloadInfo> downloadInfoMap = null;
	private static SyqDao dao = null;
	private static final String DOWNLOADINFO = "downloadinfo";
	private static final String TITLEINFO = "titleinfo";
	/**
	 * Ordered keys into downloadInfoMap. It is filled from titleinfo.titlename, but
	 * addDownloadInfo stores videoIds here, and getDownloadInfos looks each entry up as a map key.
	 */
	private static List<String> titlelist;

	public static void init(Context context) {
		// The helper is created and then discarded; SQLiteOpenHelper does not open or create the
		// file in its constructor.
		new DBOpenHelper(context);
		downloadInfoMap = new HashMap<String, DownloadInfo>();
		titlelist = new ArrayList<String>();
		dao = new SyqDao(context);
		// Loading comes last because reloadData writes into the map and list created just above.
		reloadData();
	}

	/**
	 * Puts every downloadinfo row into the map, where a row replaces any entry with the same
	 * videoId, and appends every titlename to the list. Nothing is cleared first, so a second call
	 * appends the titles again.
	 */
	public static void reloadData() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Cursor cursor = null;
		try {
			cursor = dao.selectValueQuery(DOWNLOADINFO,
					new String[] { "courseId", "ccuid", "path", "videoId",
							"jiedianId", "title", "progress", "courseLogo",
							"progressText", "status", "createTime",
							"definition" }, null, null, null);

			while (cursor.moveToNext()) {
				// createTime must match yyyy-MM-dd HH:mm:ss, the pattern saveData writes. A parse
				// failure jumps to the catch, leaving the later rows and all titles unloaded.
				Date date = formatter.parse(cursor.getString(cursor
						.getColumnIndex("createTime")));
				DownloadInfo info = new DownloadInfo(cursor.getInt(cursor
						.getColumnIndex("courseId")),
						cursor.getString(cursor.getColumnIndex("ccuid")),
						cursor.getString(cursor.getColumnIndex("path")),
						cursor.getString(cursor.getColumnIndex("videoId")),
						cursor.getInt(cursor.getColumnIndex("jiedianId")),
						cursor.getString(cursor.getColumnIndex("title")),
						cursor.getInt(cursor.getColumnIndex("progress")),
						cursor.getString(cursor.getColumnIndex("courseLogo")),
						cursor.getString(cursor.getColumnIndex("progressText")),
						cursor.getInt(cursor.getColumnIndex("status")), date,
						cursor.getInt(cursor.getColumnIndex("definition")));
				downloadInfoMap.put(info.getVideoId(), info);
			}
			// 获取标题
			cursor.close();
			cursor = dao.selectValueQuery(TITLEINFO,
					new String[] { "titlename" }, null, null, null);
			while (cursor.moveToNext()) {
				Log.i("inff", "reloadData--" + titlelist.size());
				String titlename = cursor.getString(cursor
						.getColumnIndex("titlename"));
				titlelist.add(titlename);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns the first row of the query as a DownloadInfo with a null create time. It returns
	 * null when no row comes back or anything throws, and it neither reads nor changes the cache.
	 */
	public static DownloadInfo getloadData(String title) {
		Cursor cursor = null;
		try {

			cursor = dao.selectValueQuery(DOWNLOADINFO,
					new String[] { "title" }, null, new String[] { title },
					null);
			if (!cursor.moveToNext()) {
				return null;
			}

			DownloadInfo info = new DownloadInfo(cursor.getInt(cursor
					.getColumnIndex("courseId")),
					cursor.getString(cursor.getColumnIndex("ccuid")),
					cursor.getString(cursor.getColumnIndex("path")),
					cursor.getString(cursor.getColumnIndex("videoId")),
					cursor.getInt(cursor.getColumnIndex("jiedianId")),
					cursor.getString(cursor.getColumnIndex("title")),
					cursor.getInt(cursor.getColumnIndex("progress")),
					cursor.getString(cursor.getColumnIndex("courseLogo")),
					cursor.getString(cursor.getColumnIndex("progressText")),
					cursor.getInt(cursor.getColumnIndex("status")), null,
					cursor.getInt(cursor.getColumnIndex("definition")));

			return info;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * All entries are saved inside one try block, so the first exception stops every save after
	 * it. Title rows are inserted only when exists does not find them.
	 */
	public static void saveData() {
		try {
			// 保存下载对象信息
			for (DownloadInfo info : downloadInfoMap.values()) {
				ContentValues values = new ContentValues();
				values.put("courseId", info.getCourseId());
				values.put("ccuid", info.getCcuid());
				values.put("videoId", info.getVideoId());
				values.put("jiedianId", info.getJiedianId());
				values.put("title", info.getTitle());
				values.put("progress", info.getProgress());
				values.put("courseLogo", info.getCourseLogo());
				values.put("progressText", info.getProgressText());
				values.put("status", info.getStatus());
				values.put("definition", info.getDefinition());
				values.put("path", info.getPath());
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Uses the same pattern reloadData parses, so saved times load back exact to the
				// second.
				values.put("createTime", formatter.format(info.getCreateTime()));
				dao.insertValue(DOWNLOADINFO, values);
			}
			// 保存标题
			for (int i = 0; i < titlelist.size(); i++) {
				Log.i("inff", "saveDate--" + titlelist.size());
				if (!exists(TITLEINFO, titlelist.get(i))) {
					ContentValues values = new ContentValues();
					values.put("titlename", titlelist.get(i));
					dao.insertValue(TITLEINFO, values);
				} else {
					Log.i("inff", "存在");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the result in list order, so the list size, not the map size, sets its length. A key
	 * with no map entry yields a null element.
	 */
	public static List<DownloadInfo> getDownloadInfos() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		for (int i = 0; i < titlelist.size(); i++) {
			infos.add(downloadInfoMap.get(titlelist.get(i)));
		}
		return infos;
	}

	public static boolean hasDownloadInfo(String videoId) {
		return downloadInfoMap.containsKey(videoId);
	}

	public static DownloadInfo getDownloadInfo(String videoId) {
		return downloadInfoMap.get(videoId);
	}

	public static void addDownloadInfo(DownloadInfo info) {
		// Adds nothing when the videoId is already cached, so the list never gets a duplicate key
		// from here. The map and the list change together under the map lock.
		synchronized (DataSet.downloadInfoMap) {
			if (!downloadInfoMap.containsKey(info.getVideoId())) {
				titlelist.add(info.getVideoId());
				downloadInfoMap.put(info.getVideoId(), info);
			}
		}
	}

	/**
	 * The argument is used as a videoId. It serves as the map key, the downloadinfo videoId match
	 * and the titleinfo titlename match.
	 */
	public static void removeDownloadInfo(String title) {
		synchronized (DataSet.downloadInfoMap) {
			downloadInfoMap.remove(title);
			dao.deleteValue(DOWNLOADINFO, "videoId = ?",
					new String[] { title });

			// List.remove(Object) drops only the first matching entry.
			titlelist.remove(title);
			dao.deleteValue(TITLEINFO, "titlename = ?",
					new String[] { title });
		}
	}

	/**
	 * Puts info under its own videoId but updates the row whose videoId equals title. When the two
	 * differ, the map gains a key that is not in the list. The map change comes before the try, so
	 * it stays even if formatting or the DAO call fails.
	 */
	public static void updateDownloadInfo(DownloadInfo info, String title) {
		synchronized (DataSet.downloadInfoMap) {
			downloadInfoMap.put(info.getVideoId(), info);

			try {
				ContentValues values = new ContentValues();
				values.put("courseId", info.getCourseId());
				values.put("ccuid", info.getCcuid());
				values.put("videoId", info.getVideoId());
				values.put("jiedianId", info.getJiedianId());
				values.put("title", info.getTitle());
				values.put("progress", info.getProgress());
				values.put("courseLogo", info.getCourseLogo());
				values.put("progressText", info.getProgressText());
				values.put("status", info.getStatus());
				values.put("definition", info.getDefinition());
				values.put("path", info.getPath());
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				values.put("createTime", formatter.format(info.getCreateTime()));
				dao.updateValue(DOWNLOADINFO, values, "videoId = ?",
						new String[] { title });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads every titlename in the table and compares each with equals, so a match must be exact
	 * and case-sensitive. A null or empty cursor gives false.
	 */
	public static boolean exists(String table, String titlename) {
		Cursor cursor = dao.selectValueQuery(table,
				new String[] { "titlename" }, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			boolean found = false;
			while (cursor.moveToNext()) {
				String stored = cursor.getString(cursor
						.getColumnIndex("titlename"));
				if (stored.equals(titlename)) {
					found = true;
				}
			}
			cursor.close();
			return found;
		}
		if (cursor != null)
			cursor.close();
		return false;
	}
}
