/*
 * Runs an in-game shop screen with a grid of sixteen item cells in a ListView, a detail panel
 * (title, currency icon, price, description) and one buy button. Clicking a cell sets mShopMode
 * and mCurData together. setShopText then sends the mode to a per-item method, which reads the
 * owned count or level from DataMgr and writes the price and labels into the panel and into
 * mCurData. The buy button calls purchaseCurItem, which uses the same mode to check the star or
 * gold balance, writes the new balance and count, reruns setShopText, redraws the grid and
 * refreshes the activity's balance labels.
 */
package pr.game.pizzatycoon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ShopList {

	/**
	 * Shop item ids 1 to 16. Each value equals the nIdx that dataSet gives one ShopData, so a
	 * single number selects a grid cell, a branch in purchaseCurItem and a branch in setShopText.
	 * All three uses must stay in step. The grid shows exactly sixteen entries, as four rows of
	 * four.
	 */
	public static int EXP_B = 1;
	public static int SUPER_STAR = 2;
	public static int SCORE_B = 3;
	public static int GOLD = 4;
	public static int TIP = 5;
	public static int STUFF_LESSON = 6;
	public static int STUFF = 7;
	public static int TIME_EXP = 8;
	public static int GOLD_PER = 9;
	public static int CCTV = 10;
	public static int FEVER_TIME = 11;
	public static int TREE = 12;
	public static int INTERIOR = 13;
	public static int TABLE_ADD = 14;
	public static int MONEY_AUTO = 15;
	public static int TRASH = 16;
	
	/**
	 * Owning activity. It supplies the view lookups, the strings, the dialog context, and the
	 * mCoinText and mGoldText balance labels that are rewritten after every purchase.
	 */
	shopActivity mActivity = null;
	
	MyListAdapter 		m_adapter = null;
	ListView bt = null;
	/**
	 * Holds the sixteen entries in nIdx order 1 to 16. The adapter reads them four per row by
	 * position, so list order is grid order.
	 */
	ArrayList<ShopData> mDataList = null;
	
	/**
	 * Detail panel views. The max-level and already-owned branches of the detail methods clear the
	 * icon and price and hide mBtn.
	 */
	TextView mTextSubject = null;
	ImageView mImgCoin = null;
	TextView mTextPrice = null;
	TextView mTextBody = null;
	Button mBtn = null;
	
	/**
	 * mShopMode and mCurData together name the selected item. Both start on the EXP_B entry:
	 * dataSet assigns the first entry to mCurData to match this initial mode.
	 */
	int mShopMode = EXP_B;
	ShopData mCurData = null;

	/**
	 * Every balance, count, level and flag is read from and written to this manager. The only
	 * copies kept here are the nItemCnt and nPrice fields of ShopData.
	 */
	DataMgr mDataMgr = null;
	
	/**
	 * The activity's content view must already be set, because every view is looked up by id here.
	 * mDataMgr must exist before dataSet, which reads stored counts from it. dataSet must fill
	 * mDataList before the adapter is attached, because getView indexes that list. Nothing in this
	 * constructor fills the detail panel; setShopText does that.
	 */
	public ShopList(shopActivity act) {
		mActivity = act;
		mDataList = new ArrayList<ShopData>();
		
		mTextSubject = (TextView)mActivity.findViewById(R.id.textView12);
		mImgCoin = (ImageView)mActivity.findViewById(R.id.ImageView07);
		mTextPrice = (TextView)mActivity.findViewById(R.id.TextView12);
		mTextBody = (TextView)mActivity.findViewById(R.id.textView19);
		mBtn = (Button)mActivity.findViewById(R.id.Button01);
		// Created before dataSet runs, since dataSet calls getItem on it for the first four
		// entries.
		mDataMgr = new DataMgr(mActivity);
		
		dataSet();
		
		bt = (ListView)mActivity.findViewById(R.id.listView1);
		// A transparent cache color hint keeps the list from drawing a solid background behind
		// rows while it scrolls.
		bt.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(mActivity);
		bt.setAdapter(m_adapter);

		// Row-level clicks do nothing here. Selection is handled by click listeners on the four
		// cells inside each row, which getView sets.
		bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		
		// The single buy button always acts on whatever mShopMode names at the moment of the
		// click.
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseCurItem();
			}
		});
	}
	/**
	 * Builds the sixteen entries in nIdx order. Only the first four get a stored count, price and
	 * type here. The rest carry just an id and an image until their detail method fills nPrice,
	 * nType and nItemCnt when the cell is selected. Prices written here are overwritten by the
	 * detail methods on selection.
	 */
	private void dataSet() {

		ShopData data = new ShopData();
		data.nIdx = 1;
		data.nImgRes = R.drawable.exp_booster;
		data.nItemCnt = mDataMgr.getItem(PRItem.ITEM_EXP_B);
		data.nPrice = 100;
		// nType 0 goes with a star-coin price and 1 with a gold price, matching the currency icon
		// the detail methods show.
		data.nType = 0;
		mDataList.add(data);
		
		ShopData data2 = new ShopData();
		data2.nIdx = 2;
		data2.nImgRes = R.drawable.super_star;
		data2.nItemCnt = mDataMgr.getItem(PRItem.ITEM_SUPERSTAR);
		data2.nPrice = 200;
		data2.nType = 0;
		mDataList.add(data2);
		// The first entry becomes the initial selection, so mCurData is non-null before any detail
		// method dereferences it.
		mCurData = data;
		
		ShopData data3 = new ShopData();
		data3.nIdx = 3;
		data3.nImgRes = R.drawable.score_booster;
		data3.nItemCnt = mDataMgr.getItem(PRItem.ITEM_SCORE_B);
		data3.nPrice = 30;
		data3.nType = 1;
		mDataList.add(data3);
		
		ShopData data4 = new ShopData();
		data4.nIdx = 4;
		data4.nImgRes = R.drawable.item_gold;
		data4.nItemCnt = mDataMgr.getItem(PRItem.ITEM_GOLD_BURGER);
		data4.nPrice = 30;
		data4.nType = 1;
		mDataList.add(data4);
		
		// From this entry on, only the id and image are set; count and price come from DataMgr
		// when the cell is selected.
		ShopData data5 = new ShopData();
		data5.nIdx = 5;
		data5.nImgRes = R.drawable.item_tip;
		mDataList.add(data5);
		
		
		ShopData data6 = new ShopData();
		data6.nIdx = 6;
		data6.nImgRes = R.drawable.lesson;
		mDataList.add(data6);
		
		ShopData data7 = new ShopData();
		data7.nIdx = 7;
		data7.nImgRes = R.drawable.item_stuff;
		mDataList.add(data7);
				
		ShopData data8 = new ShopData();
		data8.nIdx = 8;
		data8.nImgRes = R.drawable.item_time;
		mDataList.add(data8);
				
		ShopData data9 = new ShopData();
		data9.nIdx = 9;
		data9.nImgRes = R.drawable.item_gold_permanent;
		mDataList.add(data9);
		
		ShopData data10 = new ShopData();
		data10.nIdx = 10;
		data10.nImgRes = R.drawable.cctv;
		mDataList.add(data10);
		
		// Entry 11 is the FEVER_TIME item even though it uses an interior image; the mode follows
		// nIdx, not the image.
		ShopData data11 = new ShopData();
		data11.nIdx = 11;
		data11.nImgRes = R.drawable.item_interior3;
		mDataList.add(data11);
		
		ShopData data12 = new ShopData();
		data12.nIdx = 12;
		data12.nImgRes = R.drawable.tree;
		mDataList.add(data12);
		
		ShopData data13 = new ShopData();
		data13.nIdx = 13;
		data13.nImgRes = R.drawable.item_interior1;
		mDataList.add(data13);
		
		ShopData data14 = new ShopData();
		data14.nIdx = 14;
		data14.nImgRes = R.drawable.item_interior2;
		mDataList.add(data14);
		
		ShopData data15 = new ShopData();
		data15.nIdx = 15;
		data15.nImgRes = R.drawable.item_coin_auto;
		mDataList.add(data15);
		
		ShopData data16 = new ShopData();
		data16.nIdx = 16;
		data16.nImgRes = R.drawable.item_trash;
		mDataList.add(data16);
		
	}
	
	/**
	 * Passing -1 for any argument leaves that margin or size unchanged. Other values are design
	 * units converted by the screen config: x and width through getX, y and height through getY.
	 * For example, (-1, -1, 66, 66) changes only width and height. The cast needs the view's
	 * parent to be a RelativeLayout, and setLayoutParams is what applies the edited params.
	 */
	private void setRelativeSize(RelativeLayout iv, int x, int y, int w, int h) {
		RelativeLayout.LayoutParams rr = (RelativeLayout.LayoutParams)iv.getLayoutParams();
		
		if(x != -1)
			rr.leftMargin = GConfig.mScreenConfig.getX(x);
		if(y != -1)
			rr.topMargin = GConfig.mScreenConfig.getY(y);
		if(w != -1)
			rr.width = GConfig.mScreenConfig.getX(w);
		if(h != -1)
			rr.height = GConfig.mScreenConfig.getY(h);
		iv.setLayoutParams(rr);
	}
	
	/**
	 * Sizes the four cells of one row to 66 design units on each side. Width and height are
	 * converted on separate axes, so the pixel sizes differ if the two axes scale differently.
	 */
	private void setLayoutSize(View convertView) {
		RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.list_rl);
		RelativeLayout r1 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout01);
		RelativeLayout r2 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout02);
		RelativeLayout r3 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout06);
		
		int s = 66;
		setRelativeSize(rl, -1, -1, s, s);
		setRelativeSize(r1, -1, -1, s, s);
		setRelativeSize(r2, -1, -1, s, s);
		setRelativeSize(r3, -1, -1, s, s);
	}
	
	/**
	 * Shown when the star balance is below the price. The positive button constructs a ShopPopup
	 * with a listener whose onResult rereads both balances from DataMgr into the activity's
	 * labels. The negative button adds nothing to the dialog's own dismissal.
	 */
	private void notEnoughStarPopup() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
		dlg.setTitle(mActivity.getString(R.string.app_name));
		dlg.setMessage(mActivity.getString(R.string.not_enough_star));
		dlg.setPositiveButton(mActivity.getString(R.string.go_shop), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new ShopPopup(mActivity, new OnShopListener() {
					
					@Override
					public void onResult() {
						mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
						mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
					}
				});
			}
		});
		dlg.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.show();
	}
	/**
	 * Same dialog as notEnoughStarPopup, with the gold message. Its listener also refreshes both
	 * labels, whichever currency was short.
	 */
	private void notEnoughGoldPopup() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
		dlg.setTitle(mActivity.getString(R.string.app_name));
		dlg.setMessage(mActivity.getString(R.string.not_enough_gold));
		dlg.setPositiveButton(mActivity.getString(R.string.go_shop), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new ShopPopup(mActivity, new OnShopListener() {
					
					@Override
					public void onResult() {
						mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
						mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
					}
				});
			}
		});
		dlg.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.show();
	}
	
	/**
	 * Buys one unit of the selected item. Every branch follows the same pattern: read the balance
	 * and show a shortage dialog if it is below the price. Otherwise write the new balance, raise
	 * the count or level, rerun setShopText so the panel shows the next state, redraw the grid so
	 * badges and highlight match, and refresh both labels. A balance equal to the price is enough,
	 * so 100 stars buys an EXP_B and leaves 0. A mode with no branch does nothing.
	 */
	public void purchaseCurItem() {
		// item slot 1 holds the gold balance, slot 2 the star coin balance
		if(mShopMode == EXP_B) {
			// Checks and charges the literal 100 stars, the same figure setExpBoosterText shows,
			// with no cap on the count. With 250 stars, two buys leave 50 and a third opens the
			// star dialog.
			int n = mDataMgr.getItem(PRItem.ITEM_STAR);
			if(n < 100) {
				notEnoughStarPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_STAR, n-100);
				mDataMgr.setItem(PRItem.ITEM_EXP_B, mDataMgr.getItem(PRItem.ITEM_EXP_B)+1);
				// Must come after the count is written, because the detail method copies the new
				// count into mCurData and the grid redraw shows that copy as the badge.
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == SUPER_STAR) {
			// Literal 200 stars, with no cap on the count. This matches the price text
			// setSuperstarText shows.
			int n = mDataMgr.getItem(PRItem.ITEM_STAR);
			if(n < 200) {
				notEnoughStarPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_STAR, n-200);
				mDataMgr.setItem(PRItem.ITEM_SUPERSTAR, mDataMgr.getItem(PRItem.ITEM_SUPERSTAR)+1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == SCORE_B) {
			// The charge is the literal 20 gold from slot 1, not mCurData.nPrice. Each buy adds
			// one to slot 4.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(n < 20) {
				notEnoughGoldPopup();
			}
			else {
				// The balance is written before the count is raised. Both writes use values read
				// in this same call, so nothing else is consulted between them.
				mDataMgr.setItem(PRItem.ITEM_GOLD, n-20);
				mDataMgr.setItem(PRItem.ITEM_SCORE_B, mDataMgr.getItem(PRItem.ITEM_SCORE_B)+1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == GOLD) {
			// The charge is the literal 20 gold from slot 1, not mCurData.nPrice. Each buy adds
			// one to slot 6.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(n < 20) {
				notEnoughGoldPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_GOLD, n-20);
				mDataMgr.setItem(PRItem.ITEM_GOLD_BURGER, mDataMgr.getItem(PRItem.ITEM_GOLD_BURGER)+1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == CCTV) {
			// One-time upgrade charged at mCurData.nPrice, which is 2500 gold while it is unowned.
			// The stored value is set to 1 rather than incremented. Once owned, setCCTVText sets
			// nPrice to 0 and hides the button, so the panel offers no second purchase.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
				mDataMgr.setItem(PRItem.ITEM_CCTV, 1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == TREE) {
			// Same one-time pattern as CCTV, charged at mCurData.nPrice, which is 1500 gold while
			// unowned.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
				mDataMgr.setItem(PRItem.ITEM_TREE, 1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == TABLE_ADD) {
			// Unlike the other one-time upgrades, this checks and charges the literal 40000 stars
			// rather than mCurData.nPrice. The figure here and the one in setTableText must be
			// changed together.
			int n = mDataMgr.getItem(PRItem.ITEM_STAR);
			if(n < 40000) {
				notEnoughStarPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_STAR, n-40000);
				mDataMgr.setItem(PRItem.ITEM_TABLE_ADD, 1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == INTERIOR) {
			// Same one-time pattern, charged at mCurData.nPrice, which is 2000 gold while unowned.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
				mDataMgr.setItem(PRItem.ITEM_INTERIOR, 1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == TIP) {
			// A leveled upgrade kept as a flag through getFlagVal and setFlag rather than as an
			// item. The price check runs first and the cap of 20 second. At level 20 setTipText
			// has set nPrice to 0, so the price check passes and only the cap blocks the buy, with
			// no dialog. Example: flag 3 with 1000 gold pays 500, leaving 500 gold and flag 4, and
			// the panel moves on to Lv5 at 700.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				int tip = mDataMgr.getFlagVal(PRFlag.GUEST_TIP);
				if(tip < 20) {
					mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
					// The flag is reread rather than reusing tip; both hold the same value because
					// nothing writes the flag in between.
					mDataMgr.setFlag(PRFlag.GUEST_TIP, mDataMgr.getFlagVal(PRFlag.GUEST_TIP)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}else if(mShopMode == TIME_EXP) {
			// The cap of 12 matches the last priced level in setTimeText, where n == 11 costs
			// 20000. At 12 the panel shows MAX with nPrice 0, so the cap alone stops a further
			// buy.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				int t = mDataMgr.getItem(PRItem.ITEM_TIME);
				if(t < 12) {
					mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
					mDataMgr.setItem(PRItem.ITEM_TIME, mDataMgr.getItem(PRItem.ITEM_TIME)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}else if(mShopMode == GOLD_PER) {
			// Capped at 20, matching the twenty priced levels in setGoldPercentText. The counter
			// is an item, not a flag.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				int goldper = mDataMgr.getItem(PRItem.ITEM_GOLD_BURGER_P);
				if(goldper < 20) {
					mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
					mDataMgr.setItem(PRItem.ITEM_GOLD_BURGER_P, mDataMgr.getItem(PRItem.ITEM_GOLD_BURGER_P)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}else if(mShopMode == FEVER_TIME) {
			// A flag used as a one-time upgrade. Buying is allowed only while the flag is below 1,
			// so it ends at 1, and setFerverTimeText then shows the completed state.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				int time = mDataMgr.getFlagVal(PRFlag.FEVER_TIME);
				if(time < 1) {
					mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
					mDataMgr.setFlag(PRFlag.FEVER_TIME, mDataMgr.getFlagVal(PRFlag.FEVER_TIME)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}else if(mShopMode == STUFF) {
			// A star-priced leveled upgrade capped at 10. The check is n < price, so an equal
			// balance also buys. The last priced level, n == 9, costs 50000 stars.
			int n = mDataMgr.getItem(PRItem.ITEM_STAR);
			if(n < mCurData.nPrice) {
				notEnoughStarPopup();
			}
			else {
				int ss = mDataMgr.getItem(PRItem.ITEM_DISH_STUFF);
				if(ss < 10) {
					mDataMgr.setItem(PRItem.ITEM_STAR, n-mCurData.nPrice);
					mDataMgr.setItem(PRItem.ITEM_DISH_STUFF, mDataMgr.getItem(PRItem.ITEM_DISH_STUFF)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}else if(mShopMode == MONEY_AUTO) {
			// One-time upgrade at 10000 gold taken from mCurData.nPrice. Once the stored value is
			// nonzero, the panel shows the complete state with the button hidden.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
				mDataMgr.setItem(PRItem.ITEM_MONEY_AUTO, 1);
				setShopText();
				m_adapter.notifyDataSetChanged();
				mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
				mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
			}
		}else if(mShopMode == STUFF_LESSON) {
			// Gold-priced levels capped at 10, matching the ten priced levels in setLessonText.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				int lev = mDataMgr.getItem(PRItem.ITEM_LESSON);
				if(lev < 10) {
					mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
					mDataMgr.setItem(PRItem.ITEM_LESSON, mDataMgr.getItem(PRItem.ITEM_LESSON)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}else if(mShopMode == TRASH) {
			// Same cap of 10 and pattern as the lesson branch, driven by ITEM_TRASH.
			int n = mDataMgr.getItem(PRItem.ITEM_GOLD);
			if(mCurData.nPrice > n) {
				notEnoughGoldPopup();
			}
			else {
				int lev = mDataMgr.getItem(PRItem.ITEM_TRASH);
				if(lev < 10) {
					mDataMgr.setItem(PRItem.ITEM_GOLD, n-mCurData.nPrice);
					mDataMgr.setItem(PRItem.ITEM_TRASH, mDataMgr.getItem(PRItem.ITEM_TRASH)+1);
					setShopText();
					m_adapter.notifyDataSetChanged();
					mActivity.mCoinText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_STAR)));
					mActivity.mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				}
			}
		}
	}
	
	/**
	 * Each detail method fills the panel and writes nType, nPrice and nItemCnt into mCurData.
	 * mCurData is the list entry itself, so the grid sees the fresh count on its next redraw. Each
	 * method assumes mCurData is the entry for its own mode. The price text and nPrice are
	 * separate literals, so both must change together.
	 */
	public void setExpBoosterText() {
		
		mBtn.setVisibility(View.VISIBLE);
		mTextSubject.setText(mActivity.getString(R.string.vitality));
		mImgCoin.setImageResource(R.drawable.star_coin);
		mTextPrice.setText("100");
		mTextBody.setText(mActivity.getString(R.string.vitality_des));
		
		mCurData.nType = 0;
		mCurData.nPrice = 100;
		// Refreshes the copied count from DataMgr; the EXP_B badge in getView reads this copy.
		mCurData.nItemCnt = mDataMgr.getItem(PRItem.ITEM_EXP_B);
		
	}
	
	/**
	 * Same layout as setExpBoosterText, at 200 stars, with the count read from ITEM_SUPERSTAR.
	 */
	public void setSuperstarText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextSubject.setText(mActivity.getString(R.string.super_star));
		mImgCoin.setImageResource(R.drawable.star_coin);
		mTextPrice.setText("200");
		mTextBody.setText(mActivity.getString(R.string.superstar_body));
		
		mCurData.nType = 0;
		mCurData.nPrice = 200;
		mCurData.nItemCnt = mDataMgr.getItem(PRItem.ITEM_SUPERSTAR);
		
	}
	
	/**
	 * Gold-priced consumable at 20 gold, with the coin icon and nType 1; the count comes from
	 * ITEM_GOLD_BURGER.
	 */
	public void setItemGoldText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextSubject.setText(mActivity.getString(R.string.gold_burger));
		mImgCoin.setImageResource(R.drawable.coin);
		mTextPrice.setText("20");
		mTextBody.setText(mActivity.getString(R.string.gold_burger_body));
		
		mCurData.nType = 1;
		mCurData.nPrice = 20;
		mCurData.nItemCnt = mDataMgr.getItem(PRItem.ITEM_GOLD_BURGER);
	}

	/**
	 * Same as setItemGoldText, at 20 gold, with the count read from ITEM_SCORE_B.
	 */
	public void setScoreBoosterText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextSubject.setText(mActivity.getString(R.string.score_booster));
		mImgCoin.setImageResource(R.drawable.coin);
		mTextPrice.setText("20");
		mTextBody.setText(mActivity.getString(R.string.score_booster_body));
		
		mCurData.nType = 1;
		mCurData.nPrice = 20;
		mCurData.nItemCnt = mDataMgr.getItem(PRItem.ITEM_SCORE_B);
	}
	/**
	 * Two states chosen by the stored value. 0 shows the 2500 gold offer. Any other value shows
	 * the completed title, clears the icon and price, hides the button and sets nPrice to 0.
	 */
	public void setCCTVText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextBody.setText(mActivity.getString(R.string.cctv_des));
		
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_CCTV);
		mCurData.nItemCnt = n;
		
		// Only an exact 0 counts as unowned, so a stored value above 1 is also treated as owned.
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.cctv));
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("2,500");
			mCurData.nPrice = 2500;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement_complete));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
		}
	}	
	/**
	 * Same two-state pattern at 1500 gold. Its description is shared with setTableText, and its
	 * unowned title with setInteriorText and setFerverTimeText.
	 */
	public void setTreeText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextBody.setText(mActivity.getString(R.string.guest_come_degree));
		
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_TREE);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement));
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,500");
			mCurData.nPrice = 1500;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement_complete));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
		}

		
	}	
	/**
	 * Two-state pattern priced in stars, so nType is 0 and the icon is star_coin. The 40000 here
	 * must match the literal in purchaseCurItem.
	 */
	public void setTableText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextBody.setText(mActivity.getString(R.string.guest_come_degree));
		
		mCurData.nType = 0;
		int n = mDataMgr.getItem(PRItem.ITEM_TABLE_ADD);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.table_add));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("40,000");
			mCurData.nPrice = 40000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement_complete));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
		}
	}	
	/**
	 * Two-state pattern at 2000 gold. The description joins two strings with a space and is shared
	 * with setFerverTimeText.
	 */
	public void setInteriorText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextBody.setText(mActivity.getString(R.string.guest_wait_time)+" "+mActivity.getString(R.string.up));
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_INTERIOR);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement));
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("2,000");
			mCurData.nPrice = 2000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement_complete));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
		}
	}	
	
	/**
	 * Level n from the GUEST_TIP flag is shown as Lv n+1, with a bonus of 2 percent per shown
	 * level. For example, n == 4 shows Lv5 and Tip +10% for 700 gold. n from 0 to 19 has a price.
	 * Any other value, negative ones included, falls through to the final branch.
	 */
	public void setTipText() {
		mBtn.setVisibility(View.VISIBLE);
		mCurData.nType = 1;
		int n = mDataMgr.getFlagVal(PRFlag.GUEST_TIP);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			// The titles and bonus text in this method are literal English rather than string
			// resources, unlike most other detail methods.
			mTextSubject.setText("Tip Lv1");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("100");
			mTextBody.setText("Tip +2%");
			mCurData.nPrice = 100;
		}else if(n == 1){
			mTextSubject.setText("Tip Lv2");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("200");
			mTextBody.setText("Tip +4%");
			mCurData.nPrice = 200;
		}else if(n == 2){
			mTextSubject.setText("Tip Lv3");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("300");
			mTextBody.setText("Tip +6%");
			mCurData.nPrice = 300;
		}else if(n == 3){
			mTextSubject.setText("Tip Lv4");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("500");
			mTextBody.setText("Tip +8%");
			mCurData.nPrice = 500;
		}else if(n == 4){
			mTextSubject.setText("Tip Lv5");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("700");
			mTextBody.setText("Tip +10%");
			mCurData.nPrice = 700;
		}else if(n == 5){
			mTextSubject.setText("Tip Lv6");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,000");
			mTextBody.setText("Tip +12%");
			mCurData.nPrice = 1000;
		}else if(n == 6){
			mTextSubject.setText("Tip Lv7");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,500");
			mTextBody.setText("Tip +14%");
			mCurData.nPrice = 1500;
		}else if(n == 7){
			mTextSubject.setText("Tip Lv8");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("2,000");
			mTextBody.setText("Tip +16%");
			mCurData.nPrice = 2000;
		}else if(n == 8){
			mTextSubject.setText("Tip Lv9");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("3,000");
			mTextBody.setText("Tip +18%");
			mCurData.nPrice = 3000;
		}else if(n == 9){
			mTextSubject.setText("Tip Lv10");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("4,500");
			mTextBody.setText("Tip +20%");
			mCurData.nPrice = 4500;
		}else if(n == 10){
			mTextSubject.setText("Tip Lv11");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("6,000");
			mTextBody.setText("Tip +22%");
			mCurData.nPrice = 6000;
		}else if(n == 11){
			mTextSubject.setText("Tip Lv12");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("8,000");
			mTextBody.setText("Tip +24%");
			mCurData.nPrice = 8000;
		}else if(n == 12){
			mTextSubject.setText("Tip Lv13");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("9,500");
			mTextBody.setText("Tip +26%");
			mCurData.nPrice = 9500;
		}else if(n == 13){
			mTextSubject.setText("Tip Lv14");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("11,000");
			mTextBody.setText("Tip +28%");
			mCurData.nPrice = 11000;
		}else if(n == 14){
			mTextSubject.setText("Tip Lv15");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("12,500");
			mTextBody.setText("Tip +30%");
			mCurData.nPrice = 12500;
		}else if(n == 15){
			mTextSubject.setText("Tip Lv16");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("14,000");
			mTextBody.setText("Tip +32%");
			mCurData.nPrice = 14000;
		}else if(n == 16){
			mTextSubject.setText("Tip Lv17");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("16,000");
			mTextBody.setText("Tip +34%");
			mCurData.nPrice = 16000;
		}else if(n == 17){
			mTextSubject.setText("Tip Lv18");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("18,000");
			mTextBody.setText("Tip +36%");
			mCurData.nPrice = 18000;
		}else if(n == 18){
			mTextSubject.setText("Tip Lv19");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("20,000");
			mTextBody.setText("Tip +38%");
			mCurData.nPrice = 20000;
		}else if(n == 19){
			mTextSubject.setText("Tip Lv20");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("30,000");
			mTextBody.setText("Tip +40%");
			mCurData.nPrice = 30000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText("Tip MAX");
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
			mTextBody.setText("Tip +40%");
		}

	}	
	
	/**
	 * Level n is shown as Lv n+1, with 10 extra minutes per shown level. For example, n == 5 shows
	 * Lv6 and +60min for 5000 gold. Priced levels run from 0 to 11.
	 */
	public void setTimeText() {
		mBtn.setVisibility(View.VISIBLE);
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_TIME);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv1");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("500");
			mTextBody.setText("+10min");
			mCurData.nPrice = 500;
		}else if(n == 1){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv2");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,000");
			mTextBody.setText("+20min");
			mCurData.nPrice = 1000;
		}else if(n == 2){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv3");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,500");
			mTextBody.setText("+30min");
			mCurData.nPrice = 1500;
		}else if(n == 3){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv4");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("3,000");
			mTextBody.setText("+40min");
			mCurData.nPrice = 3000;
		}else if(n == 4){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv5");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("4,000");
			mTextBody.setText("+50min");
			mCurData.nPrice = 4000;
		}else if(n == 5){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv6");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("5,000");
			mTextBody.setText("+60min");
			mCurData.nPrice = 5000;
		}else if(n == 6){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv7");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("6,000");
			mTextBody.setText("+70min");
			mCurData.nPrice = 6000;
		}else if(n == 7){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv8");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("7,000");
			mTextBody.setText("+80min");
			mCurData.nPrice = 7000;
		}else if(n == 8){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv9");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("8,000");
			mTextBody.setText("+90min");
			mCurData.nPrice = 8000;
		}else if(n == 9){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv10");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("9,000");
			mTextBody.setText("+100min");
			mCurData.nPrice = 9000;
		}else if(n == 10){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv11");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("10,000");
			mTextBody.setText("+110min");
			mCurData.nPrice = 10000;
		}else if(n == 11){
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" Lv12");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("20,000");
			mTextBody.setText("+120min");
			mCurData.nPrice = 20000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.game_timeup)+" MAX");
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
			mTextBody.setText("+120min");
		}

	}	
	
	
	/**
	 * One percent per shown level: n == 9 shows Lv10 and +10% for 2500 gold. There are twenty
	 * priced levels, 0 to 19. The price doubles from 100 to 400 only at the start, then rises in
	 * steps up to 30000 at n == 19.
	 */
	public void setGoldPercentText() {
		mBtn.setVisibility(View.VISIBLE);
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_GOLD_BURGER_P);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv1");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("50");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+1%");
			mCurData.nPrice = 50;
		}else if(n == 1){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv2");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("100");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+2%");
			mCurData.nPrice = 100;
		}else if(n == 2){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv3");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("200");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+3%");
			mCurData.nPrice = 200;
		}else if(n == 3){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv4");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("300");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+4%");
			mCurData.nPrice = 300;
		}else if(n == 4){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv5");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("400");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+5%");
			mCurData.nPrice = 400;
		}else if(n == 5){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv6");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("500");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+6%");
			mCurData.nPrice = 500;
		}else if(n == 6){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv7");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+7%");
			mCurData.nPrice = 1000;
		}else if(n == 7){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv8");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,500");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+8%");
			mCurData.nPrice = 1500;
		}else if(n == 8){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv9");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("2,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+9%");
			mCurData.nPrice = 2000;
		}else if(n == 9){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv10");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("2,500");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+10%");
			mCurData.nPrice = 2500;
		}else if(n == 10){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv11");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("3,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+11%");
			mCurData.nPrice = 3000;
		}else if(n == 11){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv12");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("4,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+12%");
			mCurData.nPrice = 4000;
		}else if(n == 12){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv13");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("5,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+13%");
			mCurData.nPrice = 5000;
		}else if(n == 13){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv14");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("6,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+14%");
			mCurData.nPrice = 6000;
		}else if(n == 14){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv15");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("7,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+15%");
			mCurData.nPrice = 7000;
		}else if(n == 15){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv16");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("8,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+16%");
			mCurData.nPrice = 8000;
		}else if(n == 16){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv17");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("9,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+17%");
			mCurData.nPrice = 9000;
		}else if(n == 17){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv18");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("10,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+18%");
			mCurData.nPrice = 10000;
		}else if(n == 18){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv19");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("20,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+19%");
			mCurData.nPrice = 20000;
		}else if(n == 19){
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" Lv20");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("30,000");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+20%");
			mCurData.nPrice = 30000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.gold_burger)+" MAX");
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
			mTextBody.setText(mActivity.getString(R.string.goldburger_up)+"+20%");
		}
	}	

	/**
	 * Reads the FEVER_TIME flag rather than an item. 0 offers the upgrade for 1500 gold; any other
	 * value shows it as complete. Its title and description strings are shared with
	 * setInteriorText.
	 */
	public void setFerverTimeText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextBody.setText(mActivity.getString(R.string.guest_wait_time)+" "+mActivity.getString(R.string.up));
		mCurData.nType = 1;
		int n = mDataMgr.getFlagVal(PRFlag.FEVER_TIME);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement));
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,500");
			mCurData.nPrice = 1500;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.interior_improvement_complete));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
		}
	}	
	
	/**
	 * A star-priced upgrade whose price doubles each level from 100 up to 1600 at n == 4, then
	 * runs 3000, 6000, 12000, 24000 and 50000. At 10 or more it shows only the food_stuff11 text
	 * and hides the button.
	 */
	public void setStuffText() {
		mBtn.setVisibility(View.VISIBLE);
		mCurData.nType = 0;
		int n = mDataMgr.getItem(PRItem.ITEM_DISH_STUFF);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			// The description is HTML: the current level's string, a line break, then a red arrow
			// and the next level's string, parsed by Html.fromHtml. For example, n == 2 shows
			// food_stuff3 above a red food_stuff4, for 400 stars.
			String str = mActivity.getString(R.string.food_stuff1)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff2)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("100");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 100;
		}else if(n == 1){
			String str = mActivity.getString(R.string.food_stuff2)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff3)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("200");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 200;
		}else if(n == 2){
			String str = mActivity.getString(R.string.food_stuff3)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff4)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("400");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 400;
		}else if(n == 3){
			String str = mActivity.getString(R.string.food_stuff4)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff5)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("800");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 800;
		}else if(n == 4){
			String str = mActivity.getString(R.string.food_stuff5)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff6)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("1,600");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 1600;
		}else if(n == 5){
			String str = mActivity.getString(R.string.food_stuff6)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff7)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("3,000");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 3000;
		}else if(n == 6){
			String str = mActivity.getString(R.string.food_stuff7)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff8)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("6,000");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 6000;
		}else if(n == 7){
			String str = mActivity.getString(R.string.food_stuff8)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff9)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("12,000");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 12000;
		}else if(n == 8){
			String str = mActivity.getString(R.string.food_stuff9)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff10)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("24,000");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 24000;
		}else if(n == 9){
			String str = mActivity.getString(R.string.food_stuff10)+"<br>" +
					"<font color=\"#FF0000\">"+"\u2192" +
					mActivity.getString(R.string.food_stuff11)+"</font>";
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageResource(R.drawable.star_coin);
			mTextPrice.setText("50,000");
			mTextBody.setText(Html.fromHtml(str));
			mCurData.nPrice = 50000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.food_stuff));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
			mTextBody.setText(mActivity.getString(R.string.food_stuff11));
		}
	}	
	
	/**
	 * One-time upgrade for 10000 gold. When owned, it uses the general complete title rather than
	 * interior_improvement_complete.
	 */
	public void setMoneyAutoText() {
		mBtn.setVisibility(View.VISIBLE);
		mTextBody.setText(mActivity.getString(R.string.money_auto_des));
		
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_MONEY_AUTO);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.money_auto));
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("10,000");
			mCurData.nPrice = 10000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.complete));
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
		}
	}	
	
	/**
	 * Five percent per shown level, so n == 6 shows Lv7 and +35% for 3200 gold. The price doubles
	 * from 50 to 3200 over the first seven levels, then runs 5000, 10000 and 20000.
	 */
	public void setLessonText() {
		mBtn.setVisibility(View.VISIBLE);
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_LESSON);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv1");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("50");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +5%");
			mCurData.nPrice = 50;
		}else if(n == 1){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv2");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("100");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +10%");
			mCurData.nPrice = 100;
		}else if(n == 2){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv3");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("200");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +15%");
			mCurData.nPrice = 200;
		}else if(n == 3){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv4");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("400");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +20%");
			mCurData.nPrice = 400;
		}else if(n == 4){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv5");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("800");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +25%");
			mCurData.nPrice = 800;
		}else if(n == 5){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv6");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,600");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +30%");
			mCurData.nPrice = 1600;
		}else if(n == 6){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv7");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("3,200");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +35%");
			mCurData.nPrice = 3200;
		}else if(n == 7){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv8");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("5,000");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +40%");
			mCurData.nPrice = 5000;
		}else if(n == 8){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv9");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("10,000");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +45%");
			mCurData.nPrice = 10000;
		}else if(n == 9){
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" Lv10");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("20,000");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +50%");
			mCurData.nPrice = 20000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.lesson)+" MAX");
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
			mTextBody.setText(mActivity.getString(R.string.lesson_des)+" +50%");
		}
	}	
	
	/**
	 * Same level and percent scheme as setLessonText with a flatter price curve: 50, 100, 150,
	 * 200, 300, 500, 1000, 3000, 5000 and 10000 for n from 0 to 9. For example, n == 3 shows Lv4
	 * and +20% for 200 gold.
	 */
	public void setTrashText() {
		mBtn.setVisibility(View.VISIBLE);
		mCurData.nType = 1;
		int n = mDataMgr.getItem(PRItem.ITEM_TRASH);
		mCurData.nItemCnt = n;
		
		if(n == 0) {
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv1");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("50");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +5%");
			mCurData.nPrice = 50;
		}else if(n == 1){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv2");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("100");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +10%");
			mCurData.nPrice = 100;
		}else if(n == 2){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv3");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("150");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +15%");
			mCurData.nPrice = 150;
		}else if(n == 3){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv4");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("200");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +20%");
			mCurData.nPrice = 200;
		}else if(n == 4){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv5");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("300");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +25%");
			mCurData.nPrice = 300;
		}else if(n == 5){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv6");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("500");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +30%");
			mCurData.nPrice = 500;
		}else if(n == 6){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv7");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("1,000");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +35%");
			mCurData.nPrice = 1000;
		}else if(n == 7){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv8");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("3,000");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +40%");
			mCurData.nPrice = 3000;
		}else if(n == 8){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv9");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("5,000");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +45%");
			mCurData.nPrice = 5000;
		}else if(n == 9){
			mTextSubject.setText(mActivity.getString(R.string.trash)+" Lv10");
			mImgCoin.setImageResource(R.drawable.coin);
			mTextPrice.setText("10,000");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +50%");
			mCurData.nPrice = 10000;
		}else {
			mCurData.nPrice = 0;
			mBtn.setVisibility(View.INVISIBLE);
			mTextSubject.setText(mActivity.getString(R.string.trash)+" MAX");
			mImgCoin.setImageDrawable(null);
			mTextPrice.setText("");
			mTextBody.setText(mActivity.getString(R.string.trash_des)+" +50%");
		}
	}	
	
	
	/**
	 * Single entry point for refreshing the panel, called after a cell click and after each
	 * successful purchase. All sixteen ids have a branch. Any other mode leaves both the panel and
	 * mCurData unchanged.
	 */
	public void setShopText() {
		
		if(mShopMode == SUPER_STAR) {
			setSuperstarText();
		}
		else if(mShopMode == GOLD) {
			setItemGoldText();
		}
		else if(mShopMode == SCORE_B) {
			setScoreBoosterText();
		}
		else if(mShopMode == EXP_B) {
			setExpBoosterText();
		}
		else if(mShopMode == CCTV) {
			setCCTVText();
		}
		else if(mShopMode == TREE) {
			setTreeText();
		}
		else if(mShopMode == TABLE_ADD) {
			setTableText();
		}
		else if(mShopMode == INTERIOR) {
			setInteriorText();
		}
		else if(mShopMode == TIP) {
			setTipText();
		}
		else if(mShopMode == TIME_EXP) {
			setTimeText();
		}
		else if(mShopMode == GOLD_PER) {
			setGoldPercentText();
		}
		else if(mShopMode == FEVER_TIME) {
			setFerverTimeText();
		}
		else if(mShopMode == STUFF) {
			setStuffText();
		}
		else if(mShopMode == MONEY_AUTO) {
			setMoneyAutoText();
		}
		else if(mShopMode == STUFF_LESSON) {
			setLessonText();
		}
		else if(mShopMode == TRASH) {
			setTrashText();
		}
	}
	
	/**
	 * Presents mDataList as rows of four cells. Row position p covers entries 4p to 4p+3, so row 2
	 * shows ids 9 to 12.
	 */
	public class MyListAdapter extends BaseAdapter {
		
		Context		maincon;
		LayoutInflater	Inflater;
		
		String 		m_sMiniTitle;
		String 		m_sDescription;
		String		m_sTitle;
		int m_nImgRes;
		
		public MyListAdapter( Context context ) {
			super();
			maincon = context;
			// The inflater comes from the context's layout inflater service and is reused for
			// every row.
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Fixed at four rows. With sixteen entries the last row reads indexes 12 to 15; a shorter
		 * list would make getView throw on the get calls.
		 */
		@Override
		public int getCount() {
			return 4;
		}
		/**
		 * No row object is exposed. The cell listeners capture ShopData entries directly in
		 * getView instead.
		 */
		@Override
		public Object getItem(int arg0) { return null; }
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		/**
		 * Reuses a recycled row when one is given, so every badge, image, background and listener
		 * below is rewritten on each call. Skipping any of them would leave the value from the
		 * row's earlier position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.shop_item, parent, false);
			}

			// each row shows four consecutive shop entries
			final ShopData data1 = mDataList.get(position*4);
			final ShopData data2 = mDataList.get(position*4+1);
			final ShopData data3 = mDataList.get(position*4+2);
			final ShopData data4 = mDataList.get(position*4+3);
			
			// A badge shows a count only when the first cell holds EXP_B, the second SUPER_STAR,
			// the third SCORE_B and the fourth GOLD, which is true only in row 0. Every other
			// cell, and any count of 0, gets an empty badge.
			TextView tv = (TextView)convertView.findViewById(R.id.textView26);
			if(data1.nIdx == EXP_B) {
				if(data1.nItemCnt == 0) {
					tv.setText("");
				}
				else {
					// nItemCnt is the copy set at load by dataSet and refreshed by the detail
					// methods, so a badge changes only once its entry has been selected or bought.
					tv.setText(""+data1.nItemCnt);
				}
			}else {
				tv.setText("");
			}
			ImageView iv = (ImageView)convertView.findViewById(R.id.ImageView01);
			iv.setImageResource(data1.nImgRes);
			
			TextView tv2 = (TextView)convertView.findViewById(R.id.textView27);
			if(data2.nIdx == SUPER_STAR) {
				if(data2.nItemCnt == 0) {
					tv2.setText("");
				}
				else {
					tv2.setText(""+data2.nItemCnt);
				}
			}else {
				tv2.setText("");
			}
			ImageView iv2 = (ImageView)convertView.findViewById(R.id.ImageView02);
			iv2.setImageResource(data2.nImgRes);
			
			TextView tv3 = (TextView)convertView.findViewById(R.id.textView28);
			if(data3.nIdx == SCORE_B) {
				if(data3.nItemCnt == 0) {
					tv3.setText("");
				}
				else {
					tv3.setText(""+data3.nItemCnt);
				}
			}else {
				tv3.setText("");
			}
			ImageView iv3 = (ImageView)convertView.findViewById(R.id.ImageView03);
			iv3.setImageResource(data3.nImgRes);
			
			TextView tv4 = (TextView)convertView.findViewById(R.id.textView29);
			if(data4.nIdx == GOLD) {
				if(data4.nItemCnt == 0) {
					tv4.setText("");
				}
				else {
					tv4.setText(""+data4.nItemCnt);
				}
			}else {
				tv4.setText("");
			}
			ImageView iv4 = (ImageView)convertView.findViewById(R.id.ImageView08);
			iv4.setImageResource(data4.nImgRes);
			
			final RelativeLayout btn1 = (RelativeLayout)convertView.findViewById(R.id.list_rl);
			final RelativeLayout btn2 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout01);
			final RelativeLayout btn3 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout02);
			final RelativeLayout btn4 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout06);
			
			// The cell whose id equals mShopMode gets the selected background. A click calls
			// notifyDataSetChanged, which reruns getView on every visible row, so the highlight
			// moves to the new cell.
			if(data1.nIdx == mShopMode) {
				btn1.setBackgroundResource(R.drawable.shop_select_btn);
			}
			else {
				btn1.setBackgroundResource(R.drawable.shop_item_btn);
			}
			
			if(data2.nIdx == mShopMode) {
				btn2.setBackgroundResource(R.drawable.shop_select_btn);
			}
			else {
				btn2.setBackgroundResource(R.drawable.shop_item_btn);
			}
			
			if(data3.nIdx == mShopMode) {
				btn3.setBackgroundResource(R.drawable.shop_select_btn);
			}
			else {
				btn3.setBackgroundResource(R.drawable.shop_item_btn);
			}

			if(data4.nIdx == mShopMode) {
				btn4.setBackgroundResource(R.drawable.shop_select_btn);
			}
			else {
				btn4.setBackgroundResource(R.drawable.shop_item_btn);
			}
			
			// Each listener captures its own final entry, so after recycling it points at the
			// entry for the row's current position. Setting mode and mCurData together keeps them
			// in step. setShopText then fills the panel before the redraw.
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShopMode = data1.nIdx;
					mCurData = data1;
					setShopText();
					m_adapter.notifyDataSetChanged();
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShopMode = data2.nIdx;
					mCurData = data2;
					setShopText();
					m_adapter.notifyDataSetChanged();
				}
			});
			btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShopMode = data3.nIdx;
					mCurData = data3;
					setShopText();
					m_adapter.notifyDataSetChanged();
				}
			});
			btn4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShopMode = data4.nIdx;
					mCurData = data4;
					setShopText();
					m_adapter.notifyDataSetChanged();
				}
			});

			// The returned view is the recycled or newly inflated row, now fully rebound.
			return convertView;
		}
		
	}
	

}
