/*
 * Tests the page list of one day. It checks page numbers, names, article counts and cached
 * thumbnails, and the fetch with a wait dialog when nothing is stored. It also covers the offline
 * error, the large page image in a popup served from the cache on its second showing, and opening
 * a page's articles.
 */
package com.prisaRio.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prisaRio.start.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PageListViewTest extends AppJourney {

	@Test
	public void pageListShowsEachPageWithItsThumbnail() throws Exception {
		PageListView pages = pages(0);
		List<String> texts = Host.texts(pages);
		// The header joins the date and the weekday with one space.
		assertTrue(texts.contains("2026-12-15 星期二"));
		assertTrue(texts.containsAll(List.of("第01版", "共2篇", "要闻", "第02版", "城市")));
		Host.runUntil(() -> showsPicture(thumbnail(pages, 1)));
		// The thumbnail is cached under the page.jpg url, and its bytes must equal the file
		// thumb.png.
		assertArrayEquals(data("2026-12-15/02/thumb.png"), db().getImageByte(HOST + "2026-12-15/02/page.jpg", "image_in_list"));
	}

	@Test
	public void aPageListForADayWithNothingStoredFetchesItsPages() throws Exception {
		// Opened straight from an intent whose extras name a day with nothing cached, which forces
		// a fetch.
		PageListView pages = Host.open(new Intent(app, PageListView.class)
				.putExtra("NEWS_DATE", "2026-12-14").putExtra("NEWS_WEEK", "星期一"));
		Host.runUntil(() -> Host.texts(pages).contains("文化"));
		Dialog wait = waitDialog();
		// By the time the pages show, the wait dialog has been dismissed.
		assertFalse(wait.isShowing());
		assertEquals(2, db().getNewsChannels("2026-12-14").size());
		Host.runUntil(() -> showsPicture(thumbnail(pages, 0)));
	}

	@Test
	public void offlineTheWaitClosesAndTheErrorShows() throws Exception {
		// Going offline before the screen opens makes its first fetch fail.
		offline();
		Host.open(new Intent(app, PageListView.class).putExtra("NEWS_DATE", "2026-12-14").putExtra("NEWS_WEEK", "星期一"));
		AlertDialog error = Host.runUntil(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("网络错误", shadowOf(error).getTitle());
		// The wait dialog must be dismissed even though the fetch failed.
		assertFalse(waitDialog().isShowing());
	}

	@Test
	public void tappingAThumbnailShowsTheLargeImageUntilTapped() throws Exception {
		PageListView pages = pages(0);
		ImageView large = showLarge(pages);
		// The large image is cached under the page's url without an extension, with the page
		// number, the day and the list type.
		assertArrayEquals(data("2026-12-15/01/large.png"),
				db().getImage(HOST + "2026-12-15/01/page", "01", "2026-12-15", "image_in_list").getImageData());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// Tapping the large image closes its popup.
		large.performClick();
		assertFalse(popup.isShowing());

		// the second time it comes from the cache
		server.stop();
		showLarge(pages);
	}

	@Test
	public void tappingAPageFetchesItsArticlesAndOpensTheArticleList() throws Exception {
		PageListView pages = pages(0);
		((ListView) pages.findViewById(R.id.page_list)).performItemClick(null, 1, 1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent next = Host.nextStarted(pages);
		assertEquals(NewsListView.class.getName(), next.getComponent().getClassName());
		assertEquals("02", next.getStringExtra("NEWS_PAGENM"));
		assertEquals("城市", next.getStringExtra("NEWS_PAGENAME"));
		assertEquals(2, db().getNewsList("2026-12-15", "02").size());

		// a stored page opens at once, with no server
		server.stop();
		((ListView) pages.findViewById(R.id.page_list)).performItemClick(null, 1, 1);
		// With the page cached, the start happens within the click, so no wait is needed.
		assertEquals("2026-12-15", shadowOf(pages).getNextStartedActivity().getStringExtra("NEWS_DATE"));
	}

	/** The wait dialog that the page list showed while it fetched. */
	private static Dialog waitDialog() {
		// Picks the first progress dialog ever shown; get() throws if none was.
		return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof ProgressDialog).findFirst().get();
	}

	private static ImageView thumbnail(PageListView pages, int row) {
		View item = ((ListView) pages.findViewById(R.id.page_list)).getChildAt(row);
		return item.findViewById(R.id.page_list_item_image);
	}

	/**
	 * Waits for the first thumbnail, taps it, and waits until the popup's image view shows a
	 * picture, so the caller gets a loaded image.
	 */
	private static ImageView showLarge(PageListView pages) {
		Host.runUntil(() -> showsPicture(thumbnail(pages, 0)));
		thumbnail(pages, 0).performClick();
		// Popup windows are tracked on the application's shadow, not on the activity's.
		PopupWindow popup = shadowOf(pages.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ImageView large = popup.getContentView().findViewById(R.id.image_box_image);
		Host.runUntil(() -> showsPicture(large));
		return large;
	}
}
