/*
 * A tab bar of four ArrowStateView children: three mutually exclusive sort tabs and one stock
 * toggle that is independent of them. onClick advances the tapped tab's state, resets the other
 * sort tabs to default when a sort tab is tapped, and then reports the result to the registered
 * OnClickTabListener. sync applies a given state without notifying the listener. Taps made before
 * registerOnClickTabListener still change the tabs but report nothing.
 */
package com.pelvolin.haohuo.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvolin.haohuo.R;

public class BrandSortTabView extends FrameLayout implements View.OnClickListener {

    private ArrowStateView mAllView;
    private ArrowStateView mPriceView;
    private ArrowStateView mSalesView;
    private ArrowStateView mOnlyGoodsView;

    private OnClickTabListener mTabListener;

    private static final int SHOW_NOT_CHANGE = -1;
    private static final int SHOW_DEFAULT = 0;
    private static final int SHOW_STOCK = 1;

    private static final int SORT_NONE = -1;
    private static final int SORT_ALL = 1;
    private static final int SORT_PRICE = 2;
    private static final int SORT_SALES = 3;

    public BrandSortTabView(Context context) {
        super(context);
        init();
    }

    public BrandSortTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        // Inflated with this as root, so the tab views become children of this layout and
        // findViewById on the result finds them.
        View v = inflate(getContext(), R.layout.brand_sort_titles, this);

        mAllView = (ArrowStateView) v.findViewById(R.id.brand_all);
        mPriceView = (ArrowStateView) v.findViewById(R.id.brand_price);
        mSalesView = (ArrowStateView) v.findViewById(R.id.brand_sales);
        mOnlyGoodsView = (ArrowStateView) v.findViewById(R.id.brand_only_goods);

        mAllView.setOnClickListener(this);
        mPriceView.setOnClickListener(this);
        mSalesView.setOnClickListener(this);
        mOnlyGoodsView.setOnClickListener(this);
    }

    public void registerOnClickTabListener(OnClickTabListener l){
        mTabListener = l;
    }

    /**
     * Only the id of v is read, so any ArrowStateView carrying one of the four ids selects the
     * matching tab here. The stock tab changes alone, while a sort tab also resets the other two
     * sort tabs. No listener is called.
     */
    public void sync(ArrowStateView v, int state){
        switch (v.getId()){
            case R.id.brand_only_goods:
                syncView(mOnlyGoodsView, state);
                break;
            case R.id.brand_all:
                syncView(mAllView, state);
                mPriceView.noneSelect();
                mSalesView.noneSelect();
                break;
            case R.id.brand_price:
                syncView(mPriceView, state);
                mAllView.noneSelect();
                mSalesView.noneSelect();
                break;
            case R.id.brand_sales:
                syncView(mSalesView, state);
                mPriceView.noneSelect();
                mAllView.noneSelect();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.brand_only_goods:
                clickStockView(mOnlyGoodsView);
                if (mTabListener != null){
                    // Reports showType 0, sortType -1 and a stockType read after the toggle: 1 if
                    // the stock tab is now selected, 0 if it was just cleared.
                    mTabListener.onClickTab(this, (ArrowStateView) v
                            , 0, -1, mOnlyGoodsView.getState() == ArrowStateView.STATE_DEFAULT ? 0 : 1);
                }
                break;
            case R.id.brand_all:
                clickSortView(mAllView);
                mPriceView.noneSelect();
                mSalesView.noneSelect();
                if (mTabListener != null){
                    // The all tab always reports showType 1 and sortType 1, whatever its arrow
                    // state.
                    mTabListener.onClickTab(this, (ArrowStateView) v
                            , 1, 1, -1);
                }
                break;
            case R.id.brand_price:
                clickSortView(mPriceView);
                mAllView.noneSelect();
                mSalesView.noneSelect();
                if (mTabListener != null){
                    // showType here is the price tab's state after the click, 1 for up or 2 for
                    // down. It is never 0, since clickSortView never returns a tab to default.
                    mTabListener.onClickTab(this, (ArrowStateView) v
                            , mPriceView.getState(), 2, -1);
                }
                break;
            case R.id.brand_sales:
                clickSortView(mSalesView);
                mPriceView.noneSelect();
                mAllView.noneSelect();
                if (mTabListener != null){
                    mTabListener.onClickTab(this, (ArrowStateView) v
                            , mSalesView.getState(), 3, -1);
                }
                break;
        }
    }

    private void clickSortView(ArrowStateView v){
        // Cycles default to up, up to down and down to up; for example, three taps on the price
        // tab give up, down, up. A state outside the three constants is left as it is.
        switch (v.getState()){
            case ArrowStateView.STATE_DEFAULT:
                v.selectUp();
                break;
            case ArrowStateView.STATE_UP:
                v.selectDown();
                break;
            case ArrowStateView.STATE_DOWN:
                v.selectUp();
                break;
        }
    }

    private void clickStockView(ArrowStateView v){
        // Toggles the tab: default becomes up, and up or down becomes default.
        switch (v.getState()){
            case ArrowStateView.STATE_DEFAULT:
                v.selectUp();
                break;
            default:
                v.noneSelect();
                break;
        }
    }

    private void syncView(ArrowStateView v, int state){
        // Unknown state values leave the tab unchanged.
        switch (state){
            case ArrowStateView.STATE_DEFAULT:
                v.noneSelect();
                break;
            case ArrowStateView.STATE_UP:
                v.selectUp();
                break;
            case ArrowStateView.STATE_DOWN:
                v.selectDown();
                break;
        }
    }

    public interface OnClickTabListener{

        /**
         * stockType is -1 for every sort tab, and sortType is -1 for the stock tab.
         */
        public void onClickTab(View parent, ArrowStateView tabView, int showType, int sortType, int stockType);
    }

}
