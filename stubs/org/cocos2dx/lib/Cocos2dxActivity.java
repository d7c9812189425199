/*
 * Stand-in for the cocos2d-x engine's activity, which is not part of this repository. It only
 * shows the GL view that the game's activity builds; the engine and its renderer are not here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
