/*
 * Shows the pre-round mission popup and starts the round when its start button is pressed. The
 * constructor loads the current quest into GConfig.qData. It then builds the sprites: a
 * full-screen backdrop, a language-specific panel, a rotating highlight under the reward tile, the
 * start button, and a mission picture chosen by mission type. attach(scene, gScene) adds the
 * sprites to the scene, adds the mission text through setText, and unregisters the game scene's
 * listener. Pressing the button calls detach, which removes the sprites, unloads images and fonts
 * and restores burger touch. It then sets GConfig.bGameStart, starts the timer and re-registers
 * the game scene listener, so attach must run before the button can be pressed.
 */
package pr.game.pizzatycoon;

import android.graphics.Color;
import android.opengl.GLES20;

import java.util.Locale;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class GMissionPopup {
	
	/**
	 * Offsets added to the panel and button positions; they are read only in the constructor, so
	 * changing them afterwards does not move anything.
	 */
	public int maginX = 120;
	public int maginY = 240;
	
	private BaseGameActivity mContext = null;

	private PRImage pback_img = null;
	private PRSprite sprpBack = null;

	private PRImage back_img =null;
	private PRSprite sprBack = null;

	private PRImage imgHilight = null;
	private PRSprite sprHilight = null;

	private PRImage imgReward = null;
	private PRSprite sprReward = null;

	private PRImage imgBtn = null;
	private PRSprite sprBtn = null;
	
	private PRImage imgBurgerNBever = null;
	private PRSprite sprMission = null;
	
	/**
	 * mText is drawn in white on top, and the five mTextBack copies sit one to three pixels around
	 * it to draw an outline or shadow.
	 */
	Text mText = null;
	Text mTextBack = null;
	Text mTextBack2 = null;
	Text mTextBack3 = null;
	Text mTextBack4 = null;
	Text mTextBack5 = null;
	
	/**
	 * Created only by setText, and only when the mission type matches one of its branches, so they
	 * may stay null until detach.
	 */
	Font mFont = null;
	Font mBackFont = null;
	Font mBackFont2 = null;
	
	private GBurger gBurger = null;
	private GTime gTime = null;
	/**
	 * The same object as GConfig.qData, so progress written to one is seen through the other.
	 */
	private QuestData mData = null;  
	
	/**
	 * Set by the first accepted button press, so the start sequence and detach run at most once.
	 */
	boolean mbEnd = false;
	
	GameScene mGScene = null;
	
	private Scene mScene = null;
	/**
	 * Both set by attach; the button handler and detach depend on them, so attach must come before
	 * any press.
	 */
	private GameScene mGameScene = null;	
	
	public GMissionPopup(BaseGameActivity context, GBurger burger, GTime time){
		
		mContext = context;
		gBurger = burger;
		gTime = time;
		
		// Replaces the shared GConfig.qData with the quest read from the database each time a
		// popup is built.
		QuestDB db = new QuestDB(context);
		GConfig.qData = db.getQuest();
		
		// Types below 1000 restart their count at zero on every popup, while higher types keep
		// nCurCnt, which setText shows as current against target.
		if(GConfig.qData.nMissionType < 1000){
			GConfig.qData.nCurCnt = 0;
		}
		
		mData = GConfig.qData;
		
		// Full-screen 720 by 1280 backdrop drawn with alpha blending so the game shows through it.
		pback_img = new PRImage(mContext, 720, 1280);
		pback_img.loadImage("popup_back.png");
		
		sprpBack = new PRSprite(mContext, 0, 0);
		sprpBack.load(pback_img);
		sprpBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		back_img = new PRImage(mContext, 430, 430);
		
		// Only the language code is compared: "ko" selects the Korean panel, and every other
		// locale gets the default panel.
		Locale lo = Locale.getDefault();
		
		String languages = lo.getLanguage();
		String KOREAN = "ko";
		if(languages.equals(KOREAN)){
			back_img.loadImage("mission_popup_kr.png");
		}else{
			back_img.loadImage("mission_popup.png");
		}
		
		// With the default offsets the panel sits at (145, 425) and is scaled by 1.5; the reward,
		// highlight, mission and text children are placed in its local coordinates.
		sprBack = new PRSprite(mContext, 25+maginX, 185+maginY);
		sprBack.load(back_img);
		sprBack.mSprite.setIgnoreUpdate(false);
		sprBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBack.mSprite.setScale(1.5f);
		
		imgHilight = new PRImage(mContext, 126, 127);
		imgHilight.loadImage("reward_hilight.png");

		// Highlight and reward share local position (252, 174), and the highlight is attached
		// first, so the reward tile sits over the rotating glow.
		sprHilight = new PRSprite(mContext, 252, 174);
		sprHilight.load(imgHilight);
		sprHilight.mSprite.setIgnoreUpdate(false);
		sprBack.attachChild(sprHilight);
		sprHilight.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		imgReward = new PRImage(mContext, 126, 127);
		imgReward.loadTiledImage("reward.png", 8, 3);
		
		sprReward = new PRSprite(mContext, 252, 174);
		sprReward.loadTiledSprite(imgReward);
		// The tile index comes from the quest's reward type through _getRewardIdx, so mData must
		// be set before this line.
		sprReward.setTileSprite(_getRewardIdx());
		sprBack.attachChild(sprReward);
		sprReward.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		imgBtn = new PRImage(mContext, 132,65);
		imgBtn.loadImage("mission_start.png");
		
		// With the default offsets the button sits at (295, 850), below the panel.
		sprBtn = new PRSprite(mContext, 175+maginX, 530+maginY+80);
		sprBtn.load(imgBtn, new OnGameTouchListener() {

			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the touch-down event counts, so a single tap is not handled again on move
				// or release.
				if(pSceneTouchEvent.isActionDown() == false) { return; }
				if(mbEnd) { return; }
				mbEnd = true;
				if(GConfig.bSoundPlay)
					GConfig.mSound.playSound(4);
				// detach runs before the timer starts, so the popup's sprites and textures are
				// gone when play begins.
				detach();
				GConfig.bGameStart = true;
				gTime.startTimer();
				// Undoes the unRegisterListener call made in attach, returning input to the game
				// scene.
				mGameScene.registerListener();
			}
		});
		sprBtn.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBtn.mSprite.setScale(1.5f);
		
		// One full turn every 5 seconds, repeated forever by the loop modifier.
		RotationModifier rotateModifier = new  RotationModifier(5, 0, 360);
		LoopEntityModifier  entityModifier = new LoopEntityModifier(rotateModifier);
		sprHilight.mSprite.registerEntityModifier(entityModifier);
		
		setMissionImg();
	}
	
	/**
	 * Picks the mission picture from nMissionType and attaches it to the panel. Types above 1000
	 * mirror the lower ones offset by 1000. Pizza types map to pizza sheet tiles, and some special
	 * types map to circle, character or level tiles.
	 */
	private void setMissionImg(){
		
		// Types below 85 use pizza tile nMissionType - 1, for example type 5 gives tile 4.
		if(mData.nMissionType < 85){
			
			imgBurgerNBever = new PRImage(mContext, 231, 234);
			imgBurgerNBever.loadTiledImage("pizza.png", 4, 7);
			sprMission = new PRSprite(mContext, 0, 85);
			sprMission.loadTiledSprite(imgBurgerNBever);
			sprMission.setTileSprite(mData.nMissionType-1);
			sprMission.mTiledSprite.setScale(0.8f);
			
		}
		else{
			
			// Types 1001 to 1084 use the same pizza sheet with 1001 subtracted, for example type
			// 1005 gives tile 4.
			if(mData.nMissionType > 1000 && mData.nMissionType < 1085){
				
				imgBurgerNBever = new PRImage(mContext, 231, 234);
				imgBurgerNBever.loadTiledImage("pizza.png", 4, 7);
				sprMission = new PRSprite(mContext, 0, 85);
				sprMission.loadTiledSprite(imgBurgerNBever);
				sprMission.setTileSprite(mData.nMissionType-1001);
				sprMission.mTiledSprite.setScale(0.8f);
				
			}else{
			
				// These five types share the circle sheet: 132 and 1132 show tile 1, 143 and 1143
				// show tile 2, and 1144 shows tile 3.
				if(mData.nMissionType == 132 || mData.nMissionType == 143 || mData.nMissionType == 1132
						|| mData.nMissionType == 1143 || mData.nMissionType == 1144){
					
					imgBurgerNBever = new PRImage(mContext, 128, 130);
					imgBurgerNBever.loadTiledImage("reward_circle.png", 4, 1);
					sprMission = new PRSprite(mContext, 66, 166);
					sprMission.loadTiledSprite(imgBurgerNBever);
					if(mData.nMissionType == 132 || mData.nMissionType == 1132)
						sprMission.setTileSprite(1);
					else if(mData.nMissionType == 143 || mData.nMissionType == 1143)
						sprMission.setTileSprite(2);
					else
						sprMission.setTileSprite(3);
					
					sprMission.mTiledSprite.setScale(1.3f);
					
				}
				else if((mData.nMissionType > 132 && mData.nMissionType < 143)
						|| (mData.nMissionType > 1132 && mData.nMissionType < 1143)){
					
					// Folding types above 1000 down by 1000 lets 1133 to 1142 use the same tile
					// choice as 133 to 142; for example 1136 becomes 136 and shows tile 15.
					int nType = mData.nMissionType;
					if(nType > 1000)
						nType -= 1000;
					
					imgBurgerNBever = new PRImage(mContext, 240, 321);
					imgBurgerNBever.loadTiledImage("char.png", 3, 10);
					sprMission = new PRSprite(mContext, 6, 70);
					sprMission.loadTiledSprite(imgBurgerNBever);
					
					if(nType == 133 || nType == 1333)
						sprMission.setTileSprite(0);
					else if(nType == 134 || nType == 1134)
						sprMission.setTileSprite(24);
					else if(nType == 135 || nType == 1135)
						sprMission.setTileSprite(6);
					else if(nType == 136 || nType == 1136)
						sprMission.setTileSprite(15);
					else if(nType == 137 || nType == 1137)
						sprMission.setTileSprite(9);
					else if(nType == 138 || nType == 1138)
						sprMission.setTileSprite(27);
					else if(nType == 139 || nType == 1139)
						sprMission.setTileSprite(21);
					else if(nType == 140 || nType == 1140)
						sprMission.setTileSprite(12);
					else if(nType == 141 || nType == 1141)
						sprMission.setTileSprite(3);
					else if(nType == 142 || nType == 1142)
						sprMission.setTileSprite(18);
					
					sprMission.mTiledSprite.setScale(0.6f);

				}else{
				
					// Type 144 shows a level tile picked by nMissionCnt: 10 gives tile 0, each
					// further step of 5 up to 40 gives the next tile, and other counts leave the
					// sprite's default tile.
					if(mData.nMissionType == 144){
						
						imgBurgerNBever = new PRImage(mContext, 128, 130);
						imgBurgerNBever.loadTiledImage("reward_lv.png", 4, 2);
						sprMission = new PRSprite(mContext, 66, 166);
						sprMission.loadTiledSprite(imgBurgerNBever);
						
						if(mData.nMissionCnt == 10)
							sprMission.setTileSprite(0);
						else if(mData.nMissionCnt == 15)
							sprMission.setTileSprite(1);
						else if(mData.nMissionCnt == 20)
							sprMission.setTileSprite(2);
						else if(mData.nMissionCnt == 25)
							sprMission.setTileSprite(3);
						else if(mData.nMissionCnt == 30)
							sprMission.setTileSprite(4);
						else if(mData.nMissionCnt == 35)
							sprMission.setTileSprite(5);
						else if(mData.nMissionCnt == 40)
							sprMission.setTileSprite(6);
							
						sprMission.mTiledSprite.setScale(1.3f);
						
					}
				}
			}
		}
		
		// The mission picture is attached after the reward tile, so it is drawn above it within
		// the panel.
		sprBack.attachChild(sprMission);
		sprMission.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
	}
	
	/**
	 * Maps nRewardType to a tile of the reward sheet. Types below 10 give type - 1. Types 21 to 23
	 * give 5 to 7, 11 to 13 give 8 to 10, 15 to 17 give 11 to 13, and 31 or more give type - 17,
	 * so 31 gives 14. Any other value, such as 14 or 25, falls through to 0.
	 */
	private int _getRewardIdx(){
		
		int retIdx = 0;
		
		if(mData.nRewardType < 10){
			retIdx = mData.nRewardType-1;
		}
		else{
			if(mData.nRewardType == 21)
				retIdx = 5;
			else if(mData.nRewardType == 22)
				retIdx = 6;
			else if(mData.nRewardType == 23)
				retIdx = 7;
			else if(mData.nRewardType == 11)
				retIdx = 8;
			else if(mData.nRewardType == 12)
				retIdx = 9;
			else if(mData.nRewardType == 13)
				retIdx = 10;
			else if(mData.nRewardType == 15)
				retIdx = 11;
			else if(mData.nRewardType == 16)
				retIdx = 12;
			else if(mData.nRewardType == 17)
				retIdx = 13;
			else{
				if(mData.nRewardType >= 31 )
					retIdx = mData.nRewardType - 17;
			}
		}
		
		return retIdx;
	}
	
	/**
	 * Stores the scene in mGScene; attach keeps its own reference in mGameScene, which is the one
	 * the button handler uses.
	 */
	public void setGameScene(GameScene gScene){
		mGScene = gScene;
	}
	
	/**
	 * Removes every popup sprite from mScene, unloads all images and any fonts setText created,
	 * then gives touch back to the burger.
	 */
	public void detach(){
		
		// sprBtn is dereferenced before its null check, so detach must be called at most once
		// after attach; the mbEnd guard keeps the button from calling it twice.
		sprBtn.unRegisterTouch(mScene);
		
		if(sprpBack!=null){
			sprpBack.remove(mScene);
		}
		sprpBack = null;
		
		if(sprBack!=null){
			sprBack.remove(mScene);
		}
		sprBack = null;
		
		if(sprHilight!=null){
			sprHilight.remove(mScene);
		}
		sprHilight = null;
		
		if(sprReward!=null){
			sprReward.remove(mScene);
		}
		sprReward = null;
		
		
		if(sprMission!=null){
			sprMission.remove(mScene);
		}
		sprMission = null;
		
		if(sprBtn!=null){
			sprBtn.remove(mScene);
		}
		sprBtn = null;
		
		// Textures are unloaded only after the sprites using them have been removed from the
		// scene.
		if(pback_img!=null){
			pback_img.unload();
			pback_img = null;
		}
			
		if(back_img!=null){
			back_img.unload();
			back_img = null;
		}
		
		if(imgHilight!=null){
			imgHilight.unload();
			imgHilight = null;
		}
		
		if(imgReward!=null){
			imgReward.unload();
			imgReward = null;
		}
		
		if(imgBtn!=null){
			imgBtn.unload();
			imgBtn = null;
		}

		if(imgBurgerNBever!=null){
			imgBurgerNBever.unload();
			imgBurgerNBever = null;
		}

		// The fonts stay null when setText matched no mission type, so each one is checked before
		// unloading.
		if(mFont!=null){
			mFont.unload();
			mFont = null;
		}

		if(mBackFont!=null){
			mBackFont.unload();
			mBackFont = null;
		}

		if(mBackFont2!=null){
			mBackFont2.unload();
			mBackFont2 = null;
		}
		
		// Touch for the burger is restored only after the popup has been torn down.
		gBurger.registerTouch();
	}
	
	/**
	 * Builds outlined mission text on the panel, with layout chosen by nMissionType. The branches
	 * are tested in order, so every type below 109 takes the first one. Types that match no
	 * branch, such as 143 or 144, create no fonts and attach no text.
	 */
	public void setText(String sScore){
		
		boolean bResult = false;
		
		// Font assets are loaded from the font/ folder, and every branch uses Lilly.ttf in white,
		// black and orange at one size.
		FontFactory.setAssetBasePath("font/");
		// Types below 109 show "x" plus the target count, left-aligned at local x 162.
		if(mData.nMissionType < 109){
			
		mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
				mContext.getAssets(), "Lilly.ttf", 36,true, Color.parseColor("#ffffff"));
		mFont.load();
		mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
				mContext.getAssets(), "Lilly.ttf", 36,true, Color.BLACK);
		mBackFont.load();
		mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
				mContext.getAssets(), "Lilly.ttf", 36,true, Color.parseColor("#f0612e"));
		mBackFont2.load();
		
		// The 13-character placeholder fixes how many characters each Text can hold, so any string
		// set later must be at most 13 characters.
		mText = new Text(162, 240, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mTextBack = new Text(161, 240, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mTextBack2 = new Text(163, 240, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mTextBack3 = new Text(162, 239, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mTextBack4 = new Text(162, 241, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mTextBack5 = new Text(165, 241, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		
		// The outline copies always get the same string as mText, so their offsets line up glyph
		// for glyph.
		mTextBack.setText("x"+mData.nMissionCnt);
		mTextBack2.setText("x"+mData.nMissionCnt);
		mTextBack3.setText("x"+mData.nMissionCnt);
		mTextBack4.setText("x"+mData.nMissionCnt);
		mTextBack5.setText("x"+mData.nMissionCnt);
		mText.setText("x"+mData.nMissionCnt);
		
		mText.setX(162);
		mTextBack.setX(161);
		mTextBack2.setX(163);
		mTextBack3.setX(162);
		mTextBack4.setX(162);
		mTextBack5.setX(165);
		
		bResult = true;
		
		}else if(mData.nMissionType > 1000 && mData.nMissionType < 1109){
			
			// Types 1001 to 1108 show the current count in orange followed by "/target" in white,
			// with the whole line right-aligned to local x 151.
			mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
			mContext.getAssets(), "Lilly.ttf", 26,true, Color.parseColor("#ffffff"));
			mFont.load();
			mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 26,true, Color.BLACK);
			mBackFont.load();
			mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 26,true, Color.parseColor("#f0612e"));
			mBackFont2.load();
			
			mText = new Text(112, 295, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack = new Text(111, 295, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack2 = new Text(113, 295, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack3 = new Text(112, 294, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack4 = new Text(112, 296, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack5 = new Text(115, 295, mBackFont2, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			
			mTextBack.setText("/"+mData.nMissionCnt);
			mTextBack2.setText("/"+mData.nMissionCnt);
			mTextBack3.setText("/"+mData.nMissionCnt);
			mTextBack4.setText("/"+mData.nMissionCnt);
			mTextBack5.setText(""+mData.nCurCnt);
			mText.setText("/"+mData.nMissionCnt);
			
			// The "/target" text is right-aligned by subtracting its width; for example, a width
			// of 40 puts mText at x 111.
			float ff = mText.getWidth();
			mText.setX(151-ff);
			mTextBack.setX(150-ff);
			mTextBack2.setX(152-ff);
			mTextBack3.setX(151-ff);
			mTextBack4.setX(151-ff);
			// The orange current count ends 2 pixels left of the slash text; with nFix 111 and a
			// count 14 pixels wide, it starts at x 95.
			int nFix = (int) (151-ff);
			
			ff = mTextBack5.getWidth();
			mTextBack5.setX(nFix-ff-2);
			
			bResult = true;
			
		}
		else if(mData.nMissionType == 132){
			
			// Type 132 shows the target formatted by PR.getMoneyComma, centred in a 105-pixel box
			// starting at local x 78.
			mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
			mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#ffffff"));
			mFont.load();
			mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.BLACK);
			mBackFont.load();
			mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#f0612e"));
			mBackFont2.load();
			
			mText = new Text(78, 230, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack = new Text(77, 230, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack2 = new Text(79, 230, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack3 = new Text(78, 229, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack4 = new Text(78, 231, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack5 = new Text(81, 230, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			
			mTextBack.setText(""+PR.getMoneyComma(mData.nMissionCnt));
			mTextBack2.setText(""+PR.getMoneyComma(mData.nMissionCnt));
			mTextBack3.setText(""+PR.getMoneyComma(mData.nMissionCnt));
			mTextBack4.setText(""+PR.getMoneyComma(mData.nMissionCnt));
			mTextBack5.setText(""+PR.getMoneyComma(mData.nMissionCnt));
			mText.setText(""+PR.getMoneyComma(mData.nMissionCnt));
			
			// Centring offset: with text 65 pixels wide, ff = (105 - 65) / 2 = 20, so mText lands
			// at x 98.
			float ff = mText.getWidth();
			ff = (105-ff)/2;
			
			mText.setX(78 + ff);
			mTextBack.setX(77 + ff);
			mTextBack2.setX(79 + ff);
			mTextBack3.setX(78 + ff);
			mTextBack4.setX(78 + ff);
			mTextBack5.setX(81 + ff);
			
			bResult = true;
			
		}
		else if(mData.nMissionType == 1132){
			
			// Type 1132 shows current and target in thousands on two lines, centred in the same
			// 105-pixel box from x 76.
			mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
			mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#ffffff"));
			mFont.load();
			mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.BLACK);
			mBackFont.load();
			mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#f0612e"));
			mBackFont2.load();
			
			mText = new Text(80, 221, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack = new Text(79, 221, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack2 = new Text(81, 221, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack3 = new Text(80, 220, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack4 = new Text(80, 222, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack5 = new Text(83, 221, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			
			// Integer division drops the remainder, so 2500 shows as 2K and any value below 1000
			// shows as 0K.
			int nCurCnt = mData.nCurCnt/1000;
			int nMissionCnt = mData.nMissionCnt/1000;
			
			mTextBack.setText(nCurCnt+"K"+"\n"+"/"+nMissionCnt+"K");
			mTextBack2.setText(nCurCnt+"K"+"\n"+"/"+nMissionCnt+"K");
			mTextBack3.setText(nCurCnt+"K"+"\n"+"/"+nMissionCnt+"K");
			mTextBack4.setText(nCurCnt+"K"+"\n"+"/"+nMissionCnt+"K");
			mTextBack5.setText(nCurCnt+"K"+"\n"+"/"+nMissionCnt+"K");
			mText.setText(nCurCnt+"K"+"\n"+"/"+nMissionCnt+"K");
			
			float ff = mText.getWidth();
			ff = (105-ff)/2;
			
			mText.setX(76 + ff);
			mTextBack.setX(75 + ff);
			mTextBack2.setX(77 + ff);
			mTextBack3.setX(76 + ff);
			mTextBack4.setX(76 + ff);
			mTextBack5.setX(79 + ff);
			
			bResult = true;
			
		}
		else if(mData.nMissionType == 1144 || mData.nMissionType == 1143){
			
			// Types 1143 and 1144 show "current/target" on one line, centred in the 105-pixel box
			// from x 78.
			mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
			mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#ffffff"));
			mFont.load();
			mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.BLACK);
			mBackFont.load();
			mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#f0612e"));
			mBackFont2.load();
			
			mText = new Text(78, 271, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack = new Text(77, 271, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack2 = new Text(79, 271, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack3 = new Text(78, 270, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack4 = new Text(78, 272, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack5 = new Text(81, 271, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			
			mTextBack.setText(""+mData.nCurCnt+"/"+mData.nMissionCnt);
			mTextBack2.setText(""+mData.nCurCnt+"/"+mData.nMissionCnt);
			mTextBack3.setText(""+mData.nCurCnt+"/"+mData.nMissionCnt);
			mTextBack4.setText(""+mData.nCurCnt+"/"+mData.nMissionCnt);
			mTextBack5.setText(""+mData.nCurCnt+"/"+mData.nMissionCnt);
			mText.setText(""+mData.nCurCnt+"/"+mData.nMissionCnt);
			
			float ff = mText.getWidth();
			ff = (105-ff)/2;
			
			mText.setX(78 + ff);
			mTextBack.setX(77 + ff);
			mTextBack2.setX(79 + ff);
			mTextBack3.setX(78 + ff);
			mTextBack4.setX(78 + ff);
			mTextBack5.setX(81 + ff);
			
			bResult = true;
			
		}
		else if(mData.nMissionType > 1132 && mData.nMissionType < 1143){
			
			// Types 1133 to 1142 use the same two-part layout as 1001 to 1108, but at size 20, at
			// y 300 and with the right edge at x 237.
			mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#ffffff"));
					mFont.load();
			mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.BLACK);
			mBackFont.load();
			mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 20,true, Color.parseColor("#f0612e"));
					mBackFont2.load();
			
			mText = new Text(162, 300, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack = new Text(161, 300, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack2 = new Text(163, 300, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack3 = new Text(162, 299, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack4 = new Text(162, 301, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack5 = new Text(165, 300, mBackFont2, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
					
			mTextBack.setText("/"+mData.nMissionCnt);
			mTextBack2.setText("/"+mData.nMissionCnt);
			mTextBack3.setText("/"+mData.nMissionCnt);
			mTextBack4.setText("/"+mData.nMissionCnt);
			mTextBack5.setText(""+mData.nCurCnt);			
			mText.setText("/"+mData.nMissionCnt);
			
			float ff = mText.getWidth();
			mText.setX(237 - ff);
			mTextBack.setX(236 - ff);
			mTextBack2.setX(238 - ff);
			mTextBack3.setX(237 - ff);
			mTextBack4.setX(237 - ff);
			
			// As in the 1001 to 1108 branch, the orange count is placed 2 pixels left of where the
			// "/target" text starts.
			int nFix = (int) (237 - ff);
			ff = mTextBack5.getWidth();
			mTextBack5.setX(nFix-ff-2);
			
			bResult = true;
		}
		else if((mData.nMissionType > 132 && mData.nMissionType<143)){
			
			// Types 133 to 142 show "x" plus the target at size 32 from local x 182; for these,
			// nCurCnt was reset to zero in the constructor.
			mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
			mContext.getAssets(), "Lilly.ttf", 32,true, Color.parseColor("#ffffff"));
			mFont.load();
			mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 32,true, Color.BLACK);
			mBackFont.load();
			mBackFont2 = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(),256, 256, TextureOptions.BILINEAR,
					mContext.getAssets(), "Lilly.ttf", 32,true, Color.parseColor("#f0612e"));
			mBackFont2.load();
			
			mText = new Text(182, 285, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack = new Text(181, 285, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack2 = new Text(183, 285, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack3 = new Text(182, 284, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack4 = new Text(182, 286, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			mTextBack5 = new Text(185, 285, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
			
			mTextBack.setText("x"+mData.nMissionCnt);
			mTextBack2.setText("x"+mData.nMissionCnt);
			mTextBack3.setText("x"+mData.nMissionCnt);
			mTextBack4.setText("x"+mData.nMissionCnt);
			mTextBack5.setText("x"+mData.nMissionCnt);
			mText.setText("x"+mData.nMissionCnt);
			
			mText.setX(182);
			mTextBack.setX(181);
			mTextBack2.setX(183);
			mTextBack3.setX(182);
			mTextBack4.setX(182);
			mTextBack5.setX(185);
			
			bResult = true;
		}
	
		// Attached from mTextBack5 to mText, so later children draw over earlier ones and the
		// white text ends up on top of its outline.
		if(bResult){
			sprBack.mSprite.attachChild(mTextBack5);
			sprBack.mSprite.attachChild(mTextBack4);
			sprBack.mSprite.attachChild(mTextBack3);
			sprBack.mSprite.attachChild(mTextBack2);
			sprBack.mSprite.attachChild(mTextBack);
			sprBack.mSprite.attachChild(mText);
		}
	}
	
	/**
	 * Shows the popup on the given scene, adds its text and takes input away from the game scene
	 * until the button is pressed.
	 */
	public void attach(Scene scene, GameScene gScene){
		mScene = scene;
		mGameScene = gScene;
		
		// Backdrop, panel and button are attached in that order; the panel's children come along
		// with it.
		sprpBack.attach(scene);
		sprBack.attach(scene);
		sprBtn.attach(scene);
		// setText attaches its text to the panel sprite, which is still alive here; its string
		// argument does not affect the text shown.
		setText("x10");
		// Paired with registerListener in the button handler, so game-scene input stays off while
		// the popup is shown.
		gScene.unRegisterListener();
	}

}
