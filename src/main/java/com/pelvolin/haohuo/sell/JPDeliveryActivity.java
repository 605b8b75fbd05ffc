/*
 * Shows the logistics details of one order in a ListView. It takes an order number, and optionally
 * a ready JPLogisticsBean, from the intent. With a bean it fills the adapter at once; otherwise it
 * requests the details through SellOrderManager.deliveryDetail and the ContentCallBack built in
 * initCallback, which switches the ContentLayout between its loading, content and empty layers. A
 * push_noti extra above zero marks a notification launch, which disables swipe-back and starts the
 * main activity on back. initView must run before initCallback, because the callback is built
 * around contentLayout.
 */
package com.pelvolin.haohuo.sell;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.adapter.JPDeliveryAdapter;
import com.pelvolin.haohuo.sell.bean.JPLogisticsBean;
import com.pelvolin.haohuo.sell.bean.SellGoodsBean;
import com.pelvolin.haohuo.sell.manager.SellOrderManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;

/**
 * 功能描述 物流详情
 */

public class JPDeliveryActivity extends BaseActivity {

    /**
     * Page name passed to JPStatistParams in onResume and onPause together with orderNo.
     */
    private String page_name = "page_temai_logistics";
    private String orderNo;
    private Context mContext;

    /**
     * The logistics data shown in the list, set from the intent extra or from a "1000" response;
     * refreshAdapter hands it to the adapter when it first creates it.
     */
    private JPLogisticsBean bean;

    private ListView deliveryListView;
    private JPDeliveryAdapter deliveryAdapter;

    private ContentLayout contentLayout;
    private ContentCallBack callBack;
    /**
     * The running request, kept so that getLoadData can skip starting a second one while this one
     * is unfinished.
     */
    private AsyncTask<Void, Void, MapBean> task;

    //用标志位来确定是否是push进入的这个界面
    private int push_noti = 0;

    /**
     * Delegates with newTask false, so the activity starts in the caller's task.
     */
    public static void startJPDeliveryAct(Context paramAct, String orderNo, ArrayList<SellGoodsBean> goods, JPLogisticsBean bean) {
        startJPDeliveryAct(paramAct, orderNo, goods, bean, false);
    }

    /**
     * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context passed in is
     * not an Activity.
     */
    public static void startJPDeliveryAct(Context paramAct, String orderNo, ArrayList<SellGoodsBean> goods, JPLogisticsBean bean, boolean newTask) {
        Intent intent = new Intent(paramAct, JPDeliveryActivity.class);
        intent.putExtra("content", orderNo);
        intent.putExtra("goods", goods);
        intent.putExtra("JPLogisticsBean", bean);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        paramAct.startActivity(intent);
    }

    /**
     * Same as the five-argument form, but also puts a fromRefund boolean extra.
     */
    public static void startJPDeliveryAct(Context paramAct, String orderNo, ArrayList<SellGoodsBean> goods, JPLogisticsBean bean, boolean newTask, boolean fromRefund) {
        Intent intent = new Intent(paramAct, JPDeliveryActivity.class);
        intent.putExtra("content", orderNo);
        intent.putExtra("goods", goods);
        intent.putExtra("fromRefund", fromRefund);
        intent.putExtra("JPLogisticsBean", bean);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        paramAct.startActivity(intent);
    }


    /**
     * 由push_noti > 0 到这个界面，表示通过了push 进入。
     */
    public static Intent getDeliveryIntent(Context paramAct, String params, int push_noti, String source) {
        // Builds the intent without starting it and without a logistics bean, so onCreate always
        // fetches the details for the order number given in params.
        Intent intent = new Intent(paramAct, JPDeliveryActivity.class);
        intent.putExtra("content", params);
        intent.putExtra("push_noti", push_noti);
        intent.putExtra("source", source);

        return intent;
    }

    //根据push_noti > 0 判断是否禁止侧滑返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_delivery_list);
        getTitleBar().showCenterText("物流详情");
        mContext = this;
        // Defaults to 0 when the extra is absent; only values above zero change swipe-back and
        // back-press behaviour.
        push_noti = getIntent().getIntExtra("push_noti", 0);
        if (push_noti > 0) {
            setSwipeBackEnable(false);
        }
        initView();
        initCallback();
        Intent intent = getIntent();
        bean = (JPLogisticsBean) intent.getSerializableExtra("JPLogisticsBean");
        orderNo = intent.getStringExtra("content");
        // Without a bean, the details are fetched by order number; with one, the list is filled at
        // once, using the no-logistics string as the adapter's info text.
        if (bean == null) {
            getLoadData(orderNo);
        } else {
            refreshAdapter(mContext.getString(R.string.sell_not_logistics_info));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, orderNo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page info is set with true before pageStatic records the visit, using starttime and
        // endtime from BaseActivity, and with false after it.
        JPStatistParams.getInstance().setPageInfo(true, page_name, orderNo);
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, orderNo);

    }

    public void getLoadData(String orderno) {
        // A new request starts only when MyAsyncTask.isFinish reports the previous task done;
        // otherwise the call does nothing. Layer 0 is raised here and hidden again in
        // handleResponse.
        if (MyAsyncTask.isFinish(task)) {
            contentLayout.setViewLayer(0);
            task = SellOrderManager.deliveryDetail(orderno, callBack);
        }
    }

    private void initView() {
        deliveryListView = (ListView) findViewById(R.id.jp_delivery_list);
        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
        contentLayout.getEmptyTipsView().setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.sell_no_delivery);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to
        // its minimum size first, or the drawable would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contentLayout.getEmptyMainView().setCompoundDrawables(null, drawable, null, null);
        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {

            @Override
            public void onReload() {
                // A reload retries with the same orderNo read in onCreate.
                getLoadData(orderNo);
            }
        });
    }

    public void initCallback() {
        callBack = new ContentCallBack(contentLayout) {
            @Override
            public void handleResponse(String code, MapBean response) {
                if (!handle(code, response)) {
                    JPDeliveryActivity.this.contentLayout.hideViewLayer(0);
                    // Only code "1000" with non-null data shows the list on layer 1; any other
                    // code, or missing data, leads to the empty state in handleEmpty.
                    if ("1000".equals(code)) {
                        JPDeliveryActivity.this.contentLayout.setViewLayer(1);
                        bean = (JPLogisticsBean) response.get("data");
                        if (bean != null) {
                            // Here the response message becomes the adapter's info text, while the
                            // intent path in onCreate uses the fixed string.
                            JPDeliveryActivity.this.refreshAdapter(response.getMsg());
                        } else {
                            JPDeliveryActivity.this.getString(R.string.sell_not_logistics_info);
                            handleEmpty();
                        }
                    } else {
                        JPDeliveryActivity.this.getString(R.string.sell_not_logistics_info);
                        handleEmpty();
                    }
                }
            }

        };
    }

    public void refreshAdapter(String info) {
        // The adapter is created on the first call with the current bean, info and orderNo; later
        // calls only call notifyDataSetChanged on it.
        if (deliveryAdapter == null) {
            deliveryAdapter = new JPDeliveryAdapter(this, bean, info, orderNo);
            deliveryListView.setAdapter(deliveryAdapter);
        } else {
            deliveryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // For notification launches, the main activity is started first, and the default handling
        // then closes this one.
        if (push_noti > 0) {
            ControllerUtil.startMainActivity();
        }
        super.onBackPressed();

    }

    public void handleEmpty() {
        // Shows the no-logistics text in the empty view, hides its retry button and raises layer
        // 2.
        String mMsg = getString(R.string.sell_not_logistics_info);
        TextView tv_main = contentLayout.getEmptyMainView();
        if (tv_main != null)
            tv_main.setText(mMsg);
        View reflshView = contentLayout.getEmptyView().findViewById(R.id.refresh_try_again);
        reflshView.setVisibility(View.GONE);
        contentLayout.setViewLayer(2);
    }


}
