/*
 * Declares the view and presenter pair for submitting an invite phone number: the presenter takes
 * the number, and the view shows tips, errors or success.
 */
package com.pelvolin.haohuo.account.presenter;

import com.pelvolin.haohuo.IBasePresenter;
import com.pelvolin.haohuo.IBaseView;

public class AddInvitePersonContract {

    public interface IView extends IBaseView<Presenter> {
        void showTips(String msg);

        void showErrorTips();

        void addInvitePersionSuccess(String invitePhone);
    }

    public interface Presenter extends IBasePresenter {
        void commitPhoneNum(String numbers);
    }
}
