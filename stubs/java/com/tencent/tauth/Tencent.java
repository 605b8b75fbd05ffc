/*
 * Stand-in for the QQ open SDK's Tencent: sign-in through the QQ client. There is no QQ client here:
 * a session is never valid, and login starts nothing and answers at once with an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken mToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError());
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
