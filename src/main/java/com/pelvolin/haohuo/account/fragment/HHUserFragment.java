/*
 * Personal-center screen: it shows either a login/register prompt or the masked user name, builds
 * a list of item views from personal-center data, and shows red badges for unpaid, shipping and
 * delivery orders and for coupons. The first full load runs once, on the first time the fragment
 * is both visible and has its views. That can happen from setUserVisibleHint or from onResume, and
 * isInitData guards it. The load draws cached or bundled asset data at once, then replaces it with
 * a network response. Badge counts come from a separate request, started after that response, on
 * login events and on "UserRedCountChange" events. The badge views exist only after initView has
 * run, so count updates before then do nothing.
 */
package com.pelvolin.haohuo.account.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPSetLoginPwdActivity;
import com.pelvolin.haohuo.account.JPSettingActivity;
import com.pelvolin.haohuo.account.JPUserInfoActivity;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.JPUserRegisterActivity;
import com.pelvolin.haohuo.account.bean.JPPersonalCenterBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.ReadCountMessageManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.account.manager.UserRefreshRedCountManager;
import com.pelvolin.haohuo.account.net.UserNet;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.account.view.DynamicPresoaalItemHView;
import com.pelvolin.haohuo.account.view.DynamicPresoaalView;
import com.pelvolin.haohuo.account.view.OverScrollView;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.view.NoticeView;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.overscorlllayout.OverScrollLayout;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class HHUserFragment extends BaseFragment {
    private View view;
    private TextView jp_user_login;
    private RelativeLayout jp_user_loginsuccess;
    private TextView jp_user_register;
    private LinearLayout jp_user_ll_list;
    private LinearLayout jp_user_login_regres;
    private LinearLayout unLoginView;
    private TextView jp_user_username;
    private RelativeLayout orders_layout;
    private TextView jp_user_orders;
    private TextView jp_user_orders_title;
    private TextView setPwd;
    private DynamicPresoaalItemHView jp_user_horizontal_root;
    private Context mContext;
    private String page_name = "page_center";
    private NoticeView user_noticeview;

    private List<JPPersonalCenterBean> personalCenteList;
    private ImageView titleBack, titleSetting;
    /**
     * Set once the first data load has started, so later visibility changes only refresh the badge
     * counts.
     */
    private boolean isInitData = false;
    /**
     * Guards setUserVisibleHint, which can be called before onCreateView, so that it does not load
     * data into views that are still null.
     */
    private boolean isViewInit = false;
    /**
     * Both task fields are kept so that a new request starts only when none exists or the previous
     * one has finished.
     */
    private MyAsyncTask<Void, Void, MapBean> personalDatatask;
    private MyAsyncTask<Void, Void, MapBean> task;
    private JPDBUtils db;
    /**
     * These stay null until initView finds them by tag in the rebuilt list, and every badge setter
     * checks for null.
     */
    private TextView tvOrderNumber, tvLogisticNumber, tvdeliveryNumber, tvCouponNumber;

    public static HHUserFragment newInstance() {
        return new HHUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration lets the @Subscriber methods below receive login and red-count events;
        // onDestroy unregisters both.
        LoginRefreshManager.getInstance().register(this);
        UserRefreshRedCountManager.getInstance().register(this);
        mContext = getActivity();
        // The inflated view is kept and reused, so a second onCreateView keeps the list already
        // built instead of inflating a blank layout.
        if (view == null) {
            view = inflater.inflate(R.layout.jp_user, null);
        }
        // db is used only by setFavorCount.
        db = JPDBUtils.getInstance();

        // 初始化title
        initTitleBar();

        // 初始化控件
        init(view);
        // Set last, so a visibility callback only triggers loading once every widget field is
        // assigned.
        isViewInit = true;
        return view;
    }

    /**
     * A blank value or "0" hides the badge. Any other value, for example "3", shows it on a circle
     * background with the text 3. A null view means the list has not been built yet, and the call
     * is ignored.
     */
    public void initNoPayOrder(String orderNumber) {
        if (tvOrderNumber != null) {
            if (!TextUtils.isEmpty(orderNumber) && !"0".equals(orderNumber)) {
                tvOrderNumber.setVisibility(View.VISIBLE);
                tvOrderNumber.setBackgroundResource(R.drawable.sell_circle_bg);
                tvOrderNumber.setText(orderNumber);
            } else {
                tvOrderNumber.setVisibility(View.GONE);
            }
        }
    }

    public void initLogistic(String logisticNumber) {
        if (tvLogisticNumber != null) {
            if (!TextUtils.isEmpty(logisticNumber) && !"0".equals(logisticNumber)) {
                tvLogisticNumber.setVisibility(View.VISIBLE);
                tvLogisticNumber.setBackgroundResource(R.drawable.sell_circle_bg);
                tvLogisticNumber.setText(logisticNumber);
            } else {
                tvLogisticNumber.setVisibility(View.GONE);
            }
        }
    }

    public void initDelivery(String deliveryNumber) {
        if (tvdeliveryNumber != null) {
            if (!TextUtils.isEmpty(deliveryNumber) && !"0".equals(deliveryNumber)) {
                tvdeliveryNumber.setVisibility(View.VISIBLE);
                tvdeliveryNumber.setBackgroundResource(R.drawable.sell_circle_bg);
                tvdeliveryNumber.setText(deliveryNumber);
            } else {
                tvdeliveryNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the order badges, the coupon count is formatted through the hh_zhang_format string
     * resource and gets no circle background.
     */
    public void initCouponNumber(String couponnum) {
        if (tvCouponNumber != null) {
            if (!TextUtils.isEmpty(couponnum) && !"0".equals(couponnum)) {
                tvCouponNumber.setVisibility(View.VISIBLE);
                tvCouponNumber.setText(getResources().getString(R.string.hh_zhang_format, couponnum));
            } else {
                tvCouponNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A login event refreshes the counts without checking JPAPP.isLogin first.
     */
    @Subscriber
    public void updateLoginUI(UserBean bean) {
        getNoReadCount();
    }


    /**
     * Refreshes only while logged in, so a logged-out user never starts a count request this way.
     */
    @Subscriber(tag = "UserRedCountChange")
    public void updateRedCount(String tag) {
        if (JPAPP.isLogin) {
            getNoReadCount();
        }
    }

    private void init(View view) {

        ((OverScrollLayout) view.findViewById(R.id.overlayout)).setBottomOverScrollEnable(false);
        unLoginView = (LinearLayout) view.findViewById(R.id.jp_user_unLoginView);
        jp_user_login_regres = (LinearLayout) view.findViewById(R.id.jp_user_login_regres);
        jp_user_login = (TextView) view.findViewById(R.id.jp_user_login);
        jp_user_login.setOnClickListener(mOnClickListener);
        jp_user_register = (TextView) view.findViewById(R.id.jp_user_register);
        jp_user_register.setOnClickListener(mOnClickListener);
        jp_user_loginsuccess = (RelativeLayout) view.findViewById(R.id.jp_user_loginsuccess);
        jp_user_loginsuccess.setOnClickListener(mOnClickListener);
        jp_user_username = (TextView) view.findViewById(R.id.jp_user_username);
        jp_user_horizontal_root = (DynamicPresoaalItemHView) view.findViewById(R.id.jp_user_horizontal_root);
        jp_user_orders = (TextView) view.findViewById(R.id.jp_user_orders);
        jp_user_orders_title = (TextView) view.findViewById(R.id.jp_user_orders_title);
        orders_layout = (RelativeLayout) view.findViewById(R.id.orders_layout);
        orders_layout.setOnClickListener(mOnClickListener);
        setPwd = (TextView) view.findViewById(R.id.jp_user_set_pwd);
        setPwd.setOnClickListener(mOnClickListener);
        OverScrollView sv = (OverScrollView) view.findViewById(R.id.scroll_view);
        JPUtils.getInstance().setOverScrollMode(sv);
        jp_user_ll_list = (LinearLayout) view.findViewById(R.id.jp_user_ll_list);
        //公告区域
        user_noticeview = (NoticeView) view.findViewById(R.id.user_noticeview);
        // This mark is passed to the notice view for its click statistics.
        user_noticeview.setStatisticalMark("click_temai_center_notice");
    }


    /**
     * 初始化title
     */
    private void initTitleBar() {
        titleBack = (ImageView) view.findViewById(R.id.jp_user_title_back);
        titleSetting = (ImageView) view.findViewById(R.id.jp_user_title_setting);
        titleBack.setOnClickListener(mOnClickListener);
        titleSetting.setOnClickListener(mOnClickListener);
        // On KitKat and later, when the host BaseActivity has a tint manager, the title bar is
        // padded at the top by the status bar height so its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && getActivity() instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.mTintManager != null) {
                View titleBarView = view.findViewById(R.id.jp_user_title);
                int statusBarHeight = baseActivity.mTintManager.getConfig().getStatusBarHeight();
                titleBarView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new SingleClickEvent() {
        @Override
        public void singleClick(View v) {
            // Each case logs a Umeng event and then opens the target screen. The password entry
            // logs the same "click_center_set" event as the settings button.
            switch (v.getId()) {
                case R.id.jp_user_title_setting:
                    JPUmeng.onEvent(mContext, "click_center_set");
                    JPSettingActivity.startSettingAct(getActivity());
                    break;
                case R.id.jp_user_login:
                    JPUmeng.onEvent(mContext, "click_center_login");
                    JPUserLoginActivity.startUserLoginActivity(getActivity());
                    break;
                case R.id.jp_user_register:
                    JPUmeng.onEvent(mContext, "click_center_sign");
                    JPUserRegisterActivity.startUserRegisterAct(getActivity(), true);
                    break;
                case R.id.jp_user_loginsuccess:
                    JPUmeng.onEvent(mContext, "click_center_data");
                    JPUserInfoActivity.startUserInfoAct(getActivity());
                    break;
                case R.id.jp_user_set_pwd:
                    JPUmeng.onEvent(mContext, "click_center_set");
                    String mobile = UserPrefs.getInstance(getActivity()).getMobile();
                    // The password screen gets an empty first argument, the stored mobile number
                    // and the current uid.
                    JPSetLoginPwdActivity.startSetLoginPwdActivity(getActivity(), "", mobile, JPAPP.uid);
                    break;
                case R.id.orders_layout:
                    JPUmeng.onEvent(mContext, "click_center_allorders");
                    // The order list is started by class name through Controller with key/value
                    // pairs: content "0", pay_Result "0" and user_flag set to the red-count
                    // refresh constant.
                    Controller.startActivity("com.pelvolin.haohuo.sell.order.gui.OrderListActivity", "content", "0", "pay_Result", "0","user_flag", UserRefreshRedCountManager.REFRESH_USER_REDCOUNT);
                    break;
            }
        }
    };


    /**
     * Called on every resume and after a "3004" response. When logged out, it hides the masked
     * name and clears all four badges by passing "".
     */
    public void setLoginText() {

        if (JPAPP.isLogin) {
            jp_user_login_regres.setVisibility(View.GONE);
            jp_user_loginsuccess.setVisibility(View.VISIBLE);
            // phoneNumDim is applied to the stored user name before it is shown.
            jp_user_username.setText(Utils.phoneNumDim(JPAPP.username));
        } else {
            jp_user_login_regres.setVisibility(View.VISIBLE);
            jp_user_loginsuccess.setVisibility(View.GONE);
            initNoPayOrder("");
            initLogistic("");
            initDelivery("");
            initCouponNumber("");
        }
    }

    /**
     * 设置新收藏夹
     */
    public void setFavorCount() {
        // Acts only when logged out and the "fac_favor" record exists, then sets that record's
        // flag to 1.
        if (!JPAPP.isLogin && db.searchFac("fac_favor")) {
            db.updateNewFac("fac_favor", 1);
        }
    }

    /**
     * The cached "member/personalcenter" response takes priority. If that entry exists but its
     * data list is empty, nothing is built here. With no cache entry, the list bundled in the
     * assets is used instead.
     */
    private void showData() {
        MapBean responseMap = (MapBean) CacheManager.get("member/personalcenter");
        if (responseMap != null) {
            List<JPPersonalCenterBean> dataList = (List<JPPersonalCenterBean>) responseMap.getOfType("data");
            if (!Utils.isEmpty(dataList)) {
                initView(dataList);
            }
        } else {
            initPersonalList();
            initView(personalCenteList);
        }
    }

    private void getPersonalData() {
        // A request that is still pending or running is left alone, so repeated visibility changes
        // do not start duplicate requests.
        if (personalDatatask == null || AsyncTask.Status.FINISHED.equals(personalDatatask.getStatus())) {
            personalDatatask = UserManager.getInstance().requestPersonalData(personalDatacallBack);
        }
    }

    MyAsyncTask.CallBack<MapBean> personalDatacallBack = new MyAsyncTask.CallBack<MapBean>() {
        @Override
        public void callBack(MapBean response) {
            // "1000" updates the notice and rebuilds the list. "3004" clears the local login data
            // and switches the UI to logged out. Any other code changes nothing here.
            if ("1000".equals(response.getCode())) {
                Map<String, String> noticeData = (Map<String, String>) response.getOfType("notice");
                if (noticeData != null && !TextUtils.isEmpty(noticeData.get("txt"))) {
                    user_noticeview.setVisibility(View.VISIBLE);
                    // The divider line under the notice is shown and hidden together with the
                    // notice itself.
                    view.findViewById(R.id.noticeview_line).setVisibility(View.VISIBLE);
                    user_noticeview.setData(noticeData);
                } else {
                    user_noticeview.setVisibility(View.GONE);
                    view.findViewById(R.id.noticeview_line).setVisibility(View.GONE);
                }
                List<JPPersonalCenterBean> dataList = (List<JPPersonalCenterBean>) response.getOfType("data");
                if (!Utils.isEmpty(dataList)) {
                    initView(dataList);
                }
            } else if ("3004".equals(response.getCode())) {
                LoginManager.getInstance().clearNativeData(mContext);
                setLoginText();
            }
            // This check runs after the branch, so it sees any change clearNativeData made to
            // JPAPP.isLogin before it requests counts.
            if (JPAPP.isLogin) {
                getNoReadCount();
            }
        }
    };

    private void getNoReadCount() {
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task = ReadCountMessageManager.getInstance().requestMessageDotsData("Message/getNoReadCount", callBack);
        }
    }


    MyAsyncTask.CallBack<MapBean> callBack = new MyAsyncTask.CallBack<MapBean>() {
        @Override
        public void callBack(MapBean response) {
            // Any code other than "1000" hides all four badges, instead of leaving old counts on
            // screen.
            if ("1000".equals(response.getCode())) {
                initNoPayOrder(response.getString("nopaynumber"));
                initLogistic(response.getString("transportNumber"));
                initDelivery(response.getString("orderdelivery"));
                initCouponNumber(response.getString("couponnum"));
            } else {
                initNoPayOrder("");
                initLogistic("");
                initDelivery("");
                initCouponNumber("");
            }
        }
    };

    private void initPersonalList() {
        personalCenteList = new ArrayList<JPPersonalCenterBean>();
        // The bundled JSON is read from the assets as UTF-8, and only its "data" object is parsed.
        // If parsing throws, personalCenteList stays the empty list created above, and initView
        // then builds nothing.
        String date = JPUtils.getInstance().ReadAssetsDate(mContext, "userPersonCenter.txt", "UTF-8");
        try {
            JSONObject jobj = new JSONObject(date);
            JSONObject dataObj = jobj.optJSONObject("data");
            personalCenteList = UserNet.parseListPersonalCenter(dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty list returns early and keeps the views already shown. Otherwise both containers are
     * cleared and rebuilt from scratch, one item view per bean, each with a 10dp bottom margin.
     */
    public void initView(List<JPPersonalCenterBean> dataList) {
        if (!dataList.isEmpty()) {
            jp_user_ll_list.removeAllViews();
            jp_user_horizontal_root.removeAllViews();
            DynamicPresoaalView itemView;
            for (int i = 0; i < dataList.size(); i++) {
                itemView = new DynamicPresoaalView(mContext);
                itemView.setBackgroundResource(R.drawable.common_white_btn);
                itemView.initView(dataList.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = Utils.dip2px(mContext, 10);
                jp_user_ll_list.addView(itemView, params);
                //我的订单
                if (itemView.getOrderBean()!=null&&"4".equals(itemView.getOrderBean().getType())) {
                    orders_layout.setVisibility(View.VISIBLE);
                    jp_user_orders.setText(itemView.getOrderBean().getExplain());
                    jp_user_orders_title.setText(itemView.getOrderBean().getTitle());
                }

                // Items with a non-empty sub list feed the horizontal row, which gets the activity
                // before its items are built.
                if (itemView.getBean() != null)
                    if (!Utils.isEmpty(itemView.getBean().getSub())) {
                        jp_user_horizontal_root.setACActivity(getActivity());
                        jp_user_horizontal_root.initView(itemView.getBean().getSub());
                    }
            }
            // A 40dp spacer in the background colour is appended after the last item.
            View bottom = new View(getActivity());
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 40));
            bottom.setBackgroundResource(R.color.common_bgcolor);
            jp_user_ll_list.addView(bottom, params1);
            // The badge views are looked up again after each rebuild, because the old ones were
            // removed. Order badges live in the horizontal row, the coupon badge in the vertical
            // list. A missing tag leaves the field null, which the setters tolerate.
            tvOrderNumber = (TextView) jp_user_horizontal_root.findViewWithTag("tvOrderNumber");
            tvLogisticNumber = (TextView) jp_user_horizontal_root.findViewWithTag("tvOrderlogistic");
            tvdeliveryNumber = (TextView) jp_user_horizontal_root.findViewWithTag("tvOrderdelivery");
            tvCouponNumber = (TextView) jp_user_ll_list.findViewWithTag("tvCouponNumber");

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewInit) {
            // The first visible call shows local data at once and requests fresh data. Later calls
            // only refresh the counts, and only when logged in.
            if (!isInitData) {
                showData();
                getPersonalData();
                isInitData = true;
            } else {
                if (JPAPP.isLogin) {
                    getNoReadCount();
                }
            }
            JPUmeng.onPageStart(TAG);
        } else if (!isVisibleToUser) {
            JPUmeng.onPageEnd(TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state is re-read on every resume, because login or logout can happen on other
        // screens.
        setLoginText();

        // This covers a fragment that was marked visible before its views existed.
        // setUserVisibleHint skipped the load then, so the first load happens here instead.
        if (getUserVisibleHint() && !isInitData) {
            showData();
            getPersonalData();
            isInitData = true;
            JPUmeng.onPageStart(TAG);
        }

        unLoginView.setFocusable(true);
        // The view must be focusable in touch mode for requestFocus to take effect on a touch
        // screen.
        unLoginView.setFocusableInTouchMode(true);
        unLoginView.requestFocus();

        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is marked active, the statistics are reported for the inherited starttime and
        // endtime, and then the page is marked as left. Keep this order when adding steps.
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the event callbacks from reaching a destroyed fragment.
        LoginRefreshManager.getInstance().unRegister(this);
        UserRefreshRedCountManager.getInstance().unRegister(this);
        // Both tasks are cancelled with interruption and their fields cleared, so a restart begins
        // with fresh requests.
        if (personalDatatask != null) {
            personalDatatask.cancelTask(true);
            personalDatatask = null;
        }
        if (task!=null){
            task.cancelTask(true);
            task=null;
        }
    }




}
