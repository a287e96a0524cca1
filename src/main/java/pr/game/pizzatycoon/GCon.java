/*
 * Shows the pizza being assembled, and then the finished pizza, for one GBurger. Twelve topping
 * sprites share one assem_stuff.png sheet, each fixed to its own tile, and are stacked at the same
 * point as the finished-pizza sprite. attach adds them all hidden. viewItem reveals toppings as
 * they arrive and, on stuff 13, swaps to the matching finished tile. mbComplete and the shared
 * GConfig.bProductComplete mark that finished state, and hide clears both.
 */
package pr.game.pizzatycoon;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import android.opengl.GLES20;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

class GCon {

	private PRImage imgCon = null;
	private PRImage imgStuff = null;
	
	private PRSprite sprCon = null;
	private PRSprite[] sprStuff = new PRSprite[12];
	
	private GBurger mBurger = null;

 
	/**
	 * Row 0 is the finished-pizza sheet, 231x234 cut 4 by 7 into 28 tiles. Row 1 is the topping
	 * sheet, 231x234 cut 4 by 3 into 12 tiles, one per topping sprite.
	 */
	private int[][] mPos = { { 231, 234, 4, 7 }, { 231, 234, 4, 3 } };

	/**
	 * Every sprite is placed at this one point, so the layers overlap exactly.
	 */
	private int[] mXY = { 250, 513 };
	

	public boolean mbComplete = false;
	
	public GCon( BaseGameActivity context, GBurger burger ) {
		
		mBurger = burger;
		
		imgCon = new PRImage( context, mPos[0][0], mPos[0][1] );
		imgCon.loadTiledImage( "pizza.png", mPos[0][2], mPos[0][3] );
		
		imgStuff = new PRImage( context, mPos[1][0], mPos[1][1] );
		imgStuff.loadTiledImage( "assem_stuff.png", mPos[1][2], mPos[1][3] );		
		
		sprCon = new PRSprite( context, mXY[0], mXY[1] );
		sprCon.loadTiledSprite( imgCon );
		sprCon.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprCon.setTileSprite(0);
		
		for( int i = 0; i < 12; i++ ) {			
			sprStuff[i] = new PRSprite( context, mXY[0], mXY[1] );
			sprStuff[i].loadTiledSprite( imgStuff );
			sprStuff[i].mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);		
			// Sprite i always shows tile i, so stuff number n is drawn by sprStuff[n-1].
			sprStuff[i].mTiledSprite.setCurrentTileIndex(i);
		}
	}
	
	public void release() {		
		mbComplete = false;
		sprCon.getSpr().detachSelf();
		for( int i = 0; i < 12; i++ ) {
			sprStuff[i].getSpr().detachSelf();
		}
	}
	
	public void attach( Scene scene ) {		
		
		mbComplete = false;
		
		sprCon.mTiledSprite.setVisible(false);
		for( int i = 0; i < 12; i++ ) {
			sprStuff[i].setVisible(false);
		}
		
		sprCon.attach(scene);		
		for( int i = 0; i < 12; i++ ) {
			sprStuff[i].attach(scene);
		}
	}
	
	public void hide() {
		
		mbComplete = false;
		GConfig.bProductComplete = false;
		
		sprCon.mTiledSprite.setVisible(false);
		for( int i = 0; i < 12; i++ ) {
			sprStuff[i].mTiledSprite.setVisible(false);		
		}
	}
	
	public void viewItem( int nIdx, int nStuff ) {
				
		// With nIdx 0, only stuff 1 is shown. For nIdx 1–11, stuff n from 1 to 12 reveals
		// sprStuff[n-1], so stuff 4 shows sprStuff[3]. An nIdx of 12 or more does nothing unless
		// the stuff is 13.
		if( nIdx == 0 && nStuff != 13 ) {
			
			if( nStuff == 1 ) {
				sprStuff[0].setVisible(true);
			}
			
		} else if( nIdx < 12 && nStuff != 13 ) {
			sprStuff[nStuff-1].setVisible(true);
		} else if( nStuff == 13 ) { // 버거 완성!!!		
			
			// If the set matches no pizza, BurgerMatchIdx gives -1: the toppings stay visible and
			// nothing is marked complete.
			int nBurgerIdx = GConfig.BurgerMatchIdx(mBurger.mBurgerSet);
			
			if( nBurgerIdx != -1 ) {
				if( GConfig.bSoundPlay )
					GConfig.mSound.playSound(10); // 완성!!!
				
				// hide clears both completion flags, so they must be set again after it rather
				// than before.
				hide();				
				_setGuestOrderSpr(nBurgerIdx);
				
				mbComplete = true;
				GConfig.bProductComplete = true;
			}
		}
	}
	
	private void _setGuestOrderSpr( int mBurgerIdx ) {		
		
		sprCon.setTileSprite(mBurgerIdx);
		sprCon.setVisible(true);		
	}	
	
}
