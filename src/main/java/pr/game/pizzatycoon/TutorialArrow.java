/*
 * Shows a pulsing "click" hint sprite and moves it for each tutorial step held in GConfig.mStep.
 * The constructor loads a 73x44 image at (94, 782) and loops a scale animation between 1.5 and
 * 1.3. start() reads the current step to attach, move, hide or reshow the sprite.
 */
package pr.game.pizzatycoon;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

class TutorialArrow
{
	private BaseGameActivity mContext = null;
	private TutorialGameScene mScene = null;
	
	private PRImage imgArrow = null;
	public PRSprite sprArrow = null;
	
	public TutorialArrow(BaseGameActivity context, TutorialGameScene scene)
	{
		mScene = scene;
		mContext = context;
		
		imgArrow = new PRImage(mContext, 73, 44);
		imgArrow.loadImage("click.png");
		sprArrow = new PRSprite(mContext, 94, 782);
		sprArrow.load(imgArrow);
				
		sprArrow.mSprite.setIgnoreUpdate(false);
		sprArrow.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sprArrow.mSprite.setScale(1.5f);
		SequenceEntityModifier modifier = null; 
		// Each half lasts 0.4 s, so one pulse takes 0.8 s; it starts at 1.5, matching setScale, so
		// the loop begins without a jump.
		ScaleModifier sclIn = new ScaleModifier(0.4f, 1.5f, 1.3f);
		ScaleModifier sclOut = new ScaleModifier(0.4f, 1.3f, 1.5f);
		modifier = new SequenceEntityModifier(sclIn, sclOut);
		LoopEntityModifier entityModifier = new LoopEntityModifier(modifier);
		sprArrow.mSprite.registerEntityModifier(entityModifier);		
	}
		
	public void start() {
		// Only step 0 attaches the sprite, starts the guest animation and enables the burger
		// touch; later steps only move it, so step 0 must come first. Step 6 and unlisted values
		// change nothing.
		if(GConfig.mStep==0) {
			sprArrow.attach(mScene.mScene);
			mScene.gGuest.start();
			mScene.gBurger.registerTouch();
		} else if(GConfig.mStep==1) {
			sprArrow.setPos(86, 608);
		} else if(GConfig.mStep==2) {
			sprArrow.setPos(552, 594);
		} else if(GConfig.mStep==3) {
			sprArrow.setPos(335, 1012);
		} else if(GConfig.mStep==4) {
			sprArrow.setPos(84, 250);
		} else if(GConfig.mStep==5) {
			unVisible();
		} else if(GConfig.mStep==7) {
			// Visibility is restored here because step 5 only hid the sprite and left it attached.
			sprArrow.setVisible(true);
			sprArrow.setPos(582, 336);
		}
	}
	
	public void unVisible() {
		sprArrow.setVisible(false);
	}
}
