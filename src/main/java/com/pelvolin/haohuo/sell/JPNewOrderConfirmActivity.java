/*
 * Runs the order confirmation screen. It requests an order preview, fills the address, goods,
 * delivery company, payment method, coupon, price and countdown views from the returned bean, and
 * re-requests the preview whenever the user changes address, coupon or payment type. Each preview
 * sends the current address id, payType and mCouponCode. Pressing pay first runs a goods check
 * with page_from "3", and only when that check returns none of the blocking msg_codes does
 * createOrder run; its callback stores the order and pay numbers and starts the payment flow
 * matching payType. EventBus subscriptions and a broadcast receiver also trigger refreshes or
 * close the screen; both are registered in onCreate and released in onDestroy.
 */
package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.adapter.JPExpireGoodsAdapter;
import com.pelvolin.haohuo.sell.adapter.JPExpressAdapter;
import com.pelvolin.haohuo.sell.bean.CompanyBean;
import com.pelvolin.haohuo.sell.bean.JPOrderConfirmBean;
import com.pelvolin.haohuo.sell.bean.JPShopInfo;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.sell.bean.MethodBean;
import com.pelvolin.haohuo.sell.bean.PayPackageBean;
import com.pelvolin.haohuo.sell.bean.WXFriendPayBean;
import com.pelvolin.haohuo.sell.coupon.HHUseCouponActivity;
import com.pelvolin.haohuo.sell.pay.manager.JPPayManager;
import com.pelvolin.haohuo.sell.pay.manager.PayCompletedCallBack;
import com.pelvolin.haohuo.sell.pay.manager.PayTimeRefreshManager;
import com.pelvolin.haohuo.sell.pay.manager.WXPay;
import com.pelvolin.haohuo.sell.pay.ui.JPPayInterimPageActivity;
import com.pelvolin.haohuo.sell.pay.ui.JPWXFriendsPayActivity;
import com.pelvolin.haohuo.sell.pay.ui.YinlianPayActivity;
import com.pelvolin.haohuo.view.MyScrollView;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.sell.util.CountDownTimer;
import com.pelvolin.haohuo.sell.util.HandlerNetBackInfoHelper;
import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.pelvolin.haohuo.sell.util.SellDialogUtils;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.sell.view.AddressListView;
import com.pelvolin.haohuo.sell.view.CustomerPayMethodView;
import com.pelvolin.haohuo.sell.view.ListViewForScrollView;
import com.pelvolin.haohuo.sell.view.SellOrderItemView;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.utils.ThirdKeys;
import com.pelvolin.haohuo.account.login.SoftVisibleDisplay;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.functions.Action1;

/**
 *
 * 订单确认页
 *
 */

public class JPNewOrderConfirmActivity extends RxActivity implements ContentLayout.OnReloadListener, PullToRefreshLayout.OnRefreshListener, MyScrollView.OnScrollListener, AddressListView.OnModifyAddressListener {
    /**
     * Layer 0 of this layout is the loading layer: it is shown before each preview, check or
     * create request and hidden again in the matching callback.
     */
    private ContentLayout mContentLayout;
    private PullToRefreshLayout mPullToRefreshLayout;
    private LinearLayout mainLayout;
    private TextView tv_price;
    private TextView tv_freight;
    private TextView mRealPrice;
    private TextView goodNum;
    private TextView couponNum;
    private TextView tv_freight_tips;
    private TextView leavemsg;
    private RelativeLayout goodsLayout;
    private RelativeLayout addressRl;
    private AddressListView addressList;
    private RelativeLayout addressNone;
    private RelativeLayout addressLl;
    private TextView addressName;
    private TextView addressTel;
    private TextView addressDetail;
    private TextView otherAddress;
    private TextView address_bottom_tips;
    private View bottomLines;
    private TextView mGoPayBtn;
    /**
     * Currently chosen delivery address, or null when there is none. Previews send its id, and
     * paying requires it to be non-null.
     */
    private JPDeliverInfo deliverInfo;
    private TextView title;
    private LinearLayout mBottomView;
    private MyScrollView mScrollView;
    /**
     * Result of the last successful preview. checkGoods reads its activity ids and getShopData
     * reads its shop list.
     */
    private JPOrderConfirmBean bean;
    private TextView tvNoPayMethod;
    private CustomerPayMethodView payMethodView;
    private View payMethodHeadBottonLine;
    /**
     * Payment methods kept by SellUtils.getSupportList from the preview's list. When no type is
     * chosen yet it is sorted and its first entry becomes payType.
     */
    private List<MethodBean> supportList;
    private LinearLayout jp_order_confirm_ll_others_paylist;
    private TextView morePayType;

    // 快递方式
    private RelativeLayout jp_orderconfirm_express_top_layout;
    private TextView jp_orderconfirm_tv_lefttitle, jp_orderconfirm_tv_righttitle, jp_orderconfirm_tv_express_bottomtips;
    private LinearLayout jp_orderconfirm_express_layout;
    private ListViewForScrollView expressListView;
    private LinearLayout sell_order_confir_express_layout;
    private View jp_orderconfirm_express_line;

    //下单回调
    private BaseCallBack createOrdercallBack;
    /**
     * Handle of the running create-order request; MyAsyncTask.isFinish on it decides whether a new
     * request may start.
     */
    private AsyncTask<Void, Void, MapBean> createOrderTask;
    /**
     * True from the moment createOrder is called until its callback runs. While true, taps on the
     * pay button are ignored.
     */
    private boolean isOrderCreating;
    /**
     * Taken from the tag of payMethodView after initView; maps a pay type string to its row view
     * so the selected-icon state can be switched.
     */
    private Map<String, View> mapPayMethod;
    /**
     * Measured height of the address summary block. onScroll compares the scroll offset with it to
     * decide when to show the floating address tip.
     */
    private int addressRlHeight;

    private OrderDetermineBroadcastReceiver myRreceiver;
    private String order_no;
    private String pay_no;
    /**
     * Selected payment type string. It is sent with every preview, check and create request, and
     * is overwritten by the pay_type the create-order response returns.
     */
    private String payType;
    private String page_name = "page_temai_orderconfirmation";
    private String page_name_noorder = "page_temai_freeorder";
    /**
     * Time taken when pay is tapped; goPayStatist reports it together with the time the create
     * step finished.
     */
    private String goPayStarttime;
    private ContentCallBack orderCallBack;
    private AsyncTask<Void, Void, MapBean> orderPreviewTask;
    /**
     * Extra passed in by startOrderConfirmAct. The value "1" makes the statistics use
     * page_name_noorder instead of page_name.
     */
    private String state;
    /**
     * Used both as the request code and as the expected result code when opening the address
     * screen, so onActivityResult needs both to match it.
     */
    private static final int REQUESTCODE_NOADDE_JPORDERDETERMINEACTIVITY = 9;

    private WXPay wxpay;
    private PayCompletedCallBack payCompletedCallBack;

    /**
     * Whether the goods list under the summary is expanded; toggled by taps on the goods row.
     */
    boolean isOpen = false;
    /**
     * Whether the delivery company list is expanded; toggled by taps on its header row.
     */
    boolean ExpressIsOpen = false;

    /**
     * Passed to payMethodView.initView. It becomes false once the user expands the more-methods
     * row and is never set back to true.
     */
    private boolean isFirstLoad = true;
    /**
     * Code of the chosen delivery company. Each preview resets it to the first company, a list
     * click changes it, and createOrder sends it.
     */
    private String expressCode;

    /**
     * Created from the first preview that carries data; later previews see it non-null and do not
     * restart it.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Coupon code sent with previews, checks and order creation. It is cleared to "" when the
     * preview answers "2003" or the check answers msg_code 4.
     */
    private String mCouponCode;
    /**
     * Show-progress flag handed to getOrderPreviewData by reload, payment switches, the receiver
     * and the coupon dialog; the preview callback sets it to true.
     */
    private boolean isShowProgress = true;
    /**
     * w and h are UNSPECIFIED measure specs with size 0, so measure() reports each view's natural
     * size even before layout has run.
     */
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    /**
     * Starts this screen with the coupon code and state as extras; onCreate reads them back under
     * the same keys.
     */
    public static void startOrderConfirmAct(Activity paramAct, String coupon_code, String state) {
        Intent intent = new Intent(paramAct, JPNewOrderConfirmActivity.class);
        intent.putExtra("coupon_code", coupon_code);
        intent.putExtra("state", state);
        paramAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerformanceStatistic.getInstance().pageStart(page_name);
        setContentView(R.layout.sell_new_order_confirm);
        getTitleBar().showCenterText(R.string.sell_order_title);
        // Registers the app with the WeChat API using ThirdKeys.AppID; the returned API object is
        // not kept.
        WXAPIFactory.createWXAPI(this.getApplicationContext(), ThirdKeys.AppID);
        wxpay = new WXPay(getApplicationContext());

        // initViews must run first, because ContentCallBack takes mContentLayout when
        // initOrderCallback builds it. Both callbacks must exist before the preview request below,
        // which passes orderCallBack.
        initViews();
        initCreateOrderCallback();
        initOrderCallback();
        Intent intent = getIntent();
        // The extras are read before the first preview because that request sends mCouponCode.
        mCouponCode = intent.getStringExtra("coupon_code");
        state = intent.getStringExtra("state");
        // Registration makes the @Subscriber methods below receive address, delete and coupon
        // events.
        EventBus.getDefault().register(this);
        registerReceiver();
        // deliverInfo is still null here, so the first preview sends an empty address id and the
        // returned address list decides which address is shown.
        getOrderPreviewData(true, deliverInfo);
        setSwipeBackEnable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen as active under the page name that state selects; order_no stays
        // null until an order has been created.
        if ("1".equals(state)) {
            JPStatistParams.getInstance().setPageInfo(true, page_name_noorder, order_no);
        } else {
            JPStatistParams.getInstance().setPageInfo(true, page_name, order_no);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the page active, records its time through pageStatic, then marks it inactive,
        // using the same page name choice as onResume.
        if ("1".equals(state)) {
            JPStatistParams.getInstance().setPageInfo(true, page_name_noorder, order_no);
            JPStatistical.getInstance().pageStatic(starttime, endtime);
            JPStatistParams.getInstance().setPageInfo(false, page_name_noorder, order_no);
        } else {
            JPStatistParams.getInstance().setPageInfo(true, page_name, order_no);
            JPStatistical.getInstance().pageStatic(starttime, endtime);
            JPStatistParams.getInstance().setPageInfo(false, page_name, order_no);
        }
        PerformanceStatistic.getInstance().pageEnd();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. The positive button only dismisses the dialog,
        // the negative one finishes the activity, and a touch outside cancels the dialog and keeps
        // the screen.
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(this);
        localBuilder.setTitleVisible(false).setMessage("好货要抢光了,继续结算吧").setPositiveButton("继续结算", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        }).setNegativeButton("仍然返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                finish();
            }
        });
        CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Hides the floating address tip, stops event delivery, cancels the countdown if one was
        // started, and unregisters the receiver so no broadcast reaches a destroyed activity.
        super.onDestroy();
        removeSuspend();
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (myRreceiver != null) {
            unregisterReceiver(myRreceiver);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Only delegates to the superclass.
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Binds every view once. Clicks on the views given this as their listener are handled by the
     * id switch in singleClick.
     */
    private void initViews() {
        mContentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        mContentLayout.setOnReloadListener(this);
        mScrollView = (MyScrollView) findViewById(R.id.mScrollView);
        mScrollView.setOnScrollListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.sell_order_confir_info_layout);

        //地址
        addressRl = (RelativeLayout) findViewById(R.id.orderconfirm_detail);
        addressRl.setOnClickListener(this);
        addressLl = (RelativeLayout) findViewById(R.id.orderconfirm_addressLl);
        addressName = (TextView) findViewById(R.id.orderconfirm_address_name);
        addressTel = (TextView) findViewById(R.id.orderconfirm_address_tel);
        addressDetail = (TextView) findViewById(R.id.orderconfirm_address_addr);
        addressNone = (RelativeLayout) findViewById(R.id.orderconfirm_address_none);
        otherAddress = (TextView) findViewById(R.id.orderconfirm_other_address);
        addressList = (AddressListView) findViewById(R.id.orderconfirm_address_list);
        addressList.setOnModifyAddressLinstener(this);
        addressList.setVisiable(View.VISIBLE);
        bottomLines = findViewById(R.id.jp_orderconfirm_line);
        address_bottom_tips = (TextView) findViewById(R.id.address_bottom_tips);

        //支付方式
        LinearLayout common_paymethod_head = (LinearLayout) findViewById(R.id.common_paymethod_head);
        common_paymethod_head.setVisibility(View.VISIBLE);
        tvNoPayMethod = (TextView) findViewById(R.id.tvNoPayMethod);
        payMethodView = (CustomerPayMethodView) findViewById(R.id.payMethodView);
        payMethodHeadBottonLine = findViewById(R.id.payMethodHeadBottonLine);
        // tvNoPayMethod is looked up a second time with the same id, which returns the same view.
        tvNoPayMethod = (TextView) findViewById(R.id.tvNoPayMethod);
        jp_order_confirm_ll_others_paylist = (LinearLayout) findViewById(R.id.jp_order_confirm_ll_others_paylist);
        morePayType = (TextView) findViewById(R.id.jp_order_confirm_tv_more_paytype);
        jp_order_confirm_ll_others_paylist.setOnClickListener(this);
        // Pull-to-refresh calls onRefresh, which previews without the loading layer and without
        // the goods check.
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setDownFlexibly(false);

        //去付款
        mBottomView = (LinearLayout) findViewById(R.id.jp_orderconfirm_bottomRl);
        mGoPayBtn = (TextView) findViewById(R.id.jp_orderconfirm_gopay);
        mGoPayBtn.setText("去付款");
        mGoPayBtn.setOnClickListener(this);
        mRealPrice = (TextView) findViewById(R.id.jp_orderconfirm_realprice);

        //商品
        goodsLayout = (RelativeLayout) findViewById(R.id.jp_orderconfirm_goods_layout);
        goodNum = (TextView) findViewById(R.id.jp_orderconfirm_tv_goods_num);
        leavemsg = (TextView) findViewById(R.id.jp_orderconfirm_tv_leavemsg);
        goodsLayout.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_freight_tips = (TextView) findViewById(R.id.tv_freight_tips);

        // 快递方式
        jp_orderconfirm_express_top_layout = (RelativeLayout) findViewById(R.id.jp_orderconfirm_express_top_layout);
        jp_orderconfirm_express_top_layout.setOnClickListener(this);
        jp_orderconfirm_tv_lefttitle = (TextView) findViewById(R.id.jp_orderconfirm_tv_lefttitle);
        jp_orderconfirm_tv_righttitle = (TextView) findViewById(R.id.jp_orderconfirm_tv_righttitle);
        jp_orderconfirm_tv_express_bottomtips = (TextView) findViewById(R.id.jp_orderconfirm_tv_express_bottomtips);
        jp_orderconfirm_express_line = findViewById(R.id.jp_orderconfirm_express_line);

        sell_order_confir_express_layout = (LinearLayout) findViewById(R.id.sell_order_confir_express_layout);
        jp_orderconfirm_express_layout = (LinearLayout) findViewById(R.id.jp_orderconfirm_express_layout);
        expressListView = (ListViewForScrollView) findViewById(R.id.sell_order_confirm_listView);

        //优惠
        View useCouponView = findViewById(R.id.jp_shoppingbag_coupon);
        useCouponView.setOnClickListener(this);
        couponNum = (TextView) useCouponView.findViewById(R.id.couponNum);
        title = (TextView) useCouponView.findViewById(R.id.title);


        // Assist Activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mTintManager != null) {
            SoftVisibleDisplay.assistActivity(this);
        }
    }

    //地址
    private void setAddressView(JPDeliverInfo info) {
        if (info != null) {
            deliverInfo = info;
            addressRl.setVisibility(View.VISIBLE);
            addressLl.setVisibility(View.VISIBLE);
            otherAddress.setVisibility(View.VISIBLE);
            addressList.setVisibility(View.GONE);
            addressNone.setVisibility(View.GONE);

            addressName.setText(info.getUsername());
            // The phone number is shown through Utils.convertHiddenText, not as stored.
            addressTel.setText(Utils.convertHiddenText(info.getMobile()));
            // Province, city, town and street are joined with no separator between them.
            addressDetail.setText(info.getProvince() + info.getCity() + info.getTown() + info.getAddr());
            address_bottom_tips.setText(Utils.toDBC("送至：" + info.getProvince() + info.getCity() + info.getTown() + info.getAddr()));
            // Measuring here yields the height onScroll needs, even when the block has not been
            // laid out yet.
            addressRl.measure(w, h);
            addressRlHeight = addressRl.getMeasuredHeight();

        } else {
            addressRl.setVisibility(View.VISIBLE);
            addressNone.setVisibility(View.VISIBLE);
            addressLl.setVisibility(View.GONE);
            addressList.setVisibility(View.GONE);
            otherAddress.setVisibility(View.GONE);
        }
    }

    /**
     * The address id is "" when info is null or has an empty id. A request starts only when the
     * previous preview task has finished; otherwise the call is dropped, not queued, while payType
     * and mCouponCode keep the newer values.
     */
    private void getOrderPreviewData(boolean isShowProgress, JPDeliverInfo info) {
        String addId = "";
        if (info != null) {
            if (!TextUtils.isEmpty(info.getId())) {
                addId = info.getId();
            }
        }
        if (MyAsyncTask.isFinish(orderPreviewTask)) {
            if (isShowProgress) {
                // Layer 0 covers the content while the preview loads; pull-to-refresh passes false
                // so only its own indicator shows.
                mContentLayout.showViewLayer(0);
            }
            orderPreviewTask = JPPayManager.requestOrderConfirmData(addId, payType, mCouponCode, orderCallBack);
        }
    }

    /**
     * Builds the callback shared by every preview request. It ends the loading and refresh
     * indicators, then branches on the response code; only "1000" applies new data to the views.
     */
    public void initOrderCallback() {
        orderCallBack = new ContentCallBack(mContentLayout) {
            @Override
            public void handleResponse(String code, MapBean response) {
                PerformanceStatistic.getInstance().setDataFillingStartTime();
                // pageRequest is recorded for the first response of this screen only, since the
                // flag is never cleared.
                if (!hasCompletedForOrderConfim) {
                    hasCompletedForOrderConfim = true;
                    PerformanceStatistic.getInstance().pageRequest(response);
                }
                // Both indicators are ended for every response, including HTTP failures, so a
                // failed request does not leave the spinner up.
                mContentLayout.hideViewLayer(0);
                mPullToRefreshLayout.onRefreshComplete();
                isShowProgress = true;
                // When handleHttpCode reports an HTTP-level failure the body is skipped and only
                // the fill end time is recorded.
                if (!handleHttpCode()) {
                    String info = response.getMsg();
                    if ("1000".equals(code)) {
                        mContentLayout.setViewLayer(1);
                        // Resets the switch-layer flag that MyListener sets to true on each
                        // payment row tap.
                        setSwitchLayer(false);
                        if (!TextUtils.isEmpty(info)) {
                            JPUtils.getInstance().showShort(info, JPNewOrderConfirmActivity.this);
                        }
                        bean = (JPOrderConfirmBean) response.get("data");
                        setViewsData(bean);
                        // The goods check runs after each successful preview with page_from "2",
                        // unless onRefresh cleared isCheck; the flag is set back to true
                        // afterwards, so only that one refresh skips it.
                        if (isCheck) {
                            checkGoods(mCouponCode, bean != null ? bean.getActivity_ids() : "", "2", deliverInfo != null ? deliverInfo.getId() : "", payType);
                        }
                        isCheck = true;
                    } else if ("2003".equals(code)) {
                        mCouponCode = "";
                        SellDialogUtils.getInstance().showActivityOverDialog(JPNewOrderConfirmActivity.this, info);
                    } else if ("2004".equals(code)) {
                        JPUtils.getInstance().showShort(info, JPNewOrderConfirmActivity.this);
                    } else {
                        if (!TextUtils.isEmpty(info)) {
                            JPUtils.getInstance().showShort(info, JPNewOrderConfirmActivity.this);
                        }
                    }
                    PerformanceStatistic.getInstance().setDataFillingEndTime();
                } else {
                    PerformanceStatistic.getInstance().setDataFillingEndTime();
                }
            }
        };
    }

    /**
     * Fills all sections from a preview bean; a null bean changes nothing. It is called again for
     * each preview, so every section resets its own views first.
     */
    private void setViewsData(JPOrderConfirmBean bean) {
        if (bean != null) {
            mScrollView.setVisibility(View.VISIBLE);
            mAddressList = bean.getAddressList();
            if (!Utils.isEmpty(mAddressList)) {
                // setAddressView stores the first entry in deliverInfo, so address_id normally
                // becomes that entry's id. The else branch applies only when the first entry is
                // null.
                setAddressView(mAddressList.get(0));
                String address_id;
                if (deliverInfo != null) {
                    address_id = deliverInfo.getId();
                } else {
                    address_id = mAddressList.get(0).getId();
                }
                addressList.setData(mAddressList, bean.getCount(), bean.getLimitNum(), bean.getLimitTips(), null, address_id, this);
            } else {
                // With no addresses deliverInfo is cleared, so a tap on pay opens the edit-address
                // dialog instead of the goods check.
                deliverInfo = null;
                setAddressView(null);
            }
            if (!Utils.isEmpty(bean.getInfo())) {
                // Old item views are removed first so repeated previews do not stack duplicates.
                mainLayout.removeAllViews();
                //底部展开商品列表
                int count = bean.getInfo().size();
                // The count shown is the bean's cart_sku value, not the number of shop entries
                // added below. For example, two shops holding five items in total would show 5.
                goodNum.setText("(共" + String.valueOf(bean.getCart_sku()) + "件" + ")");

                for (int i = 0; i < count; i++) {
                    SellOrderItemView itemView = new SellOrderItemView(this);
                    itemView.setInfo(bean.getInfo().get(i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = Utils.dip2px(this, 0);
                    mainLayout.addView(itemView, params);
                }
            }

            // 快递方式
            final List<CompanyBean> companyBeanList = bean.getCompanyList();
            if (!Utils.isEmpty(companyBeanList)) {
                jp_orderconfirm_express_layout.setVisibility(View.VISIBLE);
                jp_orderconfirm_tv_lefttitle.setText(bean.getLeftTitle());
                jp_orderconfirm_tv_righttitle.setText(bean.getRightTitle());
                jp_orderconfirm_tv_express_bottomtips.setText(bean.getBottomTips());

                // Each preview resets the choice to the first company and checks row 0 again, so a
                // company picked earlier is not kept after a refresh.
                expressCode = companyBeanList.get(0).getExpressCode();

                expressListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                expressListView.setAdapter(new JPExpressAdapter(this, bean.getCompanyList()));
                expressListView.setItemChecked(0, true);
                expressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        CompanyBean companyBean = companyBeanList.get(position);
                        jp_orderconfirm_tv_righttitle.setText(companyBean.getExpressName());
                        expressCode = companyBean.getExpressCode();
                    }
                });

            } else {
                // INVISIBLE keeps the section's space, and expressCode keeps whatever value it had
                // before.
                jp_orderconfirm_express_layout.setVisibility(View.INVISIBLE);
            }

            List<MethodBean> mbs = bean.getPay_way_list();
            supportList = SellUtils.getInstance().getSupportList(mbs, this);
            if (supportList != null && supportList.size() > 0) {
                payMethodView.initView(supportList, new MyListener(), isFirstLoad);
                // getSupportList is called a second time here, and that result is stored in the
                // shared SellUtils data under "paymethod".
                SellUtils.getInstance().getmData().put("paymethod", SellUtils.getInstance().getSupportList(mbs, this));
                // A type the user already picked is kept across previews. Only an empty payType is
                // replaced by the first entry of the sorted list.
                if (TextUtils.isEmpty(payType)) {
                    Collections.sort(supportList);
                    payType = supportList.get(0).getType();
                }

                mapPayMethod = (Map<String, View>) payMethodView.getTag();
                // When no map or no type is available, no row is marked as selected.
                if (mapPayMethod == null || TextUtils.isEmpty(payType)) {

                } else {
                    View view = mapPayMethod.get(payType);
                    if (view != null) {
                        ImageView payMethodSelected = (ImageView) view.findViewById(R.id.pay_method_selected);
                        if (payMethodSelected != null) {
                            payMethodSelected.setImageResource(R.drawable.ic_commom_select_press);
                        }
                    }
                }
            } else {
                // With no supported method, the divider is hidden, the empty-state text is shown,
                // and the pay button is disabled.
                payMethodHeadBottonLine.setVisibility(View.GONE);
                tvNoPayMethod.setVisibility(View.VISIBLE);
                mGoPayBtn.setEnabled(false);
            }

            // A view tagged "is_hidden" inside payMethodView means some methods are collapsed, so
            // the more-methods row is shown.
            hiddeView = payMethodView.findViewWithTag("is_hidden");
            if (hiddeView != null) {
                jp_order_confirm_ll_others_paylist.setVisibility(View.VISIBLE);
                String moreType = SellUtils.getInstance().getMorePayType(supportList, this);
                if (!TextUtils.isEmpty(moreType)) {
                    // The last character of the string from getMorePayType is dropped before it
                    // goes in the label; a 5-character result keeps its first 4. The isEmpty check
                    // prevents substring on an empty string.
                    morePayType.setText("更多支付方式(" + moreType.substring(0, moreType.length() - 1) + ")");
                }
            }

            mBottomView.setVisibility(View.VISIBLE);
            mRealPrice.setText("¥" + bean.getReal_price());
            tv_price.setText("¥" + bean.getCart_price());
            // Only the exact string "0.00" takes the fixed text. Any other value, for example "0",
            // is printed as the server sent it.
            if (!"0.00".equals(bean.getOrder_free())) {
                tv_freight.setText("¥" + bean.getOrder_free());
            } else {
                tv_freight.setText("¥0.00");
            }
            // A count of 0 hides the badge and shows the no-usable-coupon text in the normal
            // colour. Otherwise the badge shows the count, and the title shows either the not-used
            // text or the discount in the selected colour.
            if (bean.valid_coupon_num == 0) {
                couponNum.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.pf_main_tab_normal_color));
                title.setText(R.string.sell_no_can_use_coupon_tips);
            } else {
                couponNum.setVisibility(View.VISIBLE);
                couponNum.setText(getString(R.string.sell_num_coupon_format, bean.valid_coupon_num));

                if ("0.00".equals(bean.coupon_price)) {
                    title.setTextColor(getResources().getColor(R.color.pf_main_tab_normal_color));
                    title.setText(R.string.sell_coupon_not_use);
                } else {
                    title.setTextColor(getResources().getColor(R.color.pf_main_tab_select_color));
                    title.setText(getString(R.string.sell_coupon_price_format, bean.coupon_price));
                }
            }


            if (!TextUtils.isEmpty(bean.getExpress_desc())) {
                tv_freight_tips.setText("(" + bean.getExpress_desc() + ")");
            }

            //倒计时
            long mServerTime = bean.getServer_current_time();
            long mTime = bean.getCart_time_out() - mServerTime;
            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(PayTimeRefreshManager.getInstance().getmJpEventBus(), mTime, 100);
                mCountDownTimer.initAndStart();
            }
        }
    }

    // 创建订单下单
    private void createOrder(String addr, String pay_type, String shop_data, String coupon_code, String expressCode) {
        isOrderCreating = true;
        if (MyAsyncTask.isFinish(createOrderTask)) {
            mContentLayout.showViewLayer(0);
            createOrderTask = JPPayManager.requestCreateOrder(this, addr, pay_type, shop_data, coupon_code, expressCode, createOrdercallBack);
        }
    }

    /**
     * Handles the create-order answer. On "1000" it saves the order data, schedules an expiry
     * notification, persists the numbers and starts the payment flow for payType. On other codes
     * it shows the message, and every non-success path records a failed pay statistic.
     */
    public void initCreateOrderCallback() {
        createOrdercallBack = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                mContentLayout.hideViewLayer(0);
                isOrderCreating = false;
                boolean success = false;
                String info = response.getMsg();
                // An HTTP-level failure ends the handling after the toast and the failure
                // statistic.
                if (handleHttpCode()) {
                    showCommonFailureToast("创建订单失败!");
                    goPayStatist(false);
                    return;
                }

                if ("1000".equals(code)) {
                    success = true;
                    // The pay_type from the response replaces the locally chosen payType before
                    // any payment branch is chosen.
                    pay_no = (String) response.get("pay_no");
                    order_no = (String) response.get("order_no");
                    payType = (String) response.get("pay_type");
                    goPayStatist(true);

                    // Both stay 0 for an order whose answer has no usable times.
                    long expire_time = 0;
                    long server_current_time = 0;
                    // A notification is scheduled only when order_no is non-empty and the response
                    // has expire_time. It fires at the time getOrderNotifiationTime derives from
                    // expire_time times 1000, under the id "TYPE_ORDER" plus pay_no.
                    if (!TextUtils.isEmpty(order_no)) {
                        if (response.containsKey("expire_time")) {
                            String expireTime = (String) response.get("expire_time");
                            // A parse failure is swallowed. If expire_time parsed but
                            // server_current_time did not, the latter stays 0 and no notification
                            // is scheduled.
                            try {
                                expire_time = Long.parseLong(expireTime);
                                server_current_time = Long.parseLong((String) response.get("server_current_time"));
                                JpNotifiationManager.createEndTimeNotifiation(JpNotifiationManager.getOrderNotifiation(order_no), ("TYPE_ORDER" + pay_no), JpNotifiationManager.getOrderNotifiationTime((expire_time * 1000)));
                            } catch (Exception e) {
                            }
                        }
                    }

                    // The pay number, order number and type are stored in SellApiPrefs before any
                    // payment screen is opened.
                    SellApiPrefs apiPrefs = SellApiPrefs.getInstance(getApplicationContext());
                    apiPrefs.setPay_no(pay_no);
                    apiPrefs.setOrder_no(order_no);
                    apiPrefs.setPayType(payType);

                    // The branches are independent ifs keyed on payType, so an unmatched type
                    // opens nothing. A JSONException from any pay_package parse skips the
                    // remaining branches but not the cancel and refresh below.
                    try {
                        //支付宝
                        if ("2".equals(payType) || "5".equals(payType) || "6".equals(payType)) {
                            // For these types the interim page opens first, then the SDK call
                            // starts with a PayCompletedCallBack holding this order and pay
                            // number.
                            jumpToPayPage();
                            payCompletedCallBack = new PayCompletedCallBack(JPNewOrderConfirmActivity.this, order_no, pay_no);
                            JPPayManager.requestAlipay(response.getString("pay_string"), JPNewOrderConfirmActivity.this, payCompletedCallBack);
                        }

                        //微信支付
                        if ("8".equals(payType) || "7".equals(payType)) {
                            jumpToPayPage();
                            Object obj = response.get("pay_package");
                            // pay_package is turned back into text and parsed as a JSONObject
                            // before PayPackageBean reads it.
                            PayPackageBean payPackageBean = new PayPackageBean(new JSONObject(obj.toString()));
                            wxpay.goWXPay(payPackageBean, pay_no, order_no);
                        }

                        //微信好友支付
                        if ("10".equals(payType)) {
                            WXFriendPayBean bean = new WXFriendPayBean(new JSONObject(response.get("pay_package").toString()));
                            String pay_amount = (String) response.get("pay_amount");
                            // mTime is expire_time times 1000 minus server_current_time, both as
                            // parsed above. It is 0 when the response lacked expire_time or
                            // parsing failed before either value was set.
                            long mTime = (expire_time * 1000) - server_current_time;

                            JPWXFriendsPayActivity.startWXFriendsPayAct(JPNewOrderConfirmActivity.this, pay_amount, mTime, bean, order_no, 1);
                        }


                        //银联APP支付
                        if ("11".equals(payType)) {
                            JSONObject JSONObject = new org.json.JSONObject(response.get("pay_package").toString());
                            // optString gives "" when pay_tno is missing, and that empty value
                            // still goes to the UnionPay activity.
                            String tn = JSONObject.optString("pay_tno");
                            YinlianPayActivity.startYinlianActivity(JPNewOrderConfirmActivity.this, tn);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After a successful create the cart countdown stops, and the
                    // "refresh_shopping_car" event goes out to the cart subscribers.
                    mCountDownTimer.cancel();
                    EventBus.getDefault().post("refresh_shopping_car", "refresh_shopping_car");

                } else if ("2103".equals(code) || "2104".equals(code)) {
                    JPUtils.getInstance().showShort(info, JPNewOrderConfirmActivity.this);
                    // For these two codes the pay button is hidden, so no further order can be
                    // placed from this screen instance.
                    mGoPayBtn.setVisibility(View.GONE);

                } else {
                    if (!TextUtils.isEmpty(info)) {
                        JPUtils.getInstance().showShort(info, JPNewOrderConfirmActivity.this);
                    }
                }
                // Covers every non-"1000" answer that was not already reported in the HTTP failure
                // branch.
                if (!success) {
                    goPayStatist(false);
                }
            }

            // Opens the interim page for the order number stored above; only the Alipay and WeChat
            // branches call it.
            private void jumpToPayPage() {
                JPPayInterimPageActivity.startPayInterimPageAct(JPNewOrderConfirmActivity.this, order_no);
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data, boolean fromShare) {
        super.onActivityResult(requestCode, resultCode, data, fromShare);
    }

    @Override
    public void singleClick(View v) {
        if (v.getId() == R.id.orderconfirm_detail) {
            // With no address the address screen opens for a result. Otherwise the summary block
            // is swapped for the address list.
            if (deliverInfo == null) {
                JPMallDeliverAddressActivity.startDeliverAddressAct(this, 1, false, null, 1, REQUESTCODE_NOADDE_JPORDERDETERMINEACTIVITY);
            } else {
                openAddress();
            }
        } else if (v.getId() == R.id.jp_orderconfirm_gopay) { //去付款
            /**
             * 支付
             */
            JPUmeng.onEvent(mContext, "click_pay_gotopay");
            // Ignored while an order is being created. With an address, isGoPay tells the check
            // callback to go on to createOrder, and page_from "3" marks this check as coming from
            // the pay button.
            if (!isOrderCreating) {
                goPayStarttime = JPUtils.getInstance().getSystemCurrentTime(this);

                if (deliverInfo == null) {
                    SellDialogUtils.getInstance().showEditAddressDialog(this);
                } else {
                    isGoPay = true;
                    checkGoods(mCouponCode, bean != null ? bean.getActivity_ids() : "", "3", deliverInfo != null ? deliverInfo.getId() : "", payType);
                }
            }
        } else if (v.getId() == R.id.jp_order_confirm_ll_others_paylist) {
            /**
             * 更多支付方式
             */
            if (hiddeView != null) {
                // Expanding is one-way. isFirstLoad stays false, the row is hidden, and
                // payMethodView is rebuilt with the full list before the current type is marked
                // again.
                isFirstLoad = false;
                jp_order_confirm_ll_others_paylist.setVisibility(View.GONE);
                payMethodView.initView(supportList, new MyListener(), isFirstLoad);
                if (mapPayMethod == null || TextUtils.isEmpty(payType)) {

                } else {
                    View view = mapPayMethod.get(payType);
                    if (view != null) {
                        ImageView payMethodSelected = (ImageView) view.findViewById(R.id.pay_method_selected);
                        if (payMethodSelected != null) {
                            payMethodSelected.setImageResource(R.drawable.ic_commom_select_press);
                        }
                    }
                }

                JPStatistical.getInstance().actionStatist("click_temai_pay_morepay", "");
            }
        } else if (v.getId() == R.id.jp_orderconfirm_goods_layout) {
            /**
             * 底部商品列表
             */
            View line = findViewById(R.id.jp_orderconfirm_goods_line);
            if (!isOpen) {
                JPStatistical.getInstance().actionStatist("click_temai_pay_goodslist", "");
                isOpen = true;
                Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow_up);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                leavemsg.setCompoundDrawables(null, null, nav_up, null);

                line.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                isOpen = false;
                Drawable nav_up = getResources().getDrawable(R.drawable.ic_common_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                leavemsg.setCompoundDrawables(null, null, nav_up, null);

                mainLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

                removeSuspend();
            }

        } else if (v.getId() == R.id.jp_orderconfirm_express_top_layout) {
            //快递方式展开布局
            if (!ExpressIsOpen) {
                ExpressIsOpen = true;
                Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow_up);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                jp_orderconfirm_tv_righttitle.setCompoundDrawables(null, null, nav_up, null);
                jp_orderconfirm_express_line.setVisibility(View.VISIBLE);
                sell_order_confir_express_layout.setVisibility(View.VISIBLE);
            } else {
                ExpressIsOpen = false;
                Drawable nav_up = getResources().getDrawable(R.drawable.ic_common_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                jp_orderconfirm_tv_righttitle.setCompoundDrawables(null, null, nav_up, null);
                jp_orderconfirm_express_line.setVisibility(View.GONE);
                sell_order_confir_express_layout.setVisibility(View.GONE);

                removeSuspend();
            }

        } else if (v.getId() == R.id.jp_shoppingbag_coupon) {
            // The current code is passed to the coupon screen. A new choice comes back through the
            // "coupon_use_change" event, not through onActivityResult.
            HHUseCouponActivity.startHHUseCouponAct(this, mCouponCode);
        }
    }

    /**
     * Swaps the summary block for the full address list, measured with the unspecified specs.
     * setViewVisiable swaps them back.
     */
    private void openAddress() {
        addressRl.setVisibility(View.GONE);
        addressList.setVisibility(View.VISIBLE);
        addressList.measure(w, h);
    }


    /**
     * The result is "1" for success and "0" otherwise, sent with the pay-tap time, the current
     * time and order_no, which is null if no order was created.
     */
    private void goPayStatist(boolean success) {
        String result = "1";
        if (!success) {
            result = "0";
        }
        JPStatistical.getInstance().actionStatist("click_temai_conpage_gotopay",
                goPayStarttime,
                JPUtils.getInstance().getSystemCurrentTime(this),
                order_no, result, "", "");
    }

    /**
     * Builds a JSON array with one {"shop_id": id} entry per shop in the last preview, using ""
     * for a null id. Two shops with ids a and b give [{"shop_id":"a"},{"shop_id":"b"}], and no
     * bean or shops gives "[]".
     */
    private String getShopData() {
        JSONArray shopData = new JSONArray();
        if (bean != null) {
            if (!Utils.isEmpty(bean.getInfo())) {
                for (JPShopInfo info : bean.getInfo()) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("shop_id", info.getShop_id() != null ? info.getShop_id() : "");
                        shopData.put(obj);
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return shopData.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            if (requestCode == REQUESTCODE_NOADDE_JPORDERDETERMINEACTIVITY && resultCode == REQUESTCODE_NOADDE_JPORDERDETERMINEACTIVITY) {
                deliverInfo = (JPDeliverInfo) intent.getSerializableExtra("JPDeliverInfo");
            }
        }
    }

    /**
     * The finish action closes the screen, and the refresh action re-requests the preview with the
     * current address.
     */
    private void registerReceiver() {
        myRreceiver = new OrderDetermineBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.order.finish_action");
        filter.addAction("android.intent.action.orderconfirm.refresh_action");
        registerReceiver(myRreceiver, filter);
    }

    @Override
    public void onReload() {
        getOrderPreviewData(isShowProgress, deliverInfo);
    }

    @Subscriber(tag = "JPDeliverInfo")
    private void updateJPDeliverByIdWithTag(String addressId) {
        if (!TextUtils.isEmpty(addressId) && MyAsyncTask.isFinish(orderPreviewTask)) {
            if (isShowProgress) {
                mContentLayout.showViewLayer(0);
            }
            orderPreviewTask = JPPayManager.requestOrderConfirmData(addressId, payType, mCouponCode, orderCallBack);
        }
    }

    @Subscriber(tag = "coupon_use_change")
    public void selecedCoupon(String couponCode) {
        mCouponCode = couponCode;
        getOrderPreviewData(true, deliverInfo);
    }

    @Subscriber(tag = "JPDelDeliverInfo")
    private void delJPDeliverByIdWithTag(String addressId) {
        if (MyAsyncTask.isFinish(orderPreviewTask)) {
            if (isShowProgress) {
                mContentLayout.showViewLayer(0);
            }
            orderPreviewTask = JPPayManager.requestOrderConfirmData((deliverInfo == null || deliverInfo.getId().equals(addressId)) ? "" : deliverInfo.getId(), payType, mCouponCode, orderCallBack);
        }
    }

    /**
     * Address list from the last preview that carried data; its first entry becomes the shown
     * address.
     */
    private List<JPDeliverInfo> mAddressList;

    @Override
    public void onRefresh() {
        isCheck = false;
        getOrderPreviewData(false, deliverInfo);
    }

    @Override
    public void onScroll(int scrollY) {

        if (deliverInfo != null && !addressList.isShown()) {
            if (scrollY > addressRlHeight) {
                showSuspend();
            } else {
                removeSuspend();
            }
        }
    }

    /**
     * The isShown check skips setting visibility again when the tip is already up.
     */
    private void showSuspend() {
        if (!address_bottom_tips.isShown()) {
            bottomLines.setVisibility(View.VISIBLE);
            address_bottom_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the tip and its divider only when the tip is currently shown.
     */
    private void removeSuspend() {
        if (address_bottom_tips.isShown()) {
            bottomLines.setVisibility(View.GONE);
            address_bottom_tips.setVisibility(View.GONE);
        }
    }


    @APresenterView(tagName = "setViewVisiable")
    public void setViewVisiable() {
        addressList.setVisibility(View.GONE);
        addressRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void modifyAddress(JPDeliverInfo address) {
        deliverInfo = address;
        setAddressView(deliverInfo);
        getOrderPreviewData(true, deliverInfo);
    }

    /**
     * The clicked row's tag is its pay type string, and only types 6, 7, 10 and 11 are handled.
     * Tapping the type already selected changes nothing, but setSwitchLayer(true) still runs for
     * every tap.
     */
    public class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String type = (String) v.getTag();

            if (!TextUtils.isEmpty(type) && "6".equals(type)) {//支付宝
                JPUmeng.onEvent(mContext, "click_pay_alipay");
                if (!"6".equals(payType)) {
                    // changeSctPayMethodState must run before payType changes, because it finds
                    // the old row through the current payType.
                    changeSctPayMethodState(v);
                    payType = "6";
                    // Each isXxRefesh flag on payMethodView decides whether switching to that type
                    // needs a new preview; without it only the icons change.
                    if (payMethodView != null && payMethodView.isZfbRefesh) {
                        getOrderPreviewData(isShowProgress, deliverInfo);
                    }
                }
            } else if (!TextUtils.isEmpty(type) && "7".equals(type)) {//微信原生
                JPUmeng.onEvent(mContext, "click_pay_weixin");
                if (!"7".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType = "7";
                    if (payMethodView != null && payMethodView.isWxRefesh) {
                        getOrderPreviewData(isShowProgress, deliverInfo);
                    }
                }
            } else if (!TextUtils.isEmpty(type) && "10".equals(type)) {//微信web
                if (!"10".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType = "10";
                    if (payMethodView != null && payMethodView.isWxFrendRefesh) {
                        getOrderPreviewData(isShowProgress, deliverInfo);
                    }
                }
            } else if (!TextUtils.isEmpty(type) && "11".equals(type)) {//银联
                JPUmeng.onEvent(mContext, "click_pay_yinlian");
                if (!"11".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType = "11";
                    if (payMethodView != null && payMethodView.isYlBRefesh) {
                        getOrderPreviewData(isShowProgress, deliverInfo);
                    }
                }
            }
            orderCallBack.setSwitchLayer(true);
        }
    }


    /**
     * Resets the icon of the row mapped to the current payType, then marks v as pressed. A missing
     * map, type or row skips the reset step only.
     */
    public void changeSctPayMethodState(View v) {
        if (mapPayMethod == null || TextUtils.isEmpty(payType)) {

        } else {
            View view = mapPayMethod.get(payType);
            ImageView lastPayMethodSelected = view == null ? null : (ImageView) view.findViewById(R.id.pay_method_selected); // 最后选中的支付方式
            if (lastPayMethodSelected != null) {
                lastPayMethodSelected.setImageResource(R.drawable.ic_commom_select_nor);
            }
        }

        ImageView payMethodSelected = (ImageView) v.findViewById(R.id.pay_method_selected);
        if (payMethodSelected != null) {
            payMethodSelected.setImageResource(R.drawable.ic_commom_select_press);
        }
    }

    /**
     * Reacts only to the two actions registered in registerReceiver, and ignores a null intent.
     */
    class OrderDetermineBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            if (mIntent != null) {
                if ("android.intent.action.order.finish_action".equals(mIntent.getAction())) {
                    finish();
                } else if ("android.intent.action.orderconfirm.refresh_action".equals(mIntent.getAction())) {
                    getOrderPreviewData(isShowProgress, deliverInfo);
                }
            }
        }
    }


    /**
     * Row tagged "is_hidden" found by setViewsData; null means no methods are collapsed.
     */
    private View hiddeView;
    /**
     * Set after the first preview response so pageRequest is recorded once.
     */
    private boolean hasCompletedForOrderConfim;
    /**
     * Cleared by onRefresh to skip one goods check, and set back after the next successful
     * preview.
     */
    private boolean isCheck = true;
    /**
     * Set by the pay button; the check callback reads it and clears it at once.
     */
    private boolean isGoPay = false;

    /**
     * Asks ShoppingBagManager whether the order's goods are still valid. Blocking msg_codes show
     * dialogs or remove goods; otherwise, when this check came from the pay button, the order is
     * created.
     */
    private void checkGoods(String couponCode, String activityIds, String page_from, String addr, String pay_type) {
        mContentLayout.showViewLayer(0);

        ShoppingBagManager.getInstance().checkGoodsFromShoppingBag(couponCode, activityIds, page_from, addr, pay_type)
                .subscribe(new Action1<MapBean>() {

                    @Override
                    public void call(MapBean mapBean) {
                        mContentLayout.hideViewLayer(0);
                        // Copying and clearing the flag first means a later check, for example one
                        // started by a preview, cannot create an order.
                        final boolean goPay = isGoPay;
                        isGoPay = false;
                        // HTTP-level failures show the data_error2 toast and stop here.
                        if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(JPNewOrderConfirmActivity.this, getString(R.string.data_error2), mapBean.getHttpCode())) {
                            if ("1000".equals(mapBean.getCode())) {
                                int msg_code = (Integer) mapBean.get("msg_code");
                                String msg = (String) mapBean.get("msg");
                                List<JPShoppingBagGoods> goodsList = (List<JPShoppingBagGoods>) mapBean.getOfType("data");

                                // The blocking codes are checked before goPay. A code that arrives
                                // with an empty goods list matches none of its own branches, so
                                // msg_code 3 with no goods still falls through to order creation.
                                if (msg_code == 3 && !Utils.isEmpty(goodsList)) {  // 该商品已被移除购物车或者商品不存在
                                    // For msg_code 3 the listed goods are removed from the bag
                                    // with type "1" without asking, and only the server's message
                                    // is shown.
                                    ShoppingBagManager.getInstance().reset();
                                    ShoppingBagManager.getInstance().deleteFromShopingBag(ShoppingBagManager.getInstance().getStrFromDeleteGoods(goodsList), "1").subscribe(new Action1<MapBean>() {
                                        @Override
                                        public void call(MapBean mapBean) {
                                            JPUtils.getInstance().showShort(mapBean.getMsg(), JPNewOrderConfirmActivity.this);
                                            if ("1000".equals(mapBean.getCode())) {
                                            }
                                        }
                                    });

                                } else if (msg_code == 2 && !Utils.isEmpty(goodsList)) { // 售罄或者库存不足

                                    showDialog(JPNewOrderConfirmActivity.this, goodsList, msg, true);

                                } else if (msg_code == 4) { //优惠券限制

                                    // The coupon is cleared before the dialog, whose OK button
                                    // previews again without it.
                                    mCouponCode = "";
                                    showActivityOverDialog(JPNewOrderConfirmActivity.this, mapBean.getMsg());

                                } else if (msg_code == 5 && !Utils.isEmpty(goodsList)) { //商品不支持配送地址
                                    showNotSupportDialog(JPNewOrderConfirmActivity.this, goodsList, msg);

                                } else if (goPay) {
                                    ShoppingBagManager.getInstance().reset();
                                    // Runs only for a check started by the pay button that hit no
                                    // blocking code. It sends the current address, type, shops,
                                    // coupon and delivery company.
                                    createOrder(deliverInfo.getId(), payType, getShopData(), mCouponCode, expressCode);
                                }
                            } else {
                                // Any code other than "1000" shows the server's message and stops.
                                JPUtils.getInstance().showShort(mapBean.getMsg(), JPNewOrderConfirmActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * Lists the affected goods in a dialog, with msg replacing the title when non-empty. The
     * dialog is shown only if the activity is not finishing, and its button removes the goods with
     * type "1" and toasts the server's reply.
     */
    private void showDialog(Activity mActivity, final List<JPShoppingBagGoods> goodsList, final String msg, boolean toast) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.sell_shoppingbag_expiregoods_list, null);
        ListView listView = (ListView) view.findViewById(R.id.jp_list);
        Utils.setOverScrollMode(listView);
        JPExpireGoodsAdapter adapter = new JPExpireGoodsAdapter(mActivity, goodsList);
        listView.setAdapter(adapter);
        TextView title = (TextView) view.findViewById(R.id.sell_order_confir_tv_dialog_title);
        if (!TextUtils.isEmpty(msg)) {
            title.setText(msg);
        }

        if (!mActivity.isFinishing()) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
            localBuilder.setTitleVisible(false).setView(view).setPositiveButton(R.string.sell_shoppingbag_expire_goods_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShoppingBagManager.getInstance().deleteFromShopingBag(ShoppingBagManager.getInstance().getStrFromDeleteGoods(goodsList), "1").subscribe(new Action1<MapBean>() {
                        @Override
                        public void call(MapBean mapBean) {
                            JPUtils.getInstance().showShort(mapBean.getMsg(), JPNewOrderConfirmActivity.this);
                            if ("1000".equals(mapBean.getCode())) {

                            }
                        }
                    });

                }
            });
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Uses the same list layout, with the title passed through setTextSpan. "移除商品" removes the
     * listed goods, while "修改地址" closes the dialog and opens the address list so another address
     * can be chosen.
     */
    private void showNotSupportDialog(Activity mActivity, final List<JPShoppingBagGoods> goodsList, String msg) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.sell_shoppingbag_expiregoods_list, null);
        TextView title = (TextView) view.findViewById(R.id.sell_order_confir_tv_dialog_title);
        if (!TextUtils.isEmpty(msg)) {
            title.setText(JPUtils.getInstance().setTextSpan(this,msg));
        }
        ListView listView = (ListView) view.findViewById(R.id.jp_list);
        Utils.setOverScrollMode(listView);
        JPExpireGoodsAdapter adapter = new JPExpireGoodsAdapter(mActivity, goodsList);
        listView.setAdapter(adapter);

        if (!mActivity.isFinishing()) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
            localBuilder.setTitleVisible(false).setView(view).setPositiveButton("移除商品", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShoppingBagManager.getInstance().deleteFromShopingBag(ShoppingBagManager.getInstance().getStrFromDeleteGoods(goodsList), "1").subscribe(new Action1<MapBean>() {
                        @Override
                        public void call(MapBean mapBean) {
                            JPUtils.getInstance().showShort(mapBean.getMsg(), JPNewOrderConfirmActivity.this);
                            if ("1000".equals(mapBean.getCode())) {

                            }
                        }
                    });

                }
            }).setNegativeButton("修改地址", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openAddress();
                }
            });

            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Confirms deletion of the given goods and sends from_type as a string for the deletion type.
     * When the activity is null or finishing, a failure toast is shown instead.
     */
    public void showDelGoodsDialog(Activity act, final int from_type, final ArrayList<JPShoppingBagGoods> list) {
        if (act == null || act.isFinishing()) {
            JPUtils.getInstance().showShort("删除失败，请稍后重试！", act);
            return;
        }
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
        localBuilder.setTitleVisible(false)
                .setMessage(R.string.sell_shoppingbag_goods_delete_notice)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShoppingBagManager.getInstance().deleteFromShopingBag(ShoppingBagManager.getInstance().getStrFromDeleteGoods(list), from_type + "").subscribe(new Action1<MapBean>() {
                            @Override
                            public void call(MapBean mapBean) {
                                JPUtils.getInstance().showShort(mapBean.getMsg(), JPNewOrderConfirmActivity.this);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }

    /**
     * Outside touches do not close this dialog, so OK must be pressed. OK previews again and posts
     * false as a Boolean on the shopping bag event bus.
     */
    public void showActivityOverDialog(Activity act, String info) {
        if (act == null || act.isFinishing()) return;
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
        localBuilder.setTitleVisible(false)
                .setMessage(info)
                .setPositiveButton(R.string.sell_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getOrderPreviewData(isShowProgress, deliverInfo);
                        ShoppingBagManager.getInstance().getShoppingBagEventBus().post(Boolean.class, false);
                    }
                });
        CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

}
