/*
 * Tests the cache layer directly against Robolectric's SQLite. Each test builds a fresh DBManager
 * and closes it afterwards. The day list decides which days survive: saving a list deletes every
 * day it lacks, together with that day's pages, articles and images. Pages and articles are
 * replaced per day and per page, and stored image bytes outlive later saves that carry none.
 */
package com.prisaRio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prisaRio.items.DayList;
import com.prisaRio.items.Image;
import com.prisaRio.items.NewsChannel;
import com.prisaRio.items.NewsList;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	private final DBManager db = new DBManager(RuntimeEnvironment.getApplication());

	@After
	public void close() {
		db.close();
	}

	@Test
	public void aNewDayListPurgesTheDaysItLacksWithAllTheirDataAndAnEmptyOneNothing() {
		db.saveDayList(Arrays.asList(day("2026-12-13"), day("2026-12-14")));
		db.saveNewsChannels(Arrays.asList(page("2026-12-13", "01"), page("2026-12-14", "01")));
		db.saveNewsList(Arrays.asList(article("1", "2026-12-13", "01"), article("2", "2026-12-14", "01")));

		// An empty list returns -1 and deletes nothing: both stored days are still there
		// afterwards.
		assertEquals(-1, db.saveDayList(Arrays.<DayList>asList()));
		assertEquals(2, db.getDayLists().size());

		// The new list drops 2026-12-13 and adds 2026-12-15, so the purge should remove the 13th
		// and keep the 14th with its article.
		db.saveDayList(Arrays.asList(day("2026-12-14"), day("2026-12-15")));
		List<DayList> days = db.getDayLists();
		// Days come back newest first, whatever order they were saved in.
		assertEquals("2026-12-15", days.get(0).getDayListDay());
		assertEquals("2026-12-14", days.get(1).getDayListDay());
		assertEquals(2, days.size());
		assertEquals(new HashSet<DayList>(Arrays.asList(day("2026-12-15"), day("2026-12-14"))), new HashSet<DayList>(days));
		// For a purged day the getters give null, not an empty list, which the screens use to
		// decide whether to fetch again.
		assertNull(db.getNewsChannels("2026-12-13"));
		assertNull(db.getNewsList("2026-12-13", "01"));
		assertNull(db.getImage("cover-2026-12-13", "01", "2026-12-13", DBManager.IMAGE_IN_LIST));
		assertEquals(1, db.getNewsList("2026-12-14", "01").size());
	}

	@Test
	public void imageBytesAreStoredOnlyOnTheirOwnRowAndSavingAgainKeepsThem() {
		db.saveDayList(Arrays.asList(day("2026-12-14")));
		// Saving the day list alone leaves the cover without bytes.
		assertNull(db.getImageByte("cover-2026-12-14", DBManager.IMAGE_IN_LIST));
		// An update naming page "02" stores nothing that the lookup by url and type finds; only
		// the write under page "01" below sticks.
		db.updateImage(new byte[] { 9 }, "cover-2026-12-14", "02", "2026-12-14", DBManager.IMAGE_IN_LIST);
		assertNull(db.getImageByte("cover-2026-12-14", DBManager.IMAGE_IN_LIST));
		db.updateImage(new byte[] { 1, 2 }, "cover-2026-12-14", "01", "2026-12-14", DBManager.IMAGE_IN_LIST);
		// Saving the row read back, and then a bare Image with the same keys and no data, must
		// both leave the stored bytes {1, 2} in place.
		db.saveImage(db.getImage("cover-2026-12-14", "01", "2026-12-14", DBManager.IMAGE_IN_LIST), DBManager.IMAGE_IN_LIST);
		Image empty = new Image();
		empty.setImageUrl("cover-2026-12-14");
		empty.setImagePageNum("01");
		empty.setImageDay("2026-12-14");
		db.saveImage(empty, DBManager.IMAGE_IN_LIST);
		assertArrayEquals(new byte[] { 1, 2 }, db.getImageByte("cover-2026-12-14", DBManager.IMAGE_IN_LIST));
		// The same url under the detail type is a separate entry, so it has no bytes.
		assertNull(db.getImageByte("cover-2026-12-14", DBManager.IMAGE_IN_DETAIL));
	}

	@Test
	public void savingAPageReplacesOnlyThatPageOfThatDay() {
		db.saveNewsList(Arrays.asList(article("1", "2026-12-14", "01"), article("2", "2026-12-14", "01")));
		db.saveNewsList(Arrays.asList(article("3", "2026-12-14", "02")));
		db.saveNewsList(Arrays.asList(article("4", "2026-12-14", "01")));
		assertEquals("4", db.getNewsList("2026-12-14", "01").get(0).getNewsNsId());
		assertEquals(1, db.getNewsList("2026-12-14", "01").size());
		assertEquals("3", db.getNewsList("2026-12-14", "02").get(0).getNewsNsId());
	}

	@Test
	public void aDateWithALineBreakStillReplacesWhatIsStoredForThatDay() {
		db.saveDayList(Arrays.asList(day("2026-12-14")));
		db.updateImage(new byte[] { 1 }, "cover-2026-12-14", "01", "2026-12-14", DBManager.IMAGE_IN_LIST);
		db.saveDayList(Arrays.asList(day("2026-12-14\n")));
		assertArrayEquals(new byte[] { 1 }, db.getImageByte("cover-2026-12-14", DBManager.IMAGE_IN_LIST));
		for (int i = 0; i < 2; i++) {
			db.saveNewsChannels(Arrays.asList(page("2026-12-14\n", "01")));
			db.saveNewsList(Arrays.asList(article("1", "2026-12-14\n", "01")));
		}
		assertEquals(1, db.getNewsChannels("2026-12-14").size());
		assertEquals(1, db.getNewsList("2026-12-14", "01").size());
	}

	private static DayList day(String day) {
		DayList dayList = new DayList();
		dayList.setDayListDay(day);
		// The cover url is built from the day string as given, line break included.
		dayList.setDayListImage("cover-" + day);
		return dayList;
	}

	private static NewsChannel page(String day, String pageNum) {
		NewsChannel channel = new NewsChannel();
		channel.setChannelDate(day);
		channel.setChannelPageNum(pageNum);
		channel.setChannelImage("page-" + day + "-" + pageNum);
		return channel;
	}

	private static NewsList article(String id, String day, String pageNum) {
		NewsList news = new NewsList();
		news.setNewsNsId(id);
		news.setNewsNsDate(day);
		news.setNewsPageNum(pageNum);
		// Each article claims one picture, with a url derived from its id.
		news.setNewsPicCount("1");
		news.setNewsPicUrl("picture-" + id);
		return news;
	}
}
