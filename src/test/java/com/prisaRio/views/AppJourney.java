/*
 * Base class for the screen tests. Before each test it starts the local server, and after each
 * test it stops it and closes the cache if one was opened. Its walking helpers chain: calendar
 * launches the app, pages taps a day, articles taps a page and article taps a story. Each step
 * waits for the next screen's content, so every call walks the whole path from the launcher.
 */
package com.prisaRio.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.prisaRio.start.Host;
import com.prisaRio.utils.DBManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the stand-in news server and walks it the way a reader does, from the
 * launcher through each screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJourney {
	/**
	 * Image urls in the cache start with this prefix followed by the path inside the data folder.
	 */
	protected static final String HOST = NewsServer.HOST + "/img/";
	protected final Application app = RuntimeEnvironment.getApplication();
	protected NewsServer server;
	/**
	 * Opened lazily by db(), and closed after the test only if a test used it.
	 */
	private DBManager db;

	@Before
	public void startNewsServer() throws IOException {
		// Runs before every test, so the proxy points at a fresh server each time.
		server = Host.startNewsServer();
	}

	@After
	public void stopNewsServer() {
		server.stop();
		if (db != null) {
			db.close();
		}
	}

	protected void offline() {
		// With no active network info, the app's connectivity check reports offline, while the
		// server keeps running.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The app's own cache, as the screens read and write it. */
	protected DBManager db() {
		if (db == null) {
			db = new DBManager(app);
		}
		return db;
	}

	protected static byte[] data(String path) throws IOException {
		// Reads from the same folder the server serves, so these bytes are exactly what the app
		// downloaded.
		return Files.readAllBytes(new File(System.getProperty("news.data", "stubs/newsdata"), path).toPath());
	}

	/** Whether an image view shows a picture, not an empty bitmap. */
	protected static boolean showsPicture(ImageView view) {
		// A null drawable fails the instanceof check, so an image view with nothing set counts as
		// showing no picture.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	protected Welcome launch() throws Exception {
		return Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The calendar that the launch opens, once its covers have arrived. */
	protected DayListView calendar() throws Exception {
		// The screen is ready once the second edition's row text, date and weekday joined,
		// appears.
		DayListView calendar = Host.open(Host.nextStarted(launch()));
		Host.runUntil(() -> Host.texts(calendar).contains("2026-12-14星期一"));
		return calendar;
	}

	/** Taps a list's row and opens the screen that the tap starts. */
	protected static <T extends Activity> T tap(Activity screen, int listId, int position) throws Exception {
		AdapterView<?> list = screen.findViewById(listId);
		// The click is performed with no row view; the position doubles as the row id.
		list.performItemClick(null, position, position);
		return Host.open(Host.nextStarted(screen));
	}

	protected PageListView pages(int day) throws Exception {
		PageListView pages = tap(calendar(), R.id.day_list_gridview, day);
		// Waiting for "第02版" ensures both pages of the day are listed before a test taps one.
		Host.runUntil(() -> Host.texts(pages).contains("第02版"));
		return pages;
	}

	protected NewsListView articles(int day, int page) throws Exception {
		// Day and page are list positions: day 0 is the newest edition, page 0 its first page.
		return tap(pages(day), R.id.page_list, page);
	}

	protected DetailView article(int day, int page, int article) throws Exception {
		return tap(articles(day, page), R.id.news_list, article);
	}
}
