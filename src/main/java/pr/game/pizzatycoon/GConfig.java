package pr.game.pizzatycoon;

import java.util.Random;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;

import pr.game.util.IabHelper;
import pr.lib.prapp.ScreenConfig;

/**
 * Static state shared by the screens: the current round, the upgrades loaded for it, and the
 * recipe, price and refill tables. The defaults mirror the DataMgr seeds, so the tutorial, which
 * never calls setConfig, plays with a fresh player's values.
 */
public class GConfig {

	public static GSound mSound = null;
	public static boolean bSoundPlay = false;
	
	public static boolean bPause = false;
	public static boolean bGameEnd = false;
	public static boolean bGameStart = false;
	public static boolean bPausePopup = false;
	public static boolean bPerfectClear = true;
	public static boolean bProductComplete = false;
	
	public static boolean bSuperStar = false;
	public static boolean bDefenseStilMan = false;
	public static boolean bCointAuto = false;
	
	public static int mStep = 0;
	public static int mNation = 0;
	public static int mSceneNum = 0;
	
	public static int score = 0;
	public static int exp = 0;
	public static int Heart = 100;
	
	public static int OpenBurgerCnt = 1;
	public static int GameTime = 130;
	public static int GuestMax = 7;
	public static int guestTime = 5;
	public static int comingGuest = 8;
	public static int RefillDiscount = 0;
	
	// Tip percent per character id 1..10.
	public static int GuestTip1 = 0;
	public static int GuestTip2 = 0;
	public static int GuestTip3 = 0;
	public static int GuestTip4 = 0;
	public static int GuestTip5 = 0;
	public static int GuestTip6 = 0;
	public static int GuestTip7 = 0;
	public static int GuestTip8 = 0;
	public static int GuestTip9 = 0;
	public static int GuestTip10 = 0;
	
	private static int mGoldPercent = 1;
	private static Random mRandom = new Random();
	
	/**
	 * Refill price per stuff index (stuff number - 1). The base stuffs 1, 2 and 8 cost least; the
	 * toppings unlocked later (9, 10, 11, 12, then 3) cost more.
	 */
	public static int[] REFILL_PRICE = { 500, 500, 1200, 600, 600, 600, 600, 500, 800, 900, 1000, 1100 };
	
	/**
	 * Recipe per order index, which is also the pizza.png tile. Every pizza is dough (1), sauce (2)
	 * and cheese (8) plus toppings. Orders 0-5 use only the stuffs open at stage 1, 6-7 may add 9,
	 * 8-10 add 10, 11-14 add 11, 15-18 add 12 and 19-26 add 3, matching GuestData.getBurgerNum and
	 * the trays GBurger opens by OpenBurgerCnt.
	 */
	public static int[][] hambugerMap = {
		{ 1, 2, 8 },
		{ 1, 2, 8, 4 },
		{ 1, 2, 8, 5 },
		{ 1, 2, 8, 6 },
		{ 1, 2, 8, 7 },
		{ 1, 2, 8, 4, 5 },
		{ 1, 2, 8, 9 },
		{ 1, 2, 8, 6, 9 },
		{ 1, 2, 8, 10 },
		{ 1, 2, 8, 4, 10 },
		{ 1, 2, 8, 7, 10 },
		{ 1, 2, 8, 11 },
		{ 1, 2, 8, 5, 11 },
		{ 1, 2, 8, 9, 11 },
		{ 1, 2, 8, 6, 7, 11 },
		{ 1, 2, 8, 12 },
		{ 1, 2, 8, 4, 12 },
		{ 1, 2, 8, 10, 12 },
		{ 1, 2, 8, 5, 6, 12 },
		{ 1, 2, 8, 3 },
		{ 1, 2, 8, 3, 4 },
		{ 1, 2, 8, 3, 9 },
		{ 1, 2, 8, 3, 10, 11 },
		{ 1, 2, 8, 3, 12 },
		{ 1, 2, 8, 3, 5, 7 },
		{ 1, 2, 8, 3, 6, 9, 12 },
		{ 1, 2, 8, 3, 4, 11, 12 }
	};
	
	/**
	 * Base price per recipe: 1000 + 500 per unlock stage after the first + 1000 per topping.
	 * Guests add 2000 on top (GuestData.savePrice).
	 */
	public static int[] mBurgerPrice = {
		1000, 2000, 2000, 2000, 2000, 3000,
		2500, 3500,
		3000, 4000, 4000,
		3500, 4500, 4500, 5500,
		4000, 5000, 5000, 6000,
		4500, 5500, 5500, 6500, 5500, 6500, 7500, 7500
	};
	
	public static QuestData qData = null;
	public static TutorialArrow sprArrow = null;
	
	public static ScreenConfig mScreenConfig = null;
	public static IabHelper mHelper = null;
	public static IInAppBillingService mService = null;
	public static OnShopListener mListener = null;
	public static MainActivity mMainActivity = null;
	
	/**
	 * Loads the upgrades bought in the shop or won by quests, then resets the round. The score
	 * booster (item 4) is used by GameScene itself; the super star (item 5) and the gold burger
	 * (item 6) are used here, one each per round.
	 */
	public static void setConfig(Context act, DataMgr dataMgr) {
		
		OpenBurgerCnt = dataMgr.getFlagVal(PRFlag.OPEN_BURGER_CNT);
		GuestMax = dataMgr.getFlagVal(PRFlag.GUEST_MAX);
		
		// Each time level adds 10 seconds ("+10min" in the shop).
		GameTime = dataMgr.getFlagVal(PRFlag.GAME_TIME) + dataMgr.getItem(PRItem.ITEM_TIME) * 10;
		
		// The tree and the extra table bring guests sooner; the interior and the fever item let
		// them wait one step (3 s) longer.
		comingGuest = dataMgr.getFlagVal(PRFlag.COMING_GUEST) - dataMgr.getItem(PRItem.ITEM_TREE) - dataMgr.getItem(PRItem.ITEM_TABLE_ADD) * 2;
		guestTime = dataMgr.getFlagVal(PRFlag.GUEST_WAIT_TIME) + (dataMgr.getItem(PRItem.ITEM_INTERIOR) + dataMgr.getFlagVal(PRFlag.FEVER_TIME)) * 3;
		
		// Quest rewards raise one character's tip by 5%; the shop tip level adds 2% to all.
		int nTip = dataMgr.getFlagVal(PRFlag.GUEST_TIP) * 2;
		GuestTip1 = dataMgr.getFlagVal(PRFlag.GUEST_TIP1) + nTip;
		GuestTip2 = dataMgr.getFlagVal(PRFlag.GUEST_TIP2) + nTip;
		GuestTip3 = dataMgr.getFlagVal(PRFlag.GUEST_TIP3) + nTip;
		GuestTip4 = dataMgr.getFlagVal(PRFlag.GUEST_TIP4) + nTip;
		GuestTip5 = dataMgr.getFlagVal(PRFlag.GUEST_TIP5) + nTip;
		GuestTip6 = dataMgr.getFlagVal(PRFlag.GUEST_TIP6) + nTip;
		GuestTip7 = dataMgr.getFlagVal(PRFlag.GUEST_TIP7) + nTip;
		GuestTip8 = dataMgr.getFlagVal(PRFlag.GUEST_TIP8) + nTip;
		GuestTip9 = dataMgr.getFlagVal(PRFlag.GUEST_TIP9) + nTip;
		GuestTip10 = dataMgr.getFlagVal(PRFlag.GUEST_TIP10) + nTip;
		
		// Lesson and trash levels each take 5% off a refill.
		RefillDiscount = (dataMgr.getItem(PRItem.ITEM_LESSON) + dataMgr.getItem(PRItem.ITEM_TRASH)) * 5;
		
		bCointAuto = dataMgr.getItem(PRItem.ITEM_MONEY_AUTO) != 0;
		bDefenseStilMan = dataMgr.getItem(PRItem.ITEM_CCTV) != 0;
		
		int nStar = dataMgr.getItem(PRItem.ITEM_SUPERSTAR);
		bSuperStar = nStar > 0;
		if(bSuperStar) {
			dataMgr.setItem(PRItem.ITEM_SUPERSTAR, nStar - 1);
		}
		
		// Gold chance in percent: the seed, the shop level (+1% each) and +20% for a gold burger.
		mGoldPercent = dataMgr.getFlagVal(PRFlag.GOLD_PERCENT) + dataMgr.getItem(PRItem.ITEM_GOLD_BURGER_P);
		int nGold = dataMgr.getItem(PRItem.ITEM_GOLD_BURGER);
		if(nGold > 0) {
			dataMgr.setItem(PRItem.ITEM_GOLD_BURGER, nGold - 1);
			mGoldPercent += 20;
		}
		
		initConfig(act);
	}
	
	/**
	 * Resets the round: no score, full hearts, nothing ended, started or paused.
	 */
	public static void initConfig(Context act) {
		
		score = 0;
		exp = 0;
		Heart = 100;
		bPerfectClear = true;
		bProductComplete = false;
		bGameEnd = false;
		bGameStart = false;
		bPause = false;
		bPausePopup = false;
	}
	
	/**
	 * Index of the recipe holding the same stuffs as set, in any order and ignoring empty (0)
	 * slots, or -1 when none does.
	 */
	public static int BurgerMatchIdx(int[] set) {
		
		int nMask = _getMask(set);
		for(int i = 0; i < hambugerMap.length; i++) {
			if(_getMask(hambugerMap[i]) == nMask) {
				return i;
			}
		}
		
		return -1;
	}
	
	private static int _getMask(int[] set) {
		
		int nMask = 0;
		for(int n : set) {
			if(n != 0) {
				nMask |= 1 << n;
			}
		}
		
		return nMask;
	}
	
	/**
	 * Rolls whether the pizza just started is a gold one.
	 */
	public static boolean isGold() {
		
		return mRandom.nextInt(100) < mGoldPercent;
	}
}
