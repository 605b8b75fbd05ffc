/*
 * Base for MapBean network callbacks: callBack copies the response's HTTP status, code and message
 * into fields, passes the response to the subclass's handleResponse, then clears them. Inside
 * handleResponse, subclasses call handle, which checks the status and then an optional
 * BaseHandler, and showMsg to report the server message.
 */
package com.pelvolin.haohuo.basic.manager;

import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.lang.reflect.Field;

public abstract class BaseCallBack extends MyAsyncTask.CallBack<MapBean> {

    private final static String TAG = "BaseCallBack";

    /**
     * These hold values only while handleResponse runs and are reset to 0 and null afterwards, so
     * handle, handleHttpCode and showMsg must be called from inside it.
     */
    protected int mHttpCode;
    protected String mCode;
    protected String mMsg;

    protected BaseHandler mHandler;

    public BaseCallBack() {
    }

    public BaseCallBack(BaseHandler handler) {
        mHandler = handler;
    }

    @Override
    public void callBack(MapBean response) {
        // A null response becomes an empty MapBean, so handleResponse never receives null.
        if (response == null) {
            response = new MapBean();

            dumpErrorInfo();
        }
        mHttpCode = response.getHttpCode();
        mCode = response.getCode();
        mMsg = response.getMsg();
        handleResponse(mCode, response);
        mHttpCode = 0;
        mCode = null;
        mMsg = null;
    }

    private void dumpErrorInfo() {
        try {
            // Logs the value of the concrete subclass's this$0 field to identify the caller; a
            // subclass without that field only logs the caught exception.
            Field field = getClass().getDeclaredField("this$0");
            field.setAccessible(true);
            Object obj = (Object) field.get(this);
            JPLog.e(TAG, "dumpErrorInfo# response can't be null, this$0=" + obj.toString());
        } catch (Exception e) {
            JPLog.e(TAG, "dumpErrorInfo#", e);
        }
    }

    public abstract void handleResponse(String code, MapBean response);

    public boolean handle(String code, MapBean response) {
        // A non-200 status returns true before the handler is consulted; otherwise the result is
        // the handler's answer, or false when there is no handler.
        return handleHttpCode() || handleInner(code, response);
    }

    public boolean handleHttpCode() {
        return 200 != mHttpCode;
    }

    public boolean handleInner(String code, MapBean response) {
        return mHandler != null && mHandler.handleResponse(code, response);
    }

    public void showMsg() {
        if (!TextUtils.isEmpty(mMsg)) {
            JPUtils.getInstance().showShort(mMsg, AppEngine.getApplication());
        } else {
            JPUtils.getInstance().showShort(R.string.data_error2, AppEngine.getApplication());
        }
    }

    public interface BaseHandler {

        public boolean handleResponse(String code, MapBean response);

    }

}
