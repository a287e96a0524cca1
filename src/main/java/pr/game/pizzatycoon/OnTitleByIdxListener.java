/*
 * Delivers an error code and a list of UserData records.
 */
package pr.game.pizzatycoon;

import java.util.ArrayList;

interface OnTitleByIdxListener {

	void onResult(int errCode, ArrayList<UserData> arr);
}
