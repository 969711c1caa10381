/*
 * Drives DownloadListActivity and its two fragments, the downloading list and the downloaded list,
 * over records put straight into DataSet. Records with status 400 appear in the downloaded list
 * and the rest in the downloading list. In edit mode a tap selects a row for deletion; otherwise a
 * tap pauses or resumes the download, which DownloadServices carries out against the server's
 * video files.
 */
package com.talneren.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.StandIn;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.myapp_android.R;
import com.talneren.service.DownloadServices;
import com.talneren.util.Const;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
	private Application app;

	/**
	 * DataSet.init must run before add, because every record here goes through DataSet.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		DataSet.init(app);
	}

	/**
	 * Each record points at a real temp file, so tests can check that deleting the record also
	 * deletes its file. Course id 7 and chapter id 1 are fixed, progress starts at 0, and there is
	 * no progress text.
	 */
	private DownloadInfo add(String videoId, int status) throws Exception {
		File file = File.createTempFile("video" + videoId, ".mp4");
		DownloadInfo info = new DownloadInfo(7, "YOUR_CC_USER_ID", file.getPath(), videoId, 1,
				"课程" + videoId, 0, "images/course1.png", null, status, new Date());
		DataSet.addDownloadInfo(info);
		return info;
	}

	/**
	 * setup runs the activity through create, start and resume, so both fragments have their views
	 * and lists when it returns.
	 */
	private DownloadListActivity open() {
		return Robolectric.buildActivity(DownloadListActivity.class).setup().get();
	}

	private Fragment fragment(DownloadListActivity screen, int id) {
		return screen.getSupportFragmentManager().findFragmentById(id);
	}

	private ListView list(DownloadListActivity screen, int id) {
		return (ListView) fragment(screen, id).getView().findViewById(R.id.download_listview);
	}

	/**
	 * Inflates a fresh row from the adapter instead of reading a list child, so the row reflects
	 * the adapter's current state even without a layout pass.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	private int background(DownloadListActivity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void switchesBetweenTheTwoLists() {
		DownloadListActivity screen = open();
		assertFalse(fragment(screen, R.id.fragment_downloading).isHidden());
		assertTrue(fragment(screen, R.id.fragment_downloaded).isHidden());

		// The switch goes through a fragment transaction, so the main looper must idle before the
		// hidden states change.
		screen.findViewById(R.id.btn_downloaded_fragment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment(screen, R.id.fragment_downloading).isHidden());
		assertFalse(fragment(screen, R.id.fragment_downloaded).isHidden());
		// Backgrounds 1 and 4 mark the downloading tab as selected, and 2 and 3 mark the
		// downloaded tab.
		assertEquals(R.drawable.download_options2, background(screen, R.id.btn_downloading_fragment));
		assertEquals(R.drawable.download_options3, background(screen, R.id.btn_downloaded_fragment));

		screen.findViewById(R.id.btn_downloading_fragment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fragment(screen, R.id.fragment_downloading).isHidden());
		assertEquals(R.drawable.download_options1, background(screen, R.id.btn_downloading_fragment));
		assertEquals(R.drawable.download_options4, background(screen, R.id.btn_downloaded_fragment));

		screen.findViewById(R.id.back_fragment).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void editMarksAndDeletesInEachList() throws Exception {
		// One waiting record and two finished ones: a goes to the downloading list, and b and c go
		// to the downloaded list in insertion order.
		DownloadInfo waiting = add("a", 100);
		DownloadInfo done = add("b", 400);
		add("c", 400);
		DownloadListActivity screen = open();
		ListView downloading = list(screen, R.id.fragment_downloading);
		ListView downloaded = list(screen, R.id.fragment_downloaded);
		assertEquals("等待中", ((TextView) row(downloading, 0).findViewById(R.id.download_status)).getText().toString());
		assertEquals(2, downloaded.getCount());
		assertEquals("课程b", ((TextView) row(downloaded, 0).findViewById(R.id.name_text)).getText().toString());

		TextView edit = (TextView) screen.findViewById(R.id.downloadlist_edit);
		// One click puts both lists in edit mode: rows show select_all, and a tap flips a row to
		// select_all_no, the mark that delete acts on.
		edit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("完成", edit.getText().toString());
		ImageView select = (ImageView) row(downloaded, 0).findViewById(R.id.select_img);
		assertEquals(View.VISIBLE, select.getVisibility());
		assertEquals(R.drawable.select_all, shadowOf(select.getDrawable()).getCreatedFromResId());

		// In edit mode a tap selects instead of pausing. Delete then removes both the DataSet
		// record and the file at its path.
		tap(downloading, 0);
		select = (ImageView) row(downloading, 0).findViewById(R.id.downloading_select);
		assertEquals(R.drawable.select_all_no, shadowOf(select.getDrawable()).getCreatedFromResId());
		fragment(screen, R.id.fragment_downloading).getView().findViewById(R.id.download_delete).performClick();
		assertEquals(0, downloading.getCount());
		assertFalse(DataSet.hasDownloadInfo("a"));
		assertFalse(new File(waiting.getPath()).exists());

		// Tapping row 1 twice clears its mark again, so only b is deleted and c stays.
		tap(downloaded, 0);
		tap(downloaded, 1);
		tap(downloaded, 1);
		fragment(screen, R.id.fragment_downloaded).getView().findViewById(R.id.download_delete).performClick();
		assertEquals(1, downloaded.getCount());
		assertFalse(DataSet.hasDownloadInfo("b"));
		assertFalse(new File(done.getPath()).exists());
		assertTrue(DataSet.hasDownloadInfo("c"));

		edit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, row(downloaded, 0).findViewById(R.id.select_img).getVisibility());
	}

	@Test
	public void rowTapPausesAndResumesADownload() throws Exception {
		// 4 << 20 bytes is 4 MiB of random data, large enough that the download is still running
		// when the row is tapped. Seed 1 makes the content the same on every run.
		byte[] video = new byte[4 << 20];
		new Random(1).nextBytes(video);
		// definitions.json lists the single definition 10, and the file named 10 holds its bytes.
		StandIn.write("video/big/definitions.json", "{\"10\":\"清晰\"}".getBytes("UTF-8"));
		StandIn.write("video/big/10", video);
		DownloadInfo info = add("big", 100);
		// The Downloader is registered in Const under the video id before the screen opens, so it
		// can be found by that id.
		Const.set("big", new Downloader(new File(info.getPath()), "big", "YOUR_CC_USER_ID", "YOUR_CC_API_KEY"));
		DownloadListActivity screen = open();
		ListView downloading = list(screen, R.id.fragment_downloading);

		// The tap follows the start at once, without running the main looper, so that the download
		// can't have ended before it.
		View row = row(downloading, 0);
		// Calling onStartCommand directly with start id 1 starts the service on the queued record.
		ServiceController<DownloadServices> service = Robolectric.buildService(DownloadServices.class).create();
		service.get().onStartCommand(null, 0, 1);
		downloading.performItemClick(row, 0, 0);
		// A tap on a running download pauses it: the status becomes 300 and the file holds only
		// part of the 4 MiB.
		StandIn.waitFor(() -> info.getStatus() == 300);
		assertEquals("暂停中", ((TextView) row(downloading, 0).findViewById(R.id.download_status)).getText().toString());
		assertTrue(new File(info.getPath()).length() < video.length);

		// A tap on a paused row resets it to 100 and sends a start intent to DownloadServices.
		// startCommand with start id 2 delivers that intent, and the download resumes until status
		// 400. The file then matches byte for byte, and the row moves to the downloaded list.
		tap(downloading, 0);
		assertEquals(100, info.getStatus());
		assertEquals(DownloadServices.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.startCommand(0, 2);
		StandIn.waitFor(() -> info.getStatus() == 400);
		assertArrayEquals(video, Files.readAllBytes(new File(info.getPath()).toPath()));
		assertEquals(0, downloading.getCount());
		assertEquals(1, list(screen, R.id.fragment_downloaded).getCount());
	}

	@Test
	public void downloadPausedInAnEarlierRunStartsAgainOnResume() throws Exception {
		// The record is saved as paused, with three bytes already on disk. After the resume, the
		// file must equal the server's video/v002/10 byte for byte.
		DownloadInfo info = add("v002", 300);
		Files.write(new File(info.getPath()).toPath(), new byte[] { 1, 2, 3 });
		DownloadListActivity screen = open();
		tap(list(screen, R.id.fragment_downloading), 0);
		// The service is built from the exact intent the tap sent, so it sees the extras the
		// screen put on it.
		Robolectric.buildService(DownloadServices.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		StandIn.waitFor(() -> info.getStatus() == 400);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/video/v002/10").toPath()),
				Files.readAllBytes(new File(info.getPath()).toPath()));
	}
}
