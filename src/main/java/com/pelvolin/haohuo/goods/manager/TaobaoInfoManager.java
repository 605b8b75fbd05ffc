/*
 * Fetches the CPS detail for one goods id on a background MyAsyncTask built with the caller's
 * callback; unlike the other managers it returns nothing, so the caller cannot keep or cancel the
 * task.
 */
package com.pelvolin.haohuo.goods.manager;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.TaobaoInfoNet;
import com.pelvolin.lib.utils.MyAsyncTask;

public class TaobaoInfoManager {

    public TaobaoInfoManager() {
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static void requestCpsDetail(final String goods_id, MyAsyncTask.CallBack<MapBean> dataCallBack) {
        new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                // The response is passed on as returned, without the goods conversion used by
                // ZheKouManager.
                return TaobaoInfoNet.requestCpsDetail(goods_id);
            }
        }.doExecute();
    }
}
