/*
 * Tests the main screen's popups for a returning player. enterWithGold stores the player with a
 * gold balance and today's bonus taken, launches, and returns the main screen after 1500 ms. The
 * shop popup is located through StartTest.shown by one of its image ids; the tests click its tabs
 * and products, then read the results back from DataMgr and the gold label. Purchases go through
 * GConfig.mHelper, which a test replaces with PayingHelper when payment should succeed. shutdown
 * clears the helper and restores the saved locale, so neither leaks into the next test.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pr.game.util.IabHelper;
import pr.game.util.IabResult;
import pr.game.util.Purchase;

/** The main screen's shop popup, event popup, review link and exit, as a returning player. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private final Device device = new Device();
	/**
	 * Saved before any test changes the default locale, so shutdown can put it back.
	 */
	private final Locale locale = Locale.getDefault();
	private DataMgr data;

	/** Test-only billing that pays: every purchase goes through and is consumed. */
	static class PayingHelper extends IabHelper {
		PayingHelper(Activity act) {
			super(act, PR.base64EncodedPublicKey);
		}

		/**
		 * Answers synchronously: the listener runs inside launchPurchaseFlow, so assertions made
		 * right after the click already see the granted items.
		 */
		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			// The purchase JSON echoes the sku and payload it was given, so the purchase reports
			// the same product and payload the game passed in.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "OK"),
					new Purchase("inapp", "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + extraData + "\"}", "sig"));
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			// Consumption reports success for the same purchase it was given.
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "OK"));
		}
	}

	@Before
	public void boot() throws Exception {
		device.boot();
		data = new DataMgr(RuntimeEnvironment.getApplication());
		PR.pUser = null;
		// Clears the static listener so one set by an earlier test does not carry over.
		GConfig.mListener = null;
	}

	@After
	public void shutdown() {
		Locale.setDefault(locale);
		// Dropped here so one test's PayingHelper cannot serve the next test's purchases.
		GConfig.mHelper = null;
		device.shutdown();
	}

	private Activity enterWithGold(int gold) throws Exception {
		data.insertUser("Mario");
		data.setItem(PRItem.ITEM_GOLD, gold);
		device.server.setToday(20000);
		data.IsBonusDay(20000); // today's bonus already taken
		device.server.addUser("pizza_en", "Mario", 100, 1);
		device.launch();
		return device.run(1500);
	}

	private static int res(Dialog d, int id) {
		// Reads the resource id a dialog's image was created from, so tab and product states can
		// be compared by drawable id.
		return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shopTabsSwitch() throws Exception {
		Activity main = enterWithGold(0);
		main.findViewById(R.id.talk_btn).performClick();
		Dialog shop = StartTest.shown(R.id.imageView9);
		// The shop opens on the gold tab.
		assertEquals(R.drawable.gold_purchase1, res(shop, R.id.imageView9));

		// Switching to the star tab greys out the gold tab and swaps the product image.
		shop.findViewById(R.id.imageView4).performClick();
		assertEquals(R.drawable.shop_star_tap, res(shop, R.id.imageView4));
		assertEquals(R.drawable.shop_gold_tap_disable, res(shop, R.id.imageView2));
		assertEquals(R.drawable.star_purchase1, res(shop, R.id.imageView9));

		// The free tab hides imageView9 and imageView8 and shows its own image in imageView6.
		shop.findViewById(R.id.imageView3).performClick();
		assertEquals(R.drawable.shop_free_tap, res(shop, R.id.imageView3));
		assertEquals(R.drawable.free_purchase1, res(shop, R.id.imageView6));
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.imageView9).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.imageView8).getVisibility());

		// Back on the gold tab, imageView8 is visible again with the fourth gold product.
		shop.findViewById(R.id.imageView2).performClick();
		assertEquals(R.drawable.shop_gold_tap, res(shop, R.id.imageView2));
		assertEquals(R.drawable.gold_purchase4, res(shop, R.id.imageView8));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.imageView8).getVisibility());
	}

	@Test
	public void goldIsExchangedForStarsUntilItRunsShort() throws Exception {
		Activity main = enterWithGold(150);
		main.findViewById(R.id.coin_button).performClick();
		Dialog shop = StartTest.shown(R.id.imageView9);
		shop.findViewById(R.id.imageView4).performClick();

		// The first exchange costs 100 gold (150 to 50) and leaves 800 stars; the second, with
		// only 50 gold, is refused and changes neither balance.
		shop.findViewById(R.id.imageView9).performClick();
		assertEquals(50, data.getItem(PRItem.ITEM_GOLD));
		assertEquals(800, data.getItem(PRItem.ITEM_STAR));
		assertEquals("50", StartTest.text(main.getWindow().getDecorView(), R.id.textView3));
		assertEquals(main.getString(R.string.puchase_complete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		shop.findViewById(R.id.imageView9).performClick();
		assertEquals(50, data.getItem(PRItem.ITEM_GOLD));
		assertEquals(800, data.getItem(PRItem.ITEM_STAR));
		assertEquals(main.getString(R.string.not_enough_gold), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void goldPurchaseGrantsNothingUnpaidAndCoinsWithAdsOffWhenPaid() throws Exception {
		Activity main = enterWithGold(10);
		main.findViewById(R.id.textView3).performClick();
		Dialog shop = StartTest.shown(R.id.imageView9);

		// Before a paying helper is installed, the tap grants neither gold nor the ad-off flag.
		shop.findViewById(R.id.imageView9).performClick();
		assertEquals(10, data.getItem(PRItem.ITEM_GOLD));
		assertEquals(0, data.getFlagVal(PRFlag.AD_OFF));

		GConfig.mHelper = new PayingHelper(main);
		// With PayingHelper the purchase finishes at once: 10 + 11000 = 11010 gold, ads are
		// switched off, and the ad view is gone.
		shop.findViewById(R.id.imageView6).performClick();
		assertEquals(11010, data.getItem(PRItem.ITEM_GOLD));
		assertEquals(1, data.getFlagVal(PRFlag.AD_OFF));
		assertEquals("11,010", StartTest.text(main.getWindow().getDecorView(), R.id.textView3));
		assertEquals(View.GONE, main.findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void freeTabOpensTheOfferWallsWithoutBuying() throws Exception {
		Activity main = enterWithGold(10);
		main.findViewById(R.id.talk_btn).performClick();
		Dialog shop = StartTest.shown(R.id.imageView9);
		GConfig.mHelper = new PayingHelper(main);
		shop.findViewById(R.id.imageView3).performClick();

		// On the free tab the same image ids open offer walls rather than buying, so even with the
		// paying helper the gold stays at 10 and the popup stays open.
		shop.findViewById(R.id.imageView6).performClick();
		shop.findViewById(R.id.imageView7).performClick();
		assertEquals(10, data.getItem(PRItem.ITEM_GOLD));
		assertTrue(shop.isShowing());
	}

	@Test
	public void eventPopupRewardsShareWithAStoryAppAndReviewOnceEach() throws Exception {
		// The event popup is checked under the Korean locale; shutdown restores the default.
		Locale.setDefault(Locale.KOREAN);
		Activity main = enterWithGold(0);
		main.findViewById(R.id.recharge_btn).performClick();
		// Before any activity handles the story link, the share button grants nothing.
		StartTest.shown(R.id.talk_btn).findViewById(R.id.button1).performClick();
		assertEquals(0, data.getItem(PRItem.ITEM_GOLD));

		// Registers an activity for the storylink scheme so the share intent resolves.
		ComponentName story = new ComponentName("com.kakao.story", "com.kakao.story.PostingActivity");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(story);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("storylink");
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(story, filter);
		// Two passes: both start the storylink intent, but only the first pays 150 gold.
		for (int i = 0; i < 2; i++) {
			main.findViewById(R.id.recharge_btn).performClick();
			StartTest.shown(R.id.talk_btn).findViewById(R.id.button1).performClick();
			assertEquals("storylink", shadowOf(main).getNextStartedActivity().getData().getScheme());
			assertEquals(150, data.getItem(PRItem.ITEM_GOLD));
			assertEquals("150", StartTest.text(main.getWindow().getDecorView(), R.id.textView3));
		}
		// The review button pays 150 once (up to 300) and pays nothing on the repeat, while the
		// review link still opens both times.
		for (int i = 0; i < 2; i++) {
			main.findViewById(R.id.recharge_btn).performClick();
			StartTest.shown(R.id.talk_btn).findViewById(R.id.button4).performClick();
			assertEquals(PR.getTalkString(), shadowOf(main).getNextStartedActivity().getDataString());
			assertEquals(300, data.getItem(PRItem.ITEM_GOLD));
		}
	}

	@Test
	public void reviewLinkRewards150GoldOnce() throws Exception {
		Activity main = enterWithGold(20);
		// In the default locale the recharge button opens the review link at once: 20 + 150 = 170
		// on the first pass, unchanged on the second.
		for (int i = 0; i < 2; i++) {
			main.findViewById(R.id.recharge_btn).performClick();
			assertEquals(PR.getTalkString(), shadowOf(main).getNextStartedActivity().getDataString());
			assertEquals(170, data.getItem(PRItem.ITEM_GOLD));
			assertEquals("170", StartTest.text(main.getWindow().getDecorView(), R.id.textView3));
		}
	}

	@Test
	public void backAsksToQuitWithAdsOnAndQuitsWithAdsOff() throws Exception {
		Activity main = enterWithGold(0);
		// With ads on, back shows an exit dialog, and only its positive button finishes the
		// screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertFalse(main.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.run(100);
		assertTrue(main.isFinishing());

		data.setFlag(PRFlag.AD_OFF, 1);
		// Forgets dialogs recorded so far, so the null check below sees only what the relaunch
		// shows.
		ShadowAlertDialog.reset();
		device.launch();
		main = device.run(1500);
		// With AD_OFF set, back finishes at once without a dialog, and the ad view is gone.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(main.isFinishing());
		assertEquals(View.GONE, main.findViewById(R.id.ad).getVisibility());
	}
}
