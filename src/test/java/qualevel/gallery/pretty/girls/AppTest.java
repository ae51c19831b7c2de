/*
 * Robolectric tests of the app-level components: the Market activity, the boot broadcast handling
 * and the acView activity. Each test starts a component and checks the intents it started, whether
 * it is finishing, and the messages that the SDK classes write to the log under their own tags.
 * The Market tests change the "settings" preferences between starts to pick a branch.
 */
package qualevel.gallery.pretty.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	/**
	 * Returns the messages logged under one tag, in logging order.
	 */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void marketOpensThePublisherSearchByDefaultAndFinishes() {
		Market market = Robolectric.buildActivity(Market.class).setup().get();
		Intent search = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pub:sample_studio", search.getDataString());
		assertTrue(market.isFinishing());
	}

	@Test
	public void marketShowsOffersOrMoreFromEpicFiveUnlessNotInChina() {
		// Robolectric keeps the log across the starts in one test, so index 1 belongs to the
		// second start. With epic set to 5, Market starts no activity and logs the offers call.
		// Setting More to false switches to the more call, and setting is_cn to false falls back
		// to the search Uri.
		settings.edit().putInt("epic", 5).commit();
		Market market = Robolectric.buildActivity(Market.class).setup().get();
		assertNull(shadowOf(market).getNextStartedActivity());
		assertTrue(market.isFinishing());
		assertEquals(1, logged("AppConnect").size());
		assertTrue(logged("AppConnect").get(0).startsWith("showOffers("));

		settings.edit().putBoolean("More", false).commit();
		Robolectric.buildActivity(Market.class).setup();
		assertTrue(logged("AppConnect").get(1).startsWith("showMore("));

		settings.edit().putBoolean("is_cn", false).commit();
		market = Robolectric.buildActivity(Market.class).setup().get();
		assertEquals("market://search?q=pub:sample_studio", shadowOf(market).getNextStartedActivity().getDataString());
	}

	@Test
	public void bootBroadcastStartsTheAdSdks() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches its receiver only once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Airpush(14618, airpush, false, true, true)"), logged("Airpush"));
		assertEquals(Arrays.asList("AdController(340716320)", "loadNotification(340716320)"), logged("AdController"));
		// The selected code may be any of the five listed values, so the test accepts each one and
		// then expects that value in the logged call.
		assertTrue(Arrays.asList("8199", "8249", "8291", "9101", "9271").contains(Config.selectedCode));
		assertEquals(Arrays.asList("SendDroid(" + Config.selectedCode + ", qualevel.gallery.pretty.girls, true)"),
				logged("SendDroid"));
	}

	@Test
	public void acViewStartsFromItsManifestEntry() {
		Intent intent = new Intent().setClassName(context, acView.class.getName());
		// Resolving through the package manager checks that the manifest declares the activity;
		// once started, it does not finish.
		assertEquals(acView.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		assertFalse(Robolectric.buildActivity(acView.class, intent).setup().get().isFinishing());
	}
}
