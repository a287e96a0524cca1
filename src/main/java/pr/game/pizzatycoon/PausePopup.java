/*
 * Shows the pause dialog over the game. Everything is built on the UI thread, and
 * GConfig.bPausePopup stays true while the dialog is open. Continue closes it and clears bPause,
 * so play resumes; the end button closes it and hands over to GameScene.GameGiveUp.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

public class PausePopup {

	Activity mAct = null;
	Dialog mDialog = null;
	
	GameScene mGameScene = null;
	
	public PausePopup(Activity act, GameScene scene) {
		mAct = act;
		mGameScene = scene;
		
		// Dialogs and views must be created on the UI thread, so the work is posted there and the
		// constructor returns before the dialog exists.
		mAct.runOnUiThread(new Runnable() {

			public void run() {
				GConfig.bPausePopup = true;
				mDialog = new Dialog(mAct);
				View innerView = mAct.getLayoutInflater()
						.inflate(R.layout.pause_popup, null);

				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				mDialog.setOwnerActivity(mAct);
				mDialog.setContentView(innerView);
				// Not cancelable, so the back key cannot dismiss it and leave the pause flags set.
				mDialog.setCancelable(false);
				mDialog.show();

				// This must follow setContentView and show, because the animation looks up its
				// layout inside the dialog.
				__startAnimation();

				Button continueBtn = (Button) mDialog
						.findViewById(R.id.Button01);
				
				continueBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
				
						mDialog.dismiss();
						// Clearing bPause together with the popup flag lets the game continue.
						GConfig.bPause = false;
						GConfig.bPausePopup = false;
					}
				});
				
				Button endBtn = (Button) mDialog
						.findViewById(R.id.button1);
				endBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The popup flag is cleared before GameGiveUp, because that call finishes
						// the activity.
						GConfig.bPausePopup = false;
						mDialog.dismiss();					
						mGameScene.GameGiveUp();
					}
				});
			}
		});
	}
	
	private void __startAnimation() {

		RelativeLayout rlPopup = (RelativeLayout) mDialog.findViewById(R.id.relativeLayoutS);
		
		// The popup scales from 0 to full size about its own centre over 400 ms, with a bounce at
		// the end.
		Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(400);

		anim.setInterpolator(mAct, android.R.anim.bounce_interpolator);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		rlPopup.startAnimation(anim);
	}
}
