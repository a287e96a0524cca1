/*
 * Builds and shows the settings dialog. It reads the BGM and sound flags from DataMgr to pick the
 * toggle images, and fills the level, best revenue and total revenue text from PR.pUser and
 * DataMgr. Each toggle tap writes its flag back through DataMgr, and the BGM toggle also starts or
 * stops music through GConfig.mSound. The account button asks for confirmation and then calls the
 * server: on success it clears local data and quests and finishes the activity, and on failure it
 * offers retry or quit. Opening scales the panel in with a bounce, and closing scales it out,
 * dismissing the dialog only when that animation ends.
 */
package pr.game.pizzatycoon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SettingPopup {
	MainActivity mActivity = null;
	DataMgr mDataMgr = null;
	Dialog mDialog = null;

	public SettingPopup(MainActivity act, DataMgr dataMgr) {
		mActivity = act;
		mDataMgr = dataMgr;
	}

	/**
	 * Creates a new Dialog on every call and replaces mDialog. Both animation helpers and the
	 * logout success path act on whichever dialog was created last.
	 */
	public void createPopup() {
		mDialog = new Dialog(mActivity);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View innerView = inflater.inflate(R.layout.setting, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the inflated layout draw its own shape without the
		// default dialog frame.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mDialog.setOwnerActivity(mActivity);
		mDialog.setContentView(innerView);

		// Views are looked up on the dialog, so these lookups only work after setContentView has
		// attached the inflated layout.
		Button backBtn = (Button) mDialog.findViewById(R.id.talk_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing goes through the shrink animation, and the dialog is dismissed in that
				// animation's end callback, not here.
				__endAnimation();
			}
		});

		ImageView lvImg = (ImageView) mDialog.findViewById(R.id.imageView1);
		final int nBgm = mDataMgr.getFlagVal(PRFlag.BGM);
		final int nSound = mDataMgr.getFlagVal(PRFlag.SOUND);
		final ImageView bgm = (ImageView) mDialog.findViewById(R.id.imageView4);
		// Only the off state is set here. For a nonzero flag the image is left as inflated.
		if (nBgm == 0)
			bgm.setImageResource(R.drawable.bgm_off);

		bgm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the flag on each tap instead of using the captured nBgm, so taps keep
				// alternating: 0 becomes 1 and starts music, and 1 becomes 0 and stops it.
				int nBgm = mDataMgr.getFlagVal(PRFlag.BGM);
				if (nBgm == 0) {
					mDataMgr.setFlag(PRFlag.BGM, 1);
					bgm.setImageResource(R.drawable.bgm_on);
					GConfig.mSound.startMusic(1);
				} else {
					mDataMgr.setFlag(PRFlag.BGM, 0);
					bgm.setImageResource(R.drawable.bgm_off);
					GConfig.mSound.stopMusic(1);
				}
			}
		});

		final ImageView sound = (ImageView) mDialog
				.findViewById(R.id.imageView5);
		if (nSound == 0)
			sound.setImageResource(R.drawable.sound_off);

		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works like the BGM toggle, but only the flag and the image change; no playback
				// call is made here.
				int nSound = mDataMgr.getFlagVal(PRFlag.SOUND);
				if (nSound == 0) {
					mDataMgr.setFlag(PRFlag.SOUND, 1);
					sound.setImageResource(R.drawable.sound_on);
				} else {
					mDataMgr.setFlag(PRFlag.SOUND, 0);
					sound.setImageResource(R.drawable.sound_off);
				}
			}
		});

		Button offbtn = (Button)mDialog.findViewById(R.id.button1);
		offbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
				   dlg.setTitle(mActivity.getString(R.string.app_name)); 	//제목
				   dlg.setMessage(mActivity.getString(R.string.real_member_secession)); 
				   dlg.setPositiveButton(mActivity.getString(R.string.yes),new DialogInterface.OnClickListener() { 
					   //버튼을 클릭시 동작    
					   @Override 	
					   public void onClick(DialogInterface dialog, int which) { //여기다 프로그레스 돌려라
						   // An indeterminate progress dialog with an empty title and message is
						   // shown first and passed to logout, which dismisses it when the server
						   // answers.
						   final Dialog progressDialog = ProgressDialog.show(mActivity, "", "", true);

						   logout(progressDialog);
					   
				}});
				   //취소 버튼 
				   dlg.setNegativeButton(mActivity.getString(R.string.no),new DialogInterface.OnClickListener() {     	
				   //버튼을 클릭시 동작   
					   public void onClick(DialogInterface dialog, int which) { 
					   
					} 
				   });     
				   //메세지 띄우기     
				   dlg.show();
			}
		});
		

		// The level image and LvData are both derived from the user's total experience.
		lvImg.setImageResource(PR.getLvRes(PR.pUser.nExp));

		LvData d = PR.getLvData(PR.pUser.nExp);
		
		TextView lvTv2 = (TextView) mDialog.findViewById(R.id.textView2);
		int nLvPercent = d.nLv;
		
		TextView lvTv1 = (TextView) mDialog.findViewById(R.id.textView1);
		lvTv1.setText("Lv. " + d.nLv);
		// The text is the obtained_revenue string followed directly by nLvPercent and a percent
		// sign, so a value of 3 shows as the label then "3%".
		lvTv2.setText(mActivity.getString(R.string.obtained_revenue) + nLvPercent + "%");
		
		TextView hiScore = (TextView) mDialog.findViewById(R.id.textView4);
		hiScore.setText(mActivity.getString(R.string.best_revenue) + PR.getMoneyComma(PR.pUser.nHiScore));

		long lTotalMoney = mDataMgr.getTotalMoney();
		
		TextView totalMoney = (TextView) mDialog.findViewById(R.id.textView6);
		totalMoney.setText(mActivity.getString(R.string.total_revenue) + PR.getMoneyComma(lTotalMoney));

		// Not cancelable, so the back key does not close the dialog; only the button's animation
		// path dismisses it.
		mDialog.setCancelable(false);
		mDialog.show();
		// Runs after show and scales the panel from zero to full size around its center over 400
		// ms, overshooting through the bounce interpolator.
		__startAnimation();
	}
	
	/**
	 * Sends the request for PR.pUser.sID and handles the answer asynchronously. The given progress
	 * dialog is dismissed before either branch runs.
	 */
	private void logout(Dialog progressDialog){
		Server server = new Server();
		final Dialog stprogressDialog = progressDialog;
	 	server.logout(PR.pUser.sID, new OnIdxListener() {
			
			@Override
			public void onResult(int errCode, int nIdx) {
				stprogressDialog.dismiss();

				// An errCode of 0 is success: local user data is cleared, quests are reset, a
				// completion toast is shown, and both the settings dialog and the activity are
				// closed.
				if (errCode == 0) {
					mDataMgr.logout();
					QuestDB qdb = new QuestDB(mActivity);
					qdb.initQuest();
					Toast.makeText(mActivity, mActivity.getString(R.string.complete_member_secession), Toast.LENGTH_SHORT).show();
					mDialog.dismiss();
					mActivity.finish();
				} else {
					
					String sBody;
				    String sTitle;
				    String sCancel;
				    
					// Any language other than Korean gets the English texts, and Korean gets the
					// Korean equivalents.
					if(!PR.languages.equals(PR.KOREAN)){
						sBody = "Network is not connected.";
						sTitle = "Retry";
						sCancel = "Quit";
					 }
					else{
						sBody = "네트워크가 원활하지 않습니다.";
						sTitle = "재시도";
						sCancel = "종료";
						}
					AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
					   dlg.setTitle(mActivity.getString(R.string.app_name)); 	//제목
					   dlg.setMessage(sBody); 
					   dlg.setPositiveButton(sTitle,new DialogInterface.OnClickListener() { 
						   //버튼을 클릭시 동작    
						   @Override 	
						   public void onClick(DialogInterface dialog, int which) { //여기다 프로그레스 돌려라
							   // Retry repeats the whole call with a new progress dialog, so
							   // failures can loop until the server succeeds or the user quits.
							   final Dialog progressDialog = ProgressDialog.show(mActivity, "", "", true);						  	  
							   logout(progressDialog);
						   
					}});
					   //취소 버튼 
					   dlg.setNegativeButton(sCancel,new DialogInterface.OnClickListener() {     	
					   //버튼을 클릭시 동작   
						   public void onClick(DialogInterface dialog, int which) { 
							   mActivity.finish();
						} 
					   });     
					  
				   	// With no other way to dismiss the alert, the user must choose either retry or
				   	// quit.
				   	dlg.setCancelable(false);                //바깥쪽 터치 금지
			          
					
				   //메세지 띄우기     
				   dlg.show();				 				
				}; 
			}
		});
	}

	private void __endAnimation() {
		RelativeLayout rlPopup = (RelativeLayout) mDialog
				.findViewById(R.id.relativeLayoutS);

		// Scales from full size to zero around the panel's center (pivot 0.5, 0.5 relative to
		// itself) over 250 ms.
		Animation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(250);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissal waits until the animation has finished, so the shrink is visible
				// before the dialog disappears.
				mDialog.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		rlPopup.startAnimation(anim);
	}

	private void __startAnimation() {
		RelativeLayout rlPopup = (RelativeLayout) mDialog
				.findViewById(R.id.relativeLayoutS);

		Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(400);
		anim.setInterpolator(mActivity, android.R.anim.bounce_interpolator);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		rlPopup.startAnimation(anim);
	}
}
