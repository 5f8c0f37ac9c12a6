/*
 * Tests the Weibo sign-in, sign-out and posting entry points of XiYouHelper the way native code
 * reaches them, with the Umeng stub's accounts set through system properties. Each test calls an
 * entry point by reflection through NativeGame.call. NativeGame.received then gives the native
 * callbacks recorded since the last check, joined by ";", and the test compares that string.
 */
package com.garririx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.ProgressDialog;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
    @Before
    public void launch() {
        NativeGame.launch();
        // UMServiceFactory in the stub builds a new service on each call, with an empty signed-in
        // set, so each test starts with no platform signed in.
        XiYouHandler.umServer = UMServiceFactory.getUMSocialService("XiYou", RequestType.SOCIAL);
        System.setProperty("umeng.sina.uid", "1001");
        System.setProperty("umeng.sina.name", "Wukong");
        // Tencent gets a uid but no name, so its account's user name comes out null; the fallback
        // test relies on this.
        System.setProperty("umeng.tencent.uid", "2002");
    }

    @After
    public void signOffAccounts() {
        // System properties live for the whole JVM, so clearing these keeps the accounts from
        // reaching later tests.
        for (String key : new String[] {"sina.uid", "sina.name", "tencent.uid"}) {
            System.clearProperty("umeng." + key);
        }
    }

    /**
     * An empty result means no callback reached native code.
     */
    private static String oauth(int type) throws Exception {
        NativeGame.call(XiYouHelper.class, "weiboOauth", type);
        return NativeGame.received();
    }

    private static String send(int type, String text) throws Exception {
        NativeGame.call(XiYouHelper.class, "weiboSend", type, text);
        return NativeGame.received();
    }

    @Test
    public void signInSendsTheNicknameAndUid() throws Exception {
        // Both values come from the umeng.sina.* properties set in launch.
        assertEquals("JniWeiboOauthEnd(Wukong,1001)", oauth(XiYouHelper.WEIBO_SINA));
    }

    @Test
    public void signInSendsTheNicknameOfTheMatchingPlatformOrElseTheUid() throws Exception {
        oauth(XiYouHelper.WEIBO_SINA);
        // With both platforms signed in, the stub's account list is [sina "Wukong", tencent null]
        // in enum order. QQ is still expected to get its own account, not the first one, and its
        // missing name falls back to the uid 2002.
        assertEquals("JniWeiboOauthEnd(2002,2002)", oauth(XiYouHelper.WEIBO_QQ));
        assertEquals("JniWeiboOauthEnd(Wukong,1001)", oauth(XiYouHelper.WEIBO_SINA));
    }

    @Test
    public void anUnknownTypeOrARefusedSignInGetsNoReply() throws Exception {
        assertEquals("", oauth(3));
        // Without the uid, the stub's doOauthVerify calls onError, and that too is expected to
        // give no callback.
        System.clearProperty("umeng.sina.uid");
        assertEquals("", oauth(XiYouHelper.WEIBO_SINA));
    }

    @Test
    public void postSucceedsBehindALoadingDialog() throws Exception {
        // The stub's postShare answers -101 for a platform that is not signed in, so the post
        // needs a sign-in first.
        oauth(XiYouHelper.WEIBO_SINA);
        assertEquals("JniWeiboSendEnd(" + XiYouHelper.RESULT_SUCCESS + ")", send(XiYouHelper.WEIBO_SINA, "Level 3 cleared"));

        // The cast assumes the latest dialog is the loading dialog shown during the post. Once the
        // result is sent, it is expected to be dismissed and its static field cleared.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertNull(XiYouHelper.progressDialog);
    }

    @Test
    public void signOutEndsTheSignIn() throws Exception {
        oauth(XiYouHelper.WEIBO_SINA);
        NativeGame.call(XiYouHelper.class, "weiboLogOut", XiYouHelper.WEIBO_SINA);
        assertEquals("JniWeiboSendEnd(" + XiYouHelper.RESULT_ACCESSTOKENINVALID + ")",
                send(XiYouHelper.WEIBO_SINA, "hello"));
    }

    @Test
    public void aPostBeforeSignInIsRefusedAndAnEmptyOneFails() throws Exception {
        // QQ is not signed in yet, so the stub answers -101, which is expected to reach the game
        // as RESULT_ACCESSTOKENINVALID.
        assertEquals("JniWeiboSendEnd(" + XiYouHelper.RESULT_ACCESSTOKENINVALID + ")",
                send(XiYouHelper.WEIBO_QQ, "hello"));
        oauth(XiYouHelper.WEIBO_QQ);
        // The stub answers 400 to empty text on a signed-in platform, which is expected as
        // RESULT_FAILED.
        assertEquals("JniWeiboSendEnd(" + XiYouHelper.RESULT_FAILED + ")", send(XiYouHelper.WEIBO_QQ, ""));
    }
}
