/*
 * Shows the tutorial's description dialog and moves the tutorial on as the player taps it. The
 * GConfig.mStep value when the dialog opens picks the first text, and popupStep counts pages as
 * clicks arrive. At step -1 there are two pages, then step 0 starts and the arrow is started. At
 * step 6 there are three pages, then step 7 starts and the TutorialStilMan timer runs. Any other
 * step shows a closing text, adds 100 gold and switches to BodyActivity.
 */
package pr.game.pizzatycoon;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.andengine.ui.activity.BaseGameActivity;

public class TutorialDesPopup {

	BaseGameActivity mActivity = null;
	Dialog mDialog = null;
	/**
	 * Page index inside the current dialog, starting at 0; each click either advances it or closes
	 * the dialog.
	 */
	private int popupStep = 0;
	TutorialStilMan stilMan = null;
	
	public TutorialDesPopup(BaseGameActivity act, TutorialStilMan sMan) {
		super();
		mActivity = act;
		stilMan = sMan;
	}	

	/**
	 * Assigned in createPopup, which must have run before any click reaches onClickPopup.
	 */
	TextView tuText;
	
	private void onClickPopup() {
		
		if(GConfig.mStep==-1) {
			if(popupStep==0) {
				// At step -1 the first click shows the second text and sets popupStep to 1; the
				// next click goes to the else branch.
				tuText.setText(mActivity.getString(R.string.tutorial_txt2));
				popupStep = 1;
			}else {
			// mStep is set to 0 before the arrow starts, because TutorialArrow.start() reads it to
			// attach the arrow for step 0.
			GConfig.mStep = 0;
			mDialog.dismiss();
			GConfig.sprArrow.start();
			}
		} else if(GConfig.mStep==6) {
			if(popupStep==0) {
				tuText.setText(mActivity.getString(R.string.tutorial_txt4));
				popupStep = 1;
			}else if(popupStep==1){
				tuText.setText(mActivity.getString(R.string.tutorial_txt5));
				popupStep = 2;
			} else {
				GConfig.mStep = 7;
				mDialog.dismiss();
				stilMan.startTimer();
			}
		}else {
			// Any step other than -1 or 6 ends the tutorial with a gold reward.
			mDialog.dismiss();			

			DataMgr datamgr = new DataMgr(mActivity);
			// The new gold is the stored value plus 100, so 250 becomes 350.
			datamgr.setItem(PRItem.ITEM_GOLD, datamgr.getItem(PRItem.ITEM_GOLD)+100);
			
			Intent intent = new Intent(mActivity, BodyActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);     	            	
			// The tutorial activity is finished after BodyActivity is started with a fade
			// transition.
			mActivity.finish();
		}
	}
		
	public void createPopup() {
		// Dialog building and views run on the Android UI thread, since this may be called from
		// the engine thread.
		mActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() { 
	    		Dialog dialog = new Dialog(mActivity);
	    		mDialog = dialog;

	    		View innerView = mActivity.getLayoutInflater().inflate(R.layout.tutorial_popup, null);
	    		
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    		
	    		dialog.setOwnerActivity(mActivity);		
	    		dialog.setContentView(innerView);
	    		
	    		ImageView lvImg1 = (ImageView)dialog.findViewById(R.id.imageView1);
	    		lvImg1.setOnClickListener(new View.OnClickListener() {	    			
	                @Override
			        public void onClick(View v) {	                	
	                	onClickPopup();
	                }
	    		});
	    		ImageView lvImg = (ImageView)dialog.findViewById(R.id.imageView2);
	    		lvImg.setOnClickListener(new View.OnClickListener() {	    			
	                @Override
			        public void onClick(View v) {	                	
	                	onClickPopup();
	                }
	    		});
	    		
	    		tuText = (TextView)dialog.findViewById(R.id.textView1);
	    		// The first text follows the same step split as onClickPopup, so the pages stay in
	    		// sequence.
	    		if(GConfig.mStep == -1) {
		    		tuText.setText(mActivity.getString(R.string.tutorial_txt1));
	    		} else if(GConfig.mStep == 6) {
		    		tuText.setText(mActivity.getString(R.string.tutorial_txt3));	    			
	    		} else {
		    		tuText.setText(mActivity.getString(R.string.tutorial_txt6));
	    		}
        		// The dialog cannot be cancelled, so only a tap on either image closes it.
        		dialog.setCancelable(false);
	    		dialog.show();
	        }
		});
    }
}
