// Stand-in for the Tapjoy SDK's TapjoyNotifier (com.tapjoy): the callback for the point balance.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
