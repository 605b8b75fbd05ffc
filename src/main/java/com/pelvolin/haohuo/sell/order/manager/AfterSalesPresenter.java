/*
 * Loads and pages the after-sales list for one fragment tab: type 2 for orders that can still
 * apply, type 1 for orders already applied. After construction the fragment calls blindView, which
 * reads the type and subscribes to Integer events on the OrderRefreshManager bus, so any posted
 * event reloads page one. Loads start from setUserVisibleHint, doLoadMoreData or that event, run
 * one at a time through mSubscription, and go to the first-page or later-page handler, which fills
 * the kept list and advances loadPage. Item buttons open a URI or show a message dialog.
 */
package com.pelvolin.haohuo.sell.order.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.CanAfterSalesBean;
import com.pelvolin.haohuo.sell.bean.HadAfterSalesBean;
import com.pelvolin.haohuo.sell.order.gui.aftersales.AfterSalesFragment;
import com.pelvolin.haohuo.sell.order.net.AfterSalesNet;
import com.pelvolin.haohuo.sell.util.HandlerNetBackInfoHelper;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.FragmentEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxFragment;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AfterSalesPresenter {

    private Subscription subscription;
    private String TAG = "AfterSalesPresenter";
    private SwipeBackActivity mBaseActivity;
    private List<CanAfterSalesBean> mCanAfterSalesBeanList;
    private List<HadAfterSalesBean> mAfterSalesBeanList;
    private RxFragment mContext;
    private Subscription mSubscription;
    /**
     * Next page that doLoadMoreData requests; set to 2 by a full first page and raised by each
     * full later page.
     */
    private int loadPage;
    private int type;
    /**
     * A page with fewer than 10 items is taken as the last one.
     */
    private int PAGE_SIZE = 10;
    private String page_name="";

    /**
     * This type only picks which list to create; results use the list matching the type read in
     * blindView, so the two must agree or that list is null.
     */
    public AfterSalesPresenter(int type) {
        if (type == 2) {  // 可申请售后
            mCanAfterSalesBeanList = new ArrayList<>();
        } else if (type == 1) {// 已申请售后
            mAfterSalesBeanList = new ArrayList<>();
        }
    }

    public static BaseFragment newInstance(int type) {
        AfterSalesFragment mAfterSalesFragment = new AfterSalesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mAfterSalesFragment.setArguments(bundle);
        return mAfterSalesFragment;
    }

    /**
     * Must run before any load, since requests and view updates go through mContext; the host
     * activity must be a SwipeBackActivity or the cast throws.
     */
    public void blindView(RxFragment mContext, Bundle mBundle) {
        this.mContext = mContext;
        type = mBundle.getInt("type");
        mBaseActivity = (SwipeBackActivity) mContext.getActivity();
        doDataCollect();
        initRefreshListener(mContext);
    }

    /**
     * The null check keeps repeated blindView calls from adding a second lifecycle subscription.
     */
    private void doDataCollect() {
        if (null == subscription) {
            subscription = this.mContext.lifecycle()
                    .subscribe(new Action1<FragmentEvent>() {
                        @Override
                        public void call(FragmentEvent fragmentEvent) {
                        }
                    });
        }
    }


    /**
     * Any Integer on the shared bus, such as the 0 AddressPresenter posts after an address change,
     * reloads page one without the loading layer until fragment DESTROY.
     */
    private void initRefreshListener(RxFragment mContext) {
        OrderRefreshManager.getInstance().getmJpEventBus().registerType(Integer.class)
                .compose(mContext.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        doLoadData(1, false);
                    }
                });
    }


    /**
     * Loads page one with the loading layer only on the first visible call; mSubscription is never
     * set back to null, so later visits don't reload.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mSubscription == null) {
                doLoadData(1, true);
            }
        }
    }

    public void doLoadMoreData() {
        // Sends the current page; after a full first page loadPage is 2, so this asks for page 2,
        // and the counter moves on only when a full later page arrives.
        doLoadData(loadPage, false);
    }

    public void doLoadData(final int page, boolean isShowLoaddingView) {
        // Only one request runs at a time: a call made while the previous subscription is still
        // active is dropped; RxJava unsubscribes a completed subscriber, so later calls proceed.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            if (isShowLoaddingView && page == 1) {// 需要显示Loading且请求第一页时才显示
                PresenterHelper.doRefreshView(mContext, "setNowContentViewLayer", 0);
            }

            mSubscription = AfterSalesNet.getAfterSaleNetNet("" + type, "" + page)
                    .onErrorReturn(new Func1<Throwable, MapBean>() {
                        @Override
                        public MapBean call(Throwable throwable) {
                            return new MapBean();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Action1<MapBean>() {
                        @Override
                        public void call(MapBean bean) {
                            // Page one replaces the kept list; any other page appends to it.
                            if (page == 1) {
                                handlerResultFirstPage(bean, type == 2 ? mCanAfterSalesBeanList : mAfterSalesBeanList);
                            } else {
                                handlerResultNotFirstPage(bean, type == 2 ? mCanAfterSalesBeanList : mAfterSalesBeanList);
                            }
                        }
                    });
        }
    }

    private <T> void handlerResultFirstPage(MapBean mapBean, T dataAll) {

        // loadDataEnd is sent true first and false only if this page proves short.
        PresenterHelper.doRefreshView(mContext, "loadDataEnd", true);
        int layout = HandlerNetBackInfoHelper.getHandleHttpCodeToLayou(AppEngine.getApplication(), mapBean.getHttpCode());
        PresenterHelper.doRefreshView(mContext, "setNowContentViewLayer", layout);
        // Any layer other than 1 from the HTTP-code helper already shows the error, so nothing
        // more runs; a non-"1000" code shows the server message in the empty view.
        if (layout == 1) {
            if ("1000".equals(mapBean.getCode())) {
                T data = (T) mapBean.getOfType("data");
                int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(data);
                PresenterHelper.doRefreshView(mContext, "setNowContentViewLayer", nLayout);
                if (nLayout == 1) {
                    PresenterHelper.doRefreshView(mContext, "setViewData", type, 1, data);
                    int size = 0;
                    // Data that is not a List leaves size at 0 and the kept list untouched, so it
                    // counts as a short page.
                    if (data instanceof List<?>) {
                        size = ((List<?>) data).size();
                        ((List) dataAll).clear();
                        ((List) dataAll).addAll((List) data);
                    }
                    // For example, 10 items set loadPage to 2 so paging continues; 7 items end
                    // paging and leave loadPage unchanged.
                    if (size < PAGE_SIZE) {
                        PresenterHelper.doRefreshView(mContext, "loadDataEnd", false);
                    } else {
                        loadPage = 2;
                    }

                    if (!TextUtils.isEmpty(mapBean.getString("announcement"))) {
                        PresenterHelper.doRefreshView(mContext, "setHeaderTitlerViewData", mapBean.getString("announcement"));
                    }
                }
            } else {
                PresenterHelper.doRefreshView(mContext, "setEmptyViewInfo", mapBean.getMsg());
            }
        }
    }

    private <T> void handlerResultNotFirstPage(MapBean mapBean, T dataAll) {
        // A true return means the helper already toasted the failed status, so the body is
        // skipped.
        if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(AppEngine.getApplication(), "加载数据失败", mapBean.getHttpCode())) {
            if ("1000".equals(mapBean.getCode())) {
                T data = (T) mapBean.getOfType("data");
                int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(data);
                // Unlike page one, layouts 1 and 2 are both accepted here. setViewData gets
                // loadPage, which is still the page just loaded because it moves only afterwards:
                // page 2 with 10 items makes loadPage 3, then page 3 with 4 items ends paging at
                // 3.
                if (nLayout == 1 || nLayout == 2) {
                    PresenterHelper.doRefreshView(mContext, "setViewData", type, loadPage, data);
                    int size = 0;
                    if (data instanceof List<?>) {
                        size = ((List<?>) data).size();
                        ((List) dataAll).addAll((List) data);
                    }
                    if (size < PAGE_SIZE) {
                        PresenterHelper.doRefreshView(mContext, "loadDataEnd", false);
                    } else {
                        loadPage++;
                    }
                } else {
                    JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                }
            } else if ("2002".equals(mapBean.getCode())) {
                PresenterHelper.doRefreshView(mContext, "loadDataEnd", false);
            } else {
                JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
            }
        }
    }

    public void clickItemButton(JSONObject bean) {
        // org.json's optString gives an empty string for a missing key, so an item whose event is
        // neither "1" nor "2" does nothing.
        if ("1".equals(bean.optString("event"))) {
            Controller.startActivityForUri(bean.optString("url"));
        } else if ("2".equals(bean.optString("event"))) {
            jumpDialog(bean.optString("txt"));
        }
    }

    /**
     * Built on the fragment's host activity, so the fragment must be attached; the single button
     * only dismisses the dialog.
     */
    public void jumpDialog(String txt) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext.getActivity());
        dialog.setTitleVisible(false)
                .setMessage(txt)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(true);
        dialog.create().show();
    }
}
