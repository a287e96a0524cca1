/*
 * Holds the current quest; GameScene updates nCurCnt according to nMissionType and counts it
 * cleared once nCurCnt reaches nMissionCnt.
 */
package pr.game.pizzatycoon;

class QuestData {
	
	int nIdx;
	int	nMissionType;
	int nRewardType;
	int nMissionCnt;
	int nCurCnt;
}
