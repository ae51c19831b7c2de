// Stand-in for the Leadbolt ad SDK, which is not rebuilt here: it only logs the calls it was given.
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
		Log.i("AdController", "AdController(" + sectionId + ")");
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification(" + sectionId + ")");
	}
}
