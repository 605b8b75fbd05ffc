/*
 * Declares the contract for a paged coupon list. The presenter handles pull-to-refresh, load more,
 * retry after failure and opening the rules page. The view shows each kind of result, marks the
 * end of data, receives the page number and reports whether it is active.
 */
package com.pelvolin.haohuo.sell.coupon.presenter;

import com.pelvolin.haohuo.IBasePresenter;
import com.pelvolin.haohuo.IContentLayoutView;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;

import java.util.List;

/**
 * @desc  优惠券列表 Contract
 */

public class CouponListContract {

    public interface Presenter extends IBasePresenter {
        void pullLoadData();
        void loadMoreData();
        void reloadData();
        void gotoCouponCenter();
    }
    public interface IView extends IContentLayoutView<Presenter> {
        void hidePullRegreshHeader();
        void showPullRefreshData(List<CouponBean> datas);
        void showLoadMoreData(List<CouponBean> datas);
        void showRefreshData(List<CouponBean> datas);
        void showNoMoreData();
        void onPage(int page);
        boolean isActive();
    }

}
