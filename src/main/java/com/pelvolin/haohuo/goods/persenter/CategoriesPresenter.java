/*
 * Loads category data off the UI thread and routes the reply to the category view. The constructor
 * registers the presenter with the view and builds a ContentCallBack on the view's content layout.
 * Each request runs CategorieNet.getCategorieData in a MyAsyncTask whose result goes to that
 * callback. start loads once, and only while the view is active, while reloadCategories loads
 * again on demand.
 */
package com.pelvolin.haohuo.goods.persenter;

import android.os.AsyncTask;

import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.SubCategorie;
import com.pelvolin.haohuo.goods.net.CategorieNet;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class CategoriesPresenter implements CategoriesContract.Presenter {

    private CategoriesContract.IView mIview;
    private ContentCallBack callBack;
    private MyAsyncTask<Void, Void, MapBean> myAsyncTask;
    private boolean everInitData = false;

    public CategoriesPresenter(CategoriesContract.IView IView) {
        this.mIview = IView;
        IView.setPresenter(this);
        initCallBack();
    }

    private void initCallBack() {
        callBack = new ContentCallBack(mIview.getIContentLayout()) {
            @Override
            public void handleResponse(String code, MapBean mapBean) {
                // Unless handleHttpCode has dealt with the reply, code "1000" with a non-empty
                // "categories" list shows it. An empty list or code "2002" shows the empty state,
                // and any other code shows the error state.
                if (!handleHttpCode()) {
                    if ("1000".equals(code)) {
                        List<SubCategorie> datas = (List<SubCategorie>) mapBean.getOfType("categories");
                        if (Utils.isEmpty(datas)) {
                            handleEmpty();
                        } else {
                            mIview.showCategories(datas);
                        }
                    } else if ("2002".equals(code)) {
                        handleEmpty();
                    } else {
                        handleError();
                    }
                }
            }
        };
    }

    @Override
    public void reloadCategories() {
        requestData();
    }

    @Override
    public void start() {
        if (!everInitData && mIview.isActive()) {
            everInitData = true;
            requestData();
        }
    }

    private void requestData() {
        // A new task starts only when none exists or the previous one has FINISHED, so reloads
        // made during a load are dropped, not queued.
        if (myAsyncTask == null || myAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            myAsyncTask = new MyAsyncTask<Void, Void, MapBean>(callBack) {

                @Override
                protected MapBean doInBackground(Void... voids) {
                    return CategorieNet.getCategorieData();
                }
            }.doExecute();
        }
    }

    @Override
    public void destroy() {
        // Cancels any task still held. everInitData stays true, so a later start does not load
        // again.
        if (myAsyncTask != null) {
            myAsyncTask.cancelTask(true);
        }
    }
}
