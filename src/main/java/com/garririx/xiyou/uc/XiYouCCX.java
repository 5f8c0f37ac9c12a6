/*
 * Activity that hosts the Cocos2d-x game and plays a video on a separate surface, selected by
 * XiYouHandler.mVideoFile. When that surface is created, a MediaPlayer is built, prepared, and
 * started from onPrepared. On completion it signals the game through XiYouHelper.playVideoEnd and
 * hides the surface. Destroying the surface releases the player.
 */
package com.garririx.xiyou.uc;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.garririx.lib.XiYouHandler;
import com.garririx.lib.XiYouHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class XiYouCCX extends Cocos2dxActivity implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener {

    private final static String TAG = "XiYou";

    static {
        // Runs once when the class loads, so the native "game" library is available before any
        // activity instance exists.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XiYouHelper.init(this, mGLSurefaceView);
        Helper.init(this, mGLSurefaceView);
    }

    //content video

    private MediaPlayer mMediaPlayer;

    @Override
    public void onCompletion(MediaPlayer mp) {
        XiYouHelper.playVideoEnd();
        XiYouHandler.mVideoSurface.setVisibility(View.GONE);
        Log.d(TAG, "Surface.onCompletion ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Log.d(TAG, "Surface.surfaceChanged ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Skips the release if no player exists, for example when the surface is destroyed twice.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        Log.d(TAG, "Surface.surfaceDestroyed ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            mMediaPlayer = new MediaPlayer();

            // A leading slash means a filesystem path; anything else, such as "intro.mp4", is
            // opened as an asset.
            if (XiYouHandler.mVideoFile.startsWith("/")) {
                mMediaPlayer.setDataSource(XiYouHandler.mVideoFile);
            } else {
                AssetFileDescriptor fileDescriptor = getAssets().openFd(XiYouHandler.mVideoFile);
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
            }
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDisplay(holder);
            // Runs synchronously; the listener set above calls onPrepared, which starts playback.
            mMediaPlayer.prepare();


        } catch (Exception e) {
            // Failures are only logged, so no completion callback follows and playVideoEnd is
            // never called.
            Log.e(TAG, "error: " + e.getMessage(), e);
        }

        Log.i(TAG, "Surface.surfaceCreated");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        // The field is null if surfaceDestroyed ran first.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }


}
