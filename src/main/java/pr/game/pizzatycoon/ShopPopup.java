/*
 * Shows the shop dialog, which has three tabs and four purchase slots whose meaning depends on the
 * current tab held in mMode. Tab clicks swap the tab and slot images and set mMode, and slot
 * clicks then branch on it. On the star tab a slot trades in-game gold for stars through DataMgr.
 * On the gold tab it starts a billing flow on GConfig.mHelper, and on the free tab it opens a Tnk
 * or Tapjoy offer wall chosen by device language. The constructor itself builds, shows and
 * animates the dialog, so creating the object is what opens the shop.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tapjoy.TapjoyConnect;
import com.tnkfactory.ad.TnkSession;

import java.util.Locale;

public class ShopPopup {

	static final String TAG = "SHOP";
	static final String COIN1 = "coin1";
	static final String COIN2 = "coin2";
	static final String COIN3 = "coin3";
	static final String COIN4 = "coin4";

	Activity mAct = null;
	Dialog mDialog = null;
	ImageView mStarTap = null, mGoldTap = null, mFreeTap = null;
	Button mCloseBtn = null;
	ImageView mPurchase1 = null, mPurchase2 = null, mPurchase3 = null, mPurchase4 = null;
	/**
	 * Starts at 2, so the gold tab counts as selected until another tab is tapped. Each tab
	 * handler skips its work when its mode is already current.
	 */
	private int mMode = 2;  //1. Star , 2. Gold , 3. Free
	OnShopListener mListener = null;
	DataMgr mDataMgr = null;

	/**
	 * The language is read once, when the object is created, and the free tab's offer choice uses
	 * this value.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	public ShopPopup(Activity act, OnShopListener listener) {
		mAct = act;
		mListener = listener;
		// A DataMgr of its own is created from the activity, and star purchases read and write
		// gold and stars through it.
		mDataMgr = new DataMgr(mAct);
		// The listener is also stored in the static GConfig.mListener, where code outside this
		// class can reach it.
		GConfig.mListener =listener;

		mDialog = new Dialog(mAct);
		LayoutInflater inflater = mAct.getLayoutInflater();
		View innerView = inflater.inflate(R.layout.shop_popup, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mDialog.setOwnerActivity(mAct);
		mDialog.setContentView(innerView);
		// Not cancelable, so the back key does not close the shop; only the close button's
		// animation path does.
		mDialog.setCancelable(false); // 바깥쪽 터치 금지
		mDialog.show();
		
		// The animation looks up its view on the dialog, so it has to run after setContentView.
		__startAnimation();


		
		mStarTap = (ImageView) mDialog.findViewById(R.id.imageView4);
		mGoldTap = (ImageView) mDialog.findViewById(R.id.imageView2);
		mFreeTap = (ImageView) mDialog.findViewById(R.id.imageView3);
		mCloseBtn = (Button) mDialog.findViewById(R.id.close_btn);

		mPurchase1 = (ImageView) mDialog.findViewById(R.id.imageView9);
		mPurchase2 = (ImageView) mDialog.findViewById(R.id.imageView6);
		mPurchase3 = (ImageView) mDialog.findViewById(R.id.imageView7);
		mPurchase4 = (ImageView) mDialog.findViewById(R.id.imageView8);

		Log.d(TAG, "Starting setup.");

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				__endAnimation();
			}
		});

		mStarTap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Star tab: shows all four slots with star images and restores slots 1 and 4,
				// which the free tab hides.
				if (mMode != 1) {
					mStarTap.setImageResource(R.drawable.shop_star_tap);
					mGoldTap.setImageResource(R.drawable.shop_gold_tap_disable);
					mFreeTap.setImageResource(R.drawable.shop_free_tap_disable);

					mPurchase1.setImageResource(R.drawable.star_purchase1);
					mPurchase2.setImageResource(R.drawable.star_purchase2);
					mPurchase3.setImageResource(R.drawable.star_purchase3);
					mPurchase4.setImageResource(R.drawable.star_purchase4);
					
					mPurchase1.setVisibility(View.VISIBLE);
					mPurchase4.setVisibility(View.VISIBLE);
																			
					mMode = 1;
				}
			}
		});

		mGoldTap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMode != 2) {
					mStarTap.setImageResource(R.drawable.shop_star_tap_disable);
					mGoldTap.setImageResource(R.drawable.shop_gold_tap);
					mFreeTap.setImageResource(R.drawable.shop_free_tap_disable);

					mPurchase1.setImageResource(R.drawable.gold_purchase1);
					mPurchase2.setImageResource(R.drawable.gold_purchase2);
					mPurchase3.setImageResource(R.drawable.gold_purchase3);
					mPurchase4.setImageResource(R.drawable.gold_purchase4);
					
					mPurchase1.setVisibility(View.VISIBLE);
					mPurchase4.setVisibility(View.VISIBLE);																		
					
					mMode = 2;
				}
			}
		});

		mFreeTap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The free tab offers only two choices: slots 1 and 4 are hidden, and slots 2 and
				// 3 get the free images.
				if (mMode != 3) {
					mStarTap.setImageResource(R.drawable.shop_star_tap_disable);
					mGoldTap.setImageResource(R.drawable.shop_gold_tap_disable);
					mFreeTap.setImageResource(R.drawable.shop_free_tap);

					mPurchase1.setVisibility(View.INVISIBLE);
					mPurchase2.setImageResource(R.drawable.free_purchase1);
					mPurchase3.setImageResource(R.drawable.free_purchase2);
					mPurchase4.setVisibility(View.INVISIBLE);
					
					mMode = 3;
				}
			}
		});

		mPurchase1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In free mode slot 1 does nothing, which matches it being hidden there.
				if (mMode == 1) {
					__createStarPurchasePopup(1);
				} else if (mMode == 2) {
					String payload = "pz_preir";
					// Sends the product id, request code 1001 and a fixed payload to the billing
					// helper. COIN1 to COIN4 follow the slot number, and the result is delivered
					// to GConfig.mMainActivity.mPurchaseFinishedListener.
					GConfig.mHelper.launchPurchaseFlow(mAct, COIN1, 1001, GConfig.mMainActivity.mPurchaseFinishedListener, payload);												
				}
			}
		});

		mPurchase2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				if (mMode == 1) {
					__createStarPurchasePopup(2);						
				} else if (mMode == 2) {
					String payload = "pz_preir";
					GConfig.mHelper.launchPurchaseFlow(mAct, COIN2, 1001, GConfig.mMainActivity.mPurchaseFinishedListener, payload);
				}else if (mMode == 3) { 
					// On Korean devices slot 2 opens the Tnk list and slot 3 opens Tapjoy. Other
					// languages get the reverse, so both offer walls stay reachable either way.
					if(languages.equals(KOREAN)){
						TnkSession.showAdList(mAct, "골드 무료 충전");						
					}
					else{
						TapjoyConnect.getTapjoyConnectInstance().showOffers();
					}
				}
			}
		});

		mPurchase3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMode == 1) {
					__createStarPurchasePopup(3);
				} else if (mMode == 2) {
					String payload = "pz_preir";
					GConfig.mHelper.launchPurchaseFlow(mAct, COIN3, 1001, GConfig.mMainActivity.mPurchaseFinishedListener, payload);
				}else if (mMode == 3) { 
					if(languages.equals(KOREAN)){
						TapjoyConnect.getTapjoyConnectInstance().showOffers();						
					}
					else{
						TnkSession.showAdList(mAct, "Free Gold Charge");
					}
				}
			}
		});

		mPurchase4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMode == 1) {
					__createStarPurchasePopup(4);
				} else if (mMode == 2) {
					String payload = "pz_preir";
					GConfig.mHelper.launchPurchaseFlow(mAct, COIN4, 1001, GConfig.mMainActivity.mPurchaseFinishedListener, payload);

				}
			}
		});

	}

	/**
	 * Trades gold for stars by purchase id. Id 1 costs 100 gold for 800 stars, id 2 costs 500 for
	 * 4500, id 3 costs 1000 for 10000, and any other id costs 5000 for 60000. For example, with
	 * 300 gold, id 1 leaves 200 gold and adds 800 stars, while id 2 shows the not-enough popup and
	 * changes nothing.
	 */
	private void __createStarPurchasePopup(int nPurchaseId) {

		// item 1 is gold, item 2 is star
		if (nPurchaseId == 1) {
			if (mDataMgr.getItem(PRItem.ITEM_GOLD) < 100) {
				notEnoughGoldPopup();
			} else {				
				// Stars are added before gold is deducted, each as a separate read and write. The
				// listener is called only after both writes.
				mDataMgr.setItem(PRItem.ITEM_STAR, mDataMgr.getItem(PRItem.ITEM_STAR) + 800);
				mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD) - 100);				
				mListener.onResult();
				purchaseCompletePopup();
			}
		} else if (nPurchaseId == 2) {
			if (mDataMgr.getItem(PRItem.ITEM_GOLD) < 500) {
				notEnoughGoldPopup();
			} else {				
				mDataMgr.setItem(PRItem.ITEM_STAR, mDataMgr.getItem(PRItem.ITEM_STAR) + 4500);
				mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD) - 500);			
				mListener.onResult();
				purchaseCompletePopup();
			}
		} else if (nPurchaseId == 3) {
			if (mDataMgr.getItem(PRItem.ITEM_GOLD) < 1000) {
				notEnoughGoldPopup();
			} else {			
				mDataMgr.setItem(PRItem.ITEM_STAR, mDataMgr.getItem(PRItem.ITEM_STAR) + 10000);
				mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD) - 1000);		
				mListener.onResult();
				purchaseCompletePopup();
			}
		} else {
			if (mDataMgr.getItem(PRItem.ITEM_GOLD) < 5000) {
				notEnoughGoldPopup();
			} else {				
				mDataMgr.setItem(PRItem.ITEM_STAR, mDataMgr.getItem(PRItem.ITEM_STAR) + 60000);
				mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD) - 5000);				
				mListener.onResult();
				purchaseCompletePopup();
			}

		}
	}


	/**
	 * 구매 완료 팝업.
	 */
	private void purchaseCompletePopup() {
		// A message-only dialog; its confirm button just closes it.
		AlertDialog.Builder dlg = new AlertDialog.Builder(mAct);
		dlg.setTitle(mAct.getString(R.string.app_name));
		dlg.setMessage(mAct.getString(R.string.puchase_complete));
		dlg.setPositiveButton(mAct.getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		// 메세지 띄우기
		dlg.show();
	}

	/**
	 * 구매 실패 팝업.
	 */
	private void notEnoughGoldPopup() {
		// Shown when gold is below the chosen package's cost, in which case nothing is deducted.
		AlertDialog.Builder dlg = new AlertDialog.Builder(mAct);
		dlg.setTitle(mAct.getString(R.string.app_name));
		dlg.setMessage(mAct.getString(R.string.not_enough_gold));
		dlg.setPositiveButton(mAct.getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		// 메세지 띄우기
		dlg.show();
	}


	/**
	 * 종료 애니메이션.
	 */
	private void __endAnimation() {
		RelativeLayout rlPopup = (RelativeLayout) mDialog.findViewById(R.id.relativeLayoutS);

		// Shrinks the panel to zero around its center over 250 ms.
		Animation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(250);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The shop is dismissed only after the shrink completes, so the animation is
				// visible.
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

	/**
	 * 시작 애니메이션.
	 */
	private void __startAnimation() {
		RelativeLayout rlPopup = (RelativeLayout) mDialog.findViewById(R.id.relativeLayoutS);

		// Grows the panel from zero around its center over 400 ms, with a bounce at the end.
		Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(400);
		anim.setInterpolator(mAct, android.R.anim.bounce_interpolator);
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
