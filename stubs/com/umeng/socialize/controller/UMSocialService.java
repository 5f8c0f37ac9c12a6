// Stand-in for the Umeng social SDK, which no registry serves. A plain sign-in and posting stand-in: the account of a
// platform is set by the system properties umeng.<platform>.uid and umeng.<platform>.name
// (platform: sina or tencent), and a post is only logged.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public class UMSocialService {
    private static final String TAG = "Umeng";
    private final Set<SHARE_MEDIA> signedIn = EnumSet.noneOf(SHARE_MEDIA.class);

    private static String account(SHARE_MEDIA platform, String key) {
        return System.getProperty("umeng." + platform.name().toLowerCase(Locale.ROOT) + "." + key);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.OauthCallbackListener listener) {
        String uid = account(platform, "uid");
        if (uid == null) {
            listener.onError(new SocializeException("no account on " + platform), platform);
            return;
        }
        signedIn.add(platform);
        Bundle value = new Bundle();
        value.putString("uid", uid);
        listener.onComplete(value, platform);
    }

    public void getUserInfo(Context context, SocializeListeners.FetchUserListener listener) {
        listener.onStart();
        SocializeUser user = new SocializeUser();
        if (!signedIn.isEmpty()) {
            user.accounts = new ArrayList<SnsAccount>();
            for (SHARE_MEDIA platform : signedIn) {
                user.accounts.add(new SnsAccount(platform.name().toLowerCase(Locale.ROOT), account(platform, "name")));
            }
        }
        listener.onComplete(200, user);
    }

    /** XiYouHandler passes null as the listener: nothing is reported. */
    public void deleteOauth(Context context, SHARE_MEDIA platform, Object listener) {
        signedIn.remove(platform);
    }

    public void postShare(Context context, SHARE_MEDIA platform, UMShareMsg msg, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        int code;
        if (!signedIn.contains(platform)) {
            code = -101;
        } else if (msg.text == null || msg.text.isEmpty()) {
            code = 400;
        } else {
            Log.i(TAG, "posted on " + platform + ": " + msg.text);
            code = 200;
        }
        listener.onComplete(platform, code, new SocializeEntity());
    }
}
