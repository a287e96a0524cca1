/*
 * Called once when a 3D rotation animation has finished.
 */
package pr.game.pizzatycoon;

interface OnPR3DAnimationListener {

	void onEnd();
	
}
