/*
 * Shows one order's details and lets the user pick a payment method, with a presenter deciding
 * what to load and when. User actions such as reload, pull-to-refresh, the title button, the back
 * key and a payment choice are all forwarded to the presenter. The presenter answers through the
 * methods tagged @APresenterView, which update the layer, texts and sub-views. setViewData stores
 * the latest order bean, and the layer and title-button logic read it later.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.bean.MethodBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.sell.order.view.detail.OrderDetailAddressView;
import com.pelvolin.haohuo.sell.order.view.detail.OrderDetailBottomView;
import com.pelvolin.haohuo.sell.order.view.detail.OrderDetailGoodsView;
import com.pelvolin.haohuo.sell.order.view.detail.OrderDetailLastView;
import com.pelvolin.haohuo.sell.order.view.detail.OrderDetailStateView;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.sell.view.BottomPayView;
import com.pelvolin.haohuo.sell.view.PayListChoiceView;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;

import java.util.List;

/**
 * The activity acts as the listener for reload, refresh, title-bar clicks and payment-choice
 * changes.
 */
public class OrderDetailActivity extends RxActivity implements ContentLayout.OnReloadListener, PullToRefreshLayout.OnRefreshListener, TitleBar.TitleItemClickLinstener, PayListChoiceView.OnChoiceChangeListener {

    private ContentLayout mContentLayout;
    private PullToRefreshLayout mPullToRefreshLayout;

    private OrderDetailStateView mOrderDetailStateView;
    private OrderDetailAddressView mOrderDetailAddressView;
    private OrderDetailGoodsView mOrderDetailGoodsView;
    private OrderDetailLastView mOrderDetailLastView;
    private OrderDetailBottomView mOrderDetailBottomView;

    private BottomPayView mBottomPayView;
    private PayListChoiceView mPayListChoiceView;

    private OrderDetailActivityPresenter mPresenter;

    /**
     * Stays null until the first setViewData call. Both setNowContentViewLayer and
     * disposeTitleBarBtn depend on whether it is set.
     */
    private JPOrdersDetailBean mDetailBean;

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_order_detail_new);
        // The views are found before the presenter is created, because the presenter is built with
        // this activity and the view fields must be set by then.
        initView();
        mPresenter = new OrderDetailActivityPresenter(this);
    }

    private void initView() {
        getTitleBar().showCenterText("订单详情");

        mContentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        mContentLayout.setOnReloadListener(this);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);

        mOrderDetailStateView = (OrderDetailStateView) findViewById(R.id.mOrderDetailStateView);

        mOrderDetailAddressView = (OrderDetailAddressView) findViewById(R.id.mOrderDetailAddressView);
        mOrderDetailGoodsView = (OrderDetailGoodsView) findViewById(R.id.mOrderDetailGoodsView);
        mOrderDetailLastView = (OrderDetailLastView) findViewById(R.id.mOrderDetailLastView);
        mOrderDetailBottomView = (OrderDetailBottomView) findViewById(R.id.mOrderDetailBottomView);

        mBottomPayView = (BottomPayView) findViewById(R.id.mBottomPayView);
        mPayListChoiceView = (PayListChoiceView) findViewById(R.id.mPayListChoiceView);

        setSwipeBackEnable(false);
    }

    @Override
    public void onReload() {
        // Reload passes true and pull-to-refresh passes false, which tells the presenter which
        // trigger started the load.
        mPresenter.doLoadData(true);
    }

    @Override
    public void onRefresh() {
        mPresenter.doLoadData(false);
    }

    @Override
    public void disposeTitleBarBtn(int resId) {
        if (resId == R.id.jp_title_right_text) {
            // Passes the title button's current text and mDetailBean, which is still null if no
            // detail has arrived yet.
            mPresenter.clickRightButton(((TextView) findViewById(R.id.jp_title_right_text)).getText().toString(), mDetailBean);
        }
    }

    @APresenterView(tagName = "setNowContentViewInfo")
    public void setNowContentViewInfo(String msgInfo) {
        ((TextView) mContentLayout.findViewById(R.id.errorText)).setText(msgInfo);
    }

    @APresenterView(tagName = "setNowContentViewLayer")
    public void setNowContentViewLayer(int nowLayer) {
        // For layer 0, the call depends on whether data has already been shown: with no bean it
        // uses setViewLayer, and once a bean exists it uses showViewLayer.
        if (nowLayer == 0) {
            if (mDetailBean == null) {
                mContentLayout.setViewLayer(0);
            } else {
                mContentLayout.showViewLayer(0);
            }
        } else {
            mContentLayout.setViewLayer(nowLayer);
        }
    }

    @APresenterView(tagName = "loadDataEnd")
    public void loadDataEnd() {
        mPullToRefreshLayout.onRefreshComplete();
    }

    @APresenterView(tagName = "setTitleText")
    public void setTitleText(String titleText) {
        getTitleBar().setRightText(titleText, null, getResources().getColor(R.color.common_grey_4a));
    }

    @APresenterView(tagName = "setPayTime")
    public void setPayTime(String data) {
        mBottomPayView.mGoPayBtn.setText(data);
    }

    @APresenterView(tagName = "setHeaderPayInfo")
    public void setHeaderPayInfo(String data) {
        mOrderDetailStateView.mOtherStateInfoTextView.setVisibility(View.VISIBLE);
        // Fills the sell_order_close_time format with data, then colours data inside the result
        // through setupPayText.
        setupPayText(mOrderDetailStateView.mOtherStateInfoTextView, String.format(this.getBaseContext().getString(R.string.sell_order_close_time), data), data);
    }

    @APresenterView(tagName = "setViewData")
    public void setViewData(JPOrdersDetailBean detailBean) {
        mDetailBean = detailBean;

        mOrderDetailStateView.setData(detailBean, mPresenter);
        mOrderDetailAddressView.setData(detailBean, mPresenter);
        mOrderDetailGoodsView.setData(detailBean, mPresenter);
        mOrderDetailLastView.setData(detailBean, mPresenter);
        mOrderDetailBottomView.setData(detailBean, mPresenter);
        mBottomPayView.setData(detailBean, mPresenter);

        // The payment list is shown only when a pay method exists and the status "code" equals
        // "1". In every other case it is hidden.
        if (detailBean.getPaymethod() != null && detailBean.getStatus().get("code").equals("1")) {
            mPayListChoiceView.setVisibility(View.VISIBLE);
            List<MethodBean> support = SellUtils.getInstance().getSupportList(detailBean.getPaymethod().getList(), this);
            // The payment type is chosen from the supported list together with the order's
            // pay_type. It is stored in the presenter before the view displays it.
            String payType = SellUtils.getInstance().getSupportPayType(support, detailBean.getPay_type());

            mPresenter.setPayType(payType);
            mPayListChoiceView.setData(support, payType);
            mPayListChoiceView.setOnChangeListener(this);
        } else {
            mPayListChoiceView.setVisibility(View.GONE);
        }
    }

    public void setupPayText(TextView tv, String title, String time) {
        if (tv != null && !TextUtils.isEmpty(title)) {
            tv.setTextColor(getResources().getColor(R.color.common_grey_9b));
            int color = getResources().getColor(R.color.common_grey_4a);
            // The highlight always starts at character 6, so the time must begin there in the
            // formatted title. For example, a time of "12:30" colours characters 6 to 11. The
            // title must be at least start plus the time's length long.
            int start = 6;
            int end = start + time.length();
            SpannableString msp = new SpannableString(title);
            msp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(msp);
        }
    }

    @Override
    public void changePayType(String payType, boolean isNeedRefresh) {
        // Forwards the user's choice and its refresh flag unchanged to the presenter.
        mPresenter.changePayType(payType, isNeedRefresh);
    }
}
