/*
 * Robolectric tests that check, inside a real engine activity, how PRImage, PRSprite, PRAnimation
 * and ScreenConfig behave on the images under gfx/. setUp drives GameActivity through its whole
 * lifecycle and keeps the Scene it built. pauseButton makes a sprite whose listener writes each
 * touch into events as text. touch converts a camera point into view pixels before dispatching it.
 * Each test then checks the recorded events or the sprite's state.
 */
package pr.lib.prapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of pr.lib.prapp that the game's scenes rely on, on the game's own images under gfx/. */
@RunWith(RobolectricTestRunner.class)
public class PRSpriteTest {

	/** A game screen like the game's: a 720x1280 camera stretched over the view. */
	public static class GameActivity extends BaseGameActivity {
		/**
		 * Set in onCreateScene; setUp reads it once setup() has returned.
		 */
		Scene mScene;

		@Override
		public EngineOptions onCreateEngineOptions() {
			// FillResolutionPolicy stretches the 720x1280 camera over the whole view, so each axis
			// has its own scale and touch() converts them separately.
			return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), new Camera(0, 0, 720, 1280));
		}

		@Override
		public void onCreateResources(IGameInterface.OnCreateResourcesCallback pCallback) {
			// Makes the plain names given to loadImage, such as "pause.png", resolve under gfx/.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			pCallback.onCreateResourcesFinished();
		}

		@Override
		public void onCreateScene(IGameInterface.OnCreateSceneCallback pCallback) {
			mScene = new Scene();
			pCallback.onCreateSceneFinished(mScene);
		}

		@Override
		public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pCallback) {
			pCallback.onPopulateSceneFinished();
		}

		/**
		 * Hands tests the engine's render view so touches reach it the way the game receives them.
		 */
		RenderSurfaceView view() {
			return mRenderSurfaceView;
		}
	}

	private GameActivity act;
	private Scene scene;
	/**
	 * Touch and animation callbacks append here; tests compare the list's toString().
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, and the isGameLoaded check
		// confirms every engine callback has finished.
		act = Robolectric.buildActivity(GameActivity.class).setup().get();
		scene = act.mScene;
		assertTrue(act.isGameLoaded());
	}

	private PRSprite pauseButton() {
		PRImage img = new PRImage(act, 44, 43);
		img.loadImage("pause.png");
		// The 44x43 image sits at 669,8, so camera point 691,28 is local 22,20 (691-669, 28-8).
		PRSprite spr = new PRSprite(act, 669, 8);
		spr.load(img, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pEvent, float pLocalX, float pLocalY) {
				// The action codes recorded follow MotionEvent: 0 is down, 1 is up and 2 is move.
				events.add(pEvent.getAction() + "@" + Math.round(pEvent.getX()) + "," + Math.round(pEvent.getY())
						+ " local " + Math.round(pLocalX) + "," + Math.round(pLocalY));
			}
		});
		return spr;
	}

	private void touch(int pAction, float pCameraX, float pCameraY) {
		RenderSurfaceView view = act.view();
		// On a 1080-pixel-wide view, camera x 691 becomes 691*1080/720 = 1036.5 pixels.
		float x = pCameraX * view.getWidth() / 720f;
		float y = pCameraY * view.getHeight() / 1280f;
		view.onTouchEvent(MotionEvent.obtain(0, 0, pAction, x, y, 0));
	}

	@Test
	public void tiledSheetHasColsTimesRowsTilesOfOneFrame() {
		PRImage img = new PRImage(act, 231, 234);
		// 4 columns by 7 rows gives 28 tiles, numbered 0 to 27.
		img.loadTiledImage("pizza.png", 4, 7);
		PRSprite spr = new PRSprite(act, 250, 513);
		spr.loadTiledSprite(img);

		assertEquals(231, spr.mTiledSprite.getWidth(), 0);
		spr.setTileSprite(27);
		assertEquals(27, spr.mTiledSprite.getCurrentTileIndex());
		try {
			// 28 is one past the last tile, so it must throw.
			spr.setTileSprite(28);
			fail("pizza.png has 28 tiles");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		try {
			new PRImage(act, 10, 10).loadImage("no_such.png");
			fail("a missing image must fail to load");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void attachToleratesRepeatsAndRemoveDetachesFromAnyParent() {
		PRSprite button = pauseButton();
		button.attach(scene);
		// Attaching a second time must not throw or change the parent.
		button.attach(scene);
		assertSame(scene, button.getSpr().getParent());

		PRImage img = new PRImage(act, 175, 44);
		img.loadImage("time_back.png");
		PRSprite never = new PRSprite(act, 0, 0);
		never.load(img);
		// Removing a sprite that was never attached must not throw.
		never.remove(scene);

		PRSprite parent = new PRSprite(act, 0, 0);
		parent.load(img);
		PRSprite child = new PRSprite(act, 10, 10);
		child.load(img);
		parent.attachChild(child);
		parent.attach(scene);
		// The child's parent is the other sprite, not the scene, yet remove still detaches it.
		child.remove(scene);
		assertNull(child.getSpr().getParent());

		button.remove(scene);
		assertNull(button.getSpr().getParent());
		touch(MotionEvent.ACTION_DOWN, 691, 28);
		assertEquals("a removed sprite is no longer a touch area", 0, events.size());
	}

	@Test
	public void touchOnViewReachesListenerInCameraUnitsAndStaysBound() {
		PRSprite button = pauseButton();
		button.attach(scene);
		button.registerTouch(scene);
		// With binding on, the down inside the button binds later move and up events to it, even
		// at 300,600. The second down at 300,600 falls outside the button and is dropped.
		scene.setTouchAreaBindingOnActionDownEnabled(true);

		touch(MotionEvent.ACTION_DOWN, 691, 28);
		touch(MotionEvent.ACTION_MOVE, 300, 600);
		touch(MotionEvent.ACTION_UP, 300, 600);
		touch(MotionEvent.ACTION_DOWN, 300, 600);
		// Local coordinates can go negative: 300-669 = -369 and 600-8 = 592.
		assertEquals("[0@691,28 local 22,20, 2@300,600 local -369,592, 1@300,600 local -369,592]", events.toString());

		events.clear();
		button.unRegisterTouch(scene);
		touch(MotionEvent.ACTION_DOWN, 691, 28);
		assertEquals("registered twice, unregistered once: no touch left", 0, events.size());
	}

	@Test
	public void animationsRunTogetherAndListenerSetAfterStartHearsBoth() {
		PRImage img = new PRImage(act, 235, 106);
		img.loadImage("closed.png");
		PRSprite sign = new PRSprite(act, 242, -126);
		sign.load(img);
		sign.attach(scene);

		PRAnimation drop = new PRAnimation(act, sign);
		// Moves the sprite down from y -126 to 386 over 1 s, with x fixed at 242.
		drop.MoveAnimation(1.0f, 242, 242, -126, 386, EaseBounceOut.getInstance());
		new PRAnimation(act, sign).AlphaAnimation(0.6f, 1.0f, 0.0f);
		// The listener is attached after MoveAnimation has started, yet it must still receive
		// onStarted.
		drop.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
				events.add("started");
			}

			@Override
			public void onFinished() {
				events.add("finished at " + sign.getSpr().getX() + "," + sign.getSpr().getY());
			}
		});

		// 1200 ms is longer than both 1.0 s and 0.6 s, so both animations end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("[started, finished at 242.0,386.0]", events.toString());
		assertEquals(386, sign.getSpr().getY(), 0);
	}

	@Test
	public void screenConfigScalesEachAxisOnItsOwn() {
		// Scales x by 1080/480 and y by 1600/800: 240 becomes 540 and 400 becomes 800.
		ScreenConfig config = new ScreenConfig(1080, 1600);
		config.setSize(480, 800);
		assertEquals(540, config.getX(240));
		assertEquals(800, config.getY(400));
	}
}
