// Stand-in for the in-app billing helper's Purchase (pr.game.util, the old v3 helper API):
// one purchase as the store describes it, a JSON object (orderId, productId, developerPayload,
// purchaseToken) with its signature. Only a test makes one; the stand-in helper never does.
package pr.game.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mItemType;
	private final String mOriginalJson;
	private final String mSignature;
	private final String mOrderId;
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) {
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		try {
			JSONObject o = new JSONObject(jsonPurchaseInfo);
			mOrderId = o.optString("orderId");
			mSku = o.optString("productId");
			mDeveloperPayload = o.optString("developerPayload");
		} catch (JSONException e) {
			throw new IllegalArgumentException("purchase data is not JSON: " + jsonPurchaseInfo, e);
		}
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + mItemType + "):" + mOriginalJson;
	}
}
