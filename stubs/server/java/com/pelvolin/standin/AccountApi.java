package com.pelvolin.standin;

import org.json.JSONObject;

/**
 * The stand-in's account area: login, the logged-in user's info and logout, against the accounts in Store.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register() {
        StandInServer.route("login/check", AccountApi::login);
        StandInServer.route("member/user/info", request -> {
            Store.User user = Store.session(request);
            return user == null ? StandInServer.fail("3004", "登录已失效，请重新登录") : StandInServer.ok(userData(user));
        });
        StandInServer.route("login/out", request -> {
            Store.User user = Store.users.get(request.param("jpUid"));
            if (user != null) {
                user.sign = "";
            }
            return StandInServer.ok(null);
        });
    }

    /** login/check: mobile or user name with the AES-encrypted password. */
    private static Object login(StandInServer.Request request) throws Exception {
        Store.User user = Store.userByMobile(request.param("username"));
        if (user == null || user.password.isEmpty() || !user.password.equals(Store.decrypt(request.param("password")))) {
            return StandInServer.fail("2001", "用户名或密码错误");
        }
        Store.newSign(user);
        return StandInServer.ok(userData(user));
    }

    /** The user as the login-like answers give it (the app's UserBean, full form). */
    static JSONObject userData(Store.User user) throws Exception {
        return new JSONObject().put("uid", user.uid).put("s_uid", user.uid).put("username", user.username)
                .put("sign", user.sign).put("avatar", Store.pic("avatar-" + user.uid)).put("loginsource", "1");
    }
}
