package pr.game.pizzatycoon;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * End-of-round result: revenue, level bonus (nScore2), item bonus (nScore3) and their total, with
 * the level-up (nLvUp == 1) and rank-up (nRankUp == 1) marks. The button ends the game screen.
 */
public class ResultPopup {

	BaseGameActivity mAct = null;
	Dialog mDialog = null;
	
	GameScene mGameScene = null;
	
	/**
	 * Builds the dialog on the UI thread, since it is created from engine callbacks. The total is
	 * the one GameScene has already capped at 99999999.
	 */
	public ResultPopup(BaseGameActivity act, GameScene scene, final int nScore2, final int nScore3, final int nLvUp, final int nRankUp) {
		mAct = act;
		mGameScene = scene;
		
		mAct.runOnUiThread(new Runnable() {

			public void run() {
				mDialog = new Dialog(mAct);
				View innerView = mAct.getLayoutInflater()
						.inflate(R.layout.result, null);

				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				mDialog.setOwnerActivity(mAct);
				mDialog.setContentView(innerView);
				// Not cancelable, so only the button closes it.
				mDialog.setCancelable(false);
				
				((TextView) mDialog.findViewById(R.id.textView9)).setText(PR.getMoneyComma(GConfig.score));
				((TextView) mDialog.findViewById(R.id.textView11)).setText(PR.getMoneyComma(nScore2));
				((TextView) mDialog.findViewById(R.id.textView13)).setText(PR.getMoneyComma(nScore3));
				((TextView) mDialog.findViewById(R.id.textView14)).setText(PR.getMoneyComma(mGameScene.mTotalScore));
				
				ImageView lvUp = (ImageView) mDialog.findViewById(R.id.imageView15);
				lvUp.setVisibility(nLvUp == 1 ? View.VISIBLE : View.INVISIBLE);
				ImageView rankUp = (ImageView) mDialog.findViewById(R.id.imageView14);
				rankUp.setVisibility(nRankUp == 1 ? View.VISIBLE : View.INVISIBLE);
				
				Button okBtn = (Button) mDialog.findViewById(R.id.button1);
				okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						mDialog.dismiss();
						mGameScene.GameRemove();
					}
				});
				
				mDialog.show();
			}
		});
	}
}
