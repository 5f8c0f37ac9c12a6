// Stand-in for the Umeng social SDK, which no registry serves: a failed request.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
