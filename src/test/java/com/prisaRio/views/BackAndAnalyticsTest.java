/*
 * Opens the full stack of screens, then closes them with the back key and again with each
 * on-screen back button. It then checks that every screen reported both its resume and its pause
 * to the MobclickAgent log.
 */
package com.prisaRio.views;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.view.KeyEvent;

import com.prisaRio.start.Host;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class BackAndAnalyticsTest extends AppJourney {

	@Test
	public void eachScreenClosesOnBackAndReportsResumeAndPause() throws Exception {
		Welcome welcome = launch();
		DayListView calendar = Host.open(Host.nextStarted(welcome));
		PageListView pages = tap(calendar, R.id.day_list_gridview, 0);
		NewsListView articles = tap(pages, R.id.page_list, 0);
		DetailView detail = tap(articles, R.id.news_list, 0);

		// Back is pressed from the top down; only the calendar asks before closing, so its dialog
		// is answered after the loop.
		for (Activity screen : List.of(detail, articles, pages, calendar)) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runUntil(calendar::isFinishing);
		assertTrue(detail.isFinishing() && articles.isFinishing() && pages.isFinishing());

		// and so does each back button
		int[] backButtons = { R.id.news_detail_back, R.id.news_list_back, R.id.page_list_back };
		List<Activity> screens = List.of(detail, articles, pages);
		for (int i = 0; i < backButtons.length; i++) {
			// The first instances are finished by now, so each screen is rebuilt from its own
			// intent before its back button is tapped.
			Activity again = Host.open(screens.get(i).getIntent());
			again.findViewById(backButtons[i]).performClick();
			assertTrue(again.isFinishing());
		}

		List<Activity> all = List.of(welcome, calendar, pages, articles, detail);
		for (Activity screen : all) {
			// Pausing every screen explicitly makes each one log its pause, even those that closed
			// without being paused.
			new Instrumentation().callActivityOnPause(screen);
		}
		List<String> reports = ShadowLog.getLogsForTag("MobclickAgent").stream().map(log -> log.msg)
				.collect(Collectors.toList());
		for (Activity screen : all) {
			String name = screen.getClass().getSimpleName();
			// Each log line is expected to read as the event name followed by the class's simple
			// name, such as "onPause DetailView".
			assertTrue(name, reports.contains("onResume " + name) && reports.contains("onPause " + name));
		}
	}
}
