// Stand-in for the Waps offers SDK, which is not rebuilt here: one instance per process that
// only logs the calls it was given.
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static AppConnect instance;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public void showOffers(Context context) {
		Log.i("AppConnect", "showOffers(" + context.getClass().getName() + ")");
	}

	public void showMore(Context context) {
		Log.i("AppConnect", "showMore(" + context.getClass().getName() + ")");
	}
}
