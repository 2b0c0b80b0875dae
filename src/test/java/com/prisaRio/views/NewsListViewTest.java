/*
 * Tests the article list for the first page of the newest edition. It checks title truncation,
 * dates and sources, and that list pictures are cached. It also checks that an article without a
 * picture shows none.
 */
package com.prisaRio.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import com.prisaRio.start.Host;

import java.util.List;

import org.junit.Test;

public class NewsListViewTest extends AppJourney {

	@Test
	public void articleListShowsTitlesCutAt38DatesSourcesAndPictures() throws Exception {
		NewsListView articles = articles(0, 0);
		Host.runUntil(() -> showsPicture(picture(articles, 0)));
		List<String> texts = Host.texts(articles);
		assertTrue(texts.contains("第01版 要闻"));
		String longTitle = "市政府公布明年城市轨道交通建设计划，新建三条线路并延伸两条既有线路，预计年内开工";
		// Titles longer than 38 characters show only their first 38.
		assertTrue(texts.contains(longTitle.substring(0, 38)));
		assertTrue(texts.containsAll(List.of("冬季供暖全面启动", "2026-12-15", "本报讯")));
		// Pictures on the article list are cached under the detail type, the same entry the
		// article screen reads.
		assertArrayEquals(data("2026-12-15/01/1001.png"), db().getImageByte(HOST + "2026-12-15/01/1001.png", "image_in_detail"));
		// the article without a picture (PICCOUNT 0) shows none
		assertEquals("0", db().getNewsList("2026-12-15", "01").get(1).getNewsPicCount());
		assertFalse(showsPicture(picture(articles, 1)));
	}

	private static ImageView picture(NewsListView articles, int row) {
		// Child index equals the row position only while the list is scrolled to the top, as it is
		// here.
		return ((ListView) articles.findViewById(R.id.news_list)).getChildAt(row).findViewById(R.id.news_list_image);
	}
}
