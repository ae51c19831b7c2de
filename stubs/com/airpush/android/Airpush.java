// Stand-in for the Airpush ad SDK, which is not rebuilt here: it only logs the call it was given.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean pushAds, boolean iconAds) {
		Log.i("Airpush", "Airpush(" + appId + ", " + apiKey + ", " + test + ", " + pushAds + ", " + iconAds + ")");
	}
}
