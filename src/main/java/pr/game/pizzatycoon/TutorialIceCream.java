/*
 * Runs a scripted ordering tutorial on a kitchen screen with twelve stock trays, thirteen tappable
 * buttons, refill markers and a star overlay, all built in the constructor and added to a scene by
 * attach. Only four buttons respond, one at a time as GConfig.mStep goes from 0 to 4. Each of
 * those taps goes through addBurgerSet, which either refills an empty tray or uses one unit of
 * stock, then records the item in the seven-slot mBurgerSet and passes it to the GTuCon display.
 * Stock levels in mStuffCnt are shared by the tap path, the refill path and stilStuff, which
 * removes two units from a random open tray. Every stock change redraws the tray as one of three
 * fill tiles, or hides it and shows its refill marker. attach unregisters the buttons' touch
 * areas, registerTouch turns them back on, and deleteBurgerStuff clears the set for the next
 * order.
 */
package pr.game.pizzatycoon;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRAnimation;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class TutorialIceCream
{	
	/**
	 * Used only for the star overlay image in the constructor; the trays and buttons get their own
	 * sizes.
	 */
	private static final int BACK_WIDTH  = 231;
	private static final int BACK_HEIGHT = 234;
	/**
	 * Top-left points of the twelve stock trays. Index i pairs with back_img[i],
	 * sprBurgerStuff[i], mStuffCnt[i] and refillXY[i], and that tray holds item number i+1.
	 */
	private static final int BACK_X[] = {19,   19, 139, 203, 308, 412, 466, 551, 497,  578, 526,  611};
	private static final int BACK_Y[] = {741, 585, 593, 776, 780, 776, 593, 607,  679, 688, 780,  782};	
	/**
	 * Size and position of each of the thirteen buttons, indexed like imgDish and sprDish. Index
	 * 12 is the one button without a stock tray, and its handler passes item 13.
	 */
	private static final int BTN_W[] = {188, 110, 105, 108, 108, 102,  83,  83,  79, 79, 85, 85,  286};
	private static final int BTN_H[] = {144, 119, 119, 133, 133, 125,  90,  90,  90, 90, 98, 98,  125};
	private static final int BTN_X[] = { 14,  33, 143, 212, 320, 428, 479, 562, 510, 590, 538, 623, 235};
	private static final int BTN_Y[] = {753, 593, 593, 764, 764, 772, 593, 593, 683, 683, 773,  773, 1024};
	private BaseGameActivity mContext    = null;	
	private PRImage[] back_img           = new PRImage[12];
	private PRSprite[] sprBurgerStuff	 = new PRSprite[12];
	private PRImage[] imgDish			 = new PRImage[13];	
	private PRSprite[] sprDish           = new PRSprite[13];
	
	/**
	 * Set by addBurgerSet when an order's first item is 1 and GConfig.isGold() holds, and cleared
	 * whenever slot 0 is filled again.
	 */
	private PRImage burger_gold_img		 = null;
	private PRSprite burger_gold_spr	 = null;
	public boolean is_burger_gold		 = false;


	/**
	 * Where each tray's refill marker and refill animation sprite sit, one row per tray in the
	 * same order as BACK_X/BACK_Y. setRefillImg makes the markers bob 4 px below these points.
	 */
	private int[][] refillXY = {
			                   {89, 813},
			                   {81, 662},
		                	   {174,662},
		                	   {243, 842},
		                	   {349, 842},
		                	   {444, 842},
		                	   {496, 646},
		                	   {577, 646},
		                	   {526, 730},
		                	   {605, 730},
		                	   {550, 825},
		                	   {632, 825},
		                	   };
	
	
	/**
	 * Items chosen for the current order, packed from slot 0, with 0 marking an empty slot.
	 * addBurgerSet fills the first 0 it finds, so getBurgerSetCnt can stop at the first 0.
	 */
	public int[] mBurgerSet = new int[7];
	GScore       mGScore = null;
	// 수량 
	private PRImage			   imgRefill   		= null;		
	/**
	 * One marker per tray, shown while that tray's stock is 0 and hidden again by refillOper on
	 * the next tap of that tray.
	 */
	private PRSprite[] sprRefill	 	 		= new PRSprite[12];	
	private PRSprite[] sprRefillAni	 			= new PRSprite[12];
	
	/**
	 * Read by isLock only while the game is running and not paused. When it is true, the button
	 * handlers ignore taps.
	 */
	private boolean            mLock 	   = false;

	// 냉장고
	private GTuCon        mCon         = null;
	
	// 소진 수량
	private int[] mStuffCnt = new int[]{6,6,6,6,6,6,6,6,6,6,6,6};
	
	/**
	 * Candidate items for stilStuff, in the order _getOpenCnt cuts them: a prefix of 7 to 12
	 * entries is used. Stock for item n is kept in mStuffCnt[n-1], starting at 6 for every tray.
	 */
	int[] mStillStuff = {1,2,4,5,6,7,8,9,10,11,12,3};
	private Scene mScene = null;
	
	/**
	 * Set by attach; no method here clears it.
	 */
	boolean mbAttached = false;
	
	/**
	 * All images must be loaded before initBtn and initStuff run, because those build sprites from
	 * imgDish and back_img. mCon is given this instance. setRefillAniImg reuses the imgRefill
	 * created by setRefillImg, so those two calls must keep this order.
	 */
	public TutorialIceCream(BaseGameActivity context, Scene scene)
	{
		mContext    = context;
		mScene		= scene;
		
		burger_gold_img = new PRImage(mContext, BACK_WIDTH, BACK_HEIGHT); 
		burger_gold_img.loadTiledImage("burger_star.png", 2, 1);
				
		// Two 250 ms frames looped, hidden until addBurgerSet starts an order with item 1 while
		// GConfig.isGold() is true.
		burger_gold_spr = new PRSprite(mContext, 252, 512);		
		burger_gold_spr.loadAnimatedSprite(burger_gold_img);		
		burger_gold_spr.mAniSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		burger_gold_spr.playAnimatedSprite(new long[]{250, 250}, 0, 1, true);		
		burger_gold_spr.setVisible(false);
		
		// Every tray image is cut into three tiles, and the tile shown tracks the remaining stock:
		// tile 0 for 5-6 units, 1 for 3-4, 2 for 1-2.
		back_img[0] = new PRImage(mContext, 199, 154);
		back_img[0].loadTiledImage("stuff1.png", 3, 1);
		
		back_img[1] = new PRImage(mContext, 163, 151);
		back_img[1].loadTiledImage("stuff2.png", 3, 1);
		
		back_img[2] = new PRImage(mContext, 132, 127);
		back_img[2].loadTiledImage("stuff3.png", 3, 1);
		
		back_img[3] = new PRImage(mContext, 130, 133);
		back_img[3].loadTiledImage("stuff4.png", 3, 1);
		
		back_img[4] = new PRImage(mContext, 142, 124);
		back_img[4].loadTiledImage("stuff5.png", 3, 1);
		
		back_img[5] = new PRImage(mContext, 124, 133);
		back_img[5].loadTiledImage("stuff6.png", 3, 1);
		
		back_img[6] = new PRImage(mContext, 112, 101);
		back_img[6].loadTiledImage("stuff7.png", 3, 1);
		
		back_img[7] = new PRImage(mContext, 98, 82);
		back_img[7].loadTiledImage("stuff8.png", 3, 1);
		
		back_img[8] = new PRImage(mContext, 104, 101);
		back_img[8].loadTiledImage("stuff9.png", 3, 1);
		
		back_img[9] = new PRImage(mContext, 98, 93);
		back_img[9].loadTiledImage("stuff10.png", 3, 1);
		
		back_img[10] = new PRImage(mContext, 106, 93);
		back_img[10].loadTiledImage("stuff11.png", 3, 1);
		
		back_img[11] = new PRImage(mContext, 100, 93);
		back_img[11].loadTiledImage("stuff12.png", 3, 1);
		
		// Each button image takes its box from BTN_W/BTN_H at the same index, so resizing an image
		// means changing those arrays too.
		imgDish[0] = new PRImage(mContext, BTN_W[0], BTN_H[0]); 
		imgDish[0].loadImage("btn1.png");
		
		imgDish[1] = new PRImage(mContext, BTN_W[1], BTN_H[1]); 
		imgDish[1].loadImage("btn2.png");
		
		imgDish[2] = new PRImage(mContext, BTN_W[2], BTN_H[2]); 
		imgDish[2].loadImage("btn3.png");
				
		imgDish[3] = new PRImage(mContext, BTN_W[3], BTN_H[3]); 
		imgDish[3].loadImage("btn4.png");
		
		imgDish[4] = new PRImage(mContext, BTN_W[4], BTN_H[4]); 
		imgDish[4].loadImage("btn5.png");
		
		imgDish[5] = new PRImage(mContext, BTN_W[5], BTN_H[5]); 
		imgDish[5].loadImage("btn6.png");
		
		imgDish[6] = new PRImage(mContext, BTN_W[6], BTN_H[6]); 
		imgDish[6].loadImage("btn7.png");
		
		imgDish[7] = new PRImage(mContext, BTN_W[7], BTN_H[7]); 
		imgDish[7].loadImage("btn8.png");
		
		imgDish[8] = new PRImage(mContext, BTN_W[8], BTN_H[8]); 
		imgDish[8].loadImage("btn9.png");
		
		imgDish[9] = new PRImage(mContext, BTN_W[9], BTN_H[9]); 
		imgDish[9].loadImage("btn10.png");
		
		imgDish[10] = new PRImage(mContext, BTN_W[10], BTN_H[10]); 
		imgDish[10].loadImage("btn11.png");
		
		imgDish[11] = new PRImage(mContext, BTN_W[11], BTN_H[11]); 
		imgDish[11].loadImage("btn12.png");
		
		imgDish[12] = new PRImage(mContext, BTN_W[12], BTN_H[12]); 
		imgDish[12].loadImage("btn13.png");
		
		//####################
		// 햄버거 버튼 설정
		//####################
		initBtn();
		initStuff();		
		
		mCon = new GTuCon(mContext, this);
		
		setRefillImg();
		setRefillAniImg();
	}	
	
	/**
	 * Empties all seven slots so button 0's item can start a new set, hides the star and hides
	 * mCon. Stock counts in mStuffCnt are left as they are.
	 */
	public void deleteBurgerStuff()
	{		
		for (int i=0;i<7;i++) {			
			mBurgerSet[i] = 0;			
		}
		
		burger_gold_spr.setVisible(false);
		mCon.hide();
	}
	
	/**
	 * Releases mCon first, then takes trays, buttons and the star off the stored scene. The scene
	 * step is skipped when no scene was stored.
	 */
	public void release()
	{
		if (mCon != null) {
			mCon.release();
		}
		
		if (mScene != null) {
			int i;

			for (i=0;i<12;i++) {
				if (sprBurgerStuff[i] != null) {
					sprBurgerStuff[i].remove(mScene);
				}
			}
			
			for (i=0;i<13;i++) {
				if (sprDish[i] != null) {
					sprDish[i].remove(mScene);
				}
			}
			
			
			if (burger_gold_spr != null) {
				burger_gold_spr.remove(mScene);
			}
		}
	}
	
	/**
	 * Counts filled slots from slot 0 up to the first empty one. Example: {1,2,8,0,0,0,0} gives 3.
	 * Because addBurgerSet fills slots in order, this count is also the index the next item will
	 * take.
	 */
	public int getBurgerSetCnt()
	{
		int nCnt = 0;
		
		for (int i=0;i<7;i++) {
			if (mBurgerSet[i] != 0) { 
				nCnt++;
			}
			else {
				break;
			}
		}
				
		return nCnt;
	}
	
	/**
	 * Gives the number of mStillStuff entries stilStuff may pick from, at most the 12 that array
	 * holds. Every OpenBurgerCnt value falls into one of the six branches, so the initial 0 is
	 * never returned.
	 */
	private int _getOpenCnt()
	{
		int nCnt = 0;
				
		// Returns 7 when GConfig.OpenBurgerCnt is 1 or less, 8 for 2 and so on, up to 12 for 6 or more.
		if (GConfig.OpenBurgerCnt <= 1) {
			nCnt = 7;
		}
		else if (GConfig.OpenBurgerCnt == 2) {
			nCnt = 8;
		}
		else if (GConfig.OpenBurgerCnt == 3) {
			nCnt = 9;
		}
		else if (GConfig.OpenBurgerCnt == 4) {
			nCnt = 10;
		}
		else if (GConfig.OpenBurgerCnt == 5) {
			nCnt = 11;
		}
		else if (GConfig.OpenBurgerCnt >= 6) {
			nCnt = 12;
		}
		
		return nCnt;
	}
		
	/**
	 * True when the item number sits in any of the seven slots. Callers pass item numbers 1 to 12,
	 * so empty slots never match.
	 */
	private boolean isMatchStuff(int nStuff)
	{				
		for (int i=0;i<7;i++) {
			if (mBurgerSet[i] == nStuff) {				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Handles one tap for item nStuff, where 1-12 have trays and 13 is the button without one. For
	 * a tray item, refillOper runs first, and if the tray was empty the refill is the whole
	 * action. Otherwise a count rule must hold: item 1 is accepted only when 0 or 1 slots are
	 * filled, and every other tray item only when 1 to 6 are filled. A failed rule ends the tap
	 * with nothing used.
	 */
	private void addBurgerSet(int nStuff)
	{		
		// Once GConfig.bProductComplete is set, taps do nothing, not even refills.
		if (GConfig.bProductComplete) return;
		
		int nIdx;
		// Slot count before this tap. It is also the slot index handed to mCon.viewItem.
		int nCnt =  getBurgerSetCnt();		
				
		// 보관 식자재 소진
		if (nStuff == 1) {
			// Because && evaluates left to right, refillOper runs on every tap of an empty tray,
			// even when the count rule would reject the item. Example: with two items stored, item
			// 1 fails nCnt <= 1 and returns without using stock.
			if (!refillOper(sprBurgerStuff[0], 0) && nCnt <= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[0], 0);
			}				
			else {
				return;
			}
		}
		else if (nStuff == 2) {
			// Items 2 to 12 follow the same pattern with tray index nStuff-1, and they need at
			// least one item already stored.
			if (!refillOper(sprBurgerStuff[1], 1) && nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[1], 1);			
			}
			else {
				return;
			}
		}
		else if (nStuff == 3) {
			if (!refillOper(sprBurgerStuff[2], 2) && nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[2], 2);			
			}
			else {
				return;
			}
		}
		else if (nStuff == 4) {
			if (!refillOper(sprBurgerStuff[3], 3) && nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[3], 3);				
			}	
			else {
				return;
			}
		}
		else if (nStuff == 5) {		
			if (!refillOper(sprBurgerStuff[4], 4) && nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[4], 4);			
			}		
			else {
				return;
			}
		}
		else if (nStuff == 6) {
			if (!refillOper(sprBurgerStuff[5], 5) && nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[5], 5);			
			}
			else {
				return;
			}
		}
		else if (nStuff == 7) {
			if (!refillOper(sprBurgerStuff[6], 6)&& nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[6], 6);			
			}
			else {
				return;
			}
		}
		else if (nStuff == 8) {
			
			if (!refillOper(sprBurgerStuff[7], 7)&& nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[7], 7);			
			}		
			else {
				return;
			}
		}
		else if (nStuff == 9) {
			if (!refillOper(sprBurgerStuff[8], 8)&& nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[8], 8);			
			}			
			else {
				return;
			}
		}
		else if (nStuff == 10) {
			
			if (!refillOper(sprBurgerStuff[9], 9)&& nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[9], 9);			
			}			
			else {
				return;
			}
		}
		else if (nStuff == 11) {
			
			if (!refillOper(sprBurgerStuff[10], 10)&& nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[10], 10);			
			}
			else {
				return;
			}
		}
		else if (nStuff == 12) {
			
			if (!refillOper(sprBurgerStuff[11], 11)&& nCnt >= 1 && nCnt < 7) {
				consumeStuff(sprBurgerStuff[11], 11);			
			}
			else {
				return;
			}
		}			
		
		// Item 13 is never stored in a slot; it reaches mCon.viewItem only. A tray item with all
		// seven slots full is stopped earlier by nCnt < 7, so nIdx stays -1 only for item 13.
		nIdx = -1;
		if (nStuff != 13) {
			// A tray item already in the set is stored again in the next empty slot, since
			// consumeStuff only skips the stock deduction for it.
			for (int i=0;i<7;i++) {
				if (mBurgerSet[i] == 0) {
					nIdx = i;
					mBurgerSet[i] = nStuff;
					break;
				}
			}
		}
		
		// mCon receives the slot index the item went into, or the stored count when the item is
		// 13.
		mCon.viewItem(nCnt, nStuff);
		
		// The star check runs only when this tap filled slot 0. The flag is cleared first, then
		// set from GConfig.isGold() when that first item is 1, and the star shows exactly when the
		// flag is true. A different first item clears the flag without changing the star's
		// visibility.
		if (nIdx == 0) {
			is_burger_gold = false;
			if (mBurgerSet[0] == 1) {
				if (is_burger_gold = GConfig.isGold()) {
					burger_gold_spr.setVisible(true);
				}
				else {
					burger_gold_spr.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Takes trays, buttons and the star off mScene. Unlike release, it does not touch mCon.
	 */
	public void remove()
	{
		int i;
		
		for (i=0;i<12;i++) {
			if (sprBurgerStuff[i] != null) {
				sprBurgerStuff[i].remove(mScene);
	    	}
		}
				
		for (i=0;i<13;i++) {
			if (sprDish[i] != null) {
				sprDish[i].remove(mScene);
	    	}
		}
		
		burger_gold_spr.remove(mScene);
	}
	
	/**
	 * Always locked when the game has ended or is paused; otherwise mLock decides.
	 */
	private boolean isLock(){		
		if(!GConfig.bGameEnd && !GConfig.bPause)
			return mLock;		
		
		return true;
	}
	
	/**
	 * GConfig.BurgerMatchIdx maps a slot array to a recipe index, or -1 when none fits. The result
	 * is true only when the current set and the recipe at hambugerMap[nBurgerIdx] resolve to the
	 * same index other than -1, so a set matching no recipe is false.
	 */
	public boolean isBurger(int nBurgerIdx)
	{
		boolean ret = false;
		
		int nIdx1 = GConfig.BurgerMatchIdx(mBurgerSet);
		if (nIdx1 != -1) {		
			int nIdx2 = GConfig.BurgerMatchIdx(GConfig.hambugerMap[nBurgerIdx]);
			if (nIdx2 != -1) {
				if (nIdx1 == nIdx2) {
					ret = true;
				}
			}
		}
				
		return ret;
	}
	
	/**
	 * One shared three-tile refill image serves these markers and the animation sprites built
	 * next. Each marker loops a 0.2 s move 4 px down and a 0.2 s move back, a 0.4 s bob, and
	 * starts hidden.
	 */
	private void setRefillImg(){
			
		imgRefill = new PRImage(mContext, 52, 25);
		imgRefill.loadTiledImage("refill.png", 3,  1);		
		
		for(int i =0; i<12; i++){
			
			sprRefill[i] = new PRSprite(mContext, refillXY[i][0], refillXY[i][1]);
			sprRefill[i].loadTiledSprite(imgRefill);
			sprRefill[i].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Updates must stay enabled for the registered loop modifier to advance.
			sprRefill[i].mTiledSprite.setIgnoreUpdate(false);
			
			SequenceEntityModifier modifier1 = new SequenceEntityModifier(
					new MoveModifier(0.2f, refillXY[i][0],  refillXY[i][0],  refillXY[i][1], refillXY[i][1]+4 ),
					new MoveModifier(0.2f, refillXY[i][0],  refillXY[i][0],  refillXY[i][1]+4,  refillXY[i][1] ));		
			final LoopEntityModifier refillModifier1 = new LoopEntityModifier(modifier1);
			sprRefill[i].mTiledSprite.registerEntityModifier(refillModifier1);			
			sprRefill[i].setVisible(false);
		}
	}
	
	/**
	 * A second sprite per tray at the same point, preset to tile 1 and hidden. playHeartMinus and
	 * playMoneyMinus switch it to tile 1 or 2 and animate it when a refill happens.
	 */
	private void setRefillAniImg(){
		
		for(int i =0; i<12; i++){
			
			sprRefillAni[i] = new PRSprite(mContext, refillXY[i][0], refillXY[i][1]);
			sprRefillAni[i].loadTiledSprite(imgRefill);
			sprRefillAni[i].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			sprRefillAni[i].mTiledSprite.setIgnoreUpdate(false);
			sprRefillAni[i].setTileSprite(1);
			sprRefillAni[i].setVisible(false);
		}
	}

	/**
	 * Called by refillOper when the score cannot cover the price. It shows tile 1 over the tray,
	 * fades it, and raises it 30 px over 0.65 s.
	 */
	private void playHeartMinus(int nIdx)
	{
		final int mIdx = nIdx;
				
		sprRefillAni[nIdx].setVisible(true);
		sprRefillAni[nIdx].setTileSprite(1);
		
		PRAnimation aniStar = new PRAnimation(mContext, sprRefillAni[nIdx]);
		aniStar.AlphaAnimation(0.6f, 1.0f, 0.0f);			
		PRAnimation aniGood = new PRAnimation(mContext, sprRefillAni[nIdx]);
		// The rise targets the current Y minus 30. onFinished adds the 30 back, so the sprite
		// rests at its refillXY point again for the next refill.
		aniGood.MoveAnimation(0.65f, (int)sprRefillAni[nIdx].mTiledSprite.getX(), (int)sprRefillAni[nIdx].mTiledSprite.getX(), (int)sprRefillAni[nIdx].mTiledSprite.getY(), (int)sprRefillAni[nIdx].mTiledSprite.getY()-30);
		
		aniGood.setListener(new PRAnimation.OnAnimationListener() {			
			@Override
			public void onStarted() {}
			
			@Override
			public void onFinished() {
				sprRefillAni[mIdx].mTiledSprite.setY(sprRefillAni[mIdx].mTiledSprite.getY()+30.0f);
			}
		});			
	}
	
	/**
	 * Same sequence as playHeartMinus but with tile 2, used when the refill price was taken from
	 * the score.
	 */
	private void playMoneyMinus(int nIdx)
	{
		final int mIdx = nIdx;
				
		sprRefillAni[nIdx].setVisible(true);
		sprRefillAni[nIdx].setTileSprite(2);
		
		PRAnimation aniStar = new PRAnimation(mContext, sprRefillAni[nIdx]);
		aniStar.AlphaAnimation(0.6f, 1.0f, 0.0f);			
		PRAnimation aniGood = new PRAnimation(mContext, sprRefillAni[nIdx]);
		aniGood.MoveAnimation(0.65f, (int)sprRefillAni[nIdx].mTiledSprite.getX(), (int)sprRefillAni[nIdx].mTiledSprite.getX(), (int)sprRefillAni[nIdx].mTiledSprite.getY(), (int)sprRefillAni[nIdx].mTiledSprite.getY()-30);
		
		aniGood.setListener(new PRAnimation.OnAnimationListener() {			
			@Override
			public void onStarted() {}
			
			@Override
			public void onFinished() {
				sprRefillAni[mIdx].mTiledSprite.setY(sprRefillAni[mIdx].mTiledSprite.getY()+30.0f);
			}
		});			
	}
	
	
	/**
	 * Counterpart to unRegisterTouch, which attach calls on all buttons.
	 */
	public void registerTouch()
	{
		for (int i=0;i<13;i++) {
			if (sprDish[i] != null) {
				sprDish[i].registerTouch(mScene);
	    	}
		}
	}

	public void unRegisterTouch()
	{
		for (int i=0;i<13;i++) {
			if (sprDish[i] != null) {
				sprDish[i].unRegisterTouch(mScene);
	    	}
		}
	}
	
	/**
	 * Adds every sprite and mCon to the given scene. This scene can differ from mScene, which is
	 * what removal and touch registration use.
	 */
	public void attach(Scene scene)
	{
		int i;
		
		for (i=0;i<12;i++) {
			if (sprBurgerStuff[i] != null) {
				sprBurgerStuff[i].attach(scene);
	    	}
		}
				
		for (i=0;i<13;i++) {
			if (sprDish[i] != null) {
				sprDish[i].attach(scene);
	    	}
		}
		// Touch areas are unregistered right after the buttons are attached; registerTouch
		// re-enables them.
		unRegisterTouch();
					
		mCon.attach(scene);
		
		for(i=0;i<12;i++){
			sprRefill[i].attach(scene);
		}
		
		for(i=0; i<12; i++){
			sprRefillAni[i].attach(scene);
		}
		
		burger_gold_spr.attach(scene);
		
		mbAttached = true;
	}
	
	/**
	 * Creates the twelve tray sprites at BACK_X/BACK_Y with alpha blending. They are added to a
	 * scene only by attach.
	 */
	public void initStuff()
	{
		sprBurgerStuff[0] = new PRSprite(mContext, BACK_X[0], BACK_Y[0]);
		sprBurgerStuff[0].loadTiledSprite(back_img[0]);  
		sprBurgerStuff[0].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[1] = new PRSprite(mContext, BACK_X[1], BACK_Y[1]);
		sprBurgerStuff[1].loadTiledSprite(back_img[1]);  
		sprBurgerStuff[1].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[2] = new PRSprite(mContext, BACK_X[2], BACK_Y[2]);  
		sprBurgerStuff[2].loadTiledSprite(back_img[2]);  
		sprBurgerStuff[2].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[3] = new PRSprite(mContext, BACK_X[3], BACK_Y[3]);
		sprBurgerStuff[3].loadTiledSprite(back_img[3]);  
		sprBurgerStuff[3].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[4] = new PRSprite(mContext, BACK_X[4], BACK_Y[4]);
		sprBurgerStuff[4].loadTiledSprite(back_img[4]);  
		sprBurgerStuff[4].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[5] = new PRSprite(mContext, BACK_X[5], BACK_Y[5]);  
		sprBurgerStuff[5].loadTiledSprite(back_img[5]);  
		sprBurgerStuff[5].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[6] = new PRSprite(mContext, BACK_X[6], BACK_Y[6]);  
		sprBurgerStuff[6].loadTiledSprite(back_img[6]);  
		sprBurgerStuff[6].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[7] = new PRSprite(mContext, BACK_X[7], BACK_Y[7]);  
		sprBurgerStuff[7].loadTiledSprite(back_img[7]);  
		sprBurgerStuff[7].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[8] = new PRSprite(mContext, BACK_X[8], BACK_Y[8]);  
		sprBurgerStuff[8].loadTiledSprite(back_img[8]);  
		sprBurgerStuff[8].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[9] = new PRSprite(mContext, BACK_X[9], BACK_Y[9]);  
		sprBurgerStuff[9].loadTiledSprite(back_img[9]);  
		sprBurgerStuff[9].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[10] = new PRSprite(mContext, BACK_X[10], BACK_Y[10]);  
		sprBurgerStuff[10].loadTiledSprite(back_img[10]);  
		sprBurgerStuff[10].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[11] = new PRSprite(mContext, BACK_X[11], BACK_Y[11]);  
		sprBurgerStuff[11].loadTiledSprite(back_img[11]);  
		sprBurgerStuff[11].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Wires the thirteen buttons, but only buttons 0, 1, 7 and 12 have non-empty handlers. They
	 * form the tutorial sequence: step 0 takes item 1, step 1 item 2, step 2 item 8, step 3 item
	 * 13, ending at step 4.
	 */
	public void initBtn()
	{
		sprDish[0] = new PRSprite(mContext, BTN_X[0], BTN_Y[0]);
		sprDish[0].load(imgDish[0], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Each active handler acts once per press: only when unlocked, on its own step,
				// and on the down event. It then advances GConfig.mStep and restarts
				// GConfig.sprArrow. The step advances even when addBurgerSet refilled or rejected
				// instead of adding.
				if (!isLock()) {
					if (GConfig.mStep == 0){
						if (pSceneTouchEvent.isActionDown()) {
							addBurgerSet(1);
							GConfig.mStep = 1;
							GConfig.sprArrow.start();
						}
					}
				}
			}
		});
		
		sprDish[1] = new PRSprite(mContext, BTN_X[1], BTN_Y[1]);
		sprDish[1].load(imgDish[1], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (!isLock()) {
					if (GConfig.mStep == 1){
						if (pSceneTouchEvent.isActionDown()) {
							addBurgerSet(2);
							GConfig.mStep = 2;
							GConfig.sprArrow.start();
						}
					}
				}
			}
		});
		
		// Buttons 2 to 6 and 8 to 11 receive touches but do nothing in this tutorial.
		sprDish[2] = new PRSprite(mContext, BTN_X[2], BTN_Y[2]);
		sprDish[2].load(imgDish[2], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

			}
		});
		
		sprDish[3] = new PRSprite(mContext, BTN_X[3], BTN_Y[3]);
		sprDish[3].load(imgDish[3], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

			}
		});
		
		sprDish[4] = new PRSprite(mContext, BTN_X[4], BTN_Y[4]);
		sprDish[4].load(imgDish[4], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

			}
		});
		
		sprDish[5] = new PRSprite(mContext, BTN_X[5], BTN_Y[5]);
		sprDish[5].load(imgDish[5], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

			}
		});
		
		sprDish[6] = new PRSprite(mContext, BTN_X[6], BTN_Y[6]);
		sprDish[6].load(imgDish[6], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
			}
		});
		
		sprDish[7] = new PRSprite(mContext, BTN_X[7], BTN_Y[7]);
		sprDish[7].load(imgDish[7], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock()) {
					if (GConfig.mStep == 2){
						if (pSceneTouchEvent.isActionDown()) {
							// Item 8 uses tray index 7.
							addBurgerSet(8);			
							GConfig.mStep = 3;
							GConfig.sprArrow.start();
						}
					}
				}
			}
		});
		
		sprDish[8] = new PRSprite(mContext, BTN_X[8], BTN_Y[8]);
		sprDish[8].load(imgDish[8], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
			}
		});
		
		sprDish[9] = new PRSprite(mContext, BTN_X[9], BTN_Y[9]);
		sprDish[9].load(imgDish[9], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
			}
		});
		
		sprDish[10] = new PRSprite(mContext, BTN_X[10], BTN_Y[10]);
		sprDish[10].load(imgDish[10], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
			}
		});
		
		sprDish[11] = new PRSprite(mContext, BTN_X[11], BTN_Y[11]);
		sprDish[11].load(imgDish[11], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
			}
		});
		
		sprDish[12] = new PRSprite(mContext, BTN_X[12], BTN_Y[12]);
		sprDish[12].load(imgDish[12], new OnGameTouchListener() {
			
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock()) {
					if (GConfig.mStep == 3){
						if (pSceneTouchEvent.isActionDown()) {
							// Item 13 has no tray, so this tap goes straight to mCon.viewItem
							// without touching stock.
							addBurgerSet(13);
							GConfig.mStep = 4;
							GConfig.sprArrow.start();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Takes two units from one random open tray that still has stock. When nEatCnt is 3 or more,
	 * it also costs 10 hearts through mGScore, whether or not any tray qualified.
	 */
	public void stilStuff(int nEatCnt)
	{
		// Threshold for the heart penalty: nEatCnt of 2 leaves hearts alone, 3 takes 10.
		int nEatMagin = 3;
		ArrayList<Integer> ranNumber = new ArrayList<Integer>();
		
		int nCnt = _getOpenCnt();
		for (int i=0;i<nCnt;i++) {
			// mStillStuff lists item numbers, and an entry is skipped when the stock of its item,
			// mStuffCnt at the item number minus one, is zero. Item 3 is listed last, so the first
			// nCnt entries include it only when nCnt is 12.
			if (mStillStuff[i] == 1 && mStuffCnt[i] == 0) continue;
			if (mStillStuff[i] == 2 && mStuffCnt[i] == 0) continue;
			if (mStillStuff[i] == 3 && mStuffCnt[2] == 0) continue;
			if (mStillStuff[i] == 4 && mStuffCnt[3] == 0) continue;
			if (mStillStuff[i] == 5 && mStuffCnt[4] == 0) continue;
			if (mStillStuff[i] == 6 && mStuffCnt[5] == 0) continue;
			if (mStillStuff[i] == 7 && mStuffCnt[6] == 0) continue;

			if (mStillStuff[i] == 8 && mStuffCnt[7] == 0) continue;
			if (mStillStuff[i] == 9 && mStuffCnt[8] == 0) continue;
			if (mStillStuff[i] == 10 && mStuffCnt[9] == 0) continue;
			if (mStillStuff[i] == 11 && mStuffCnt[10] == 0) continue;	
			if (mStillStuff[i] == 12 && mStuffCnt[11] == 0) continue;
			ranNumber.add(mStillStuff[i]);
		}
		// Shuffling and reading element 0 picks one candidate at random, so only one tray changes
		// per call.
		Collections.shuffle(ranNumber);
		
		// No open tray has stock, so only the penalty check runs.
		if (ranNumber.size() == 0) {
			if (nEatCnt >= nEatMagin) {
				mGScore.setHeartMinus(10);
			}
		}
		else {			
			if (ranNumber.get(0) == 1) {
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[0] == 0) return;
			
				// Each branch subtracts 2 and clamps at 0, then redraws with the same thresholds
				// as consumeStuff. Example: 6 becomes 4 and shows tile 1, while 1 becomes -1, is
				// clamped to 0, and the tray hides as its refill marker appears.
				mStuffCnt[0] -= 2;
				if (mStuffCnt[0] < 0) mStuffCnt[0] = 0;
				
				// nCnt is reused from here on as the tray index, no longer the open count.
				nCnt = 0;
				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 2){
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[1] == 0) return;
				
				mStuffCnt[1] -= 2;				
				if (mStuffCnt[1] < 0) mStuffCnt[1] = 0;
				
				nCnt = 1;
				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 3){
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[2] == 0) return;
				
				mStuffCnt[2] -= 2;				
				if (mStuffCnt[2] < 0) mStuffCnt[2] = 0;
				
				nCnt = 2;
				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 4){
				PRSprite sprite = sprBurgerStuff[0];
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[3] == 0) return;
				
				mStuffCnt[3] -= 2;				
				if (mStuffCnt[3] < 0) mStuffCnt[3] = 0;

				nCnt = 3;
				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 5){
				PRSprite sprite = sprBurgerStuff[1];
				nCnt = 4;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;				
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;
				
				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 6){
				PRSprite sprite = sprBurgerStuff[2];
				nCnt = 5;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;				
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 7){
				PRSprite sprite = sprBurgerStuff[3];
				nCnt = 6;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;				
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0)  == 8){
				PRSprite sprite = sprBurgerStuff[4];
				nCnt = 7;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;				
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0) == 9){
				PRSprite sprite = sprBurgerStuff[5];
				nCnt = 8;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0) == 10){
				nCnt = 9;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;				
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0) == 11){
				nCnt = 10;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
			else if(ranNumber.get(0) == 12){
				nCnt = 11;
				if (nEatCnt >= nEatMagin) {
					mGScore.setHeartMinus(10);
				}
				
				if (mStuffCnt[nCnt] == 0) return;
				
				mStuffCnt[nCnt] -= 2;
				if (mStuffCnt[nCnt] < 0) mStuffCnt[nCnt] = 0;

				if (mStuffCnt[nCnt] > 4) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(0);
				}
				else if (mStuffCnt[nCnt] > 2) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(1);
				}
				else if (mStuffCnt[nCnt] > 0) {
					sprBurgerStuff[nCnt].setVisible(true);
					sprBurgerStuff[nCnt].setTileSprite(2);
				}
				else {
					sprBurgerStuff[nCnt].setVisible(false);
					sprRefill[nCnt].setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Acts only when the tray at nStuffIdx is empty and returns whether it did, so addBurgerSet
	 * treats a refill tap as the whole action. The refill restores 6 units in both branches. The
	 * price is REFILL_PRICE minus a RefillDiscount percent cut, rounded down by integer division.
	 */
	private boolean refillOper(PRSprite sprStuff, int nStuffIdx)
	{
		boolean result = false;
				
		if(mStuffCnt[nStuffIdx] == 0){
			
			result = true;

			if (GConfig.bSoundPlay) {
				GConfig.mSound.playSound(17);
			}
			
			sprRefill[nStuffIdx].setVisible(false);
			
			// Example: price 150 with RefillDiscount 15 gives a cut of 2250/100 = 22, so 128 is
			// charged.
			int nDiscount = GConfig.REFILL_PRICE[nStuffIdx] * GConfig.RefillDiscount / 100;
			int nRefillPrice = GConfig.REFILL_PRICE[nStuffIdx]-nDiscount;

			// A score equal to the price is enough and leaves 0. Without enough score the tray is
			// still refilled, but 10 hearts are taken instead, the heart animation plays, and the
			// score stays as it is.
			if (GConfig.score >= nRefillPrice) {
				GConfig.score -= nRefillPrice;
				mGScore.setText(GConfig.score);
				
				mStuffCnt[nStuffIdx] = 6;
												
				playMoneyMinus(nStuffIdx);
			}
			else {
				mStuffCnt[nStuffIdx] = 6;
				mGScore.setHeartMinus(10);
								
				playHeartMinus(nStuffIdx);
			}
			
			// The tray reappears at full fill, undoing the hidden state left by consumeStuff or
			// stilStuff.
			sprStuff.setVisible(true);
			sprStuff.setTileSprite(0);			
		}
		
		return result;
	}
	
	/**
	 * Uses one unit from a tray for a tap. If the item (tray index + 1) is already in the set,
	 * nothing is used and no sound plays. Callers reach this only after refillOper found stock
	 * above 0, so the decrement cannot go below 0.
	 */
	private void consumeStuff(PRSprite sprStuff, int nStuffIdx)
	{
		if (isMatchStuff(nStuffIdx+1)) {
			return;
		}
					
		if (GConfig.bSoundPlay) {
			GConfig.mSound.playSound(8);
		}
		
		// Fill tiles: 5-6 units show tile 0, 3-4 tile 1, 1-2 tile 2, and 0 hides the tray and
		// shows its refill marker, so the next tap refills it. Example from 6: taps leave 5, 4, 3,
		// 2, 1, 0 and show tiles 0, 1, 1, 2, 2, then hide.
		mStuffCnt[nStuffIdx]--;
		if (mStuffCnt[nStuffIdx] > 4) {
			sprStuff.setVisible(true);
			sprStuff.setTileSprite(0);
    	}
    	else if (mStuffCnt[nStuffIdx] > 2) {
    		sprStuff.setVisible(true);
    		sprStuff.setTileSprite(1);
    	}
    	else if (mStuffCnt[nStuffIdx] > 0) {
    		sprStuff.setVisible(true);
    		sprStuff.setTileSprite(2);
    	}
    	else {
    		sprStuff.setVisible(false);
    		sprRefill[nStuffIdx].setVisible(true);
    	}	
		
	}
}
