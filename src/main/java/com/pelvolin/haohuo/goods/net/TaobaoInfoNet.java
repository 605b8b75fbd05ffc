/*
 * Fetches goods detail by id from the URL ApiUrlUtils supplies and unpacks it into a MapBean: the
 * goods object, its comment list and its image list. requestCpsDetail overwrites code and message
 * from the JSON's "code" and "info" fields before checking for "1000". It then hands the data
 * object to the two private parsers, each of which adds a list only when its array is present.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.CommentBean;
import com.pelvolin.haohuo.goods.bean.ImageBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.ApiUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取淘宝商品详情
 */
public class TaobaoInfoNet {

    public static MapBean requestCpsDetail(String goods_id) {
        String url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getCpsDetailUrl();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, map);

        try {
            JSONObject detail_result = mapBean.popJson();
            // The reply's own code and info replace what the bean held, so the success check below
            // tests the JSON's code.
            mapBean.setCode(detail_result.optString("code"));
            mapBean.setMsg(detail_result.optString("info"));
            if ("1000".equals(mapBean.getCode())) {
                JSONObject dataObject = detail_result.optJSONObject("data");
                if (dataObject != null) {
                    mapBean.put("goods", new JPGoodsBean3(dataObject));
                    // An exception in parseComments skips parseImageUrls, leaving "goods" set but
                    // no image list.
                    parseComments(mapBean, dataObject);
                    parseImageUrls(mapBean, dataObject);
                }
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
        return mapBean;
    }

    private static void parseImageUrls(MapBean mapBean, JSONObject dataObject) throws JSONException {
        JSONArray image_array = dataObject.optJSONArray("img_urls");
        if (image_array != null) {
            List<ImageBean> imgList = new ArrayList<>();
            for (int i = 0; i < image_array.length(); i++) {
                // A non-object element throws JSONException, which requestCpsDetail catches, so no
                // "img_urls" entry is added.
                JSONObject img_object = image_array.getJSONObject(i);
                if (img_object != null) {
                    ImageBean imageBean = new ImageBean(img_object);
                    imgList.add(imageBean);
                }
            }
            mapBean.put("img_urls", imgList);
        }
    }

    private static void parseComments(MapBean mapBean, JSONObject dataObject) throws JSONException {
        JSONArray comments_array = dataObject.optJSONArray("comments");
        if (comments_array != null) {
            List<CommentBean> commentList = new ArrayList<>();
            for (int i = 0; i < comments_array.length(); i++) {
                // A non-object element throws here, so neither "comments" nor "img_urls" is added.
                JSONObject comments_object = comments_array.getJSONObject(i);
                if (comments_object != null) {
                    CommentBean commentBean = new CommentBean(comments_object);
                    commentList.add(commentBean);
                }
            }
            mapBean.put("comments", commentList);
        }
    }
}
