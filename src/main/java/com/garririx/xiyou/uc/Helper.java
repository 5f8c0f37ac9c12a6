/*
 * Bridges native game code and the UC game SDK. The public wrappers only post a Message to
 * mHandler, so every SDK call runs later on the handler's thread. SDK callbacks return results to
 * native code through runOnThread, which queues them on the GL thread of mSurface. init must run
 * before any posted message is handled, because the handlers read mActivity and runOnThread reads
 * mSurface. Shared static state is the SDK IDs, which debugEdition overwrites, and mPayOrderInfo,
 * which links the callbacks of one payment.
 */
package com.garririx.xiyou.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.lang.ref.WeakReference;

public class Helper {
    private static final String TAG = "XiYou";
    /**
     * Weak, so the static field does not keep the Activity alive; once it is collected, get()
     * returns null and that null is passed to the SDK.
     */
    public static WeakReference<Activity> mActivity;
    public static GLSurfaceView mSurface;
    /**
     * Read only by handlerInitEdition, so changes made directly or through debugEdition count only
     * if they happen before the init message is handled.
     */
    public static int mCpId = 23989;
    public static int mGameId = 503936;
    public static int mServerId = 1706;
    public static boolean mDebugMode = false;

    private static final int LOGIN_CANCEL = -1;
    private static final int LOGIN_FAILED = -2;
    private static final int BUY_SUCCESS = 1;

    /**
     * Order from the current payment's success callback; reset at each purchase and checked when
     * the payment screen reports exit.
     */
    private static OrderInfo mPayOrderInfo = null;

    public static final int HANDLER_DEBUG_EDITION = 0; // 设置debug模式
    public static final int HANDLER_INIT_EDITION = 1; // 初始化SDK
    public static final int HANDLER_LOGIN_EDITION = 2; // 登陆
    public static final int HANDLER_LOGOUT_EDITION = 3; // 登出
    public static final int HANDLER_PURCHASE = 4; // 购买
    public static final int HANDLER_ENTER_COMMUNITY = 5;// 进入社区
    public static final int HANDLER_LOGIN_EDITION_END = 6;
    public static final int HANDLER_PURCHASE_END = 7; // 购买完成

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first loads
     * Helper, and construction fails if that thread has none. Messages are handled one at a time
     * in posting order, which is why debugEdition must be posted before initEdition.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DEBUG_EDITION:
                    handlerDebugEdition(msg);
                    break;

                case HANDLER_INIT_EDITION:
                    handlerInitEdition(msg);
                    break;

                case HANDLER_LOGIN_EDITION:
                    handlerLoginEdition(msg);
                    break;

                case HANDLER_LOGOUT_EDITION:
                    handlerLogOutEdition(msg);
                    break;

                case HANDLER_PURCHASE:
                    handlerPurchase(msg);
                    break;

                case HANDLER_ENTER_COMMUNITY:
                    handlerEnterCommunity(msg);
                    break;

                case HANDLER_PURCHASE_END:
                    handlerPurchaseEnd();
                    break;
            }
        }
    };


    public static void init(Activity activity, GLSurfaceView surface) {
        mActivity = new WeakReference<Activity>(activity);
        mSurface = surface;
    }

    /**
     * Throws a NullPointerException if init has not set mSurface.
     */
    public static void runOnThread (Runnable runnable){
        mSurface.queueEvent(runnable);
    }

    public static void handlerDebugEdition(Message msg) {
        mCpId = 1;
        mGameId = 229;
        mServerId = 234;
        mDebugMode = true;

        Log.d(TAG, "设置debug模式");
    }

    public static void handlerInitEdition(Message msg) {
        try {
            GameParamInfo gameParamInfo = new GameParamInfo();
            gameParamInfo.setCpId(mCpId);
            gameParamInfo.setGameId(mGameId);
            gameParamInfo.setServerId(mServerId);

            // The log level is fixed at DEBUG whatever mDebugMode is, and the callback only logs,
            // so native code gets no init result.
            UCGameSDK.defaultSDK().initSDK(mActivity.get(), UCLogLevel.DEBUG, mDebugMode, gameParamInfo, new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    if (code == 0) {
                        Log.d(TAG, "初始化成功");
                    } else {
                        Log.e(TAG, "初始化失败: code(" + code + ") msg(" + msg + ")");
                    }
                }
            });

        }catch (UCCallbackListenerNullException e){
            e.printStackTrace();
        }catch (Exception e) {
            // Any other failure is printed, not rethrown, so the handler thread keeps running.
            e.printStackTrace();
        }
    }


    public static void handlerLoginEdition(Message msg) {
        try {
            // Only code 0 reaches native code, as the session ID from getSid; -600 and other codes
            // are only logged.
            UCGameSDK.defaultSDK().login(mActivity.get(), new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    if (code == 0) {
                        Log.d(TAG, "登陆成功");
                        // 在GL线程中把sid回传给native层
                        runOnThread(new Runnable() {
                            @Override
                            public void run() {
                                JniLoginResponse(UCGameSDK.defaultSDK().getSid());
                            }
                        });
                    } else if (code == -600) {
                        Log.d(TAG, "登陆模块退出");
                    } else {
                        //登陆失败
                        Log.e(TAG, "登陆失败: code(" + code + ") msg(" + msg + ")");
                    }
                }
            });

        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    public static void handlerLogOutEdition(Message msg) {
        UCGameSDK.defaultSDK().logout();
    }

    public static void handlerPurchase(Message msg) {
        // Needs msg.obj to be the BuyGoodsInfo set by purchase; a null obj makes good.serial
        // throw.
        final BuyGoodsInfo good = (BuyGoodsInfo) msg.obj;

        // Cleared so an order left from an earlier purchase cannot mark this one as successful.
        mPayOrderInfo = null;

        PaymentInfo pInfo = new PaymentInfo();
        pInfo.setAllowContinuousPay(false); // 是否允许连续支付
        pInfo.setCustomInfo( good.serial); // 透传参数介绍
        pInfo.setAmount((float) good.productPrice); // 支付金额
        try {
            UCGameSDK.defaultSDK().pay(mActivity.get(), pInfo, new UCCallbackListener<OrderInfo>() {
                @Override
                public void callback(int code, OrderInfo orderInfo) {
                    // One listener receives both the order result and the screen exit, so the
                    // order is kept here for the exit check below.
                    if( 0 == code && orderInfo != null ){
                        //小票信息回调， UC平台订单号： orderInfo.getOrderId()
                        mPayOrderInfo = orderInfo;
                    }

                    // 支付界面退出时，若已收到订单则视为购买成功
                    if(-500 == code && mPayOrderInfo != null){
                        // Example: code 0 with an order, then -500, shows the dialog and reports
                        // BUY_SUCCESS; -500 with no stored order reports nothing.
                        mHandler.sendEmptyMessage(HANDLER_PURCHASE_END);
                        runOnThread(new Runnable() {
                            @Override
                            public void run() {
                                JniPurchaseResponse(BUY_SUCCESS);
                            }
                        });
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    public static void handlerPurchaseEnd() {
        // Runs on mHandler's thread because it is reached through HANDLER_PURCHASE_END; the empty
        // listener leaves the button only closing the dialog.
        new AlertDialog.Builder(mActivity.get())
                .setTitle("提示")
                .setMessage("订单提交成功，请等待系统验证")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    public static void handlerEnterCommunity(Message msg) {
        try {
            UCGameSDK.defaultSDK().enterUserCenter(mActivity.get(), new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    // Code 0 is logged as leaving the user center; -10 and -11 are logged as not
                    // initialized and not logged in.
                    if (code == 0) {
                        Log.d(TAG, "社区退出");
                    } else if (code == -10) {
                        Log.d(TAG, "社区失败 未初始化");
                    } else if (code == -11) {
                        Log.d(TAG, "社区失败 未登陆");
                    } else {
                        Log.e(TAG, "社区失败 : code(" + code + ") msg(" + msg + ")");
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    public static void debugEdition() {
        // Each wrapper builds a fresh Message and returns at once, so the caller gets no result.
        Message msg = new Message();
        msg.what = HANDLER_DEBUG_EDITION;
        mHandler.sendMessage(msg);
    }

    public static void initEdition() {
        Message msg = new Message();
        msg.what = HANDLER_INIT_EDITION;
        mHandler.sendMessage(msg);
    }

    public static void loginEdition() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_EDITION;
        mHandler.sendMessage(msg);
    }

    public static void logOutEdition() {
        Message msg = new Message();
        msg.what = HANDLER_LOGOUT_EDITION;
        mHandler.sendMessage(msg);
    }

    public static void purchase(BuyGoodsInfo info) {
        Message msg = new Message();
        msg.what = HANDLER_PURCHASE;
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    public static void enterCommunity() {
        Message msg = new Message();
        msg.what = HANDLER_ENTER_COMMUNITY;
        mHandler.sendMessage(msg);
    }

    /**
     * Called only through runOnThread, so it runs on the GL thread, with the SDK session ID after
     * a successful login.
     */
    public static native void JniLoginResponse(String sid);

    /**
     * Called only with BUY_SUCCESS, after an order was stored and the payment screen then closed.
     */
    public static native void JniPurchaseResponse(int result);
}
