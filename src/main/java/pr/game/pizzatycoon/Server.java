package pr.game.pizzatycoon;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts the game server requests. Each worker builds its reply Handler when constructed, so it is
 * constructed on the main thread and its listener runs there.
 */
public class Server {

	public void updateResult1(final String sId, final int nLv, final int nScore, final OnIdxListener listener) {
		
		_startOnMain(new Runnable() {
			@Override
			public void run() {
				new updateResultThread1(sId, nLv, nScore, listener).start();
			}
		});
	}
	
	public void updateMyLv(final String sId, final int nLv, final OnIdxListener listener) {
		
		_startOnMain(new Runnable() {
			@Override
			public void run() {
				new updateMyLv(sId, nLv, listener).start();
			}
		});
	}
	
	public void logout(final String sId, final OnIdxListener listener) {
		
		_startOnMain(new Runnable() {
			@Override
			public void run() {
				new logoutThread(sId, listener).start();
			}
		});
	}
	
	private void _startOnMain(Runnable r) {
		
		if(Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
