/*
 * Server callback: GameScene treats errCode 0 as success, and nIdx as the user's rank.
 */
package pr.game.pizzatycoon;

interface OnIdxListener {

	void onResult(int errCode, int nIdx);
}
