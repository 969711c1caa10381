/*
 * Robolectric checks of the launch path: LoadingActivity waits, then finishes and starts either
 * the guide screen (Activity_Loads) or the main tabs (Activity_Tabs). Which one depends on the
 * "boolean" entry of the "file" preferences: with it unset the guide opens, and with it false the
 * tabs open. The guide's tap must lead on to the tabs.
 */
package com.talneren.myapp_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.StandIn;
import com.talneren.apliction.LoadingActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Returns the intent LoadingActivity started after its delay, or null if it started none. It
	 * also requires that nothing was started before the delay and that the activity is finishing
	 * afterwards.
	 */
	private Intent launchAfter(LoadingActivity loading, long millis) {
		// Checked first, so the intent returned below is shown to come from the delayed step and
		// not from onCreate.
		assertNull(shadowOf(loading).getNextStartedActivity());
		// Runs the main-looper tasks that fall due within this much virtual time, without waiting
		// in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		assertTrue(loading.isFinishing());
		return shadowOf(loading).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseTapOpensTheTabs() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// On a first launch 1000 ms of looper time is enough; the later launch below is given 5000
		// ms.
		Intent guide = launchAfter(loading, 1000);
		assertEquals(Activity_Loads.class.getName(), guide.getComponent().getClassName());

		Activity_Loads loads = Robolectric.buildActivity(Activity_Loads.class, guide).setup().get();
		loads.findViewById(R.id.guide).performClick();
		assertEquals(Activity_Tabs.class.getName(),
				shadowOf(loads).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loads.isFinishing());
	}

	@Test
	public void laterLaunchOpensTheMainTabs() throws Exception {
		// commit writes at once, so the value is stored before setup runs the activity that reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("file", 0).edit()
				.putBoolean("boolean", false).commit();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent main = launchAfter(loading, 5000);
		assertEquals(Activity_Tabs.class.getName(), main.getComponent().getClassName());

		// The main tabs as they open, with the home courses of the server.
		final Activity_Tabs tabs = Robolectric.buildActivity(Activity_Tabs.class, main).setup().get();
		// The condition is polled, because the home list and its rows need not exist yet when
		// setup returns.
		StandIn.waitFor(() -> tabs.findViewById(R.id.one_list) != null
				&& ((ListView) tabs.findViewById(R.id.one_list)).getCount() > 0);
		ListView home = (ListView) tabs.findViewById(R.id.one_list);
		for (int i = 0; i < home.getCount(); i++) {
			// getView with a null convertView inflates a fresh row for each position. The titles
			// therefore come from the adapter even if the ListView has laid out no children.
			TextView name = (TextView) home.getAdapter().getView(i, null, home).findViewById(R.id.titleText);
			System.out.println("首页: " + name.getText());
		}
	}
}
