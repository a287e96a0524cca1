/*
 * Builds the tutorial play scene in two calls that must run in order: loadImage writes the burger
 * tutorial flag and loads the top and bottom backgrounds, and attach creates the Scene, the ice
 * cream, TutorialStilMan and guest, then attaches them. Attach order sets drawing order: back,
 * guest, front, coin, staff, ice cream.
 */
package pr.game.pizzatycoon;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

class TutorialGameScene
{
	private PRImage back_img = null;
	private PRSprite sprBack = null;
	
	private PRImage front_img = null;
	private PRSprite sprFront = null;	
	
	private PRImage imgLight = null;
	private PRSprite sprLight = null;
	
	private PRImage imgTree = null;
	private PRSprite sprTree = null;
	
	public TutorialGuest gGuest = null;
	private TutorialStilMan gStilMan = null;
	public TutorialIceCream gBurger = null;
	
	public Scene mScene = null;
	
	private TutorialActivity mAct = null;
	private DataMgr m_dataMgr = null;
		
	public TutorialGameScene(TutorialActivity act) {
		mAct = act;
	}
	
	public void loadImage(Camera camera, Engine engine) {
		m_dataMgr = new DataMgr(mAct);	
		// The flag is written as soon as the scene loads, before any tutorial step is done.
		m_dataMgr.setFlag(PRFlag.TUTORIAL_BURGER, 1);
		
		// The top image, 528 high at y 0, and the bottom image, 752 high at y 528, together fill
		// the 1280-high camera.
		back_img = new PRImage(mAct, 720, 528);
		back_img.loadImage("ingame_top.jpg");
		sprBack = new PRSprite(mAct, 0, 0);
		sprBack.load(back_img);
		
		front_img = new PRImage(mAct, 720, 752);
		front_img.loadImage("ingame_bottom.jpg");
		sprFront = new PRSprite(mAct, 0, 528);
		sprFront.load(front_img);
		sprFront.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void attach() {
		mScene = new Scene();		
	
		gBurger = new TutorialIceCream(mAct, mScene);
		// gBurger is created first because TutorialStilMan and TutorialGuest both take it.
		gStilMan = new TutorialStilMan(mAct, gBurger);
		
		// No menu, score or GameScene is passed, so the guest data gets null for gScene.
		gGuest = new TutorialGuest(mAct, mScene, null, null, null, gStilMan, gBurger);
		sprBack.attach(mScene);
		gGuest.attach(mScene);
		sprFront.attach(mScene);		
		gGuest.attachCoin(mScene);
		gStilMan.attach(mScene);
		gBurger.attach(mScene);		
		
		// Binds a touch area on ACTION_DOWN, so later move and up events go to it even if the
		// finger leaves it.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}
}
