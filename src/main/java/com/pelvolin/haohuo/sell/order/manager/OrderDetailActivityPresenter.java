/*
 * Drives the order detail screen for an OrderDetailActivity: it loads the order from the server,
 * passes the result to the activity through PresenterHelper.doRefreshView calls named after view
 * methods, and turns button taps into pay, cancel, delete, confirm-receipt, remind and re-buy
 * requests. The constructor subscribes to the activity lifecycle, so the Intent is read and the
 * first load runs on CREATE, and page statistics are written on RESUME and PAUSE. Each action
 * request sets content layer 0, runs on a new thread with any error turned into an empty MapBean,
 * is observed on the main thread until DESTROY, sets layer 1 again and then branches on the HTTP
 * code and the server code. Cancel, delete and confirm successes post true on
 * OrderRefreshManager's shared bus, and this presenter reloads on any Boolean or Integer from that
 * bus. While the order status code is "1", a CountDownTimer posting on a private bus drives the
 * pay-time text.
 */
package com.pelvolin.haohuo.sell.order.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.JPDeliveryActivity;
import com.pelvolin.haohuo.sell.JPTemaiDetailActivity;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.bean.PayPackageBean;
import com.pelvolin.haohuo.sell.bean.ReasonBean;
import com.pelvolin.haohuo.sell.bean.SellGoodsBean;
import com.pelvolin.haohuo.sell.bean.WXFriendPayBean;
import com.pelvolin.haohuo.sell.fragment.ContactShopkeeperDialog;
import com.pelvolin.haohuo.sell.order.gui.CancelAdapter;
import com.pelvolin.haohuo.sell.order.gui.OrderDetailActivity;
import com.pelvolin.haohuo.sell.order.net.OrderCancelNet;
import com.pelvolin.haohuo.sell.order.net.OrderConfirmDeliveryNet;
import com.pelvolin.haohuo.sell.order.net.OrderDeleteNet;
import com.pelvolin.haohuo.sell.order.net.OrderDetailNet;
import com.pelvolin.haohuo.sell.order.net.OrderDetailPayNet;
import com.pelvolin.haohuo.sell.order.net.OrderRemindDeliveryNet;
import com.pelvolin.haohuo.sell.pay.manager.JPPayManager;
import com.pelvolin.haohuo.sell.pay.manager.PayCompletedCallBack;
import com.pelvolin.haohuo.sell.pay.manager.WXPay;
import com.pelvolin.haohuo.sell.pay.ui.JPWXFriendsPayActivity;
import com.pelvolin.haohuo.sell.pay.ui.YinlianPayActivity;
import com.pelvolin.haohuo.sell.shoppingbag.net.AddToShoppingBagListNet;
import com.pelvolin.haohuo.sell.util.CountDownTimer;
import com.pelvolin.haohuo.sell.util.HandlerNetBackInfoHelper;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.JpEventBus;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.haohuo.view.CustomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderDetailActivityPresenter {

    /**
     * Page key sent with every page-statistics call made from doDataCollectOnActivityLifeCycle.
     */
    private String page_name = "page_temai_orderdetails";
    private String TAG = OrderDetailActivityPresenter.class.getSimpleName();

    private OrderDetailActivity mActivity;
    /**
     * Read from the Intent on CREATE with default 0; any value above 0 makes onBackPressed open
     * the main activity before finishing.
     */
    private int push_noti;
    private String orderNo;
    /**
     * Read from the Intent extra "flag" with default 0; 1 or 2 sends a back press to the main
     * activity with argument 1, and any nonzero value does the same after a successful delete.
     */
    private int flag;
    private String payType; // 支付方式

    /**
     * Holds the dialog most recently built by showCancelOrderDialog or jumpDialog; the cancel
     * list's item listener dismisses whatever this field holds at tap time. The confirm-receipt
     * and delete dialogs use local variables instead and never touch it.
     */
    private CustomDialog alert = null;

    /**
     * mJpEventBus is created here because checkAndStartCoundTime hands it to each new
     * CountDownTimer and initCountTimeListener subscribes to it. Listener registration does not
     * read the Intent, so orderNo, flag and push_noti keep their defaults until the CREATE event
     * arrives.
     */
    public OrderDetailActivityPresenter(OrderDetailActivity orderDetailActivity) {
        this.mActivity = orderDetailActivity;

        this.mJpEventBus = new JpEventBus();
        initRefreshListener();
        doDataCollectOnActivityLifeCycle();
        doOnActivityLifeCycle();
        initModifyAddressRefreshListener();
    }

    public void setPayType(String payType) {
        // "-1" is ignored, so payType keeps its previous value, which may still be null;
        // changePayType records the "morepay" statistic for it anyway. The argument must not be
        // null.
        if (!payType.equals("-1")) this.payType = payType;
    }

    /**
     * 启动订单详情
     *
     * @param paramAct
     * @param orderNo
     */
    public static void startJPOrderDetailAct(Context paramAct, String orderNo, String source) {
        // push_noti is 0 here, so getJPOrderDetailActIntent does not write source into the Intent,
        // and flag is 0.
        startJPOrderDetailAct(paramAct, orderNo, 0, source, 0);
    }

    public static void startJPOrderDetailAct(Context paramAct, String orderNo, int flag) {
        // For callers that need a flag value; push_noti is 0 and source is empty, so no source
        // extra is written.
        startJPOrderDetailAct(paramAct, orderNo, 0, "", flag);
    }

    public static void startJPOrderDetailAct(Context paramAct, String orderNo, int push_noti, String source, int flag) {

        // When push_noti is nonzero the helper has already set NEW_TASK and stored push_noti and
        // source; content is written again with the same value.
        Intent intent = getJPOrderDetailActIntent(paramAct, orderNo, push_noti, source);
        intent.putExtra("content", orderNo);
        intent.putExtra("flag", flag);
        // NEW_TASK is added in every case, which Android requires when an activity is started from
        // a non-Activity Context such as a service or the application. CLEAR_TOP brings an
        // existing detail screen in the task forward and clears the activities above it instead of
        // stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramAct.startActivity(intent);
    }

    /**
     * 获取跳转订单详情的intent
     *
     * @param paramAct
     * @param orderNo
     * @param push_noti
     * @return
     */
    public static Intent getJPOrderDetailActIntent(Context paramAct, String orderNo, int push_noti, String source) {

        Intent intent = new Intent(paramAct, OrderDetailActivity.class);
        intent.putExtra("content", orderNo);

        // setFlags replaces the flags, which on a fresh Intent loses nothing; source is stored
        // only together with a nonzero push_noti.
        if (push_noti != 0) {
            //在服务中跳转订单详情必须加该标志

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("push_noti", push_noti);
            intent.putExtra("source", source);
        }
        return intent;
    }

    public void onBackPressed() {
        // The two checks are independent: flag 1 or 2 starts the main activity with argument 1,
        // push_noti above 0 starts it with no argument, both can fire for one Intent, and the
        // screen finishes in every case.
        if (flag == 1 || flag == 2) {
            ControllerUtil.startMainActivity(1);
        }

        if (push_noti > 0) {
            ControllerUtil.startMainActivity();
        }

        mActivity.finish();
    }

    private void init(Intent parmasIntent) {
        initParms(parmasIntent);
    }

    private void initParms(Intent parmasIntent) {
        // Runs only from the CREATE lifecycle event; missing extras give push_noti 0, flag 0 and a
        // null orderNo, which is then sent as is by doLoadData.
        push_noti = parmasIntent.getIntExtra("push_noti", 0);
        orderNo = parmasIntent.getStringExtra("content");
        flag = parmasIntent.getIntExtra("flag", 0);
    }

    /**
     * Chooses the right-hand title in priority order: a cancel-button object whose status is 1
     * wins, then a non-empty status code together with delete_status 1, otherwise the title is
     * cleared. clickRightButton later compares against the same two strings to decide which action
     * a tap performs.
     */
    private void setTitle(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        if (mJPOrdersDetailBean.getShowCancelBtn() != null && (mJPOrdersDetailBean.getShowCancelBtn().optInt("status") == 1)) {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", mActivity.getString(R.string.sell_cancel_order));
        } else if (mJPOrdersDetailBean.getStatus() != null && !TextUtils.isEmpty(mJPOrdersDetailBean.getStatus().get("code")) && 1 == mJPOrdersDetailBean.getDelete_status()) {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", mActivity.getString(R.string.sell_delete_order));
        } else {
            PresenterHelper.doRefreshView(mActivity, "setTitleText", "");
        }
    }

    private void doOnActivityLifeCycle() {
        // init and the first load wait for CREATE here rather than running in the constructor, so
        // the Intent is read only once the activity reports it was created.
        mActivity.lifecycle()
                .subscribe(new Action1<ActivityEvent>() {
                    @Override
                    public void call(ActivityEvent event) {
                        if (event.equals(ActivityEvent.CREATE)) {
                            init(mActivity.getIntent());
                            doLoadData(true);
                        }
                    }
                });
    }

    private void doDataCollectOnActivityLifeCycle() {
        mActivity.lifecycle()
                .subscribe(new Action1<ActivityEvent>() {
                    @Override
                    public void call(ActivityEvent event) {
                        if (event.equals(ActivityEvent.RESUME)) {
                            // RESUME and PAUSE both mark the page as entered with the current
                            // orderNo; PAUSE then reports the page timing, using the last loaded
                            // bean's server JSON or an empty string when nothing loaded, and marks
                            // the page as left.
                            JPStatistParams.getInstance().setPageInfo(true, page_name, orderNo);
                        } else if (event.equals(ActivityEvent.PAUSE)) {
                            JPStatistParams.getInstance().setPageInfo(true, page_name, orderNo);
                            JPStatistical.getInstance().pageStatic(mActivity.starttime, mActivity.endtime, mDetailBean != null ? mDetailBean.getServer_jsonstr() : "");
                            JPStatistParams.getInstance().setPageInfo(false, page_name, orderNo);
                        }
                    }
                });
    }

    /**
     * Dispatches on the title text set by setTitle: the cancel title opens the cancel-reason
     * dialog when isJump is 0 and the order-modify screen otherwise, the delete title asks for
     * delete confirmation, and any other text does nothing.
     */
    public void clickRightButton(@NonNull String title, @NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        if (title.equals(mActivity.getString(R.string.sell_cancel_order))) {                  // 取消订单
            if (mJPOrdersDetailBean.getShowCancelBtn().optInt("isJump") == 0) {
                clickCancelOrder(mJPOrdersDetailBean);
            } else {
                ModifyOrderPresenter.startOrderModifyAct(mActivity, mJPOrdersDetailBean.getOrder_no());
            }
        } else if (title.equals(mActivity.getString(R.string.sell_delete_order))) {// 删除订单
            clickDeleteOrder(mJPOrdersDetailBean);
        }
    }

    /**
     * 点击发货物流单号
     *
     * @param mJPOrdersDetailBean
     */
    public void clickDeliverOrder(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_follow", mJPOrdersDetailBean.getOrder_no());
        // Only the first shop's goods and the order's logistic data are passed on; a null first
        // entry shows a toast instead of opening the delivery screen.
        if (mJPOrdersDetailBean.getShops().get(0) != null) {
            JPDeliveryActivity.startJPDeliveryAct(mActivity, mJPOrdersDetailBean.getOrder_no(), mJPOrdersDetailBean.getShops().get(0).getGoods(), mJPOrdersDetailBean.getLogistic());
        } else {
            JPUtils.getInstance().showShort("暂时还没有查到物流信息", mActivity);
        }
    }

    public void clickMoneyBackButton(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        // 点击申请退款
    }

    public void clickCancelOrder(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_cancel", mJPOrdersDetailBean.getOrder_no());
        showCancelOrderDialog(mJPOrdersDetailBean);
    }

    /**
     * 点击删除订单
     */
    public void clickDeleteOrder(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        showDeleteOrderDialog(mJPOrdersDetailBean);
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_delorder", mJPOrdersDetailBean.getOrder_no());
    }

    /**
     * 点击重新加入到购物袋
     */
    public void clickReAddShoppingBagButton(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        // An order with no shops yields an empty string, which is still sent to the re-buy
        // request.
        doReAddListToShoppingBag(getAddShoppingBagStringData(mJPOrdersDetailBean));
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_rebuy", mJPOrdersDetailBean.getOrder_no());
    }

    // 申请售后，点击进入售后
    public void clickCustomerService(SellGoodsBean item) {
        if (item != null) {
            // 不为空，走新售后流程
            if (!TextUtils.isEmpty(item.getRefundEntryUrl())) {
                ControllerUtil.startWebViewActivity(item.getRefundEntryUrl(), 0, false, 0);
            } else if (item.getGoods_status() <= 0) {
                if (item.getGoods_send() <= 0) {
                }
                JPStatistical.getInstance().actionStatist("click_temai_returngoods", item.getGoods_id());
            }
        }
    }

    // 点击单个商品
    public void clickGoodsItem(SellGoodsBean item) {
        if (item != null) {
            // A null item shows a toast rather than opening the goods page, and no statistic is
            // recorded.
            JPTemaiDetailActivity.startTemaiDetailAct(mActivity, item.getGoods_id());
            JPStatistical.getInstance().actionStatist("click_temai_orderdetails_complex", item.getGoods_id());
        } else {
            JPUtils.getInstance().showShort("商品不存在或已下架", mActivity);
        }
    }

    public void clickProblemButton(JPOrdersDetailBean item) {
        // The statistic below is recorded even when no question URL is set and nothing opens.
        if (!TextUtils.isEmpty(item.getQuestion_url())) {
            ControllerUtil.startWebViewActivity(item.getQuestion_url(), 0, false, -1);
        }
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_problem", "");

    }

    // 点击评论
    public void clickGoCommentButton(JPOrdersDetailBean item) {
        // The "url" entry of order_comment is cast to String and opened, so order_comment must be
        // present for this tap.
        ControllerUtil.startWebViewActivity((String) item.getOrder_comment().get("url"), 0, false, -1);
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_judge", item.getOrder_no());
    }

    // 点击确认收货
    public void clickConfirmDeliveryButton(final String orderNumber) {
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_receipt", orderNumber);
        // This local alert shadows the field, so the confirm dialog is not tracked by it; only the
        // OK button sends the confirm request, and cancel or an outside touch just closes it.
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
        final CustomDialog alert = localBuilder.setTitleVisible(false).setMessage(R.string.sell_confirm_tips).setPositiveButton(R.string.sell_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doConfirmDelivery(orderNumber);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    // 点击修改地址
    public void clickModifyAddressButton() {
        // Uses detailBean, which is set only after a load returns a non-null bean, so this must
        // follow a successful doLoadData. User, mobile, pca and address are joined with no
        // separator into one string for the address screen.
        AddressPresenter.startOrderDetailModifyAddressAct(mActivity, detailBean.getUser() + detailBean.getMobile() + detailBean.getPca() + detailBean.getAddress(),
                detailBean.getOrder_no(), detailBean.getShowEditAddrBtn_msg());
    }

    // 点击提醒发货
    public void clickRemindDeliveryButton(@NonNull String orderMunber, @NonNull String sellerId) {
        doRemindDelivery(orderMunber, sellerId);
    }

    // 点击客服热线
    public void clickCustomServiceButton(JPOrdersDetailBean item) {
        // Passes the shop contact's mobile and qq to the dialog, shown under the tag
        // contact_dialog on the activity's support fragment manager.
        ContactShopkeeperDialog.newInstance(item.mShoContact.mobile, item.mShoContact.qq).show(mActivity.getSupportFragmentManager(), "contact_dialog");
    }

    // 点击查看物流
    public void clickSearchDeliveryButton(@NonNull JPOrdersDetailBean orderEntity) {
        // As in clickDeliverOrder, only the first shop's goods and the logistic data are passed to
        // the delivery screen.
        JPDeliveryActivity.startJPDeliveryAct(mActivity, orderEntity.getOrder_no(), orderEntity.getShops().get(0).getGoods(), orderEntity.getLogistic());
    }

    // 点击去支付
    public void clickGoPayButton(@NonNull JPOrdersDetailBean orderEntity) {
        // Sends the current payType field, which setPayType, changePayType or an earlier pay
        // response fills in; it stays null if none of them has run.
        doGoPay(payType, orderEntity.getOrder_no());
        JPStatistical.getInstance().actionStatist("click_temai_orderdetails_pay", orderEntity.getOrder_no());
    }

    public void changePayType(String payType, boolean isNeedRefresh) {
        // setPayType drops "-1", yet the reload and the statistics below still run for it.
        setPayType(payType);

        // A reload matters here because doLoadData sends payType with the detail request, so the
        // shown order reflects the chosen method.
        if (isNeedRefresh) {
            doLoadData(true);
        }

        // Each listed code maps to one statistic name; any other code records nothing.
        if (payType.equals("11")) {
            JPStatistical.getInstance().actionStatist("click_temai_orderdetails_unionpay", orderNo);
        } else if (payType.equals("10")) {
            JPStatistical.getInstance().actionStatist("click_temai_orderdetails_peerpay", orderNo);
        } else if (payType.equals("7")) {
            JPStatistical.getInstance().actionStatist("click_temai_orderdetails_weixin", orderNo);
        } else if (payType.equals("6")) {
            JPStatistical.getInstance().actionStatist("click_temai_orderdetails_alipay", orderNo);
        } else if (payType.equals("-1")) {
            JPStatistical.getInstance().actionStatist("click_temai_orderdetails_morepay", orderNo);
        }
    }

    /**
     * Requests payment parameters for the order and hands them to the matching payment channel.
     * The method actually used comes from the response's pay_type, which overwrites the field and
     * is saved in SellApiPrefs, so the server's choice replaces the one passed in.
     */
    private void doGoPay(String pay_type, String order_no) {
        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
        // The request runs on a new thread and the result arrives on the main thread, since the
        // callback changes views and starts activities; binding to DESTROY drops a result that
        // comes back after the activity is gone.
        OrderDetailPayNet.getOrderDetailPayNet(pay_type, order_no)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        // Any error becomes an empty MapBean so the subscriber always runs and the
                        // content layer is set back to 1, whatever went wrong.
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(final MapBean mapBean) {
                        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 1);
                        // The server code is examined only when handleHttpCodeShowToast returns
                        // false for the HTTP code.
                        if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                            if ("1000".equals(mapBean.getCode())) {
                                final String pay_no = (String) mapBean.get("pay_no");
                                final String order_no = (String) mapBean.get("order_no");
                                // Overwrites payType from the response, so the next load and the
                                // next pay tap use the server's method.
                                payType = (String) mapBean.get("pay_type");
                                SellApiPrefs.getInstance(mActivity).setPayType(payType);
                                try {
                                    if ("2".equals(payType) || "5".equals(payType) || "6".equals(payType)) {    //支付宝支付
                                        // The callback is kept in a field, so the presenter keeps
                                        // a reference to it while the Alipay flow runs with
                                        // pay_string.
                                        payCompletedCallBack = new PayCompletedCallBack(mActivity, order_no, pay_no);
                                        JPPayManager.requestAlipay(mapBean.getString("pay_string"), mActivity, payCompletedCallBack);

                                    } else if ("8".equals(payType) || "7".equals(payType)) {    //微信支付
                                        Object pay_package = mapBean.get("pay_package");
                                        // Whatever object pay_package holds is turned into text
                                        // and reparsed as a JSONObject; a JSONException lands in
                                        // the catch below.
                                        PayPackageBean payPackageBean = new PayPackageBean(new JSONObject(pay_package.toString()));
                                        WXPay app_pay = new WXPay(mActivity.getApplicationContext());
                                        app_pay.goWXPay(payPackageBean, pay_no, order_no);
                                    } else if ("10".equals(payType)) {   //微信代付
                                        WXFriendPayBean wxFriendPayBean = new WXFriendPayBean(new JSONObject(mapBean.get("pay_package").toString()));
                                        String total_price = (String) mapBean.get("pay_amount");
                                        long mServerTime = Long.parseLong((String) mapBean.get("server_current_time"));
                                        long mExpireTimeOut = Long.parseLong((String) mapBean.get("expire_time"));
                                        // expire_time is multiplied by 1000 before
                                        // server_current_time is subtracted. Example: expire_time
                                        // "1800" and server_current_time "1200000" give 1800000 −
                                        // 1200000 = 600000, passed as the remaining time. Either
                                        // value missing or non-numeric makes parseLong throw.
                                        long mTime = mExpireTimeOut * 1000 - mServerTime;
                                        JPWXFriendsPayActivity.startWXFriendsPayAct(mActivity, total_price, mTime, wxFriendPayBean);
                                    } else if ("11".equals(payType)) {   //银联支付
                                        // Only pay_tno is handed to the UnionPay screen; pay_no
                                        // and order_no are kept in SellApiPrefs instead.
                                        SellApiPrefs prefs = SellApiPrefs.getInstance(mActivity);
                                        prefs.setPay_no(pay_no);
                                        prefs.setOrder_no(order_no);

                                        String pay_package = (String) mapBean.get("pay_package");
                                        JSONObject jsonObject = new JSONObject(pay_package);
                                        // optString gives an empty tn when pay_tno is missing, and
                                        // the UnionPay screen is still started with it.
                                        String tn = jsonObject.optString("pay_tno");

                                        YinlianPayActivity.startYinlianActivity(mActivity, tn);
                                    }
                                } catch (JSONException e) {
                                    // A malformed pay package is only logged; the layer is already
                                    // back to 1, so the screen stays usable but no message
                                    // appears.
                                    e.printStackTrace();
                                }
                            } else if ("2004".equals(mapBean.getCode()) || "2005".equals(mapBean.getCode()) || "2202".equals(mapBean.getCode())
                                    || "2203".equals(mapBean.getCode()) || "2204".equals(mapBean.getCode()) || "2205".equals(mapBean.getCode())) {
                                // These codes notify refresh listeners on the shared bus and
                                // reload this order instead of showing the server message.
                                OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class, true);
                                doLoadData(true);
                            } else {
                                // Every other code shows the server message, using the application
                                // context.
                                JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                            }
                        }
                    }
                });
    }

    /**
     * 拼接加入购物车json字符串
     *
     * @return
     */
    private String getAddShoppingBagStringData(@NonNull JPOrdersDetailBean mJPOrdersDetailBean) {
        // Builds a JSON array with one {goods_id, sku_id, num} object per goods line across all
        // shops. Example: two shops with 2 and 1 goods give a 3-element array; shops that all have
        // no goods give "[]"; no shops at all give the empty string.
        String data = "";
        if (mJPOrdersDetailBean.getShops().size() != 0) {
            JSONArray array = new JSONArray();
            for (int j = 0; j < mJPOrdersDetailBean.getShops().size(); j++) {
                if (mJPOrdersDetailBean.getShops().get(j).getGoods().size() != 0) {
                    for (int i = 0; i < mJPOrdersDetailBean.getShops().get(j).getGoods().size(); i++) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("goods_id", mJPOrdersDetailBean.getShops().get(j).getGoods().get(i).getGoods_id());
                            object.put("sku_id", mJPOrdersDetailBean.getShops().get(j).getGoods().get(i).getSku_id());
                            object.put("num", mJPOrdersDetailBean.getShops().get(j).getGoods().get(i).getNum());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If a put fails, the object built so far is still appended.
                        array.put(object);

                    }
                }

            }
            data = array.toString();
        }
        return data;
    }

    // 显示取消订单dialog
    public void showCancelOrderDialog(@NonNull final JPOrdersDetailBean orderEntity) {
        // Builds the reason list inside a custom dialog; a tap on any row both marks it in the
        // adapter and submits the cancel at once, with no separate confirm button.
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.sell_customer_service_reason_list, null);

        final ListView mList = (ListView) mView.findViewById(R.id.list);
        final CancelAdapter adapter = new CancelAdapter(mActivity, orderEntity.getCancelReasons());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Setting the adapter's pos marks the tapped row and also serves as the index into
                // getCancelReasons below.
                adapter.pos = position;
                adapter.notifyDataSetChanged();

                if (adapter.pos == -1) {
                    JPUtils.getInstance().showShort("请选择取消理由", AppEngine.getApplication());
                } else {
                    String cancelKey = "";
                    String cancelValue = "";
                    // A null or empty reason list leaves key and value as empty strings, and the
                    // cancel is still sent.
                    if (orderEntity.getCancelReasons() != null && !orderEntity.getCancelReasons().isEmpty()) {
                        ReasonBean rb = orderEntity.getCancelReasons().get(adapter.pos);
                        if (rb != null) {
                            cancelKey = rb.getKey();
                            cancelValue = rb.getValue();
                        }
                    }
                    // The reason key goes to the server; the statistic JSON carries the order
                    // number, the display value and the key.
                    doCancelOrder(orderEntity.getOrder_no(), cancelKey, orderEntity.getPay_no());
                    JSONObject json = new JSONObject();
                    try {
                        json.put("orderid", orderEntity.getOrder_no());
                        json.put("reason", cancelValue);
                        json.put("key", cancelKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JPStatistical.getInstance().actionStatist("click_temai_orderdetails_cancel_reason", json.toString());
                    JPStatistical.getInstance().actionStatist("click_temai_orderdetails_canorder", orderEntity.getOrder_no());
                    // Dismisses the dialog held in the alert field, which is this one unless
                    // jumpDialog has replaced it in the meantime.
                    alert.dismiss();
                }
            }
        });

        localBuilder.setShow_btn_line(false);
        localBuilder.setTitleVisible(true)
                .setTitleSize(16)
                .setTitle("请选择取消订单的理由:" + " (订单取消后不能恢复，你所支付的金额和使用的优惠券将会退回)")
                .setTitleColor(mActivity.getResources().getColor(R.color.common_grey_4a))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        localBuilder.setView(mView);
        // The field is set before show so the item listener, which reads it at tap time, can
        // dismiss this dialog.
        alert = localBuilder.create();
        alert.setCancelable(true);
        // Back closes the dialog, but a touch outside it does not.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * An empty order number stops with a toast. cancelReason is the reason key chosen in the
     * dialog; payNo is used only to build the key of the delayed notification that is removed.
     */
    private void doCancelOrder(final String orderMunber, String cancelReason, final String payNo) {
        if (TextUtils.isEmpty(orderMunber)) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
        } else {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
            OrderCancelNet.getOrderCancelNet(orderMunber, cancelReason)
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
                            if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                                // Codes 1000 and 2107 are both treated as a completed cancel; any
                                // other code shows the server message in a dialog the user must
                                // dismiss.
                                if ("1000".equals(mapBean.getCode())
                                        || "2107".equals(mapBean.getCode())) {
                                    // Stops the pay countdown: unsubscribing runs doOnUnsubscribe,
                                    // which cancels the timer, then the timer is reset. The field
                                    // keeps the old timer, so the null check in
                                    // checkAndStartCoundTime stops a second timer from being built
                                    // here.
                                    if (mSubscription != null && mCountDownTimer != null) {
                                        mSubscription.unsubscribe();
                                        mCountDownTimer.reset();
                                    }

                                    JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                                    // Removes the scheduled notification for this order, found by
                                    // its order notification and "TYPE_ORDER" joined with payNo.
                                    JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getOrderNotifiation(orderMunber), "TYPE_ORDER" + payNo);
                                    OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class, true);
                                    doLoadData(true);
                                } else {
                                    jumpDialog(mapBean.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stores the new dialog in the shared alert field, replacing whatever it held, including an
     * open cancel dialog.
     */
    private void jumpDialog(String s) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
        dialog.setTitleVisible(false)
                .setMessage(s)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(true);

        alert = dialog.create();
        alert.show();
    }

    // 删除订单dialog
    public void showDeleteOrderDialog(@NonNull final JPOrdersDetailBean orderEntity) {
        // The dialog is local; only the delete button sends the request, for the entity's order
        // number.
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
        final CustomDialog alert = localBuilder
                .setTitleVisible(true)
                .setTitle("确定要删除订单?")
                .setMessage(R.string.sell_delete_order_msg)
                .setPositiveButton(R.string.sell_delete_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteOrder(orderEntity.getOrder_no());
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    // 删除订单
    private void doDeleteOrder(final @NonNull String orderMunber) {
        // An empty order number stops with a toast and sends nothing.
        if (TextUtils.isEmpty(orderMunber)) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
        } else {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
            OrderDeleteNet.getOrderDeleteNet(orderMunber)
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
                            if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                                if ("1000".equals(mapBean.getCode())) {
                                    OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class, true);

                                    // With a nonzero flag the main activity opens with argument 1,
                                    // otherwise the screen just finishes; the message toast uses
                                    // the application context, which stays valid after the
                                    // activity finishes.
                                    if (flag != 0) {
                                        ControllerUtil.startMainActivity(1);
                                    } else {
                                        mActivity.finish();
                                    }
                                    JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                                } else {
                                    JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                                }
                            }
                        }
                    });
        }
    }

    // 网络请求，重新加入到购物袋
    private void doReAddListToShoppingBag(@NonNull String data) {
        // data is the JSON string from getAddShoppingBagStringData and may be empty.
        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
        AddToShoppingBagListNet.getAddListToShoppingBagNet(data)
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
                        if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "重新购买失败，稍后再试吧", mapBean.getHttpCode())) {
                            // Codes 1000 and 2011 close the detail screen; the server message is
                            // shown for every code that passes the HTTP check.
                            if ("1000".equals(mapBean.getCode()) || "2011".equals(mapBean.getCode())) {
                                mActivity.finish();
                            }
                            JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                        }
                    }
                });
    }

    // 网络请求，确认收货
    private void doConfirmDelivery(@NonNull final String orderMunber) {
        // An empty order number stops with a toast and sends nothing.
        if (TextUtils.isEmpty(orderMunber)) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
        } else {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
            OrderConfirmDeliveryNet.getOrderConfirmDeliveryNet(orderMunber)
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
                            if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                                if ("1000".equals(mapBean.getCode())) {
                                    OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class, true);

                                    // Reads mDetailBean from the last load, so a non-null bean
                                    // must have been stored before this; when the order has a
                                    // comment url, the comment page opens before the reload.
                                    if (mDetailBean.getOrder_comment() != null && !TextUtils.isEmpty((String) mDetailBean.getOrder_comment().get("url"))) {
                                        ControllerUtil.startWebViewActivity((String) mDetailBean.getOrder_comment().get("url"), 0, false, -1);
                                    }

                                    doLoadData(true);
                                } else {
                                    JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                                }
                            }
                        }
                    });
        }
    }

    // 网络请求，提醒发货
    private void doRemindDelivery(@NonNull String orderMunber, @NonNull String sellerId) {
        if (TextUtils.isEmpty(orderMunber)) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
        } else {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
            OrderRemindDeliveryNet.getOrderRemindDeliveryNet(orderMunber, sellerId)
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
                            if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                                // Nothing changes locally; the server message is shown whatever
                                // the code.
                                JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                            }
                        }
                    });
        }
    }

    // 网络请求，获取订单信息
    public void doLoadData(boolean isShowLoaddingView) {
        // Passing false keeps the current layer while the request runs; the layer is set from the
        // response either way.
        if (isShowLoaddingView) {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0);
        }
        // Sends orderNo and the current payType, which is null until a pay type is chosen or
        // returned by a pay request.
        OrderDetailNet.getOrderDetialNet(orderNo, payType)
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
                        PresenterHelper.doRefreshView(mActivity, "loadDataEnd");

                        // Maps the HTTP code to a content layer; only layer 1 goes on to read the
                        // body, and any other layer stays as the helper chose.
                        int layer = HandlerNetBackInfoHelper.getHandleHttpCodeToLayou(AppEngine.getApplication(), mapBean.getHttpCode());
                        PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", layer);

                        if (layer == 1) {
                            if ("1000".equals(mapBean.getCode())) {
                                // mDetailBean takes the result even when it is null, while
                                // detailBean is updated only for a non-null bean, so detailBean
                                // keeps the last good order for the address action.
                                mDetailBean = (JPOrdersDetailBean) mapBean.getOfType("data");

                                if (mDetailBean != null) {
                                    setTitle(mDetailBean);
                                    // The countdown check runs on every successful load, so a
                                    // status change seen on reload can stop a running timer.
                                    checkAndStartCoundTime(mDetailBean);
                                    PresenterHelper.doRefreshView(mActivity, "setViewData", mDetailBean);
                                    detailBean = mDetailBean;
                                } else {
                                    PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 3);
                                }
                            } else if ("3004".equals(mapBean.getCode())) {
                                // Code 3004 shows layer 3 with the server message; any other code,
                                // or a missing bean, shows layer 3 with no message.
                                PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 3);
                                PresenterHelper.doRefreshView(mActivity, "setNowContentViewInfo", mapBean.getMsg());
                            } else {
                                PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 3);
                            }
                        }
                    }
                });
    }

    /**
     * Status code "1" starts a countdown of expire_time minus server_current_time, both from the
     * same response, with a 1000 interval. Example: expire_time 5000 and server_current_time 2000
     * give 3000. A zero or negative difference starts nothing, and a timer is built only while
     * mCountDownTimer is null, so reloads during a countdown do not start another.
     */
    private void checkAndStartCoundTime(JPOrdersDetailBean mDetailBean) {
        String code = (String) mDetailBean.getStatus().get("code");
        if (code.equals("1")) {
            long expire_time = mDetailBean.getExpire_time();
            long expireTime = expire_time - mDetailBean.getServer_current_time();
            if (expireTime > 0 && mCountDownTimer == null) {
                // The listener is registered on the private bus before the timer starts, so events
                // the timer posts once running already have a subscriber.
                initCountTimeListener();
                mCountDownTimer = new CountDownTimer(mJpEventBus, expireTime, 1000);
                mCountDownTimer.initAndStart();
            }
        } else {
            // Any other status stops a running countdown the same way a successful cancel does.
            if (mSubscription != null && mCountDownTimer != null) {
                mSubscription.unsubscribe();
                mCountDownTimer.reset();
            }
        }
    }

    /**
     * Last response bean, null when the latest successful load carried no data; read by
     * confirm-receipt and by page statistics on PAUSE.
     */
    private JPOrdersDetailBean mDetailBean;
    /**
     * Last non-null bean, read by clickModifyAddressButton.
     */
    private JPOrdersDetailBean detailBean;

    /**
     * Subscription to the timer's events; unsubscribing it also cancels mCountDownTimer.
     */
    private Subscription mSubscription;
    /**
     * At most one per presenter; see checkAndStartCoundTime.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Private bus between the countdown timer and initCountTimeListener, separate from
     * OrderRefreshManager's shared bus.
     */
    private JpEventBus mJpEventBus;
    private PayCompletedCallBack payCompletedCallBack;

    /**
     * 收到刷新事件时重新加载详情页
     */
    private void initRefreshListener() {
        // Any Boolean on the shared bus, whatever its value, triggers a reload with layer 0; the
        // binding to DESTROY ends the subscription with the activity.
        OrderRefreshManager.getInstance().getmJpEventBus()
                .registerType(Boolean.class)
                .compose(mActivity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isRerfresh) {
                        doLoadData(true);
                    }
                });
    }

    private void initCountTimeListener() {
        // Binding to DESTROY unsubscribes when the activity is destroyed, which through
        // doOnUnsubscribe also cancels the timer.
        mSubscription = mJpEventBus.registerType(CountDownTimer.CountTimeInfo.class)
                .compose(mActivity.<CountDownTimer.CountTimeInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // mCountDownTimer is assigned right after this method returns, before any
                        // unsubscribe can run.
                        mCountDownTimer.cancel();
                    }
                })
                .subscribe(new Action1<CountDownTimer.CountTimeInfo>() {
                    @Override
                    public void call(CountDownTimer.CountTimeInfo countTimeInfo) {
                        // State -1 shows a plain pay label and a header time of 00:00, state 0
                        // shows the remaining minute and second joined with a colon as given, and
                        // state 1 reloads the order after a 500 ms delay posted on the decor view,
                        // which refreshes the status.
                        switch (countTimeInfo.state) {
                            case -1:
                                PresenterHelper.doRefreshView(mActivity, "setPayTime", "去付款");
                                PresenterHelper.doRefreshView(mActivity, "setHeaderPayInfo", "00:00");
                                break;
                            case 0:
                                PresenterHelper.doRefreshView(mActivity, "setPayTime", "去付款" + "(" + countTimeInfo.minute + ":" + countTimeInfo.second + ")");
                                PresenterHelper.doRefreshView(mActivity, "setHeaderPayInfo", countTimeInfo.minute + ":" + countTimeInfo.second);
                                break;
                            case 1:
                                mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        doLoadData(true);
                                    }
                                }, 500);
                                break;
                        }
                    }
                });
    }

    /**
     * Any Integer on the shared bus reloads the order with layer 0; the value is ignored, and the
     * subscription ends on DESTROY.
     */
    public void initModifyAddressRefreshListener() {
        OrderRefreshManager.getInstance().getmJpEventBus()
                .registerType(Integer.class)
                .compose(mActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer isRerfresh) {
                        doLoadData(true);
                    }
                });
    }
}
