/*
 * Drives Activity_DownLoad_Course, where the lessons of a chapter are checked for download, on the
 * course in stubs/data/app/course.json. The tests check the DataSet records it writes, the service
 * start it sends, and the file and report that DownloadServices produces. The last two tests cover
 * DataSet itself: records must survive a new init, and saves must close their cursors.
 */
package com.talneren.myapp_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.StandIn;
import com.talneren.database.DataSet;
import com.talneren.database.SyqDao;
import com.talneren.entivity.DownloadInfo;
import com.talneren.service.DownloadServices;
import com.talneren.util.Const;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		DataSet.init(app);
		// Clearing the binder keeps one left by an earlier test from being reused; the screen
		// binds the service again in onCreate.
		Const.setBinder(null);
	}

	/** The download screen for chapter chiId of the sample course. */
	private Activity_DownLoad_Course open(int chiId) throws Exception {
		// The course JSON goes in as the jsonStr extra, and groId and chiId choose group 0 and a
		// chapter within it.
		String json = new String(Files.readAllBytes(Paths.get("stubs/data/app/course.json")), "UTF-8");
		Intent intent = new Intent(app, Activity_DownLoad_Course.class).putExtra("jsonStr", json)
				.putExtra("groId", 0).putExtra("chiId", chiId);
		return Robolectric.buildActivity(Activity_DownLoad_Course.class, intent).setup().get();
	}

	private View row(Activity_DownLoad_Course screen, int index) {
		return ((LinearLayout) screen.findViewById(R.id.download)).getChildAt(index);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private boolean checked(View row) {
		return ((CheckBox) row.findViewById(R.id.iamge_downImage)).isChecked();
	}

	private static DownloadInfo info(String videoId, String title, int status) {
		return new DownloadInfo(7, "YOUR_CC_USER_ID", "/tmp/" + videoId, videoId, 1, title, 0,
				"images/course1.png", null, status, new Date());
	}

	@Test
	public void chapterRowsWithAndWithoutChildren() throws Exception {
		// Chapter 0 has children, so its three lessons are listed and the title is the course
		// name. Chapter 1 has none, so it is listed alone and its own name becomes the title.
		Activity_DownLoad_Course chapter = open(0);
		assertEquals(3, ((LinearLayout) chapter.findViewById(R.id.download)).getChildCount());
		assertEquals("1.1 概述", text(row(chapter, 0), R.id.download_textView));
		assertEquals("1.1.2 变量", text(row(chapter, 2), R.id.download_textView));
		assertEquals("Java 入门", text(chapter, R.id.textview_down_title));

		Activity_DownLoad_Course single = open(1);
		assertEquals(1, ((LinearLayout) single.findViewById(R.id.download)).getChildCount());
		assertEquals("1.2 练习", text(row(single, 0), R.id.download_textView));
		assertEquals("1.2 练习", text(single, R.id.textview_down_title));
	}

	private String text(Activity_DownLoad_Course screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void selectionStaysUnderTheLimit() throws Exception {
		// The existing status-300 record counts toward the limit of 2, so only one more row can be
		// checked, and the second check is refused with a toast.
		DataSet.addDownloadInfo(info("v900", "未完成", 300));
		Activity_DownLoad_Course screen = open(0);
		screen.findViewById(R.id.downloadbtn).performClick();
		assertEquals("请选择要下载的视频", ShadowToast.getTextOfLatestToast());

		row(screen, 0).performClick();
		assertTrue(checked(row(screen, 0)));
		row(screen, 1).performClick();
		assertFalse(checked(row(screen, 1)));
		assertEquals("最大缓冲数:2条！", ShadowToast.getTextOfLatestToast());
		// Unchecking row 0 frees its slot, so row 1 can then be checked.
		row(screen, 0).performClick();
		row(screen, 1).performClick();
		assertFalse(checked(row(screen, 0)));
		assertTrue(checked(row(screen, 1)));
	}

	/** Checks the row, asks for the definitions and picks the named one in the dialog. */
	private void download(Activity_DownLoad_Course screen, int row, String definition) throws Exception {
		row(screen, row).performClick();
		screen.findViewById(R.id.downloadbtn).performClick();
		// The definitions come from the server, so the dialog shows only after that request
		// returns.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView definitions = (ListView) dialog.findViewById(R.id.text_list);
		assertEquals(2, definitions.getCount());
		// The order of the two definitions is not fixed, so row 0 is picked when its name matches
		// the wanted one. With row 0 as 高清 and 高清 wanted, true == true gives row 0; with 清晰
		// wanted, true == false gives row 1.
		int definitionRow = "高清".equals(definitions.getAdapter().getItem(0)) == "高清".equals(definition) ? 0 : 1;
		definitions.performItemClick(definitions.getAdapter().getView(definitionRow, null, definitions),
				definitionRow, definitionRow);
	}

	@Test
	public void queuedVideoIsDownloadedAndReported() throws Exception {
		Robolectric.buildActivity(Activity_Tabs.class).setup();
		Activity_DownLoad_Course screen = open(0);
		download(screen, 0, "高清");
		assertTrue(screen.isFinishing());
		shadowOf(app).getNextStartedService(); // the binding of onCreate
		// The second started intent is the download request, and it carries the video id as an
		// extra.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("v001", start.getStringExtra("videoId"));
		Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);

		StandIn.waitFor(() -> DataSet.getDownloadInfo("v001").getStatus() == 400);
		DownloadInfo info = DataSet.getDownloadInfo("v001");
		// The file ends in .pcm and holds the bytes of definition 20, the one picked as 高清 above;
		// progress reads 100 once the status is 400.
		assertTrue(info.getPath().endsWith("v001.pcm"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/video/v001/20")),
				Files.readAllBytes(new File(info.getPath()).toPath()));
		assertEquals(100, info.getProgress());
		// The download report is posted to /app/courseDownload with course id 7 and kpoint 101 as
		// fields. It is sent separately, so the test polls the recorded posts.
		StandIn.waitFor(() -> StandIn.posts().stream().anyMatch(post -> post.startsWith("/app/courseDownload?")
				&& post.contains("websiteDowncou.courseId=7") && post.contains("websiteDowncou.kpointId=101")));
	}

	@Test
	public void storedVideoIsRefused() throws Exception {
		// A finished record for v004 already exists, so picking a definition only shows a toast,
		// and the screen stays open.
		DataSet.addDownloadInfo(info("v004", "1.2 练习", 400));
		Activity_DownLoad_Course screen = open(1);
		download(screen, 0, "清晰");
		assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void recordsSurviveANewInit() {
		// saveData runs between the adds and the later changes, yet after a new init the status
		// update and the removal both show, in the download records and in titleinfo.
		DownloadInfo first = info("v1", "第一课", 100);
		DataSet.addDownloadInfo(first);
		DataSet.addDownloadInfo(info("v2", "第二课", 100));
		DataSet.saveData();
		first.setStatus(400);
		DataSet.updateDownloadInfo(first, "v1");
		DataSet.removeDownloadInfo("v2");

		DataSet.init(app);
		assertEquals(1, DataSet.getDownloadInfos().size());
		assertEquals(400, DataSet.getDownloadInfo("v1").getStatus());
		assertFalse(DataSet.hasDownloadInfo("v2"));
		assertEquals("v1", DataSet.getloadData("第一课").getVideoId());
		assertNull(DataSet.getloadData("第二课"));
		assertTrue(DataSet.exists("titleinfo", "v1"));
		assertFalse(DataSet.exists("titleinfo", "v2"));
	}

	@Test
	public void savesCloseTheCursorsTheyRead() throws Exception {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// Reflection swaps DataSet's private static dao for a SyqDao subclass that records each
		// cursor it hands out, so the test can check afterwards that they were closed.
		Field dao = DataSet.class.getDeclaredField("dao");
		dao.setAccessible(true);
		dao.set(null, new SyqDao(app) {
			@Override
			public Cursor selectValueQuery(String table, String[] columns, String selection, String[] values,
					String orderBy) {
				Cursor cursor = super.selectValueQuery(table, columns, selection, values, orderBy);
				cursors.add(cursor);
				return cursor;
			}
		});
		DataSet.addDownloadInfo(info("v1", "第一课", 100));
		DataSet.saveData();
		DataSet.saveData();
		// Each saveData here issues exactly one selectValueQuery, so the two calls give two
		// cursors.
		assertEquals(2, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
	}
}
