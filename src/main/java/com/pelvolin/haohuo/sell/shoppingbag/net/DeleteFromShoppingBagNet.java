/*
 * Removes goods from the bag: each subscription posts goods_info and from_type, and on code "1000"
 * replaces "data" with a JPGoodsSkuIncrease before emitting the MapBean once and completing.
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
 * 从购物车中删除商品
 */

public class DeleteFromShoppingBagNet {

    public static final String API = "https://api.shop.example/cart/del";

    public static Observable<MapBean> deleteNet(final String goodsInfo, final String type) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("goods_info", goodsInfo);
                // The type argument is sent under the key from_type, not type.
                params.put("from_type", type);
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                // Other codes leave the MapBean as parsed, so callers must check getCode() before
                // casting "data".
                if("1000".equals(result.getCode())){
                    // optJSONObject yields null when data is absent or is not an object, and that
                    // null is passed to the constructor as is.
                    JPGoodsSkuIncrease bean = new JPGoodsSkuIncrease(result.popJson().optJSONObject("data"));
                    result.put("data", bean);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
    
}
