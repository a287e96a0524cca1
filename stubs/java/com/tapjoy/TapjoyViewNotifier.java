// Stand-in for the Tapjoy SDK's TapjoyViewNotifier (com.tapjoy): the callback for the offer wall's views.
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);
	void viewWillClose(int viewType);
	void viewDidOpen(int viewType);
	void viewDidClose(int viewType);
}
