/*
 * Callback base that passes every response through the shared sign handler and reports HTTP
 * failures as toasts rather than layout changes.
 */
package com.pelvolin.haohuo.basic.manager;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.NetWorkUtil;

public abstract class SignCallBack extends BaseCallBack {

    public SignCallBack() {
        super(CallBackHelper.getSignHandler());
    }

    @Override
    public boolean handleHttpCode() {
        if (200 != mHttpCode) {
            // No network and status 0 both show network_error; any other non-200 status shows
            // data_error. Each case returns true, so handle stops before the sign handler.
            if (!NetWorkUtil.isNetWorkAvailable(AppEngine.getApplication())) {
                JPUtils.getInstance().showShort(R.string.network_error, AppEngine.getApplication());
            } else if (mHttpCode == 0) {
                JPUtils.getInstance().showShort(R.string.network_error, AppEngine.getApplication());
            } else {
                JPUtils.getInstance().showShort(R.string.data_error, AppEngine.getApplication());
            }
            return true;
        }
        return false;
    }

}
