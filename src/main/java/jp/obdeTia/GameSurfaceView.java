package jp.obdeTia;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GL view that hands every touch to GameManager's queue.
 */
class GameSurfaceView extends GLSurfaceView {
    


	GameSurfaceView(Context context) {
		super(context);
	}

	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GameManager.queueTouchEvent(event);
        // Returning true consumes the down event, so the following move and up events keep
        // arriving.
        return true;
    }

}
