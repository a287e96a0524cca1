/*
 * Runs the tutorial as an AndEngine game activity with a fixed portrait 720x1280 camera. It shows
 * a loading scene first, then a half-second timer builds the tutorial game scene and swaps it in.
 * Stored flags decide whether sound is on and whether a looping background MediaPlayer is created;
 * the lifecycle callbacks start, pause and release that player. Once the game scene is live,
 * GConfig.mStep is set to -1, the mission popup opens and a TutorialArrow is stored in
 * GConfig.sprArrow, where TutorialDesPopup later reaches it to start step 0.
 */
package pr.game.pizzatycoon;

import android.media.MediaPlayer;

import java.util.Locale;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.PRAd;

public class TutorialActivity extends BaseGameActivity {
	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 1280;	

	private LoadingScene mLoadingScene = null;
	private TutorialGameScene mGameScene = null;	

	private PRAd prAd = null;
	Camera camera;

	public MediaPlayer MPs = null;
	
    /**
     * Default locale language is read once, when the activity object is constructed.
     */
    Locale lo = Locale.getDefault();
    String languages = lo.getLanguage();
    String KOREAN = "ko";

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// Music resumes only after loading, and only if a player exists: MPs stays null when the
		// BGM flag is not 1 or creation failed.
		if(this.isGameLoaded()) {
			if(MPs != null)  {
				MPs.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(this.isGameLoaded()) {
			if(MPs != null)
				MPs.pause();
		}
	}	
	
	@Override
	protected void onDestroy() {
		// The shared scene number is reset to 1 on every destroy, whether or not loading finished.
		GConfig.mSceneNum = 1;
		super.onDestroy();
		if(MPs != null)  {
			MPs.stop();
			MPs.release();
			MPs = null;
		}
		// The process is ended only when the game had finished loading.
		if(this.isGameLoaded()) {
			System.exit(0);
		}
		
	}
		
	/**
	 * The empty override means the back key does not close the tutorial.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the 720x1280 camera over the whole screen without keeping
		// its aspect ratio; the first argument requests fullscreen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {	
		DataMgr datamgr = new DataMgr(this);
		// Only the value 1 enables sound; any other stored value turns it off.
		int nSound  = datamgr.getFlagVal(PRFlag.SOUND);		
		if(nSound == 1) {
			GConfig.bSoundPlay = true;
		} else {
			GConfig.bSoundPlay = false;
		}	
		int nMusic  = datamgr.getFlagVal(PRFlag.BGM);	
	
		// Set before the loading scene is created, so factory texture regions made afterwards
		// resolve under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/"); 
		if(nMusic == 1) {			
			// MediaPlayer.create returns null on failure, hence the check before setLooping.
			MPs = MediaPlayer.create(this, R.raw.music_ingame);
			if(MPs != null) {
				MPs.setLooping(true);
			}
		}
		mLoadingScene = new LoadingScene(this);	
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		Scene scene = mLoadingScene.attach();
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {


		// The game scene is built 0.5 s later inside a timer, so the loading scene is what shows
		// meanwhile.
		mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
        {                      
               @Override
               public void onTimePassed(final TimerHandler pTimerHandler) 
               {       
            	   // Unregistering first makes the timer fire only once.
            	   mEngine.unregisterUpdateHandler(pTimerHandler);
            	   mGameScene = new TutorialGameScene(TutorialActivity.this);
            	   mGameScene.loadImage(camera, mEngine);
            	   mGameScene.attach();  

            	   // The loading scene is detached before the engine switches to the game scene.
            	   mLoadingScene.mScene.detachSelf();
            	   mEngine.setScene(mGameScene.mScene);
            	   if(MPs != null) {
               	   		MPs.start();
            	   }
            	   // Step -1 is the intro state that TutorialDesPopup uses to pick its opening
            	   // texts.
            	   GConfig.mStep = -1;

              	 TutorialDump _dump = new TutorialDump(TutorialActivity.this, mGameScene.mScene);
            	   
	               TutorialMissionPopup popup = new TutorialMissionPopup(TutorialActivity.this);
	               popup.attach(mGameScene.mScene);
	               
	               // Must be assigned before the popup reaches step 0, because that path calls
	               // GConfig.sprArrow.start().
	               GConfig.sprArrow = new TutorialArrow(TutorialActivity.this, mGameScene);
               }
        }));	
		
		
		// Reported as finished at once; the game scene appears later, when the timer fires.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

}
