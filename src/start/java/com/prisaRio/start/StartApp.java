/*
 * Prints, rather than asserts, what each screen shows during a real start-up. It follows the
 * launcher activity to the screen it opens. It then waits until that screen has text and no
 * loading placeholder left. The server is stopped even when a step fails.
 */
package com.prisaRio.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, against the stand-in news server: the launcher activity, then
 * each activity that the app opens, printing what each screen shows, until the app waits for the
 * user at the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server must be started before any activity, because starting it sets the proxy
		// properties that the app's requests rely on.
		NewsServer server = Host.startNewsServer();
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The package manager resolves the launcher intent from the manifest, so the first
			// screen opened is the one Android would open.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity welcome = Host.open(launch);
			show(welcome);
			// The welcome screen starts the calendar by itself; nextStarted waits for that intent
			// and open builds the calendar from it.
			Activity calendar = Host.open(Host.nextStarted(welcome));
			// the calendar waits for the user once every cover has arrived
			Host.runUntil(() -> !Host.texts(calendar).isEmpty() && !Host.texts(calendar).contains("加载中..."));
			show(calendar);
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints a header with the activity's simple class name, then one line per visible text in
	 * layout order.
	 */
	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		for (String text : Host.texts(screen)) {
			System.out.println(text);
		}
	}
}
