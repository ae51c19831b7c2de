// Stand-in for the SendDroid ad SDK, which is not rebuilt here: it only logs the call it was given.
package com.senddroid;

import android.content.Context;
import android.util.Log;

public class SendDroid {
	public SendDroid(Context context, String key, String packageName, boolean enabled) {
		Log.i("SendDroid", "SendDroid(" + key + ", " + packageName + ", " + enabled + ")");
	}
}
