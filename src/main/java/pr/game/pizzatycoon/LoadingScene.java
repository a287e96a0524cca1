/*
 * Shows the loading screen: a pulsing splash frame picked at random and, on Korean-language
 * devices only, a random tip image. The constructor loads the images, attach builds a new Scene
 * and returns it, and release removes the sprites and unloads their images.
 */
package pr.game.pizzatycoon;

import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class LoadingScene {
	
	private PRImage mLoadingImg = null;
	private PRSprite mSprite = null;
	
	public Scene mScene = null;
	private PRImage imgTip = null;
	private PRSprite sprTip = null;
	
	/**
	 * The language is read once, when the object is created, so the tip is shown or not for this
	 * object's whole life.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	public LoadingScene(BaseGameActivity act) {
		
		mLoadingImg = new PRImage(act, 310, 85);
		mLoadingImg.loadTiledImage("splash.png", 1, 5);
		mSprite = new PRSprite(act, 205, 597);
		
		// sprTip stays null for any other language, and attach and release both check it before
		// use.
		if(languages.equals(KOREAN)) { 
			
			imgTip = new PRImage(act, 720, 202);
			imgTip.loadTiledImage("tip.png", 1, 6);
			sprTip = new PRSprite(act, 4, 993);
		}
	}
	
	/**
	 * Each image is unloaded only when its sprite was still set, and nulling the fields means a
	 * second call does nothing.
	 */
	public void release(){
		
		if(mSprite != null) {
			mSprite.remove(mScene);
			mSprite = null;
			
			if(mLoadingImg != null) {
				mLoadingImg.unload();
				mLoadingImg = null;
			}
		}
		
		if(sprTip != null) {
			sprTip.remove(mScene);
			sprTip = null;
			
			if(imgTip != null) {
				imgTip.unload();
				imgTip = null;
			}
		}
	}

	/**
	 * A new Scene is made on every call and mScene is replaced, so release works on the latest
	 * one.
	 */
	public Scene attach(){
		
		mScene = new Scene();
		
		mSprite.loadTiledSprite(mLoadingImg);
		mSprite.mTiledSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		Random rnd = new Random();
		
		// nextInt(5) gives 0 to 4, one for each of the 5 tiles loaded from splash.png.
		int temp = rnd.nextInt(5) ;
		mSprite.setTileSprite(temp);
		mSprite.mTiledSprite.setIgnoreUpdate(false);
		// The frame shrinks from 1 to 0.8 and grows back over 0.8 seconds in all, and the loop
		// repeats this without end.
		SequenceEntityModifier modifier = new SequenceEntityModifier(
	    new ScaleModifier(0.4f, 1f, 0.8f),
	    new ScaleModifier(0.4f, 0.8f, 1f));
	    LoopEntityModifier entityModifier = new LoopEntityModifier (modifier);         
	    mSprite.mTiledSprite.registerEntityModifier(entityModifier); 

		mSprite.attach(mScene);
				
		if(sprTip != null) {
			
			sprTip.loadTiledSprite(imgTip);
			sprTip.mTiledSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			// nextInt(6) picks one of the 6 tip tiles.
			int temp2 = rnd.nextInt(6) ;
			sprTip.setTileSprite(temp2);
			sprTip.attach(mScene);
		}
	
		return mScene;
	}

}
