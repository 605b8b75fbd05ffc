/*
 * Submits an invite phone number on a background task and routes the response to the view. When
 * the inherited handle check flags the response, the view gets error tips. On status "1000" it
 * gets the message plus the returned mobile, and otherwise just the message. The constructor
 * registers this presenter on the view, so the view holds the presenter it calls commitPhoneNum
 * on.
 */
package com.pelvolin.haohuo.account.presenter;

import android.os.AsyncTask;

import com.pelvolin.haohuo.account.net.AddInvitePersonNet;
import com.pelvolin.haohuo.basic.manager.SignCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.json.JSONObject;

public class AddInvitePersonPresenter implements AddInvitePersonContract.Presenter {

    private AddInvitePersonContract.IView miView;
    private MyAsyncTask<Void, Void, MapBean> myAsyncTask;

    public AddInvitePersonPresenter(AddInvitePersonContract.IView iView) {
        miView = iView;
        miView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    /**
     * A "1000" status whose payload lacks the outer or nested data object still shows the message
     * but skips addInvitePersionSuccess; optString gives an empty mobile when the key is absent.
     */
    private MyAsyncTask.CallBack callBack = new SignCallBack() {
        @Override
        public void handleResponse(String status, MapBean response) {
            if (handle(status, response)) {
                miView.showErrorTips();
            } else if ("1000".equals(status)) {
                miView.showTips(response.getMsg());

                JSONObject data = (JSONObject) response.getOfType("data");
                if (data != null) {
                    JSONObject subData = data.optJSONObject("data");
                    if (subData != null) {
                        String invitePhone = subData.optString("mobile");
                        miView.addInvitePersionSuccess(invitePhone);
                    }
                }
            } else {
                miView.showTips(response.getMsg());
            }
        }
    };

    @Override
    public void commitPhoneNum(final String phoneNum) {
        // A second submit while a task is pending or running is dropped, so only one request is in
        // flight at a time.
        if (myAsyncTask == null || myAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            myAsyncTask = new MyAsyncTask<Void, Void, MapBean>(callBack) {

                @Override
                protected MapBean doInBackground(Void... params) {
                    return AddInvitePersonNet.addInvitePersonNet(phoneNum);
                }
            }.doExecute();
        }
    }
}
