/*
 * Holds a level and a percentage; GameScene reads nLv from PR.getLvData.
 */
package pr.game.pizzatycoon;

class LvData {
	
	int nLv;
	int nPercent;
}
