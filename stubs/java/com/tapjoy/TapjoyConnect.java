// Stand-in for the Tapjoy SDK's TapjoyConnect (com.tapjoy). The offer service is not rebuilt:
// connecting succeeds at once, the player has earned no points (the balance starts at 0),
// spending takes points off that balance, and the offer wall opens nothing.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final String CURRENCY = "points";
	private static TapjoyConnect sInstance = null;

	private int mPoints = 0;
	private TapjoyEarnedPointsNotifier mEarnedPointsNotifier = null;
	private TapjoyViewNotifier mViewNotifier = null;

	public static void requestTapjoyConnect(Context context, String appID, String secretKey,
			Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		getTapjoyConnectInstance();
		if (notifier != null)
			notifier.connectSuccess();
	}

	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		if (sInstance == null)
			sInstance = new TapjoyConnect();
		return sInstance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		mEarnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		mViewNotifier = notifier;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, mPoints);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount < 0 || amount > mPoints) {
			notifier.getSpendPointsResponseFailed("not enough points");
			return;
		}
		mPoints -= amount;
		notifier.getSpendPointsResponse(CURRENCY, mPoints);
	}

	public void showOffers() {
	}
}
