package pr.game.pizzatycoon;

import java.util.Locale;

import android.content.Context;

/**
 * App-wide values: the signed-in user, the ad and billing keys, and small helpers.
 */
public class PR {

	public static UserData pUser = null;
	public static ItemData pItems = null;
	// Set by the start screen when today's connect bonus is due; MainActivity shows it once.
	public static boolean bBonus = false;
	
	public static String languages = Locale.getDefault().getLanguage();
	public static final String KOREAN = "ko";
	
	// Placeholders: the real ad unit ids and billing key are not part of the project.
	public static final String AD_ADAM = "adam-placeholder";
	public static final String AD_ADMOB = "ca-app-pub-placeholder";
	public static final String AD_ADMOB_FULL = "ca-app-pub-placeholder-full";
	public static final String base64EncodedPublicKey = "billing-key-placeholder";
	
	/**
	 * Badge per ten levels: Lv 1-10 lv1, 11-20 lv2, ..., 91-100 lv10, 101 and up lv11.
	 */
	private static final int[] LV_RES = {
		R.drawable.lv1, R.drawable.lv2, R.drawable.lv3, R.drawable.lv4, R.drawable.lv5, R.drawable.lv6,
		R.drawable.lv7, R.drawable.lv8, R.drawable.lv9, R.drawable.lv10, R.drawable.lv11
	};
	
	/**
	 * 1234567 gives "1,234,567".
	 */
	public static String getMoneyComma(long nMoney) {
		
		return String.format(Locale.US, "%,d", nMoney);
	}
	
	/**
	 * The store page of this app.
	 */
	public static String getTalkString() {
		
		return "https://play.google.com/store/apps/details?id=pr.game.pizzatycoon";
	}
	
	public static DataMgr getDataMgr(Context context) {
		
		return new DataMgr(context);
	}
	
	/**
	 * Level from total exp. Going from level n to n+1 takes 50*n*n exp, so level 2 starts at 50,
	 * level 10 at 14,250 and level 40 at 1,027,000. The level is also the revenue bonus percent.
	 */
	public static LvData getLvData(int nExp) {
		
		LvData data = new LvData();
		data.nLv = 1;
		long nNext = 50;
		while(nExp >= nNext) {
			data.nLv++;
			nNext += 50L * data.nLv * data.nLv;
		}
		
		return data;
	}
	
	public static int getLvRes(int nExp) {
		
		int nIdx = (getLvData(nExp).nLv - 1) / 10;
		if(nIdx >= LV_RES.length) {
			nIdx = LV_RES.length - 1;
		}
		
		return LV_RES[nIdx];
	}
}
