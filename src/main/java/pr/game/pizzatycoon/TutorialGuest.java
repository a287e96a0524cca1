/*
 * Wraps one TutorialGuestData built with fixed arguments and forwards attach, touch-listener,
 * animation and removal calls to it.
 */
package pr.game.pizzatycoon;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

class TutorialGuest
{
	private BaseGameActivity mContext = null;
	private Scene mScene = null;
	
	TutorialGuestData mGuest1 = null;

	public TutorialGuest(BaseGameActivity context, Scene scene, GMenu gMenu, GScore gScore, GameScene gScene, TutorialStilMan sMan, TutorialIceCream gBurger) {		
		mContext = context;
		mScene = scene;
		// gMenu and gScore are not passed on; gScene is, and it is null when TutorialGameScene
		// builds this.
		mGuest1 = new TutorialGuestData(context, scene, 1, 1000, 9, gScene, sMan, gBurger);
	}
		
	public void registerListener() {
		mGuest1.sprCoin.registerTouch(mScene);
		mGuest1.sprChar.registerTouch(mScene);		
	}
	
	public void unRegisterListener() {
		mGuest1.sprCoin.unRegisterTouch(mScene);
		mGuest1.sprChar.unRegisterTouch(mScene);		
	}

	public void start() {
		mGuest1._animationChar();
	}

	/**
	 * Removal runs before hiding.
	 */
	public void end() {
		mGuest1.remove();
		mGuest1.unVisible();
	}
	
	public void setVisible(boolean bVisible) {
		
	}

	public void attach(Scene scene) {		
		mGuest1.attach(scene);
	}

	/**
	 * Kept apart from attach so the scene can draw the front image between the guest and its coin.
	 */
	public void attachCoin(Scene scene) {		
		mGuest1.attachCoin(scene);
	}

}
