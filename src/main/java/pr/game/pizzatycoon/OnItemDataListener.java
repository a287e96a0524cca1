/*
 * Delivers an error code and an ItemData holding the item counts.
 */
package pr.game.pizzatycoon;

interface OnItemDataListener { 

	void onResult(int errCode, ItemData pItem);
}
