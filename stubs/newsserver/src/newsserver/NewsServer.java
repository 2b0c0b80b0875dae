package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the publisher's news server, which can't be had here. The app reaches it through
 * the JVM's HTTP proxy settings, which point its fixed host name at this server on 127.0.0.1.
 * It answers the feeds that StaticValues names, and the image URLs that those feeds give, from a
 * data folder:
 * <pre>
 * DAY/edition.properties       week            (cover.png beside it)
 * DAY/PAGE/page.properties     name            (thumb.png and large.png beside it)
 * DAY/PAGE/ID.properties       title, author, source, content, and picture with caption when the
 *                              article has one (a file beside it)
 * </pre>
 * Ratings that the app submits are kept in memory while the server runs.
 */
public class NewsServer {
	public static final String HOST = "http://mobile.news.example";

	private final File data;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/** article id to {number of raters, total score} */
	private final Map<String, float[]> ratings = new HashMap<String, float[]>();

	public NewsServer(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		byte[] body;
		if (path.equals("/wapnews/paper_daylist.php")) {
			body = xml(dayList());
		} else if (path.equals("/wapnews/paper_pagelist.php")) {
			body = xml(pageList(query.get("day")));
		} else if (path.equals("/wapnews/paper_newslist.php")) {
			body = zlib(xml(newsList(query.get("day"), query.get("pid"))));
		} else if (path.equals("/rate/submit.php")) {
			body = xml(rate(query.get("id"), query.get("f")));
		} else if (path.startsWith("/img/")) {
			body = image(path.substring("/img/".length()));
		} else {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** The editions held, newest first. */
	private String dayList() throws IOException {
		StringBuilder xml = new StringBuilder("<rss>");
		String[] days = folders(data);
		for (int i = days.length - 1; i >= 0; i--) {
			String day = days[i];
			xml.append("<ITEM>").append(element("DATE", day))
					.append(element("WEEK", properties(new File(data, day + "/edition.properties")).getProperty("week")))
					.append(element("imageURL", HOST + "/img/" + day + "/cover.png")).append("</ITEM>");
		}
		return xml.append("</rss>").toString();
	}

	/** A day's pages; an unknown day has none. */
	private String pageList(String day) throws IOException {
		StringBuilder xml = new StringBuilder("<rss>");
		File dayFolder = new File(data, String.valueOf(day));
		for (String page : folders(dayFolder)) {
			File pageFolder = new File(dayFolder, page);
			xml.append("<item>").append(element("PAGENUM", page))
					.append(element("PAGENAME", properties(new File(pageFolder, "page.properties")).getProperty("name")))
					// the app asks for the thumbnail at this URL plus ".jpg"
					.append(element("imageURL", HOST + "/img/" + day + "/" + page + "/page"))
					.append(element("PUBDATA", day))
					.append(element("NEWSCOUNT", String.valueOf(articles(pageFolder).length)))
					.append("</item>");
		}
		return xml.append("</rss>").toString();
	}

	/** A page's articles. */
	private String newsList(String day, String page) throws IOException {
		StringBuilder xml = new StringBuilder("<rss>");
		File pageFolder = new File(data, day + "/" + page);
		String pageName = properties(new File(pageFolder, "page.properties")).getProperty("name", "");
		for (String article : articles(pageFolder)) {
			Properties p = properties(new File(pageFolder, article));
			String picture = p.getProperty("picture", "");
			xml.append("<REC>").append(element("NSID", article.replace(".properties", "")))
					.append(element("TITLE", p.getProperty("title", "")))
					.append(element("AUTHOR", p.getProperty("author", "")))
					.append(element("CONTENT", p.getProperty("content", "")))
					.append(element("NSDATE", day))
					.append(element("SOURCE", p.getProperty("source", "")))
					.append(element("PICCOUNT", picture.isEmpty() ? "0" : "1"))
					.append(element("PICNAME", picture))
					// the app cuts the picture's URL before its "#"
					.append(element("PICURL", picture.isEmpty() ? "" : HOST + "/img/" + day + "/" + page + "/" + picture + "#1"))
					.append(element("PICTXT", p.getProperty("caption", "")))
					.append(element("PAGENUM", page)).append(element("PAGENAME", pageName))
					.append(element("PDFLINK", "")).append("</REC>");
		}
		return xml.append("</rss>").toString();
	}

	/** Counts a score when one is sent, and answers the article's rating. */
	private String rate(String id, String score) throws IOException {
		boolean known = article(id) != null;
		float[] rating;
		synchronized (ratings) {
			rating = ratings.computeIfAbsent(id, k -> new float[2]);
			if (known && score != null) {
				rating[0]++;
				rating[1] += Float.parseFloat(score);
			}
			rating = rating.clone();
		}
		return "<root>" + element("show", known ? "1" : "0") + element("newsid", id)
				+ element("renshu", String.valueOf((int) rating[0]))
				+ element("zongfen", String.valueOf(rating[1]))
				+ element("pingjunfen", String.valueOf(rating[0] == 0 ? 0f : rating[1] / rating[0]))
				+ "</root>";
	}

	private File article(String id) {
		for (String day : folders(data)) {
			for (String page : folders(new File(data, day))) {
				File file = new File(data, day + "/" + page + "/" + id + ".properties");
				if (file.isFile()) {
					return file;
				}
			}
		}
		return null;
	}

	/** A page's large image is its imageURL, and its thumbnail that URL plus ".jpg". */
	private byte[] image(String path) throws IOException {
		File file;
		if (path.endsWith("/page")) {
			file = new File(data, path.replaceAll("page$", "large.png"));
		} else if (path.endsWith("/page.jpg")) {
			file = new File(data, path.replaceAll("page\\.jpg$", "thumb.png"));
		} else {
			file = new File(data, path);
		}
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static String[] folders(File folder) {
		return sorted(folder, (dir, name) -> new File(dir, name).isDirectory());
	}

	private static String[] articles(File pageFolder) {
		return sorted(pageFolder, (dir, name) -> name.endsWith(".properties") && !name.equals("page.properties"));
	}

	private static String[] sorted(File folder, FilenameFilter filter) {
		String[] names = folder.list(filter);
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	private static Properties properties(File file) throws IOException {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				properties.load(reader);
			}
		}
		return properties;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String element(String name, String text) {
		String escaped = String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + escaped + "</" + name + ">";
	}

	private static byte[] xml(String document) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document).getBytes(StandardCharsets.UTF_8);
	}

	/** The article list feed is zlib data, which StaticValues.getXML inflates. */
	private static byte[] zlib(byte[] plain) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
			out.write(plain);
		}
		return bytes.toByteArray();
	}
}
