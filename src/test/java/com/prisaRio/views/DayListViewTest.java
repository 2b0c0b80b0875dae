/*
 * Tests the edition calendar: its order and cached covers, the fetch on an empty cache, and the
 * offline error. It also covers the exit dialog, the wait dialog shown while a day's pages load,
 * and the shortcut for days already stored. storeDay seeds the cache directly, and offline()
 * removes the network before a screen opens.
 */
package com.prisaRio.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.prisaRio.items.DayList;
import com.prisaRio.start.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DayListViewTest extends AppJourney {

	@Test
	public void calendarShowsTheEditionsNewestFirstWithCoversThatItCaches() throws Exception {
		DayListView calendar = calendar();
		List<String> texts = Host.texts(calendar);
		assertTrue(texts.indexOf("2026-12-15星期二") >= 0);
		// Editions are shown newest first: the 15th's row precedes the 14th's.
		assertTrue(texts.indexOf("2026-12-15星期二") < texts.indexOf("2026-12-14星期一"));
		// The cover is stored under its full url with the list type, byte for byte as served.
		assertArrayEquals(data("2026-12-15/cover.png"), db().getImageByte(HOST + "2026-12-15/cover.png", "image_in_list"));

		// opened again offline, it reads the covers from the cache
		offline();
		DayListView again = Host.open(new Intent(app, DayListView.class));
		Host.runUntil(() -> Host.texts(again).contains("2026-12-14星期一"));
		// Reading from the cache raises no network error even though the device is offline.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withNothingStoredItFetchesTheEditionsAndThenTheirCovers() throws Exception {
		DayListView calendar = Host.open(new Intent(app, DayListView.class));
		Host.runUntil(() -> Host.texts(calendar).containsAll(List.of("2026-12-15星期二", "2026-12-14星期一")));
	}

	@Test
	public void offlineWithoutCoversTheCellsWaitAndTheErrorShows() throws Exception {
		// The day is stored with a cover url but no bytes, so the cell has nothing cached to show.
		storeDay("2026-12-15");
		offline();
		DayListView calendar = Host.open(new Intent(app, DayListView.class));
		AlertDialog error = Host.runUntil(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("网络错误", shadow(error).getTitle());
		assertTrue(error.isShowing());
		// Cells whose cover never arrived keep the loading placeholder.
		assertTrue(Host.texts(calendar).contains("加载中..."));
	}

	@Test
	public void backAndTheBackButtonAskToExitAndOkCloses() throws Exception {
		DayListView calendar = calendar();
		calendar.findViewById(R.id.day_list_back).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadow(ask).getTitle());
		// The negative button only dismisses the question; the calendar stays open.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.runUntil(() -> !ask.isShowing());
		assertFalse(calendar.isFinishing());

		// The back key is consumed, returning true, and raises the same question.
		assertTrue(calendar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runUntil(calendar::isFinishing);
	}

	@Test
	public void tappingADayFetchesItsPagesWhileWaitingAndOpensThePageList() throws Exception {
		DayListView calendar = calendar();
		((GridView) calendar.findViewById(R.id.day_list_gridview)).performItemClick(null, 1, 1);
		// The wait dialog is already showing when the click returns, before any looper pass.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		Intent next = Host.nextStarted(calendar);
		// The wait dialog is dismissed before the page list starts.
		assertFalse(wait.isShowing());
		assertEquals(PageListView.class.getName(), next.getComponent().getClassName());
		assertEquals("2026-12-14", next.getStringExtra("NEWS_DATE"));
		assertEquals("星期一", next.getStringExtra("NEWS_WEEK"));
		// The fetch stored both pages of the day before the next screen opened.
		assertEquals(2, db().getNewsChannels("2026-12-14").size());

		// the day is stored now: the next tap opens at once, with no server
		server.stop();
		((GridView) calendar.findViewById(R.id.day_list_gridview)).performItemClick(null, 1, 1);
		// No runUntil here: with the pages cached, the tap starts the next screen within the click
		// itself.
		assertEquals("2026-12-14", shadowOf(calendar).getNextStartedActivity().getStringExtra("NEWS_DATE"));
	}

	@Test
	public void backOnTheWaitDialogCancelsTheNavigation() throws Exception {
		DayListView calendar = calendar();
		((GridView) calendar.findViewById(R.id.day_list_gridview)).performItemClick(null, 0, 0);
		Dialog wait = ShadowDialog.getLatestDialog();
		// Back on the wait dialog dismisses it and cancels only the navigation, not the download.
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(wait.isShowing());
		// The fetch still completes and stores the day's pages.
		Host.runUntil(() -> db().getNewsChannels("2026-12-15") != null);
		// The sleep and the extra idle give a late start request time to post, so the null check
		// below is meaningful.
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(calendar).getNextStartedActivity());
	}

	@Test
	public void tappingADayWithoutPagesClosesTheWaitAndStays() throws Exception {
		// The seeded day has no pages on the server, so the fetch ends with nothing to open.
		storeDay("2026-12-13");
		DayListView calendar = Host.open(new Intent(app, DayListView.class));
		((GridView) calendar.findViewById(R.id.day_list_gridview)).performItemClick(null, 0, 0);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Host.runUntil(() -> !wait.isShowing());
		assertNull(shadowOf(calendar).getNextStartedActivity());
	}

	private void storeDay(String day) {
		DayList dayList = new DayList();
		dayList.setDayListDay(day);
		// The cover url follows the server's layout: HOST, then the day, then cover.png.
		dayList.setDayListImage(HOST + day + "/cover.png");
		db().saveDayList(Arrays.asList(dayList));
	}

	private static ShadowAlertDialog shadow(AlertDialog dialog) {
		return shadowOf(dialog);
	}
}
