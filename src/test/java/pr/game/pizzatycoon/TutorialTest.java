package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The tutorial of the first start, played on the render view from the shop's start button to the game. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private final Device device = new Device();
	private final Context app = RuntimeEnvironment.getApplication();
	private Activity tutorial;

	@Before
	public void boot() throws Exception {
		device.boot();
		PR.pUser = null;
		GConfig.initConfig(app);
	}

	@After
	public void shutdown() {
		device.shutdown();
	}

	/** The tutorial's text popup on screen, or null. */
	private Dialog popup() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.getOwnerActivity() == tutorial)
				return d;
		return null;
	}

	/** Checks the popup's text and taps it. */
	private void read(int text) {
		Dialog popup = popup();
		assertNotNull(popup);
		assertEquals(app.getString(text), StartTest.text(popup.getWindow().getDecorView(), R.id.textView1));
		popup.findViewById(R.id.imageView2).performClick();
	}

	@Test
	public void onePizzaAGuestACoinAndTheThiefThenTheGamePays100Gold() throws Exception {
		DataMgr data = new DataMgr(app);
		data.insertUser("Mario");
		device.server.addUser("pizza_en", "Mario", 100, 1);
		device.server.setToday(20000);
		data.IsBonusDay(20000); // today's bonus already taken
		int gold = data.getItem(PRItem.ITEM_GOLD);
		device.launch();
		device.run(1500).findViewById(R.id.button4).performClick();
		device.run(500).findViewById(R.id.button4).performClick();
		tutorial = device.run(1000);
		assertTrue(tutorial instanceof TutorialActivity);
		assertEquals(1, data.getFlagVal(PRFlag.TUTORIAL_BURGER));
		tutorial.onBackPressed();
		assertFalse(tutorial.isFinishing());

		device.tap(361, 882); // the mission popup's start
		device.run(100);
		read(R.string.tutorial_txt1);
		read(R.string.tutorial_txt2);
		assertNull(popup());

		device.tap(108, 825); // dough, sauce, cheese, then finish: pizza 0
		device.tap(88, 652);
		device.tap(603, 638);
		assertFalse(GConfig.bProductComplete);
		device.tap(378, 1086);
		assertTrue(GConfig.bProductComplete);
		device.run(1500);
		device.tap(120, 369); // the guest who came in ordering it
		assertFalse(GConfig.bProductComplete);
		device.run(1500);
		device.tap(119, 532); // his coin
		device.run(100);
		read(R.string.tutorial_txt3);
		read(R.string.tutorial_txt4);
		read(R.string.tutorial_txt5);
		device.run(2500);

		for (int i = 0; i < 40; i++) // the thief: energy 82, 2 a tap
			device.tap(610, 443);
		device.run(1500);
		assertNull(popup());
		device.tap(610, 443);
		device.run(1500);
		read(R.string.tutorial_txt6);
		assertTrue(device.run(1000) instanceof BodyActivity);
		assertTrue(tutorial.isFinishing());
		assertEquals(gold + 100, data.getItem(PRItem.ITEM_GOLD));
	}
}
