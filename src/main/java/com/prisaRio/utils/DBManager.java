/*
 * Keeps a local SQLite copy of a daily news edition: the list of days, the pages (channels) of
 * each day, the articles on each page, and image rows in two tables. The constructor opens one
 * writable database through the inner helper, and every method then works on that shared handle
 * until close() is called. The save methods delete rows first and then insert, by day for channels
 * and by day plus page number for articles. They also register each referenced image through
 * saveImage, keyed by URL, page number and day, and updateImage can later overwrite that row's
 * binary data. The readers return null instead of an empty list when nothing matches.
 */
package com.prisaRio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisaRio.items.DayList;
import com.prisaRio.items.Image;
import com.prisaRio.items.NewsChannel;
import com.prisaRio.items.NewsDetail;
import com.prisaRio.items.NewsList;
import com.prisaRio.items.NewsRank;

import java.util.ArrayList;
import java.util.List;

/**
 * All dates, page numbers and counts are stored as text, so the equality matches and the sort
 * orders below compare strings, not numbers.
 */
public class DBManager {
	public static final int TYPE_UPDATE = 0;
	public static final int TYPE_APPEND = 1;
	/**
	 * Passed as the type argument to choose the image table: this value selects the list-image
	 * table, and the methods fall back to the detail-image table for other values, as each one
	 * spells out.
	 */
	public static final String IMAGE_IN_LIST = "image_in_list";
	public static final String IMAGE_IN_DETAIL = "image_in_detail";
	public static final String CHANNEL_UPDATE = "channel_update";
	/** 数据库名 */
	public static final String DATABASE_NAME = "peopledaily_news";
	/**
	 * Raising this number makes the helper's onUpgrade run on existing installs, which drops every
	 * table and discards all cached news and images.
	 */
	public static final int DATABASE_VERSION = 80;

	/** 表名 */
	private static final String TABLE_NEWS = "people_news";
	private static final String TABLE_DAY_LIST = "people_day_list";
	private static final String TABLE_CHANNEL = "people_channel";
	private static final String TABLE_IMAGE_LIST = "people_image_list";
	private static final String TABLE_IMAGE_DETAIL = "people_image_detail";
	private static final String TABLE_SYSTEM = "people_system";

	/** TABLE_DAY_LIST 列名 */
	private static final String COL_DAY_LIST_DAY = "day_list_day";
	private static final String COL_DAY_LIST_WEEK = "day_list_week";
	private static final String COL_DAY_LIST_IMAGE = "day_list_image";

	/** TABLE_CHANNEL 列名 */
	private static final String COL_CHANNEL_DAY = "channel_day";
	/**
	 * Page numbers are compared and sorted as text, so they need zero padding to order well: "09"
	 * sorts before "10", but "9" would sort after "10".
	 */
	private static final String COL_CHANNEL_PAGENUM = "channel_page_num";
	private static final String COL_CHANNEL_PAGENAME = "channel_page_name";
	private static final String COL_CHANNEL_IMAGE = "channel_image";
	private static final String COL_CHANNEL_PAGECOUNT = "channel_page_count";

	/** TABLE_NEWS 列名 */
	private static final String COL_NEWS_NSID = "news_ns_id";
	private static final String COL_NEWS_TITLE = "news_title";
	private static final String COL_NEWS_AUTHOR = "news_author";
	private static final String COL_NEWS_CONTENT = "news_content";
	private static final String COL_NEWS_NSDATE = "news_nsdate";
	private static final String COL_NEWS_SOURCE = "news_source";
	private static final String COL_NEWS_PICCOUNT = "news_pic_count";
	private static final String COL_NEWS_PICNAME = "news_pic_name";
	private static final String COL_NEWS_PICURL = "news_pic_url";
	private static final String COL_NEWS_PICTXT = "news_pic_txt";
	private static final String COL_NEWS_PAGENUM = "news_page_num";
	private static final String COL_NEWS_PAGENAME = "news_page_name";
	private static final String COL_NEWS_PDFLINK = "news_pdf_link";
	private static final String COL_NEWS_RANK = "news_rank";
	private static final String COL_NEWS_PEOPLENUM = "news_people_num";

	/** TABLE_IMAGE_LIST 列名 */
	private static final String COL_IMAGE_URL = "image_url";
	private static final String COL_IMAGE_DAY = "image_day";
	private static final String COL_IMAGE_PAGENUM = "image_page_num";
	private static final String COL_IMAGE_PAGENAME = "image_page_name";
	private static final String COL_IMAGE_DATA = "image_data";
	
	/** TABLE_SYSTEM 列名  **/
	private static final String COL_SYSTEM_KEY = "system_key";
	private static final String COL_SYSTEM_VALUE = "system_value";

	/** 创建/修改表 */
	private static final String DATABASE_CREATE_TABLE_DAY_LIST = "create table "
			+ TABLE_DAY_LIST
			+ " ( "
			+ COL_DAY_LIST_DAY
			+ " text primary key, "
			+ COL_DAY_LIST_WEEK
			+ " text,"
			+ COL_DAY_LIST_IMAGE
			+ " text );";

	/**
	 * The channel table has no key, so saveNewsChannels clears a day's rows before inserting, to
	 * avoid stacking duplicate pages.
	 */
	private static final String DATABASE_CREATE_TABLE_CHANNEL = "create table "
			+ TABLE_CHANNEL
			+ " ( "
			+ COL_CHANNEL_DAY
			+ " text, "
			+ COL_CHANNEL_PAGENUM
			+ " text, "
			+ COL_CHANNEL_PAGENAME
			+ " text, "
			+ COL_CHANNEL_IMAGE
			+ " text, "
			+ COL_CHANNEL_PAGECOUNT
			+ " text );";

	/**
	 * The article table has no key either, so an id can appear on several rows; the readers that
	 * look up by id read only the first row returned.
	 */
	private static final String DATABASE_CREATE_TABLE_NEWS = "create table "
			+ TABLE_NEWS
			+ " ( "
			+ COL_NEWS_NSID
			+ " text, "
			+ COL_NEWS_TITLE
			+ " text, "
			+ COL_NEWS_AUTHOR
			+ " text, "
			+ COL_NEWS_CONTENT
			+ " text, "
			+ COL_NEWS_NSDATE
			+ " text, "
			+ COL_NEWS_SOURCE
			+ " text, "
			+ COL_NEWS_PICCOUNT
			+ " text, "
			+ COL_NEWS_PICNAME
			+ " text, "
			+ COL_NEWS_PICURL
			+ " text, "
			+ COL_NEWS_PICTXT
			+ " text, "
			+ COL_NEWS_PAGENUM
			+ " text, "
			+ COL_NEWS_PAGENAME
			+ " text, "
			+ COL_NEWS_PDFLINK
			+ " text, "
			+ COL_NEWS_RANK
			+ " text, " + COL_NEWS_PEOPLENUM + " text" + " );";

	/**
	 * The list-image and detail-image tables share one layout and have no unique constraint;
	 * saveImage keeps URL, page number and day unique by querying before it inserts.
	 */
	private static final String DATABASE_CREATE_TABLE_IMAGE_LIST = "create table "
			+ TABLE_IMAGE_LIST + " ( " + COL_IMAGE_URL + " text, "
			+ COL_IMAGE_DAY + " text," + COL_IMAGE_PAGENUM + " text, "
			+ COL_IMAGE_PAGENAME + " text, " + COL_IMAGE_DATA + " Blob );";

	private static final String DATABASE_CREATE_TABLE_IMAGE_DETAIL = "create table "
			+ TABLE_IMAGE_DETAIL + " ( " + COL_IMAGE_URL + " text, "
			+ COL_IMAGE_DAY + " text," + COL_IMAGE_PAGENUM + " text, "
			+ COL_IMAGE_PAGENAME + " text, " + COL_IMAGE_DATA + " Blob );";
	
	/**
	 * The key column is the primary key, so each key can hold only one value.
	 */
	private static final String DATABASE_CREATE_TABLE_SYSTEM = "create table " + TABLE_SYSTEM
			+ " ( " + COL_SYSTEM_KEY + " text primary key, "
			+ COL_SYSTEM_VALUE + " text );";
	
	/**
	 * Opened once in the constructor and shared by every method; any call after close() works on a
	 * closed database.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	public DBManager(Context context) {
		this.helper = new DatabaseHelper(context);
		// On first use, or after a version change, getWritableDatabase runs the helper's onCreate
		// or onUpgrade before it returns.
		database = helper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		helper.close();
		database.close();
	}
	// 删除一天的频道，版面，新闻，版面图片,新闻图片
		public long deleteRecord(List<String> listNewsDate) {
			String date;
			for (int i = 0; i < listNewsDate.size(); i++) {
				date = listNewsDate.get(i);
				database.delete(TABLE_DAY_LIST, COL_DAY_LIST_DAY + "=?",
						new String[] { date });
				database.delete(TABLE_CHANNEL, COL_CHANNEL_DAY + "=?", new String[] { date });
				database.delete(TABLE_NEWS, COL_NEWS_NSDATE + "=?",
						new String[] { date });
				database.delete(TABLE_IMAGE_LIST, COL_IMAGE_DAY + "=?", new String[] { date });
				database.delete(TABLE_IMAGE_DETAIL, COL_IMAGE_DAY + "=?", new String[] { date });
			}
			return 0;
		}
	/**
	 * 存储日期列表信息，先删除不在新列表中的日期的全部数据，再插入
	 */
	public long saveDayList(List<DayList> dayLists) {
		if (dayLists == null || dayLists.size() == 0) {
			return -1;
		}
		String storedDay;
		int size = dayLists.size();

		List<String> listNewsDate = new ArrayList<String>();
		// Reads every stored day so it can be checked against the incoming list.
		Cursor cursor = database.query(TABLE_DAY_LIST,
				new String[] { COL_DAY_LIST_DAY }, null, null, null,
				null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				boolean del = true;
				storedDay = cursor.getString(cursor
						.getColumnIndex(COL_DAY_LIST_DAY));
				// Compares the stored day with each incoming day after removing line breaks; for
				// example, with stored days "A" and "B" and incoming day "B", only "A" is queued
				// for deletion, and all of its channels, articles and images go with it.
				for (int i = 0; i < size; i++) {
					if (storedDay.equals(dayLists.get(i).getDayListDay().replaceAll("\\n|\\r", "")))
						del = false;
				}
				if(del) {
					listNewsDate.add(storedDay);
				}
				cursor.moveToNext();
			}
			// Runs while the cursor is still open; the cursor has already been fully read at this
			// point, and it is closed at the end of the method.
			deleteRecord(listNewsDate);
		}

		// The day column is the primary key, so inserting a day that survived the purge conflicts;
		// SQLiteDatabase.insert then returns -1 instead of throwing, and the stored week and image
		// text stay as they were.
		for (int i = 0; i < size; i++) {
			DayList dayList = dayLists.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_DAY_LIST_DAY,
					dayList.getDayListDay().replaceAll("\\n|\\r", ""));
			values.put(COL_DAY_LIST_WEEK,
					dayList.getDayListWeek().replaceAll("\\n|\\r", ""));
			values.put(COL_DAY_LIST_IMAGE,
					dayList.getDayListImage().replaceAll("\\n|\\r", ""));
			database.insert(TABLE_DAY_LIST, null, values);

			// The day's cover image is registered under page number "01" with no page name, so it
			// must be looked up with "01" as the page number.
			Image image = new Image();
			image.setImageDay(dayList.getDayListDay()
					.replaceAll("\\n|\\r", ""));
			image.setImagePageNum("01");
			image.setImageUrl(dayList.getDayListImage()
					.replaceAll("\\n|\\r", ""));
			saveImage(image, IMAGE_IN_LIST);
		}
		cursor.close();
		return 0;
	}

	/**
	 * 读取日期列表
	 */
	public List<DayList> getDayLists() {
		List<DayList> dayLists = new ArrayList<DayList>();

		Cursor cursor = database.query(TABLE_DAY_LIST, new String[] {
				COL_DAY_LIST_DAY, COL_DAY_LIST_WEEK, COL_DAY_LIST_IMAGE },
				null, null, null, null, COL_DAY_LIST_DAY + " desc");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DayList dayList = new DayList();
				dayList.setDayListDay(cursor.getString(cursor
						.getColumnIndex(COL_DAY_LIST_DAY)));
				dayList.setDayListWeek(cursor.getString(cursor
						.getColumnIndex(COL_DAY_LIST_WEEK)));
				dayList.setDayListImage(cursor.getString(cursor
						.getColumnIndex(COL_DAY_LIST_IMAGE)));

				dayLists.add(dayList);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return dayLists;
	}

	/**
	 * 存储某天的版面，每次删除该天原有版面数据，插入新的版面数据
	 */
	public long saveNewsChannels(List<NewsChannel> newsChannels) {
		String date = newsChannels.get(0).getChannelDate().replaceAll("\\n|\\r", "");
		database.delete(TABLE_CHANNEL, COL_CHANNEL_DAY + "=?",
				new String[] { date });
		int size = newsChannels.size();
		for (int i = 0; i < size; i++) {
			NewsChannel newsChannel = newsChannels.get(i);

			ContentValues values = new ContentValues();
			values.put(COL_CHANNEL_DAY, newsChannel.getChannelDate()
					.replaceAll("\\n|\\r", ""));
			values.put(COL_CHANNEL_PAGENUM, newsChannel.getChannelPageNum()
					.replaceAll("\\n|\\r", ""));
			values.put(COL_CHANNEL_PAGENAME, newsChannel.getChannelPageName()
					.replaceAll("\\n|\\r", ""));
			values.put(COL_CHANNEL_IMAGE, newsChannel.getChannelImage()
					.replaceAll("\\n|\\r", ""));
			values.put(COL_CHANNEL_PAGECOUNT, newsChannel.getChannelNewsCount()
					.replaceAll("\\n|\\r", ""));
			database.insert(TABLE_CHANNEL, null, values);

			Image image = new Image();
			image.setImageDay(newsChannel.getChannelDate().replaceAll(
					"\\n|\\r", ""));
			image.setImagePageNum(newsChannel.getChannelPageNum().replaceAll(
					"\\n|\\r", ""));
			image.setImagePageName(newsChannel.getChannelPageName().replaceAll(
					"\\n|\\r", ""));
			image.setImageUrl(newsChannel.getChannelImage().replaceAll(
					"\\n|\\r", ""));
			// Registers each page image in the list-image table under its day and page number;
			// saveImage skips it if that triple is already stored.
			saveImage(image, IMAGE_IN_LIST);
		}

		return 0;
	}

	/**
	 * 获取版面
	 */
	public List<NewsChannel> getNewsChannels(String newsDate) {
		List<NewsChannel> newsChannels = new ArrayList<NewsChannel>();

		Cursor cursor = database.query(TABLE_CHANNEL, new String[] {
				COL_CHANNEL_DAY, COL_CHANNEL_PAGENUM, COL_CHANNEL_PAGENAME,
				COL_CHANNEL_IMAGE, COL_CHANNEL_PAGECOUNT }, COL_CHANNEL_DAY
				+ "=?", new String[] { newsDate }, null, null,
				COL_CHANNEL_PAGENUM);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NewsChannel newsChannel = new NewsChannel();
				newsChannel.setChannelDate(cursor.getString(cursor
						.getColumnIndex(COL_CHANNEL_DAY)));
				newsChannel
						.setChannelPageNum(cursor.getString(cursor
								.getColumnIndex(COL_CHANNEL_PAGENUM)));
				newsChannel.setChannelPageName(cursor.getString(cursor
						.getColumnIndex(COL_CHANNEL_PAGENAME)));
				newsChannel.setChannelImage(cursor.getString(cursor
						.getColumnIndex(COL_CHANNEL_IMAGE)));
				newsChannel.setChannelNewsCount(cursor.getString(cursor
						.getColumnIndex(COL_CHANNEL_PAGECOUNT)));

				newsChannels.add(newsChannel);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return newsChannels;
	}

	/**
	 * 存储新闻列表信息,每次删除原数据，存储新的新闻列表数据
	 */
	public long saveNewsList(List<NewsList> newsLists) {
		if (newsLists == null || newsLists.size() == 0) {
			return -1;
		}
		String date = newsLists.get(0).getNewsNsDate().replaceAll("\\n|\\r", "");
		String pageNum = newsLists.get(0).getNewsPageNum()
				.replaceAll("\\n|\\r", "");
		database.delete(TABLE_NEWS, COL_NEWS_NSDATE + "=? and "
				+ COL_NEWS_PAGENUM + "=?", new String[] { date, pageNum });

		int size = newsLists.size();
		for (int i = 0; i < size; i++) {
			NewsList newsList = newsLists.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_NEWS_NSID, newsList.getNewsNsId().replaceAll(
					"\\n|\\r", ""));
			// Title, author, content, source, picture name and caption, page name and PDF link are
			// stored as given, so their line breaks are kept, unlike the identifying fields around
			// them.
			values.put(COL_NEWS_TITLE, newsList.getNewsTitle());
			values.put(COL_NEWS_AUTHOR, newsList.getNewsAuthor());
			values.put(COL_NEWS_CONTENT, newsList.getNewsContent());
			values.put(COL_NEWS_NSDATE, newsList.getNewsNsDate().replaceAll(
					"\\n|\\r", ""));
			values.put(COL_NEWS_SOURCE, newsList.getNewsSource());
			values.put(COL_NEWS_PICCOUNT, newsList.getNewsPicCount().replaceAll(
					"\\n|\\r", ""));
			values.put(COL_NEWS_PICNAME, newsList.getNewsPicName());
			values.put(COL_NEWS_PICURL, newsList.getNewsPicUrl().replaceAll(
					"\\n|\\r", ""));
			values.put(COL_NEWS_PICTXT, newsList.getNewsPicTxt());
			values.put(COL_NEWS_PAGENUM, newsList.getNewsPageNum().replaceAll(
					"\\n|\\r", ""));
			values.put(COL_NEWS_PAGENAME, newsList.getNewsPageName());
			values.put(COL_NEWS_PDFLINK, newsList.getNewsPdfLink());
			values.put(COL_NEWS_RANK, newsLists.get(i).getNewsRank()
					.replaceAll("\\n|\\r", ""));
			values.put(COL_NEWS_PEOPLENUM, newsLists.get(i).getNewsPeopleNum()
					.replaceAll("\\n|\\r", ""));
			database.insert(TABLE_NEWS, null, values);

			// The picture count is compared before line breaks are stripped, so a value such as
			// "0\n" does not equal "0" and still registers an image.
			if (!newsList.getNewsPicCount().equals("0")) {
				Image image = new Image();
				image.setImageUrl(newsList.getNewsPicUrl().replaceAll(
						"\\n|\\r", ""));
				image.setImageDay(newsList.getNewsNsDate().replaceAll(
						"\\n|\\r", ""));
				image.setImagePageNum(newsList.getNewsPageNum().replaceAll(
						"\\n|\\r", ""));
				image.setImagePageName(newsList.getNewsPageName());
				// Article images go to the detail-image table, unlike page and day images, which
				// go to the list-image table.
				saveImage(image, IMAGE_IN_DETAIL);
			}
		}

		return 0;
	}

	/**
	 * 更新新闻排行榜数据
	 */
	public long saveNewsRank(NewsRank newsRank) {
		if (newsRank == null) {
			return -1;
		}

		ContentValues values = new ContentValues();

		values.put(COL_NEWS_RANK, newsRank.getAverageScore());
		values.put(COL_NEWS_PEOPLENUM, newsRank.getPeopleNum());

		database.update(TABLE_NEWS, values, COL_NEWS_NSID + "=?",
				new String[] { newsRank.getNewsId() });

		return 0;
	}

	/**
	 * 获取排行榜数据
	 */
	public NewsRank getNewsRank(String id) {
		NewsRank newsRank = new NewsRank();

		Cursor cursor = database.query(TABLE_NEWS, new String[] { COL_NEWS_RANK,
				COL_NEWS_PEOPLENUM }, COL_NEWS_NSID + "=?", new String[] { id },
				null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			newsRank.setAverageScore(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_RANK)));
			newsRank.setPeopleNum(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_PEOPLENUM)));

			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return newsRank;
	}

	/**
	 * 删除新闻排行榜数据
	 */
	public long deleteNewsRank() {
		ContentValues values = new ContentValues();

		values.put(COL_NEWS_PEOPLENUM, "");
		values.put(COL_NEWS_RANK, "");

		database.update(TABLE_NEWS, values, null, null);

		return 0;
	}

	/**
	 * 读取新闻列表
	 */
	public List<NewsList> getNewsList(String newsDate, String pageNum) {
		List<NewsList> newsLists = new ArrayList<NewsList>();

		Cursor cursor = database.query(TABLE_NEWS, new String[] { COL_NEWS_NSID,
				COL_NEWS_TITLE, COL_NEWS_AUTHOR, COL_NEWS_CONTENT,
				COL_NEWS_NSDATE, COL_NEWS_SOURCE, COL_NEWS_PICCOUNT,
				COL_NEWS_PICNAME, COL_NEWS_PICURL, COL_NEWS_PICTXT,
				COL_NEWS_PAGENUM, COL_NEWS_PAGENAME, COL_NEWS_PDFLINK,
				COL_NEWS_RANK, COL_NEWS_PEOPLENUM }, COL_NEWS_PAGENUM
				+ "=? and " + COL_NEWS_NSDATE + "=?", new String[] { pageNum,
				newsDate }, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				NewsList newsList = new NewsList();
				newsList.setNewsNsId(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_NSID)));
				newsList.setNewsTitle(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_TITLE)));
				newsList.setNewsAuthor(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_AUTHOR)));
				newsList.setNewsContent(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_CONTENT)));
				newsList.setNewsNsDate(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_NSDATE)));
				newsList.setNewsSource(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_SOURCE)));
				newsList.setNewsPicCount(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PICCOUNT)));
				newsList.setNewsPicName(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PICNAME)));
				newsList.setNewsPicUrl(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PICURL)));
				newsList.setNewsPicTxt(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PICTXT)));
				newsList.setNewsPageNum(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PAGENUM)));
				newsList.setNewsPageName(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PAGENAME)));
				newsList.setNewsPdfLink(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PDFLINK)));
				newsList.setNewsRank(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_RANK)));
				newsList.setNewsPeopleNum(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_PEOPLENUM)));

				newsLists.add(newsList);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return newsLists;
	}

	/**
	 * 读取新闻详情
	 */
	public NewsDetail getNewsDetail(String detailNsId) {
		NewsDetail newsDetail = new NewsDetail();

		Cursor cursor = database.query(TABLE_NEWS, new String[] { COL_NEWS_NSID,
				COL_NEWS_TITLE, COL_NEWS_AUTHOR, COL_NEWS_CONTENT,
				COL_NEWS_PICCOUNT, COL_NEWS_PICURL, COL_NEWS_PAGENUM,
				COL_NEWS_PAGENAME, COL_NEWS_NSDATE, COL_NEWS_RANK,
				COL_NEWS_PEOPLENUM }, COL_NEWS_NSID + "=?",
				new String[] { detailNsId }, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			newsDetail.setDetailNsId(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_NSID)));
			newsDetail.setDetailTitle(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_TITLE)));
			newsDetail.setDetailAuthor(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_AUTHOR)));
			newsDetail.setDetailContent(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_CONTENT)));
			newsDetail.setDetailPicCount(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_PICCOUNT)));
			newsDetail.setDetailPicUrl(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_PICURL)));
			newsDetail.setDetailPageNum(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_PAGENUM)));
			newsDetail.setDetailPageName(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_PAGENAME)));
			newsDetail.setDetailDay(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_NSDATE)));
			newsDetail.setDetailRank(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_RANK)));
			newsDetail.setDetailPeopleNum(cursor.getString(cursor
					.getColumnIndex(COL_NEWS_PEOPLENUM)));

			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return newsDetail;
	}

	/**
	 * 读取单个图片对象
	 */
	public Image getImage(String imageUrl, String pageNum, String day, String type) {
		Image image = new Image();
		Cursor cursor;
		if (IMAGE_IN_LIST.equals(type)) {
			cursor = database.query(TABLE_IMAGE_LIST, new String[] {
					COL_IMAGE_URL, COL_IMAGE_DAY, COL_IMAGE_PAGENUM,
					COL_IMAGE_PAGENAME, COL_IMAGE_DATA }, COL_IMAGE_URL
					+ "=? and " + COL_IMAGE_PAGENUM + "=? and " + COL_IMAGE_DAY
					+ "=?", new String[] { imageUrl, pageNum, day }, null,
					null, null);
		} else {
			cursor = database.query(TABLE_IMAGE_DETAIL, new String[] {
					COL_IMAGE_URL, COL_IMAGE_DAY, COL_IMAGE_PAGENUM,
					COL_IMAGE_PAGENAME, COL_IMAGE_DATA }, COL_IMAGE_URL
					+ "=? and " + COL_IMAGE_PAGENUM + "=? and " + COL_IMAGE_DAY
					+ "=?", new String[] { imageUrl, pageNum, day }, null,
					null, null);
		}

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			image.setImageUrl(cursor.getString(cursor
					.getColumnIndex(COL_IMAGE_URL)));
			image.setImageDay(cursor.getString(cursor
					.getColumnIndex(COL_IMAGE_DAY)));
			image.setImagePageNum(cursor.getString(cursor
					.getColumnIndex(COL_IMAGE_PAGENUM)));
			image.setImagePageName(cursor.getString(cursor
					.getColumnIndex(COL_IMAGE_PAGENAME)));
			image.setImageData(cursor.getBlob(cursor
					.getColumnIndex(COL_IMAGE_DATA)));

			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return image;
	}

	/**
	 * 只读取图片的二进制数据
	 */
	public byte[] getImageByte(String imageUrl, String type) {
		byte[] reImage = null;
		String tableName;
		if (IMAGE_IN_LIST.equals(type)) {
			tableName = TABLE_IMAGE_LIST;
		} else {
			tableName = TABLE_IMAGE_DETAIL;
		}

		Cursor cursor = database.query(tableName,
				new String[] { COL_IMAGE_DATA }, COL_IMAGE_URL + "=? ",
				new String[] { imageUrl }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			reImage = cursor.getBlob(cursor.getColumnIndex(COL_IMAGE_DATA));
		}
		cursor.close();
		return reImage;
	}

	/**
	 * 存储图片对象,如果已存在url、版面号和日期都相同的记录则不处理，否则插入
	 */
	public long saveImage(Image image, String type) {
		if (image == null) {
			return -1;
		}
		String tableName;
		if (type.equals(IMAGE_IN_DETAIL)) {
			tableName = TABLE_IMAGE_DETAIL;
		} else {
			tableName = TABLE_IMAGE_LIST;
		}
		// On Android, a null URL, page number or day among the selection arguments makes the query
		// throw IllegalArgumentException, so all three must be set before calling.
		Cursor cursor = database.query(tableName,
				new String[] { COL_IMAGE_URL }, COL_IMAGE_URL + "=? and "
						+ COL_IMAGE_PAGENUM + "=? and " + COL_IMAGE_DAY + "=?",
				new String[] { image.getImageUrl(), image.getImagePageNum(),
						image.getImageDay() }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return 0;
		} else {
			ContentValues values = new ContentValues();
			values.put(COL_IMAGE_URL, image.getImageUrl());
			values.put(COL_IMAGE_DAY, image.getImageDay());
			values.put(COL_IMAGE_PAGENUM, image.getImagePageNum());
			values.put(COL_IMAGE_PAGENAME, image.getImagePageName());
			// Stores whatever data the image object holds, so updateImage can fill or replace this
			// column later.
			values.put(COL_IMAGE_DATA, image.getImageData());
			database.insert(tableName, null, values);
			cursor.close();
			return 0;
		}
	}

	/**
	 * 更新，当更新的图片数据传入时，就覆盖原来的数据。
	 */
	public long updateImage(byte[] imageData, String imageUrl, String pageNum, String day,
			String type) {
		ContentValues values = new ContentValues();
		String tableName;
		if (IMAGE_IN_LIST.equals(type)) {
			tableName = TABLE_IMAGE_LIST;
		} else {
			tableName = TABLE_IMAGE_DETAIL;
		}
		values.put(COL_IMAGE_DATA, imageData);
		database.update(tableName, values, COL_IMAGE_URL + "=? and "
				+ COL_IMAGE_PAGENUM + "=? and " + COL_IMAGE_DAY + "=?",
				new String[] { imageUrl, pageNum, day });
		return 0;
	}

	/**
	 * Creates the schema on first open and rebuilds it on a version change; it is reached only
	 * through the constructor of the outer class.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_TABLE_DAY_LIST);
			db.execSQL(DATABASE_CREATE_TABLE_CHANNEL);
			db.execSQL(DATABASE_CREATE_TABLE_NEWS);
			db.execSQL(DATABASE_CREATE_TABLE_IMAGE_LIST);
			db.execSQL(DATABASE_CREATE_TABLE_IMAGE_DETAIL);
			db.execSQL(DATABASE_CREATE_TABLE_SYSTEM);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion > oldVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_DAY_LIST);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_LIST);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_DETAIL);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYSTEM);

				onCreate(db);
			}
		}
	}
}
