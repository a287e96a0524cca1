// Stand-in for the Tapjoy SDK's TapjoyConnectNotifier (com.tapjoy): the callback for the connect result.
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();
	void connectFail();
}
