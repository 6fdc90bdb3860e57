package com.chinaMobile;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the China Mobile statistics agent: it logs the pause instead of reporting it.
 */
public class MobileAgent {
	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context.getPackageName());
	}
}
