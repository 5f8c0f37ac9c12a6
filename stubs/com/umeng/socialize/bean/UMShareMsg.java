// Stand-in for the Umeng social SDK, which no registry serves: the text of a post.
package com.umeng.socialize.bean;

public class UMShareMsg {
    public String text;
}
