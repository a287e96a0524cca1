package pr.game.pizzatycoon;

import android.view.animation.Animation;
import android.widget.ImageView;

public class PR3DAnimation {
	
	private OnPR3DAnimationListener mListener = null;
	private ImageView mImageContainer = null;
	
	PR3DAnimation(ImageView iv) {
		
		mImageContainer = iv;
	}
	
	/**
	 * Replaces any earlier listener and spins the view from 360 to 0 degrees.
	 */
	public void start(OnPR3DAnimationListener listener) {
		
		mListener = listener;
		applyRotation(-1, 360f, 0);
	}
	
    /** 
     * Setup a new 3D rotation on the container view. 
     *  
     * @param position 
     *            unused
     * @param start 
     *            the start angle at which the rotation must begin 
     * @param end 
     *            the end angle of the rotation 
     */  
    public void applyRotation(int position, float start, float end) {  
        // Find the center of the container  
        float centerX = 0;
        float centerY = 0;
        
        // Without a view the pivot stays at 0,0 and no animation starts, so onEnd never fires.
        if(mImageContainer != null) {
        	
            centerX = mImageContainer.getWidth() / 2.0f;  
            centerY = mImageContainer.getHeight() / 2.0f;
        }
 
        // Create a new 3D rotation with the supplied parameter  
        // The animation listener reports the end of the rotation  
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);  
        // A 200 ms spin. fillAfter keeps the final angle after it ends.
        rotation.setDuration(200);  
        rotation.setFillAfter(true);  
        rotation.setAnimationListener(new DisplayNextView()); 
         
        if(mImageContainer != null) {
        	
        	mImageContainer.startAnimation(rotation);
        }
    }
	
    /** 
     * Notifies the listener when the rotation has finished.
     */  
    private final class DisplayNextView implements Animation.AnimationListener {
  
        public void onAnimationStart(Animation animation) {  
        }  
  
        public void onAnimationEnd(Animation animation) { 
        	
        	if(mListener != null) {
        		
        		mListener.onEnd();
        	}
        }

        public void onAnimationRepeat(Animation animation) {  
        }  
  
    }
}
