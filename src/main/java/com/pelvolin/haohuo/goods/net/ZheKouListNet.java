/*
 * Fetches paged list data over HTTP and unpacks the JSON reply into the returned MapBean under
 * fixed keys. Each public method sends a page parameter through NetEngine and pops the JSON from
 * the response. Only when the code is "1000" does it read the data object and store parsed beans
 * and plain counters. Goods arrays go through parseAdapterBlock, which turns each item into a
 * MultiBlock or a JPGoodsBean3 under "goods", and the slide banner is parsed only for page 1.
 * Parse exceptions are printed and swallowed, so the MapBean comes back holding whatever keys were
 * written before the failure.
 */
package com.pelvolin.haohuo.goods.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.BlockBannerBean;
import com.pelvolin.haohuo.goods.bean.BlockMultiBean;
import com.pelvolin.haohuo.goods.bean.BlockWebBean;
import com.pelvolin.haohuo.goods.bean.JPBrandsListBean;
import com.pelvolin.haohuo.goods.bean.JPCategoryBean;
import com.pelvolin.haohuo.goods.bean.JPCategoryFilter;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.MultiBlock;
import com.pelvolin.haohuo.goods.bean.OfficialBean;
import com.pelvolin.haohuo.goods.bean.SlideBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZheKouListNet {

    /**
     * Log tag used when parseAdapterBlock dumps a multi_block array.
     */
    public static final String TAG = "multiblock";

    /**
     * Loads one page of goods and slides, then copies dataversion, count, new_goods_count,
     * has_more_page, show_next_tab, show_tab_name and server_jsonstr. All of these use opt
     * getters, so a missing field becomes 0 or an empty string instead of throwing.
     */
    public static MapBean getZheKouListByVersion(String url, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, params);
        try {
            // The JSON is taken before the code check. If a "1000" reply lacks a data object,
            // getJSONObject throws, the catch below handles it, and none of the parsed keys are
            // added.
            JSONObject json = result.popJson();
            if ("1000".equals(result.getCode())) {
                JSONObject data = json.getJSONObject("data");
                String dataVersion = data.optString("dataversion");
                // Slides are parsed only on the first page, so results for later pages have no
                // "slides" key and the caller must keep the page-1 banner.
                if (page == 1) {
                    JSONObject slide_ads = data.optJSONObject("slide_ads");
                    if (slide_ads != null) {
                        parseMainBanner(slide_ads, result);
                    }
                }
                JSONArray goods = data.optJSONArray("goods");
                if (goods != null) {
                    parseAdapterBlock(goods, result);
                }
                result.putString("dataversion", dataVersion);
                result.putString("count", data.optString("count"));
                result.putInt("new_goods_count", data.optInt("new_goods_count"));
                // open_tag_content is stored only when the object exists and Utils.isEmpty reports
                // it non-empty, so callers must allow the key to be absent.
                JSONObject officialJson = data.optJSONObject("open_tag_content");
                if (!Utils.isEmpty(officialJson)) {
                    result.put("open_tag_content", new OfficialBean(officialJson));
                }
                result.putInt("has_more_page", data.optInt("has_more_page"));
                result.putInt("show_next_tab", data.optInt("show_next_tab"));
                result.putString("show_tab_name", data.optString("show_tab_name"));
                result.putString("server_jsonstr", data.optString("server_jsonstr"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * fitperson is sent only when it is 0 or more. For example, page 2 with fitperson -1 sends
     * just page=2 and no filter parameter.
     */
    public static MapBean getZheKouList(String url, int page, int fitperson){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        if (fitperson > -1) {
            params.put("fitperson", String.valueOf(fitperson));
        }
        MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, params);
        try {
            JSONObject json = result.popJson();
            if ("1000".equals(result.getCode())) {
                JSONObject data = json.getJSONObject("data");
                // This list and the filter below are always put into the result on success, even
                // when the reply has no category or filter data. A missing filter leaves the
                // default JPCategoryFilter in place.
                List<JPCategoryBean> pelvolinCategoryBeans = new ArrayList<JPCategoryBean>();
                JPCategoryFilter categoryFilter = new JPCategoryFilter();
                if (page == 1) {
                    JSONObject slide_ads = data.optJSONObject("slide_ads");
                    if (slide_ads != null) {
                        parseMainBanner(slide_ads, result);
                    }
                }
                JSONArray goods = data.optJSONArray("goods");
                if (goods != null) {
                    parseAdapterBlock(goods, result);
                }
                JSONArray category = data.optJSONArray("category");
                if (category != null) {
                    // Each category entry must be a JSON object. Otherwise getJSONObject throws,
                    // and the filter and counters are never stored, although goods were already
                    // parsed above.
                    for (int i = 0; i < category.length(); i++) {
                        JSONObject jpGoodsBeanJson = category.getJSONObject(i);
                        JPCategoryBean bean = new JPCategoryBean(jpGoodsBeanJson);
                        pelvolinCategoryBeans.add(bean);
                    }
                }

                JSONObject filter = data.optJSONObject("filter");
                if (filter != null) {
                    categoryFilter = new JPCategoryFilter(filter);
                }
                result.put("categorys", pelvolinCategoryBeans);
                result.put("filter", categoryFilter);
                result.putInt("has_more_page", data.optInt("has_more_page"));
                result.putInt("new_goods_count", data.optInt("new_goods_count"));
                result.putString("server_jsonstr", data.optString("server_jsonstr"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Apart from success, code "2002" is handled by copying only its text field, so the caller can
     * show a message with no goods list.
     */
    public static MapBean getYuGaoList(String url, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, params);
        try {
            JSONObject json = result.popJson();
            if ("1000".equals(result.getCode())) {
                JSONObject data = json.getJSONObject("data");
                JSONArray goods = data.optJSONArray("goods");
                if (goods != null) {
                    parseAdapterBlock(goods, result);
                }
                result.putInt("total_count", data.optInt("total_count"));
                result.putInt("has_more_page", data.optInt("has_more_page"));
                result.putString("text", data.optString("text"));
                result.putString("msg", data.optString("msg"));
                result.putInt("is_recommend", data.optInt("is_recommend"));
                result.putString("server_jsonstr", data.optString("server_jsonstr"));
            }else if ("2002".equals(result.getCode())){
                JSONObject data = json.getJSONObject("data");
                result.putString("text", data.optString("text"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the NetEngine overload without an explicit HTTP method. Brand entries become
     * JPBrandsListBean objects directly rather than going through parseAdapterBlock, yet they are
     * stored under the same "goods" key.
     */
    public static MapBean getPinPaiList(String url, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        MapBean result = NetEngine.doRequestWithCommonParams(url, params);
        try {
            JSONObject json = result.popJson();
            if ("1000".equals(result.getCode())) {
                JSONObject data = json.getJSONObject("data");
                List<JPBrandsListBean> goodsBeanList = new ArrayList<JPBrandsListBean>();
                JSONArray goods = data.optJSONArray("brand");
                if (goods != null) {
                    for (int i = 0; i < goods.length(); i++) {
                        JSONObject jpGoodsBeanJson = goods.getJSONObject(i);
                        JPBrandsListBean goodsBean = new JPBrandsListBean(jpGoodsBeanJson);
                        goodsBeanList.add(goodsBean);
                    }
                }
                result.put("goods", goodsBeanList);
                result.putInt("brand_count", data.optInt("brand_count"));
                result.putInt("has_more_page", data.optInt("has_more_page"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns only goods and count; no has_more_page key is written here.
     */
    public static MapBean getFavorList(String url, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        MapBean result = NetEngine.doRequestWithCommonParams(url, params);
        try {
            JSONObject json = result.popJson();
            if ("1000".equals(result.getCode())) {
                JSONObject data = json.getJSONObject("data");
                JSONArray goods = data.optJSONArray("goods");
                if (goods != null) {
                    parseAdapterBlock(goods, result);
                }
                result.putString("count", data.optString("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests 20 items per page through pagenum. brands_list is parsed by parseAdapterBlock, so
     * each entry becomes a JPGoodsBean3 or a MultiBlock under "goods". brand_count is stored as a
     * string here.
     */
    public static MapBean getFavorBrandList(String url, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pagenum", "20");
        MapBean result = NetEngine.doRequestWithCommonParams(url, params);
        try {
            JSONObject json = result.popJson();
            if ("1000".equals(result.getCode())) {
                JSONObject data = json.getJSONObject("data");
                JSONArray goods = data.optJSONArray("brands_list");
                if (goods != null) {
                    parseAdapterBlock(goods, result);
                }
                result.putString("brand_count", data.optString("brand_count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a raw list that mixes two types, in the same order as the JSON array: an item
     * carrying a multi_block array becomes a MultiBlock, and any other item becomes a
     * JPGoodsBean3. The list always overwrites "goods" in the result; an empty array gives an
     * empty list. A non-object entry throws and stops the walk.
     */
    private static void parseAdapterBlock(JSONArray goods, MapBean result) throws JSONException {
        List goodsBeanList = new ArrayList<>();
        for (int i = 0; i < goods.length(); i++) {
            JSONObject jpGoodsBeanJson = goods.getJSONObject(i);
            JSONArray multi_block = jpGoodsBeanJson.optJSONArray("multi_block");
            // This null check is what lets parseMultiBlock read multi_block without checking it
            // again.
            if (multi_block != null) {
                JPLog.d(TAG, multi_block.toString());
                goodsBeanList.add(parseMultiBlock(jpGoodsBeanJson));
            } else {
                JPGoodsBean3 goodsBean = new JPGoodsBean3(jpGoodsBeanJson);
                goodsBeanList.add(goodsBean);
            }
        }
        result.put("goods", goodsBeanList);
    }

    /**
     * Public so other parsers can reuse it, but the caller must pass an object whose multi_block
     * array exists. Each child is dispatched on show_type: "3" builds a BlockBannerBean, "2" a
     * BlockWebBean and "1" a BlockMultiBean; a blank or any other value is skipped. serverJsonList
     * grows in child order: banner and multi children add their whole lists, while a web child
     * adds its single server_jsonstr.
     */
    public static MultiBlock parseMultiBlock(JSONObject jsonObject) throws JSONException {
        MultiBlock multiBlock = new MultiBlock(jsonObject);
        JSONArray data = jsonObject.optJSONArray("multi_block");
        for (int j = 0; j < data.length(); j++) {
            JSONObject jsonObject1 = data.getJSONObject(j);
            String show_type = jsonObject1.optString("show_type");
            if (!TextUtils.isEmpty(show_type)) {
                if ("3".equals(show_type)) {
                    BlockBannerBean mBlockBannerBean = new BlockBannerBean(jsonObject1);
                    multiBlock.blocks.add(mBlockBannerBean);
                    multiBlock.serverJsonList.addAll(mBlockBannerBean.getServerJsonList());
                } else if ("2".equals(show_type)) {
                    BlockWebBean mBlockWebBean = new BlockWebBean(jsonObject1);
                    multiBlock.blocks.add(mBlockWebBean);
                    multiBlock.serverJsonList.add(mBlockWebBean.server_jsonstr);
                } else if ("1".equals(show_type)) {
                    BlockMultiBean mBlockMultiBean = new BlockMultiBean(jsonObject1);
                    multiBlock.blocks.add(mBlockMultiBean);
                    multiBlock.serverJsonList.addAll(mBlockMultiBean.getServerJsonList());
                }
            }
        }
        return multiBlock;
    }

    /**
     * Reads slide_ads.config.slide and turns each entry into a SlideBean, in array order, under
     * "slides". When slide is absent, no "slides" key is written.
     */
    private static void parseMainBanner(JSONObject slide_ads, MapBean result) throws JSONException {
        JSONObject config = slide_ads.optJSONObject("config");
        JSONArray slide = config.optJSONArray("slide");
        if (slide != null) {
            List<SlideBean> slideList = new ArrayList<SlideBean>();
            for (int i = 0; i < slide.length(); i++) {
                JSONObject slideJson = slide.getJSONObject(i);
                SlideBean bean = new SlideBean(slideJson);
                slideList.add(bean);
            }
            result.put("slides", slideList);
        }
    }

}
