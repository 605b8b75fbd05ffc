/*
 * Shows the screen for cancelling an order. It reads the order number from the launching intent
 * and hands it to a ModifyOrderPresenter. The presenter then drives the screen through the
 * APresenterView-tagged methods: it sets the loading and content layers, the tip text, the rows of
 * associated orders and the cancellation reasons. The activity keeps only the reasons and passes
 * them back with the order number when submit is tapped. Data is fetched again through onReload
 * from the content layout, or through onRefresh from the pull layout.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.AssociateOrderBean;
import com.pelvolin.haohuo.sell.bean.ReasonBean;
import com.pelvolin.haohuo.sell.order.manager.ModifyOrderPresenter;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;

import java.util.List;

public class OrderModifyActivity extends RxActivity implements ContentLayout.OnReloadListener, PullToRefreshLayout.OnRefreshListener {

    private ContentLayout mContentLayout;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ModifyOrderPresenter presenter;
    private TextView order_modify_abandon;
    private TextView order_modify_submit;
    private String order_no;
    private TextView order_modify_tip;
    private List<ReasonBean> reasons;
    private LinearLayout order_modify_goods_layout;

    public OrderModifyActivity() {
        Class<Hack> c = Hack.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_modify);
        init();
    }

    public void init(){
        getTitleBar().showCenterText("取消订单");
        order_modify_tip=(TextView)findViewById(R.id.order_modify_tip);
        mContentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        mContentLayout.setOnReloadListener(this);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        // The refresh listener is registered, but pulling is switched off here, so onRefresh
        // cannot fire from a gesture until setRefreshable(true) is called.
        mPullToRefreshLayout.setRefreshable(false);
        order_modify_abandon=(TextView)findViewById(R.id.order_modify_abandon);
        // Both buttons are handled in singleClick, which branches on the clicked view's id.
        order_modify_abandon.setOnClickListener(this);
        order_modify_submit=(TextView)findViewById(R.id.order_modify_submit);
        order_modify_submit.setOnClickListener(this);
        order_modify_goods_layout=(LinearLayout)findViewById(R.id.order_modify_goods_layout);
        // If the intent lacks the extra, order_no is null, and that null goes to the presenter and
        // later to the cancel dialog.
        order_no=getIntent().getStringExtra("order_no");
        // The presenter is created after every view field is assigned, so any callback it makes
        // finds them set.
        presenter=new ModifyOrderPresenter(this,order_no);
    }
    /**
     * This is the retry path from ContentLayout and passes true to loadData. onRefresh passes
     * false, so the flag tells the presenter which entry point started the load.
     */
    public void onReload() {
        presenter.loadData(true);
    }
    // layer 3: server error, layer 2: empty
    @APresenterView(tagName = "setNowContentViewLayer")
    public void setNowContentViewLayer(int nowLayer, String msg) {
        // The layer is switched first. A non-empty msg then replaces the text of the error or
        // empty view, while an empty or null msg leaves the existing text in place.
        mContentLayout.setViewLayer(nowLayer);
        if (nowLayer == 3) {
            if (!TextUtils.isEmpty(msg)) {
                ((TextView)mContentLayout.getServerErrorView().findViewById(R.id.errorText)).setText(msg);
            }
        } else if (nowLayer == 2) {
            if (!TextUtils.isEmpty(msg)) {
                ((TextView)mContentLayout.getEmptyView().findViewById(R.id.tv_main)).setText(msg);
            }
        }
    }
    @APresenterView(tagName = "setData")
    public void setData(List<AssociateOrderBean> list){
        // Each call rebuilds the whole list. For each order it adds a status row, one row per
        // goods item and a footer with the pay amount. For example, orders with 3 and 1 goods
        // produce (1+3+1)+(1+1+1) = 8 child views.
        order_modify_goods_layout.removeAllViews();
        for(int i=0;i<list.size();i++){
            AssociateOrderBean bean=list.get(i);
            AssociateOrderBean.StatusBean item=bean.getBean();
            String msg="";
            // A missing StatusBean gives the status row an empty message instead of failing.
            if(item!=null){
                msg=item.getMsg();
            }
            order_modify_goods_layout.addView(presenter.getStatusView(msg,bean.getCreate_time()));
            if(bean!=null&&bean.getGoods().size()>0){
                for(int j=0;j<bean.getGoods().size();j++){
                    // Each goods row gets its index and the goods count, for example 0, 1 and 2
                    // out of 3.
                    order_modify_goods_layout.addView(presenter.getItemView(bean.getGoods().get(j),j,bean.getGoods().size()));
                }

            }
            order_modify_goods_layout.addView(presenter.getFootView(bean.getPay_amount()));
        }
    }
    @APresenterView(tagName = "setTips")
    public void setTips(String topTips){
        order_modify_tip.setText(topTips);
    }
    @APresenterView(tagName = "getResionsList")
    public void getResionsList(List<ReasonBean> reasons){
        // reasons stays null until the presenter calls this method, and submit passes whatever is
        // stored at that moment.
        this.reasons=reasons;
    }
    @Override
    public void singleClick(View v) {
        if(v.getId()==R.id.order_modify_abandon){
            // Abandon only leaves the screen and does not call the presenter.
            onBackPressed();
        }else if(v.getId()==R.id.order_modify_submit){
            presenter.showCancelOrderDialog(reasons,order_no);
        }
    }
    @APresenterView(tagName = "showOrHideLoadView")
    public void showOrHideLoadView(boolean isShow) {
        // This toggles only the loading view's visibility; the current layer is left unchanged.
        if (isShow) {
            mContentLayout.getLoadingView().setVisibility(View.VISIBLE);
        } else {
            mContentLayout.getLoadingView().setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        presenter.loadData(false);
    }
    @APresenterView(tagName = "loadDataEnd")
    public void loadDataEnd() {
        mPullToRefreshLayout.onRefreshComplete();
    }
}
