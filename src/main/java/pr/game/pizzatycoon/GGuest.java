/*
 * Creates three customers on one scene and fans calls out to them. The constructor draws three
 * distinct character ids from 1 to GuestMax and gives each guest a slot number and a different
 * third argument. It links every guest to the other two and to the menu's burger and the score.
 * The remaining methods pass the same call to all three guests, covering touch registration on
 * coin and character sprites, animation start, end, release and attach.
 */
package pr.game.pizzatycoon;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.PRImage;

public class GGuest {

	private BaseGameActivity mContext = null;
	private Scene mScene = null;
	
	GuestData mGuest1 = null;
	GuestData mGuest2 = null;
	GuestData mGuest3 = null;
	
	public GGuest( BaseGameActivity context, Scene scene, GMenu menu, GScore score, GameScene gScene ) {
		
		mContext = context;
		mScene = scene;
			
		// Passed to GuestData as the third argument for slots 1, 2 and 3 respectively.
		int temp1 = 1000;
		int temp2 = 5000;
		int temp3 = 9000;
		
		ArrayList<Integer> CharIdList = new ArrayList<Integer>();

		// some character ids are skipped depending on the guest count
		for (int i=1; i<GConfig.GuestMax+1; i++) {
			if (GConfig.GuestMax==7 && (i==2 || i==5 || i==7))
				continue;
			if (GConfig.GuestMax==8 && (i==2 || i==7))
				continue;
			if (GConfig.GuestMax==9 && (i==7))
				continue;
			CharIdList.add(i);
		}
		Collections.shuffle(CharIdList);

		// After the shuffle, the first three ids are distinct. The list must hold at least three
		// ids, or get throws IndexOutOfBoundsException.
		int mCharId1 = CharIdList.get(0);
		int mCharId2 = CharIdList.get(1);
		int mCharId3 = CharIdList.get(2);

		// One pizza sheet is loaded here and shared by all three guests.
		PRImage imgBurger = new PRImage( mContext, 231, 234 );
		imgBurger.loadTiledImage( "pizza.png", 4, 7 );
		
		mGuest1 = new GuestData( context, scene, 1, temp1, mCharId1 , gScene, imgBurger);
		mGuest2 = new GuestData( context, scene, 2, temp2, mCharId2 , gScene, imgBurger );
		mGuest3 = new GuestData( context, scene, 3, temp3, mCharId3 , gScene, imgBurger );
		
		// Each guest receives references to the other two guests.
		mGuest1.setPointer(mGuest2, mGuest3);
		mGuest2.setPointer(mGuest1, mGuest3);
		mGuest3.setPointer(mGuest1, mGuest2);
		
		mGuest1.setOrderPointer(menu.gBurger, score);
		mGuest2.setOrderPointer(menu.gBurger, score);
		mGuest3.setOrderPointer(menu.gBurger, score);
	}
	
	public void registerListener() {
		
		mGuest1.sprCoin.registerTouch(mScene);
		mGuest2.sprCoin.registerTouch(mScene);
		mGuest3.sprCoin.registerTouch(mScene);
		
		mGuest1.sprChar.registerTouch(mScene);
		mGuest2.sprChar.registerTouch(mScene);
		mGuest3.sprChar.registerTouch(mScene);
	}
	
	public void unRegisterListener() {
		
		mGuest1.sprCoin.unRegisterTouch(mScene);
		mGuest2.sprCoin.unRegisterTouch(mScene);
		mGuest3.sprCoin.unRegisterTouch(mScene);
		
		mGuest1.sprChar.unRegisterTouch(mScene);
		mGuest2.sprChar.unRegisterTouch(mScene);
		mGuest3.sprChar.unRegisterTouch(mScene);
	}
	
	public void start() {
		
		mGuest1._animationChar();
		mGuest1.AngerAnimation();
		mGuest2._animationChar();		
		mGuest2.AngerAnimation();
		mGuest3._animationChar();		
		mGuest3.AngerAnimation();		
	}
	
	public void release() {
		mGuest1.release();
		mGuest2.release();
		mGuest3.release();		
	}
	
	public void end( ) {

		// Every guest is ended before any is made invisible.
		mGuest1.end();
		mGuest2.end();
		mGuest3.end();
		
		mGuest1.unVisible();
		mGuest2.unVisible();
		mGuest3.unVisible();
	}
	
	public void setVisible( boolean bVisible ) {
	}
	
	public void attach( Scene scene ) {				
		mGuest1.attach( scene );
		mGuest2.attach( scene );
		mGuest3.attach( scene );	
	}
	
	public void attachCoin( Scene scene ) {
		mGuest1.attachCoin( scene );
		mGuest2.attachCoin( scene );
		mGuest3.attachCoin( scene );
	}
}
