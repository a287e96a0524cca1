/*
 * Walks QuestDB's quest chain on a fresh Robolectric database. getQuest reads the current quest,
 * updateQuest stores its progress, clearQuest advances to the next index, and initQuest goes back
 * to quest 1 with progress reset.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestDBTest {
	private final QuestDB quests = new QuestDB(RuntimeEnvironment.getApplication());

	@Test
	public void clearMovesOnAndUpdateKeepsProgressUntilInit() {
		QuestData first = quests.getQuest();
		assertEquals(1, first.nIdx);
		assertEquals(1, first.nMissionType);
		assertEquals(2, first.nMissionCnt);
		assertEquals(1, first.nRewardType);
		// A quest that has not been started reports progress -1.
		assertEquals(-1, first.nCurCnt);

		first.nCurCnt = 1;
		quests.updateQuest(first);
		assertEquals(1, quests.getQuest().nCurCnt);

		quests.clearQuest();
		QuestData second = quests.getQuest();
		assertEquals(2, second.nIdx);
		assertEquals(2, second.nMissionType);
		assertEquals(1, second.nMissionCnt);

		quests.initQuest();
		QuestData again = quests.getQuest();
		assertEquals(1, again.nIdx);
		assertEquals(-1, again.nCurCnt);
	}

	@Test
	public void afterQuest300TheInfinityCycleRepeatsWithFreshProgress() {
		for (int i = 0; i < 300; i++)
			quests.clearQuest();
		QuestData cycle = quests.getQuest();
		// Clearing 300 times from quest 1 reaches quest 301, the first quest past 300, with
		// mission type 1001.
		assertEquals(301, cycle.nIdx);
		assertEquals(1001, cycle.nMissionType);
		cycle.nCurCnt = 7;
		quests.updateQuest(cycle);
		assertEquals(7, quests.getQuest().nCurCnt);

		// After 41 more clears, quest 342 has the same mission type as 301 but progress 0, so the
		// 7 stored earlier is not kept for the repeat.
		for (int i = 0; i < 41; i++)
			quests.clearQuest();
		QuestData back = quests.getQuest();
		assertEquals(342, back.nIdx);
		assertEquals(cycle.nMissionType, back.nMissionType);
		assertEquals(0, back.nCurCnt);
	}
}
