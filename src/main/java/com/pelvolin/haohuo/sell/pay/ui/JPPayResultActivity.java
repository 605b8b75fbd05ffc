/*
 * Shows the outcome of one order's payment and lets the user pay again after a failure. onCreate
 * reads pay_no, order_no and client_pay_code from the intent, and mSynchronousPay asks the server
 * for the payment state. callBack stores the response fields, then showPayResult picks the
 * success, failed, checking or timed-out layout from mPayCode and isPaid. From the failed layout
 * the user can choose another pay method and retry through goPayAgain; payCallBack then starts an
 * Alipay, WeChat, friend-pay or UnionPay flow. A CountDownTimer posts ticks on an event bus, and
 * the subscription made in initPayResultCountTimeListener turns them into the remaining-time text.
 */
package com.pelvolin.haohuo.sell.pay.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.Advertisement;
import com.pelvolin.haohuo.sell.bean.BottomBtn;
import com.pelvolin.haohuo.sell.bean.JPPayResultBean;
import com.pelvolin.haohuo.sell.bean.MethodBean;
import com.pelvolin.haohuo.sell.bean.PayPackageBean;
import com.pelvolin.haohuo.sell.bean.PayResultShareBean;
import com.pelvolin.haohuo.sell.bean.WXFriendPayBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.sell.order.manager.OrderListActivityPresenter;
import com.pelvolin.haohuo.sell.order.manager.OrderRefreshManager;
import com.pelvolin.haohuo.sell.pay.manager.JPPayManager;
import com.pelvolin.haohuo.sell.pay.manager.PayTimeRefreshManager;
import com.pelvolin.haohuo.sell.pay.manager.Result;
import com.pelvolin.haohuo.sell.pay.manager.WXPay;
import com.pelvolin.haohuo.sell.util.CountDownTimer;
import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.pelvolin.haohuo.sell.util.SellDialogUtils;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.sell.view.CustomerPayMethodView;
import com.pelvolin.haohuo.sell.view.NoticeView;
import com.pelvolin.haohuo.sell.view.SellPaySucessItemView;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.utils.ThirdKeys;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.JPShareDialog;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 支付结果页
 */
public class JPPayResultActivity extends RxActivity implements TitleBar.TitleItemClickLinstener,View.OnClickListener{
    /**
     * Holds the popup returned by the latest shareFriends call, so that onKeyDown can dismiss it
     * on back while the success page is shown.
     */
    private PopupWindow sharePopupWin;
    private String order_no;
    private String pay_no = "";
    private List<BottomBtn> bottomBtnList;
    private TextView pay_result_tv_gohome;
    private TextView pay_result_tv_myorder;
    /**
     * Starts as "6" but onCreate replaces it with the stored pay type. Server responses and the
     * user's picks replace it again later; it is both the key into mapPayMethod and the switch
     * inside payCallBack.
     */
    private String payType="6";
    /**
     * Pay type sent with mSynchronousPay; it stays null until the user taps a method row in
     * payListClickListener.
     */
    private String syPayType;
    /**
     * Client-side outcome reported to the server: the intent value first, then "CANCEL", "SUCCESS"
     * or "FAIL" from ZFBCallBack, or "SUCCESS" when the refresh button is tapped.
     */
    private String client_pay_code = "";
    private TextView tvInfo;
    private NoticeView tvNotice;
    private Button payingRefresh;
    private ContentCallBack callBack;
    private BaseCallBack payCallBack;
    private List<MethodBean> supportList;
    private TextView tvNoPayMethod;
    private MyAsyncTask.CallBack ZFBCallBack;
    private WXPay wxpay;
    /**
     * Drives onBackPressed: 1 is the failed page (confirm dialog), 2 is the timed-out page and 3
     * is success; both 2 and 3 go to the order list. These are the only values assigned in this
     * class.
     */
    private int orderstatusResult = 1;
    private String show_type = "";
    private String content = "";
    private String pepole_num = "";
    private String btn_title = "";
    private String share_text = "";
    private String share_content = "";
    private String share_url = "";
    private String share_image = "";
    private LinearLayout shareLayout;
    private TextView shareContent;
    private Button shareButton;
    private TextView shareNum;
    /**
     * Set to true only when is_show_share is "1" and never set back to false, so a later response
     * without sharing keeps it true.
     */
    private boolean isShare = false;
    private LinearLayout pay_iv_activity_banner_layout;
    private ImageView pay_iv_activity_banner;
    private TextView cutomerSercice;
    private CustomerPayMethodView payMethodView;
    /**
     * Passed to payMethodView.initView; becomes false once the user expands the hidden methods and
     * stays false for the rest of the page's life.
     */
    private boolean isFirstLoad = true;
    /**
     * Read from payMethodView's tag right after initView; maps pay type strings to their row views
     * so the selected tick can be moved between rows.
     */
    private Map<String, View> mapPayMethod;
    private TextView cutomerOrder;
    private TextView morePayType;
    private TextView resulttips;
    private LinearLayout jp_pay_result_ll_others_paylist;
    /**
     * The three extras written here are exactly the ones onCreate reads back; a missing extra
     * leaves the matching field null.
     */
    public static void startJPPayResultActivity(Context context, String pay_no, String order_no, String client_pay_code) {
        Intent intent = new Intent(context, JPPayResultActivity.class);
        intent.putExtra("pay_no", pay_no);
        intent.putExtra("order_no", order_no);
        intent.putExtra("client_pay_code", client_pay_code);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_pay_result_new);
        // The returned WeChat API object is not kept; only the WXPay built next is used for WeChat
        // payments.
        WXAPIFactory.createWXAPI(getApplicationContext(), ThirdKeys.AppID);
        wxpay = new WXPay(getApplicationContext());
        getTitleBar().showCenterText("支付结果");
        // initView must run before initCallBack, because the ContentCallBack takes contentLayout.
        // The tick subscription is registered before the first request, so a timer started by the
        // first failed response is already being listened to.
        initView();
        initCallBack();
        initPayCallBack();
        //支付结果。倒计时
        initPayResultCountTimeListener();
        pay_no = getIntent().getStringExtra("pay_no");
        order_no = getIntent().getStringExtra("order_no");
        client_pay_code = getIntent().getStringExtra("client_pay_code");
        // Pay type saved by payCallBack on a successful pay request; the server's payType in the
        // sync response may replace it.
        payType = SellApiPrefs.getInstance(this).getPayType();

        // First sync request; its response decides which result layout appears.
        mSynchronousPay();
    }
    @Override
    protected void onResume() {
        super.onResume();
        setSwipeBackEnable(false);
        JPStatistParams.getInstance().setPageInfo(true,  page_name, order_no);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // page_name is updated by showPayResult, so the page recorded here follows whichever
        // result layout is currently shown.
        JPStatistParams.getInstance().setPageInfo(true,  page_name, order_no);
        //统计页面
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, order_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request that may still be running when the page closes.
        if(task != null){
            task.cancelTask(true);
        }
    }
    /**
     * View fields from here through payMethodHeadBottonLine are bound in initView; showPayResult
     * switches their visibility.
     */
    ContentLayout contentLayout;
    RelativeLayout mainLy;
    LinearLayout successLayout;
    LinearLayout tvLayoutTips;
    LinearLayout failLayout;
    TextView orderGoPay;
    TextView orderCloseTime;
    TextView orderPrice;
    LinearLayout payingLayout;
    LinearLayout orderProblemLayout;
    LinearLayout common_paymethod_head;
    View payMethodHeadBottonLine;
    /**
     * Binds every view and registers this activity as click listener; the view IDs bound here are
     * the ones singleClick compares against.
     */
    private  void initView(){

        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
        // The reload action of the content layout simply repeats the sync request.
        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {
            @Override
            public void onReload() {
                mSynchronousPay();
            }
        });
        mainLy = (RelativeLayout) findViewById(R.id.JP_payrl_rootview);
        successLayout = (LinearLayout) findViewById(R.id.pay_result_sucess_ll_layout);
        tvLayoutTips = (LinearLayout) findViewById(R.id.pay_result_sucess_layout_tips);

        pay_result_tv_myorder= (TextView) findViewById(R.id.pay_result_tv_myorder);
        pay_result_tv_gohome = (TextView) findViewById(R.id.pay_result_tv_gohome);

        tvNotice = (NoticeView) findViewById(R.id.pay_result_notice);

        pay_result_tv_myorder.setOnClickListener(this);
        pay_result_tv_gohome.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.pay_share_layout);
        shareContent = (TextView) findViewById(R.id.jp_pay_tv_sharecontent);
        shareButton = (Button) findViewById(R.id.jp_share_frends);
        shareButton.setOnClickListener(this);
        shareNum = (TextView) findViewById(R.id.jp_pay_tv_share_num);
        pay_iv_activity_banner_layout = (LinearLayout) findViewById(R.id.pay_iv_activity_banner_layout);
        pay_iv_activity_banner = (ImageView) findViewById(R.id.pay_iv_activity_banner);
        pay_iv_activity_banner.setOnClickListener(this);
        failLayout = (LinearLayout) findViewById(R.id.pay_result_fail_ll_layout);
        orderCloseTime = (TextView) findViewById(R.id.pay_result_fail_order_close_time);
        orderPrice = (TextView) findViewById(R.id.pay_result_fail_order_realprice);
        orderGoPay = (TextView) findViewById(R.id.pay_result_fail_order_gopay);
        orderGoPay.setOnClickListener(this);
        common_paymethod_head = (LinearLayout) findViewById(R.id.common_paymethod_head);
        //没有支付方式的提示语
        tvNoPayMethod = (TextView) findViewById(R.id.tvNoPayMethod);
        payMethodView = (CustomerPayMethodView) findViewById(R.id.payMethodView);
        payMethodHeadBottonLine = findViewById(R.id.payMethodHeadBottonLine);
        tvNoPayMethod = (TextView) findViewById(R.id.tvNoPayMethod);

        // Row that expands the collapsed pay methods; it stays hidden until showPayResult finds a
        // view tagged "is_hidden".
        jp_pay_result_ll_others_paylist = (LinearLayout) findViewById(R.id.jp_order_confirm_ll_others_paylist);
        morePayType = (TextView) findViewById(R.id.jp_order_confirm_tv_more_paytype);
        jp_pay_result_ll_others_paylist.setOnClickListener(this);

        orderProblemLayout = (LinearLayout) findViewById(R.id.pay_result_order_timeout_ll_layout);
        resulttips = (TextView) findViewById(R.id.pay_result_order_timeout_order_tips);
        cutomerSercice = (TextView) findViewById(R.id.contact_customer_service);
        cutomerOrder = (TextView) findViewById(R.id.contact_order);
        cutomerSercice.setOnClickListener(this);
        cutomerOrder.setOnClickListener(this);
        payingLayout = (LinearLayout) findViewById(R.id.pay_result_payingLayout);
        tvInfo = (TextView) findViewById(R.id.pay_result_paying_tvInfo);
        payingRefresh = (Button) findViewById(R.id.payingRefresh);
        payingRefresh.setOnClickListener(this);
    }

    /**
     * Last non-null code from the sync response, kept across calls. isPaid starts empty, and only
     * "1" or "0" together with code "1000" leads to the success or failure layout.
     */
    String mPayCode;
    String isPaid = "";

    /**
     * Chooses the layout from mPayCode: "2105" shows the timed-out panel, "2107" the checking
     * panel, and "1000" the success or failure panel depending on isPaid. Anything else shows info
     * as a toast and moves to order detail. For example, code "1000" whose response had no data
     * bean leaves isPaid at "" and falls through to order detail.
     */
    private void showPayResult(){
        if("2105".equals(mPayCode)){
            payingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            orderProblemLayout.setVisibility(View.VISIBLE);
            getTitleBar().showCenterText(R.string.sell_order_failed);
            // Removes the delayed reminder notification for this order; the checking and success
            // branches do the same.
            JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getOrderNotifiation(order_no),"TYPE_ORDER"+pay_no);
            if(!TextUtils.isEmpty(info)){
                resulttips.setText(info);
            }
            orderstatusResult = 2;
        }else if("2107".equals(mPayCode)){
            failLayout.setVisibility(View.GONE);
            payingLayout.setVisibility(View.VISIBLE);
            JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getOrderNotifiation(order_no),"TYPE_ORDER"+pay_no);
            // isChecked makes changePayState run only on the first "2107" result until success
            // resets it.
            if(!isChecked){
                changePayState();
            }
            if(!TextUtils.isEmpty(info)){
                tvInfo.setText(info);
            }
        }else if("1000".equals(mPayCode)&&"1".equals(isPaid)){//支付成功
            failLayout.setVisibility(View.GONE);
            payingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            getTitleBar().setTitleLeftImg(true, R.drawable.top_closse_blackbtn);
            getTitleBar().showCenterText(R.string.sell_pay_text_title);
            //发送刷新的广播
            OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class,true);
            JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getOrderNotifiation(order_no),"TYPE_ORDER"+pay_no);
            // notice_map comes from the response bean; whether the "txt" entry is empty decides if
            // the notice view is shown.
            if (!TextUtils.isEmpty(notice_map.get("txt"))) {
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setData(notice_map);
                tvNotice.setStatisticalMark("click_temai_sucpay_notice");
            } else {
                tvNotice.setVisibility(View.GONE);

            }
            // Clears the checking flag so onBackPressed follows orderstatusResult 3 instead of the
            // checking path.
            isChecked = false;
            page_name ="page_temai_paysuccess";
            //底部的两个按钮
            if(bottomBtnList!=null&&!bottomBtnList.isEmpty()){
                if(bottomBtnList.size()>1){
                    pay_result_tv_myorder.setVisibility(View.VISIBLE);
                    pay_result_tv_gohome.setVisibility(View.VISIBLE);
                    BottomBtn orderbean = bottomBtnList.get(0);
                    if(orderbean!=null&&!TextUtils.isEmpty(orderbean.getBtn_txt())){
                        pay_result_tv_myorder.setText(orderbean.getBtn_txt());
                    }
                    BottomBtn goHomebean = bottomBtnList.get(1);
                    if(goHomebean!=null&&!TextUtils.isEmpty(goHomebean.getBtn_txt())){
                        pay_result_tv_gohome.setText(goHomebean.getBtn_txt());
                    }
                }else if(bottomBtnList.size()>0&&bottomBtnList.size()<=1) {
                    pay_result_tv_myorder.setVisibility(View.VISIBLE);
                    BottomBtn orderbean = bottomBtnList.get(0);
                    if(orderbean!=null&&!TextUtils.isEmpty(orderbean.getBtn_txt())){
                        pay_result_tv_myorder.setText(orderbean.getBtn_txt());
                    }
                }
            }
            // show_type "2" or "3" shows the banner loaded from pic_ur instead of the share panel;
            // any other value shows the share panel only when isShare is true.
            if("2".equals(show_type)||"3".equals(show_type)){//图片活动 图片广告
                shareLayout.setVisibility(View.GONE);
                pay_iv_activity_banner_layout.setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().displayImage(this,pic_ur,8,pay_iv_activity_banner);
            }else{
                if(isShare){//1的话就分享
                    shareLayout.setVisibility(View.VISIBLE);
                    shareButton.setText(btn_title);
                    if(!TextUtils.isEmpty(content)){
                        shareContent.setVisibility(View.VISIBLE);
                        shareContent.setText(content);
                    }else {
                        // The default text is stored, but the view is made INVISIBLE, which keeps
                        // its space in the layout without showing it.
                        content = getString(R.string.sell_pay_share_content);
                        shareContent.setVisibility(View.INVISIBLE);
                        shareContent.setText(content);
                    }
                    if(!TextUtils.isEmpty(pepole_num)){
                        shareNum.setVisibility(View.VISIBLE);
                        shareNum.setText(pepole_num);
                    }else{
                        pepole_num = getString(R.string.sell_pay_share_num);
                        shareNum.setVisibility(View.INVISIBLE);
                        shareNum.setText(pepole_num);
                    }
                }else{
                    shareLayout.setVisibility(View.GONE);
                }
            }
            orderstatusResult = 3;
            // Records the pay type that just succeeded in preferences.
            SellApiPrefs.getInstance(JPPayResultActivity.this).addPayMethod(payType);
        }else if("1000".equals(mPayCode)&&"0".equals(isPaid)){//支付失败
            // The failure layout is built only when the page is not in the checking state.
            if(!isChecked){
                failLayout.setVisibility(View.VISIBLE);
                page_name="page_temai_payfailed";
                getTitleBar().showCenterText(R.string.sell_pay_text_title_false);

                common_paymethod_head.setVisibility(View.VISIBLE);

                if(supportList!=null&&supportList.size()>0){
                   // Rebuilds the method rows; the tag read on the next line is the type-to-view
                   // map that this initView call leaves on the view.
                   payMethodView.initView(supportList , new payListClickListener() , isFirstLoad);
                       mapPayMethod = (Map<String, View>) payMethodView.getTag();

                    // Puts the selected tick on the row matching the current payType, if that type
                    // has a row.
                    if(mapPayMethod != null && !TextUtils.isEmpty(payType)){
                            View view = mapPayMethod.get(payType);
                            if(view != null){
                                ImageView payMethodSelected = (ImageView) view.findViewById(R.id.pay_method_selected);
                                if(payMethodSelected != null){
                                    payMethodSelected.setImageResource(R.drawable.ic_commom_select_press);
                                }
                            }
                    }

                }else{
                    payMethodHeadBottonLine.setVisibility(View.GONE);
                    tvNoPayMethod.setVisibility(View.VISIBLE);
                }

               // A child tagged "is_hidden" means some methods are collapsed. In that case the
               // "more" row is shown, with the joined names from getMorePayType minus their final
               // character.
               hiddeView = payMethodView.findViewWithTag("is_hidden");
                if(hiddeView != null){
                    jp_pay_result_ll_others_paylist.setVisibility(View.VISIBLE);
                    String moreType = SellUtils.getInstance().getMorePayType(supportList, this);
                    if(!TextUtils.isEmpty(moreType)) {
                        morePayType.setText("更多支付方式(" + moreType.substring(0,moreType.length() -1) + ")");
                    }
                }
                if(!TextUtils.isEmpty(pay_amount)){
                    orderPrice.setText("¥"+pay_amount);
                }
                // Failure state: the back key now opens the give-up confirmation dialog.
                orderstatusResult = 1;
            }
        }else{//其他结果，跳订单详情
            // Covers every other code, and also "1000" when isPaid is neither "0" nor "1"; the
            // page closes and order detail opens with flag 1.
            if (!TextUtils.isEmpty(info)) {
                JPUtils.getInstance().showShort(info,AppEngine.getApplication());
            }
            startOrderDetailAct(order_no,1);
        }
    }

    /**
     * Set in the failure branch of showPayResult; when it is non-null, clicking the others row
     * expands the hidden methods.
     */
    private View hiddeView;
    /**
     * 其他支付方式被点击
     */
    private void changeSctPayMethodState( View v ) {
        if(mapPayMethod != null && !TextUtils.isEmpty(payType)){
                View view = mapPayMethod.get(payType);
                if(view != null){
                    ImageView lastPayMethodSelected = (ImageView) view.findViewById(R.id.pay_method_selected);
                    if(lastPayMethodSelected != null){
                        //以前选中的变为不选中状态
                        lastPayMethodSelected.setImageResource(R.drawable.ic_commom_select_nor);
                    }
                }
        }

        ImageView payMethodSelected = (ImageView) v.findViewById(R.id.pay_method_selected);
        if(payMethodSelected != null){
        //现在点击的变为选中状态
        payMethodSelected.setImageResource(R.drawable.ic_commom_select_press);
        }
    }
    /**
     * Shared by goPayAgain and mSynchronousPay. A new request starts only when no task exists or
     * the last one has FINISHED, so taps made while a request runs are ignored.
     */
    private MyAsyncTask<Void, Void, MapBean> task;
    /**
     * 再次去支付失败订单
     */
    private void goPayAgain() {
        //支付失败去支付
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            contentLayout.showViewLayer(0);
            task = JPPayManager.requestImmediatelyPay(this, pay_no, order_no, payType, payCallBack);
        }
    }

    @SuppressWarnings("unchecked")
    private void initPayCallBack() {
        payCallBack = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                contentLayout.hideViewLayer(0);
                if ("1000".equals(code)) {
                    SellApiPrefs.getInstance(JPPayResultActivity.this).setPayType(payType);
                    try {
                        if("2".equals(payType)||"5".equals(payType)||"6".equals(payType)){

                            initZFBCallBack();
                            JPPayManager.requestAlipay(response.getString("pay_string"),JPPayResultActivity.this, ZFBCallBack);
                        }else if("8".equals(payType)||"7".equals(payType)){

                           PayPackageBean payPackageBean = new PayPackageBean(new JSONObject(response.get("pay_package").toString()));
                            wxpay.goWXPay(payPackageBean , pay_no,order_no);
                        }else if ("10".equals(payType)) {
                            WXFriendPayBean bean = new WXFriendPayBean(new JSONObject(response.get("pay_package").toString()));
                            String pay_amount = (String)response.get("pay_amount");
                            long mServerTime = Long.parseLong((String)response.get("server_current_time"));
                            long mExpireTimeOut = Long.parseLong((String)response.get("expire_time"));
                            // expire_time is scaled by 1000 before the server time is subtracted.
                            // For example, expire_time 2000 and server_current_time 1,400,000 give
                            // 600,000 for the friend-pay screen.
                            long mTime = mExpireTimeOut*1000 - mServerTime;
                            JPWXFriendsPayActivity.startWXFriendsPayAct(JPPayResultActivity.this,
                                    pay_amount,mTime, bean);
                        }else if("11".equals(payType)){
                            SellApiPrefs apiPrefs=SellApiPrefs.getInstance(JPPayResultActivity.this);
                            // pay_no and order_no go into preferences before the UnionPay screen
                            // opens, because that screen receives only the tn value.
                            apiPrefs.setPay_no(pay_no);
                            apiPrefs.setOrder_no(order_no);
                            String obj=(String) response.get("pay_package");
                            String tn=new JSONObject(obj).optString("pay_tno");
                            YinlianPayActivity.startYinlianActivity(JPPayResultActivity.this,tn);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the switch even when JSON parsing threw, so the countdown stops
                    // once a pay attempt has been made, whichever flow was started.
                    mCountDownTimer.cancel();
                }else if(!"2004".equals(code) && !"2005".equals(code)
                        && !"2202".equals(code) && !"2203".equals(code)
                        && !"2204".equals(code) && !"2205".equals(code)
                        ) {//这些返回码不提示
                    showMsg();
                }
            }
        };
    }

    /**
     * A new callback is built for each Alipay request. A null result only shows a toast, and
     * "6001" sets CANCEL without re-syncing, so the failed page stays. "9000" sets SUCCESS and any
     * other result sets FAIL, and both then ask the server again.
     */
    private void initZFBCallBack(){
        ZFBCallBack = new MyAsyncTask.CallBack<Result>() {
            @Override
            public void callBack(Result result) {
                if (result == null) {
                    JPUtils.getInstance().showShort("支付宝支付失败，请重新支付！",JPPayResultActivity.this);
                    return;
                }
                String payresultcode = result.getResult();

                if ("6001".equals(payresultcode)) {
                    client_pay_code = "CANCEL";
                } else if ("9000".equals(payresultcode)) {
                    client_pay_code = "SUCCESS";
                    mSynchronousPay();
                } else {
                    client_pay_code = "FAIL";
                    mSynchronousPay();
                }
            }
        };
    }


    /**
     * 跳订单详情
     */
    private void startOrderDetailAct(String order_no, int flag) {
        // The page is finished before order detail opens; flag 1 is used for failure, timeout and
        // expiry, and flag 2 for the contact-order link.
        finish();
        OrderDetailActivityPresenter.startJPOrderDetailAct(
                this, order_no, flag);
    }

    /**
     * 同步支付结果接口
     */
    private void mSynchronousPay() {

        // Sends pay_no, syPayType (null until a method is picked), client_pay_code and order_no;
        // the response is handled by callBack.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            contentLayout.showViewLayer(0);
            task = JPPayManager.requestSynchronousPay(this, pay_no, syPayType, client_pay_code, order_no,
                    callBack);
        }
    }
    Advertisement advertisement;
    String jump_url;
    private Long server_current_time;
    private Long expire_time;
    private String pay_amount;
    /**
     * Filled only when a response carries a data bean; the success branch of showPayResult reads
     * it.
     */
    Map<String,String> notice_map;
    /**
     * True while the checking panel is shown; onBackPressed then goes straight to the order list.
     */
    private boolean isChecked;
    /**
     * 初始化 callBack
     */
    private void initCallBack() {
        // When handleHttpCode() returns true, nothing else runs, including showPayResult.
        callBack = new ContentCallBack(contentLayout) {
            @Override
            public void handleResponse(String code, MapBean response) {
                contentLayout.hideViewLayer(0);
                // A null code keeps the previous mPayCode, and an empty message keeps the previous
                // info text.
                if (code!=null){
                    mPayCode=code;
                }
                if(!TextUtils.isEmpty(response.getMsg())){
                    info=response.getMsg();
                }
                if (!handleHttpCode()) {
                    if ("1000".equals(code)) {
                        JPPayResultBean bean = (JPPayResultBean) response.getOfType("data");
                        if(bean!=null){
                            isPaid=bean.getIsPaid();
                            // The server's order_no and payType overwrite the values from the
                            // intent and from preferences.
                            order_no=bean.getOrder_no();
                            payType=bean.getPayType();
                            notice_map=bean.getNoticeData();
                            if("0".equals(isPaid)){//支付失败
                                pay_amount=bean.getPay_amount();
                                expire_time=bean.getExpire_time();
                                server_current_time=bean.getServer_current_time();
                                List<MethodBean> mbs = bean.getPay_way_list();
                                supportList = SellUtils.getInstance().getSupportList(mbs, JPPayResultActivity.this);
                                // Remaining time is the difference of the two values as given,
                                // with no scaling. The timer is created only once, so later
                                // failure responses do not restart the countdown, and it ticks
                                // every 100.
                                long mTime = expire_time- server_current_time;
                                if (mCountDownTimer == null)
                                {
                                    mCountDownTimer = new CountDownTimer(PayTimeRefreshManager.getInstance().getmJpEventBus(), mTime, 100L);
                                    mCountDownTimer.initAndStart();
                                }
                            }
                            bottomBtnList=bean.getBottomBtn();
                            PayResultShareBean shareBean = bean.getBottomContent();
                            if(shareBean!=null) {
                               show_type = shareBean.getShow_type();
                               content = shareBean.getContent();
                               pepole_num = shareBean.getPepole_num();
                               share_text= shareBean.getShare_text();
                               share_content= shareBean.getShare_content();
                               share_url = shareBean.getShare_url();
                               share_image= shareBean.getShare_image();
                                String isShowShare = shareBean.getIs_show_share();
                                // is_show_share must be exactly "1"; any other value leaves
                                // isShare unchanged.
                                if(!TextUtils.isEmpty(isShowShare)&&"1".equals(isShowShare)){
                                    isShare = true;
                                }
                                String btn_titleStr=shareBean.getBtn_title();
                                if(!TextUtils.isEmpty(btn_titleStr)){
                                    btn_title = btn_titleStr;
                                }else{
                                    // Falls back to the built-in button label when the server
                                    // sends none.
                                    btn_title = getString(R.string.sell_pay_btn_content);
                                }
                                advertisement = shareBean.getAds();
                                if(advertisement!=null){
                                   // jump_url and pic_ur change only when ads are present;
                                   // otherwise the earlier values remain.
                                   jump_url = advertisement.getBanner_url();
                                   pic_ur = advertisement.getPic_url();
                                }
                            }
                            List<String> order_tips = bean.getOrder_tips();
                            if (order_tips!=null){
                                // Old rows are removed first so that repeated syncs do not stack
                                // duplicate tips; a null list hides the container instead.
                                tvLayoutTips.removeAllViews();
                                int count=order_tips.size();
                                for (int i=0;i<count;i++){
                                    SellPaySucessItemView itemView=new SellPaySucessItemView(JPPayResultActivity.this);
                                    itemView.setInfo(order_tips.get(i));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tvLayoutTips.addView(itemView,params);
                                }
                            }else{
                                tvLayoutTips.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Every code other than "1000", including "2105" and "2107", shows the
                        // message here before showPayResult picks the layout.
                        showMsg();
                    }
                    showPayResult();
                }
            }
        };
    }

    String info;
    /**
     * Default page name for statistics; showPayResult switches it to the success or failure name.
     */
    String page_name = "page_temai_orderfailed";
    String pic_ur;
    CountDownTimer mCountDownTimer;
    /**
     * Enters the checking state: the title changes and the paying panel is shown.
     */
    private void changePayState(){
        isChecked = true;
        getTitleBar().showCenterText(R.string.sell_pay_text_title_check);
       payingLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {
        if(isChecked){
            startToOrderList();
            return;
        }
        switch (orderstatusResult){
            case 1:
                CustomDialog.Builder localBuilder = new CustomDialog.Builder(this);
                localBuilder.setTitle("确定要放弃支付吗？")
                        .setMessage("未完成支付的订单会为你保留30分钟，可在\"个人中心/待付款\"订单中再次支付")
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startOrderDetailAct(order_no,1);
                                        JPStatistical.getInstance().actionStatist("click_temai_failpay_popup_confirm", order_no);
                                    }
                                }).setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                CustomDialog alert = localBuilder.create();
                localBuilder.seTNegativeButtonColor(getResources().getColor(R.color.common_app));
                localBuilder.seTPositiveButtonColor(getResources().getColor(R.color.common_grey_66));
                alert.setCanceledOnTouchOutside(true);
                alert.show();
                break;
            case 2:
                startToOrderList();
                break;
            case 3:
                startToOrderList();
                break;
            default:
                break;
        }
    }
    private void startToOrderList() {
        // Opens the order list and closes this page; the success, timeout and checking paths all
        // end here.
        OrderListActivityPresenter.startOrderListActivity( this,"0", "1");
        finish();
    }
    @Override
    public void disposeTitleBarBtn(int resId) {
        // The right-hand title text leads to the order list.
        if (R.id.jp_title_right_text== resId) {
            startToOrderList();
        }

    }

    /**
     * The tapped row's tag holds its pay type, and only "6", "7", "10" and "11" are handled.
     * Tapping the type that is already chosen does nothing. Otherwise the tick moves, payType and
     * syPayType change, and a sync runs only if payMethodView's refresh flag for that type is set.
     */
    private class payListClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            String type = (String) v.getTag();
            if(!TextUtils.isEmpty(type) && "6".equals(type)){
                //支付宝
                if(!"6".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType =  "6";
                    syPayType = "6";
                    if(payMethodView!=null && payMethodView.isZfbRefesh) {
                        mSynchronousPay();
                    }
                }
            }else if(!TextUtils.isEmpty(type) && "7".equals(type)){
                //微信
                if(!"7".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType =  "7";
                    syPayType = "7";
                    if(payMethodView!=null&&payMethodView.isWxRefesh) {
                        mSynchronousPay();
                    }
                }

            }else if(!TextUtils.isEmpty(type) && "10".equals(type)){
                //微信好友代付
                if(!"10".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType =  "10";
                    syPayType = "10";
                    if(payMethodView!=null&&payMethodView.isWxFrendRefesh) {
                        mSynchronousPay();
                    }
                }

            }else if(!TextUtils.isEmpty(type) && "11".equals(type)){
                //银联
                if(!"11".equals(payType)) {
                    changeSctPayMethodState(v);
                    payType =  "11";
                    syPayType = "11";
                    if(payMethodView!=null&&payMethodView.isYlBRefesh) {
                        mSynchronousPay();
                    }
                }

            }
        }
    }

    @Override
    public void singleClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.jp_share_frends){
            shareFriends(share_text,share_content,share_url,share_image,mainLy);
            JPStatistical.getInstance().actionStatist("click_temai_sucpay_share",order_no);
        }else if(v.getId() == R.id.pay_result_fail_order_gopay){
            JPUmeng.onEvent(this, "click_failpay_gotopay");
            //点击支付
            goPayAgain();
        }else if(v.getId() == R.id.pay_result_tv_myorder){
            //底部我的订单
            JPUmeng.onEvent(this, "click_sucpay_arders");
            // The my-order button is shown only when bottomBtnList has an entry, so get(0) has an
            // element. The page closes even when that entry has no URL.
            BottomBtn bottombean = bottomBtnList.get(0);
            if(bottombean!=null&&!TextUtils.isEmpty(bottombean.getBtn_url())){
                Intent intent = Controller.createIntentForUri(bottombean.getBtn_url());
                intent.putExtra("pay_Result","1");
                Controller.startActivity(intent);
            }
            finish();
        }else if(v.getId() == R.id.pay_result_tv_gohome){
            //底部逛逛
            JPUmeng.onEvent(this, "click_sucpay_stroll");
            // The go-home button is shown only when the list has at least two entries, so index 1
            // exists whenever it can be clicked.
            BottomBtn bottombean = bottomBtnList.get(1);
            if(bottombean!=null&&!TextUtils.isEmpty(bottombean.getBtn_url())){
                Controller.startActivityForUri(bottombean.getBtn_url());
            }
            finish();
        }
        else if (v.getId() == R.id.contact_customer_service) {
            //联系客服
            SellDialogUtils.getInstance().showContactDialog(this);
        }else if(v.getId() == R.id.contact_order){
            //查看订单
            startOrderDetailAct(order_no,2);
        }
        else if (v.getId() == R.id.payingRefresh) {
            //点击刷新重新加载接口
            client_pay_code = "SUCCESS";
            // Refresh reports SUCCESS as the client result and asks the server again.
            mSynchronousPay();
        }else if(v.getId() == R.id.jp_order_confirm_ll_others_paylist) {
            if(hiddeView != null){
                // Expanding is one-way: isFirstLoad becomes false, the more row hides, the rows
                // are rebuilt and the current payType's row is ticked again.
                isFirstLoad = false;
                jp_pay_result_ll_others_paylist.setVisibility(View.GONE);
                payMethodView.initView(supportList , new payListClickListener() , isFirstLoad);
                if(mapPayMethod != null && !TextUtils.isEmpty(payType)){
                    View view = mapPayMethod.get(payType);
                    if(view != null){
                        ImageView payMethodSelected = (ImageView) view.findViewById(R.id.pay_method_selected);
                        if(payMethodSelected != null){
                            payMethodSelected.setImageResource(R.drawable.ic_commom_select_press);
                        }
                    }
                }

            }
        }else if(v.getId() == R.id.pay_iv_activity_banner) {
            // Show type "3" opens jump_url and "2" shares the ad's own fields; any other non-empty
            // show_type shares the page-level fields.
            if(advertisement!=null&&!TextUtils.isEmpty(show_type)){
                if("3".equals(show_type)){//是广告
                    Controller.startActivityForUri(jump_url);
                    JPStatistical.getInstance().actionStatist("click_temai_sucpay_ad",jump_url);
                }else if("2".equals(show_type)){//是分享
                    shareFriends(advertisement.getShare_text(), advertisement.getShare_content(),
                            advertisement.getShare_url(), advertisement.getShare_image(), mainLy);
                    JPStatistical.getInstance().actionStatist("click_temai_sucpay_share",order_no);
                }else{
                    shareFriends(share_text,share_content,share_url,share_image,mainLy);
                    JPStatistical.getInstance().actionStatist("click_temai_sucpay_share",order_no);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open share popup only on the success page; in every other case it
            // goes through onBackPressed.
            if(sharePopupWin != null && sharePopupWin.isShowing() && orderstatusResult == 3) {
                sharePopupWin.dismiss();
    		}else{
                onBackPressed();
            }
        }
        return false;
    }
    /**
     * 分享好友
     * @param content
     * @param share_content
     * @param share_url
     * @param share_image
     * @param layout
     */
    private void shareFriends(String content, String share_content, String share_url, String share_image, RelativeLayout layout) {
        JPShareDialog shareDialog = new JPShareDialog(this, false);
        //默认分享app
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(share_content) && TextUtils.isEmpty(share_url) && TextUtils.isEmpty(share_image)) {
            sharePopupWin = shareDialog.shareApp();
            shareDialog.showPopupWin(layout);
        } else {//带参数分享活动
            sharePopupWin = shareDialog.shareAct(content, share_content, share_url, share_image);
            shareDialog.showPopupWin(layout);
        }
    }
    private void initPayResultCountTimeListener()
    {
        // The subscription lasts until DESTROY, and unsubscribing cancels the timer. State -1
        // resets the label, 0 updates the remaining time, and 1 disables the button and moves to
        // order detail.
        PayTimeRefreshManager.getInstance().getmJpEventBus().registerType(CountDownTimer.CountTimeInfo.class)
                .compose(this.<CountDownTimer.CountTimeInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call()
                    {
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                    }
                })
                .subscribe(new Action1<CountDownTimer.CountTimeInfo>()
                {
                    @Override
                    public void call(CountDownTimer.CountTimeInfo countTimeInfo)
                    {
                        switch (countTimeInfo.state)
                        {
                            case -1://未启动
                                orderGoPay.setText("去付款");

                                break;
                            case 0://运行中

                                orderGoPay.setText("去付款"+"(" + countTimeInfo.minute + ":" + countTimeInfo.second + ")");
                                StringBuffer buffer = new StringBuffer(countTimeInfo.minute);
                                buffer.append(":");
                                buffer.append(countTimeInfo.second);
                                // The colour span starts at fixed offset 7 of the formatted text
                                // and covers as many characters as the time text built in buffer.
                                String closeTxt = String.format(getString(R.string.sell_order_result_close_time), buffer.toString());
                                int color = getResources().getColor(R.color.common_grey_4a);
                                int start=7;
                                int end=start+buffer.toString().length();
                                SpannableString msp = new SpannableString(closeTxt);
                                msp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                orderCloseTime.setText(msp);
                                break;
                            case 1://结束
                                orderGoPay.setText("去付款");
                                // When time runs out the pay button is disabled and the page
                                // leaves for order detail with flag 1.
                                orderGoPay.setClickable(false);
                                startOrderDetailAct(order_no,1);

                                break;
                        }
                    }
                });
    }
}
