/*
 * A ListView that loads more rows as the user nears the bottom and runs a pull-down refresh
 * gesture as a small state machine. It is its own scroll listener: onScroll records the first
 * visible row, passes the callback to the custom listener and then to the pinned listener, and
 * works out whether the preload line has been reached so preLoad can call the load listener.
 * onTouchEvent moves state among DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and
 * releasing in RELEASE_To_REFRESH calls the refresh listener. The footer added in the constructor
 * shows loading or end-of-list content chosen by loadFull. Idle scrolling reports exposure through
 * ExposedData.
 */
package com.pelvolin.haohuo.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.utils.ExposedData;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.Utils;

/**
 * 下拉刷新以及底部滚动加载的 listview ,仿原生的下拉效果
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int RATIO = 2;

    private OnLoadListener loadListener;

    private OnRefreshListener refreshListener;
    private ExposedData mExposeData;
    private IRefreshListViewScrollListener mIRefreshListViewScorllListener;
    private IRefreshListViewScrollListener mPinnedScorllListener;

    /**
     * Gesture state values; RefreshListViewHeader switches on the public ones, so they must stay
     * distinct from each other.
     */
    public static final int PULL_To_REFRESH = 1;
    public static final int RELEASE_To_REFRESH = 0;
    private static final int LOADING = 4;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    private int state;
    /**
     * Together with headContentHeight, this forms the pull threshold headContentHeight -
     * LOGOHEIGHT + 20 used in onTouchEvent.
     */
    private int LOGOHEIGHT;


    /**
     * True when the last visible row is at or past the preload line; recomputed on every onScroll
     * while loading is enabled.
     */
    private boolean canLoad;

    private int startY;

    /**
     * Says whether startY belongs to the current gesture; it is set only while row 0 is first
     * visible and cleared on up or cancel.
     */
    private boolean isRecored;

    private RefreshListViewFooter mFooterView;

    /**
     * Set after onLoad fires so the load listener is not called again until canLoad turns false,
     * which happens only once the list scrolls back above the preload line.
     */
    private boolean toLoad;
    private int headContentHeight;


    // item触摸区分参数
    private float downY = 0;
    private float downX = 0;

    /**
     * Number of rows from the end at which preloading starts; 1 means the last row.
     */
    private int lastLoadCount = 1;
    /**
     * Gates all pull handling in onTouchEvent; the constructor sets it false and
     * setOnRefreshListener sets it true.
     */
    private boolean isRefreshable = false;
    private boolean loadEnable = false;


    public RefreshListView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so the header state,
        // footer and exposure helper are set up exactly once.
        this(context, null);
        Class<Hack> c = Hack.class;
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
        Class<Hack> c = Hack.class;
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHead(context);
        initBottom(context);
        mExposeData = new ExposedData(this);
        Class<Hack> c = Hack.class;
    }

    /**
     * 其他滑动监听
     *
     * @param l
     */
    public void setOnCustomScrollListener(IRefreshListViewScrollListener l) {
        this.mIRefreshListViewScorllListener = l;
    }

    /**
     * 置顶view 滑动监听 需排序 custom scorll listener 后加
     *
     * @param l
     */
    public void setOnPinnedcrollListener(IRefreshListViewScrollListener l) {
        // Called after the custom listener in both onScroll and onScrollStateChanged.
        this.mPinnedScorllListener = l;
    }

    /**
     * 设置下拉刷新的监听器
     *
     * @param refreshListener
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Registering a listener turns pulling on, which overrides an earlier
        // setIsOnRefresh(false); call setIsOnRefresh afterwards to turn it off.
        isRefreshable = true;
    }

    /**
     * 设置是否可刷新
     *
     * @param isOnRefresh
     */
    public void setIsOnRefresh(boolean isOnRefresh) {
        this.isRefreshable = isOnRefresh;
    }

    /**
     * 设置是否可加载
     *
     * @param isOnLoad
     */
    public void setIsOnLoad(boolean isOnLoad) {
        this.loadEnable = isOnLoad;
    }

    /**
     * 设置加载更多的监听器
     *
     * @param loadListener
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
        // Like setOnRefreshListener, this re-enables loading even if setIsOnLoad(false) was called
        // before.
        loadEnable = true;
    }

    /**
     * 曝光回调
     *
     * @param mCallback
     */
    public void setOnExposureCallBack(ExposedData.OnExposureCallBack mCallback) {
        mExposeData.setOnExposureCallBack(mCallback);
    }

    /**
     * 设置是否开启下拉加载业务功能
     */
    public void setOnLoadEnable(boolean isLoad) {
        // Only disabling is handled here: passing true changes nothing, and the removed footer is
        // not added back.
        if (mFooterView != null && isLoad == false) {
            loadEnable = isLoad;
            this.removeFooterView(mFooterView);
        }
    }

    /**
     * 加载到底了
     */
    public void isEnd() {
        // loadFull blocks preLoad until unEnd or a refresh clears it.
        loadFull = true;
        setBottomContent(true);
    }

    /**
     * 是否加载底部提示
     */
    public void isEnd(boolean showTips) {
        loadFull = true;
        setBottomContent(showTips);
    }


    /**
     * 切换tab时取消 加载到底了标志
     */
    public void unEnd() {
        loadFull = false;
        setBottomContent(true);
    }


    /**
     * 加载完成数据时调用
     */
    public void onComplete() {
        // The header is reset only when it is not already DONE; the footer is updated in every
        // case.
        if (state != DONE) {
            state = DONE;
            changeHeaderViewByState();
        }
        setBottomContent(true);
    }

    /**
     * 刷新完数据时调用
     */
    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();
        setBottomContent(true);
    }

    /**
     * 加载完新的数据时调用
     */
    public void onLoadComplete() {
        setBottomContent(true);
    }

    /**
     * Only stored in the footer; it shows up the next time the footer enters STATE_LOADFULL.
     */
    public void setTextData(int str) {
        mFooterView.setTextData(str);
    }

    public void setTextData(SpannableStringBuilder str) {
        mFooterView.setTextData(str);
    }

    public void setFooterTipsVisible(boolean visi, int str) {
        mFooterView.setFooterTipsVisible(visi, str);
    }

    private void initHead(Context context) {
        // The list registers itself as its scroll listener, so other code must use
        // setOnCustomScrollListener; calling setOnScrollListener would replace this listener and
        // stop preloading.
        this.setOnScrollListener(this);
        state = DONE;
        isRefreshable = false;
    }

    private void initBottom(Context context) {
        mFooterView = new RefreshListViewFooter(context);
        // Added in the constructor, so before any adapter is set, with no data and not selectable.
        addFooterView(mFooterView, null, false);
    }

    /**
     * 监听下拉刷新
     */
    private void onRefresh() {
        if (refreshListener != null) {
            // Clearing loadFull lets preloading resume for the refreshed data; when no listener is
            // set, nothing changes.
            loadFull = false;
            refreshListener.onRefresh();
        }
    }

    /**
     * 加载的预载点
     *
     * @param loadCount
     */
    public void setPreLoad(int loadCount) {
        this.lastLoadCount = loadCount;
    }

    private int firstItemIndex;

    /**
     * 添加滚动监听,去最否需要加载新数据
     */
    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // onTouchEvent reads this to start tracking a pull only when the list is at its first row.
        firstItemIndex = firstVisibleItem;
        if (firstVisibleItem == 0) {
            Utils.setOverScrollMode(view);
        }

        if (mIRefreshListViewScorllListener != null) {
            mIRefreshListViewScorllListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

        if (mPinnedScorllListener != null) {
            mPinnedScorllListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

        // Lists with zero or one row never preload. Example with totalItemCount 20 and
        // lastLoadCount 3: loadLine = 20 - 1 - 2 = 17, so with firstVisibleItem 10 and
        // visibleItemCount 8, lastItem = 17 and canLoad becomes true.
        if (totalItemCount > 1 && loadEnable) {
            int lastItem = firstVisibleItem + visibleItemCount - 1;
            int loadLine = totalItemCount - 1 - (lastLoadCount - 1);

            canLoad = lastItem >= loadLine;

            preLoad();
        }
    }

    private void preLoad() {
        // Leaving the preload zone re-arms loading for the next arrival.
        if (!canLoad && toLoad) {
            toLoad = false;
        }
        // No load runs during a refresh or after the end is reached, and without a load listener
        // toLoad stays false.
        if (canLoad && !toLoad && state != REFRESHING && !loadFull) {
            if (loadListener != null) {
                toLoad = true;
                loadListener.onLoad();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mIRefreshListViewScorllListener != null) {
            mIRefreshListViewScorllListener.onScrollStateChanged(view, scrollState);
        }

        if (mPinnedScorllListener != null) {
            mPinnedScorllListener.onScrollStateChanged(view, scrollState);
        }

        // Exposure is reported only when scrolling stops, and never forced from here.
        if (scrollState == SCROLL_STATE_IDLE) {
            exposedData(false);
        }
    }

    private boolean loadFull = false;

    /**
     * 设置底部内容
     */
    private void setBottomContent(boolean show) {
        // The show flag matters only in the full state; the footer ignores it while loading.
        if (loadFull) {
            mFooterView.setState(RefreshListViewFooter.STATE_LOADFULL, show);
        } else {
            mFooterView.setState(RefreshListViewFooter.STATE_LOADING, show);
        }
    }

    /**
     * 曝光
     *
     * @param isForce 是否完全重复曝光
     */
    public void exposedData(boolean isForce) {
        mExposeData.expose(isForce);
    }

    /**
     * 监听触摸时间,根据不同的时间做不同的动作
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getY();
        final int x = (int) event.getX();
        if (isRefreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // If the list is not at row 0 on ACTION_DOWN, ACTION_MOVE may still start
                    // tracking once the list reaches the top mid-drag.
                    if (firstItemIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int tempY = (int) event.getY();

                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = tempY;
                    }
                    // 如果不为刷新状态或非加载中状态且item点没有变化,且滑动角度小于70度
                    if (state != REFRESHING && isRecored && state != LOADING
                            && downY != y
                            && Math.abs(downX - x) / Math.abs(downY - y) < Math.tan(Math.toRadians(70))) {

                        // DONE未刷新状态下
                        int firstChildMoveY = 0;
                        try {
                            // If there is no second child, getChildAt returns null and the
                            // exception leaves the offset at 0.
                            firstChildMoveY = getChildAt(1).getTop();
                        } catch (Exception e) {

                        }
                        // These blocks are plain ifs, not else-ifs, so one move event can chain
                        // states. For example, RELEASE drops to PULL, and the PULL block then goes
                        // to DONE when the finger is back at or above startY.
                        if (state == RELEASE_To_REFRESH) {
                            // 往上推了推
                            if (tempY - startY > 0) {
                            }

                            // Keeps the list pinned at its first row while the pull is being
                            // tracked.
                            setSelection(0);
                            // 往上推，推到了屏幕足够掩盖head的程度，但还没有全部掩盖
                            if (firstChildMoveY < headContentHeight - LOGOHEIGHT + 20) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            } else if (tempY - startY <= 0) {
                                // 一下子推到顶了
                                state = DONE;
                                changeHeaderViewByState();
                            }

                        }
                        if (state == PULL_To_REFRESH) {

                            // 下拉到可以进入RELEASE_TO_REFRESH的状态
                            setSelection(0);
                            if (firstChildMoveY >= headContentHeight - LOGOHEIGHT + 20) {
                                state = RELEASE_To_REFRESH;
                                changeHeaderViewByState();
                            } else if (tempY - startY <= 0) {
                                // 上推到顶了
                                state = DONE;
                                changeHeaderViewByState();
                            }

                        }
                        // From rest, any downward drag below startY begins the pull.
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }

                        if (state == PULL_To_REFRESH) {
                        }

                        if (state == RELEASE_To_REFRESH) {
                        }

                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        JPLog.e("", ">>>>>>>>>>>>>>>");
                    }
                    // Lifting the finger while a refresh or load is running resets the state to
                    // DONE without notifying any listener.
                    if (state == REFRESHING || state == LOADING) {
                        pageScroll();
                    } else {
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();

                        }
                        // Only a release past the threshold starts a refresh; a release in PULL
                        // simply goes back to DONE.
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();

                        }
                    }
                    // Cleared so the next gesture records a new startY.
                    isRecored = false;
                    break;
            }
        }
        // Every event still reaches ListView, so normal scrolling and clicks keep working
        // alongside the pull tracking.
        return super.onTouchEvent(event);
    }

    /**
     * 获取底部页
     */
    public RefreshListViewFooter getmFooterView() {
        return mFooterView;
    }

    /**
     * 当状态改变时候，调用该方法，以更新界面
     */
    private void changeHeaderViewByState() {

    }

    /**
     * 重置为完成状态
     */
    public void pageScroll() {
        // Forces DONE without calling the refresh or load listener.
        state = DONE;
        changeHeaderViewByState();
    }

    /**
     * 加载事件
     *
     */
    public interface OnLoadListener {
        /**
         * Called from preLoad at most once per entry into the preload zone, and not while loadFull
         * is set or a refresh is running.
         */
        public void onLoad();
    }

    /**
     * 刷新事件,下拉刷新
     *
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface onScrollDirectionListener {
        public void onDirection(boolean isUp);
    }
}
