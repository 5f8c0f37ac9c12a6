// Stand-in for the UC game SDK, which no registry serves. A plain sign-in and billing stand-in: a session
// with a random sid after initSDK, and a pay screen that always closes unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static UCGameSDK sdk = new UCGameSDK();

    private GameParamInfo gameParamInfo;
    private String sid;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        this.gameParamInfo = gameParamInfo;
        listener.callback(0, "init");
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        if (gameParamInfo == null) {
            listener.callback(-10, "not initialized");
            return;
        }
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login");
    }

    public String getSid() {
        return sid;
    }

    public void logout() {
        sid = null;
    }

    public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        checkListener(listener);
        Log.i(TAG, "pay screen closed unpaid");
        listener.callback(-500, null);
    }

    public void enterUserCenter(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        checkListener(listener);
        if (gameParamInfo == null) {
            listener.callback(-10, "not initialized");
        } else if (sid == null) {
            listener.callback(-11, "not logged in");
        } else {
            listener.callback(0, "user center closed");
        }
    }

    private static void checkListener(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }
}
