/*
 * Talks to the favorite endpoints: it fetches the ids of favorited goods and brands, and adds or
 * cancels a favorite good or brand. Each method builds a param map and sends it through NetEngine
 * with the common params. Only getAllFavorGoods parses the body, and the others return NetEngine's
 * MapBean untouched.
 */
package com.pelvolin.haohuo.goods.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FavorNet {
    /**
     * Public constant for the code "2002". Nothing shown in this class compares against it.
     */
    public static final String CODE_2002 = "2002";

    public static MapBean getAllFavorGoods(String mUid, String mSign) {
        Map<String, String> params = new HashMap<>();
        // Both uid and sign must be non-empty. If either is missing the request goes out as uid
        // "0" with an empty sign, and appver is sent in both cases.
        if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(mSign)) {
            params.put("uid", mUid);
            params.put("sign", mSign);
            params.put("appver", Utils.getVerName(AppEngine.getApplication()));
        } else {
            params.put("uid", "0");
            params.put("sign", "");
            params.put("appver", Utils.getVerName(AppEngine.getApplication()));
        }
        MapBean response = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, JPUrl.URL_HEADER_PAD + "favorite/goods_list_id", params);
        try {
            JSONObject result = response.popJson();
            if ("1000".equals(response.getCode())) {
                JSONObject data = result.optJSONObject("data");
                // optJSONObject returns null when "data" is absent, so the next call throws and
                // the catch leaves goods_id and brands_id unset.
                String goods_id = data.optString("goods_id");
                response.put("goods_id", goods_id);
                response.put("brands_id", data.optString("brands_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static MapBean getAddFavor(String goods_id, String goods_type) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("goods_type", goods_type);
        return NetEngine.doRequestWithCommonParams(JPUrl.URL_HEADER_PAD + "favorite/add", params);
    }

    public static MapBean getCancelFavor(String goods_id, String goods_type, String gid_type) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_type", goods_type);
        params.put("goods_id", goods_id);
        params.put("gid_type", gid_type);
        return NetEngine.doRequestWithCommonParams(JPUrl.URL_HEADER_PAD + "favorite/cancel", params);
    }

    /**
     * The caller's id, start and end values are sent under the server's names "bid", "startime"
     * and "soldoutime".
     */
    public static MapBean getAddFavorBrand(String id, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", id);
        params.put("startime", startTime);
        params.put("soldoutime", endTime);
        return NetEngine.doRequestWithCommonParams(JPUrl.URL_HEADER_PAD + "favorite/addBrands", params);
    }

    public static MapBean getCancelFavorBrand(String bid) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", bid);
        return NetEngine.doRequestWithCommonParams(JPUrl.URL_HEADER_PAD + "favorite/cancleBrands", params);
    }

}
