/*
 * Loads the category tree, flattens it into one list of SubCategorie entries, and keeps a cached
 * copy so a failed request can fall back to the last good result. Each top-level title is copied
 * into every child, so the flat list still records its parent. A successful bean is stored with
 * CacheManager under the request URL, and that same URL is the lookup key on failure.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.SubCategorie;
import com.pelvolin.haohuo.utils.ApiUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategorieNet {
    public static MapBean getCategorieData() {
        MapBean mapBean;

        String url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getCateUrl();
        mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, null);
        // Both HTTP status 200 and response code "1000" are required; anything else goes to the
        // cache branch.
        if (mapBean.getHttpCode() == 200 && "1000".equals(mapBean.getCode())) {//成功情况下
            JSONObject jsonObject = mapBean.popJson();
            if (jsonObject != null) {
                JSONObject datajo = jsonObject.optJSONObject("data");
                if (datajo != null) {
                    JSONArray categories = datajo.optJSONArray("categories");
                    SubCategorie subCategorie;
                    if (categories != null) {
                        int length = categories.length();
                        if (length > 0) {
                            JSONObject subJo;
                            List<SubCategorie> datas = new ArrayList<>();
                            // Parents without a sub array add nothing; e.g. two parents with 3 and
                            // 0 children give a flat list of 3.
                            for (int i = 0; i < length; i++) {
                                JSONObject supJo = categories.optJSONObject(i);
                                String supTitle = supJo.optString("title");
                                JSONArray subJa = supJo.optJSONArray("sub");
                                if (subJa != null) {
                                    int subLength = subJa.length();
                                    if (subLength > 0) {
                                        for (int j = 0; j < subLength; j++) {
                                            subJo = subJa.optJSONObject(j);
                                            if (subJo != null) {
                                                subCategorie = new SubCategorie();
                                                subCategorie.supCateTitle = supTitle;
                                                subCategorie.title = subJo.optString("title");
                                                subCategorie.pic = subJo.optString("pic");
                                                subCategorie.item = subJo.optString("item");
                                                subCategorie.link = subJo.optString("link");
                                                datas.add(subCategorie);
                                            }
                                        }
                                    }
                                }
                            }

                            // The key is set only when categories is non-empty; an empty or
                            // missing array still leads to caching a bean without it.
                            mapBean.put("categories", datas);
                        }
                    }
                    // Caching runs whenever "data" exists, after flattening, so the cached bean
                    // carries the categories list.
                    CacheManager.cache(url, mapBean);
                }
            }
        } else {
            // 请求失败时使用缓存数据
            Object o = CacheManager.get(url);
            // The failed bean is replaced only by a cached MapBean; with nothing cached it is
            // returned as is for the caller to inspect.
            if (o != null && o instanceof MapBean) {
                mapBean = (MapBean) o;
            }
        }
        return mapBean;
    }
}
