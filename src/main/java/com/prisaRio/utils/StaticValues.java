/*
 * Holds the constants and static helpers the views share. These include Bundle and message keys,
 * adapter key-to-view-id pairs, URL builders for the day, page, news and rating requests, a
 * one-day staleness test, a connectivity check, and download and decode helpers. The network
 * helpers read a response fully into a byte array, getImage turns such bytes into a Bitmap, and
 * getXML inflates zlib bytes into a StringReader. Each list getter delegates to a SaxManager built
 * for one list kind. Failures are swallowed and come back as null or empty results, not
 * exceptions.
 */
package com.prisaRio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisaRio.items.DayList;
import com.prisaRio.items.NewsChannel;
import com.prisaRio.items.NewsList;
import com.prisaRio.views.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.Inflater;

import org.apache.http.util.ByteArrayBuffer;

public class StaticValues {
	public final static String INTENT_NEWS_DETAIL_ID = "DETAIL_ID";
	public final static String COLUMN_NEWS_RANK = "score";
	public final static String VISIBLE_TYPE = "VISIBLE";
	public final static String GONE_TYPE = "GONE";
	/**
	 * Pattern gives a four-digit year and two-digit month and day joined by hyphens; DayListView
	 * formats today's date with it before any day is picked.
	 */
	public final static SimpleDateFormat SDF = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Worker threads store one OPTION_ action name under this key in a message Bundle, and the
	 * handler matches it with equals; other OPTION_ names serve as Bundle or Intent extra keys, so
	 * values used in the same Bundle must differ.
	 */
	public final static String OPTION_KEY = "KEY";
	public final static String OPTION_LOAD_DAY_LIST = "LOAD_DAY_LIST";
	public final static String OPTION_DISMISS = "DISMISS";
	public final static String OPTION_DETAIL_RANK_SHOW = "RANK_SHOW";
	public final static String OPTION_DETAIL_RANK_TYPE = "RANK_TYPE";
	public final static String OPTION_DETAIL_RANK_PEOPLENUM = "PEOPLENUM";
	public final static String OPTION_DETAIL_RANK_AVERAGESCORE = "AVERAGESCORE";
	public final static String OPTION_NEWS_CHANNEL_ID = "NEWS_CHANNEL_ID";
	public final static String OPTION_NEWS_DAY = "NEWS_DAY";
	public final static String OPTION_NEWS_WEEK = "NEWS_WEEK";
	public final static String OPTION_NEWS_PAGENUM = "NEWS_PAGENM";
	public final static String OPTION_NEWS_PAGENAME = "NEWS_PAGENAME";
	public final static String OPTION_NEWS_ID = "NEWS_ID";
	public final static String OPTION_NEWS_DATE = "NEWS_DATE";
	public final static String OPTION_NEWS_CHANNEL_URL = "NEWS_CHANNEL_URL";
	public final static String OPTION_IMAGE = "IMAGE";
	public final static String OPTION_LOAD_NEWS_NEWS = "LOAD_NEWS_NEWS";
	public final static String OPTION_LOAD_NEWS_CHANNELS = "LOAD_NEWS_CHANNELS";
	public final static String OPTION_LOAD_NEWS_RANK = "LOAD_NEWS_RANK";
	public final static String OPTION_LOAD_NEWS_IMAGE = "LOAD_NEWS_IMAGE";
	public final static String OPTION_LOAD_DETAIL = "LOAD_DETAIL";
	public final static String OPTION_LOAD_VIDEO = "LOAD_VIDEO";
	public final static String OPTION_LOAD_POP_IMAGE = "LOAD_POP_IMAGE";
	public final static String OPTION_LOAD_DETAIL_IMAGE = "LOAD_DETAIL_IMAGE";
	public final static String OPTION_DETAIL_IMAGE_NUM = "DETAIL_IMAGE_NUM";
	public final static String OPTION_ERROR_NETWORK = "ERROR_NETWORK";
	public final static String OPTION_REFRESH = "REFRESH";
	public final static String OPTION_CHOICE = "CHOICE";

	/**
	 * Keys and view ids pair by index: SimpleAdapter binds the map entry under keys[i] to the view
	 * with id values[i], so both arrays must keep the same length and order; index 0 is the image
	 * and index 1 the label.
	 */
	public final static String DAY_LIST_ITEM_KEYS[] = {
			"day_list_item_image", "day_list_item_text" };
	public final static int DAY_LIST_ITEM_VALUES[] = {
			R.id.day_list_item_image, R.id.day_list_item_text };

	/**
	 * Same index pairing: five map keys to the five row view ids below.
	 */
	public final static String CHANNEL_LIST_ITEM_KEY[] = {
			"channel_list_image", "channel_list_date", "channel_list_pagenum",
			"channel_list_page", "channel_list_pagename" };
	public final static int CHANNEL_LIST_ITEM_VALUES[] = {
			R.id.page_list_item_image, R.id.page_list_item_date,
			R.id.page_list_item_pagenum, R.id.page_list_item_page,
			R.id.page_list_item_pagename };
	public final static String NEWS_LIST_ITEM_KEY[] = { "news_list_image",
			"news_list_title", "news_list_date", "news_list_source" };
	public final static int NEWS_LIST_ITEM_VALUES[] = { R.id.news_list_image,
			R.id.news_list_title, R.id.news_list_date, R.id.news_list_source };

	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, computed in int arithmetic, which stays below the int
	 * limit, then widened to long.
	 */
	public final static long ONE_DAY = 1000 * 60 * 60 * 24;

	// 读取日历列表URL
	public static String getDayListUrl() {
		String indexUrl = "http://mobile.news.example/wapnews/paper_daylist.php";
		return indexUrl;
	}

	// 具体日期的版面列表URL
	public static String getPageListUrl(String date) {
		String pageUrl = "";
		pageUrl = "http://mobile.news.example/wapnews/paper_pagelist.php?day="
				+ date;
		return pageUrl;
	}

	// 具体日期和版面的新闻列表URL
	public static String getNewsListUrl(String date, String page) {
		String newsUrl = "";
		newsUrl = "http://mobile.news.example/wapnews/paper_newslist.php?day="
				+ date + "&pid=" + page;
		return newsUrl;
	}

	// 得到新闻排行的网址
	public static String getNewsRankUrl(String newsId, String score,
			String random) {
		// A score of "@" builds a request with only the id and r parameters; any other score adds
		// f between them, e.g. newsId 7, score 4, random 9 gives the query id=7&f=4&r=9. score
		// must not be null, since equals is called on it.
		String scoreUrl = score.equals("@") ? "http://mobile.news.example/rate/submit.php?id="
				+ newsId + "&r=" + random
				: "http://mobile.news.example/rate/submit.php?id="
						+ newsId + "&f=" + score + "&r=" + random;
		return scoreUrl;
	}

	// 判断是否超时
	public static boolean isTimeOut(String lastUpdateTime) {
		// lastUpdateTime is epoch milliseconds as a decimal string, and null counts as timed out;
		// the test is strictly greater, so a gap of exactly 86,400,000 ms is still fresh while
		// 86,400,001 is not.
		return lastUpdateTime == null ? true : new Date().getTime()
				- Long.parseLong(lastUpdateTime) > ONE_DAY;
	}

	// testconnect
	public static boolean testConntect(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only for an active network in the CONNECTED state; no network or a connecting one
		// gives false.
		return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
	}

	/**
	 * Returns the whole response body read one byte at a time, or null when the URL is malformed
	 * or opening or reading throws an IOException.
	 */
	public static byte[] getImageBytes(String imageUrl) {      
		byte[] imageData = null;      
		try { 
			URL url = new URL(imageUrl);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();          
			con.setDoInput(true);
			con.connect(); 
			InputStream is = con.getInputStream();      
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int b;
			while((b = is.read()) != -1)
				baos.write(b);
			imageData = baos.toByteArray();
			baos.close();
			is.close();
		} catch (MalformedURLException e) {      	
		} catch (IOException e) {
		}      
		return imageData;      
	}    
	
	public static Bitmap getImage(byte[] data){
		// Empty or null input returns null without calling the decoder.
		if (data == null || data.length == 0)
			return null;
		
		Bitmap bmp = null;
		try {
			// convert the received data to Bitmap to be used to display
			ByteArrayInputStream byteimage = new ByteArrayInputStream(data);
			bmp = BitmapFactory.decodeStream(byteimage);
			byteimage.close();
		} catch (Exception e) {
		}

		return bmp;
	}
	/**
	 * Each list getter returns exactly what its SaxManager hands back; the empty list created
	 * first is always replaced.
	 */
	public static List<DayList> getDayLists() {
		List<DayList> dayLists = new ArrayList<DayList>();
		SaxManager dayListManager = new SaxManager(SaxManager.DAY_LIST);
		dayLists = dayListManager.getDayLists();
		return dayLists;
	}

	public static List<NewsChannel> getNewsChannelLists(String date) {
		List<NewsChannel> pageLists = new ArrayList<NewsChannel>();
		SaxManager pageListManager = new SaxManager(SaxManager.PAGE_LIST);
		pageLists = pageListManager.getPageLists(date);
		return pageLists;
	}

	public static List<NewsList> getNewsLists(String date, String page) {
		List<NewsList> newsLists = new ArrayList<NewsList>();
		SaxManager newsListManager = new SaxManager(SaxManager.NEWS_LIST);
		newsLists = newsListManager.getNewsLists(date, page);

		return newsLists;
	}

	/**
	 * Any exception, including a failed open, returns an empty array instead of null, so callers
	 * test the length.
	 */
	public static byte[] getSource(URL url) {
		ByteArrayBuffer baf;
		try {
			// 从服务器上获取数据
			url.openConnection();
			InputStream in = url.openStream();

			// 用BufferedInputStream获取效率
			BufferedInputStream bis = new BufferedInputStream(in);
			// Reading one byte first makes the buffered stream fill its buffer, so available()
			// reports those bytes; that value only sets the starting capacity, which grows on
			// append.
			int current = bis.read();

			// 把数据放进缓冲区中
			baf = new ByteArrayBuffer(bis.available());
			// An empty stream gives -1 here, nothing is appended and an empty array is returned.
			if (current != -1)
				baf.append((byte) current);
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();
		} catch (Exception e) {
			return new byte[] {};
		}

		return baf.toByteArray();
	}

	// 以下为解压缩
	public static StringReader getXML(byte[] instruction) {
		StringReader source;
		if (instruction != null) {
			// 用解压指令解压XML文件
			Inflater inflater = new Inflater();
			try {
				inflater.setInput(instruction);
				// 解压流程,定义字符串暂时存储器
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Each chunk is four times the input length, e.g. 1,000 compressed bytes give
				// 4,000-byte chunks; longer output just takes more rounds, each with a fresh
				// buffer.
				int size = instruction.length << 2;

				// 解压数据
				while (!inflater.finished()) {
					byte[] buf = new byte[size];
					int count;
					// 解压数据到缓冲区中
					count = inflater.inflate(buf);
					// Empty or truncated data: nothing more comes, so what was inflated is kept.
					if (count == 0 && inflater.needsInput())
						break;
					if (count > 0)
						// 把数据传入暂时存储器
						bos.write(buf, 0, count);
				}
				// 把数据传入StringReader
				source = new StringReader(new String(bos.toByteArray()));
			} catch (Exception e) {
				// 无法解压时按原始文本处理
				source = new StringReader(new String(instruction));
			} finally {
				// Runs on the success and the fallback path alike, releasing the Inflater's native
				// memory.
				inflater.end();
			}
		} else
			source = null;
		return source;
	}
}
