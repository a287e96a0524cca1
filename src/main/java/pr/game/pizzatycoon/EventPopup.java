/*
 * Shows a reward popup with three buttons: one closes it with a shrink animation, one shares the
 * game through StoryLink, and one opens the address from PR.getTalkString. The constructor builds
 * the dialog, shows it at once and plays a grow animation. The share and page buttons then call
 * updateKas or updateReview, which pay 150 gold into the ITEM_GOLD item through DataMgr once per
 * action, guarded by a flag, and refresh the gold text view.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.Map;

import pr.lib.prapp.StoryLink;

public class EventPopup {
	/**
	 * The dialog, data manager and gold label are shared by the button handlers, the animations
	 * and the update methods.
	 */
	Activity mAct=null;
	Dialog mDialog = null;
	DataMgr mDataMgr = null;
	TextView mGoldText=null;

        public EventPopup(
                final Activity act,
                final DataMgr dataMgr,
                TextView goldText)
        {
            mAct=act;
            mDataMgr = dataMgr;
            // The dialog is held in a final local so the click listeners can dismiss it; mDialog
            // holds the same object for the animation methods.
            final Dialog dialog = new Dialog(mAct);
            mDialog = dialog;
            mGoldText = goldText;
            LayoutInflater layoutinflater = mAct.getLayoutInflater();
            final View innerView = layoutinflater.inflate(R.layout.charge_popup1, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent background and no title bar leave only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setOwnerActivity(mAct);
            dialog.setContentView(innerView);
            // This button does not dismiss the dialog directly; __endAnimation dismisses it once
            // the shrink finishes.
            Button btnOk = (Button)dialog.findViewById(R.id.talk_btn);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    __endAnimation();
                }
            });

            // Share handler: the popup closes first, and the share and reward run only when
            // StoryLink reports its intent is available; otherwise the click just closes the
            // popup.
            Button kasbtn = (Button)dialog.findViewById(R.id.button1);
            kasbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Post details for the share call: title and description come from string
                    // resources, plus an image address array and an article type.
                    Map<String, Object> urlInfoAndroid = new Hashtable<String, Object>(1);
                    urlInfoAndroid.put("title",  mAct.getString(R.string.app_name));
                    urlInfoAndroid.put("desc",   mAct.getString(R.string.share_text));
                    urlInfoAndroid.put("imageurl", new String[] {"http://cdn.example/pizzatycoon/icon.png"});
                    urlInfoAndroid.put("type",        "article");

                    StoryLink storyLink = StoryLink.getLink(mAct.getApplicationContext());
                    // 카카오톡 스토리가 설치 되어 있는 경우 가능한 로직
                    if(storyLink.isAvailableIntent())
                    {
                        // A NameNotFoundException from the version lookup is only printed, so the
                        // reward below still runs.
                        try {
                            final String text = mAct.getString(R.string.share_text)+"\n\n"
                                    +mAct.getString(R.string.app_connect)+"https://play.google.com/store/apps/details?id=pr.game.pizzatycoon";    //포스팅
                            storyLink.openKakaoLink(mAct,
                                    text,
                                    mAct.getPackageName(),
                                    mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0).versionName,
                                    mAct.getString(R.string.app_name),
                                    "UTF-8",
                                    urlInfoAndroid);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // This local progress dialog shadows the mDialog field; updateKas
                        // dismisses it straight away in the same call.
                        Dialog mDialog;
                        mDialog = ProgressDialog.show(act, "", "", true);
                        updateKas(mDialog);
                    }
                }
            });

            // Review handler: closes the popup, opens the address in a viewer activity, and grants
            // the reward right after starting that activity, not after anything the user does
            // there.
            Button reviewbtn = (Button)dialog.findViewById(R.id.button4);
            reviewbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    String url = PR.getTalkString();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mAct.startActivity(intent);

                    Dialog mDialog;
                    mDialog = ProgressDialog.show(act, "", "", true);
                    updateReview(mDialog);
                }
            });
            // Not cancelable, so back presses and outside touches do not close it; only the
            // buttons do.
            dialog.setCancelable(false);
            dialog.show();
            // Runs after show so the layout is attached when the grow animation starts.
            __startAnimation();
        }
	/**
	 * Shrinks the popup to nothing around its centre over 250 ms and dismisses the dialog in
	 * onAnimationEnd, so the window stays up until the animation finishes.
	 */
	private void __endAnimation()
	{
		RelativeLayout rlPopup= (RelativeLayout)mDialog.findViewById(R.id.relativeLayoutS);
	    Animation anim =
	            new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    anim.setDuration(250);
	    anim.setAnimationListener(new Animation.AnimationListener()
	    {
			@Override public void onAnimationEnd(Animation anim) {mDialog.dismiss();}
			@Override public void onAnimationRepeat(Animation anim) {}
			@Override public void onAnimationStart(Animation anim) {}
	    });
	    rlPopup.startAnimation(anim);
	}
	/**
	 * Grows the popup from zero to full size around its centre over 400 ms with a bounce
	 * interpolator; its listener does nothing.
	 */
	private void __startAnimation()
	{
		RelativeLayout rlPopup= (RelativeLayout)mDialog.findViewById(R.id.relativeLayoutS);
        Animation anim =
                new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setInterpolator(mAct, android.R.anim.bounce_interpolator);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
			@Override public void onAnimationEnd(Animation arg0) {}
			@Override public void onAnimationRepeat(Animation arg0) {}
			@Override public void onAnimationStart(Animation arg0) {}
        });
        rlPopup.startAnimation(anim);
	}

    /**
     * Pays the review reward once: the flag is set before the gold is added, so later calls see 1
     * and skip. Example: gold 300 becomes 450, and the label shows it formatted by
     * PR.getMoneyComma.
     */
    public void updateReview(Dialog dialog) {
        dialog.dismiss();
        // 보상은 한 번만 지급
        if(mDataMgr.getFlagVal(PRFlag.REVIEW_ONE) == 0)
        {
            mDataMgr.setFlag(PRFlag.REVIEW_ONE, 1);
            mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD)+150);
            mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
        }
    }

    /**
     * Same one-time 150 gold reward as updateReview but guarded by its own KAS_ONE flag, so
     * sharing and reviewing each pay separately.
     */
    public void updateKas(Dialog dialog) {
        dialog.dismiss();
        // 보상은 한 번만 지급
        if(mDataMgr.getFlagVal(PRFlag.KAS_ONE) == 0)
        {
            mDataMgr.setFlag(PRFlag.KAS_ONE, 1);
            mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD)+150);
            mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
        }
    }
}
