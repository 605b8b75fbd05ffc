/*
 * Pairs the category screen's view and presenter: the presenter reloads categories, and the view
 * reports whether it is active and displays the SubCategorie list.
 */
package com.pelvolin.haohuo.goods.persenter;

import com.pelvolin.haohuo.IBasePresenter;
import com.pelvolin.haohuo.IContentLayoutView;
import com.pelvolin.haohuo.goods.bean.SubCategorie;

import java.util.List;

public class CategoriesContract {

    public interface IView extends IContentLayoutView<Presenter> {

        boolean isActive();

        void showCategories(List<SubCategorie> strings);

    }

    public interface Presenter extends IBasePresenter {

        void reloadCategories();

    }
}
