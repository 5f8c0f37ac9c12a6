/*
 * Tests the game activity XiYouCCX. Launching is expected to hand the activity and its GL view to
 * both helper classes. playVideo is expected to show a video view over the GL view and tell native
 * code when the video ends. Video plays through Robolectric's ShadowMediaPlayer, which knows only
 * the sources given media info. Its clock moves only when the test idles the main looper for a
 * span.
 */
package com.garririx.xiyou.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.garririx.lib.NativeGame;
import com.garririx.lib.XiYouHandler;
import com.garririx.lib.XiYouHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class XiYouCCXTest {
    @Test
    public void launchGivesTheGLViewToBothHelpers() throws Exception {
        // Sends logs to standard output so they can be read in the test output; results do not
        // depend on it.
        ShadowLog.stream = System.out;
        XiYouCCX game = NativeGame.launch();

        ViewGroup content = game.findViewById(android.R.id.content);
        // The first child of the content view is the frame built by the Cocos2dxActivity stub, and
        // the GL view is that frame's first child.
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertSame(game, XiYouHelper.getActivity());
        assertSame(game, Helper.mActivity.get());
        assertSame(view, Helper.mSurface);
        // Launching alone is expected to send nothing to native code.
        assertEquals("", NativeGame.received());
    }

    /** Starts the video as native code does and gives the view that it plays on, its surface made. */
    private static SurfaceView play(XiYouCCX game, String file) throws Exception {
        NativeGame.call(XiYouHelper.class, "playVideo", file);
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView video = XiYouHandler.mVideoSurface;
        SurfaceHolder holder = video.getHolder();
        // The activity is expected to be the only callback on the video view's holder. The fake
        // holder never makes a surface by itself, so the test calls surfaceCreated directly.
        assertEquals(Collections.singleton(game), shadowOf(video).getFakeSurfaceHolder().getCallbacks());
        game.surfaceCreated(holder);
        return video;
    }

    @Test
    public void playVideoPlaysOverTheGLViewAndTellsTheGameWhenItEnds() throws Exception {
        XiYouCCX game = NativeGame.launch();
        String path = "/sdcard/xiyou/intro.mp4";
        // MediaInfo(3000, 0) means a 3000 ms video with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SurfaceView video = play(game, path);

        ViewGroup content = game.findViewById(android.R.id.content);
        // Index 1 puts the video view after the GL frame, so it is drawn over it.
        assertSame(video, content.getChildAt(1));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("", NativeGame.received());

        // Idling 3 seconds of looper time reaches the 3000 ms end, so completion should fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("JniPlayVideoEnd()", NativeGame.received());
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test
    public void aMissingAssetIsLoggedAndNothingPlays() throws Exception {
        XiYouCCX game = NativeGame.launch();
        play(game, "video/missing.mp4");

        // This source has no media info, so even 60 seconds is expected to bring no end callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("", NativeGame.received());
        assertTrue(ShadowLog.getLogsForTag("XiYou").stream().anyMatch(log -> log.type == Log.ERROR));
    }
}
