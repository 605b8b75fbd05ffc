/*
 * Handles the reply to a favorite request: it shows toasts on failure and calls onSucceed with the
 * server message when the code is 1000.
 */
package com.pelvolin.haohuo.basic.manager;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUtils;

public abstract class FavorCallBack extends BaseCallBack {

    private Context mContext;

    public FavorCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void handleResponse(String code, MapBean response) {
        // Runs before any check, so it is called on every outcome, success or failure.
        onLoaded();
        if (handleHttpCode()) {
            JPUtils.getInstance().showShort(R.string.favor_failed, mContext);
        } else {
            String info = response.getMsg();
            // An empty server message falls back to the unfavor_failed string, which also becomes
            // the onSucceed argument when the code is 1000.
            if (TextUtils.isEmpty(info)) {
                info = mContext.getResources().getString(R.string.unfavor_failed);
            }
            if ("1000".equals(response.getCode())) {
                onSucceed(info);
            } else {
                JPUtils.getInstance().showShort(info, mContext);
            }
        }
    }

    public abstract void onSucceed(String msg);

    public void onLoaded() {
    }

}
