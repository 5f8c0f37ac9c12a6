/*
 * Runs platform requests for the native game layer. XiYouHelper packs each request into a Message,
 * and handleMessage dispatches on msg.what to a private worker. Results that must reach native
 * code are queued onto the GL renderer thread through runOnXiYouThread. Weibo login has two
 * stages: OAuth verification posts HANDLER_WEIBO_OAUTH_END back to this handler, which then
 * fetches the nickname. Every Weibo operation goes through the static umServer, and the static
 * helpers report a UUID, MAC address, serial number and version code.
 */
package com.garririx.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class XiYouHandler extends Handler
{
    private static final String TAG = "XiYou";
    
    /**
     * Values of msg.what. XiYouHelper sets them and handleMessage switches on them; a value
     * outside 1..8 is silently ignored.
     */
    public final static int HANDLER_WEIBO_OAUTH    = 1;
    public final static int HANDLER_WEIBO_SEND     = 2;
    public final static int HANDLER_PLAY_VIDEO     = 3;
    public final static int HANDLER_WEIBO_OAUTH_END     = 4;
    public final static int HANDLER_WEIBO_LOGOUT     = 5;
    public final static int HANDLER_OPEN_URL     = 6;
    public final static int HANDLER_CREATE_DIR     = 7;
    public final static int HANDLER_DELETE_FILE     = 8;
    /**
     * Created once when the class loads and shared by the OAuth, user-info, logout and share
     * calls.
     */
    public static UMSocialService umServer = UMServiceFactory.getUMSocialService(TAG, RequestType.SOCIAL);
    
    
    //video
    public static SurfaceView mVideoSurface = null;
    public static String mVideoFile = null;
    /**
     * The renderer whose queueEvent carries callbacks into native code, so they run on the GL
     * thread rather than on this handler's thread.
     */
    private GLSurfaceView mCcxSurface = null;
    
    /**
     * Handler() binds to the Looper of the calling thread, so every worker below runs on the
     * thread that called XiYouHelper.init.
     */
    public XiYouHandler(GLSurfaceView surface) {
        mCcxSurface = surface;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_WEIBO_OAUTH:
                weiboOauth(msg);
                break;
            case HANDLER_WEIBO_SEND:
                weiboSend(msg);
                break;
            case HANDLER_PLAY_VIDEO:
                playVideo(msg);
                break;
            case HANDLER_WEIBO_OAUTH_END:
                weiboOauthEnd(msg);
                break;
            case HANDLER_WEIBO_LOGOUT:
                weiboLogOut(msg);
                break;
            case HANDLER_OPEN_URL:
                openURL(msg);
                break;
            case HANDLER_CREATE_DIR:
                createDirectory(msg);
                break;
            case HANDLER_DELETE_FILE:
                deleteFile(msg);
                break;
        } 
    }
    /**
     * Used for every JNI callback so native code is only entered from the GL thread.
     */
    public void  runOnXiYouThread(Runnable r){
    	mCcxSurface.queueEvent(r);
    }
    
    /**
     * Second login stage. msg.arg1 is the Weibo type and msg.obj the uid from the OAuth result. It
     * reports (nickname, uid) to native code, or (uid, uid) when no nickname is found. If
     * user.accounts is null, no native call is made at all.
     */
    private void weiboOauthEnd(Message msg) {
    	
    	final XiYouHandler xHandler = this;
    	final int type = msg.arg1;
    	final String uid = (String)msg.obj;
    	
    	//get name info
    	SocializeListeners.FetchUserListener fetchUserListener = new SocializeListeners.FetchUserListener() {  
			  @Override  
			  public void onStart() {  
				  Log.d(TAG,"开始获取授权信息");
			  }  
			  @Override  
			  public void onComplete(int status, SocializeUser user) {  
				
				  String nickName = null;
				  if (user.accounts != null) {
					  for (SnsAccount account : user.accounts) {
						  // Matches the account whose platform fits the requested type ("sina" for
						  // WEIBO_SINA, "tencent" for WEIBO_QQ), ignoring case; the first match
						  // wins.
						  if (type == XiYouHelper.WEIBO_SINA && account.getPlatform().equalsIgnoreCase("sina")) {
							  nickName = account.getUserName();
				    		  break;
						  }
						  else if (type == XiYouHelper.WEIBO_QQ && account.getPlatform().equalsIgnoreCase("tencent")){
							  nickName = account.getUserName();
				    		  break;
						  }
			    		  
			    	  }
			
				  	  if (nickName == null || nickName.length() == 0) {
				  	  	  // 如果nickName为空,而显示为UID
				    	  Log.d(TAG,"微博昵称与UID一致:" + uid);
				    	  xHandler.runOnXiYouThread(
							
		    	    		new Runnable() {  
		    	    			@Override  
		    	                public void run() {  
		    	    				XiYouHelper.JniWeiboOauthEnd(uid,uid);
		    	    			}  
				    	  });
	    		 
				      }  
				      else {
				    	  Log.d(TAG,"微博昵称:" + nickName);
				    	  Log.d(TAG,"微博UID:" + uid);
				  		  // Copied into a final local because the anonymous Runnable can only
				  		  // capture final variables.
				  		  final String respName = nickName;
				  		  xHandler.runOnXiYouThread(
							
				 	    	  new Runnable() {  
				 	    		  @Override  
				 	              public void run() {  
				 	      				XiYouHelper.JniWeiboOauthEnd(respName,uid);
				 	    		  }  
			 	    	  });  
				      }
				  }
			  		 
				    	  
			  }  
			  
		};
		umServer.getUserInfo(XiYouHelper.getActivity(), fetchUserListener);  
    }
    
    /**
     * First login stage: starts OAuth for Sina or Tencent according to msg.arg1. Any other value
     * is logged and nothing starts.
     */
    private void weiboOauth(Message msg) {
    
    	final int type = msg.arg1;
    	Log.i(TAG, "微博类型:"+ type);
    	SocializeListeners.OauthCallbackListener oauthListener = new SocializeListeners.OauthCallbackListener() {  
			@Override  
			public void onComplete(Bundle value,SHARE_MEDIA platform) {  
				// only the keys are logged, the values may hold the access token
				Log.d(TAG,"三方返回:"+value.keySet());
				// Passes the uid on through the handler instead of fetching user info inside this
				// callback, so the second stage runs from handleMessage.
				XiYouHelper.weiboOauthEnd(type,new String(value.getString("uid")));
				
				Log.d(TAG,"授权结束");
				
			}  
			@Override  
			public void onError(SocializeException e,SHARE_MEDIA platform) {  
				// On an OAuth error nothing is reported to native code.
				Log.d(TAG,"授权异常");
			}  
		};
		
		if (type == XiYouHelper.WEIBO_SINA) {
			umServer.doOauthVerify(XiYouHelper.getActivity(), SHARE_MEDIA.SINA, oauthListener);  
		
		}
		else if (type == XiYouHelper.WEIBO_QQ) {
			umServer.doOauthVerify(XiYouHelper.getActivity(), SHARE_MEDIA.TENCENT, oauthListener);  
		
		}
		else {
			Log.e(TAG, "unkown type");
		}
    }
    
    private void weiboLogOut(Message msg) {
    	int type = msg.arg1;
    	// Only WEIBO_QQ selects Tencent; every other value, including unknown ones, unbinds Sina.
    	umServer.deleteOauth(XiYouHelper.getActivity(), type == XiYouHelper.WEIBO_QQ ? SHARE_MEDIA.TENCENT : SHARE_MEDIA.SINA, null);
    	Log.d(TAG,"解除微博绑定");
    }
    
    /**
     * Posts msg.obj as text behind a modal, non-cancelable loading dialog. The dialog is closed
     * only in onComplete, after the result is sent to native code.
     */
    private void weiboSend(Message msg) {
    	final int type = msg.arg1;
    	XiYouHelper.showLoading("正在发送...");
    	
    	//share
    	UMShareMsg umMsg = new UMShareMsg();
    	umMsg.text = (String) msg.obj;
    	SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {  
			@Override  
			public void onStart() {  
				Log.d(TAG,"正在发送....");
			}  

			@Override  
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {  
				// Status 200 maps to RESULT_SUCCESS, -101 to RESULT_ACCESSTOKENINVALID, and every
				// other code to RESULT_FAILED.
				if(eCode == 200){  
					XiYouHelper.weiboSendEnd(XiYouHelper.RESULT_SUCCESS);
				}  
				else if (eCode == -101){
				
					// 没有授权
					XiYouHelper.weiboSendEnd(XiYouHelper.RESULT_ACCESSTOKENINVALID);
		    	
				}
				else{  
					Log.w(TAG,"发送失败:"+eCode);
					XiYouHelper.weiboSendEnd(XiYouHelper.RESULT_FAILED);
				}
				XiYouHelper.hideLoading();
			}  
		};
		
	   // Only WEIBO_SINA selects Sina; every other value posts to Tencent, the opposite default
	   // from weiboLogOut.
	   umServer.postShare(XiYouHelper.getActivity(), type == XiYouHelper.WEIBO_SINA ? SHARE_MEDIA.SINA : SHARE_MEDIA.TENCENT, umMsg, snsPostListener);  
    }
    
    /**
     * Overlays a full-screen SurfaceView above the GL view. The file path is stored in the public
     * static mVideoFile, where it stays readable after this method returns.
     */
    private void playVideo(final Message msg) {
    	
    	mVideoFile = msg.obj.toString();
    	Log.i(XiYouHandler.TAG, "video file : " + mVideoFile);
		//create video view
    	FrameLayout.LayoutParams layoutParams =  
                new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.FILL_PARENT,
                  FrameLayout.LayoutParams.FILL_PARENT);
    	mVideoSurface = new SurfaceView(XiYouHelper.getActivity());
    	// Both z-order flags are set so the video surface is drawn over the GL surface.
    	mVideoSurface.setZOrderMediaOverlay(true);
    	mVideoSurface.setZOrderOnTop(true);
    	
		SurfaceHolder holder = mVideoSurface.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The activity must implement SurfaceHolder.Callback; otherwise this cast throws
		// ClassCastException.
		holder.addCallback((SurfaceHolder.Callback)XiYouHelper.getActivity());
		XiYouHelper.getActivity().addContentView(mVideoSurface, layoutParams);
    }
    
    private void openURL(final Message msg) {
    	String url = msg.obj.toString();
    	Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
    	// Pins the stock browser. On a device without that activity, any app that views links
    	// opens it.
    	it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");    
    	try {
    		XiYouHelper.getActivity().startActivity(it);
    	} catch (ActivityNotFoundException e) {
    		// Clearing the component lets the intent resolve to any activity that handles
    		// ACTION_VIEW. If none exists, the second ActivityNotFoundException propagates out of
    		// handleMessage.
    		it.setComponent(null);
    		XiYouHelper.getActivity().startActivity(it);
    	}
    }
    
    private void createDirectory(final Message msg) {
    	String dir = msg.obj.toString();
    	File file = new File(dir);
    	// mkdirs also creates missing parent directories; its boolean result is ignored.
    	if (!file.exists())  
    	{  
    	    file.mkdirs();  
    	}  

    }
    
    private void deleteFile(final Message msg) {
    	String path = msg.obj.toString();
    	File f = new File(path);
 	    if (f.exists()) { 
 	    	// File.delete removes a directory only when it is empty; the result is ignored.
 	    	f.delete();
    	} 
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////////
    //static information
    //////////////////////////////////////////////////////////////////////////////////////
   
    public static String getUUID() {
    	return UUID.randomUUID().toString();
    }
    
    /**
     * Returns null when the Wi-Fi service or connection info is unavailable, "" when the MAC is
     * null, and otherwise the MAC without colons (for example, "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff").
     */
    public static String getMacAddr() {
    	WifiManager wifiMgr = (WifiManager) XiYouHelper.getActivity().getSystemService(Context.WIFI_SERVICE);  
    	WifiInfo info = (null == wifiMgr  ? null : wifiMgr.getConnectionInfo());
        String macAdd = null; 
        if (null != info) {  
        	macAdd = info.getMacAddress();
        	if (macAdd == null) {
        		macAdd = "";
        	}
        	else {
        		macAdd = macAdd.replaceAll(":", "");
        	}
        }
        return macAdd;
        
    }
    
    /**
     * Returns the ro.serialno property, "00000000" when the property is unset, or null when the
     * reflective call fails.
     */
    public static String getDeviceId()  
    {  
        String str = null;  
          
        // read ro.serialno through the hidden SystemProperties class
        try {  
            Class<?> c = Class.forName("android.os.SystemProperties");  
              
            Method get = c.getMethod("get", String.class, String.class);   
            // get is static, so the receiver argument c is ignored by invoke.
            str = (String) (get.invoke(c, "ro.serialno", "00000000"));  
        } catch (Exception e) {  
            Log.e(TAG, "----------Call getDeviceId error!");  
        }  
        
        return str;  
    }  
    
    /**
     * Returns the integer versionCode of this app's package as a decimal string.
     */
    public static String getGameVersion() {
    	PackageManager packageManager = XiYouHelper.getActivity().getPackageManager();  
    	PackageInfo packInfo = null;
        try {  
        	packInfo = packageManager.getPackageInfo(XiYouHelper.getActivity().getPackageName(), 0);  
        } catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
        }  
        
        return String.valueOf(packInfo.versionCode);
    }
}
