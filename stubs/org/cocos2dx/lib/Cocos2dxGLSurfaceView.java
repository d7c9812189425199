/*
 * Stand-in for the cocos2d-x engine's GL view. There is no renderer and so no game thread here:
 * an event queued for the game runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean multipleTouchEnabled) {
        mMultipleTouchEnabled = multipleTouchEnabled;
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
