// Stand-in for the in-app billing helper IabHelper (pr.game.util, the old v3 helper API: no
// checked exceptions). The Play Store's billing is not rebuilt, and this helper answers UNPAID:
// setup reports whether a billing service is installed (here it is not: a failed result),
// the inventory is empty, a purchase flow ends with a failed result and no purchase, consuming
// fails, and no activity result is the helper's. Only a test may make it pay, with its own
// subclass (the methods stay overridable) placed in GConfig.mHelper.
package pr.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	protected final Context mContext;
	protected boolean mDebugLog = false;
	protected boolean mBillingAvailable = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Finishes at once: success when the Play Store's billing service is installed, else a failure. */
	public void startSetup(OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		mBillingAvailable = services != null && !services.isEmpty();
		if (listener != null)
			listener.onIabSetupFinished(mBillingAvailable ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
					: unavailable());
	}

	/** Answers an empty inventory. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(mBillingAvailable ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed.")
				: unavailable(), new Inventory());
	}

	/** Ends the flow at once with a failed result and no purchase. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		if (listener != null)
			listener.onIabPurchaseFinished(unavailable(), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (listener != null)
			listener.onConsumeFinished(purchase, unavailable());
	}

	/** No purchase flow is ever pending, so no result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mBillingAvailable = false;
	}

	protected IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}
}
