// Stand-in for the Tnk reward SDK's TnkSession (com.tnkfactory.ad). The reward service is not
// rebuilt: no install is paid for, the player has 0 points, so there is nothing to withdraw
// (the amount withdrawn is 0), and the ad list opens nothing.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class TnkSession {
	private static String sUserName = null;
	private static int sPoints = 0;

	public static void setUserName(Context context, String userName) {
		sUserName = userName;
	}

	/** Answers the points paid for installs: none. */
	public static void requestPayForInstalls(Activity activity, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(activity, Integer.valueOf(0));
	}

	/** Answers the player's point balance. */
	public static void queryPoint(Activity activity, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(activity, Integer.valueOf(sPoints));
	}

	/** Withdraws the whole balance and answers the amount withdrawn. */
	public static void withdrawPoints(Activity activity, String description, boolean showProgress, ServiceCallback callback) {
		int point = sPoints;
		sPoints = 0;
		callback.onReturn(activity, Integer.valueOf(point));
	}

	public static void showAdList(Activity activity, String title) {
	}
}
