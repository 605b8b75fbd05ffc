/*
 * Declares the contract between the coupon activation screen and its presenter. The view passes an
 * activation code and its source, and gets back a tip, a success signal or a generic error.
 */
package com.pelvolin.haohuo.sell.coupon.presenter;

import com.pelvolin.haohuo.IBasePresenter;
import com.pelvolin.haohuo.IBaseView;

/**
 * @desc  激活优惠券 Contract
 */

public class ActivationCouponContract {

    public interface Presenter extends IBasePresenter {
        void doActivation(String activationCode, String active_from);
    }
    public interface IView extends IBaseView<Presenter> {
        void showTipsMsg(String msg);
        void activationSuccess();
        void showErrorMsg();
    }

}
