/*
 * Shows a product being assembled from twelve ingredient overlays, one per tile of
 * assem_stuff.png, stacked at one point, plus a product sprite from pizza.png. viewItem reveals
 * overlays as ingredients arrive. On the finishing value 13 it asks GConfig.BurgerMatchIdx about
 * mBurger.mBurgerSet. A match hides all overlays, shows the matching product tile and sets
 * GConfig.bProductComplete, which hide clears.
 */
package pr.game.pizzatycoon;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

class GTuCon {
	// member
	private PRImage imgCon = null;
	private PRImage imgStuff = null;

	private PRSprite sprCon = null;
	private PRSprite[] sprStuff = new PRSprite[12];

	private TutorialIceCream mBurger = null;
	
	// image size and tile columns/rows of the tiled images
	private int[][] mPos = {
			{231, 234, 4, 7},  // pizza file.
			{231, 234, 4, 3}
	};

	// xy.
	private int[] mXY = { 250, 445+68 };
	
	
	// constructor
	public GTuCon(BaseGameActivity context, TutorialIceCream burger) {
		mBurger = burger;
		imgCon = new PRImage( context, mPos[0][0], mPos[0][1]);
		imgCon.loadTiledImage("pizza.png", mPos[0][2], mPos[0][3]);

		imgStuff = new PRImage( context, mPos[1][0], mPos[1][1]);
		imgStuff.loadTiledImage("assem_stuff.png", mPos[1][2], mPos[1][3]);

		sprCon = new PRSprite(context, mXY[0], mXY[1]);
		sprCon.loadTiledSprite(imgCon);
		sprCon.mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		sprCon.setTileSprite(0);
		
		for (int i = 0; i < 12; i++) {
			sprStuff[i] = new PRSprite(context, mXY[0], mXY[1]);
			sprStuff[i].loadTiledSprite(imgStuff);
			sprStuff[i].mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Sprite i always shows tile i, so ingredient n maps to sprStuff[n - 1].
			sprStuff[i].mTiledSprite.setCurrentTileIndex(i); 
		}
	}

	public void release() {
		// Detaches through each sprite itself, so no scene reference is needed.
		sprCon.getSpr().detachSelf();
		
		for (int i = 0; i < 12; i++) {
			sprStuff[i].getSpr().detachSelf();
		}
	}
	
	public void attach(Scene scene) {
		// Everything starts hidden so nothing shows before the first ingredient.
		sprCon.mTiledSprite.setVisible(false);
		for (int i = 0; i < 12; i++) {
			sprStuff[i].setVisible(false);		
		}
		
		sprCon.attach(scene);
		for (int i = 0; i < 12; i++) {
			sprStuff[i].attach(scene);		
		}
	}
	
	public void hide() {
		GConfig.bProductComplete = false;
		sprCon.mTiledSprite.setVisible(false);
		for (int i = 0; i < 12; i++) {
			sprStuff[i].mTiledSprite.setVisible(false);		
		}
	}
	
	public void viewItem(int nIdx, int nStuff) {				
		// In slot 0 only ingredient 1 shows anything (sprStuff[0]); other ingredients there are
		// ignored.
		if (nIdx == 0 && nStuff != 13) {
			if (nStuff == 1) {
				sprStuff[0].setVisible(true); 
			}
		} else if (nIdx < 12 && nStuff != 13) {
			// Slots 1 to 11 show overlay nStuff - 1, so nStuff 5 in slot 2 reveals sprStuff[4];
			// nStuff must be 1 to 12 here, and slots 12 and above show nothing.
			sprStuff[nStuff-1].setVisible(true);
		} else if (nStuff == 13) { 
			int nBurgerIdx = GConfig.BurgerMatchIdx(mBurger.mBurgerSet); 
			if (nBurgerIdx != -1) {
				if (GConfig.bSoundPlay == true) GConfig.mSound.playSound(10);
				hide(); // Clean.
				_setGuestOrderSpr(nBurgerIdx);
				GConfig.bProductComplete = true;
			}
		}
	}

	private void _setGuestOrderSpr(int mBurgerIdx) {
		// The tile index comes straight from the match, so it must be below 28.
		sprCon.setTileSprite(mBurgerIdx); 
		sprCon.setVisible(true);
	}
}
