/*
 * Shows one after-sales list, chosen by the "type" argument. Type 2 shows requests that can still
 * be filed and type 1 shows past request records. onCreate creates the matching backing list and
 * an AfterSalesPresenter. onCreateView inflates the layout, binds the presenter and attaches the
 * matching adapter. The presenter then pushes results back through the APresenterView-tagged
 * methods: setViewData fills the list page by page, loadDataEnd stops the refresh and marks the
 * end of data, and the layer methods switch between the loading, empty and other states.
 * Visibility changes reach the presenter only after the view has been built.
 */
package com.pelvolin.haohuo.sell.order.gui.aftersales;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.CanAfterSalesBean;
import com.pelvolin.haohuo.sell.bean.HadAfterSalesBean;
import com.pelvolin.haohuo.sell.order.manager.AfterSalesPresenter;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.FragmentEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxFragment;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.haohuo.view.listview.RefreshListView;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *   退款 获取数据
 */
public class AfterSalesFragment extends RxFragment implements PullToRefreshLayout.OnRefreshListener, ContentLayout.OnReloadListener, RefreshListView.OnLoadListener{

    // 标识当前的Fragment
    private String TAG = "AfterSalesFragment";
    private TextView headerTitlerView,msgTextView;
    private ContentLayout mContentLayout;
    private RefreshListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private List<CanAfterSalesBean> mCanAfterSalesBeanList;
    private CanAfterSlalesListAdapter mCanAfterSlalesListAdapter;
    private List<HadAfterSalesBean> mHadAfterSalesBean;
    private HadAfterSlalesListAdapter mHadAfterSlalesListAdapter;

    //数据
    private AfterSalesPresenter mAfterSalesPresenter;
    //获取Fragment 的type 2 可申请，1,申请记录
    private int type;

    private boolean isInit=false;

    public AfterSalesFragment() {
        Class<Hack> c = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null. Type defaults to 2 when the key is missing. Any value
        // other than 1 or 2 leaves both lists null, and init then attaches no adapter.
        type=getArguments().getInt("type",2);
        if (type == 2) {
            mCanAfterSalesBeanList = new ArrayList<CanAfterSalesBean>();
        } else if (type == 1) {
            mHadAfterSalesBean = new ArrayList<HadAfterSalesBean>();
        }
        // The presenter is created once per fragment instance here; it is bound to the views in
        // init each time the view is built.
        mAfterSalesPresenter = new AfterSalesPresenter(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mbodyContent = View.inflate(getActivity(), R.layout.sell_aftersales_fragament, null);
        init(mbodyContent);
        // isInit is set only after init has bound the presenter, so checkIsInit never forwards
        // visibility to an unbound presenter.
        isInit=true;
        return mbodyContent;
    }

    private void init(View mbodyContent){
        mContentLayout=(ContentLayout)mbodyContent.findViewById(R.id.mContentLayout);
        mListView=(RefreshListView)mbodyContent.findViewById(R.id.jp_list);
        mPullToRefreshLayout = (PullToRefreshLayout) mbodyContent.findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mContentLayout.setOnReloadListener(this);
        mListView.setOnLoadListener(this);
        // This clears the list's end-of-data state so that load-more can trigger.
        mListView.unEnd();
        View empty=View.inflate(getActivity(), R.layout.sell_aftersales_empty, null);
        msgTextView=(TextView)empty.findViewById(R.id.infoTextView);
        // The custom empty view replaces the default one, and its infoTextView is kept so
        // setEmptyViewInfo can write to it.
        mContentLayout.setEmptyView(empty);
        mAfterSalesPresenter.blindView(this,getArguments());
        if (type == 2 && mCanAfterSlalesListAdapter == null) {
            mCanAfterSlalesListAdapter = new CanAfterSlalesListAdapter(mAfterSalesPresenter);
            // The adapter shares the same list instance that setViewData mutates, so
            // notifyDataSetChanged shows the added rows.
            mCanAfterSlalesListAdapter.setmData(mCanAfterSalesBeanList);
            mListView.setAdapter(mCanAfterSlalesListAdapter);
        } else if (mHadAfterSlalesListAdapter == null && type == 1) {
            // For records (type 1), a single-line, centred header 48dp tall is added before
            // setAdapter; older ListView versions require header views to be added before the
            // adapter. setHeaderTitlerViewData fills its text.
            headerTitlerView=new TextView(getActivity());
            headerTitlerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 48)));
            headerTitlerView.setGravity(Gravity.CENTER);
            headerTitlerView.setTextSize(12);
            headerTitlerView.setMaxLines(1);
            // valueOf("END") resolves to TruncateAt.END, which puts the ellipsis at the end of
            // overlong text.
            headerTitlerView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            headerTitlerView.setTextColor(getResources().getColor(R.color.common_grey_9b));
            mListView.addHeaderView(headerTitlerView);
            mHadAfterSlalesListAdapter = new HadAfterSlalesListAdapter(mAfterSalesPresenter, getActivity());
            mHadAfterSlalesListAdapter.setmData(mHadAfterSalesBean);
            mListView.setAdapter(mHadAfterSlalesListAdapter);
        }
        // layer 0: loading
        setNowContentViewLayer(0);
    }

    /**
     * A ViewPager can call this before onCreateView, which is why it goes through checkIsInit.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkIsInit(isVisibleToUser);
    }

    // retries every 100ms until the view has been created
    private void checkIsInit(final boolean isVisibleToUser){
        if(isInit) {
            mAfterSalesPresenter.setUserVisibleHint(isVisibleToUser);
        }else {
            JPLog.e("TAG", "未初始化完成");
            // The timer emits once after 100 ms. Its result is delivered on the main thread, where
            // checkIsInit runs again. bindUntilEvent(DESTROY) drops a pending retry once the
            // fragment is destroyed, so each unready check schedules at most one follow-up.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Action1<Long>() {
                        {
                            Class<Hack> c = Hack.class;
                        }

                        @Override
                        public void call(Long aLong) {
                            checkIsInit(isVisibleToUser);
                        }
                    });
        }
    }
    @APresenterView(tagName = "setHeaderTitlerViewData")
    public void setHeaderTitlerViewData(String data) {
        // The header exists only for type 1, so calls for other types are ignored.
        if(headerTitlerView!=null){
            headerTitlerView.setText(data);
        }
    }

    @APresenterView(tagName = "setNowContentViewLayer")
    public void setNowContentViewLayer(int nowLayer) {
        mContentLayout.setViewLayer(nowLayer);
    }

    @APresenterView(tagName = "setViewData")
    public <T> void setViewData(int type,int page,T mViewData) {
        // This type parameter hides the field, so the presenter's value picks the branch, and
        // mViewData must be a list of that branch's bean. Page 1 clears the list and resets the
        // end state; later pages append. For example, page 1 with 10 rows followed by page 2 with
        // 10 rows shows 20 rows.
        if (type == 2) {
            if (page==1){
                mCanAfterSalesBeanList.clear();
                mListView.unEnd();
            }
            mCanAfterSalesBeanList.addAll((List<CanAfterSalesBean>)mViewData);
            mCanAfterSlalesListAdapter.notifyDataSetChanged();
        } else if (type == 1) {
            if (page==1){
                mHadAfterSalesBean.clear();
                mListView.unEnd();
            }
            mHadAfterSalesBean.addAll((List<HadAfterSalesBean>)mViewData);
            mHadAfterSlalesListAdapter.notifyDataSetChanged();
        }
    }

    @APresenterView(tagName = "loadDataEnd")
    public void loadDataEnd(boolean isFirst) {
        mPullToRefreshLayout.onRefreshComplete();
        // isEnd is called on the list only for loads that are not the first. After a first load,
        // the unEnd state set on page 1 stays in place.
        if (!isFirst){
            mListView.isEnd();
        }
    }

    // layer 2: empty
    @APresenterView(tagName = "setEmptyViewInfo")
    public void setEmptyViewInfo(String message) {
        // The empty layer is forced first. A null or empty message shows blank text.
        mContentLayout.setViewLayer(2);
        msgTextView.setText(TextUtils.isEmpty(message) ? "" : message);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and reload both request page 1 and differ only in the flag: false here,
        // true in onReload. onLoad asks the presenter for the next page.
        mAfterSalesPresenter.doLoadData(1, false);
    }

    @Override
    public void onReload() {
        mAfterSalesPresenter.doLoadData(1, true);
    }

    @Override
    public void onLoad() {
        mAfterSalesPresenter.doLoadMoreData();
    }
}
