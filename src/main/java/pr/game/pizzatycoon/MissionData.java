/*
 * Holds a mission's type, amount and clear count; it has no behaviour of its own.
 */
package pr.game.pizzatycoon;

class MissionData {
	
	int nType;
	int nAmount;
	int nClearCnt;
	
}
