/*
 * Drives a back-to-top widget from list scrolling. It tracks how far the user has browsed, feeds a
 * browsed/total pair to an IBackToTopView, and scrolls the list to the start on click.
 * blindScrollView must run first: it stores the ListView that every other method reads and
 * registers this object as the scroll listener. Scroll callbacks derive a browsed count from the
 * last visible row; once setCheckScroolData supplies the adapter data, non-goods rows are
 * subtracted and the count is capped by allCount and newCount. showType 0 reports against
 * newCount, showType 1 against allCount.
 */
package com.pelvolin.haohuo.goods.persenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPBrandsListBean;
import com.pelvolin.haohuo.goods.view.IBackToTopView;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.view.listview.IRefreshListViewScrollListener;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.RefreshListView;

import java.util.List;

public class BackToTopViewPersenter implements AbsListView.OnScrollListener, IRefreshListViewScrollListener {
    public static final int SINGLEVIEWTYPEPOSITION = 10;
    /**
     * When fistShowPosition equals this value, each visible row counts as two browsed items in
     * every count below; any other value counts one.
     */
    public static final int DOUBLEVIEWTYPEPOSITION = 5;
    private ListView mListView;
    /**
     * 0 pairs the browse count with newCount, 1 with allCount. The same value is also sent to the
     * view as its state while the list is moving.
     */
    private int showType;
    private int fistShowPosition;//大于某个位置开始显示
    private String TAG = "BackToTopViewPersenter";
    private IBackToTopView mIBackToTopView;
    private int newCount = 0;  // 新品数
    private int allCount = 0;    //总数
    /**
     * Last computed browse count, which checkIsOverNewCount reuses when only the total changes.
     */
    private int nowBrowseCount;
    /**
     * Starts at -1 so the first onScroll always recomputes; after that, counts are recomputed only
     * when the last visible row changes.
     */
    private int lastVisiblePosition = -1;

    /**
     * Null until setCheckScroolData is called. While it is null, counts are raw row positions with
     * no subtraction or capping.
     */
    private List<?> checkData;// 待检测的数据

    public BackToTopViewPersenter(IBackToTopView IBackToTopView) {
        this.mIBackToTopView = IBackToTopView;
    }


    // 绑定滑动的view 注入需要显示的数据位置
    public void blindScrollView(ListView listView, int showType, int fistShowPosition) {
        // Only one listener path is used: RefreshListView and LoadListView get this object through
        // their custom hook, and other ListViews through setOnScrollListener.
        mListView = listView;
        this.showType = showType;
        this.fistShowPosition = fistShowPosition;
        if (listView instanceof RefreshListView) {
            RefreshListView chageListView = (RefreshListView) listView;
            chageListView.setOnCustomScrollListener(this);
        } else if (listView instanceof LoadListView) {
            LoadListView chageListView = (LoadListView) listView;
            chageListView.setOnCustomScrollListener(this);
        } else {
            mListView.setOnScrollListener(this);

        }
        // The view starts in the bound showType state. When scrolling stops, it switches to state
        // 2, and back to showType once scrolling resumes.
        mIBackToTopView.setViewState(showType);
        JPLog.d(TAG, "blindScrollView showType " + showType + "-mListView=" + listView.hashCode() + "-this=" + hashCode());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Shows the widget once the last visible data row, not counting headers, reaches
            // fistShowPosition - 1. Example: with 2 headers and fistShowPosition 10, last visible
            // position 11 gives 9 >= 9 and shows it, while position 10 gives 8 and hides it.
            if ((view.getLastVisiblePosition() - mListView.getHeaderViewsCount()) >= (fistShowPosition - 1)) {
                JPLog.d(TAG, "onScrollStateChanged 显示 showView ");
                mIBackToTopView.showView();
            } else {
                JPLog.d(TAG, "onScrollStateChanged 隐藏 dismissView ");
                mIBackToTopView.dismissView();
            }
            mIBackToTopView.setViewState(2);
        } else {
            JPLog.d(TAG, "onScrollStateChanged scrollState！＝ SCROLL_STATE_IDLE");
            mIBackToTopView.setViewState(this.showType);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (lastVisiblePosition != view.getLastVisiblePosition()) {
            lastVisiblePosition = view.getLastVisiblePosition();
            // Reaching the top row hides the widget even during a scroll, before the idle check
            // runs.
            if (firstVisibleItem == 0) {
                mIBackToTopView.dismissView();
            }

            if (showType == 0) {
                if (checkData == null) {
                    // Raw count is the number of data rows up to the last visible one, doubled in
                    // two-per-row mode. Example: last visible 7, one header and fistShowPosition 5
                    // give (7 - 1 + 1) * 2 = 14.
                    nowBrowseCount = ((view.getLastVisiblePosition() - mListView.getHeaderViewsCount()) + 1) * (fistShowPosition == (DOUBLEVIEWTYPEPOSITION) ? 2 : 1);
                    mIBackToTopView.setViewDataType1(nowBrowseCount + "", newCount + "");
                } else {
                    // With data present, the same raw count is then corrected by
                    // getNowBrowseCountData.
                    int nowAllBrowseCount = (view.getLastVisiblePosition() - mListView.getHeaderViewsCount()) + 1;
                    nowAllBrowseCount = nowAllBrowseCount * (fistShowPosition == DOUBLEVIEWTYPEPOSITION ? 2 : 1);
                    nowBrowseCount = getNowBrowseCountData(nowAllBrowseCount, (fistShowPosition == DOUBLEVIEWTYPEPOSITION ? 2 : 1));
                    mIBackToTopView.setViewDataType1(nowBrowseCount + "", newCount + "");
                }
            } else if (showType == 1) {
                if (checkData == null) {
                    nowBrowseCount = ((view.getLastVisiblePosition() - mListView.getHeaderViewsCount()) + 1) * (fistShowPosition == (DOUBLEVIEWTYPEPOSITION) ? 2 : 1);
                    mIBackToTopView.setViewDataType2(nowBrowseCount + "", allCount + "");
                } else {
                    int nowAllBrowseCount = (view.getLastVisiblePosition() - mListView.getHeaderViewsCount()) + 1;
                    nowAllBrowseCount = nowAllBrowseCount * (fistShowPosition == (DOUBLEVIEWTYPEPOSITION) ? 2 : 1);
                    nowBrowseCount = getNowBrowseCountData(nowAllBrowseCount, (fistShowPosition == (DOUBLEVIEWTYPEPOSITION) ? 2 : 1));
                    mIBackToTopView.setViewDataType2(nowBrowseCount + "", allCount + "");
                }
            }
        }
    }

    /**
     * Needs blindScrollView first because it reads mListView, and data must be non-null. It
     * recomputes the browse count at once. In showType 1, when allCount is not above the list
     * size, allCount is recounted from the data. Example: allCount 0 with 20 entries, two of them
     * headers, gives 18.
     */
    public void setCheckScroolData(List<?> data) {
        checkData = data;
        int nowAllBrowseCount = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
        nowAllBrowseCount = nowAllBrowseCount * (fistShowPosition == (DOUBLEVIEWTYPEPOSITION) ? 2 : 1);
        nowBrowseCount = getNowBrowseCountData(nowAllBrowseCount, (fistShowPosition == (DOUBLEVIEWTYPEPOSITION) ? 2 : 1));
        if (showType == 1 && allCount <= data.size()) {
            setAllCount(getNowAllCount(data.size()));
            mIBackToTopView.setViewDataType2(nowBrowseCount + "", allCount + "");
        }
        if (showType == 0) {
            mIBackToTopView.setViewDataType1(nowBrowseCount + "", newCount + "");
        } else if (showType == 1) {
            mIBackToTopView.setViewDataType2(nowBrowseCount + "", allCount + "");
        }
    }

    /**
     * Walks only the first nowAllBrowseCount entries, or the whole list if it is shorter. A goods
     * bean with block_type "1" or "3" subtracts one, a header subtracts typeCount, and a brand
     * with a tab name subtracts one. Example: a raw 14 in two-per-row mode with one header among
     * those entries gives 12.
     */
    private int getNowBrowseCountData(int nowAllBrowseCount, int typeCount) {
        JPLog.d(TAG, "检测前 nowAllBrowseCount = " + nowAllBrowseCount);
        int checkSize = nowAllBrowseCount >= checkData.size() ? checkData.size() : nowAllBrowseCount;
        for (int i = 0; i < checkSize; i++) {//只检测可见部分
            if (checkData.get(i) instanceof AdapterGoodsBean) {
                AdapterGoodsBean bean = (AdapterGoodsBean) checkData.get(i);
                if (bean != null && bean.getGoods() != null) {
                    if ("1".equals(bean.getGoods().getBlock_type()) || "3".equals(bean.getGoods().getBlock_type())) {
                        nowAllBrowseCount--;
                        JPLog.d(TAG, "nowAllBrowseCount 减1 " + nowAllBrowseCount);
                    }

                    if (bean.isHeader()) {
                        nowAllBrowseCount = nowAllBrowseCount - typeCount;
                        JPLog.d(TAG, "nowAllBrowseCount 减 " + typeCount + "---" + nowAllBrowseCount);
                    }
                }
            } else if (checkData.get(i) instanceof JPBrandsListBean) {
                JPBrandsListBean brandsListBean = (JPBrandsListBean) checkData.get(i);
                if (!TextUtils.isEmpty(brandsListBean.getTabname())) {
                    nowAllBrowseCount--;
                    JPLog.d(TAG, "nowAllBrowseCount 减1 " + nowAllBrowseCount);
                }
            }
        }
        // A zero count is treated as unset and is not used as a cap. Applying both caps in turn
        // leaves the smallest of the count, allCount and newCount.
        if (allCount != 0 && nowAllBrowseCount >= allCount) {//不能超过总数
            nowAllBrowseCount = allCount;
            JPLog.d(TAG, "浏览数不能超过总数" + nowAllBrowseCount);
        }
        if (newCount != 0 && nowAllBrowseCount >= newCount) {//不能超过新品数
            nowAllBrowseCount = newCount;
            JPLog.d(TAG, "浏览数不能超过新品数" + nowAllBrowseCount);
        }
        JPLog.d(TAG, "检测后 nowAllBrowseCount = " + nowAllBrowseCount);
        return nowAllBrowseCount;
    }

    // 点击事件
    public void clickEvent() {
        // Each click creates a fresh ScrollController and then reports the click_rightcorner
        // statistics event.
        ScrollController controller = new ScrollController();
        controller.scrollToTop();
        dataCollect();

    }

    /**
     * 数据采集
     */
    private void dataCollect() {
        JPStatistical.getInstance().actionStatist("click_rightcorner", "");
    }

    // 滑动辅助类
    class ScrollController {
        private Handler handler = new Handler();
        private Runnable r = new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(0);
            }
        };

        ScrollController() {
        }

        /**
         * Starts a smooth scroll to row 0, then 50 ms later jumps there with setSelection, so the
         * list ends at the top even when the smooth scroll has not reached it.
         */
        public void scrollToTop() {
            mListView.smoothScrollToPosition(0);
            handler.postDelayed(r, 50);
        }
    }

    public void setNewCount(int count) {
        newCount = count;
    }

    public void setAllCount(int count) {
        allCount = count;
    }

    /**
     * Starts from the full size of checkData and, for each of the first size entries, subtracts
     * one for a block_type "1"/"3" goods bean, a header or a brand with a tab name. Unlike
     * getNowBrowseCountData, a header subtracts one here even in two-per-row mode. An empty list
     * returns 0.
     */
    public int getNowAllCount(int size) {
        int count = checkData.size();
        if (!checkData.isEmpty()) {
            for (int i = 0; i < size; i++) {
                if (checkData.get(i) instanceof AdapterGoodsBean) {
                    AdapterGoodsBean bean = (AdapterGoodsBean) checkData.get(i);
                    if (bean != null && bean.getGoods() != null) {
                        if ("1".equals(bean.getGoods().getBlock_type()) || "3".equals(bean.getGoods().getBlock_type())) {
                            count--;
                            JPLog.d(TAG, "count 减1 " + count);
                        }
                        if (bean.isHeader()) {
                            count--;//减去 header
                            JPLog.d(TAG, "count 减1---" + count);
                        }
                    }
                } else if (checkData.get(i) instanceof JPBrandsListBean) {
                    JPBrandsListBean brandsListBean = (JPBrandsListBean) checkData.get(i);
                    if (!TextUtils.isEmpty(brandsListBean.getTabname())) {
                        count--;
                        JPLog.d(TAG, "count 减1 " + count);
                    }
                }
            }
        }
        return count;
    }


//    获取的总数与存满数据做比较修正
    public void checkIsOverNewCount(int size) {
        // newCount only rises: it is replaced when the counted list total is at least newCount,
        // and the view is refreshed with the stored browse count. Example: newCount 30 with a
        // counted total of 35 becomes 35.
        int count = getNowAllCount(size);
        JPLog.d(TAG, "当前列表总数 ＝ " + count + "newCount =" + newCount);
        if (newCount <= count) {
            newCount = count;
            JPLog.d(TAG, "新品数重新设置");
            mIBackToTopView.setViewDataType1(nowBrowseCount + "", newCount + "");
        } else {
            JPLog.d(TAG, "不需改变");
        }
    }

}
