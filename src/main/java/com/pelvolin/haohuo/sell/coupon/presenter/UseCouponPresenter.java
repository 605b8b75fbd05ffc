/*
 * Loads the paged list of usable coupons and handles selecting and confirming one. It uses the
 * same loadStatus and page scheme as the coupon list presenter, with requests sent through
 * MyCouponNet.getUseCouponListNet and one shared callBack. selectedCouponCode decides whether the
 * commit button starts visible, whether selection toggles it and whether confirming reports the
 * code. Replies never update ruleUrl here.
 */
package com.pelvolin.haohuo.sell.coupon.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;
import com.pelvolin.haohuo.sell.coupon.net.MyCouponNet;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * @desc  使用优惠券 Presenter
 */

public class UseCouponPresenter implements UseCouponContract.Presenter {

    /**
     * Code chosen before this screen opened. Null or empty means none was chosen.
     */
    private String selectedCouponCode;
    private UseCouponContract.IView view;

    private MyAsyncTask myAsyncTask;
    private ContentCallBack callBack;
    /**
     * 0 is the first load, 1 a retry, 2 pull-to-refresh and 3 load more. The callback reads it to
     * decide how results are shown.
     */
    private int loadStatus = 0;
    private int page = 1;
    private final int pageSize = 10;
    private boolean everInitData = false;
    private String ruleUrl = "http://m.pelvolin.com/coupon/rules";

    public UseCouponPresenter(@NonNull UseCouponContract.IView view, String selectedCouponCode) {
        this.view = view;
        this.selectedCouponCode = selectedCouponCode;
        view.setPresenter(this);
        initCallBack();
    }

    private void initCallBack() {
        callBack = new ContentCallBack(view.getIContentLayout()) {

            @Override
            public void handleResponse(String code, MapBean response) {

                // Runs before page is increased, so it passes the page just requested.
                view.onPage(page);

                if (handleHttpCode()) {
                    // 网络请求错误
                    if (loadStatus == 2) {
                        view.hidePullRegreshHeader();
                    }
                } else if ("1000".equals(code)) {

                    List<CouponBean> datas = (List<CouponBean>) response.getOfType("data");

                    setSwitchLayer(false);

                    if (!Utils.isEmpty(datas)) {

                        if (loadStatus == 0) {
                            // 第一次进入时
                            view.getIContentLayout().setViewLayer(1);
                            view.showRefreshData(datas);
                        } else if (loadStatus == 1) {
                            // 点击加载失败重新加载
                            view.getIContentLayout().setViewLayer(1);
                            view.showRefreshData(datas);
                        } else if (loadStatus == 2) {
                            // 下拉刷新
                            view.hidePullRegreshHeader();
                            view.showPullRefreshData(datas);
                        } else if (loadStatus == 3) {
                            // 上拉加载
                            view.showLoadMoreData(datas);
                        }

                        // page advances only when the reply holds at least one coupon. An empty
                        // reply leaves load more pointing at the same page.
                        page++;

                        // 模拟底部有没有数据
                        if (datas.size() < pageSize) {
                            view.showNoMoreData();
                        }
                    }
                } else if ("2002".equals(code)) {
                    handleEmpty();
                } else {
                    handleError();
                }
            }
        };
    }

    @Override
    public void pullLoadData() {
        loadStatus = 2;
        page = 1;
        doRequestData();
    }

    @Override
    public void loadMoreData() {
        // Uses the current page, which the callback has already moved past the last loaded one.
        loadStatus = 3;
        doRequestData();
    }

    @Override
    public void reloadData() {
        loadStatus = 1;
        page = 1;
        doRequestData();
    }

    @Override
    public void gotoCouponCenter() {
        Controller.startActivityForUri(ruleUrl);
    }

    @Override
    public void selectCoupon(String couponCode) {
        // Selection toggles the button only when no coupon was preselected; otherwise start has
        // already shown it. A null code hides it and any other code shows it.
        if (TextUtils.isEmpty(selectedCouponCode)) {
            if (couponCode == null) {
                view.hideCommitBtn();
            } else {
                view.showCommitBtn();
            }
        }
    }

    @Override
    public void confirmUseCoupon(String couponCode) {
        // The screen is always closed, but the code is reported only when it differs from the
        // preselected one. With A preselected, confirming A closes without a report and confirming
        // B reports B. With no preselection every confirm reports, null included.
        view.finishUI();
        if (TextUtils.isEmpty(selectedCouponCode) || !selectedCouponCode.equals(couponCode)) {
            view.confirmUseCouponSucess(couponCode);
        }
    }

    private void doRequestData() {
        if (myAsyncTask == null || myAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            myAsyncTask = MyCouponNet.getUseCouponListNet(page, pageSize, callBack);
        }
    }

    @Override
    public void start() {

        // A preselected coupon can be confirmed right away, so the button is shown on every start.
        if (!TextUtils.isEmpty(selectedCouponCode)) {
            view.showCommitBtn();
        }

        // Unlike the list presenter, the first load does not check view.isActive.
        if (!everInitData) {
            // 第一次进入时
            everInitData = true;
            doRequestData();
        }
    }

    @Override
    public void destroy() {
        // Cancels the last started list request, if there is one.
        if (myAsyncTask != null) {
            myAsyncTask.cancelTask(true);
        }
    }
}
