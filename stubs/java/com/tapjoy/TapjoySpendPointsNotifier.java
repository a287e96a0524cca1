// Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier (com.tapjoy): the callback for spending points.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
