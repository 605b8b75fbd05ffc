/*
 * Requests one product's detail by goods_id and wraps the "data" object in a JPGoodsBean3 stored
 * under "data".
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsInfoNet {

    private static final String TAG = "GoodsInfoNet";

    /**
     * 请求商品详情数据
     */
    public static MapBean requestGoodsInfoByGoodsIdNet(String link, String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        MapBean response = NetEngine.doRequestWithCommonParams(link, params);
        try {
            JSONObject result = response.popJson();
            if ("1000".equals(response.getCode())) {
                JSONObject data = result.getJSONObject("data");
                response.put("data", new JPGoodsBean3(data));
            }
            JPLog.i(TAG, "requestGoodsInfoByGoodsIdNet result code" + response.getCode());
        } catch (Exception e) {
            // Any parse failure overwrites the code with "0", so a "1000" response without usable
            // data is reported to callers as a failure.
            response.setCode("0");
            e.printStackTrace();
        }
        return response;
    }
}
