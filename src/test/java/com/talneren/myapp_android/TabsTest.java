/*
 * Robolectric tests of Activity_Tabs. They check that the four tab buttons stay in step with the
 * ViewPager through taps, swipes and the "guangbo" and "shouye" broadcasts, that three lists show
 * the server's rows, and that app/update.txt decides whether the update screen opens. They also
 * check that destroying the tabs closes the DRM port, and they drive the back-press exit dialog.
 * Each test starts from setUp, which writes update version 1.0 and then builds one Activity_Tabs;
 * tests that need another build it themselves.
 */
package com.talneren.myapp_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.StandIn;
import com.talneren.apliction.DemoApplication;
import com.talneren.fragment.DownloadListActivity;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * These five arrays run in parallel, indexed by pager page 0 to 3: each tab's container, icon,
	 * label, and its selected and unselected drawables.
	 */
	private static final int[] TABS = { R.id.lin_tab1, R.id.lin_tab2, R.id.lin_tab3, R.id.lin_tab4 };
	private static final int[] ICONS = { R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4 };
	private static final int[] LABELS = { R.id.shouye_textView, R.id.kecheng_textView,
			R.id.zixun_textView, R.id.wo_textView };
	private static final int[] ON = { R.drawable.newshou, R.drawable.newke, R.drawable.newzi, R.drawable.newwo };
	private static final int[] OFF = { R.drawable.newshowno, R.drawable.newkeno, R.drawable.newzino,
			R.drawable.newwono };
	private Application app;
	private Activity_Tabs tabs;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Written before the activity is built, so its version check reads "1.0";
		// newerVersionOpensTheUpdateScreen overwrites it before building a second activity.
		StandIn.write("app/update.txt", "1.0,http://127.0.0.1/app.apk".getBytes("UTF-8"));
		app = RuntimeEnvironment.getApplication();
		tabs = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
	}

	private ListView list(int id) {
		return (ListView) tabs.findViewById(id);
	}

	/**
	 * Requires the pager to be on the given page, with exactly that tab highlighted and all the
	 * others plain. For example, page 2 expects lin_tab3 to have color_e7e9fe, rb_tab3 to show
	 * newzi and zixun_textView to be lanse1. Tabs 0, 1 and 3 must be White, show their "no" icons
	 * and use color_textcolor.
	 */
	private void assertSelected(int page) {
		assertEquals(page, ((ViewPager) tabs.findViewById(R.id.viewpage)).getCurrentItem());
		for (int i = 0; i < 4; i++) {
			boolean on = i == page;
			assertEquals(app.getResources().getColor(on ? R.color.color_e7e9fe : R.color.White),
					((ColorDrawable) tabs.findViewById(TABS[i]).getBackground()).getColor());
			// getCreatedFromResId tells which drawable resource the icon was loaded from, so icons
			// are compared by resource id rather than by pixels.
			assertEquals(on ? ON[i] : OFF[i], shadowOf(((ImageView) tabs.findViewById(ICONS[i]))
					.getDrawable()).getCreatedFromResId());
			assertEquals(app.getResources().getColor(on ? R.color.lanse1 : R.color.color_textcolor),
					((TextView) tabs.findViewById(LABELS[i])).getCurrentTextColor());
		}
	}

	@Test
	public void tabsFollowTapsSwipesAndBroadcasts() throws Exception {
		// Tapping the third tab (index 2) must move the pager and restyle all four tabs.
		tabs.findViewById(R.id.lin_tab3).performClick();
		assertSelected(2);
		((ViewPager) tabs.findViewById(R.id.viewpage)).setCurrentItem(3);
		assertSelected(3);
		// "guangbo" must select page 1 and "shouye" page 0. The page is polled rather than
		// asserted at once after each broadcast.
		app.sendBroadcast(new Intent("guangbo"));
		StandIn.waitFor(() -> ((ViewPager) tabs.findViewById(R.id.viewpage)).getCurrentItem() == 1);
		assertSelected(1);
		app.sendBroadcast(new Intent("shouye"));
		StandIn.waitFor(() -> ((ViewPager) tabs.findViewById(R.id.viewpage)).getCurrentItem() == 0);
		assertSelected(0);
	}

	@Test
	public void pagesShowTheServersRowsAndNoUpdateForTheSameVersion() throws Exception {
		// The && order keeps getCount from running before zixun_list exists. The expected counts
		// are 2 home rows, 3 courses and 3 news items.
		StandIn.waitFor(() -> list(R.id.zixun_list) != null && list(R.id.one_list).getCount() == 2
				&& list(R.id.allcourse_list).getCount() == 3 && list(R.id.zixun_list).getCount() == 3);
		ListView all = list(R.id.allcourse_list);
		// Row 1 is the second course. The expected texts show fixed prefixes, teacher names joined
		// with nothing between them, and the price printed as a double (199.0).
		android.view.View row = all.getAdapter().getView(1, null, all);
		assertEquals("Android 开发", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
		assertEquals("课时：20小时", ((TextView) row.findViewById(R.id.keshifenlei)).getText().toString());
		assertEquals("讲师：李老师赵老师", ((TextView) row.findViewById(R.id.textupdata)).getText().toString());
		assertEquals("￥:199.0", ((TextView) row.findViewById(R.id.money)).getText().toString());
		ListView home = list(R.id.one_list);
		row = home.getAdapter().getView(0, null, home);
		assertEquals("分类：编程Java", ((TextView) row.findViewById(R.id.keshifenlei)).getText().toString());
		ListView news = list(R.id.zixun_list);
		row = news.getAdapter().getView(2, null, news);
		assertEquals("平台维护通知", ((TextView) row.findViewById(R.id.texttitle)).getText().toString());
		assertEquals("2026-11-02 08:00:00", ((TextView) row.findViewById(R.id.textpress)).getText().toString());
		// No started activity means the update screen stayed closed for a "1.0" reply.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void meEntryOpensTheDownloads() throws Exception {
		// The download entry sits on the last page and is waited for until its view exists.
		StandIn.waitFor(() -> tabs.findViewById(R.id.wo_download) != null);
		tabs.findViewById(R.id.wo_download).performClick();
		assertEquals(DownloadListActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionOpensTheUpdateScreen() throws Exception {
		// The setUp activity has already read "1.0", so only the second activity built here sees
		// "2.0".
		StandIn.write("app/update.txt", "2.0,http://127.0.0.1/new.apk".getBytes("UTF-8"));
		final Activity_Tabs newer = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		// peek leaves the intent queued, so the next line can take it.
		StandIn.waitFor(() -> shadowOf(newer).peekNextStartedActivity() != null);
		Intent update = shadowOf(newer).getNextStartedActivity();
		assertEquals(UpdateEditionActivity.class.getName(), update.getComponent().getClassName());
		UpdateEditionActivity screen = Robolectric.buildActivity(UpdateEditionActivity.class, update).setup().get();
		assertEquals("发现新版本2.0，是否更新？",
				((TextView) screen.findViewById(R.id.dialog_message)).getText().toString());
		// The left button must open the APK URL from the reply with ACTION_VIEW and close the
		// update screen.
		screen.findViewById(R.id.dialog_left_button).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1/new.apk", open.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void destroyedTabsCloseTheirDrmServer() throws Exception {
		// A separate controller is needed so that destroy can be called. The port is read from
		// DemoApplication's private drmServerPort field after setup.
		ActivityController<Activity_Tabs> controller = Robolectric.buildActivity(Activity_Tabs.class).setup();
		Field port = DemoApplication.class.getDeclaredField("drmServerPort");
		port.setAccessible(true);
		int drm = port.getInt(app);
		controller.destroy();
		try {
			// After destroy the connection must be refused. Any IOException other than
			// ConnectException propagates and fails the test.
			new Socket(InetAddress.getLoopbackAddress(), drm).close();
			fail("the DRM server still listens");
		} catch (ConnectException expected) {
		}
	}

	/**
	 * Opens the exit dialog with a back press and returns the newest dialog, after checking that
	 * it shows with the expected title and message.
	 */
	private Dialog backPressed() {
		tabs.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("您确定要退出吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		return dialog;
	}

	/** Clicks the left button, whose listener ends in System.exit: caught here. */
	private void confirmExit(Dialog dialog) {
		// checkPermission allows everything, so installing this manager and the rest of the click
		// go ahead. checkExit throws, so System.exit turns into a SecurityException that is caught
		// below.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(R.id.dialog_left_button).performClick();
			// Reached only if the click never called System.exit.
			fail("no exit");
		} catch (SecurityException expected) {
		} finally {
			// Removed in finally, so later tests run without the manager.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void exitWithAStoredUserReportsAndSignsOut() throws Exception {
		// A user is stored in two preference files: an int "id" in "userId", and strings in
		// "UserInfo". With both present, exiting must post a use record.
		app.getSharedPreferences("userId", 0).edit().putInt("id", 42).commit();
		app.getSharedPreferences("UserInfo", 0).edit().putString("userId", "42")
				.putString("userName", "张三").commit();
		confirmExit(backPressed());
		List<String> posts = StandIn.posts();
		// The newest post must be the report: path /app/useRecord, then a form body that starts
		// with userId=42 and holds kind=2 and a size field.
		String report = posts.get(posts.size() - 1);
		assertTrue(report, report.startsWith("/app/useRecord?userId=42&") && report.contains("&kind=2&size="));
		SharedPreferences user = app.getSharedPreferences("UserInfo", 0);
		// Signing out leaves empty strings, not removed keys; a removed key would give the null
		// default here.
		assertEquals("", user.getString("userId", null));
		assertEquals("", user.getString("userName", null));
		// After signing out the app must go to the home screen.
		assertTrue(shadowOf(tabs).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void exitWithoutAUserSendsNoReport() throws Exception {
		// The count is taken first, so only posts made by the exit are compared; with no stored
		// user, none may be added.
		int before = StandIn.posts().size();
		confirmExit(backPressed());
		assertEquals(before, StandIn.posts().size());
	}

	@Test
	public void rightButtonClosesTheExitDialog() {
		Dialog dialog = backPressed();
		// The right button only closes the dialog, and nothing exits.
		dialog.findViewById(R.id.dialog_right_button).performClick();
		assertFalse(dialog.isShowing());
	}
}
