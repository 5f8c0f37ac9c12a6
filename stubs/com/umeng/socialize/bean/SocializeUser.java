// Stand-in for the Umeng social SDK, which no registry serves: the signed-in accounts of the user.
package com.umeng.socialize.bean;

import java.util.List;

public class SocializeUser {
    public List<SnsAccount> accounts;
}
