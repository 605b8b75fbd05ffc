/*
 * Runs the search page's two GET requests: hot keywords and the paged result list. Each copies the
 * body's "code" and "info" onto the MapBean and builds bean lists from the JSON arrays.
 * requestSearchListForJson stores its lists under fixed keys whenever the code is "1000", so
 * callers get empty lists, not missing keys, when the server sends no items.
 */
package com.pelvolin.haohuo.goods.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.HotKeyBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPSearchNet {

    private static final String TAG = "JPSearchNet";

    /**
     * Unlike the other requests here, there is no try. A null body skips everything and keeps
     * NetEngine's code. A missing data object or array stores an empty
     * hot_keywords list.
     */
    public static MapBean requestHotTagInfo(String url, String user_group, String platform) {
        Map<String, String> params = new HashMap<>();
        params.put("user_group", user_group);
        params.put("platform", platform);

        MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, params);

        List<HotKeyBean> mList = new ArrayList<>();
        JSONObject response = result.popJson();
        if (response != null) {
            String code = response.optString("code");
            result.setCode(code);
            result.setMsg(response.optString("info"));
            // Without a try, this line throws if code were null, but optString returns an empty
            // string for a missing code, so the branch is simply skipped.
            if (code.equals("1000")) {
                JSONObject dataObject = response.optJSONObject("data");
                if (dataObject != null) {
                    result.put("def_keywords", dataObject.optString("def_keywords"));
                    JSONArray jsonArray = dataObject.optJSONArray("hot_keywords");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            mList.add(new HotKeyBean(jsonObject));
                        }
                    }
                }
                result.put("hot_keywords", mList);
            }
        }
        return result;
    }

    /**
     * 请求搜索列表页面数据
     */
    public static MapBean requestSearchListForJson(String url, String keyword, int pageIndex, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("keyword", keyword);
        MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, params);

        List<AdapterGoodsBean> lists = new ArrayList<>();
        List<AdapterGoodsBean> lists_ext_goods = new ArrayList<>();
        try {
            JSONObject response = result.popJson();
            // A null body throws at this call. The catch then leaves NetEngine's own code on the
            // result and stores no lists.
            String code = response.optString("code");
            result.setCode(code);
            result.setMsg(response.optString("info"));
            String dataversion = "";
            if (code.equals("1000")) {
                result.putInt("total_count", response.optInt("total_count"));
                JSONObject dataObject = response.optJSONObject("data");
                if (dataObject != null) {
                    dataversion = dataObject.optString("dataversion");
                    JSONArray goodsArray = dataObject.optJSONArray("goods");
                    // ext_goods is parsed only when "goods" is missing or empty. For example,
                    // goods [] with three ext_goods items gives an empty "data" list and three
                    // entries under "ext_goods".
                    if (goodsArray != null && goodsArray.length() > 0) {
                        for (int i = 0; i < goodsArray.length(); i++) {
                            JSONObject jsonObject = goodsArray.optJSONObject(i);
                            if (jsonObject != null) {
                                lists.add(new AdapterGoodsBean(new JPGoodsBean3(jsonObject)));
                            }
                        }
                    } else {
                        JSONArray ext_goods = dataObject.optJSONArray("ext_goods");
                        if (ext_goods != null) {
                            for (int i = 0; i < ext_goods.length(); i++) {
                                JSONObject jsonObject = ext_goods.optJSONObject(i);
                                if (jsonObject != null) {
                                    lists_ext_goods.add(new AdapterGoodsBean(new JPGoodsBean3(jsonObject)));
                                }
                            }
                        }
                    }
                }
                // This runs outside the dataObject null check, so with no data object an empty one
                // stands in, the lists are stored empty and the counts fall back to their defaults.
                if (dataObject == null) {
                    dataObject = new JSONObject();
                }
                result.put("ext_goods", lists_ext_goods);
                result.put("ext_title", dataObject.optString("ext_title"));
                result.put("dataversion", dataversion);
                result.put("data", lists);
                // The cast requires a JSON string. A numeric value throws ClassCastException, and
                // a non-numeric string throws NumberFormatException in parseInt. Either one jumps
                // to the catch, so the keys after this point are not stored.
                String allCount = (String) dataObject.opt("total_count");
                if (TextUtils.isEmpty(allCount)) {
                    result.put("total_count", 0);
                } else {
                    result.put("total_count", Integer.parseInt(allCount));
                }
                String newsCount = (String) dataObject.opt("new_goods_count");
                if (TextUtils.isEmpty(newsCount)) {
                    result.put("new_goods_count", 0);
                } else {
                    result.put("new_goods_count", Integer.parseInt(newsCount));
                }
                result.put("count", dataObject.optString("count"));
                // optInt gives 0 when has_more_page is absent, so paging stops unless the server
                // sends a non-zero value.
                result.put("has_more_page", dataObject.optInt("has_more_page"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
