// Stand-in for the Cocos2d-x engine's Cocos2dxActivity, which is not part of this project: it only
// gives the activity a GL view whose renderer clears the frame, so that queueEvent runs on the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxActivity extends Activity {
    protected GLSurfaceView mGLSurefaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        mGLSurefaceView = new GLSurfaceView(this);
        mGLSurefaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        });
        frame.addView(mGLSurefaceView);
        setContentView(frame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurefaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurefaceView.onPause();
    }
}
