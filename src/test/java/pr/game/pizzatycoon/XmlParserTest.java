/*
 * Feeds XmlParser its three reply shapes as raw bytes: a ranking list of It elements read by
 * titleData, an index in X read by getIdx, and one player's score, rank and today value read by
 * UserData.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {
	@Test
	public void readsTheThreeReplyForms() {
		ArrayList<UserData> list = XmlParser.titleData(("<L><It><ID>kim</ID><s>900</s><e>30</e><r>1</r></It>"
				+ "<It><ID>lee</ID><s>500</s><e>12</e><r>2</r></It></L>").getBytes());
		assertEquals(2, list.size());
		assertEquals("lee", list.get(1).sID);
		assertEquals(500, list.get(1).nScore);
		assertEquals(12, list.get(1).nExp);
		assertEquals(2, list.get(1).nRank);

		assertEquals(3, XmlParser.getIdx("<R><D><X>3</X></D></R>".getBytes()));

		UserData me = XmlParser.UserData("<R><Item><s1>700</s1><r1>4</r1><today>19</today></Item></R>".getBytes());
		assertEquals(700, me.nScore);
		assertEquals(4, me.nRank);
		assertEquals(19, me.nToday);
		// An R element without an Item gives null rather than an empty player.
		assertNull(XmlParser.UserData("<R></R>".getBytes()));
	}

	@Test
	public void malformedRepliesGiveEmptyResults() {
		// Truncated XML makes each parser return its empty value (an empty list, 0 or null)
		// instead of throwing.
		byte[] broken = "<R><D><X>3</X>".getBytes();
		assertTrue(XmlParser.titleData(broken).isEmpty());
		assertEquals(0, XmlParser.getIdx(broken));
		assertNull(XmlParser.UserData(broken));
	}
}
