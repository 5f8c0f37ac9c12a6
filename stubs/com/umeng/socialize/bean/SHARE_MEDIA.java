// Stand-in for the Umeng social SDK, which no registry serves: the platforms that the game signs in to and posts on.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT
}
