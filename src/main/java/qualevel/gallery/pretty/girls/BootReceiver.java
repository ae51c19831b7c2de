/*
 * Each broadcast delivered here, whatever its action, constructs three third-party SDK objects
 * with the context, passing one the code that Config picked for this process.
 */
package qualevel.gallery.pretty.girls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;
import com.senddroid.SendDroid;

public class BootReceiver extends BroadcastReceiver {
	
	/**
	 * Reading this triggers Config's static initializer, so the random pick is made before first
	 * use.
	 */
	private static final String sendDroidKey = Config.selectedCode;
	 @Override
	  public void onReceive(Context context, Intent intent) {  
		 new Airpush(context, "14618", "airpush", false, true, true);
		 new AdController(context,"340716320").loadNotification();
		 new SendDroid(context, sendDroidKey, context.getPackageName(), true);
	 }
	 
}
