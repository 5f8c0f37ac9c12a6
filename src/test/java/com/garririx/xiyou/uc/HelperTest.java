/*
 * Tests Helper, the glue to the UC game SDK, against the SDK stub. @Before launches the game and
 * puts a new UCGameSDK in the SDK's static slot, so each test starts with no game params and no
 * sid. Results are read from three places: the native callbacks that NativeGame records, the
 * dialogs Robolectric tracks, and messages logged under the tag "XiYou". The stub's pay always
 * closes unpaid, so PaidSDK is the one way to reach the paid path.
 */
package com.garririx.xiyou.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.garririx.lib.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private static final BuyGoodsInfo GOLD = new BuyGoodsInfo("order-7", "gold30", "Gold", 1.0, 30.0, 30);

    /** Puts sdk in the place of the UC SDK's one instance, as a new start of the game would find it. */
    private static void useSDK(UCGameSDK sdk) throws Exception {
        // The name must match the stub's private static field; if it differs, this throws
        // NoSuchFieldException.
        Field instance = UCGameSDK.class.getDeclaredField("sdk");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, sdk);
    }

    /** A UC SDK whose pay screen makes an order and closes: paid, for the tests alone. */
    private static class PaidSDK extends UCGameSDK {
        @Override
        public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener) {
            // First a paid order, then the same -500 close the stub sends. The test expects only
            // one purchase reply for both.
            listener.callback(0, new OrderInfo());
            listener.callback(-500, null);
        }
    }

    /**
     * Logs pile up within a test, so a match can come from any earlier call, not only the last
     * one.
     */
    private static boolean logged(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("XiYou").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Before
    public void launch() throws Exception {
        NativeGame.launch();
        useSDK(new UCGameSDK());
    }

    @Test
    public void debugModeTakesTheDebugIds() {
        Helper.debugEdition();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Helper.mCpId);
        assertEquals(229, Helper.mGameId);
        assertEquals(234, Helper.mServerId);
        assertTrue(Helper.mDebugMode);
    }

    @Test
    public void startInitsTheSDK() {
        Helper.initEdition();
        // The stub's initSDK calls back with code 0, and Helper is expected to log its success
        // message for it.
        assertTrue(logged("初始化成功"));
    }

    @Test
    public void signInSendsTheSid() throws Exception {
        Helper.loginEdition();
        // Before initEdition, the stub's login answers -10 and makes no sid, and no callback is
        // expected.
        assertEquals("", NativeGame.received());

        Helper.initEdition();
        Helper.loginEdition();
        String received = NativeGame.received();
        // The stub makes a random sid at each login, so the expected value is read back from the
        // same instance.
        assertEquals("JniLoginResponse(" + UCGameSDK.defaultSDK().getSid() + ")", received);
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        Helper.initEdition();
        Helper.loginEdition();
        Helper.logOutEdition();
        Helper.enterCommunity();
        assertTrue(logged("社区失败 未登陆"));
        // After logout the stub's sid is null, so enterUserCenter answers -11, the not-logged-in
        // case.
        assertNull(UCGameSDK.defaultSDK().getSid());
    }

    @Test
    public void userCentreNeedsTheSDKAndASession() throws Exception {
        // The stub checks the game params before the session, so the three steps get -10, -11 and
        // 0 in turn, each expected to log its own message.
        Helper.enterCommunity();
        assertTrue(logged("社区失败 未初始化"));
        Helper.initEdition();
        Helper.enterCommunity();
        assertTrue(logged("社区失败 未登陆"));
        Helper.loginEdition();
        Helper.enterCommunity();
        assertTrue(logged("社区退出"));
    }

    @Test
    public void purchaseStaysUnpaid() throws Exception {
        Helper.purchase(GOLD);
        // The stub's pay reports -500 with no order, so neither a callback nor an order dialog is
        // expected.
        assertEquals("", NativeGame.received());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPaidOrderShowsTheOrderDialogAndTellsTheGame() throws Exception {
        // This replaces the SDK that @Before installed.
        useSDK(new PaidSDK());
        Helper.purchase(GOLD);
        assertEquals("JniPurchaseResponse(1)", NativeGame.received());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
