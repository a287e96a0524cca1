/*
 * Follows the launch up to the main screen. Each test boots the device helper, then either drives
 * the intro's nickname popup or, through enter, loads a player known both locally and on the
 * server. Results are checked in three places: PR.pUser for the loaded player, DataMgr for stored
 * items and flags, and the server's user table. The static text and shown helpers are shared with
 * the other screen tests, for reading a label and for finding an open dialog by a view it
 * contains.
 */
package pr.game.pizzatycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and the main screen, with the game server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Device device = new Device();
	private DataMgr data;

	@Before
	public void boot() throws Exception {
		device.boot();
		data = new DataMgr(RuntimeEnvironment.getApplication());
		// Clears the static current player so each test starts without one.
		PR.pUser = null;
	}

	@After
	public void shutdown() {
		device.shutdown();
	}

	/** A returning player: known here and on the server. */
	private Activity enter(String id, int score) throws Exception {
		data.insertUser(id);
		device.server.addUser("pizza_en", id, score, 1);
		device.launch();
		return device.run(1500);
	}

	static String text(View v, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is absent.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first recorded dialog that is still showing and contains the view id, or null;
	 * dismissed dialogs are skipped.
	 */
	static Dialog shown(int viewId) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(viewId) != null)
				return d;
		return null;
	}

	@Test
	public void firstStartRegistersTheNicknameAndOpensTheMainScreen() throws Exception {
		device.launch();
		device.run(1000);
		// On a first start there is no local user, so the intro shows the nickname popup; the
		// typed name gets registered locally and on the server.
		Device.typeNickname(Device.dialog(), "Mario");
		Activity main = device.run(1500);

		assertTrue(main instanceof MainActivity);
		assertFalse(main.isFinishing());
		assertEquals("Mario", PR.pUser.sID);
		assertEquals("Mario", data.getUserId());
		assertNotNull(device.server.getUser("pizza_en", "Mario"));
	}

	@Test
	public void emptyAndTakenNicknamesAreRefused() throws Exception {
		device.server.addUser("pizza_en", "Luigi", 100, 1);
		device.launch();
		device.run(1000);
		Dialog popup = Device.dialog();

		// A blank name is refused with a toast, and the popup stays open.
		Device.typeNickname(popup, " ");
		device.run(100);
		assertEquals(device.top.get().getString(R.string.input_the_nickname), ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isShowing());

		// A name containing a forbidden character such as < is refused with its own toast.
		Device.typeNickname(popup, "Lu<gi");
		device.run(100);
		assertEquals(device.top.get().getString(R.string.not_include_text), ShadowToast.getTextOfLatestToast());

		// A name already on the server keeps the player on the intro, shows a fresh nickname
		// popup, and stores nothing locally.
		Device.typeNickname(popup, "Luigi");
		Activity intro = device.run(1500);
		assertEquals(intro.getString(R.string.same_nickname), ShadowToast.getTextOfLatestToast());
		assertTrue(intro instanceof IntroActivity);
		assertNotNull(Device.dialog().findViewById(R.id.editText1));
		assertFalse(data.isUser());
	}

	@Test
	public void returningPlayerIsLoadedAndTheBonusShowsOncePerDay() throws Exception {
		// The server's day value decides whether the bonus is due; it is kept for the first
		// relaunch and moved on for the second.
		device.server.setToday(20000);
		Activity main = enter("Peach", 900);
		assertTrue(main instanceof MainActivity);
		assertEquals(900, PR.pUser.nScore);
		assertEquals(1, PR.pUser.nRank);
		Dialog bonus = shown(R.id.imageView2);
		assertNotNull(bonus);
		// The first visit of the day pays 30 gold and shows it in the gold label.
		assertEquals(30, data.getItem(PRItem.ITEM_GOLD));
		assertEquals("30", text(main.getWindow().getDecorView(), R.id.textView3));
		bonus.findViewById(R.id.button1).performClick();
		assertFalse(bonus.isShowing());

		// Relaunching on the same day shows no bonus and pays nothing; on the next day it pays
		// again, 30 + 30 = 60.
		device.launch();
		device.run(1500);
		assertNull(shown(R.id.imageView2));
		assertEquals(30, data.getItem(PRItem.ITEM_GOLD));

		device.server.setToday(20001);
		device.launch();
		device.run(1500);
		assertNotNull(shown(R.id.imageView2));
		assertEquals(60, data.getItem(PRItem.ITEM_GOLD));
	}

	@Test
	public void unknownPlayerIsRegisteredAgainWithTheLocalData() throws Exception {
		// The player exists only locally, with a high score of 700 and 60 exp.
		data.insertUser("Daisy");
		data.setHiScore(700);
		data.addExp(60);
		device.launch();
		Activity main = device.run(2000);

		assertTrue(main instanceof MainActivity);
		GameServer.User back = device.server.getUser("pizza_en", "Daisy");
		assertEquals(700, back.score);
		// 60 exp is past the level 2 threshold of 50 checked in RulesTest, so the server receives
		// level 2.
		assertEquals(2, back.level);
		assertEquals(700, PR.pUser.nScore);
	}

	@Test
	public void aPhoneWithoutDeviceIdOpensTheMainScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A null device id must not stop the launch.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		assertTrue(enter("Mario", 100) instanceof MainActivity);
	}

	@Test
	public void networkFailureOffersRetry() throws Exception {
		// With the server stopped, the first request fails and a retry dialog appears.
		device.server.stop();
		device.launch();
		device.run(1000);
		AlertDialog retry = (AlertDialog) Device.dialog();
		assertNotNull(retry);

		// Port 0 picks a free port, so https.proxyPort is set to the new server's port before
		// retrying.
		device.server = new GameServer().start(0);
		System.setProperty("https.proxyPort", "" + device.server.getPort());
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.run(1000);
		// The retry gets through and the nickname popup appears.
		assertNotNull(Device.dialog().findViewById(R.id.editText1));
	}

	@Test
	public void rankingShowsTheServersUsersAndMyRankAndRefreshStopsAfterFour() throws Exception {
		device.server.addUser("pizza_en", "Luigi", 5000, 4);
		device.server.addUser("pizza_en", "Toad", 3000, 2);
		Activity main = enter("Mario", 4000);

		// The ranking rows sit two layouts below listLayout, ordered by score: 5000, 4000, 3000.
		ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.listLayout)).getChildAt(0)).getChildAt(0);
		assertEquals(3, list.getChildCount());
		assertEquals("Luigi", text(list.getChildAt(0), R.id.textView2));
		assertEquals("Mario", text(list.getChildAt(1), R.id.textView2));
		assertEquals("4,000", text(list.getChildAt(1), R.id.textView4));
		assertEquals("Toad", text(list.getChildAt(2), R.id.textView2));
		View mine = main.findViewById(R.id.myscore);
		// My rank of 2 comes from the server, between the 5000 and 3000 scores.
		assertEquals("2", text(mine, R.id.textView1));
		assertEquals("Mario", text(mine, R.id.textView2));

		// Each of four refreshes adds the new guest's row, taking the count from 4 to 7; a fifth
		// refresh loads nothing, so the count stays 7.
		for (int i = 0; i < 4; i++) {
			device.server.addUser("pizza_en", "Guest" + i, 10 - i, 1);
			main.findViewById(R.id.button5).performClick();
			device.run(500);
			assertEquals(4 + i, list.getChildCount());
		}
		device.server.addUser("pizza_en", "Yoshi", 6000, 1);
		main.findViewById(R.id.button5).performClick();
		device.run(500);
		assertEquals(7, list.getChildCount());

		// a rank line without digits reaches the listener as read error 5
		device.server.stop();
		// This server answers every request with a bare R line.
		device.server = new GameServer() {
			@Override
			protected String answer(String region, String script, Map<String, String> form) {
				return "R\n";
			}
		}.start(0);
		System.setProperty("https.proxyPort", "" + device.server.getPort());
		final int[] err = { -1 };
		// Runs the rank reader directly with a listener that records the error code in err.
		new readMyRankInfoThread1("Mario", (errCode, nIdx) -> err[0] = errCode).start();
		device.run(1000);
		assertEquals(5, err[0]);
	}

	@Test
	public void settingsToggleMusicAndSoundAndSecessionDeletesTheAccount() throws Exception {
		Activity main = enter("Mario", 100);
		main.findViewById(R.id.setting_btn).performClick();
		Dialog settings = shown(R.id.imageView4);

		// Each tap on imageView4 flips BGM, from 1 to 0 and back to 1; imageView5 does the same
		// for SOUND.
		settings.findViewById(R.id.imageView4).performClick();
		assertEquals(0, data.getFlagVal(PRFlag.BGM));
		settings.findViewById(R.id.imageView4).performClick();
		assertEquals(1, data.getFlagVal(PRFlag.BGM));
		settings.findViewById(R.id.imageView5).performClick();
		assertEquals(0, data.getFlagVal(PRFlag.SOUND));

		// Secession asks for confirmation. Accepting deletes the user on the server and locally
		// and finishes the screen, and SOUND reads 1 again afterwards.
		settings.findViewById(R.id.button1).performClick();
		((AlertDialog) Device.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.run(1000);

		assertNull(device.server.getUser("pizza_en", "Mario"));
		assertFalse(data.isUser());
		assertEquals(1, data.getFlagVal(PRFlag.SOUND));
		assertEquals(main.getString(R.string.complete_member_secession), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}
}
