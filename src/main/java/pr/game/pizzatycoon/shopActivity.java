/*
 * Shows the item shop screen before a play session and lets the player open a purchase popup or
 * start the game. onCreate scales the layout to the screen through GConfig.mScreenConfig, loads
 * the DataMgr and fills in the day count and both currency balances. It adds ads only while flag
 * 48 is 0. Four views open a ShopPopup, and each popup callback refreshes both balances and hides
 * the ad area if flag 48 has become 1. The lifecycle methods start, pause and stop background
 * music and keep the shared GConfig.mSceneNum in step with navigation.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import pr.lib.prapp.PRAd;

public class shopActivity extends Activity {
	
	/**
	 * Assigned in onCreate, which the activity lifecycle runs before onResume and onPause read it.
	 */
	DataMgr	m_dataMgr = null;
	public TextView mGoldText = null;
	public TextView mCoinText = null;
	
	private Button mCoinBtn = null;
	private Button mGoldBtn = null;
	
	
	
	@Override
	protected void onResume() 
	{
		// Music resumes only when the BGM flag is on and the shared scene number is still 2; after
		// the start button sets it to 3, returning here plays nothing.
		if ( m_dataMgr.getFlagVal(PRFlag.BGM) == 1 && GConfig.mSceneNum == 2 )
		{
			GConfig.mSound.startMusic(1);
		}
		if ( m_dataMgr != null )
		{
			// The ad area is hidden on resume as well, so a purchase made while away takes effect
			// here.
			int nAdOff = m_dataMgr.getFlagVal(48);
			if ( nAdOff == 1 )
			{
				((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);				
			}			
		}
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		if ( m_dataMgr.getFlagVal(PRFlag.BGM) == 1 && GConfig.mSceneNum == 2 )
		{
			GConfig.mSound.pauseMusic(1);
		}
		super.onPause();
	}
	
    /**
     * Builds a PRAd on the ad layout. When the device language is "ko" it registers two sources, 2
     * with AD_ADAM and 3 with AD_ADMOB; otherwise it registers only source 3 with AD_ADMOB.
     * start() runs after the sources are registered.
     */
    public void AddAdam()
	{
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.ad);

		prAd = new PRAd(this, ll);
		if(languages.equals(KOREAN))
		{
			prAd.addAd(2, PR.AD_ADAM);
			prAd.addAd(3, PR.AD_ADMOB);
		}
		else
		{
			prAd.addAd(3, PR.AD_ADMOB);
		}
			prAd.start();
	}
	    
	/**
	 * Each value is in design units and is converted through the screen config, x and width with
	 * getX and y and height with getY; -1 leaves that property as the layout defined it. Example:
	 * (week, -1, -1, -1, 69) changes only the height, to getY(69).
	 */
	private void setRelativeSize(RelativeLayout iv, int x, int y, int w, int h)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv.getLayoutParams();
		
		if ( x != -1 )
		{
			params.leftMargin = GConfig.mScreenConfig.getX(x);
		}
		if ( y != -1 )
		{
			params.topMargin = GConfig.mScreenConfig.getY(y);
		
		}
		if ( w != -1 )
		{
			params.width = GConfig.mScreenConfig.getX(w);
		}
		if ( h != -1 )
		{
			params.height = GConfig.mScreenConfig.getY(h);
		}
		iv.setLayoutParams(params);
	}
	
	/**
	 * Right margins of the two labels are scaled from design values 31 and 142.
	 */
	private void _setText()
	{
		TextView tv4 = (TextView) findViewById(R.id.textView4);
		TextView tv7 = (TextView) findViewById(R.id.textView7);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv4.getLayoutParams();     
		params.rightMargin = GConfig.mScreenConfig.getX(31);
		tv4.setLayoutParams(params);  
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)tv7.getLayoutParams();     
		params2.rightMargin = GConfig.mScreenConfig.getX(142);
		tv7.setLayoutParams(params2);  
	}
	
	private void setLayoutSize()
	{
		RelativeLayout rankBoard = (RelativeLayout) findViewById(R.id.relativeLayout2);
		RelativeLayout week = (RelativeLayout) findViewById(R.id.week);
		RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.listLayout);
		
		RelativeLayout myscore = (RelativeLayout) findViewById(R.id.myscore);
		
		RelativeLayout shopColor = (RelativeLayout) findViewById(R.id.shopColor);
		
		setRelativeSize(rankBoard, -1, -1, 480, 468);
		setRelativeSize(week, -1, -1, -1, 69);
		setRelativeSize(listLayout, -1, 62, 391, 245);
		setRelativeSize(myscore, 44, 12, 389, 116);
		setRelativeSize(shopColor, 30, 62, 426, 240);
		 
		_setText();
		
	}
	
	private int mSelect = 1;
	
	private int mSelectPrice = 200;
	
	/**
	 * Read once when the activity object is built, so a later locale change does not affect
	 * AddAdam's choice.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	private PRAd		prAd		= null;
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_shop);

		// Scaling runs right after setContentView, before any of the views are filled in.
		setLayoutSize();
		
				
		
		m_dataMgr			= PR.getDataMgr(this);
		
		// Ads are added only when the flag is exactly 0.
		int nAdOff = m_dataMgr.getFlagVal(48);
		if ( nAdOff == 0 )
		{
			AddAdam();
		}

		
		if ( m_dataMgr.getFlagVal(PRFlag.BGM) == 1 )
		{
			GConfig.mSound.startMusic(1);
		}
		
		// The day number is shown without formatting.
		int nDay = m_dataMgr.getFlagVal(PRFlag.OPEN_DAY);
		
		TextView dayText = (TextView) findViewById(R.id.textView6);
		dayText.setText(""+nDay);
		
		mCoinText = (TextView) findViewById(R.id.textView3_2);
		// The coin text, coin button, gold button and gold text each open the same popup. Its
		// callback rereads both balances from DataMgr after any purchase.
		mCoinText.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				new ShopPopup(shopActivity.this, new OnShopListener() 
		    	{
		    		@Override
		    		public void onResult() 
		    		{
		    			
		    			mCoinText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_STAR)) );
		    			mGoldText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)) );
		    			
		    			int nAdOff = m_dataMgr.getFlagVal(48);
		    			if ( nAdOff == 1 )
		    			{
		    				((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);				
		    			}			
		    		}
		    	});		
			}
		});
		mCoinBtn = (Button) findViewById(R.id.coin_button_2);
		mCoinBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				new ShopPopup(shopActivity.this, new OnShopListener() 
		    	{
		    		@Override
		    		public void onResult() 
		    		{
		    			
		    			mCoinText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_STAR)) );
		    			mGoldText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)) );
		    			
		    			int nAdOff = m_dataMgr.getFlagVal(48);
		    			if ( nAdOff == 1 )
		    			{
		    				((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);				
		    			}			
		    		}
		    	});		
			}
		});
		mCoinText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_STAR)) );
				
		
		// This listener refers to mGoldText, which is assigned a few lines below; that is fine
		// because the callback runs only after a click, by which time onCreate has finished.
		mGoldBtn = (Button) findViewById(R.id.coin_button);
		mGoldBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				new ShopPopup(shopActivity.this, new OnShopListener() 
		    	{
		    		@Override
		    		public void onResult() 
		    		{
		    			
		    			mCoinText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_STAR)) );
		    			mGoldText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)) );
		    			
		    			int nAdOff = m_dataMgr.getFlagVal(48);
		    			if ( nAdOff == 1 )
		    			{
		    				((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);				
		    			}			
		    		}
		    	});		
			}
		});
		mGoldText = (TextView) findViewById(R.id.textView3);
		mGoldText.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				new ShopPopup(shopActivity.this, new OnShopListener() 
		    	{
		    		@Override
		    		public void onResult() 
		    		{
		    			
		    			mCoinText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_STAR)) );
		    			mGoldText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)) );
		    			
		    			int nAdOff = m_dataMgr.getFlagVal(48);
		    			if ( nAdOff == 1 )
		    			{
		    				((RelativeLayout)findViewById(R.id.ad)).setVisibility(View.GONE);				
		    			}			
		    		}
		    	});		
			}
		});
		mGoldText.setText( PR.getMoneyComma(m_dataMgr.getItem(PRItem.ITEM_GOLD)) );
		
		Button startBtn = (Button) findViewById(R.id.button4);
		startBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{

				// Order matters: music stops before the scene number becomes 3, so onPause and
				// onResume of this activity no longer touch music.
				if ( m_dataMgr.getFlagVal(PRFlag.BGM) == 1 )
				{
					GConfig.mSound.stopMusic(1);
				}
				
				
				GConfig.mSceneNum = 3;

				
				int nSound = m_dataMgr.getFlagVal(PRFlag.SOUND);
				if ( nSound == 1 )
				{
					GConfig.mSound.playSound(0);
				}
				
				// The first play goes to TutorialActivity while TUTORIAL_BURGER is 0; any other
				// value goes straight to BodyActivity.
				int nTutorial = m_dataMgr.getFlagVal(PRFlag.TUTORIAL_BURGER);
				if ( nTutorial == 0 )
				{
					Intent intent = new Intent(shopActivity.this, TutorialActivity.class);
			    	startActivity(intent);			
				}
				else
				{
					Intent intent = new Intent(shopActivity.this, BodyActivity.class);
			    	startActivity(intent);			
				}			

				
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// This screen is finished, so back from the game does not return here.
				finish();

			}
		});
		new ShopList(this);
		TextView tv7 = (TextView) findViewById(R.id.textView7);
		Locale lo = Locale.getDefault();
		String languages = lo.getLanguage();
		String KOREAN = "ko";
		// These local copies hide the fields of the same names. For non-"ko" languages, tv7 is
		// cleared and tv4 reads "days".
		if(!languages.equals(KOREAN))
		{
			tv7.setText("");
		}
		
		TextView tv4 = (TextView) findViewById(R.id.textView4);
		if(!languages.equals(KOREAN))
		{
			tv4.setText("days");
		}
	

	}
	@Override
	protected void onDestroy()
	{
		// Leaving while still in scene 2 falls back to 1; after the start button the value is 3
		// and is left unchanged.
		if ( GConfig.mSceneNum == 2 )
		{
			GConfig.mSceneNum = 1;
		}

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// The scene is reset before super.onKeyDown, which handles back in the default
				// way.
				GConfig.mSceneNum = 1;
				break;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1001 with a non-null mHelper is forwarded to the helper, and super
		// runs only when the helper declines. Any other request code is not passed on.
		if ( GConfig.mHelper != null && requestCode == 1001 )
		{
			if(GConfig.mHelper.handleActivityResult(requestCode, resultCode, data))
			{
				
			}
			else
	    	{
				super.onActivityResult(requestCode, resultCode, data);			
	    	}
		}
    }
}
