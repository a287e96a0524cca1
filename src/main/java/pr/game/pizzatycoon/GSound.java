package pr.game.pizzatycoon;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * The one sound player of the app, kept in GConfig.mSound. Effects 0..17 play through a
 * SoundPool, music 1 (main screens) and 2 (in game) loop through a MediaPlayer each.
 */
public class GSound {

	/**
	 * Effect index to raw sound, from what the callers play:
	 * 0 click (menu buttons), 1 danger (thief walks in), 2 dodoong (round over),
	 * 3 great, 4 click (popup buttons), 5 good (guest served), 6 bad (guest leaves angry),
	 * 7 guestcome (guest reaches the seat), 8 toping_input (stuff placed), 9 toping,
	 * 10 money (coin, pizza complete), 11 punch (thief hit), 12 fever, 13 trash, 14 baby,
	 * 15 cup, 16 sirup, 17 fully (tray refilled).
	 */
	private static final int[] EFFECT_RES = {
		R.raw.click, R.raw.danger, R.raw.dodoong, R.raw.great, R.raw.click, R.raw.good,
		R.raw.bad, R.raw.guestcome, R.raw.toping_input, R.raw.toping, R.raw.money, R.raw.punch,
		R.raw.fever, R.raw.trash, R.raw.baby, R.raw.cup, R.raw.sirup, R.raw.fully
	};
	
	private static final int[] MUSIC_RES = { 0, R.raw.music_main, R.raw.music_ingame };
	
	private Context mContext = null;
	private SoundPool mSoundPool = null;
	private int[] mSoundId = new int[EFFECT_RES.length];
	private MediaPlayer[] mMusic = new MediaPlayer[MUSIC_RES.length];
	
	public GSound(Context context) {
		
		mContext = context.getApplicationContext();
		mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for(int i = 0; i < EFFECT_RES.length; i++) {
			mSoundId[i] = mSoundPool.load(mContext, EFFECT_RES[i], 1);
		}
	}
	
	public void playSound(int nIdx) {
		
		mSoundPool.play(mSoundId[nIdx], 1.0f, 1.0f, 1, 0, 1.0f);
	}
	
	/**
	 * Starts music n, or resumes it after pauseMusic. Does nothing while it already plays.
	 */
	public synchronized void startMusic(int n) {
		
		if(mMusic[n] == null) {
			mMusic[n] = MediaPlayer.create(mContext, MUSIC_RES[n]);
			if(mMusic[n] == null) {
				return;
			}
			mMusic[n].setLooping(true);
		}
		if(!mMusic[n].isPlaying()) {
			mMusic[n].start();
		}
	}
	
	public synchronized void pauseMusic(int n) {
		
		if(mMusic[n] != null && mMusic[n].isPlaying()) {
			mMusic[n].pause();
		}
	}
	
	/**
	 * Stops music n; the next startMusic plays it from the beginning.
	 */
	public synchronized void stopMusic(int n) {
		
		if(mMusic[n] != null) {
			mMusic[n].release();
			mMusic[n] = null;
		}
	}
	
	public synchronized void release() {
		
		for(int i = 1; i < mMusic.length; i++) {
			stopMusic(i);
		}
		mSoundPool.release();
	}
}
