/*
 * Tests the network-facing helpers without any server: body decoding, rating-URL building and two
 * SAX handlers fed literal feeds. getXML must inflate zlib bodies, read anything else as text and
 * stay usable on truncated or empty input. The handlers must clean each field as they collect
 * records.
 */
package com.prisaRio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prisaRio.items.NewsList;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	@Test
	public void getXmlInflatesZlibDataAndTakesAnythingElseAsText() throws Exception {
		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
			// The sample contains non-ASCII text, so a decoding that is not UTF-8 would fail the
			// comparison.
			out.write("<rss>版面</rss>".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("<rss>版面</rss>", new BufferedReader(StaticValues.getXML(zlib.toByteArray())).readLine());
		// a body cut short keeps what it holds, and an empty one (a failed fetch) gives no text
		byte[] cut = Arrays.copyOf(zlib.toByteArray(), zlib.size() - 4);
		assertEquals("<rss>版面</rss>", firstLine(cut));
		assertNull(firstLine(new byte[0]));
		// Bytes that are not zlib data come through unchanged, as text.
		assertEquals("<rss/>", new BufferedReader(StaticValues.getXML("<rss/>".getBytes(StandardCharsets.UTF_8))).readLine());
		assertNull(StaticValues.getXML(null));
	}

	/** The first line of what getXML gives, failing when it gives nothing within 10 seconds. */
	private static String firstLine(byte[] body) throws Exception {
		// The read runs on a separate daemon thread with a 10-second timeout, so a decoder that
		// blocks forever fails the test instead of hanging it, and the stuck thread cannot keep
		// the JVM alive.
		FutureTask<String> task = new FutureTask<String>(() -> new BufferedReader(StaticValues.getXML(body)).readLine());
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		return task.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void aRatingRequestSendsTheScoreOnlyWhenThereIsOne() {
		// An "@" score means no score: the f parameter is left out and only id and r remain.
		assertEquals("http://mobile.news.example/rate/submit.php?id=7&r=5", StaticValues.getNewsRankUrl("7", "@", "5"));
		// A real score is inserted as f between id and r.
		assertEquals("http://mobile.news.example/rate/submit.php?id=7&f=4.0&r=5", StaticValues.getNewsRankUrl("7", "4.0", "5"));
	}

	@Test
	public void articleFeedFieldsAreCleanedAndThePictureUrlCutOnlyWhenThereIsAPicture() throws Exception {
		// Record 7 exercises cleaning: the id is trimmed, the escaped tags are stripped from the
		// title, the non-breaking-space entity becomes a plain space, and the "#1" suffix is cut
		// from the url. Record 8 has PICCOUNT 0, so its "#" stays; record 9 has no "#" at all.
		String feed = "<rss><REC><NSID> 7 </NSID><TITLE>&lt;b&gt;标题&lt;/b&gt;</TITLE><CONTENT>甲&amp;nbsp;乙</CONTENT>"
				+ "<NSDATE>2026-12-14</NSDATE><PICCOUNT>1</PICCOUNT><PICURL>http://p/1.png#1</PICURL></REC>"
				+ "<REC><NSID>8</NSID><PICCOUNT>0</PICCOUNT><PICURL>x#y</PICURL></REC>"
				+ "<REC><NSID>9</NSID><PICCOUNT>1</PICCOUNT><PICURL>http://p/9.png</PICURL></REC></rss>";
		NewsListSaxHandler handler = parse(feed, new NewsListSaxHandler());
		// The date passed in fills NSDATE for records that lack one, as record 8 shows.
		List<NewsList> news = handler.getNewsLists("2026-12-14");
		assertEquals("7", news.get(0).getNewsNsId());
		assertEquals("标题", news.get(0).getNewsTitle());
		assertEquals("甲 乙", news.get(0).getNewsContent());
		assertEquals("http://p/1.png", news.get(0).getNewsPicUrl());
		assertEquals("x#y", news.get(1).getNewsPicUrl());
		assertEquals("2026-12-14", news.get(1).getNewsNsDate());
		assertEquals("http://p/9.png", news.get(2).getNewsPicUrl());
	}

	@Test
	public void anIndentedEditionListGivesCleanCoverUrls() throws Exception {
		// The indentation between ITEM elements arrives as character data; the cover urls must not
		// pick any of it up.
		String feed = "<rss>\n  <ITEM><DATE>2026-12-15</DATE><WEEK>星期二</WEEK><imageURL>http://c/15.png</imageURL></ITEM>\n"
				+ "  <ITEM><DATE>2026-12-14</DATE><WEEK>星期一</WEEK><imageURL>http://c/14.png</imageURL></ITEM>\n</rss>";
		DayListSaxHandler handler = parse(feed, new DayListSaxHandler());
		assertEquals("http://c/15.png", handler.getDayLists().get(0).getDayListImage());
		assertEquals("http://c/14.png", handler.getDayLists().get(1).getDayListImage());
	}

	/** Parses a feed as SaxManager's parser does, namespace-aware. */
	private static <T extends DefaultHandler> T parse(String feed, T handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(feed)), handler);
		return handler;
	}
}
