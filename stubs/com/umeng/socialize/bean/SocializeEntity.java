// Stand-in for the Umeng social SDK, which no registry serves: what a post is shared under.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
