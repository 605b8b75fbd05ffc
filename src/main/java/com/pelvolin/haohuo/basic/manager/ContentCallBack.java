/*
 * Callback base for screens that own an IContentLayout: HTTP failures switch the layout to a
 * no-network, network-error or server-error layer, and empty results to the empty layer. When
 * switchLayer is off, HTTP failures show a toast instead.
 */
package com.pelvolin.haohuo.basic.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.NetWorkUtil;

public abstract class ContentCallBack extends BaseCallBack {

    private Context mContext;
    private IContentLayout mContentLayout;
    private boolean switchLayer;

    public boolean isSwitchLayer() {
        return switchLayer;
    }

    public void setSwitchLayer(boolean switchLayer) {
        this.switchLayer = switchLayer;
    }

    public IContentLayout getmContentLayout() {
        return mContentLayout;
    }

    public ContentCallBack(IContentLayout contentLayout) {
        this(contentLayout, null);
    }

    public ContentCallBack(IContentLayout contentLayout, BaseHandler handler) {
        super(handler);
        mContentLayout = contentLayout;
        mContext = mContentLayout.getContext();
        // Layer switching is on by default; setSwitchLayer(false) makes an HTTP failure show a
        // toast, and handleError and handleEmpty skip the layer change.
        switchLayer = true;
    }

    @Override
    public boolean handleHttpCode() {
        if (200 != mHttpCode) {
            if (switchLayer) {
                // Connectivity is checked before the status: with the network down, any non-200
                // code shows LAYER_NO_NETWORK; with it up, status 0 shows LAYER_NETWORK_ERROR and
                // a code such as 500 shows LAYER_SERVER_ERROR.
                if (!NetWorkUtil.isNetWorkAvailable(mContext)) {
                    mContentLayout.setViewLayer(IContentLayout.LAYER_NO_NETWORK);
                } else if (mHttpCode == 0) {
                    mContentLayout.setViewLayer(IContentLayout.LAYER_NETWORK_ERROR);
                } else {
                    mContentLayout.setViewLayer(IContentLayout.LAYER_SERVER_ERROR);
                }
            } else {
                JPUtils.getInstance().showShort(R.string.network_error, mContext);
            }
            return true;
        }
        return false;
    }

    public void handleError() {
        if (switchLayer) {
            mContentLayout.setViewLayer(IContentLayout.LAYER_SERVER_ERROR);
        }
        showMsg();
    }

    public void handleEmpty() {
        if (switchLayer) {
            // Reads mMsg, so this must run inside handleResponse; the server message replaces the
            // empty view's main text only when the message is non-empty and the view exists.
            if (!TextUtils.isEmpty(mMsg)) {
                TextView tv_main = mContentLayout.getEmptyMainView();
                if (tv_main != null)
                    tv_main.setText(mMsg);
            }
            mContentLayout.setViewLayer(IContentLayout.LAYER_EMPTY);
        }
    }

}
