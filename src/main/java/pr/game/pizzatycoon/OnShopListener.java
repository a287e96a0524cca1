/*
 * Callback with no arguments, used to signal that a shop action is done.
 */
package pr.game.pizzatycoon;

interface OnShopListener { 

	void onResult();
}
