// Stand-in for the in-app billing helper's Inventory (pr.game.util, the old v3 helper API):
// the purchases the player owns, by SKU. The stand-in helper answers an empty one.
package pr.game.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public List<String> getAllOwnedSkus(String itemType) {
		List<String> result = new ArrayList<String>();
		for (Purchase p : mPurchaseMap.values()) {
			if (p.getItemType().equals(itemType))
				result.add(p.getSku());
		}
		return result;
	}
}
