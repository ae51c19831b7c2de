/*
 * Opens no screen of its own; it reads saved flags, then hands off to AppConnect or a store search
 * and closes immediately.
 */
package qualevel.gallery.pretty.girls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.waps.AppConnect;

public class Market extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences mpreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Missing keys fall back to is_cn true and epic 0, so on a fresh install the store search
        // runs, because 0 < 5.
        boolean isCN = mpreferences.getBoolean("is_cn", true);
        int epic = mpreferences.getInt("epic", 0);
        if (isCN && epic >= 5) {
        	// A missing key counts as true and leads to showOffers.
        	boolean bMore = mpreferences.getBoolean("More", true);
        	if (bMore) {
        		AppConnect.getInstance(this).showOffers(this);
        	} else {
        		AppConnect.getInstance(this).showMore(this);
        	}
        } else {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:sample_studio"));
        	try {
        		startActivity(intent);
        	} catch (ActivityNotFoundException e) {
        		// No app store is installed; there is nowhere to redirect to.
        	}
        }
        // Reached on every branch, including a failed store launch, so the activity always closes
        // after redirecting.
        finish();
    }
	
}
