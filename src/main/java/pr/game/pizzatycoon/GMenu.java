package pr.game.pizzatycoon;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Owns the burger station and hands the game scene's calls on to it.
 */
public class GMenu {

	public GBurger gBurger = null;
	
	public GMenu(BaseGameActivity context, Scene scene, GScore gScore) {
		gBurger = new GBurger(context, scene, gScore);
	}
	
	public void attach(Scene scene) {
		gBurger.attach(scene);
	}
	
	public void registerListener() {
		gBurger.registerTouch();
	}
	
	public void unRegisterListener() {
		gBurger.unRegisterTouch();
	}
	
	/**
	 * At the end of a round the station takes no more taps.
	 */
	public void end() {
		gBurger.unRegisterTouch();
	}
	
	public void release() {
		gBurger.release();
	}
}
