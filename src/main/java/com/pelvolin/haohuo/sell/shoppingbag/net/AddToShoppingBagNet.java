/*
 * Adds one SKU of a goods item to the bag: each subscription posts the ids and quantity, and when
 * the response code is "1000" it replaces the raw data JSON with a JPGoodsSkuIncrease before
 * emitting the MapBean and completing.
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
 * 购物车加入商品
 */

public class AddToShoppingBagNet {

    public static final String API = "https://api.shop.example/cart/add";

    public static Observable<MapBean> getAddToShoppingBagNet(final String goodsId, final String skuId, final int num) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsId);
                params.put("sku_id", skuId);
                // The int quantity is sent as its decimal text, e.g. 3 becomes "3".
                params.put("num", String.valueOf(num));
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                // For any other code the MapBean is emitted as parsed, so subscribers must check
                // getCode() before reading "data" as a JPGoodsSkuIncrease.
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
