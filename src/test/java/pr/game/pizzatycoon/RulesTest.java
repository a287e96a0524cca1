/*
 * Checks static rules without starting any activity: money formatting and level lookup in PR, and
 * recipe matching in GConfig.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that money texts, recipes and levels rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void moneyIsGroupedByThousands() {
		assertEquals("0", PR.getMoneyComma(0));
		assertEquals("999", PR.getMoneyComma(999));
		assertEquals("1,000", PR.getMoneyComma(1000));
		assertEquals("99,999,999", PR.getMoneyComma(99999999));
		// The last case is beyond int range, so getMoneyComma is called with a long.
		assertEquals("4,000,000,150", PR.getMoneyComma(4000000150L));
	}

	@Test
	public void recipesMatchAsSetsAndEachRecipeIsItsOwnTile() {
		assertEquals(0, GConfig.BurgerMatchIdx(new int[] { 1, 2, 8, 0, 0, 0, 0 }));
		// Ingredient order does not matter: 1, 8, 2 matches recipe 0 just as 1, 2, 8 does. A
		// missing ingredient or an all-zero array gives -1.
		assertEquals(0, GConfig.BurgerMatchIdx(new int[] { 1, 8, 2, 0, 0, 0, 0 }));
		assertEquals(-1, GConfig.BurgerMatchIdx(new int[] { 1, 2, 0, 0, 0, 0, 0 }));
		assertEquals(-1, GConfig.BurgerMatchIdx(new int[7]));
		// Every hambugerMap entry must match its own index, so no two recipes can share an
		// ingredient set.
		for (int i = 0; i < GConfig.hambugerMap.length; i++)
			assertEquals(i, GConfig.BurgerMatchIdx(GConfig.hambugerMap[i]));
	}

	@Test
	public void levelsRiseWithExpAndPickTheirBadge() {
		assertEquals(1, PR.getLvData(0).nLv);
		assertEquals(1, PR.getLvData(49).nLv);
		// Level 2 begins at 50 exp and level 3 at 250, each threshold being the first value of its
		// level.
		assertEquals(2, PR.getLvData(50).nLv);
		assertEquals(2, PR.getLvData(249).nLv);
		assertEquals(3, PR.getLvData(250).nLv);
		assertEquals(R.drawable.lv1, PR.getLvRes(0));
		assertEquals(R.drawable.lv11, PR.getLvRes(31990300));
	}
}
