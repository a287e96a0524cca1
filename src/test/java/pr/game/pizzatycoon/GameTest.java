/*
 * Plays a round of the game from the main screen and checks its state and screens. Each test boots
 * the device, makes the user Mario, skips the tutorial, then launches, taps through to the game
 * activity and waits for its scene. Private fields are read by reflection with get, and sprites
 * are tapped at their on-screen positions. Time runs in real seconds through until and pass. The
 * round keeps its score, hearts and pause state in static GConfig fields, which the tests read and
 * sometimes set.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pr.lib.prapp.PRSprite;

/**
 * The game round, played as a player plays it: from the main screen through the shop's start
 * button, taps on the render view where the sprites are, dialogs, time passing on the device and
 * the game server stand-in. The guests' orders are read from the game's own state.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Its server holds the ranking users the round reports to, and stop makes it unreachable.
	 */
	private final Device device = new Device();
	private DataMgr data;
	private BodyActivity body;
	private GameScene scene;
	/**
	 * Set by loaded; stays null in tests that never reach the game scene, which is how shutdown
	 * knows to skip the release.
	 */
	private GBurger burger;

	@Before
	public void boot() throws Exception {
		device.boot();
		data = new DataMgr(RuntimeEnvironment.getApplication());
		// A static field, so it is cleared before each test.
		PR.pUser = null;
		data.insertUser("Mario");
		data.setFlag(PRFlag.TUTORIAL_BURGER, 1); // the tutorial was played
	}

	@After
	public void shutdown() {
		if (burger != null)
			scene.GameRelease(); // BodyActivity.onDestroy's release: the round's timers stop
		device.shutdown();
	}

	/**
	 * Looks from the runtime class up through its superclasses, so inherited private fields are
	 * found; the first class that declares the name wins. A name found nowhere throws
	 * IllegalArgumentException, and since the cast is unchecked, a wrong type fails at the
	 * caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		throw new IllegalArgumentException(name);
	}

	/** Lets the phone run until done, for at most the given seconds (the game's timers count them). */
	private void until(BooleanSupplier done, double seconds) throws Exception {
		// The deadline is wall-clock time, and each pass lets the device run 100 ms. The condition
		// is checked before anything runs, so one that already holds returns at once.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			device.run(100);
		}
	}

	private void pass(double seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// One second of slack, so until's own limit never cuts the wait short.
		until(() -> System.currentTimeMillis() >= end, seconds + 1);
	}

	/** Main screen, the shop's start button: the game starts loading. */
	private void open(int serverScore) throws Exception {
		// Mario is ranked under "pizza_en" with the given score and level 1; the round's result is
		// compared with this score.
		device.server.addUser("pizza_en", "Mario", serverScore, 1);
		device.launch();
		device.run(1500);
		// The start button is tapped twice, half a second apart; the activity on top 100 ms after
		// the second tap is taken as the game screen.
		device.top.get().findViewById(R.id.button4).performClick();
		device.run(500);
		device.top.get().findViewById(R.id.button4).performClick();
		body = (BodyActivity) device.run(100);
		scene = get(body, "mGameScene");
	}

	private Object shownScene() {
		// The engine's current scene, compared with the loading and game scenes to tell which one
		// is shown.
		return get(get(body, "mEngine"), "mScene");
	}

	private void loaded() throws Exception {
		// gBurger is read only after the game scene shows.
		until(() -> shownScene() == scene.mScene, 5);
		burger = ((GMenu) get(scene, "gMenu")).gBurger;
	}

	/** Loaded, and the mission popup's start button tapped. */
	private void startRound(int serverScore) throws Exception {
		open(serverScore);
		loaded();
		tapButton(get(scene, "gMission"), "sprBtn");
	}

	private void tap(PRSprite s, int dx, int dy) {
		// Sprite positions are top-left corners, so the offsets pick a point inside the sprite.
		device.tap(s.getSpr().getX() + dx, s.getSpr().getY() + dy);
	}

	/** Taps the button sprite that the named field of owner holds. */
	private void tapButton(Object owner, String field) throws Exception {
		tap(get(owner, field), 20, 20);
		device.run(100);
	}

	private GuestData guest(int n) {
		// Guests live in the fields mGuest1, mGuest2 and so on, picked by building the name.
		return get(get(scene, "gGuest"), "mGuest" + n);
	}

	/** Waits until guest n sits and shows the order. */
	private GuestData seated(int n) throws Exception {
		GuestData g = guest(n);
		until(() -> !(Boolean) get(g, "mBtnLock"), 8);
		return g;
	}

	private void tapTray(int stuff) {
		// Trays are numbered from 1, as in the recipes, while sprDish is 0-based; tray 13 finishes
		// the pizza.
		tap(((PRSprite[]) get(burger, "sprDish"))[stuff - 1], 10, 10);
	}

	private void makePizza(int recipe) {
		// Stuff is tapped in the recipe's order; tray 13 comes last because a pizza is only
		// checked as a recipe when it is finished.
		for (int stuff : GConfig.hambugerMap[recipe])
			tapTray(stuff);
		tapTray(13);
	}

	/** Serves guest 1 what it ordered and collects the coin; returns the price. */
	private int serveFirstGuest() throws Exception {
		GuestData g = seated(1);
		int order = get(g, "mBurgerIdx");
		makePizza(order);
		// Recipe price plus 2000, doubled for a gold pizza: a recipe price of 3000 gives 5000, or
		// 10000 when gold.
		int price = (GConfig.mBurgerPrice[order] + 2000) * (burger.is_burger_gold ? 2 : 1);
		int before = GConfig.score;
		// Tapping inside the guest's character hands over the pizza; the coin that appears must
		// then be tapped to add the price.
		tap(g.sprChar, 120, 60);
		until(() -> g.sprCoin.getSpr().isVisible(), 4);
		tap(g.sprCoin, 20, 10);
		assertEquals(before + price, GConfig.score);
		return price;
	}

	private static MediaPlayer music(int n) {
		// Music 2 is the track checked during the round.
		return ((MediaPlayer[]) get(GConfig.mSound, "mMusic"))[n];
	}

	@Test
	public void loadingShowsTheMissionWhoseButtonStartsTheRound() throws Exception {
		open(0);
		assertSame(((LoadingScene) get(body, "mLoadingScene")).mScene, shownScene());
		loaded();
		assertEquals(1, ((ViewGroup) body.findViewById(R.id.ad)).getChildCount()); // one banner
		assertEquals(1, GConfig.qData.nMissionType); // quest 1: two pizzas of recipe 0
		assertTrue(music(2).isPlaying());
		tapTray(1); // under the popup the trays take nothing
		assertEquals(0, burger.getBurgerSetCnt());

		GTime time = get(scene, "gTime");
		tapButton(get(scene, "gMission"), "sprBtn");
		assertTrue(GConfig.bGameStart);
		// Once started, the clock counts down from GConfig.GameTime.
		until(() -> time.mTime < GConfig.GameTime, 3);
		seated(1);
		tapTray(1);
		assertEquals(1, burger.getBurgerSetCnt());
	}

	@Test
	public void buildingAPizzaFromTheTraysCompletesARecipe() throws Exception {
		startRound(0);
		tapTray(4); // a topping can't go first
		assertEquals(0, burger.getBurgerSetCnt());
		tapTray(1);
		tapTray(2);
		tapTray(2); // each stuff once
		tapTray(13); // not a recipe yet
		assertFalse(burger.mCon.mbComplete);
		tapTray(8);
		tapTray(5);
		// Stuff is kept in the order tapped and padded with 0 to seven places; the rejected
		// topping and the repeated 2 are not in it.
		assertArrayEquals(new int[] { 1, 2, 8, 5, 0, 0, 0 }, burger.mBurgerSet);
		// Stuff 2 sits at index 1; one use leaves 5, as trays hold 6 (a refill restores 6).
		assertEquals(5, ((int[]) get(burger, "mStuffCnt"))[1]);

		tapTray(13);
		assertTrue(burger.mCon.mbComplete);
		// The container shows tile 2 once the pizza is complete.
		assertEquals(2, ((PRSprite) get(burger.mCon, "sprCon")).mTiledSprite.getCurrentTileIndex());
		tapTray(4); // a finished pizza takes nothing more
		assertEquals(4, burger.getBurgerSetCnt());
	}

	@Test
	public void servingTheOrderedPizzaAndCollectingTheCoinRaisesTheScore() throws Exception {
		startRound(0);
		GuestData g = seated(1);
		int order = get(g, "mBurgerIdx");
		int price = serveFirstGuest();
		assertEquals(0, burger.getBurgerSetCnt());
		assertFalse(g.sprCoin.getSpr().isVisible());
		assertEquals(price, GConfig.score);
		// Quest 1 counts only recipe 0, so the count is 1 only if that was the order.
		assertEquals(order == 0 ? 1 : 0, GConfig.qData.nCurCnt); // quest 1 counts recipe 0
	}

	@Test
	public void withCoinAutoTheSeatTakesANewGuestAfterAnAngryOne() throws Exception {
		// The money-auto item pays without a coin tap; a wait time of 1 makes the next guest leave
		// angry.
		data.setItem(PRItem.ITEM_MONEY_AUTO, 1);
		data.setFlag(PRFlag.GUEST_WAIT_TIME, 1);
		startRound(0);
		GuestData g = seated(1);
		makePizza(get(g, "mBurgerIdx"));
		tap(g.sprChar, 120, 60);
		until(() -> (int) get(g, "mCurLv") == 1, 4); // paid at once
		until(() -> (int) get(g, "mCurLv") == 2, 30); // the next guest left angry
	}

	@Test
	public void aWrongPizzaIsNotTaken() throws Exception {
		startRound(0);
		GuestData g = seated(1);
		int order = get(g, "mBurgerIdx");
		// Any recipe but the order: 1 when recipe 0 was ordered, otherwise 0.
		makePizza(order == 0 ? 1 : 0);
		tap(g.sprChar, 120, 60);
		pass(1);
		assertTrue(burger.mCon.mbComplete);
		assertFalse(g.sprCoin.getSpr().isVisible());
		assertEquals(0, GConfig.score);
	}

	@Test
	public void anEmptyTrayRefillsForItsPriceOrTenHearts() throws Exception {
		startRound(0);
		int[] stock = get(burger, "mStuffCnt");
		PRSprite[] marker = get(burger, "sprRefill");
		// Stock index is tray minus 1, so stock[3] is tray 4; at 1, one tap empties it.
		stock[3] = 1; // trays 4 and 5 almost used up
		stock[4] = 1;
		// Tray 1 goes first because a topping can't start a pizza.
		tapTray(1);
		tapTray(4);
		tapTray(5);
		assertEquals(0, stock[3]);
		assertTrue(marker[3].getSpr().isVisible());

		GConfig.score = 1000;
		tapTray(4);
		assertEquals(6, stock[3]);
		// 1000 minus this price must leave 400, the score seen after tray 5, so tray 4 costs 600
		// here.
		assertEquals(1000 - GConfig.REFILL_PRICE[3], GConfig.score);
		assertFalse(marker[3].getSpr().isVisible());
		tapTray(5); // 400 is too little: hearts pay
		assertEquals(6, stock[4]);
		assertEquals(400, GConfig.score);
		assertEquals(90, GConfig.Heart);
		// Trays 1, 4 and 5: the refill taps add no stuff.
		assertEquals(3, burger.getBurgerSetCnt());
	}

	@Test
	public void anImpatientGuestLeavesAndCostsHearts() throws Exception {
		data.setFlag(PRFlag.GUEST_WAIT_TIME, 1);
		startRound(0);
		GuestData g = seated(1);
		// Hearts start at 100, and a guest who leaves costs 15.
		until(() -> GConfig.Heart < 100, 10);
		assertEquals(85, GConfig.Heart);
		// Each character has three tiles, and the third shows as it leaves: character 2 shows tile
		// 5.
		assertEquals((g.mCharId - 1) * 3 + 2, g.sprChar.mTiledSprite.getCurrentTileIndex());
		assertFalse(GConfig.bPerfectClear);
	}

	@Test
	public void theThiefStealsUntilTappedAway() throws Exception {
		startRound(0);
		GStilMan thief = get(scene, "gStilMan");
		int[] stock = get(burger, "mStuffCnt");
		for (int stuff : new int[] { 1, 2, 4, 5, 6, 7 })
			stock[stuff - 1] = 0; // only tray 8 has something left
		// mTime counts down to the thief's visit; 1 makes it due almost at once.
		thief.mTime = 1; // his visit is due
		until(() -> !thief.mbLock, 4);
		assertTrue(GConfig.bPause);
		until(() -> thief.nEatCnt == 4, 10);
		assertEquals(0, stock[7]);
		assertEquals(90, GConfig.Heart); // the fourth bite found nothing and cost hearts

		for (int i = 0; i < 41; i++)
			tap(thief.sprStilMan, 120, 120);
		assertTrue(thief.mbLock);
		assertFalse(GConfig.bPause);
		pass(2);
		// Two seconds later mTime is still at least 38, so it was set afresh when the thief left.
		assertTrue(thief.mTime >= 38); // the next visit is counted down
		assertEquals(90, GConfig.Heart); // no more bites
	}

	/** The pause popup is up, the clock stands; Continue lets it run again. */
	private void pausedThenContinue(GTime time) throws Exception {
		device.run(100);
		Dialog pause = Device.dialog();
		assertTrue(GConfig.bPause);
		int t = time.mTime;
		pass(2);
		// While paused, the clock keeps the same value over two seconds.
		assertEquals(t, time.mTime);
		pause.findViewById(R.id.Button01).performClick();
		assertFalse(GConfig.bPause);
		until(() -> time.mTime < t, 3);
	}

	@Test
	public void pauseByButtonBackKeyOrLeavingTheAppStopsTheClockUntilContinue() throws Exception {
		startRound(0);
		GTime time = get(scene, "gTime");
		tapButton(time, "sprPause");
		pausedThenContinue(time);
		// The back key opens the same pause popup as the button.
		body.onBackPressed();
		pausedThenContinue(time);
		// Leaving the app stops the music; on return the round stays paused until Continue.
		device.top.pause();
		assertFalse(music(2).isPlaying());
		device.top.resume();
		assertTrue(GConfig.bPause);
		pausedThenContinue(time);
	}

	@Test
	public void givingUpEndsTheRoundWithoutAResult() throws Exception {
		startRound(0);
		serveFirstGuest();
		tapButton(get(scene, "gTime"), "sprPause");
		// button1 of the pause popup gives up the round.
		Device.dialog().findViewById(R.id.button1).performClick();
		assertTrue(device.run(2000) instanceof MainActivity);
		assertTrue(body.isFinishing());
		assertNull(StartTest.shown(R.id.textView14));
		assertEquals(0, data.getExp());
		assertEquals(0, data.getTotalMoney());
		assertEquals(0, device.server.getUser("pizza_en", "Mario").score);
	}

	private Dialog result() throws Exception {
		// The result dialog is the one that shows textView14; 20 seconds covers a 10-second day.
		until(() -> StartTest.shown(R.id.textView14) != null, 20);
		return StartTest.shown(R.id.textView14);
	}

	@Test
	public void theDaysEndAddsExpAndMoneySendsANewBestAndTheResultLeadsToTheMainScreen() throws Exception {
		data.setExp(40); // 10 short of level 2
		// A 10-second day ends soon after one guest is served.
		data.setFlag(PRFlag.GAME_TIME, 10);
		device.server.addUser("pizza_en", "Luigi", 1000, 1);
		startRound(0);
		int gold = data.getItem(PRItem.ITEM_GOLD);
		int score = serveFirstGuest();
		Dialog result = result();

		// With the smallest price of 2000, score / 100 is at least 20, so exp goes from 40 to at
		// least 60 and passes the 50 that level 2 needs; the total is then at least 2020, above
		// Luigi's 1000, so Mario ranks 1.
		int total = score + score / 100; // level 1: +1%
		assertEquals(40 + score / 100, data.getExp());
		assertEquals(total, data.getTotalMoney());
		// Each day's end pays 50 gold.
		assertEquals(gold + 50, data.getItem(PRItem.ITEM_GOLD));
		assertEquals(total, device.server.getUser("pizza_en", "Mario").score);
		assertEquals(2, device.server.getUser("pizza_en", "Mario").level);
		assertEquals(1, PR.pUser.nRank);
		assertEquals(total, data.getHiScore());
		View shown = result.getWindow().getDecorView();
		assertEquals(PR.getMoneyComma(score), StartTest.text(shown, R.id.textView9));
		assertEquals(PR.getMoneyComma(total), StartTest.text(shown, R.id.textView14));
		// imageView15 marks the level-up and imageView14 the new best; the next test shows 15
		// without 14.
		assertEquals(View.VISIBLE, result.findViewById(R.id.imageView15).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.imageView14).getVisibility());

		result.findViewById(R.id.button1).performClick();
		assertTrue(body.isFinishing());
		assertTrue(device.run(500) instanceof MainActivity);
	}

	@Test
	public void aLevelUpWithoutANewBestSendsOnlyTheLevel() throws Exception {
		data.setExp(40);
		data.setFlag(PRFlag.GAME_TIME, 10);
		startRound(1000000);
		serveFirstGuest();
		Dialog result = result();
		// A round far below 1,000,000 leaves the server score as it was.
		assertEquals(1000000, device.server.getUser("pizza_en", "Mario").score);
		assertEquals(2, device.server.getUser("pizza_en", "Mario").level);
		assertEquals(View.VISIBLE, result.findViewById(R.id.imageView15).getVisibility());
		assertEquals(View.INVISIBLE, result.findViewById(R.id.imageView14).getVisibility());
	}

	@Test
	public void theResultShowsWhenTheServerCantBeReached() throws Exception {
		data.setExp(40);
		data.setFlag(PRFlag.GAME_TIME, 10);
		startRound(0);
		int score = serveFirstGuest();
		// Stopped after the serving, so only the end-of-day report fails; the high score is still
		// stored locally.
		device.server.stop();
		assertNotNull(result());
		assertEquals(score + score / 100, data.getHiScore());
	}

	@Test
	public void aLevelUpShowsTheResultWhenTheServerCantBeReached() throws Exception {
		data.setExp(40);
		data.setFlag(PRFlag.GAME_TIME, 10);
		startRound(1000000);
		serveFirstGuest();
		device.server.stop();
		assertEquals(View.VISIBLE, result().findViewById(R.id.imageView15).getVisibility());
	}

	@Test
	public void aMetMissionShowsTheClearPopupAndPaysItsReward() throws Exception {
		QuestDB quests = new QuestDB(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++)
			quests.clearQuest(); // quest 4: end a day with full hearts, for 250 stars
		data.setFlag(PRFlag.GAME_TIME, 3);
		int stars = data.getItem(PRItem.ITEM_STAR);
		startRound(0);
		assertEquals(143, GConfig.qData.nMissionType);
		// No guest is served, so hearts stay full; the clear popup comes at the end of the
		// 3-second day.
		until(() -> get(scene, "gClearPopup") != null, 8);
		assertEquals(stars + 250, data.getItem(PRItem.ITEM_STAR));
		// The reward is paid and the next quest is set before the popup's button is tapped.
		assertEquals(5, quests.getQuestIdx());
		// The result dialog waits for the clear popup's button.
		assertNull(StartTest.shown(R.id.textView14));
		tapButton(get(scene, "gClearPopup"), "sprBtn");
		assertNotNull(result());
	}
}
