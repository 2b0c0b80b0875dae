/*
 * Tests the article screen reached through the calendar, the page list and the article list. It
 * checks the text and the cached picture, and the two-pixel text-size steps with their floor and
 * ceiling. It also checks the rating panel, whose submit must leave the main thread, and the rule
 * that a rating hides its input until the app is next launched.
 */
package com.prisaRio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prisaRio.start.Host;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailViewTest extends AppJourney {

	@Test
	public void articleShowsTitleDateAuthorTextAndPicture() throws Exception {
		// Day 0, page 1, article 0: the first story on page 02 of 2026-12-15.
		DetailView detail = article(0, 1, 0);
		assertEquals("老城区道路改造完工", text(detail, R.id.news_detail_title));
		// The date and the source are joined with three spaces.
		assertEquals("2026-12-15   本报记者 张强", text(detail, R.id.news_detail_time_source));
		assertTrue(text(detail, R.id.news_detail_content).startsWith("历时八个月的老城区道路改造工程"));
		ImageView picture = detail.findViewById(R.id.news_detail_image);
		// The picture view becomes visible only once the image has loaded.
		Host.runUntil(() -> picture.getVisibility() == View.VISIBLE);
		assertTrue(showsPicture(picture));
		// Article pictures are cached under the detail type.
		assertNotNull(db().getImageByte(HOST + "2026-12-15/02/1003.png", "image_in_detail"));
	}

	@Test
	public void textSizeButtonsStepByTwoPixelsWithinTheBounds() throws Exception {
		DetailView detail = article(0, 1, 1);
		TextView content = detail.findViewById(R.id.news_detail_content);
		assertEquals(20f, content.getTextSize(), 0f);
		detail.findViewById(R.id.news_detail_increase).performClick();
		// One tap adds 2 px to the 20 px starting size.
		assertEquals(22f, content.getTextSize(), 0f);
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.news_detail_increase).performClick();
		}
		// Twenty more taps would reach 62 px, but the size stops at 46 px.
		assertEquals(46f, content.getTextSize(), 0f);
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.news_detail_reduce).performClick();
		}
		// Twenty reductions from 46 px stop at the 16 px floor.
		assertEquals(16f, content.getTextSize(), 0f);
	}

	@Test
	public void ratingShowsTheServersCountAndSubmitHidesTheInputUntilTheNextLaunch() throws Exception {
		DetailView detail = article(0, 1, 1);
		Intent intent = detail.getIntent();
		// The rating panel appears only after the server's rating has arrived, so its count can be
		// read.
		waitForRating(detail);
		assertEquals("打分人数：0", text(detail, R.id.news_detail_sum));
		((RatingBar) detail.findViewById(R.id.news_detail_ratingbar)).setRating(4);
		// the submit is sent off the main thread
		boolean[] sentOnMain = { false };
		ProxySelector proxies = ProxySelector.getDefault();
		// This wrapper records whether the request carrying a score, the one with "&f=", had its
		// proxy chosen on the main thread. It then hands each request on to the previous selector,
		// so routing to the local server is unchanged.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				sentOnMain[0] |= uri.toString().contains("&f=") && Looper.getMainLooper().isCurrentThread();
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			detail.findViewById(R.id.news_detail_submit).performClick();
			Host.runUntil(() -> "打分成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored in finally so that later tests see the JVM's own selector again.
			ProxySelector.setDefault(proxies);
		}
		assertFalse(sentOnMain[0]);
		// After submitting, the count rises to 1, the small bar shows the score given, and the
		// input bar and the submit button are hidden.
		assertEquals("打分人数：1", text(detail, R.id.news_detail_sum));
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.news_detail_ratingbar_small)).getRating(), 0f);
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_ratingbar).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_submit).getVisibility());

		// rated since launch: reopened, it shows the rating and no input
		DetailView again = Host.open(intent);
		waitForRating(again);
		assertEquals("打分人数：1", text(again, R.id.news_detail_sum));
		assertEquals(View.GONE, again.findViewById(R.id.news_detail_submit).getVisibility());

		// the next launch clears stored ratings
		launch();
		DetailView afterLaunch = Host.open(intent);
		waitForRating(afterLaunch);
		assertEquals(View.VISIBLE, afterLaunch.findViewById(R.id.news_detail_submit).getVisibility());
	}

	@Test
	public void submitOfflineShowsTheErrorDialog() throws Exception {
		DetailView detail = article(0, 1, 1);
		waitForRating(detail);
		// Going offline only after the rating loaded makes the submit the request that fails.
		offline();
		detail.findViewById(R.id.news_detail_submit).performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("网络错误", shadowOf(error).getTitle());
		// The failed submit must not show the success toast.
		assertNotEquals("打分成功", ShadowToast.getTextOfLatestToast());
	}

	private static void waitForRating(DetailView detail) {
		// The rating panel's visibility is the signal that the server's rating arrived.
		Host.runUntil(() -> detail.findViewById(R.id.news_detail_rating).getVisibility() == View.VISIBLE);
	}

	private static String text(DetailView detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
