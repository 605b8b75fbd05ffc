/*
 * Fetches goods detail data for a link and goods id by running GoodsInfoNet's request inside a
 * MyAsyncTask built from the caller's callback, returning its MapBean unchanged as the task
 * result.
 */
package com.pelvolin.haohuo.goods.manager;

import android.os.AsyncTask;

import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.GoodsInfoNet;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.MyAsyncTask;

/**
 * 商品详情管理类
 */
public class GoodsInfoManager {

    protected static final String TAG = "GoodsInfoManager";

    /**
     * 根据goodsid请求详情的开始
     *
     * @param link
     * @param goodId
     * @param mCallback
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestGoodsInfoByGoodIdMgr(final String link, final String goodId, final MyAsyncTask.CallBack<MapBean> mCallback) {

        // The task is started here with doExecute, and the already-started task is returned to the
        // caller.
        return new MyAsyncTask<Void, Void, MapBean>(mCallback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean beans;
                JPLog.i(TAG, "requestGoodsInfoByGoodIdMgr  send request for goodsInfo");
                beans = GoodsInfoNet.requestGoodsInfoByGoodsIdNet(link, goodId);
                return beans;
            }
        }.doExecute();

    }


}
