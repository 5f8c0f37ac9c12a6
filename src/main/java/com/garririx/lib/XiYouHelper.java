/*
 * Static bridge between native code and XiYouHandler. Each request method wraps its arguments in a
 * Message and sends it to the handler, while weiboSendEnd and playVideoEnd route results back into
 * native code on the GL thread. init must run first, because almost every method dereferences the
 * handler or activity reference it stores. showLoading and hideLoading share the single static
 * progressDialog.
 */
package com.garririx.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.Message;

import java.lang.ref.WeakReference;

public class XiYouHelper
{
    
    private static final String TAG = "XiYou";

    public static ProgressDialog progressDialog = null;
    
    /**
     * Result codes passed to JniWeiboSendEnd; XiYouHandler.weiboSend produces only SUCCESS,
     * ACCESSTOKENINVALID and FAILED.
     */
    public final static int RESULT_SUCCESS = 0;
    public final static int RESULT_REPEATED = 1;
    public final static int RESULT_FILELARGE = 2;
    public final static int RESULT_TIMEEXTENDSLIMIT = 3;
    public final static int RESULT_ACCESSTOKENINVALID = 4;
    public final static int RESULT_FAILED = 5;
    
    /**
     * Carried in msg.arg1 and compared against these constants in XiYouHandler.
     */
    public final static int WEIBO_SINA     = 1;
    public final static int WEIBO_QQ     = 2;
    
    private static XiYouHandler mXiYouHandler = null;
    /**
     * Held weakly so this class does not keep the activity alive; getActivity returns null once it
     * is collected.
     */
    private static WeakReference<Activity> mActivity = null;
    
    /**
     * Must be called on a thread with a Looper, since the handler binds to it.
     */
    public static void init(final Activity activity, final GLSurfaceView surface){
        mXiYouHandler = new XiYouHandler(surface);
        mActivity = new WeakReference<Activity>(activity);
    }
    
    public static Activity getActivity(){
        return mActivity.get();
    }
    
    /**
     * Overwrites progressDialog with the new dialog. It cannot be dismissed by the user, so
     * hideLoading is the way to close it.
     */
    public static void showLoading(final String tip) {
        progressDialog = new ProgressDialog(mActivity.get());
        progressDialog.setMessage(tip);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
    public static void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Nulling the field makes a repeated hideLoading a no-op.
            progressDialog = null;
            }
    }
   
   
    //////////////////////////////////////////////////////////////////////////////////////
    //base function
    //////////////////////////////////////////////////////////////////////////////////////
    
    public static void openURL(String url) {
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_OPEN_URL;
        // A null url throws NullPointerException here, on the caller's thread, before anything is
        // queued.
        msg.obj = new String(url);
        mXiYouHandler.sendMessage(msg);
    }
    
    public static void createDirectory(String url) {
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_CREATE_DIR;
        msg.obj = new String(url);
        mXiYouHandler.sendMessage(msg);
    }    

    public static void deleteFile(String url) {
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_DELETE_FILE;
        msg.obj = new String(url);
        mXiYouHandler.sendMessage(msg);
    }
    
    /**
     * The type is carried in arg1 and should be WEIBO_SINA or WEIBO_QQ; XiYouHandler logs any
     * other value and does nothing.
     */
    private static void weiboOauth(int type) {
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_WEIBO_OAUTH;
        msg.arg1 = type;
        mXiYouHandler.sendMessage(msg);
    }
    
    private static void weiboLogOut(int type) {
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_WEIBO_LOGOUT;
        msg.arg1 = type;
        mXiYouHandler.sendMessage(msg);
    }
    
    //////////////////////////////////////////////////////////////////////////////////////
    //native interface
    //////////////////////////////////////////////////////////////////////////////////////

    public native static void JniWeiboOauthEnd(String name , String uid);
    
    /**
     * Called from the OAuth callback with the uid, to start the user-info stage on the handler
     * thread.
     */
    public static void weiboOauthEnd(int type , String uid) {
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_WEIBO_OAUTH_END;
        msg.arg1 = type;
        msg.obj = new String(uid);
        mXiYouHandler.sendMessage(msg);
    }
    
    private static void weiboSend(int type, String content) {
    
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_WEIBO_SEND;
        msg.arg1 = type;
        // The content is passed as is, so a null content becomes a null share text.
        msg.obj = content;
        mXiYouHandler.sendMessage(msg);
    }
    
    public native static void JniWeiboSendEnd(int res);
    
    /**
     * The anonymous Runnable captures res, which is why the parameter is final.
     */
    public static void weiboSendEnd(final int res) {
        
        mXiYouHandler.runOnXiYouThread( new Runnable() {
	    				@Override
	    				public void run()
	    				{
		    				XiYouHelper.JniWeiboSendEnd( res);
		    			}
			    	});
    
                    
    }
    
    private static void playVideo(String file) {
    
        Message msg = new Message();
        msg.what = XiYouHandler.HANDLER_PLAY_VIDEO;
        msg.obj = new String(file);
        mXiYouHandler.sendMessage(msg);
    
    }
    
    public native static void JniPlayVideoEnd();
    
    /**
     * Has no caller in XiYouHandler; it only forwards the end of playback to native code on the GL
     * thread.
     */
    public static void playVideoEnd() {
          
        mXiYouHandler.runOnXiYouThread( new Runnable() {
	    				@Override
	    				public void run()
	    				{
		    			XiYouHelper.JniPlayVideoEnd();
		    			}
			    	});
    } 
}
