/*
 * Starts background requests for the sign-in task feature. Each static method wraps one
 * SignListNet call in a MyAsyncTask built with the caller's callback, starts it with doExecute and
 * returns the task so the caller can keep or cancel it.
 */
package com.pelvolin.haohuo.goods.manager;

import android.os.AsyncTask;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.SignListNet;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SignManager {

    /**
     * These response code strings are exposed for callers; nothing in this class compares against
     * them.
     */
    public static final String CODE_DATA_NOMORE = "2001";
    public static final String CODE_DATA_EMPTY = "2002";

    public SignManager() {
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static AsyncTask<Void, Void, MapBean> requestTaskState(MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                return SignListNet.getTaskTate();
            }
        }.doExecute();
    }

    /**
     * The callback comes first here, unlike in requestFollowCode, where it comes last.
     */
    public static AsyncTask<Void, Void, MapBean> requestAddScore(MyAsyncTask.CallBack<MapBean> dataCallBack, final List<JPRecommendApp> installedAppList) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                List<MapBean> list = new ArrayList<>();

                // Requests run one after another on the same background thread, one per installed
                // app, passing both its appid and the whole bean.
                for (int i = 0; i < installedAppList.size(); i++) {
                    list.add(SignListNet.getAddScore(installedAppList.get(i).getAppid(), installedAppList.get(i)));
                }

                // Results are wrapped under the key "list" in input order; an empty input list
                // yields a bean whose list is empty.
                MapBean bean = new MapBean();
                bean.put("list", list);
                return bean;
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> requestDownload(MyAsyncTask.CallBack<MapBean> dataCallBack, final String appid) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                return SignListNet.getDownload(appid);
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> requestFollowCode(final String uid, final String code, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                return SignListNet.getFollowCode(uid, code);
            }
        }.doExecute();
    }
}
