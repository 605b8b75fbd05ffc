/*
 * Changes the quantity of a bag line: each subscription posts goods_id, sku_id and num to the incr
 * endpoint. On code "1000" it replaces "data" with a JPGoodsSkuIncrease, then emits once and
 * completes.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPGoodsSkuIncrease;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 更改商品数目的接口
 */

public class ModifyCountNet {

    public static final String API = "https://api.shop.example/cart/incr";

    /**
     * It takes the same parameters and parses the result the same way as the add-to-bag request,
     * and only the endpoint differs. Both therefore yield a JPGoodsSkuIncrease on code "1000".
     */
    public static Observable<MapBean> getModifyCountNet(final String goodsId, final String skuId, final int num) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsId);
                params.put("sku_id", skuId);
                // num is sent as decimal text, e.g. -1 becomes "-1", and no range check is made
                // here.
                params.put("num", String.valueOf(num));
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                if("1000".equals(result.getCode())){
                    JPGoodsSkuIncrease bean = new JPGoodsSkuIncrease(result.popJson().optJSONObject("data"));
                    result.put("data", bean);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

}
