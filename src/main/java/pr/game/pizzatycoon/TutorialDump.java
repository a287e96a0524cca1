/*
 * Declares image and sprite pairs for a heart gauge, a score backdrop, a time backdrop, three time
 * progress bars and a pause button. The constructor stores only the activity, so every image and
 * sprite field keeps its null start value. TutorialActivity creates one for the game scene without
 * keeping the reference.
 */
package pr.game.pizzatycoon;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

class TutorialDump
{	
	//heart
	private PRImage imgHeart = null;
	private PRSprite sprHeart = null;
	
	private PRImage imgHeartBack = null;
	private PRSprite sprHeartBack = null;
	
	private PRImage imgHeartG1 = null;
	private PRSprite sprHeartG1 = null;

	private PRImage imgHeartG2 = null;
	private PRSprite sprHeartG2 = null;

	private PRImage imgHeartG3 = null;
	private PRSprite sprHeartG3 = null;
	
	/**
	 * back_img pairs with sprScore.
	 */
	private PRImage back_img = null;
	private PRSprite sprScore = null;
	
	private PRImage time_back_img = null;
	private PRSprite sprTimeBack = null;

	private PRImage pause_img = null;
	private PRSprite sprPause = null;
	
	private PRImage time_progress1_img = null;
	private PRSprite sprTimeProgress1 = null;
	
	private PRImage time_progress2_img = null;
	private PRSprite sprTimeProgress2 = null;
	
	private PRImage time_progress3_img = null;
	private PRSprite sprTimeProgress3 = null;
		
	BaseGameActivity mContext = null;		
	

	public TutorialDump(BaseGameActivity context, Scene scene) {
		mContext = context;
	}

}
