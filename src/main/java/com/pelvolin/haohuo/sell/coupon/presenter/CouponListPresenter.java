/*
 * Loads a paged coupon list of one type and passes it to the view. pullLoadData, loadMoreData,
 * reloadData and the first start each set loadStatus, and page where needed, before calling
 * doRequestData. The single callBack reads loadStatus to choose which view method shows the
 * results. page, loadStatus and ruleUrl are shared between the request side and the callback.
 */
package com.pelvolin.haohuo.sell.coupon.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;
import com.pelvolin.haohuo.sell.coupon.net.MyCouponNet;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * @desc  优惠券列表 Presenter
 */

public class CouponListPresenter implements CouponListContract.Presenter {

    /**
     * Coupon type, passed unchanged to MyCouponNet.getCouponListNet.
     */
    private String type;
    private CouponListContract.IView view;

    private MyAsyncTask myAsyncTask;
    private ContentCallBack callBack;
    /**
     * 0 is the first load, 1 a retry, 2 pull-to-refresh and 3 load more. It is set before each
     * request and read by the callback.
     */
    private int loadStatus = 0;
    /**
     * Next page to request. Pull and retry reset it to 1, and the callback increases it after each
     * code 1000 reply.
     */
    private int page = 1;
    private final int pageSize = 10;
    private boolean everInitData = false;
    /**
     * Default rules page. Each code 1000 reply replaces it with rule_url, and gotoCouponCenter
     * opens it.
     */
    private String ruleUrl = "http://m.pelvolin.com/coupon/rules";

    public CouponListPresenter(@NonNull CouponListContract.IView view, @NonNull String type) {
        this.view = view;
        this.type = type;
        view.setPresenter(this);
        // callBack is built after setPresenter and keeps the content layout the view returns at
        // this point.
        initCallBack();
    }

    private void initCallBack() {
        callBack = new ContentCallBack(view.getIContentLayout()) {

            @Override
            public void handleResponse(String code, MapBean response) {

                // Runs before the increment below, so it passes the number of the page just
                // requested.
                view.onPage(page);

                // When handleHttpCode reports a failed request, only the pull-to-refresh header is
                // closed here.
                if (handleHttpCode()) {
                    // 网络请求错误
                    if (loadStatus == 2) {
                        view.hidePullRegreshHeader();
                    }
                } else if ("1000".equals(code)) {

                    ruleUrl = (String) response.get("rule_url");

                    List<CouponBean> datas = (List<CouponBean>) response.getOfType("data");

                    // page advances on every code 1000 reply before the list is checked, including
                    // a reply with an empty list.
                    page++;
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
        // Restarting at page 1 makes the reply replace the list through showPullRefreshData.
        page = 1;
        doRequestData();
    }

    @Override
    public void loadMoreData() {
        loadStatus = 3;
        // page is left where the last reply moved it, so this requests the next page.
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

    private void doRequestData() {
        // Only one request runs at a time. A call made during a running request is ignored, but
        // the caller has already changed loadStatus and page.
        if (myAsyncTask == null || myAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            myAsyncTask = MyCouponNet.getCouponListNet(page, pageSize, type, callBack);
        }
    }

    @Override
    public void start() {
        // The list loads only once per presenter, and only while the view reports it is active, so
        // repeated start calls do not reload it.
        if (!everInitData && view.isActive()) {
            // 第一次进入时
            everInitData = true;
            doRequestData();
        }
    }

    @Override
    public void destroy() {
        if (myAsyncTask != null) {
            myAsyncTask.cancelTask(true);
        }
    }
}
