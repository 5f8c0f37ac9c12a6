// Plays the native game (libgame) in the tests: Robolectric turns the Jni* natives of XiYouHelper
// and Helper into these shadows, which record each call and whether it came on the GL thread.
package com.garririx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garririx.xiyou.uc.Helper;
import com.garririx.xiyou.uc.XiYouCCX;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NativeGame {
    private static final List<String> calls = new ArrayList<String>();

    private static void record(String call) {
        boolean gl = Thread.currentThread().getName().startsWith("GLThread");
        synchronized (calls) {
            calls.add(gl ? call : call + " off the GL thread");
        }
    }

    /** Launches the game as Android does, with no call received yet. */
    public static XiYouCCX launch() {
        synchronized (calls) {
            calls.clear();
        }
        return Robolectric.buildActivity(XiYouCCX.class).setup().get();
    }

    /** Calls a Java entry point as native code does through JNI, which ignores private. */
    public static void call(Class<?> type, String name, Object... args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Runs what the main looper holds, waits until the GL thread has run what was queued on it,
     * and gives the calls that native code has received since the last time, joined by ";".
     */
    public static String received() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        Helper.mSurface.queueEvent(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the GL thread runs nothing");
        }
        synchronized (calls) {
            String all = String.join(";", calls);
            calls.clear();
            return all;
        }
    }

    @Implements(XiYouHelper.class)
    public static class ShadowXiYouHelper {
        @Implementation
        protected static void JniWeiboOauthEnd(String name, String uid) {
            record("JniWeiboOauthEnd(" + name + "," + uid + ")");
        }

        @Implementation
        protected static void JniWeiboSendEnd(int res) {
            record("JniWeiboSendEnd(" + res + ")");
        }

        @Implementation
        protected static void JniPlayVideoEnd() {
            record("JniPlayVideoEnd()");
        }
    }

    @Implements(Helper.class)
    public static class ShadowHelper {
        @Implementation
        protected static void JniLoginResponse(String sid) {
            record("JniLoginResponse(" + sid + ")");
        }

        @Implementation
        protected static void JniPurchaseResponse(int result) {
            record("JniPurchaseResponse(" + result + ")");
        }
    }
}
