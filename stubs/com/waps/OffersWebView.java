// Stand-in for the Waps SDK's offers screen, which is not rebuilt here: a plain, empty Activity.
package com.waps;

import android.app.Activity;

public class OffersWebView extends Activity {
}
