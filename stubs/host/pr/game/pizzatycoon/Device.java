// Stand-in for the phone (test scope): Robolectric hosts the game; see the class comment.
package pr.game.pizzatycoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.andengine.opengl.view.RenderSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone (test scope): Robolectric is the Android host. It starts the game server
 * stand-in on 127.0.0.1, points the JVM's HTTPS proxy setting at it and trusts its certificate,
 * gives the phone an IMEI and lets MediaPlayer open the raw sounds, launches the launcher activity
 * of the manifest, runs the main looper (the app's posted work and engine ticks) while the network
 * threads answer, starts each activity that the app starts, and prints the screen it reaches with a
 * screenshot under target/. The tests drive the game through the same methods.
 *
 * Start: mvn -q test -Dtest=Device -Dnickname=Mario
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	public GameServer server;
	public ActivityController<? extends Activity> top;
	/** The task's back stack, top last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** Boots the phone's part: the server, the proxy setting, the IMEI and the media data. */
	public Device boot() throws Exception {
		server = new GameServer().start(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + server.getPort());
		HttpsURLConnection.setDefaultSSLSocketFactory(GameServer.tls().getSocketFactory());
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		return this;
	}

	public void shutdown() {
		if (server != null)
			server.stop();
	}

	/** Starts the launcher activity that the manifest names, as Android does. */
	public Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Creates, starts and resumes the activity of the intent, pausing the one on top. */
	public Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
			if (top != null)
				top.pause();
			ActivityController<? extends Activity> previous = top;
			top = next;
			stack.add(next);
			next.setup();
			if (previous != null)
				previous.stop();
			return next.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets time pass: the main looper runs its posted work and the engine's ticks, network threads
	 * answer, an activity that the app starts is started in turn, and when the top one finishes the
	 * one below it comes back. A finished activity is stopped but not destroyed: BodyActivity and
	 * TutorialActivity end the process in onDestroy.
	 */
	public Activity run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 20) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = top == null ? null : shadowOf(top.get()).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(top.get().getPackageName()))
				start(next);
			for (int i = stack.size() - 2; i >= 0; i--)
				if (stack.get(i).get().isFinishing())
					stack.remove(i);
			if (top.get().isFinishing() && stack.size() > 1) {
				stack.remove(top);
				top.pause().stop();
				top = stack.get(stack.size() - 1);
				top.restart().resume();
			}
		}
		return top.get();
	}

	/** A player's tap on the game's render view at a point of the 720x1280 camera. */
	public void tap(float x, float y) {
		View view = find(top.get().getWindow().getDecorView(), RenderSurfaceView.class);
		float px = x * view.getWidth() / 720f;
		float py = y * view.getHeight() / 1280f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static View find(View v, Class<?> cls) {
		if (cls.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Types the nickname into the first start's popup and confirms it. */
	public static void typeNickname(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.editText1)).setText(name);
		dialog.findViewById(R.id.button1).performClick();
	}

	/** The activity, each visible view's id and text, any open dialog and the last toast. */
	public String screen() {
		StringBuilder sb = new StringBuilder("screen: " + top.get().getClass().getSimpleName() + "\n");
		describe(top.get().getWindow().getDecorView(), sb, "  ");
		Dialog dialog = dialog();
		if (dialog != null) {
			sb.append("dialog:\n");
			describe(dialog.getWindow().getDecorView(), sb, "  ");
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v.getId() != View.NO_ID || text.length() > 0) {
			sb.append(indent).append(v.getClass().getSimpleName());
			if (v.getId() != View.NO_ID) {
				try {
					sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
				} catch (RuntimeException e) {
					sb.append(" #").append(v.getId());
				}
			}
			if (text.length() > 0)
				sb.append(" \"").append(text.replace('\n', ' ')).append('"');
			sb.append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), sb, indent + (v.getId() != View.NO_ID ? "  " : ""));
	}

	/** Draws the window (and an open dialog over it) into a PNG. */
	public void screenshot(File file) throws Exception {
		View decor = top.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View dv = dialog.getWindow().getDecorView();
			canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The start: launches the game, types the nickname at the first start and shows the screen reached. */
	@Test
	public void start() throws Exception {
		boot();
		try {
			launch();
			run(3000);
			Dialog dialog = dialog();
			if (dialog != null && dialog.findViewById(R.id.editText1) != null) {
				typeNickname(dialog, System.getProperty("nickname", "Player1"));
				run(3000);
			}
			System.out.println(screen());
			File shot = new File("target/screen.png");
			screenshot(shot);
			System.out.println("screenshot: " + shot.getAbsolutePath());
		} finally {
			shutdown();
		}
	}
}
