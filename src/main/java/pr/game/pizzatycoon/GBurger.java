/*
 * Runs the burger station: it builds twelve stuff bins, thirteen tap buttons and their refill
 * markers, and turns each tap into either a refill or one stuff item added to the seven-slot
 * burger held in mBurgerSet. A button touch passes isLock and reaches addBurgerSet. That method
 * calls refillOper when the bin is empty and consumeStuff otherwise, then records the item and
 * passes the slot to mCon. mStuffCnt is the stock shared by taps and by stilStuff, which takes
 * stock from a random open bin and may call mGScore.setHeartMinus. The constructor must finish
 * before attach, and buttons ignore touches after attach until registerTouch is called.
 */
package pr.game.pizzatycoon;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import android.opengl.GLES20;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRAnimation;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class GBurger {
	private static final int BACK_WIDTH			= 231;
	private  final static int BACK_HEIGHT 		= 234;
	
	/**
	 * Top-left positions of the twelve stuff bins, indexed by stuff number minus one; initStuff
	 * reads them when it creates each bin sprite.
	 */
	private static final int BACK_X[] 		= { 19, 19,139,203,308,412,466,551,497,578,526,611};
	private static final int BACK_Y[] 		= {741,585,593,776,780,776,593,607,679,688,780,782};
	
	/**
	 * Size and position tables for the thirteen buttons; indexes 0 to 11 match the stuff bins and
	 * index 12 is the extra button that sends stuff number 13.
	 */
	private static final int BTN_W[] 		= {188,110,105,108,108,102, 83, 83, 79, 79, 85, 85,286};
	private static final int BTN_H[] 		= {144,119,119,133,133,125, 90, 90, 90, 90, 98, 98,125};
	
	private static final int BTN_X[] 		= { 14, 33,143,212,320,428,479,562,510,590,538,623,235};
	private static final int BTN_Y[] 		= {753,593,593,764,764,772,593,593,683,683,773,773,1024};

	private BaseGameActivity mContext			= null;
	
	/**
	 * Each bin image holds three tiles that show the stock level: tile 0 for 5 or 6 items, tile 1
	 * for 3 or 4, and tile 2 for 1 or 2.
	 */
	private PRImage[] back_img					= new PRImage[12];
	private PRSprite[] sprBurgerStuff 			= new PRSprite[12];
	private PRImage[] imgDish					= new PRImage[13];
	private PRSprite [] sprDish 				= new PRSprite[13];
	private PRImage burger_gold_img 			= null;
	private PRSprite burger_gold_spr 			= null;
	/**
	 * Set only when the bottom slot is filled, from GConfig.isGold(), and it also controls whether
	 * burger_gold_spr is shown.
	 */
	public boolean is_burger_gold				= false;
	
	/**
	 * Screen positions of the refill markers, one per bin and in the same order as BACK_X and
	 * BACK_Y; both sprRefill and sprRefillAni use these points.
	 */
	private int [][] refillXY = {
			{ 89,813},			
			{ 81,662},
			{174,662},
			{243,842},
			{349,842},
			{444,842},
			{496,646},
			{577,646},
			{526,730},
			{605,730},
			{550,825},
			{632,825}
			
	};
	/**
	 * Stuff numbers in build order, with 0 for an empty slot; addBurgerSet always fills the first
	 * zero, so the filled slots stay packed at the front.
	 */
	public int[] mBurgerSet = new int[7];
	
	GScore mGScore = null;
	
	private PRImage imgRefill = null;
	/**
	 * sprRefill holds the bobbing markers shown while a bin is empty, and sprRefillAni holds the
	 * floating feedback played when a refill is bought or charged.
	 */
	private PRSprite[] sprRefill = new PRSprite[12];
	private PRSprite[] sprRefillAni = new PRSprite[12];
	
	private boolean mLock = false;
	public GCon mCon = null;
	
	/**
	 * Stock per bin, from 0 to 6; a tap takes one, stilStuff takes two, and refillOper sets it
	 * back to 6.
	 */
	private int[] mStuffCnt ={6,6,6,6,6,6,6,6,6,6,6,6};
	/**
	 * The order in which stilStuff picks candidates: the seven bins that always exist come first,
	 * then 9, 10, 11, 12 and 3, which is the order in which initStuff unlocks them. Taking the
	 * first _getOpenCnt() entries therefore gives exactly the bins that exist.
	 */
	int [] mStillStuff = {1,2,4,5,6,7,8,9,10,11,12,3};
	
	private Scene mScene = null;
	
	boolean mbAttached = false;
	/**
	 * Steps run in a fixed order: images are loaded, initBtn and initStuff build sprites from
	 * them, and GCon is made with this object. setRefillImg must run before setRefillAniImg
	 * because the second method reuses imgRefill.
	 */
	public GBurger(BaseGameActivity context,Scene scene, GScore gScore){
		mContext = context;
		mScene = scene;
		mGScore = gScore;
		
		burger_gold_img = new PRImage(mContext,BACK_WIDTH, BACK_HEIGHT);
		// Two tiles that loop every 250 ms each; the sprite starts hidden and only addBurgerSet or
		// deleteBurgerStuff change its visibility.
		burger_gold_img.loadTiledImage("burger_star.png", 2,1);
		// Placed at half of 504 by 1024, which is (252, 512).
		burger_gold_spr = new PRSprite(mContext, 504/2, 1024/2);
		burger_gold_spr.loadAnimatedSprite(burger_gold_img);
		burger_gold_spr.mAniSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		burger_gold_spr.playAnimatedSprite(new long[]{250, 250},0, 1, true);
		burger_gold_spr.setVisible(false);
		
		back_img[0] = new PRImage(mContext,199,154);
		back_img[0].loadTiledImage("stuff1.png", 3,1);
		
		back_img[1] = new PRImage(mContext,163,151);
		back_img[1].loadTiledImage("stuff2.png", 3,1);
		
		back_img[2] = new PRImage(mContext,132,127);
		back_img[2].loadTiledImage("stuff3.png", 3,1);
		
		back_img[3] = new PRImage(mContext,130,133);
		back_img[3].loadTiledImage("stuff4.png", 3,1);

		back_img[4] = new PRImage(mContext,142,124);
		back_img[4].loadTiledImage("stuff5.png", 3,1);
		
		back_img[5] = new PRImage(mContext,124,133);
		back_img[5].loadTiledImage("stuff6.png", 3,1);
		
		back_img[6] = new PRImage(mContext,112,101);
		back_img[6].loadTiledImage("stuff7.png", 3,1);
		
		back_img[7] = new PRImage(mContext,98,82);
		back_img[7].loadTiledImage("stuff8.png", 3,1);
		
		back_img[8] = new PRImage(mContext,104,101);
		back_img[8].loadTiledImage("stuff9.png", 3,1);
		
		back_img[9] = new PRImage(mContext,98,93);
		back_img[9].loadTiledImage("stuff10.png", 3,1);
		
		back_img[10] = new PRImage(mContext,106,93);
		back_img[10].loadTiledImage("stuff11.png", 3,1);
		
		back_img[11] = new PRImage(mContext,100,93);
		back_img[11].loadTiledImage("stuff12.png", 3,1);
		
		
		imgDish[0] = new PRImage(mContext,BTN_W[0], BTN_H[0]);
		imgDish[0].loadImage("btn1.png");
		imgDish[1] = new PRImage(mContext,BTN_W[1], BTN_H[1]);
		imgDish[1].loadImage("btn2.png");
		imgDish[2] = new PRImage(mContext,BTN_W[2], BTN_H[2]);
		imgDish[2].loadImage("btn3.png");
		imgDish[3] = new PRImage(mContext,BTN_W[3], BTN_H[3]);
		imgDish[3].loadImage("btn4.png");
		imgDish[4] = new PRImage(mContext,BTN_W[4], BTN_H[4]);
		imgDish[4].loadImage("btn5.png");
		imgDish[5] = new PRImage(mContext,BTN_W[5], BTN_H[5]);
		imgDish[5].loadImage("btn6.png");
		
		imgDish[6] = new PRImage(mContext,BTN_W[6], BTN_H[6]);
		imgDish[6].loadImage("btn7.png");
		imgDish[7] = new PRImage(mContext,BTN_W[7], BTN_H[7]);
		imgDish[7].loadImage("btn8.png");
		imgDish[8] = new PRImage(mContext,BTN_W[8], BTN_H[8]);
		imgDish[8].loadImage("btn9.png");
		imgDish[9] = new PRImage(mContext,BTN_W[9], BTN_H[9]);
		imgDish[9].loadImage("btn10.png");
		imgDish[10] = new PRImage(mContext,BTN_W[10], BTN_H[10]);
		imgDish[10].loadImage("btn11.png");
		imgDish[11] = new PRImage(mContext,BTN_W[11], BTN_H[11]);
		imgDish[11].loadImage("btn12.png");
		
		imgDish[12] = new PRImage(mContext,BTN_W[12], BTN_H[12]);
		imgDish[12].loadImage("btn13.png");
		
		initBtn();
		initStuff();
		
		mCon = new GCon(mContext,this);
		setRefillImg();
		setRefillAniImg();
	}
	
	/**
	 * Clears all seven slots so getBurgerSetCnt returns 0 and the next tap must be stuff 1. It
	 * also hides the gold marker and mCon; bin stock is left as it is.
	 */
	public void deleteBurgerStuff(){
		for(int i = 0; i < 7; i++){
			mBurgerSet[i] = 0;
		}
		
		burger_gold_spr.setVisible(false);
		mCon.hide();
	}
	
	/**
	 * Releases mCon and detaches the bin, button and gold sprites from the scene given to the
	 * constructor. Null checks cover bins and buttons that were never created because they are
	 * still locked.
	 */
	public void release(){
		if(mCon != null){
			mCon.release();
		}
		
		if(mScene != null){
			for(int i = 0; i < 12; i++){
				if(sprBurgerStuff[i] != null){
					sprBurgerStuff[i].remove(mScene);
				}
			}
			
			for(int i = 0; i < 13; i++){
				if(sprDish[i] != null){
					sprDish[i].remove(mScene);
				}
			}
			
			if(burger_gold_spr != null){
				burger_gold_spr.remove(mScene);
			}
		}
	}
	
	/**
	 * Counts the filled slots up to the first 0. Because slots fill from the front, this equals
	 * the total; for example {1,4,6,0,0,0,0} gives 3.
	 */
	public int getBurgerSetCnt(){
		int nCnt = 0;
		for(int i = 0; i < mBurgerSet.length; i++){
			if(mBurgerSet[i] == 0){
				break;
			}
			nCnt++;
		}
		
		return nCnt;
	}
	
	/**
	 * Turns GConfig.OpenBurgerCnt into the number of open bins: 1 or less gives 7, each step adds
	 * one, and 6 or more gives 12. For example, 3 gives 9, which covers 1, 2, 4 to 8, 9 and 10.
	 */
	private int _getOpenCnt(){
		int nCnt = 0;
		if(GConfig.OpenBurgerCnt <= 1){
			nCnt = 7;
		} else if(GConfig.OpenBurgerCnt >= 6){
			nCnt = 12;
		} else if(GConfig.OpenBurgerCnt >= 5){
			nCnt = 11;
		} else if(GConfig.OpenBurgerCnt >= 4){
			nCnt = 10;
		} else if(GConfig.OpenBurgerCnt >= 3){
			nCnt = 9;
		} else if(GConfig.OpenBurgerCnt >= 2){
			nCnt = 8;
		}
		
		return nCnt;
	}

	/**
	 * Returns true if nStuff is already in any slot; consumeStuff uses this so a stuff number
	 * appears at most once per burger.
	 */
	private boolean isMatchStuff(int nStuff){
		for(int i = 0; i < mBurgerSet.length; i++){
			if(mBurgerSet[i] == nStuff){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Each branch checks refill first: an empty bin is restocked and the tap ends with nothing
	 * added. Stuff 1 needs the burger to hold at most one item, and every other number needs at
	 * least one, so stuff 1 must be placed before anything else. consumeStuff returns false for a
	 * duplicate. Stuff 13 skips every check, is never stored in mBurgerSet, and is only passed on
	 * to mCon.
	 */
	private void addBurgerSet(int nStuff){
		// Once the product is marked complete, taps do nothing until that flag is cleared
		// elsewhere.
		if(GConfig.bProductComplete){
			return;
		}
		
		int nCnt = getBurgerSetCnt();
		
		if(nStuff == 1) {
			if(refillOper(sprBurgerStuff[0], 0)){
				return;
			}
			// The check for nCnt < 7 comes before consumeStuff, so a full burger does not lower
			// stock.
			if(!(nCnt <= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[0], 0))){
				return;
			}
		}else if(nStuff == 2) {
			if(refillOper(sprBurgerStuff[1], 1)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[1], 1))){
				return;
			}
		}else if(nStuff == 3) {
			if(refillOper(sprBurgerStuff[2], 2)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[2], 2))){
				return;
			}
		}else if(nStuff == 4) {
			if(refillOper(sprBurgerStuff[3], 3)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[3], 3))){
				return;
			}
		}else if(nStuff == 5) {
			if(refillOper(sprBurgerStuff[4], 4)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[4], 4))){
				return;
			}
		}else if(nStuff == 6) {
			if(refillOper(sprBurgerStuff[5], 5)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[5], 5))){
				return;
			}
		}else if(nStuff == 7) {
			if(refillOper(sprBurgerStuff[6], 6)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[6], 6))){
				return;
			}
		}else if(nStuff == 8) {
			if(refillOper(sprBurgerStuff[7], 7)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[7], 7))){
				return;
			}
		}else if(nStuff == 9) {
			if(refillOper(sprBurgerStuff[8], 8)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[8], 8))){
				return;
			}
		}else if(nStuff == 10) {
			if(refillOper(sprBurgerStuff[9], 9)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[9], 9))){
				return;
			}
		}else if(nStuff == 11) {
			if(refillOper(sprBurgerStuff[10], 10)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[10], 10))){
				return;
			}
		}else if(nStuff == 12) {
			if(refillOper(sprBurgerStuff[11], 11)){
				return;
			}
			if(!(nCnt >= 1 && nCnt < 7 && consumeStuff(sprBurgerStuff[11], 11))){
				return;
			}
		}
		
		// nSet stays -1 for stuff 13 or when no slot is empty, so the gold check below runs only
		// when slot 0 has just been filled.
		int nSet = -1;
		if(nStuff != 13){
			for(int i = 0; i < mBurgerSet.length; i++){
				if(mBurgerSet[i] == 0){
					nSet = i;
					mBurgerSet[i] = nStuff;
					break;
				}
			}
		}
		
		// nCnt is the count before this item was added, so it is the index of the slot just
		// filled, for example 2 for the third item.
		mCon.viewItem(nCnt, nStuff);
		// The gold roll happens once per burger, when its bottom slot is filled. Later items leave
		// is_burger_gold and the marker unchanged until deleteBurgerStuff hides the marker.
		if(nSet == 0){
			is_burger_gold = false;
			if(mBurgerSet[0] == 1){
				is_burger_gold = GConfig.isGold();
				if(is_burger_gold){
					burger_gold_spr.setVisible(true);
				} else {
					burger_gold_spr.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Same detach pass as release but without releasing mCon, and it assumes mScene and
	 * burger_gold_spr are set.
	 */
	public void remove(){
		for(int i = 0; i < 12; i++){
			if(sprBurgerStuff[i] != null){				
				sprBurgerStuff[i].remove(mScene);
			}
		}
		
		for(int i = 0; i < 13; i++){
			if(sprDish[i] != null){
				sprDish[i].remove(mScene);
			}
		}
		
		burger_gold_spr.remove(mScene);
	}
	
	/**
	 * Blocks every button while the game has ended or is paused, and otherwise follows mLock.
	 */
	private boolean isLock(){
		if(GConfig.bGameEnd || GConfig.bPause) return true;
		
		return mLock;
	}
	
	/**
	 * Both the current slots and recipe nBurgerIdx from GConfig.hambugerMap are turned into an
	 * index by GConfig.BurgerMatchIdx. The result is true only when both give the same index and
	 * that index is not -1.
	 */
	public boolean isBurger(int nBurgerIdx){
		boolean bRet = false;
		int nIdx1 = GConfig.BurgerMatchIdx(mBurgerSet);
		if(nIdx1 != -1){
			int nIdx2 = GConfig.BurgerMatchIdx(GConfig.hambugerMap[nBurgerIdx]);
			if(nIdx2 != -1){
				if(nIdx1 == nIdx2)
					bRet = true;
			}
		}
		
		return bRet;
	}
	
	/**
	 * All twelve markers share one three-tile image of 52 by 25. setIgnoreUpdate(false) keeps each
	 * sprite updating so its registered modifier runs.
	 */
	private void setRefillImg(){
		imgRefill = new PRImage(mContext,52,25); //refill.png
		imgRefill.loadTiledImage("refill.png", 3,1);
		
		for(int i = 0; i < 12; i++){
			sprRefill[i] = new PRSprite(mContext, refillXY[i][0], refillXY[i][1]);
			sprRefill[i].loadTiledSprite(imgRefill);
			sprRefill[i].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			sprRefill[i].mTiledSprite.setIgnoreUpdate(false);
			
			// Each marker bobs 4 px down in 0.2 s and back in 0.2 s, looped forever; the loop
			// keeps running while the marker is hidden, so it is already moving when shown.
			MoveModifier modifier = new MoveModifier(0.2f, refillXY[i][0], refillXY[i][0],refillXY[i][1], refillXY[i][1]+4);
			MoveModifier modifier2 = new MoveModifier(0.2f,refillXY[i][0], refillXY[i][0],refillXY[i][1]+4,refillXY[i][1]);
			
			SequenceEntityModifier modifier1 = new SequenceEntityModifier(modifier,modifier2);
			LoopEntityModifier refillModifier1 = new LoopEntityModifier(modifier1);
			sprRefill[i].mTiledSprite.registerEntityModifier(refillModifier1);
			
			sprRefill[i].setVisible(false);
		}
	}
	
	/**
	 * A second set of sprites at the same points shares imgRefill with the markers, so no new
	 * texture is loaded; they start hidden on tile 1.
	 */
	private void setRefillAniImg(){
		for(int i = 0; i < 12; i++){
			sprRefillAni[i] = new PRSprite(mContext,refillXY[i][0], refillXY[i][1]);
			sprRefillAni[i].loadTiledSprite(imgRefill);
			sprRefillAni[i].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			sprRefillAni[i].mTiledSprite.setIgnoreUpdate(false);
			sprRefillAni[i].setTileSprite(1);
			sprRefillAni[i].setVisible(false);
		}
	}
	
	/**
	 * Shows tile 1 over bin nIdx, fades it (0.6 s, alpha 1 to 0) and moves it 30 px up in 0.65 s.
	 * The end listener moves it 30 px back down so that the next play starts from the marker point
	 * again.
	 */
	private void playHeartMinus(int nIdx){
		final int mIdx = nIdx;
		sprRefillAni[nIdx].setVisible(true);
		sprRefillAni[nIdx].setTileSprite(1);
		
		PRAnimation aniAlpha = new PRAnimation(mContext,sprRefillAni[nIdx]);
		aniAlpha.AlphaAnimation(0.6f, 1.f, 0.f);
		
		PRAnimation aniGood = new PRAnimation(mContext,sprRefillAni[nIdx]);
		aniGood.MoveAnimation(0.65f,(int)sprRefillAni[nIdx].mTiledSprite.getX(),(int)sprRefillAni[nIdx].mTiledSprite.getX(), (int)sprRefillAni[nIdx].mTiledSprite.getY(),  (int)sprRefillAni[nIdx].mTiledSprite.getY()-30);
		
		aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
				
			}
			
			@Override
			public void onFinished() {
				// Without this reset each play would start 30 px above the last one, because the
				// move starts from the sprite's current Y.
				sprRefillAni[mIdx].mTiledSprite.setY(sprRefillAni[mIdx].mTiledSprite.getY()+30);
				
			}
		});
	}
	
	/**
	 * Same as playHeartMinus but with tile 2; refillOper plays it when the refill price was paid
	 * from the score.
	 */
	private void playMoneyMinus(int nIdx){
		final int mIdx = nIdx;
		sprRefillAni[nIdx].setVisible(true);
		sprRefillAni[nIdx].setTileSprite(2);
		
		PRAnimation aniAlpha = new PRAnimation(mContext,sprRefillAni[nIdx]);
		aniAlpha.AlphaAnimation(0.6f, 1.f, 0.f);
		
		PRAnimation aniGood = new PRAnimation(mContext,sprRefillAni[nIdx]);
		aniGood.MoveAnimation(0.65f,(int)sprRefillAni[nIdx].mTiledSprite.getX(),(int)sprRefillAni[nIdx].mTiledSprite.getX(), (int)sprRefillAni[nIdx].mTiledSprite.getY(),  (int)sprRefillAni[nIdx].mTiledSprite.getY()-30);
		
		aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
				
			}
			
			@Override
			public void onFinished() {
				sprRefillAni[mIdx].mTiledSprite.setY(sprRefillAni[mIdx].mTiledSprite.getY()+30);
				
			}
		});
	}
	
	/**
	 * Null checks skip buttons that initBtn did not create because their bin is locked.
	 */
	public void registerTouch(){
		for(int i = 0; i < 13; i++){
			if(sprDish[i] != null){
				sprDish[i].registerTouch(mScene);
			}
		}
	}
	
	public void unRegisterTouch(){
		for(int i = 0; i < 13; i++){
			if(sprDish[i] != null){
				sprDish[i].unRegisterTouch(mScene);
			}
		}
	}
	/**
	 * Layers are attached in order: bins, buttons, mCon, refill markers, feedback sprites, and the
	 * gold marker last, so each later group draws over the earlier ones. Touch is removed from the
	 * buttons here, so registerTouch must be called afterwards before taps work.
	 */
	public void attach(Scene scene){
		for(int i = 0; i < 12; i++){
			if(sprBurgerStuff[i] != null) sprBurgerStuff[i].attach(scene);       
		}
		
		for(int i = 0; i < 13; i++){
			if(sprDish[i] != null)  sprDish[i].attach(scene);
		}
		
		unRegisterTouch();
		
		mCon.attach(scene);
		
		for(int i = 0; i < 12; i++){
		  sprRefill[i].attach(scene);
		}
		
		for(int i = 0; i < 12; i++){
		  sprRefillAni[i].attach(scene);
		}
		
		burger_gold_spr.attach(scene);
		
		mbAttached = true;	
	}
	
	/**
	 * Bins 1, 2 and 4 to 8 always exist. Bin 9 needs OpenBurgerCnt above 1, bin 10 above 2, bin 11
	 * above 3, bin 12 above 4 and bin 3 above 5. The matching buttons in initBtn use the same
	 * thresholds, so a tap only reaches a bin sprite that exists.
	 */
	public void initStuff(){
		
		// 1st~2nd
		sprBurgerStuff[0] = new PRSprite(mContext, BACK_X[0], BACK_Y[0]);
		sprBurgerStuff[0].loadTiledSprite(back_img[0]);
		sprBurgerStuff[0].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[1] = new PRSprite(mContext, BACK_X[1], BACK_Y[1]);
		sprBurgerStuff[1].loadTiledSprite(back_img[1]);
		sprBurgerStuff[1].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		if(GConfig.OpenBurgerCnt > 5){
			sprBurgerStuff[2] = new PRSprite(mContext, BACK_X[2], BACK_Y[2]);//3
			sprBurgerStuff[2].loadTiledSprite(back_img[2]);
			sprBurgerStuff[2].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		sprBurgerStuff[3] = new PRSprite(mContext, BACK_X[3], BACK_Y[3]);//4
		sprBurgerStuff[3].loadTiledSprite(back_img[3]);
		sprBurgerStuff[3].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[4] = new PRSprite(mContext, BACK_X[4], BACK_Y[4]);//5
		sprBurgerStuff[4].loadTiledSprite(back_img[4]);
		sprBurgerStuff[4].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[5] = new PRSprite(mContext, BACK_X[5], BACK_Y[5]);//6
		sprBurgerStuff[5].loadTiledSprite(back_img[5]);
		sprBurgerStuff[5].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[6] = new PRSprite(mContext, BACK_X[6], BACK_Y[6]);//7
		sprBurgerStuff[6].loadTiledSprite(back_img[6]);
		sprBurgerStuff[6].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		sprBurgerStuff[7] = new PRSprite(mContext, BACK_X[7], BACK_Y[7]);//8
		sprBurgerStuff[7].loadTiledSprite(back_img[7]);
		sprBurgerStuff[7].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		if(GConfig.OpenBurgerCnt > 1){
			sprBurgerStuff[8] = new PRSprite(mContext, BACK_X[8], BACK_Y[8]);//9
			sprBurgerStuff[8].loadTiledSprite(back_img[8]);
			sprBurgerStuff[8].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		if(GConfig.OpenBurgerCnt > 2){
			sprBurgerStuff[9] = new PRSprite(mContext, BACK_X[9], BACK_Y[9]);//10
			sprBurgerStuff[9].loadTiledSprite(back_img[9]);
			sprBurgerStuff[9].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		if(GConfig.OpenBurgerCnt > 3){
			sprBurgerStuff[10] = new PRSprite(mContext, BACK_X[10], BACK_Y[10]);//11
			sprBurgerStuff[10].loadTiledSprite(back_img[10]);
			sprBurgerStuff[10].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		if(GConfig.OpenBurgerCnt > 4){
			sprBurgerStuff[11] = new PRSprite(mContext, BACK_X[11], BACK_Y[11]);//12
			sprBurgerStuff[11].loadTiledSprite(back_img[11]);
			sprBurgerStuff[11].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
	
	/**
	 * Each button sends its own number, index plus one, to addBurgerSet on touch-down only, so a
	 * move or release cannot add a second item. Buttons 3 and 9 to 12 are created under the same
	 * thresholds as their bins.
	 */
	public void initBtn(){
		sprDish[0] = new PRSprite(mContext, BTN_X[0], BTN_Y[0]);
		sprDish[0].load(imgDish[0], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(1);
				}
			}
		});
	
		sprDish[1] = new PRSprite(mContext, BTN_X[1], BTN_Y[1]);
		sprDish[1].load(imgDish[1], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(2);
				}
			}
		});
		
		if(GConfig.OpenBurgerCnt > 5){
			sprDish[2] = new PRSprite(mContext, BTN_X[2], BTN_Y[2]);
			sprDish[2].load(imgDish[2], new OnGameTouchListener() {
				@Override
				public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (!isLock() && pSceneTouchEvent.isActionDown()) {
						addBurgerSet(3);
					}
				}
			});
		}
		
		sprDish[3] = new PRSprite(mContext, BTN_X[3], BTN_Y[3]);
		sprDish[3].load(imgDish[3], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(4);
				}
			}
		});
	
		sprDish[4] = new PRSprite(mContext, BTN_X[4], BTN_Y[4]);
		sprDish[4].load(imgDish[4], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(5);
				}
			}
		});
		
		sprDish[5] = new PRSprite(mContext, BTN_X[5], BTN_Y[5]);
		sprDish[5].load(imgDish[5], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(6);
				}
			}
		});
	
		sprDish[6] = new PRSprite(mContext, BTN_X[6], BTN_Y[6]);
		sprDish[6].load(imgDish[6], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(7);
				}
			}
		});
		
		sprDish[7] = new PRSprite(mContext, BTN_X[7], BTN_Y[7]);
		sprDish[7].load(imgDish[7], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(8);
				}
			}
		});
		
		if(GConfig.OpenBurgerCnt > 1){
			sprDish[8] = new PRSprite(mContext, BTN_X[8], BTN_Y[8]);
			sprDish[8].load(imgDish[8], new OnGameTouchListener() {
				@Override
				public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (!isLock() && pSceneTouchEvent.isActionDown()) {
						addBurgerSet(9);
					}
				}
			});
		}
	
		if(GConfig.OpenBurgerCnt > 2){
			sprDish[9] = new PRSprite(mContext, BTN_X[9], BTN_Y[9]);
			sprDish[9].load(imgDish[9], new OnGameTouchListener() {
				@Override
				public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (!isLock() && pSceneTouchEvent.isActionDown()) {
						addBurgerSet(10);
					}
				}
			});
		}
		
		if(GConfig.OpenBurgerCnt > 3){
			sprDish[10] = new PRSprite(mContext, BTN_X[10], BTN_Y[10]);
			sprDish[10].load(imgDish[10], new OnGameTouchListener() {
				@Override
				public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (!isLock() && pSceneTouchEvent.isActionDown()) {
						addBurgerSet(11);
					}
				}
			});
		}

		if(GConfig.OpenBurgerCnt > 4){
			sprDish[11] = new PRSprite(mContext, BTN_X[11], BTN_Y[11]);
			sprDish[11].load(imgDish[11], new OnGameTouchListener() {
				@Override
				public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (!isLock() && pSceneTouchEvent.isActionDown()) {
						addBurgerSet(12);
					}
				}
			});
		}
		
		// The thirteenth button is always created, and its 13 is handled by addBurgerSet without a
		// stock or slot check.
		sprDish[12] = new PRSprite(mContext, BTN_X[12], BTN_Y[12]);
		sprDish[12].load(imgDish[12], new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!isLock() && pSceneTouchEvent.isActionDown()) {
					addBurgerSet(13);
				}
			}
		});
		
	}
	
	/**
	 * Builds a list of the open bins that still have stock, shuffles it and takes the first entry.
	 * For each bin in the list that is not the first, the index into mStuffCnt is its stuff number
	 * minus one; for the first two entries that same index is i, because mStillStuff begins with 1
	 * and 2.
	 */
	public void stilStuff(int nEatCnt){
		int nEatMagin = 3;
		
		// candidates for a random stuff to take from
		ArrayList<Integer> ranNumber = new ArrayList<>();
		
		int nCnt = _getOpenCnt();
		for(int i = 0; i < nCnt; i++){
			if(mStillStuff[i] == 1 && mStuffCnt[i] == 0){
				continue;
			} else if(mStillStuff[i] == 2 && mStuffCnt[i] == 0){
				continue;
			} else if(mStillStuff[i] == 3 && mStuffCnt[2] == 0){
				continue;
			} else if(mStillStuff[i] == 4 && mStuffCnt[3] == 0){
				continue;
			} else if(mStillStuff[i] == 5 && mStuffCnt[4] == 0){
				continue;
			} else if(mStillStuff[i] == 6 && mStuffCnt[5] == 0){
				continue;
			} else if(mStillStuff[i] == 7 && mStuffCnt[6] == 0){
				continue;
			} else if(mStillStuff[i] == 8 && mStuffCnt[7] == 0){
				continue;
			} else if(mStillStuff[i] == 9 && mStuffCnt[8] == 0){
				continue;
			} else if(mStillStuff[i] == 10 && mStuffCnt[9] == 0){
				continue;
			} else if(mStillStuff[i] == 11 && mStuffCnt[10] == 0){
				continue;
			} else if(mStillStuff[i] == 12 && mStuffCnt[11] == 0){
				continue;
			} else {
				ranNumber.add(mStillStuff[i]);
			}
		}
		
		Collections.shuffle(ranNumber);
		// When nEatCnt is at least 3, 10 is passed to setHeartMinus, even if no bin had stock;
		// below 3 nothing is charged.
		if(ranNumber.size() == 0){
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
		} else if(ranNumber.get(0) == 1) {
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[0] != 0){
				// Removes two items and clamps at zero, then sets the tile: for example 6 becomes
				// 4 (tile 1), 4 becomes 2 (tile 2), and 2 or 1 become 0, which hides the bin and
				// shows its refill marker.
				mStuffCnt[0] -= 2;
				if(mStuffCnt[0] < 0){
					mStuffCnt[0] = 0;
				}
				
				if(mStuffCnt[0] > 4){
					sprBurgerStuff[0].setVisible(true);
					sprBurgerStuff[0].setTileSprite(0);
				} else if(mStuffCnt[0] > 2){
					sprBurgerStuff[0].setVisible(true);
					sprBurgerStuff[0].setTileSprite(1);
				} else if(mStuffCnt[0] > 0){
					sprBurgerStuff[0].setVisible(true);
					sprBurgerStuff[0].setTileSprite(2);
				} else {
					sprBurgerStuff[0].setVisible(false);
					sprRefill[0].setVisible(true);
				}
			}
		} else if(ranNumber.get(0) == 2) {
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[1] != 0){
				mStuffCnt[1] -= 2;
				if(mStuffCnt[1] < 0){
					mStuffCnt[1] = 0;
				}
				
				if(mStuffCnt[1] > 4){
					sprBurgerStuff[1].setVisible(true);
					sprBurgerStuff[1].setTileSprite(0);
				} else if(mStuffCnt[1] > 2){
					sprBurgerStuff[1].setVisible(true);
					sprBurgerStuff[1].setTileSprite(1);
				} else if(mStuffCnt[1] > 0){
					sprBurgerStuff[1].setVisible(true);
					sprBurgerStuff[1].setTileSprite(2);
				} else {
					sprBurgerStuff[1].setVisible(false);
					sprRefill[1].setVisible(true);
				}
			}
		} else if(ranNumber.get(0) == 3) {
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[2] != 0){
				mStuffCnt[2] -= 2;
				if(mStuffCnt[2] < 0){
					mStuffCnt[2] = 0;
				}
				
				if(mStuffCnt[2] > 4){
					sprBurgerStuff[2].setVisible(true);
					sprBurgerStuff[2].setTileSprite(0);
				} else if(mStuffCnt[2] > 2){
					sprBurgerStuff[2].setVisible(true);
					sprBurgerStuff[2].setTileSprite(1);
				} else if(mStuffCnt[2] > 0){
					sprBurgerStuff[2].setVisible(true);
					sprBurgerStuff[2].setTileSprite(2);
				} else {
					sprBurgerStuff[2].setVisible(false);
					sprRefill[2].setVisible(true);
				}
			}
		} else if(ranNumber.get(0) == 4) {
			PRSprite test = sprBurgerStuff[0];
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[3] != 0){
				mStuffCnt[3] -= 2;
				if(mStuffCnt[3] < 0){
					mStuffCnt[3] = 0;
				}
				
				if(mStuffCnt[3] > 4){
					sprBurgerStuff[3].setVisible(true);
					sprBurgerStuff[3].setTileSprite(0);
				} else if(mStuffCnt[3] > 2){
					sprBurgerStuff[3].setVisible(true);
					sprBurgerStuff[3].setTileSprite(1);
				} else if(mStuffCnt[3] > 0){
					sprBurgerStuff[3].setVisible(true);
					sprBurgerStuff[3].setTileSprite(2);
				} else {
					sprBurgerStuff[3].setVisible(false);
					sprRefill[3].setVisible(true);
				}
			}
		} else if(ranNumber.get(0) == 5) {
			PRSprite test = sprBurgerStuff[1];
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[4] != 0){
				mStuffCnt[4] -= 2;
				if(mStuffCnt[4] < 0){
					mStuffCnt[4] = 0;
				}
				
				if(mStuffCnt[4] > 4){
					sprBurgerStuff[4].setVisible(true);
					sprBurgerStuff[4].setTileSprite(0);
				} else if(mStuffCnt[4] > 2){
					sprBurgerStuff[4].setVisible(true);
					sprBurgerStuff[4].setTileSprite(1);
				} else if(mStuffCnt[4] > 0){
					sprBurgerStuff[4].setVisible(true);
					sprBurgerStuff[4].setTileSprite(2);
				} else {
					sprBurgerStuff[4].setVisible(false);
					sprRefill[4].setVisible(true);
				}
			}
		}
		
		
		
		else if(ranNumber.get(0) == 6) {
			PRSprite test = sprBurgerStuff[2];
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[5] != 0){
				mStuffCnt[5] -= 2;
				if(mStuffCnt[5] < 0){
					mStuffCnt[5] = 0;
				}
				
				if(mStuffCnt[5] > 4){
					sprBurgerStuff[5].setVisible(true);
					sprBurgerStuff[5].setTileSprite(0);
				} else if(mStuffCnt[5] > 2){
					sprBurgerStuff[5].setVisible(true);
					sprBurgerStuff[5].setTileSprite(1);
				} else if(mStuffCnt[5] > 0){
					sprBurgerStuff[5].setVisible(true);
					sprBurgerStuff[5].setTileSprite(2);
				} else {
					sprBurgerStuff[5].setVisible(false);
					sprRefill[5].setVisible(true);
				}
			}
		}
		
		else if(ranNumber.get(0) == 7) {
			PRSprite test = sprBurgerStuff[3];
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[6] != 0){
				mStuffCnt[6] -= 2;
				if(mStuffCnt[6] < 0){
					mStuffCnt[6] = 0;
				}
				
				if(mStuffCnt[6] > 4){
					sprBurgerStuff[6].setVisible(true);
					sprBurgerStuff[6].setTileSprite(0);
				} else if(mStuffCnt[6] > 2){
					sprBurgerStuff[6].setVisible(true);
					sprBurgerStuff[6].setTileSprite(1);
				} else if(mStuffCnt[6] > 0){
					sprBurgerStuff[6].setVisible(true);
					sprBurgerStuff[6].setTileSprite(2);
				} else {
					sprBurgerStuff[6].setVisible(false);
					sprRefill[6].setVisible(true);
				}
			}
		}
		
		else if(ranNumber.get(0) == 8) {
			PRSprite test = sprBurgerStuff[4];
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[7] != 0){
				mStuffCnt[7] -= 2;
				if(mStuffCnt[7] < 0){
					mStuffCnt[7] = 0;
				}
				
				if(mStuffCnt[7] > 4){
					sprBurgerStuff[7].setVisible(true);
					sprBurgerStuff[7].setTileSprite(0);
				} else if(mStuffCnt[7] > 2){
					sprBurgerStuff[7].setVisible(true);
					sprBurgerStuff[7].setTileSprite(1);
				} else if(mStuffCnt[7] > 0){
					sprBurgerStuff[7].setVisible(true);
					sprBurgerStuff[7].setTileSprite(2);
				} else {
					sprBurgerStuff[7].setVisible(false);
					sprRefill[7].setVisible(true);
				}
			}
		}
		
		else if(ranNumber.get(0) == 9) {
			PRSprite test = sprBurgerStuff[5];
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[8] != 0){
				mStuffCnt[8] -= 2;
				if(mStuffCnt[8] < 0){
					mStuffCnt[8] = 0;
				}
				
				if(mStuffCnt[8] > 4){
					sprBurgerStuff[8].setVisible(true);
					sprBurgerStuff[8].setTileSprite(0);
				} else if(mStuffCnt[8] > 2){
					sprBurgerStuff[8].setVisible(true);
					sprBurgerStuff[8].setTileSprite(1);
				} else if(mStuffCnt[8] > 0){
					sprBurgerStuff[8].setVisible(true);
					sprBurgerStuff[8].setTileSprite(2);
				} else {
					sprBurgerStuff[8].setVisible(false);
					sprRefill[8].setVisible(true);
				}
			}
		}
		
		else if(ranNumber.get(0) == 10) {
			// From this branch on, nIdx holds the bin index, which is the stuff number minus one,
			// so the steps below match the earlier branches.
			int nIdx = 9;
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[nIdx] != 0){
				mStuffCnt[nIdx] -= 2;
				if(mStuffCnt[nIdx] < 0){
					mStuffCnt[nIdx] = 0;
				}
				
				if(mStuffCnt[nIdx] > 4){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(0);
				} else if(mStuffCnt[nIdx] > 2){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(1);
				} else if(mStuffCnt[nIdx] > 0){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(2);
				} else {
					sprBurgerStuff[nIdx].setVisible(false);
					sprRefill[nIdx].setVisible(true);
				}
			}
		}
		
		else if(ranNumber.get(0) == 11) {
			int nIdx = 10;
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[nIdx] != 0){
				mStuffCnt[nIdx] -= 2;
				if(mStuffCnt[nIdx] < 0){
					mStuffCnt[nIdx] = 0;
				}
				
				if(mStuffCnt[nIdx] > 4){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(0);
				} else if(mStuffCnt[nIdx] > 2){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(1);
				} else if(mStuffCnt[nIdx] > 0){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(2);
				} else {
					sprBurgerStuff[nIdx].setVisible(false);
					sprRefill[nIdx].setVisible(true);
				}
			}
		}
		
		else if(ranNumber.get(0) == 12) {
			int nIdx = 11;
			if(nEatCnt >= nEatMagin){
				mGScore.setHeartMinus(10);
			}
			
			if(mStuffCnt[nIdx] != 0){
				mStuffCnt[nIdx] -= 2;
				if(mStuffCnt[nIdx] < 0){
					mStuffCnt[nIdx] = 0;
				}
				
				if(mStuffCnt[nIdx] > 4){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(0);
				} else if(mStuffCnt[nIdx] > 2){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(1);
				} else if(mStuffCnt[nIdx] > 0){
					sprBurgerStuff[nIdx].setVisible(true);
					sprBurgerStuff[nIdx].setTileSprite(2);
				} else {
					sprBurgerStuff[nIdx].setVisible(false);
					sprRefill[nIdx].setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Acts only when the bin is empty, and returning true stops addBurgerSet, so the tap that
	 * refills never adds an item. The bin is restocked to 6 in both cases. If the score covers the
	 * price, the price is taken from it; if not, 10 is passed to setHeartMinus instead.
	 */
	private boolean refillOper(PRSprite sprStuff, int nStuffIdx){
		boolean bRet = false;
		if(mStuffCnt[nStuffIdx] == 0){
			//Sound
			if(GConfig.bSoundPlay){
				GConfig.mSound.playSound(17);
			}
			sprRefill[nStuffIdx].setVisible(false);
			
			// Integer division truncates the discount: for example, a price of 105 with
			// RefillDiscount 10 gives 1050 / 100 = 10 off, so the cost is 95.
			int nDiscount = GConfig.REFILL_PRICE[nStuffIdx] * GConfig.RefillDiscount / 100;
			int nRefillPrice = GConfig.REFILL_PRICE[nStuffIdx] - nDiscount;
			if(GConfig.score >= nRefillPrice){
				GConfig.score -= nRefillPrice;
				mGScore.setText(GConfig.score);
				
				mStuffCnt[nStuffIdx] = 6;
				
				//Money Minus
				playMoneyMinus(nStuffIdx);
			} else {
				mStuffCnt[nStuffIdx] = 6;
				
				//Heart Minus
				mGScore.setHeartMinus(10);
				
				playHeartMinus(nStuffIdx);
			}
			
			// The full tile is shown again because consumeStuff or stilStuff hid this sprite when
			// its stock reached zero.
			sprStuff.setVisible(true);
			sprStuff.setTileSprite(0);
			
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * The duplicate check comes before the decrement, so refusing a repeat item costs no stock and
	 * plays no sound. This method only runs when refillOper found stock above zero, so the count
	 * never goes below 0 here.
	 */
	private boolean consumeStuff(PRSprite sprStuff, int nStuffIdx){
		boolean bRet = false;
		
		if(isMatchStuff(nStuffIdx + 1)){
			return bRet;
		}
		
		//Sound
		if(GConfig.bSoundPlay){
			GConfig.mSound.playSound(8);
		}
		
		mStuffCnt[nStuffIdx]--;

		// Tile thresholds match stilStuff: 6 becomes 5 and stays on tile 0, 5 becomes 4 and moves
		// to tile 1, 3 becomes 2 and moves to tile 2, and 1 becomes 0, which hides the bin and
		// shows its marker so the next tap restocks it.
		if(mStuffCnt[nStuffIdx] > 4){
			sprStuff.setVisible(true);
			sprStuff.setTileSprite(0);
		} else if(mStuffCnt[nStuffIdx] > 2){
			sprStuff.setVisible(true);
			sprStuff.setTileSprite(1);
		} else if(mStuffCnt[nStuffIdx] > 0){
			sprStuff.setVisible(true);
			sprStuff.setTileSprite(2);
		} else {
			sprStuff.setVisible(false);
			sprRefill[nStuffIdx].setVisible(true);
		}
		
		bRet = true;
		return bRet;
	}
}
