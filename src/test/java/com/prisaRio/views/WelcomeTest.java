/*
 * Runs the Welcome screen under Robolectric with AppJourney's launch, db and offline helpers. It
 * checks that fetched editions are saved and DayListView opens; that a network-error toast appears
 * and nothing starts when offline or when the cache is unreadable; and that back stops the pending
 * start.
 */
package com.prisaRio.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.prisaRio.items.DayList;
import com.prisaRio.start.Host;
import com.prisaRio.utils.DBManager;
import com.prisaRio.utils.StaticValues;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WelcomeTest extends AppJourney {

	@Test
	public void launchSavesTheEditionsAndOpensTheCalendar() throws Exception {
		Welcome welcome = launch();
		Intent next = Host.nextStarted(welcome);
		assertEquals(DayListView.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		List<DayList> days = db().getDayLists();
		assertEquals(2, days.size());
		assertEquals("2026-12-15", days.get(0).getDayListDay());
		assertEquals("星期一", days.get(1).getDayListWeek());
		assertEquals(HOST + "2026-12-14/cover.png", days.get(1).getDayListImage());
	}

	@Test
	public void offlineWithNothingForTodayToastsAndStays() throws Exception {
		offline();
		Welcome welcome = launch();
		Host.runUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// Three seconds of looper time lets any delayed start run, so a null intent below means
		// none was queued.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void anUnreadableCacheToastsTheErrorAndStays() throws Exception {
		db();
		SQLiteDatabase cache = app.openOrCreateDatabase(DBManager.DATABASE_NAME, Context.MODE_PRIVATE, null);
		// With the table the cache reads from gone, loading fails, and the test expects the same
		// toast as for a network error.
		cache.execSQL("drop table people_day_list");
		cache.close();
		Welcome welcome = launch();
		Host.runUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void todaysEditionIsKeptAndTheCalendarOpensAfterThePause() throws Exception {
		storeToday();
		Welcome welcome = launch();
		// The start follows a pause, so each try advances the looper 500 ms until runUntil sees an
		// intent.
		Intent next = Host.runUntil(() -> {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(welcome).getNextStartedActivity();
		});
		assertEquals(DayListView.class.getName(), next.getComponent().getClassName());
		// One row means the edition stored for today was kept and nothing fetched was added.
		assertEquals(1, db().getDayLists().size());
	}

	@Test
	public void backCancelsThePendingNavigation() throws Exception {
		storeToday();
		Welcome welcome = launch();
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(welcome.isFinishing());
		// Twenty rounds cover a minute of looper time, and the real sleeps let background threads
		// post results, so a start still pending would show up.
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			Thread.sleep(25);
		}
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/**
	 * Saves one DayList with only its day set, to today's date in StaticValues.SDF format, so
	 * Welcome finds an edition for today.
	 */
	private void storeToday() {
		DayList today = new DayList();
		today.setDayListDay(StaticValues.SDF.format(new Date()));
		db().saveDayList(Arrays.asList(today));
	}
}
