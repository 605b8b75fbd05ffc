/*
 * Declares the contract for choosing a coupon to use. Besides the paged list actions (pull, load
 * more, retry and rules page), the presenter handles selecting and confirming a coupon code. The
 * view can show or hide the commit button, report the confirmed code and close itself.
 */
package com.pelvolin.haohuo.sell.coupon.presenter;

import com.pelvolin.haohuo.IBasePresenter;
import com.pelvolin.haohuo.IContentLayoutView;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;

import java.util.List;

/**
 * @desc  使用优惠券 Contract
 */

public class UseCouponContract {

    public interface Presenter extends IBasePresenter {
        void pullLoadData();
        void loadMoreData();
        void reloadData();
        void gotoCouponCenter();
        void selectCoupon(String couponCode);
        void confirmUseCoupon(String couponCode);
    }

    public interface IView extends IContentLayoutView<Presenter> {
        void hideCommitBtn();
        void hidePullRegreshHeader();
        void showCommitBtn();
        void showPullRefreshData(List<CouponBean> datas);
        void showLoadMoreData(List<CouponBean> datas);
        void showRefreshData(List<CouponBean> datas);
        void showNoMoreData();
        void onPage(int page);
        void confirmUseCouponSucess(String couponCode);
        void finishUI();
    }

}
