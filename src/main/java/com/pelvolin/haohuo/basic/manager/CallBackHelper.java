/*
 * Supplies one shared BaseHandler that watches for code 3004 and, while the user is logged in,
 * posts sign_error to LoginRefreshManager.
 */
package com.pelvolin.haohuo.basic.manager;

import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;

public class CallBackHelper {

    public static final String CODE_SIGN_ERROR = "3004";

    private static BaseCallBack.BaseHandler signHandler = new BaseCallBack.BaseHandler() {
        @Override
        public boolean handleResponse(String code, MapBean response) {
            if (CODE_SIGN_ERROR.equals(response.getCode()) && UserPrefs.getInstance(AppEngine.getApplication()).isLogin()) {
                LoginRefreshManager.getInstance().post("sign_error", "sign_error");
            }
            // Always returns false, so BaseCallBack.handle never treats the response as consumed
            // and the subclass goes on with its own handling.
            return false;
        }
    };

    public static BaseCallBack.BaseHandler getSignHandler() {
        return signHandler;
    }

}
