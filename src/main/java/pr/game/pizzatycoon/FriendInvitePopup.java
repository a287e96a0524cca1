/*
 * Shows a bouncing, untitled dialog from the talk_popup layout as soon as it is constructed, and
 * wires its two buttons. The close button shrinks the panel and dismisses the dialog only when the
 * shrink ends. The other button dismisses at once and, when DataMgr reports today as a talk day,
 * shows a progress dialog and hands it to updateTalkDay. That method closes the progress dialog,
 * adds 30 gold, records today in the shared PR.pItems, and refreshes the gold label the caller
 * passed in.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FriendInvitePopup
{
	Activity mAct = null;

	Dialog mDialog = null;

	DataMgr mDataMgr = null;

	TextView mGoldText = null;

	@SuppressWarnings("static-access")
	public FriendInvitePopup(final Activity act, DataMgr dataMgr, TextView goldText)
	{
		mAct = act;
		mDataMgr = dataMgr;
		mGoldText = goldText;

		mDialog = new Dialog(mAct);

		View innerView = mAct.getLayoutInflater().inflate(R.layout.talk_popup, null);

		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		mDialog.requestWindowFeature(mDialog.getWindow().FEATURE_NO_TITLE);
		// A transparent window background means only the layout's own art shows while the panel
		// scales in and out.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setOwnerActivity(act);
		mDialog.setContentView(innerView);

		Button btnOk = (Button)mDialog.findViewById(R.id.talk_btn);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				__endAnimation();
			}
		});

		Button inviteBtn = (Button) mDialog.findViewById(R.id.button1);
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
				// talk day
				if(mDataMgr.IsTalkDay(mDataMgr.getToday())) {
					// The progress dialog is indeterminate, with an empty title and message, and
					// updateTalkDay closes it again within the same click.
					Dialog dialog = ProgressDialog.show(mAct, "", "", true);
					updateTalkDay(dialog);
				}
			}
		});

		// With cancel disabled, the back key cannot close the dialog; only the two buttons do.
		mDialog.setCancelable(false);
		mDialog.show();

		__startAnimation();
	}

	public void updateTalkDay(Dialog dialog)
	{
		dialog.dismiss();

		// Read, add, write back: 120 gold becomes 150.
		mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD) + 30);

		// Creates the shared item record when none exists yet, so the talk day always has
		// somewhere to be stored.
		if (PR.pItems == null) {
			PR.pItems = new ItemData();
		}
		PR.pItems.nTalkDay = mDataMgr.getToday();

		mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
	};

	private void __endAnimation()
	{
		RelativeLayout rlPopup = (RelativeLayout) mDialog.findViewById(R.id.relativeLayoutS);

		// Shrinks both axes from 1 to 0 around the panel's centre. The dialog closes only in
		// onAnimationEnd, 250 ms later, so the shrink stays visible.
		Animation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(250);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				mDialog.dismiss();
			}
		});

		rlPopup.startAnimation(anim);
	}

	private void __startAnimation()
	{
		RelativeLayout rlPopup = (RelativeLayout) mDialog.findViewById(R.id.relativeLayoutS);

		// Grows both axes from 0 to 1 around the panel's centre over 400 ms, with the bounce
		// interpolator giving the pop-in effect.
		Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(400);
		anim.setInterpolator(mAct, android.R.anim.bounce_interpolator);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});

		rlPopup.startAnimation(anim);
	}
}
