/*
 * Runs coupon activation as a background request and turns the reply into view calls. doActivation
 * starts a MyAsyncTask that calls ActivationCouponNet, and the shared callBack handles the result.
 * destroy cancels the last task. The constructor registers this presenter with the view, so it
 * must run before the view can call doActivation.
 */
package com.pelvolin.haohuo.sell.coupon.presenter;

import android.os.AsyncTask;

import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.SignCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.coupon.net.ActivationCouponNet;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.json.JSONObject;

/**
 * @desc  激活优惠券 Presenter
 */

public class ActivationCouponPresenter implements ActivationCouponContract.Presenter {

    private ActivationCouponContract.IView mView;
    private MyAsyncTask<Void, Void, MapBean> myAsyncTask;
    /**
     * handle(code, response) is checked first, and when it returns true the view shows a generic
     * error. For code 1000 a nested data object is read: its content is always shown as a tip, and
     * only status 3 also calls activationSuccess. Any other code shows the response message.
     */
    private BaseCallBack callBack = new SignCallBack() {
        @Override
        public void handleResponse(String code, MapBean response) {
            if (handle(code, response)) {
                mView.showErrorMsg();
            } else if ("1000".equals(code)) {
                JSONObject json = (JSONObject) response.getOfType("data");
                JSONObject detailJson = json.optJSONObject("data");
                mView.showTipsMsg(detailJson.optString("content"));
                String status = detailJson.optString("status");
                if ("3".equals(status)) {
                    mView.activationSuccess();
                }
            } else {
                mView.showTipsMsg(response.getMsg());
            }
        }
    };

    public ActivationCouponPresenter(ActivationCouponContract.IView view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void doActivation(final String activationCode, final String active_from) {
        // A new request starts only when none exists or the previous one has finished. Calls made
        // while a request runs are dropped, not queued.
        if (myAsyncTask == null || myAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            myAsyncTask = new MyAsyncTask<Void, Void, MapBean>(callBack) {
                @Override
                protected MapBean doInBackground(Void... params) {
                    return ActivationCouponNet.getActivationCouponNet(activationCode, active_from);
                }
            }.doExecute();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Cancels the last started request. Nothing happens if doActivation was never called.
        if (myAsyncTask != null) {
            myAsyncTask.cancelTask(true);
        }
    }
}
