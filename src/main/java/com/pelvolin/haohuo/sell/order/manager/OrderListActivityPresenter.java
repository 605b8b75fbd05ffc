/*
 * Drives an order list screen: it reads the launch intent to pick an order type, fetches orders
 * page by page from the network, and pushes results into the activity through PresenterHelper view
 * calls. The constructor only subscribes to the activity lifecycle. On CREATE it parses the
 * intent, listens for refresh events and loads page 1, while RESUME and PAUSE feed page statistics
 * under a name chosen from the type. Button handlers start other screens or run one-shot requests
 * such as confirming receipt, reminding delivery and rebuying. A single stored list subscription
 * blocks overlapping list loads and filter changes, and request errors become empty MapBean
 * results, so each subscriber still runs on the main thread unless the activity is destroyed
 * first.
 */
package com.pelvolin.haohuo.sell.order.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.UserRefreshRedCountManager;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.JPDeliveryActivity;
import com.pelvolin.haohuo.sell.bean.JPOrderDataBean;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.order.bean.OrderRecommendGoodsBean;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;
import com.pelvolin.haohuo.sell.order.net.OrderConfirmDeliveryNet;
import com.pelvolin.haohuo.sell.order.net.OrderListNet;
import com.pelvolin.haohuo.sell.order.net.OrderRecommentGoodsNet;
import com.pelvolin.haohuo.sell.order.net.OrderRemindDeliveryNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.AddToShoppingBagListNet;
import com.pelvolin.haohuo.sell.util.HandlerNetBackInfoHelper;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.view.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderListActivityPresenter {

    /**
     * Log tag used when a list load is refused because one is still running.
     */
    private String TAG = "OrderListActivityPresenter";

    /**
     * Activity whose lifecycle drives this presenter and which receives every view update made
     * here.
     */
    private OrderListActivity mActivity;

    /**
     * Statistics page name reported on resume and pause; setTitle overwrites it for types "0",
     * "1", "4" and "10", so any other type keeps this default.
     */
    private String page_name = "page_temai_orderlist";

    /**
     * Read from the "push_noti" extra with default 0; any positive value makes back navigation
     * open the main screen.
     */
    private int push_noti;

    /**
     * Both come from intent extras and may be null; pay_Result "1" changes back and swipe
     * behaviour, and user_flag decides whether leaving posts a red count change.
     */
    private String pay_Result, user_flag;

    /**
     * Order type sent with every list request, taken from the "content" extra; initParms replaces
     * null or empty with "0", so later comparisons never see null.
     */
    private String type = "0";

    /**
     * Filter period sent with list requests; changed only through clickOrderFilterView, which then
     * reloads page 1.
     */
    private int period = 1;

    /**
     * Data of the latest "1000" list response, replaced by load-more pages too, so after paging it
     * holds the last page rather than the first.
     */
    private JPOrderDataBean orderDataBean;

    /**
     * Subscription of the latest list request; while it is still subscribed, doLoadData and
     * clickOrderFilterView return early. The other requests do not use it.
     */
    private Subscription mSubscription;

    /**
     * Next page number for load-more: set to 2 after a full first page and incremented after each
     * full later page; a short page leaves it unchanged.
     */
    private int loadPage;

    /**
     * Page size sent to the server; a page with fewer orders than this is treated as the last one.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Launch intent, stored so the CREATE handler can parse it after construction.
     */
    private Intent mIntent;

    public int getPeriod() {
        return period;
    }

    /**
     * Returns null until the first "1000" list response arrives.
     */
    public JPOrderDataBean getOrderDataBean() {
        return orderDataBean;
    }

    /**
     * The statistics listener is subscribed before the CREATE listener; nothing is loaded here, so
     * the screen stays empty until the lifecycle stream emits CREATE.
     */
    public OrderListActivityPresenter(OrderListActivity orderListActivity, Intent intent) {
        this.mActivity = orderListActivity;
        mIntent = intent;
        doDataCollectOnActivityLifeCycle();
        doOnActivityLifeCycle();
    }

    /**
     * A push launch opens the main screen, a pay result of "1" opens it with argument 1, and both
     * can fire for one intent. The red count event is posted only when user_flag equals the
     * manager's refresh constant. The activity finishes in every case.
     */
    public void onBackPressed() {
        if (push_noti > 0) {
            ControllerUtil.startMainActivity();
        }

        if("1".equals(pay_Result)){
            ControllerUtil.startMainActivity(1);
        }
        if (!TextUtils.isEmpty(user_flag) && UserRefreshRedCountManager.REFRESH_USER_REDCOUNT.equals(user_flag)) {
            UserRefreshRedCountManager.getInstance().post("UserRedCountChange", "UserRedCountChange");
        }

        mActivity.finish();

    }

    /**
     * Must run before any list load, because initParms sets type, which setTitle reads for the
     * title and page name and doLoadData sends to the server.
     */
    public void init(Intent intent) {
        mIntent = intent;
        initParms(intent);
        setTitle();
        setIsShowTaoBaoOrder();

        setSwipeBackEnable();
    }

    /**
     * Example: a "content" extra of "1" makes type "1", shows the empty view header for it and
     * skips the filter header, which only type "0" adds.
     */
    private void initParms(Intent intent) {
        push_noti = intent.getIntExtra("push_noti", 0);
        pay_Result = intent.getStringExtra("pay_Result");
        type = intent.getStringExtra("content");

        if (TextUtils.isEmpty(type)) {
            type = "0";
        }

        PresenterHelper.doRefreshView(mActivity, "setEmptyViewHeaderShow", type);
        if ("0".equals(type)) {
            PresenterHelper.doRefreshView(mActivity, "addHeadFilterView");
        }

        user_flag = intent.getStringExtra("user_flag");
    }

    /**
     * 启动待付款-全部-待收货-已完成 等订单列表
     *
     * @param context
     * @param type    0 全部订单 1待付款 4 待收货 10 待发货
     */
    public static void startOrderListActivity(Context context, String type) {
        // The type goes into the "content" extra read by initParms; with no other extras, back
        // from a screen opened this way just finishes.
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("content", type);
        context.startActivity(intent);
    }

    /**
     * 启动待付款-全部-待收货-已完成 等订单列表
     *
     * @param context
     * @param type    0 全部订单 1待付款 4 待收货
     */
    public static void startOrderListActivity(Context context, String type, String pay_Result, String user_flag) {
        // Unlike the two-argument version, also carries pay_Result and user_flag, which
        // onBackPressed and setSwipeBackEnable read.
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("content", type);
        intent.putExtra("user_flag", user_flag);
        intent.putExtra("pay_Result", pay_Result);
        context.startActivity(intent);
    }

    /**
     * 启动待付款-全部-待收货-已完成 等订单列表
     *
     * @param context
     * @param type    0 全部订单 1待付款 4 待收货
     */
    public static void startOrderListActivity(Context context, String type, String pay_Result) {
        // Carries pay_Result but no user_flag, so leaving never posts the red count event.
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("content", type);
        intent.putExtra("pay_Result", pay_Result);
        context.startActivity(intent);
    }

    /**
     * On CREATE, init must set type before the refresh listener and the first page-1 request,
     * which passes true so the view switches to layer 0 while it runs.
     */
    private void doOnActivityLifeCycle() {
        mActivity.lifecycle().subscribe(new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent activityEvent) {
                if (activityEvent.equals(ActivityEvent.CREATE)) {

                    init(mIntent);
                    initRefreshListener();
                    doLoadData(1, true);
                }
            }
        });
    }

    /**
     * Activity生命周期监听, 针对统计数据采集.
     */
    private void doDataCollectOnActivityLifeCycle() {
        // Both events report the same page name; PAUSE marks the page active, records the span
        // from the activity's starttime and endtime fields, then marks the page inactive.
        mActivity.lifecycle().subscribe(new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent activityEvent) {
                if (activityEvent.equals(ActivityEvent.RESUME)) {
                    JPStatistParams.getInstance().setPageInfo(true, page_name, "");
                } else if (activityEvent.equals(ActivityEvent.PAUSE)) {
                    JPStatistParams.getInstance().setPageInfo(true, page_name, "");
                    JPStatistical.getInstance().pageStatic(mActivity.starttime, mActivity.endtime);
                    JPStatistParams.getInstance().setPageInfo(false, page_name, "");
                }
            }
        });
    }

    /**
     * Swipe-back is disabled only when pay_Result is "1", the same case in which onBackPressed
     * opens the main screen with argument 1.
     */
    private void setSwipeBackEnable() {
        if("1".equals(pay_Result)){
            mActivity.setSwipeBackEnable(false);
        }
    }

    private void initRefreshListener() {
        // Any Boolean posted on the refresh bus, true or false, reloads page 1; the DESTROY
        // binding ends the subscription so later events no longer reach this presenter.
        OrderRefreshManager.getInstance().getmJpEventBus().registerType(Boolean.class)
                .compose(mActivity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        doLoadData(1, true);
                    }
                });
    }

    /**
     * Types outside "0", "1", "4" and "10" set no title and leave page_name at its previous value.
     */
    private void setTitle() {
        if ("0".equals(type)) {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", "全部订单");
            page_name = "page_temai_orderlist";
        } else if ("1".equals(type)) {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", "待付款订单");
            page_name = "page_temai_orderlist_dfk";
        } else if ("4".equals(type)) {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", "待收货订单");
            page_name = "page_temai_orderlist_ysz";
        } else if ("10".equals(type)) {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", "待发货");
            page_name = "page_temai_orderlist_dfh";
        }
    }

    /**
     * 是否是淘宝买家用户， 是：显示淘宝订单入口
     */
    private void setIsShowTaoBaoOrder() {
        // Only ever shows the entry; nothing here hides it if the check later turns false.
        if (SellUtils.getInstance().getTaobaoOrderlist(mActivity)) {
            PresenterHelper.doRefreshView(mActivity, "setTaobaoView");
        }
    }

    /**
     * The statistics event is recorded even while a list load runs; in that case the new period is
     * dropped rather than queued, and picking the current period does nothing.
     */
    public void clickOrderFilterView(int period) {
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_past", "");
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            JPLog.e(TAG, "正在加载数据");
            return;
        }
        if (this.period != period) {
            this.period = period;
            PresenterHelper.doRefreshView(mActivity, "setShowOrderFilterInfo", period);
            doLoadData(1, true);
        }
    }

    public void clickGoButton() {
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_today", "");
        ControllerUtil.startMainActivity(1, true);
        mActivity.finish();
    }

    /**
     * Opens a fixed external order page in the in-app web view, then records the click.
     */
    public void clickTaobaoOrderButton() {
        ControllerUtil.startWebViewActivity("http://h5.m.taobao.com/mlapp/olist.html", 0, false, -1);
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_taobao", "");
    }

    /**
     * The order number goes both to statistics and to the delivery screen, along with the order's
     * goods list.
     */
    public void clickSearchDeliveryButton(JPOrdersBean item) {
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_follow", item.getOrder_no());
        JPDeliveryActivity.startJPDeliveryAct(mActivity, item.getOrder_no(), item.getGoods(), null);
    }

    /**
     * Payment goes through the order detail screen rather than a direct payment call.
     */
    public void clickGoPayButton(JPOrdersBean item) {
        OrderDetailActivityPresenter.startJPOrderDetailAct(mActivity, item.getOrder_no(), "");
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_pay", item.getOrder_no());
    }

    /**
     * Unlike the other buttons, records no statistics event before the request.
     */
    public void clickRemindDeliveryButton(JPOrdersBean item) {
        doRemindDelivery(item);
    }

    /**
     * The goods are serialized first; an order with no goods sends an empty string to the rebuy
     * request.
     */
    public void clickReAddShoppingBagButton(JPOrdersBean item) {
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_rebuy", item.getOrder_no());
        doReAddListToShoppingBag(getAddShoppingBagStringData(item));
    }

    public void clickGoCommentButton(String url) {
        ControllerUtil.startWebViewActivity(url, 0, false, -1);
    }

    /**
     * 重新加入购物车 字符串
     *
     * @param item
     * @return
     */
    private String getAddShoppingBagStringData(JPOrdersBean item) {
        // Builds a JSON array with one object per goods entry holding goods_id, sku_id and num;
        // two goods with nums 1 and 3 give two objects whose num fields are 1 and 3. An entry
        // whose put throws is logged and left out, and the loop goes on.
        String data = "";
        if (item.getGoods().size() == 0) {
            return data;
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < item.getGoods().size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("goods_id", item.getGoods().get(i).getGoods_id());
                object.put("sku_id", item.getGoods().get(i).getSku_id());
                object.put("num", item.getGoods().get(i).getNum());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        data = array.toString();
        return data;
    }

    /**
     * Navigates through the bean's jump URL; the cube statistics take the bean's activity name and
     * record field.
     */
    public void clickRecommendGoods(OrderRecommendGoodsBean bean) {
        Controller.startActivityForUri(bean.getGoods_jump_url());
        JPStatistical.getInstance().cubeStatist(bean.getActivityname(), "", bean.getX_record());
    }

    public void clickGoodsItem(JPOrdersBean item) {
        OrderDetailActivityPresenter.startJPOrderDetailAct(mActivity, item.getOrder_no(), "");
    }

    /**
     * Nothing is sent until the user taps the positive button; the negative button dismisses, and
     * touching outside also cancels.
     */
    public void clickConfirmDeliveryButton(final JPOrdersBean item) {
        JPStatistical.getInstance().actionStatist("click_temai_orderlist_receipt", item.getOrder_no());
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
        localBuilder.setTitleVisible(false)
                .setMessage(R.string.sell_confirm_tips)
                .setPositiveButton(R.string.sell_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        doConfirmDelivery(item);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * 重新购买接口 加入购物车
     *
     * @param finalData
     */
    private void doReAddListToShoppingBag(String finalData) {
        // Sets layer 0 before the request; the callback sets layer 1 first, before looking at the
        // result.
        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);

        AddToShoppingBagListNet.getAddListToShoppingBagNet(finalData)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 1);

                        // When the helper returns true it has already shown a toast for the HTTP
                        // code, so the callback stops.
                        if (HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "重新购买失败，稍后再试吧", mapBean.getHttpCode())) {
                            return;
                        }

                        JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                        // The server message is shown for any reply past the HTTP check, and codes
                        // "1000" and "2011" also close the list.
                        if ("1000".equals(mapBean.getCode()) || "2011".equals(mapBean.getCode())) {
                            mActivity.finish();
                        }
                    }
                });

    }

    /**
     * 确认收货
     *
     * @param item
     */
    private void doConfirmDelivery(final JPOrdersBean item) {
        // A missing item or order number stops here with a toast, before any layer change or
        // request.
        if (item == null || TextUtils.isEmpty(item.getOrder_no())) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
            return;
        }

        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
        OrderConfirmDeliveryNet.getOrderConfirmDeliveryNet(item.getOrder_no())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 1);

                        if (HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                            return;
                        }

                        // On "1000" the comment page opens only if the item carries a non-empty
                        // "url" entry, and page 1 is reloaded in either case, unless a list load
                        // is still running; other codes only show the server message.
                        if ("1000".equals(mapBean.getCode())) {
                            if (item.getShow_order_comment() != null && !TextUtils.isEmpty(item.getShow_order_comment().get("url"))) {
                                ControllerUtil.startWebViewActivity(item.getShow_order_comment().get("url"), 0, false, -1);
                            }
                            doLoadData(1, true);
                        } else {
                            JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                        }
                    }
                });

    }

    /**
     * 提醒发货
     *
     * @param item
     */
    private void doRemindDelivery(final JPOrdersBean item) {
        if (item == null || TextUtils.isEmpty(item.getOrder_no())) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
            return;
        }

        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);

        // Sends the order number together with the seller id; the server message is shown for each
        // reply that passes the HTTP check.
        OrderRemindDeliveryNet.getOrderRemindDeliveryNet(item.getOrder_no(), item.getSeller_id())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 1);

                        if (HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                            return;
                        }

                        JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                    }
                });

    }

    public void doLoadMoreData() {
        // Passes the current loadPage, which advances only after a full page has loaded. After a
        // full first page, loadPage is 2, so the first load-more asks for page 2.
        doLoadData(loadPage, false);
    }

    /**
     * Keeps one list request at a time; a refused page-1 call still sends loadDataEnd true, the
     * same end call a finished page-1 load sends. Layer 0 is shown only for a page-1 load that
     * asks for it, so load-more and silent refreshes keep the current layer.
     */
    public void doLoadData(final int page, boolean isShowLoaddingView) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            JPLog.e(TAG, "正在加载数据");

            if (page == 1) {
                PresenterHelper.doRefreshView(mActivity, "loadDataEnd", true);
            }
            return;
        }

        if (isShowLoaddingView && page == 1) {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
        }

        // Only this request is stored in mSubscription, and its result is routed by the requested
        // page, not by loadPage.
        mSubscription = OrderListNet.getOrderListNet(page, PAGE_SIZE, type, period)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        if (page == 1) {
                            handlerResultFirstPage(mapBean);
                        } else {
                            handlerResultNotFirstPage(mapBean);
                        }
                    }
                });
    }

    /**
     * Ends the load, maps the HTTP code to a layer and stops unless it is 1. Code "1000" checks
     * the orders for a layer, shows page 1 and the notice data, and arms paging; "2002" shows the
     * server tip on layer 2 and fetches recommendations; "3004" shows the tip on layer 2 only; any
     * other code shows layer 3.
     */
    private void handlerResultFirstPage(MapBean mapBean) {
        PresenterHelper.doRefreshView(mActivity, "loadDataEnd", true);

        int layout = HandlerNetBackInfoHelper.getHandleHttpCodeToLayou(AppEngine.getApplication(), mapBean.getHttpCode());
        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", layout);

        if (layout != 1) {
            return;
        }

        if ("1000".equals(mapBean.getCode())) {
            orderDataBean = (JPOrderDataBean) mapBean.getOfType("data");
            ArrayList<JPOrdersBean> data = orderDataBean.getOrders();
            int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(data);
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", nLayout);
            if (nLayout != 1) {
                return;
            }
            PresenterHelper.doRefreshView(mActivity, "setViewData", 1, data, type);

            // Example: 20 orders make loadPage 2 so load-more asks for page 2; 12 orders send
            // loadDataEnd false and leave loadPage untouched.
            if (data.size() < PAGE_SIZE) {
                PresenterHelper.doRefreshView(mActivity, "loadDataEnd", false);
            } else {
                loadPage = 2;
            }

            PresenterHelper.doRefreshView(mActivity, "showNotiView", orderDataBean.getNoticeData());

        } else if ("2002".equals(mapBean.getCode())) {
            PresenterHelper.doRefreshView(mActivity, "setEmptyViewTip", mapBean.getMsg());
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 2);
            // getRecommendType maps the list type to a recommendation type; list type "10"
            // requests type "2".
            doGetRecommentGoodsNet(getRecommendType(type));
        } else if ("3004".equals(mapBean.getCode())) {
            PresenterHelper.doRefreshView(mActivity, "setEmptyViewTip", mapBean.getMsg());
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 2);
        } else {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 3);
        }
    }

    /**
     * Unlike the first page, failures here only toast and never change the content layer, so rows
     * already shown stay visible.
     */
    private void handlerResultNotFirstPage(MapBean mapBean) {
        if (HandlerNetBackInfoHelper.handleHttpCodeShowToast(AppEngine.getApplication(), "加载数据失败", mapBean.getHttpCode())) {
            return;
        }

        if ("1000".equals(mapBean.getCode())) {
            orderDataBean = (JPOrderDataBean) mapBean.getOfType("data");
            ArrayList<JPOrdersBean> data = orderDataBean.getOrders();
            int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(data);
            // A data layer of 2 is accepted here, unlike the first page, so it still reaches
            // setViewData and the page-size check.
            if (nLayout != 1 && nLayout != 2) {
                JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                return;
            }

            // Rows are added under loadPage, which equals the requested page when the call came
            // from doLoadMoreData. Example: a full page 2 moves loadPage to 3; a page 3 of 7
            // orders then sends loadDataEnd false and loadPage stays 3.
            PresenterHelper.doRefreshView(mActivity, "setViewData", loadPage, data, type);
            if (data.size() < PAGE_SIZE) {
                PresenterHelper.doRefreshView(mActivity, "loadDataEnd", false);
            } else {
                loadPage++;
            }
        } else if ("3004".equals(mapBean.getCode())) {
            JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
        } else {
            JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
        }
    }

    /**
     * 获取推荐商品
     */
    public void doGetRecommentGoodsNet(String type) {
        // Sets layer 0 while fetching, and the callback sets layer 2 before any check, so a failed
        // fetch still ends on layer 2 with no recommended goods.
        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
        OrderRecommentGoodsNet.getRecommentGoodsNetData(type)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 2);
                        int layout = HandlerNetBackInfoHelper.getHandleHttpCodeToLayou(AppEngine.getApplication(), mapBean.getHttpCode());
                        if (layout != 1) {
                            return;
                        }

                        if ("1000".equals(mapBean.getCode())) {
                            // The list reaches setRecommendGoods only when the code is "1000" and
                            // the data helper returns layer 1 for it.
                            ArrayList<OrderRecommentGoodsNet> data = (ArrayList<OrderRecommentGoodsNet>) mapBean.getOfType("data");
                            int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(data);
                            if (nLayout != 1) {
                                return;
                            }

                            PresenterHelper.doRefreshView(mActivity, "setRecommendGoods", data);
                        }
                    }
                });
    }

    /**
     * 获取推荐类型
     *
     * @param str
     * @return
     */
    private String getRecommendType(String str) {
        // Maps "0" to "0", "1" to "1", "10" to "2" and "4" to "3"; anything else falls back to
        // "0". str must not be null, which holds for the type field after initParms.
        String type = "0";
        if (str.equals("0")) {
            type = "0";
        } else if (str.equals("1")) {
            type = "1";
        } else if (str.equals("10")) {
            type = "2";
        } else if (str.equals("4")) {
            type = "3";
        }

        return type;
    }
}
