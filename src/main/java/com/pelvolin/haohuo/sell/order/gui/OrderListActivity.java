/*
 * Shows the user's orders as a list with pull-to-refresh, paging by scrolling, an optional notice
 * banner, a period filter and an empty state that can hold recommended goods. The activity only
 * manages views. OrderListActivityPresenter, built in onCreate from the intent, decides what to
 * load and calls back into the APresenterView-tagged methods such as setViewData, loadDataEnd and
 * setNowContentViewLayer. mData is a single list shared by reference with OrderListAdapter, so
 * setViewData edits it in place and then notifies the adapter. Reload, refresh and onNewIntent all
 * request page 1, and reaching the end of the list asks for the next page.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.order.bean.OrderRecommendGoodsBean;
import com.pelvolin.haohuo.sell.order.manager.OrderListActivityPresenter;
import com.pelvolin.haohuo.sell.order.view.OrderFilterView;
import com.pelvolin.haohuo.sell.order.view.OrderRecommendItemView;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.sell.view.NoticeView;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.haohuo.view.listview.RefreshListView;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的订单
 */
public class OrderListActivity extends RxActivity implements ContentLayout.OnReloadListener,
        PullToRefreshLayout.OnRefreshListener, RefreshListView.OnLoadListener {
    public OrderListAdapter mListAdapter;
    private ContentLayout mContentLayout;
    private PullToRefreshLayout mPullToRefreshLayout;
    private OrderListActivityPresenter mPresenter;
    /**
     * This same instance is handed to the adapter in onCreate. It must be changed in place and
     * never reassigned, or the adapter keeps showing the old list.
     */
    private ArrayList<JPOrdersBean> mData;
    private RefreshListView mListView;
    private OrderFilterView mOrderFilterView;
    private View mHeaderView;
    private TextView filterInfoTextView;
    /**
     * This holder is added to the list as a header once. The notice view is put inside it lazily,
     * so the banner can appear and disappear without adding or removing list headers.
     */
    private FrameLayout mNoticeLayout;
    private NoticeView mNoticeView;
    private TextView tipView;
    private LinearLayout empty_header_layout;
    private TextView empty_header_text;
    private View empty_header;

    @Override
    public void onBackPressed() {
        // Back presses go only to the presenter, and super.onBackPressed is not called here, so
        // the activity closes only if the presenter closes it.
        if (mPresenter != null) {
            mPresenter.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mListAdapter != null) {
            // Resets the adapter's PayCountTImeListManger before the activity is torn down.
            mListAdapter.getManger().reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads its arguments from the new intent and reloads page 1, passing true as onReload
        // does; onRefresh passes false.
        mPresenter.init(intent);
        mPresenter.doLoadData(1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_order_list_new);
        initView();
        // mData is created before the adapter so that setmData can share it. The presenter comes
        // after initView so the views exist for its callbacks.
        mData = new ArrayList<JPOrdersBean>();
        mPresenter = new OrderListActivityPresenter(this, getIntent());
        mListAdapter = new OrderListAdapter(mPresenter);
        // Replaces the adapter's own empty list with mData, so both sides share one list.
        mListAdapter.setmData(mData);
        mListView.setAdapter(mListAdapter);
    }

    private void initView() {
        mContentLayout = (ContentLayout) findViewById(R.id.mContentlayout);
        mListView = (RefreshListView) findViewById(R.id.mListView);
        mOrderFilterView = (OrderFilterView) findViewById(R.id.mOrderFilterView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setScroller(mListView);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mContentLayout.setOnReloadListener(this);
        mListView.setOnLoadListener(this);
        // Load-more starts enabled. loadDataEnd calls isEnd, and a page-1 result in setViewData
        // calls unEnd again.
        mListView.unEnd();
        mNoticeLayout = new FrameLayout(this);
        // The notice holder is added before any filter header from addHeadFilterView, so it sits
        // above that header.
        mListView.addHeaderView(mNoticeLayout);
        mNoticeLayout.setVisibility(View.GONE);
        setEmptyView();
    }

    /**
     * 设置空布局试图
     */
    private void setEmptyView() {
        // The empty layout carries its own filter header and OrderFilterView, mirroring the list
        // header. setShowOrderFilterInfo updates the text in both.
        ViewGroup emptyView = (ViewGroup) View.inflate(this, R.layout.base_orderlist_empty, null);
        empty_header_layout= (LinearLayout) emptyView.findViewById(R.id.empty_header_layout);
        TextView new_go = (TextView) emptyView.findViewById(R.id.new_go);
        empty_header = emptyView.findViewById(R.id.empty_header);
        empty_header_text = (TextView) empty_header.findViewById(R.id.sell_order_list_head_text);
        final View empty_view= emptyView.findViewById(R.id.empty_view);
        final OrderFilterView empty_mOrderFilterView= (OrderFilterView) emptyView.findViewById(R.id.empty_mOrderFilterView);
        new_go.setVisibility(View.VISIBLE);
        new_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickGoButton();
            }
        });
        tipView = (TextView) emptyView.findViewById(R.id.tv_main);
        empty_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state's filter popup is anchored on empty_view inside the empty
                // layout.
                empty_mOrderFilterView.showPopupWin(mPresenter,empty_view);
            }
        });
        mContentLayout.setEmptyView(emptyView);
    }
    @APresenterView(tagName = "setEmptyViewHeaderShow")
    public void setEmptyViewHeaderShow(String rtn) {
    if(rtn.equals("0")){
        empty_header_layout.setVisibility(View.VISIBLE);
    }else{
        empty_header_layout.setVisibility(View.GONE);
    }
  }
    @APresenterView(tagName = "setRecommendGoods")
    public void setRecommendGoods(ArrayList<OrderRecommendGoodsBean> recommenGoodslist) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tipView.getLayoutParams();
        // A top margin of 30dp pulls the tip up when recommendations are shown, against the 90dp
        // set for layer 2 in setNowContentViewLayer.
        param.topMargin = Utils.dip2px(this, 30);
        tipView.setLayoutParams(param);
        LinearLayout orderRecommendLayout = (LinearLayout) findViewById(R.id.orderRecommendLayout);
        orderRecommendLayout.removeAllViews();
        int nowFillCount = 0;
        LinearLayout rowLinearLayout = null;
        View recommendItemView = null;
        for (int i = 0; i < recommenGoodslist.size(); i++) {
            if (recommenGoodslist.get(i).getTabName().equals("")) {
                OrderRecommendItemView view = new OrderRecommendItemView(this);
                view.setData(this, mPresenter, recommenGoodslist.get(i));
                // An even count opens a new row holding the item and a 4dp grey spacer. An odd
                // count appends to that row, giving item, spacer, item.
                if (nowFillCount % 2 == 0) {// 左
                    rowLinearLayout = new LinearLayout(this);
                    orderRecommendLayout.addView(rowLinearLayout, new ViewGroup.LayoutParams(-1, -2));
                    rowLinearLayout.addView(view);

                    View bottomV=new View(this);
                    bottomV.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    rowLinearLayout.addView(bottomV, new LinearLayout.LayoutParams(Utils.dip2px(getApplicationContext(), 4), -1));
                } else {// 右
                    rowLinearLayout.addView(view);
                }
                nowFillCount++;
            } else {
                recommendItemView = View.inflate(this, R.layout.sell_shoppingbag_item_history_head, null);
                TextView jp_shoppinhbag_coupon = (TextView) recommendItemView.findViewById(R.id.jp_shoppinhbag_coupon);
                jp_shoppinhbag_coupon.setText(recommenGoodslist.get(i).getTabName());
                // 添加到父容器
                orderRecommendLayout.addView(recommendItemView);
                // Resetting the count makes the first good after a heading open a new row, even if
                // the previous row held only one item.
                nowFillCount = 0;
            }

        }
    }

    @Override
    public void onLoad() {
        mPresenter.doLoadMoreData();
    }

    @Override
    public void onReload() {
        // Reload from the content layer and pull-to-refresh both ask for page 1; they differ only
        // in the boolean passed.
        mPresenter.doLoadData(1, true);
    }

    @Override
    public void onRefresh() {
        mPresenter.doLoadData(1, false);
    }

    @APresenterView(tagName = "setTitleText")
    public void setTitleText(String titletext) {
        getTitleBar().showCenterText(titletext);
    }

    @APresenterView(tagName = "setEmptyViewTip")
    public void setEmptyViewTip(String emptytext) {
        tipView.setText(emptytext);
    }

    @APresenterView(tagName = "showNotiView")
    public void showNotiView(Map<String, String> notice_map) {
        // An empty map leaves the banner and the filter spacer as they were. A non-empty map with
        // a blank "txt" hides both.
        if (notice_map.size() != 0) {
            if (!TextUtils.isEmpty(notice_map.get("txt"))) {
                // The NoticeView is created and attached once, then reused with new data on later
                // calls.
                if (mNoticeView == null) {
                    mNoticeView = new NoticeView(this);
                    mNoticeLayout.addView(mNoticeView);
                }
                mNoticeLayout.setVisibility(View.VISIBLE);
                mNoticeView.setData(notice_map);
                mNoticeView.setStatisticalMark("click_temai_orderlist_notice");
                mOrderFilterView.mSpace.setVisibility(View.VISIBLE);
            } else {
                mNoticeLayout.setVisibility(View.GONE);
                mOrderFilterView.mSpace.setVisibility(View.GONE);
            }
        }
    }

    @APresenterView(tagName = "setTaobaoView")
    public void setTaobaoView() {
        getTitleBar().setRightText("淘宝订单", null, getResources().getColor(R.color.common_grey_4a));
        findViewById(R.id.jp_title_right_text).setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View view) {
                mPresenter.clickTaobaoOrderButton();
            }
        });
    }

    @APresenterView(tagName = "addHeadFilterView")
    public void addHeadFilterView() {
        // The guard makes the header get added only once, however often the presenter calls this.
        // filterInfoTextView stays null until then, so calling setShowOrderFilterInfo first would
        // throw.
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.sell_order_list_headitem, null);
            filterInfoTextView = (TextView) mHeaderView.findViewById(R.id.sell_order_list_head_text);
            mListView.addHeaderView(mHeaderView);
            mHeaderView.setOnClickListener(new SingleClickEvent() {
                @Override
                public void singleClick(View view) {
                    // The filter popup is anchored on the view with id emptyView, not on the
                    // header itself.
                    mOrderFilterView.showPopupWin(mPresenter, findViewById(R.id.emptyView));
                }
            });
        }

    }

    @APresenterView(tagName = "setShowOrderFilterInfo")
    public void setShowOrderFilterInfo(int period) {
        // Only periods 1 and 2 change the texts; any other value leaves the previous text in both
        // headers.
        if (period == 1) {
            filterInfoTextView.setText("近三个月订单");
            empty_header_text.setText("近三个月订单");
        } else if (period == 2) {
            filterInfoTextView.setText("历史订单");
            empty_header_text.setText("历史订单");
        }
    }

    @APresenterView(tagName = "setNowContentViewLayer")
    public void setNowContentViewLayer(int nowLayer) {
        // Layer 0 goes through setViewLayer while the list is empty and through showViewLayer once
        // it holds orders.
        if (nowLayer == 0) {
            if (mData.size() == 0) {
                mContentLayout.setViewLayer(0);
            } else {
                mContentLayout.showViewLayer(0);
            }
        } else if (nowLayer == 2) {
            // The empty-state tip is pushed down by 90dp. setRecommendGoods later reduces this to
            // 30dp when goods are shown.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tipView.getLayoutParams();
            param.topMargin = Utils.dip2px(this, 90);
            tipView.setLayoutParams(param);
            mContentLayout.setViewLayer(nowLayer);
        } else {
            mContentLayout.setViewLayer(nowLayer);
        }
    }

    @APresenterView(tagName = "loadDataEnd")
    public void loadDataEnd(boolean isLoadMore) {
        // The pull animation is ended after every load. isEnd is called only when isLoadMore is
        // false.
        mPullToRefreshLayout.onRefreshComplete();
        if (!isLoadMore) {
            mListView.isEnd();
        }
    }

    @APresenterView(tagName = "setViewData")
    public void setViewData(int page, ArrayList<JPOrdersBean> viewDataList, String newTime) {
        // Page 1 replaces the content: it clears the rows, re-enables load-more and resets the
        // adapter's manager. Other pages append, so page 1 with 10 orders and then page 2 with 10
        // gives 20 rows.
        if (page == 1) {
            mData.clear();
            mListView.unEnd();
            mListAdapter.getManger().reset();
        }
        mData.addAll(viewDataList);
        mListAdapter.notifyDataSetChanged();
    }

}
