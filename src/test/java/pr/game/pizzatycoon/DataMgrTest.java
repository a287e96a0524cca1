/*
 * Checks DataMgr on the Robolectric application context: the seeded flag and item values, writes
 * to ids that have no row, the day checks that say yes once per new day, the user row with its exp
 * and long total money, and logout restoring the seeded state.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataMgrTest {
	/**
	 * JUnit makes a new instance for each test, so each test builds its own DataMgr.
	 */
	private final DataMgr data = new DataMgr(RuntimeEnvironment.getApplication());

	@Test
	public void seedsFlagsAndItemsAndIgnoresIdsWithoutRow() {
		assertEquals(1, data.getFlagVal(PRFlag.BGM));
		assertEquals(1, data.getFlagVal(PRFlag.SOUND));
		assertEquals(1, data.getFlagVal(PRFlag.OPEN_BURGER_CNT));
		assertEquals(130, data.getFlagVal(PRFlag.GAME_TIME));
		assertEquals(7, data.getFlagVal(PRFlag.GUEST_MAX));
		assertEquals(1, data.getFlagVal(PRFlag.OPEN_DAY));
		assertEquals(0, data.getFlagVal(PRFlag.AD_OFF));
		assertEquals(0, data.getItem(PRItem.ITEM_GOLD));

		data.setFlag(PRFlag.AD_OFF, 1);
		data.setItem(PRItem.ITEM_GOLD, 250);
		assertEquals(1, data.getFlagVal(PRFlag.AD_OFF));
		assertEquals(250, data.getItem(PRItem.ITEM_GOLD));

		// Flag 11 and item 15 have no seeded row, so the writes are dropped and the reads give 0.
		data.setFlag(11, 9);
		data.setItem(15, 9);
		assertEquals(0, data.getFlagVal(11));
		assertEquals(0, data.getItem(15));
	}

	@Test
	public void bonusAndTalkDaysCountOncePerNewDay() {
		// Each day is compared with the last stored day, not with the highest: 1 gives false, 2
		// gives true and is stored, 2 again gives false, and going back to 1 gives true.
		assertFalse(data.IsBonusDay(1));
		assertTrue(data.IsBonusDay(2));
		assertFalse(data.IsBonusDay(2));
		assertTrue(data.IsBonusDay(1));

		// IsTalkDayJustGet only checks, so IsTalkDay still says yes and records the day; after
		// that both say no.
		assertTrue(data.IsTalkDayJustGet(7));
		assertTrue(data.IsTalkDay(7));
		assertFalse(data.IsTalkDayJustGet(7));
		assertFalse(data.IsTalkDay(7));
	}

	@Test
	public void userRowCarriesIdExpAndTotalMoney() {
		assertFalse(data.isUser());
		assertNull(data.getUserId());
		// With no user row there is nothing to write exp to, so it reads 0.
		data.setExp(40);
		assertEquals(0, data.getExp());

		data.insertUser("pizzaiolo");
		assertTrue(data.isUser());
		assertEquals("pizzaiolo", data.getUserId());
		data.setExp(40);
		data.addExp(15);
		assertEquals(55, data.getExp());

		data.addTotalMoney(150);
		// The two adds pass the int limit of 2,147,483,647; the total of 4,000,000,150 shows the
		// sum is kept as a long, and a negative amount subtracts.
		data.addTotalMoney(2000000000);
		data.addTotalMoney(2000000000);
		assertEquals(4000000150L, data.getTotalMoney());
		data.addTotalMoney(-150);
		assertEquals(4000000000L, data.getTotalMoney());
	}

	@Test
	public void logoutWipesEveryTable() {
		data.insertUser("pizzaiolo");
		data.setFlag(PRFlag.BGM, 0);
		data.setItem(PRItem.ITEM_GOLD, 500);
		data.addTotalMoney(300);
		data.IsBonusDay(9);

		// Afterwards flags go back to their seeds, items and money to 0, and the stored day is
		// forgotten, so day 9 counts as new again.
		data.logout();

		assertFalse(data.isUser());
		assertEquals(1, data.getFlagVal(PRFlag.BGM));
		assertEquals(0, data.getItem(PRItem.ITEM_GOLD));
		assertEquals(0, data.getTotalMoney());
		assertTrue(data.IsBonusDay(9));
	}
}
