package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the third-party analytics SDK, which no registry serves. It sends nothing anywhere:
 * each report is written to the log under the tag "MobclickAgent" with the screen's class name.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
