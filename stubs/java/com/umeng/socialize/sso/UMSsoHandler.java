package com.umeng.socialize.sso;

/**
 * Stand-in for a social sign-in handler: takes the result of the sign-in screen it started.
 */
public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data);
}
