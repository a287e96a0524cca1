// Stand-in for the in-app billing helper's Inventory (pr.game.util, the old v3 helper API):
// the purchases the player owns. The stand-in helper answers an empty one: nothing is owned.
package pr.game.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}

	public List<String> getAllOwnedSkus(String itemType) {
		return new ArrayList<String>();
	}
}
