/*
 * Delivers an error code and one user's UserData record.
 */
package pr.game.pizzatycoon;

interface OnUserDataListener {

	void onResult(int errCode, UserData pData);
}
