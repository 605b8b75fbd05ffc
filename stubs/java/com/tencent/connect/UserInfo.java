/*
 * Stand-in for the QQ open SDK's UserInfo: fetches the signed-in user's profile. With no QQ session
 * there is nothing to fetch, so the listener is never called.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
    }
}
