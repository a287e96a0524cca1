// Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier (com.tapjoy): the callback for points earned.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
