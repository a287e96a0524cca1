/*
 * Runs the main ranking screen of the game, wiring in-app billing, ad networks, offer-wall
 * rewards, sound and the gold display around one DataMgr instance. onCreate binds the billing
 * service, starts IabHelper setup, scales the layout, connects Tapjoy, loads the DataMgr, builds
 * the ranking list and attaches button handlers. Purchases and leftover owned items reach the gold
 * balance only by being consumed, after which mConsumeFinishedListener adds coins to item 1 and
 * sets flag 48. Static GConfig fields carry the billing helper, the service binder, the sound
 * player, the screen scaler and the scene number, so other screens read the same objects this
 * activity creates and releases.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;
import com.tnkfactory.ad.TnkSession;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pr.game.util.IabHelper;
import pr.game.util.IabResult;
import pr.game.util.Inventory;
import pr.game.util.Purchase;
import pr.lib.prapp.PRAd;
import pr.lib.prapp.PRApp;
import pr.lib.prapp.ScreenConfig;

public class MainActivity extends Activity {
	/**
	 * Set in onCreate after the billing setup has been started; onResume, onPause and onKeyDown
	 * dereference it directly.
	 */
	private DataMgr m_dataMgr = null;
	private PRAd prAd = null;
	private TextView mGoldText = null;
	private Button mGoldBtn = null;
	/**
	 * Counts ranking refreshes in this activity instance; the refresh button stops calling
	 * RankingList.refresh once it reaches 4.
	 */
	private int mRefresh = 0;
	public QuestDB qdb = null;
	private RankingList mRanking = null;
	/**
	 * Cycles 0, 1, 2, 3, 0 on each start-button press; nothing in this file reads it.
	 */
	private int mAdver = 0;
	
	/**
	 * Read once when the activity object is built, so a locale change while it lives is not seen
	 * by these fields.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	/**
	 * Product ids compared against Purchase.getSku() in the consume listener to pick how many
	 * coins to add.
	 */
	static final String COIN1 = "coin1";
	static final String COIN2 = "coin2";
	static final String COIN3 = "coin3";
	static final String COIN4 = "coin4";

	
	/**
	 * Builds a JSON object holding the billing response code and, for a non-null purchase, its
	 * order id, sku, raw JSON and signature, and logs those fields; a JSONException is only
	 * printed.
	 */
	protected void SendConsumeResult(Purchase purchase, IabResult result){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Result", result.getResponse());
			if(purchase != null){
				jsonObj.put("OrderId", purchase.getOrderId());
				jsonObj.put("Sku", purchase.getSku());
				jsonObj.put("purchaseData", purchase.getOriginalJson());
				jsonObj.put("signature", purchase.getSignature());
				Log.d("myLog", "OrderId" + purchase.getOrderId());
				Log.d("myLog", "Sku" + purchase.getSku());
				Log.d("myLog", "purchaseData" + purchase.getOriginalJson());
				Log.d("myLog", "signature" + purchase.getSignature());				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Grants coins only after a successful consume, so a failed consume leaves the purchase owned
	 * and it is consumed again by the next inventory query. For example, item 1 at 500 plus a
	 * coin2 consume becomes 11500; an unrecognised sku or a failure changes nothing.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("myLog", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if(result.isSuccess()){
				if(purchase.getSku().equals(COIN1)){
					m_dataMgr.setItem(1, m_dataMgr.getItem(1) + 2000);
					// Flag 48 set to 1 is what onResume, onKeyDown and the ShopPopup callbacks
					// test to hide the ad layout and skip the exit ad.
					m_dataMgr.setFlag(48, 1);
					if(GConfig.mListener != null)
						GConfig.mListener.onResult();
				     
				} else if(purchase.getSku().equals(COIN2)){
					m_dataMgr.setItem(1, m_dataMgr.getItem(1) + 11000);
					m_dataMgr.setFlag(48, 1);
					if(GConfig.mListener != null)
						GConfig.mListener.onResult();
				     
				} else if(purchase.getSku().equals(COIN3)){
					m_dataMgr.setItem(1, m_dataMgr.getItem(1) + 23000);
					m_dataMgr.setFlag(48, 1);
					if(GConfig.mListener != null)
						GConfig.mListener.onResult();
				     
				} else if(purchase.getSku().equals(COIN4)){
					m_dataMgr.setItem(1, m_dataMgr.getItem(1) + 130000);
					m_dataMgr.setFlag(48, 1);
				     
					if(GConfig.mListener != null)
						GConfig.mListener.onResult();
				}
			}
		}
	}; 

	/**
	 * Publishes the billing binder through static GConfig.mService, which AlreadyPurchaseItems
	 * calls; it is null until the bind from onCreate completes and again after a disconnect.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			GConfig.mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			GConfig.mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	
	//어드밤
	public void AddAdam(){
		// Korean locales register two ad entries, others only AdMob; PRAd.start is called after
		// all entries are added.
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.ad);
		prAd = new PRAd(this, ll);
		if(languages.equals(KOREAN)){
		prAd.addAd(2, PR.AD_ADAM);
		prAd.addAd(3, PR.AD_ADMOB);
		}
		else{
		prAd.addAd(3, PR.AD_ADMOB);
			
		}
		prAd.start();
	}
	
	@Override
	protected void onResume(){
		// Resumes background music only when the BGM flag is 1.
		if(m_dataMgr.getFlagVal(PRFlag.BGM) == 1){
			GConfig.mSound.startMusic(1);
		}
		// PR.pUser is checked before touching mGoldText because onCreate finishes early without
		// assigning mGoldText when pUser is null.
		if(PR.pUser != null){
			if(mRanking != null){
				mRanking.setMyScore();
			}
			mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
		}
		if(m_dataMgr!=null){
			// Hides the ad container once flag 48 has become 1, for example after a purchase made
			// on another screen.
			int nAdOff = m_dataMgr.getFlagVal(48);
			if(nAdOff==1){
				((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);

			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		if(m_dataMgr.getFlagVal(PRFlag.BGM) == 1){
			// Music is paused only while the scene number is 1, so it keeps playing after the
			// start button has set it to 2 and opened shopActivity.
			if(GConfig.mSceneNum == 1)
				GConfig.mSound.pauseMusic(1);
		}
		super.onPause();
	}
	
	private void initScreenConfig(int nWidth, int nHeight){
		// setLayoutSize depends on this object, so this must run first; setSize(480, 800) fixes
		// the space in which every coordinate given to the set*Size helpers is expressed.
		GConfig.mScreenConfig = new ScreenConfig(nWidth, nHeight);
		GConfig.mScreenConfig.setSize(480, 800);
	}

	/**
	 * Any argument equal to -1 leaves that layout field untouched; others are scaled by
	 * GConfig.mScreenConfig, x and width with getX, y and height with getY. The view must sit in a
	 * RelativeLayout, or the cast fails.
	 */
	private void setImageSize(ImageView iv, int x, int y, int w, int h){
		RelativeLayout.LayoutParams iv1Params =  (RelativeLayout.LayoutParams) iv.getLayoutParams();
		if(x != -1)
			iv1Params.leftMargin = GConfig.mScreenConfig.getX(x);
		if(y != -1)
			iv1Params.topMargin = GConfig.mScreenConfig.getY(y);
		if(w != -1)
			iv1Params.width = GConfig.mScreenConfig.getX(w);
		if(h != -1)
			iv1Params.height = GConfig.mScreenConfig.getY(h);
		iv.setLayoutParams(iv1Params);
	}

	/**
	 * Same scaling rules as setImageSize, applied to a Button.
	 */
	private void setButtonSize(Button iv, int x, int y, int w, int h){
		RelativeLayout.LayoutParams iv1Params =  (RelativeLayout.LayoutParams) iv.getLayoutParams();
		if(x != -1)
			iv1Params.leftMargin = GConfig.mScreenConfig.getX(x);
		if(y != -1)
			iv1Params.topMargin = GConfig.mScreenConfig.getY(y);
		if(w != -1)
			iv1Params.width = GConfig.mScreenConfig.getX(w);
		if(h != -1)
			iv1Params.height = GConfig.mScreenConfig.getY(h);
		iv.setLayoutParams(iv1Params);
	}

	/**
	 * Same scaling rules as setImageSize, applied to a nested RelativeLayout.
	 */
	private void setRelativeSize(RelativeLayout iv, int x, int y, int w, int h){
		RelativeLayout.LayoutParams iv1Params =  (RelativeLayout.LayoutParams) iv.getLayoutParams();
		if(x != -1)
			iv1Params.leftMargin = GConfig.mScreenConfig.getX(x);
		if(y != -1)
			iv1Params.topMargin = GConfig.mScreenConfig.getY(y);
		if(w != -1)
			iv1Params.width = GConfig.mScreenConfig.getX(w);
		if(h != -1)
			iv1Params.height = GConfig.mScreenConfig.getY(h);
		iv.setLayoutParams(iv1Params);
	}

	private void setLayoutSize(){
		ImageView iv4 = (ImageView) findViewById(R.id.imageView4);
		ImageView iv5 = (ImageView) findViewById(R.id.imageView5);
		ImageView iv6 = (ImageView) findViewById(R.id.imageView6);
		ImageView iv7 = (ImageView) findViewById(R.id.imageView7);
		ImageView iv3 = (ImageView) findViewById(R.id.imageView3);
		ImageView iv2 = (ImageView) findViewById(R.id.imageView2);
		ImageView iv8 = (ImageView) findViewById(R.id.imageView8);
		Button coinBtn = (Button)findViewById(R.id.coin_button);
		
		RelativeLayout rankBoard = (RelativeLayout) findViewById(R.id.relativeLayout2);
		RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.listLayout);
		RelativeLayout myScore = (RelativeLayout) findViewById(R.id.myscore);
		
		// These four buttons are looked up but not resized.
		Button b = (Button)findViewById(R.id.button4);
		Button b1 = (Button)findViewById(R.id.talk_btn);
		Button b2 = (Button)findViewById(R.id.recharge_btn);
		Button b3 = (Button)findViewById(R.id.setting_btn);

		setImageSize(iv4, 7, 2, 175, 44);
		setImageSize(iv5, 34, 7, 7, 30);
		// Only width and height are given, so these views keep the positions set in the layout
		// XML.
		setImageSize(iv6, -1, -1, 117, 30);
		setImageSize(iv7, -1, -1, 7, 30);
		setImageSize(iv3, 4, 1, 48, 46);
		setImageSize(iv2, -1, -1, 45, 44);
		
		setImageSize(iv8, 0, 48, -1, -1);
		
		setButtonSize(coinBtn, -1, -1, 44, 44);
		
		setRelativeSize(rankBoard, 0, 60, 480, 521);
		setRelativeSize(listLayout, 52, 68, 375, 321);
		setRelativeSize(myScore, 49, 415, 382, 74);
	}
	
	public void InAppInit_U(){
		// The helper is stored in static GConfig so other screens can launch purchases through it;
		// onKeyDown disposes it and sets it to null.
		GConfig.mHelper = new IabHelper(this, PR.base64EncodedPublicKey);
		GConfig.mHelper.enableDebugLogging(false);
		GConfig.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		public void onIabSetupFinished(IabResult result){
			boolean bInit = result.isSuccess();
			Log.d("myLog", "IAB Init " + bInit + result.getMessage());
			// The inventory is queried only after a successful setup, since the helper cannot
			// query before setup finishes.
			if(bInit){
				Log.d("myLog", "Querying inventory.");
				GConfig.mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		 });
	}
	
	/**
	 * Items left owned, such as purchases whose consume never finished, are granted through the
	 * same consume listener as new purchases.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener(){
		public void onQueryInventoryFinished(IabResult result, Inventory inventory){
			// On a failed query nothing is consumed and no coins change.
			if (result.isFailure()) {
				Log.d("myLog", "Failed to query inventory: " + result);
				return;
			}
			
			// consume every owned in-app item so its coins are granted
			List<String> inappList = inventory.getAllOwnedSkus("inapp");
			for (String inappSku : inappList) {
				Purchase purchase = inventory.getPurchase(inappSku);
				Log.d("myLog", "Consumeing ... " + inappSku);
				GConfig.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			
			Log.d("myLog", "Query inventory was successful.");
		}
	};

	/**
	 * A null purchase, as on a failed or cancelled purchase, does nothing. A payload that fails
	 * verification stops the flow before consumption, so no coins are added for it.
	 */
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase){
			Log.d("myLog", "Purchase finished: " + result + ", purchase: " + purchase);

			if (purchase != null) {
				if (!verifyDeveloperPayload(purchase)) {
					Log.d("myLog", "Error purchasing. Authenticity verification failed.");
					return;
				}

				GConfig.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * Accepts a purchase only when its developer payload matches this fixed string exactly.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		return p.getDeveloperPayload().equals("pz_preir");
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rank_view);
		
		// The billing service bind runs in parallel with IabHelper; only AlreadyPurchaseItems uses
		// the raw service stored by mServiceConn.
		bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);
		
		InAppInit_U();
		
		// Scene number 1 marks this screen for onPause's music handling.
		GConfig.mSceneNum = 1;
		
		WindowManager mng = getWindowManager();       
    	
		int ScreenWidth = mng.getDefaultDisplay().getWidth();
		int ScreenHeight  = mng.getDefaultDisplay().getHeight();
		
		initScreenConfig(ScreenWidth, ScreenHeight);
		setLayoutSize();
		
		String tapjoyAppID = "YOUR_TAPJOY_APP_ID";
		String tapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("enable_logging", "true");
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), tapjoyAppID, tapjoySecretKey, connectFlags,
				new TapjoyConnectNotifier() {
					
					@Override
					public void connectSuccess() {
						onConnectSuccess();
					}
					
					@Override
					public void connectFail() {
						onConnectFail();
					}
				});
		
		GConfig.mSound = new GSound(this);
		m_dataMgr = PR.getDataMgr(this);
		
		// With flag 48 at 0 the banner and the full-screen popup are created; once it is 1 neither
		// is created.
		int nAdOff = m_dataMgr.getFlagVal(48);
		if(nAdOff == 0){
			AddAdam();
			PRApp.createFullPopup(this, PR.AD_ADMOB, PR.AD_ADMOB_FULL);
		}

		if(m_dataMgr.getFlagVal(PRFlag.BGM) == 1){
			GConfig.mSound.startMusic(1);
		}
		
		mRanking = new RankingList(this, m_dataMgr);
		qdb = new QuestDB(this);
		
		// Without a user, the activity closes before any button handler is attached or mGoldText
		// is assigned.
		if(PR.pUser == null){
			finish();
			return;
		}

		Button startBtn = (Button)findViewById(R.id.button4);
		startBtn.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				int nSound = m_dataMgr.getFlagVal(PRFlag.SOUND);
				if(nSound == 1){
					GConfig.mSound.playSound(0);
				}
				GConfig.mSceneNum = 2;
				
				Intent mIntent = new Intent(MainActivity.this, shopActivity.class);
				// Request code 1 is ignored by onActivityResult, which passes only 1001 to the
				// billing helper.
				startActivityForResult(mIntent, 1);		
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				if(mAdver < 3){
					mAdver ++;
				}
				else{
					mAdver = 0;
				}
			}
		});
				
		Button refreshBtn = (Button)findViewById(R.id.button5);
		refreshBtn.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				// Allows four refreshes: mRefresh goes 0 to 4 over four presses, and from the
				// fifth press a toast appears for Korean locales only, while other locales get no
				// feedback.
				if(mRefresh >= 4){
					Locale lo = Locale.getDefault();
					String languages = lo.getLanguage();
					String KOREAN = "ko";
					if(languages.equals(KOREAN)){
					    Toast.makeText(MainActivity.this, "순위 가져오기는 4번만 가능합니다.", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					mRefresh++;
					int nSound = m_dataMgr.getFlagVal(PRFlag.SOUND);
					if(nSound == 1){
						GConfig.mSound.playSound(0);
					}
					
					mRanking.refresh();
				}
			}
		});
		
		Button settingBtn = (Button)findViewById(R.id.setting_btn);
		settingBtn.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				int nSound = m_dataMgr.getFlagVal(PRFlag.SOUND);
				if(nSound == 1){
					GConfig.mSound.playSound(0);
				}
				SettingPopup popup = new SettingPopup(MainActivity.this, m_dataMgr);
				popup.createPopup();
			}
		});
		
		Button talkBtn = (Button)findViewById(R.id.talk_btn);
		talkBtn.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				int nSound = m_dataMgr.getFlagVal(PRFlag.SOUND);
				if(nSound == 1){
					GConfig.mSound.playSound(0);
				}
				// The listener refreshes the gold text and hides the ad layout when flag 48 has
				// turned 1 after a purchase in the popup.
				new ShopPopup(MainActivity.this, new OnShopListener(){
					@Override
					public void onResult() {
						mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
						int nAdOff = m_dataMgr.getFlagVal(48);
						if(nAdOff==1){
							((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);

						}
						
					}
				});
			}
		});
		
		Button chargeBtn = (Button)findViewById(R.id.recharge_btn);
		chargeBtn.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				int nSound = m_dataMgr.getFlagVal(PRFlag.SOUND);
				if(nSound == 1){
					GConfig.mSound.playSound(0);
				}
				
				// Non-Korean locales open an external page; Korean locales get EventPopup, which
				// receives mGoldText to update itself.
				if(!languages.equals(KOREAN)){
				String url = PR.getTalkString();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
				
				// one-time reward for the first visit
				if(m_dataMgr.getFlagVal(PRFlag.REVIEW_ONE) == 0){
					// The flag is set before gold is added, so the 150 bonus is granted once: gold
					// 1000 becomes 1150 on the first press and stays so afterward.
					m_dataMgr.setFlag(PRFlag.REVIEW_ONE, 1);
					m_dataMgr.setItem(PRItem.ITEM_GOLD, m_dataMgr.getItem(PRItem.ITEM_GOLD) + 150);
					mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
				}
				}
				else{
					new EventPopup(MainActivity.this, m_dataMgr, mGoldText);
				}
			}
		});
		
		// The flag is cleared before showing, so the bonus dialog appears once per time PR.bBonus
		// is set.
		if(PR.bBonus){
			PR.bBonus = false;
			//이벤트 Event Popup
			final Dialog dialog = new Dialog(MainActivity.this);
			View innerView = getLayoutInflater().inflate(R.layout.bonus_popup, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setOwnerActivity(MainActivity.this);
			dialog.setContentView(innerView);
			
			Button confirmBtn = (Button)dialog.findViewById(R.id.button1);
			confirmBtn.setOnClickListener(new OnClickListener()
			{    
				public void onClick(View arg0)
				{
					dialog.dismiss();
				}
			});
			
			ImageView iv = (ImageView)dialog.findViewById(R.id.imageView2);
			// Spins the image a full turn every 2000 ms around its own centre, repeating without
			// end until the dialog closes.
			RotateAnimation anim = new RotateAnimation(0, 360,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,   0.5f);
			anim.setDuration(2000);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setFillAfter(true);
			iv.startAnimation(anim);
			
			
			// The dialog cannot be closed with back; only the confirm button dismisses it.
			dialog.setCancelable(false);
			dialog.show();  
		}
		
		// Assigned after the click handlers above; they read mGoldText only when clicked, by which
		// time it is set.
		mGoldText = (TextView)findViewById(R.id.textView3);
		mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
		
		mGoldBtn = (Button)findViewById(R.id.coin_button);
		mGoldBtn.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				new ShopPopup(MainActivity.this, new OnShopListener(){
					@Override
					public void onResult() {
						mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
						int nAdOff = m_dataMgr.getFlagVal(48);
						if(nAdOff==1){
							((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);

						}
						
					}
				});
			}
		});
		// Tapping the gold amount opens the same ShopPopup as the coin button.
		mGoldText.setOnClickListener(new OnClickListener()
		{    
			public void onClick(View arg0)
			{
				new ShopPopup(MainActivity.this, new OnShopListener(){
					@Override
					public void onResult() {
						mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
						int nAdOff = m_dataMgr.getFlagVal(48);
						if(nAdOff==1){
							((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);

						}
						
					}
				});
			}
		});
		
		TelephonyManager mTelephonyMgr = (TelephonyManager)     
        getSystemService(TELEPHONY_SERVICE);
		String imei = mTelephonyMgr.getDeviceId();
		
		// A phone without telephony has no device id, and no user name is given then.
		if (imei != null) {
			// The device id is Base64-encoded before being handed to TnkSession as the user name.
			String tmp = Base64.encodeToString(imei.getBytes(), Base64.DEFAULT);
			TnkSession.setUserName(this, tmp);
		}
		

		Tnkfactory tnk = new Tnkfactory(this, m_dataMgr);
		// Passes the gold text view so rewards found by the check can update the display.
		tnk.checkNPayment(mGoldText);
		
		// Published last, after all setup above has completed.
		GConfig.mMainActivity = this;
	}
	
	/**
	 * Runs after the Tapjoy connect request succeeds; the earned-points and view notifiers are
	 * registered with empty bodies.
	 */
	public void onConnectSuccess() {
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(
				new TapjoyEarnedPointsNotifier() {

					@Override
					public void earnedTapPoints(int amount) {
						
					}
				});

		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(
				new TapjoyViewNotifier() {
					
					@Override
					public void viewWillOpen(int viewType) {
						
					}
					
					@Override
					public void viewWillClose(int viewType) {
						
					}
					
					@Override
					public void viewDidOpen(int viewType) {
						
					}
					
					@Override
					public void viewDidClose(int viewType) {
						
					}
				});

		// spend all earned points and add them to the coins
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints( new TapjoyNotifier() {
		    public void getUpdatePoints(String currencyName, int pointTotal) {
		        // The total is captured in a final local because the spend callback needs it and
		        // its own pointTotal argument is not used. For example, 120 points with 1000 gold
		        // spends 120 and shows 1120.
		        final int nTotal = pointTotal;
		        // Zero or negative totals skip the spend request entirely.
		        if (pointTotal > 0){
		            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(nTotal, new TapjoySpendPointsNotifier() {
		                public void getSpendPointsResponse(String currencyName, int pointTotal) {
		                	m_dataMgr.setItem(PRItem.ITEM_GOLD, m_dataMgr.getItem(PRItem.ITEM_GOLD) + nTotal);
		                	// The text update is posted with runOnUiThread so the view is changed
		                	// on the main thread.
		                	MainActivity.this.runOnUiThread(new Runnable() {
		                		@Override
		                		public void run() {
		                			mGoldText.setText(PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)));
		                		}
		                	});
		                }			                
		                // A failed spend adds no gold, so the points remain in Tapjoy and are
		                // tried again on the next successful connect.
		                public void getSpendPointsResponseFailed(String error) {
		                	
		                }
		            });
		        }
		    }
		    public void getUpdatePointsFailed(String error) {
		    	
		    }
		});

	}
	
	public void onConnectFail() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results arriving after the helper was disposed by the back key are dropped.
		if (GConfig.mHelper == null)
			return;

		// Only request code 1001 goes to the billing helper; other codes, including 1 from the
		// start button, return without calling super.
		if (requestCode != 1001)
			return;

		// Results that the helper does not claim are passed on to the default handling.
		if (!GConfig.mHelper.handleActivityResult(requestCode, resultCode,
				data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		if(prAd!=null){
			prAd.destroy();
		}
		
		// The sound player lives in static GConfig, so it is nulled after release.
		if(GConfig.mSound != null){
			GConfig.mSound.release();	
			GConfig.mSound = null;
		}

		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
	}
	
	public void AlreadyPurchaseItems() {
		try {
			// Queries owned in-app items through billing API version 3 on the raw service; a null
			// service or any failure ends in the catch block.
			Bundle ownedItems = GConfig.mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			// A response code other than 0 returns without consuming anything.
			if (response == 0) {
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

				String[] tokens = new String[purchaseDataList.size()];

				for (int i = 0; i < purchaseDataList.size(); i++) {
					String purchaseData = purchaseDataList.get(i);

					// Each item is consumed by its purchaseToken directly on the service, so
					// mConsumeFinishedListener is not called and no coins are added here.
					tokens[i] = new JSONObject(purchaseData).getString("purchaseToken");
					GConfig.mService.consumePurchase(3, getPackageName(), tokens[i]);
				}
			}
			else {
				return;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back disposes the billing helper first, so later purchase results are dropped by
			// onActivityResult's null check.
			if (GConfig.mHelper != null) {
				GConfig.mHelper.dispose();
				GConfig.mHelper = null;
			}
			int nAdOff = m_dataMgr.getFlagVal(48);
			// With ads still on, the exit popup is shown instead of calling finish; with flag 48
			// at 1 the activity finishes directly.
			if(nAdOff==0){
			PRApp.admobExitPopup(PR.AD_ADMOB);
			}else{
				finish();
			}
			break;
		default:
			break;
		}

		// The key event is still passed to the default handler after the back handling above.
		return super.onKeyDown(keyCode, event);
	}
}
