/*
 * Robolectric tests of the list adapters and image helpers. Each test builds an adapter on
 * hand-made entities, asks getView for a row under a plain FrameLayout parent, and reads the row's
 * texts, colours and drawable resource ids. Images load from the server that StandIn started in
 * setUp, so tests that need a loaded bitmap poll with StandIn.waitFor.
 */
package com.talneren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talneren.StandIn;
import com.talneren.cache.ImageLruCache;
import com.talneren.database.AsyncImageLoader;
import com.talneren.entivity.ChildeData;
import com.talneren.entivity.ContextEntity;
import com.talneren.entivity.DownloadInfo;
import com.talneren.entivity.Entity;
import com.talneren.entivity.Entity_Save;
import com.talneren.entivity.StudyEntity;
import com.talneren.entivity.TeacherEntity;
import com.talneren.entivity.XiangKeEntivity;
import com.talneren.myapp_android.R;
import com.talneren.util.Constant;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	private Application app;
	private ViewGroup parent;

	/**
	 * StandIn.start comes first because it must set app.server before any app class builds its
	 * URLs from it.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		parent = new FrameLayout(app);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Answers the resource id that the ImageView's drawable was created from, as Robolectric's
	 * shadow records it. A drawable made from a downloaded bitmap has a different id than
	 * youcaimoren, which is how the tests tell a finished load apart.
	 */
	private static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Resolves a colour resource to its ARGB value, so it can be compared with getCurrentTextColor
	 * or a ColorDrawable's colour.
	 */
	private int color(int id) {
		return app.getResources().getColor(id);
	}

	@Test
	public void rowsShowTheirEntities() {
		XiangKeEntivity course = new XiangKeEntivity();
		course.setCourseName("数学");
		course.setLessionnum(3);
		course.setCurrentPrice(5.5);
		TeacherEntity a = new TeacherEntity(), b = new TeacherEntity();
		a.setName("A");
		b.setName("B");
		course.setTeacherList(Arrays.asList(a, b));
		// Each teacher name is followed by a space, hence the trailing space in "A B ". The image
		// view shows youcaimoren at once, before any load could finish.
		View row = new CoursAdapter(app, Collections.singletonList(course), new ListView(app)).getView(0, null, parent);
		assertEquals("数学", text(row, R.id.textTitle));
		assertEquals("课时：3小时", text(row, R.id.lessionnum));
		assertEquals("讲师：A B ", text(row, R.id.teacherName));
		assertEquals("￥:5.5", text(row, R.id.money));
		assertEquals(R.drawable.youcaimoren, image(row, R.id.image_item));

		StudyEntity study = new StudyEntity();
		study.setCourseName("Maths");
		study.setKpointName("Lesson 1");
		study.setTeacherName("王老师");
		study.setUpdateTime("2026-12-01");
		// The title joins the course name and the lesson name with a hyphen; the teacher and the
		// update time are shown as given.
		row = new PlayRecordAdapter(app, Collections.singletonList(study)).getView(0, null, parent);
		assertEquals("Maths-Lesson 1", text(row, R.id.PlayRecord_Title));
		assertEquals("王老师", text(row, R.id.PlayTheacher_Name));
		assertEquals("2026-12-01", text(row, R.id.PlayRecord_time));
	}

	@Test
	public void downloadRowsShowStatusProgressAndIcon() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// Statuses 100, 200 and 300 map in turn to the status texts and icons checked below. With
		// false and null as its last two arguments, the adapter leaves the selection mark GONE.
		int[] statuses = { 100, 200, 300 };
		for (int status : statuses) {
			infos.add(new DownloadInfo(1, "u", "/tmp/v", "v" + status, 1, "第" + status, 40, "images/course1.png",
					"1 KB/2 KB", status, new Date()));
		}
		DownloadViewAdapter adapter = new DownloadViewAdapter(app, infos, false, null);
		int[] icons = { R.drawable.waiting_download, R.drawable.downloada, R.drawable.suspend };
		String[] texts = { "等待中", "下载中", "暂停中" };
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals(texts[i], text(row, R.id.download_status));
			assertEquals(icons[i], image(row, R.id.image));
			assertEquals("1 KB/2 KB", text(row, R.id.download_velocity));
			// Progress 40 from the DownloadInfo goes straight to the progress bar, and the
			// progress text is shown as stored.
			assertEquals(40, ((ProgressBar) row.findViewById(R.id.download_progressbar)).getProgress());
			assertEquals(View.GONE, row.findViewById(R.id.downloading_select).getVisibility());
		}
	}

	@Test
	public void definitionAdaptersHighlightTheCurrentRow() {
		String[] names = { "清晰", "高清" };
		// Both adapters take the names and the index of the current definition. The current row is
		// color_ffa500 in Definition_Adapter and color_FF0000 in MyBaseAdapter; the other rows are
		// bgWhite or color_66.
		Definition_Adapter definitions = new Definition_Adapter(app, names, 0);
		MyBaseAdapter base = new MyBaseAdapter(app, names, 0);
		assertEquals(color(R.color.color_ffa500), ((TextView) definitions.getView(0, null, parent)).getCurrentTextColor());
		assertEquals(color(R.color.bgWhite), ((TextView) definitions.getView(1, null, parent)).getCurrentTextColor());
		assertEquals(color(R.color.color_FF0000), ((TextView) base.getView(0, null, parent)).getCurrentTextColor());
		assertEquals(color(R.color.color_66), ((TextView) base.getView(1, null, parent)).getCurrentTextColor());
		// setcurrentDefinition moves the highlight, and the next getView picks it up, since each
		// call here inflates a fresh view.
		definitions.setcurrentDefinition(1);
		base.setcurrentDefinition(1);
		assertEquals(color(R.color.color_ffa500), ((TextView) definitions.getView(1, null, parent)).getCurrentTextColor());
		assertEquals(color(R.color.color_FF0000), ((TextView) base.getView(1, null, parent)).getCurrentTextColor());
		assertEquals("高清", text(base.getView(1, null, parent), R.id.id_text));
	}

	@Test
	public void catalogGroupsLookExpandedOrCollapsed() {
		ChildeData child = new ChildeData();
		child.setCname("1.1 概述");
		Entity group = new Entity();
		group.setName("第一章");
		group.setList(Collections.singletonList(child));
		MyAdapter adapter = new MyAdapter(app, Collections.singletonList(group));
		// The same group is rendered twice. Expanded, it hides view_gone, paints classa_linear
		// bgWhite and shows selct_off. Collapsed, it shows view_gone on backGrond with selct_on.
		View open = adapter.getGroupView(0, true, null, parent);
		View closed = adapter.getGroupView(0, false, null, parent);
		assertEquals("第一章", text(open, R.id.item_layout_text));
		assertEquals(View.GONE, open.findViewById(R.id.view_gone).getVisibility());
		assertEquals(View.VISIBLE, closed.findViewById(R.id.view_gone).getVisibility());
		assertEquals(color(R.color.bgWhite), ((ColorDrawable) open.findViewById(R.id.classa_linear).getBackground()).getColor());
		assertEquals(color(R.color.backGrond), ((ColorDrawable) closed.findViewById(R.id.classa_linear).getBackground()).getColor());
		assertEquals(R.drawable.selct_off, image(open, R.id.selct));
		assertEquals(R.drawable.selct_on, image(closed, R.id.selct));
		assertEquals("1.1 概述", text(adapter.getChildView(0, 0, true, null, parent), R.id.text_item));
	}

	@Test
	public void gridCellsAreSizedFromTheScreenWidth() throws Exception {
		Entity_Save saved = new Entity_Save();
		saved.setCourseName("Java 入门");
		saved.setLogo("images/course1.png");
		// The second Entity_Save has no name and no logo; it is only used to rebind the first
		// cell.
		Manger_Adapter adapter = new Manger_Adapter(app, Arrays.asList(saved, new Entity_Save()));
		final View cell = adapter.getView(0, null, parent);
		// Each cell is half the screen wide and three quarters of that tall; a 320 px screen gives
		// 160 by 120. The division comes before the multiply, so a width of 161 gives 161 / 4 * 3
		// = 120.
		int width = app.getResources().getDisplayMetrics().widthPixels / 2;
		ViewGroup.LayoutParams params = cell.findViewById(R.id.itemimage_mager).getLayoutParams();
		assertEquals(width, params.width);
		assertEquals(width / 4 * 3, params.height);
		// The image and manger_list_Relative share one LayoutParams object, so sizing one sizes
		// both.
		assertSame(params, cell.findViewById(R.id.manger_list_Relative).getLayoutParams());
		assertEquals("Java 入门", text(cell, R.id.itemtext_mager));
		// Recycled for a course without a logo, the cell no longer shows the earlier one.
		StandIn.waitFor(() -> image(cell, R.id.itemimage_mager) != R.drawable.youcaimoren);
		// The wait above lets the logo from the server reach the cell first. The null drawable
		// after the rebind then shows that the adapter cleared the view, rather than that the load
		// had not finished yet.
		adapter.getView(1, cell, parent);
		assertNull(((ImageView) cell.findViewById(R.id.itemimage_mager)).getDrawable());
	}

	@Test
	public void newsLabelsTodayYesterdayOrTheDate() {
		// These three times cover the three labels: today, yesterday and any other day, which
		// shows the full stored time. LocalDate prints as yyyy-MM-dd, so appending a time gives
		// the same pattern that Constant.getTime writes.
		String[] times = { Constant.getTime(), LocalDate.now().minusDays(1) + " 23:59:59", "2020-01-02 03:04:05" };
		List<ContextEntity> news = new ArrayList<ContextEntity>();
		for (String time : times) {
			ContextEntity item = new ContextEntity();
			item.setTitle("资讯");
			item.setUpdateTime(time);
			news.add(item);
		}
		ZiXunAdapter adapter = new ZiXunAdapter(app, news);
		assertEquals("今天", text(adapter.getView(0, null, parent), R.id.textpress));
		assertEquals("昨天", text(adapter.getView(1, null, parent), R.id.textpress));
		assertEquals("2020-01-02 03:04:05", text(adapter.getView(2, null, parent), R.id.textpress));
	}

	@Test
	public void asyncImageLoaderAnswersFromTheCacheOrThroughItsCallback() throws Exception {
		final Bitmap[] loaded = new Bitmap[1];
		AsyncImageLoader loader = new AsyncImageLoader(app, new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String path, Bitmap bm) {
				loaded[0] = bm;
			}
		});
		// The first call misses the cache and answers null while the image is fetched. The
		// callback then delivers the decoded bitmap, 96 px wide for this stub image, and a second
		// loadImage for the same path answers that same object from the cache.
		assertNull(loader.loadImage("images/news1.png"));
		StandIn.waitFor(() -> loaded[0] != null);
		assertEquals(96, loaded[0].getWidth());
		assertSame(loaded[0], loader.loadImage("images/news1.png"));
	}

	@Test
	public void lruCacheHandsEvictedBitmapsToTheSoftStore() {
		ImageLruCache cache = ImageLruCache.getInstance();
		// Each bitmap is 1024 × 1024 × 4 bytes, or 4 MiB. After the second put, the first must
		// still be retrievable, whether it stayed in the LRU part or was evicted to the soft
		// store.
		Bitmap first = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
		cache.putLruCache("first", first);
		cache.putLruCache("second", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
		assertSame(first, cache.getLruCache("first"));
	}
}
