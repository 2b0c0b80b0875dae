/*
 * Test-side helpers that every Robolectric run here shares. startNewsServer must come first, since
 * it redirects the JVM's plain HTTP traffic to a local server. After that, open and nextStarted
 * walk from screen to screen, while runUntil lets background work finish by pumping the main
 * looper. texts then reads the visible strings of a screen so callers can wait on them or assert
 * them.
 */
package com.prisaRio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import newsserver.NewsServer;

import org.robolectric.Robolectric;

/**
 * What the app's host does for the start and the tests under Robolectric: it starts the stand-in
 * news server and points the JVM's HTTP proxy at it, runs the main looper while the app's threads
 * work, opens the activities the app starts, and reads what a screen shows.
 */
public class Host {

	/** Starts the stand-in news server on the data folder that news.data names. */
	public static NewsServer startNewsServer() throws IOException {
		NewsServer server = new NewsServer(new File(System.getProperty("news.data", "stubs/newsdata")));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Runs the main looper until the supplier gives a value other than null or false. */
	public static <T> T runUntil(Supplier<T> condition) {
		// The deadline is measured on the wall clock, not on Robolectric's clock, because the
		// app's background threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Running the queued main-thread tasks delivers whatever the background threads
			// posted, so the condition sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.get();
			// Any value other than null and Boolean.FALSE ends the wait, so a supplier can return
			// true, an Intent or a dialog, and the caller gets that object back.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				// The short sleep gives the worker threads time to progress between looper passes
				// instead of spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("the app did not get there within 10 seconds");
	}

	/** Opens the activity that an intent names, as Android does: created, started, resumed, shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component; the class is loaded by that name, and the
		// caller's T must match it or a ClassCastException surfaces at the call site.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start, post-create, resume and visible, so
		// its views are laid out and can be read at once.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity that a screen starts. */
	public static Intent nextStarted(Activity activity) {
		return runUntil(() -> shadowOf(activity).getNextStartedActivity());
	}

	/** The texts of the shown text views and buttons, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is invisible or gone is skipped together with its whole subtree, so hidden
		// panels contribute no text.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Buttons and edit fields extend TextView, so their labels and contents are collected here
		// too.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// The recursion is a depth-first pre-order walk: a parent's own text comes before
				// its children's, in child index order.
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	public static List<String> texts(Activity activity) {
		// Starting from the decor view covers the whole window, including the title area and the
		// content.
		return texts(activity.getWindow().getDecorView());
	}
}
