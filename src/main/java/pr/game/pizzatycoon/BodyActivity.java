/*
 * Hosts the AndEngine game inside an Android layout. It sets up a 720x1280 portrait camera,
 * creates the data manager and loading scene while resources load, then uses a one-second
 * repeating timer to load the game scene and swap it in. AndEngine calls onCreateEngineOptions,
 * onCreateResources, onCreateScene and onPopulateScene in that order, so mDataMgr and
 * mLoadingScene exist before the scenes are built. Static GConfig flags (bPause, bPausePopup,
 * bGameStart, bGameEnd) coordinate the lifecycle callbacks, the back key and the pause popup. The
 * BGM flag from DataMgr decides whether music is started, paused or stopped.
 */
package pr.game.pizzatycoon;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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
import org.andengine.ui.activity.LayoutGameActivity;

import pr.lib.prapp.PRAd;

public class BodyActivity extends LayoutGameActivity {

	/**
	 * Fixed logical size of the camera; FillResolutionPolicy stretches it over the whole surface,
	 * so the aspect ratio is not kept on screens that are not 9:16.
	 */
	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 1280;
	Camera camera;
	
	private LoadingScene mLoadingScene = null;
	private GameScene mGameScene = null;	
	
	private PRAd prAd = null;
	Locale l = Locale.getDefault();	
	String languages = l.getLanguage();
	String KOREAN = "ko";
	
	private DataMgr mDataMgr = null;
	
	
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {		
		
		super.onCreate(pSavedInstanceState);
		
		//팝업작업
		GConfig.bPausePopup = false;

	}
	
	
	/**
	 * Views may only be touched on the UI thread, and this is called from the engine's timer,
	 * hence runOnUiThread; the banner goes into the container with id ad, anchored bottom-centre.
	 */
	public void AddAdam(){
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ViewGroup layoutMain = (RelativeLayout)findViewById(R.id.ad);
			    
				AdView adMobView = new AdView(BodyActivity.this);
				adMobView.setAdSize(AdSize.BANNER);
				adMobView.setAdUnitId(PR.AD_ADMOB);
				
				LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT
				);
				
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				layoutMain.addView(adMobView, params);
				
				
				
				// Requests from the emulator are marked as test devices, so they get test ads.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
				
				adMobView.loadAd(adRequest);
			}
		});
	}
	
	
	@Override
	protected synchronized void onResume() {
		super.onResume();
		if (this.isGameLoaded()) {		

			// A pause popup still open keeps the game paused on return; otherwise resuming clears
			// the pause.
			if (GConfig.bPausePopup == false){
				GConfig.bPause = false;
			}
						
			// Music restarts only when background music is on and the round has not ended.
			if(mDataMgr.getFlagVal(PRFlag.BGM) == 1){
				if(!GConfig.bGameEnd)  GConfig.mSound.startMusic(2);				
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.isGameLoaded()) {
			
			// The popup opens only for a running, unpaused, unfinished game, so pausing twice does
			// not stack popups; the pause flag is then set in every case.
			if((GConfig.bPause == false) && (GConfig.bGameStart == true) && (GConfig.bGameEnd == false)){
				new PausePopup(this, mGameScene);
			}
			
			GConfig.bPause = true;
			
			if(mDataMgr.getFlagVal(PRFlag.BGM) == 1) GConfig.mSound.pauseMusic(2);
		}
	}

	@Override
	protected void onDestroy() {
		
		// Popup 관련
		GConfig.mSceneNum = 1;
		
		// Scene 관련
		if (this.mLoadingScene != null) {
			// Each scene reference is nulled after release so it cannot be released twice.
			this.mLoadingScene.release();
			this.mLoadingScene = null;
		}
		
		
		if (this.mGameScene != null){
			this.mGameScene.GameRelease();
			this.mGameScene = null;
		}
		
		
		super.onDestroy();

		if (this.prAd != null) {
			this.prAd.destroy();
		}
		
		// mDataMgr is still null if resources were never created, hence the check.
		if(mDataMgr != null && mDataMgr.getFlagVal(PRFlag.BGM) == 1) GConfig.mSound.stopMusic(2);
		if (this.isGameLoaded()) {
			// Once the game has loaded, destroying the activity ends the whole process, which also
			// drops the static GConfig state.
			System.exit(0);
		}
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				this.camera);			
		// Both flags are required for the engine to provide music and sound managers.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		
		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// 데이터 가져오기
		this.mDataMgr = new DataMgr(this);
		// A stored 1 means sound on; any other value turns it off.
		int nSound = mDataMgr.getFlagVal(PRFlag.SOUND);
		
		if (nSound == 1) GConfig.bSoundPlay = true;
		else GConfig.bSoundPlay = false;			
		
		// Texture regions created after this resolve their asset paths relative to gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        this.mLoadingScene = new LoadingScene(this);    
        pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// The loading scene is shown first; GameScene is only constructed here, and its images
		// load later in the timer.
		final Scene scene = this.mLoadingScene.attach();
		this.mGameScene = new GameScene(this);
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	
	int nLoadingCnt = 0;
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// The timer fires every second on the update thread. Tick 0 loads the game images, and
		// ticks 1 and 2 only count. Tick 3, about four seconds after registration, attaches the
		// game scene, stops the timer, releases and detaches the loading scene, and makes the game
		// scene current.
		this.mEngine.registerUpdateHandler(new TimerHandler(1.0f, true, new ITimerCallback() {			
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {								
				if(nLoadingCnt == 0){
					BodyActivity.this.mGameScene.loadImage(camera, mEngine);
				}
				
				if(nLoadingCnt == 3){
					BodyActivity.this.mGameScene.attach();
					BodyActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
					BodyActivity.this.mLoadingScene.release();
					BodyActivity.this.mLoadingScene.mScene.detachSelf();
					BodyActivity.this.mEngine.setScene(BodyActivity.this.mGameScene.mScene);				
					
					// A fresh DataMgr reads flag 48; only a value of 0 adds the banner.
					int nAdOff = new DataMgr(BodyActivity.this).getFlagVal(48);
	                
	                if (nAdOff == 0){           	
	                	AddAdam();
	                }
	                
	                if(mDataMgr.getFlagVal(PRFlag.BGM) == 1) GConfig.mSound.startMusic(2);
				}
				
				nLoadingCnt++;
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Popup 처리
	 */
	@Override
	public void onBackPressed(){
		
		this.runOnUiThread(new Runnable() {						
			@Override
			public void run() {
				
				// The back key only opens the pause popup during a running, unpaused, unfinished
				// game. super is never called, so it never closes the activity.
				if((mGameScene != null) && (GConfig.bGameStart == true) && (GConfig.bPause == false) && (GConfig.bGameEnd == false)) {					
					GConfig.bPause = true;
					new PausePopup(BodyActivity.this, mGameScene);											
				}
			}
		});
	}

	@Override
    protected int getLayoutID() {
            // This layout must contain the render surface with id renderview and the container
            // with id ad that AddAdam uses.
            return R.layout.ad_view;
    }

    @Override
    protected int getRenderSurfaceViewID() {
            return R.id.renderview;
    }

}
