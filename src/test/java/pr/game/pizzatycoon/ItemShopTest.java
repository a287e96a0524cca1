/*
 * Drives the item shop screen under Robolectric for a returning player. Before each test, the
 * player is stored locally and on the game server, with today's bonus marked as taken. openShop
 * then reaches the shop through the main screen's start button. Tiles are addressed by row and
 * column through tile, and labels are read through StartTest.text, so each test compares DataMgr
 * balances and flags with what the screen shows. Only the local data and the server carry state
 * within a test, and shutdown releases the device after each one.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The item shop screen, reached from the main screen's start button as a returning player. */
@RunWith(RobolectricTestRunner.class)
public class ItemShopTest {
	/**
	 * Ids of the four tile views inside one list row, in column order; tile picks one with (n - 1)
	 * % 4.
	 */
	private static final int[] TILES = { R.id.list_rl, R.id.RelativeLayout01, R.id.RelativeLayout02, R.id.RelativeLayout06 };
	private final Device device = new Device();
	private DataMgr data;

	@Before
	public void boot() throws Exception {
		device.boot();
		data = new DataMgr(RuntimeEnvironment.getApplication());
		data.insertUser("Mario");
		// Registering the player on the server as well makes the launch load a returning player,
		// as StartTest.enter does.
		device.server.addUser("pizza_en", "Mario", 100, 1);
		device.server.setToday(20000);
		data.IsBonusDay(20000); // today's bonus already taken
		// Clears the static current player so one loaded by an earlier test in the same JVM does
		// not carry over.
		PR.pUser = null;
	}

	@After
	public void shutdown() {
		device.shutdown();
	}

	/** Enters the main screen and presses start: the item shop opens. */
	private Activity openShop() throws Exception {
		device.launch();
		// The main screen gets 1500 ms of simulated time to load the player before start is
		// pressed; the next 500 ms lets the shop come up, and run hands back the top activity.
		device.run(1500).findViewById(R.id.button4).performClick();
		return device.run(500);
	}

	/** The shop's n-th tile (1 to 16, four a row). */
	private static View tile(Activity shop, int n) {
		// Each row holds four tiles, so tile 10 is in row (10 - 1) / 4 = 2 and column (10 - 1) % 4
		// = 1, the second id in TILES.
		ViewGroup row = (ViewGroup) ((ListView) shop.findViewById(R.id.listView1)).getChildAt((n - 1) / 4);
		return row.findViewById(TILES[(n - 1) % 4]);
	}

	private static String text(Activity a, int id) {
		return StartTest.text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void balancesAndDayAreShown() throws Exception {
		data.setItem(PRItem.ITEM_GOLD, 1234);
		data.setItem(PRItem.ITEM_STAR, 56);
		data.setFlag(PRFlag.OPEN_DAY, 7);
		Activity shop = openShop();
		assertTrue(shop instanceof shopActivity);
		// Gold is grouped by thousands as PR.getMoneyComma formats it, so 1234 reads "1,234".
		assertEquals("1,234", text(shop, R.id.textView3));
		assertEquals("56", text(shop, R.id.textView3_2));
		assertEquals("7", text(shop, R.id.textView6));
		assertEquals("days", text(shop, R.id.textView4));
	}

	@Test
	public void selectingATileShowsItsNamePriceAndText() throws Exception {
		Activity shop = openShop();
		tile(shop, 10).performClick();
		device.run(100);
		assertEquals(shop.getString(R.string.cctv), text(shop, R.id.textView12));
		assertEquals("2,500", text(shop, R.id.TextView12));
		assertEquals(shop.getString(R.string.cctv_des), text(shop, R.id.textView19));
		// Selecting a tile swaps its background to the select drawable, while an unselected tile
		// such as tile 1 keeps the plain item drawable.
		assertEquals(R.drawable.shop_select_btn, shadowOf(tile(shop, 10).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shop_item_btn, shadowOf(tile(shop, 1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void buyingWithStarsOrGoldWritesTheItemAndTheBalance() throws Exception {
		data.setItem(PRItem.ITEM_GOLD, 250);
		data.setItem(PRItem.ITEM_STAR, 300);
		Activity shop = openShop();

		// With no tile clicked, the first tile is already selected: buying it costs 100 stars (300
		// to 200), and its count of 1 appears on tile 1.
		shop.findViewById(R.id.Button01).performClick();
		device.run(100);
		assertEquals(1, data.getItem(PRItem.ITEM_EXP_B));
		assertEquals(200, data.getItem(PRItem.ITEM_STAR));
		assertEquals("200", text(shop, R.id.textView3_2));
		assertEquals("1", StartTest.text(tile(shop, 1), R.id.textView26));
		// Tile 2's counter stays empty, so only the bought tile's label changes.
		assertEquals("", StartTest.text(tile(shop, 2), R.id.textView27));

		// Tile 5 is paid in gold: 250 - 100 = 150, and once the flag reaches 1 the name shows the
		// next level.
		tile(shop, 5).performClick();
		shop.findViewById(R.id.Button01).performClick();
		assertEquals(1, data.getFlagVal(PRFlag.GUEST_TIP));
		assertEquals(150, data.getItem(PRItem.ITEM_GOLD));
		assertEquals("150", text(shop, R.id.textView3));
		assertEquals("Tip Lv2", text(shop, R.id.textView12));

		tile(shop, 3).performClick(); // the score booster and the gold burger, 20 gold each
		assertEquals("20", text(shop, R.id.TextView12));
		shop.findViewById(R.id.Button01).performClick();
		assertEquals(1, data.getItem(PRItem.ITEM_SCORE_B));
		// Each 20-gold item lowers the balance in turn: 150 - 20 = 130, then 130 - 20 = 110 below.
		assertEquals(130, data.getItem(PRItem.ITEM_GOLD));
		tile(shop, 4).performClick();
		shop.findViewById(R.id.Button01).performClick();
		assertEquals(1, data.getItem(PRItem.ITEM_GOLD_BURGER));
		assertEquals(110, data.getItem(PRItem.ITEM_GOLD));
	}

	@Test
	public void aOneTimeItemIsBoughtOnce() throws Exception {
		data.setItem(PRItem.ITEM_GOLD, 6000);
		Activity shop = openShop();
		tile(shop, 10).performClick();
		shop.findViewById(R.id.Button01).performClick();
		assertEquals(1, data.getItem(PRItem.ITEM_CCTV));
		assertEquals(3500, data.getItem(PRItem.ITEM_GOLD));
		// A one-time item costs 2500 here (6000 to 3500), and once bought the buy button hides.
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.Button01).getVisibility());

		tile(shop, 1).performClick();
		// Picking another tile and then tile 10 again rebuilds the detail panel, which now shows
		// the completed text instead of the item name.
		tile(shop, 10).performClick();
		assertEquals(shop.getString(R.string.interior_improvement_complete), text(shop, R.id.textView12));
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.Button01).getVisibility());
		// performClick reaches the listener even on an invisible view, so the unchanged 3500 shows
		// that the purchase handler itself refuses a second buy.
		shop.findViewById(R.id.Button01).performClick();
		assertEquals(3500, data.getItem(PRItem.ITEM_GOLD));
	}

	@Test
	public void notEnoughGoldOrStarsOffersTheShop() throws Exception {
		Activity shop = openShop();
		// With the fresh player's balances, buying the pre-selected star item brings up the
		// not-enough-stars alert.
		shop.findViewById(R.id.Button01).performClick();
		assertEquals(shop.getString(R.string.not_enough_star), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		tile(shop, 5).performClick();
		shop.findViewById(R.id.Button01).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shop.getString(R.string.not_enough_gold), shadowOf(offer).getMessage());
		// Accepting the gold offer opens the shop popup, found by its imageView9, and buys
		// nothing, so the tip flag stays 0.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.run(100);
		assertNotNull(StartTest.shown(R.id.imageView9));
		assertEquals(0, data.getFlagVal(PRFlag.GUEST_TIP));
	}

	@Test
	public void startLeadsToTheTutorialFirstAndToTheGameAfterwards() throws Exception {
		// The shop's start goes to the tutorial while TUTORIAL_BURGER is unset and to the game
		// once it is 1; openShop is called again to reach a fresh shop.
		openShop().findViewById(R.id.button4).performClick();
		assertTrue(device.run(500) instanceof TutorialActivity);

		data.setFlag(PRFlag.TUTORIAL_BURGER, 1);
		openShop().findViewById(R.id.button4).performClick();
		assertTrue(device.run(500) instanceof BodyActivity);
	}
}
