/*
 * Supplies the request URLs that the server can change at run time, with a built-in fallback
 * table. Each public getter passes one fixed key to getDynamicApiUrl. That method looks the key up
 * in the url_list JSON saved in ConfigPrefs and, when this gives nothing, takes the template from
 * the static api map. parseUrlList writes the server response's url_list into ConfigPrefs, after
 * which the getters return the server's URLs. Returned URLs still contain ${...} placeholders,
 * which this class never fills.
 */
package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolin.lib.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储部分需要动态修改的URL
 */

public class ApiUrlUtils {

    /**
     * These strings are both the keys of the built-in map and the keys looked up in the server's
     * url_list, so changing one changes which server entry is used.
     */
    private static final String QIMI3 = "qimi3";
    private static final String QIMI22 = "qimi22";
    private static final String QIMI23 = "qimi23";
    private static final String QIMI39 = "qimi39";
    private static final String QIMIPOPUP = "qimipopup";
    private static final String QIMISEARCH = "qimisearch";
    private static final String QIMISKU = "qimisku";
    private static final String QIMISTOCKREMIND = "qimistockremind";
    private static final String QIMISALE = "qimibargain";
    private static final String QIMIBRANDCOUPONS = "qimibrandcoupons";
    private static final String QIMIPICKUPCOUPONS = "qimigoodscoupons";
    private static final String QIMIDETAILFSINFO = "qimidetailfsinfo";
    private static final String QIMIHOME = "qimihome";
    private static final String QIMICATEGORY = "qimicategory";
    /**
     * Set only by the first getInstance call; contexts passed in later calls are ignored.
     */
    private static Context mContext;
    private static ApiUrlUtils mInstance;

    /**
     * The fallback templates are filled once in the static block, and nothing in this class
     * changes them afterwards.
     */
    private static HashMap<String, String> api = new HashMap<String, String>();

    static {
        api.put(QIMI3, "http://api.mall.example/goods/cps/detail?goods_id=${goods_id}");
        api.put(QIMI22, "http://api.mall.example/goods/pop/detail?goods_id=${goods_id}&goods_utype=${jpGoodsUtype}&platform=${jpPlatform}");
        api.put(QIMI23, "http://api.mall.example/goods/pinpai/goods?app_name=${jpAppName}&app_version=${jpAppVersion}&brand_id=${brand_id}&page=${page}&sort_by=${sort_by}&order_by=${order_by}&show_stock=${show_stock}&mkt_utype=${jpMktUtype}&platform=${jpPlatform}");
        api.put(QIMI39, "http://api.mall.example/goods/pinpai/list?catname=${catname}&page=${page}&utm=${jpUtm}");
        api.put(QIMIPOPUP, "http://api.mall.example/appads/popup?app_name=${jpAppName}&app_version=${jpAppVersion}&fresh_utype=${jpFreshUtype}&goods_utype=${jpGoodsUtype}&platform=${jpPlatform}&to_switch=${jpToSwitch}&utm=${jpUtm}");
        api.put(QIMISEARCH, "http://api.mall.example/goods/search?app_name=${jpAppName}&app_version=${jpAppVersion}&keyword=${keyword}&page=${page}&platform=${jpPlatform}&utm=${jpUtm}");
        api.put(QIMISKU, "http://api.mall.example/goods/pop/sku?goods_id=${goods_id}");
        api.put(QIMISALE, "http://api.mall.example/goods/getSaleActivityInfo?goods_id=${goods_id}&utm=${jpUtm}&goods_utype=${jpGoodsUtype}&loginsource=${jpLoginSource}&min_price=${min_price}");
        api.put(QIMIBRANDCOUPONS, "http://api.mall.example/coupons/get/list?brand_id=${brand_id}&goods_utype=${jpGoodsUtype}&platform=${jpPlatform}&uid=${jpUid}");
        api.put(QIMISTOCKREMIND, "http://api.mall.example/goods/push/detail?goods_id=${goods_id}&sku_id=${sku_id}");
        api.put(QIMIPICKUPCOUPONS, "http://api.mall.example/coupons/new/list?brand_id=${brand_id}&goods_utype=${jpGoodsUtype}&uid=${jpUid}&platform=${jpPlatform}");
        api.put(QIMIDETAILFSINFO, "http://api.mall.example/goods/detail/fsinfo?goods_id=${goods_id}");
        api.put(QIMIHOME, "http://api.mall.example/goods/get/list?catname=newest_zhe&app_name=${jpAppName}&app_version=${jpAppVersion}&platform=${jpPlatform}&page=${page}&utm=${jpUtm}");
        api.put(QIMICATEGORY, "http://api.mall.example/goods/categories?app_version=${jpAppVersion}");
    }

    private ApiUrlUtils(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards, whatever
     * context is passed.
     */
    public static ApiUrlUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiUrlUtils(context);
        }
        return mInstance;
    }

    /**
     * 定阅推送
     *
     * @return url
     */
    public String getRemindGoodsPushUrl() {
        return getDynamicApiUrl(QIMISTOCKREMIND);
    }

    /**
     * 商品券List
     *
     * @return url
     */
    public String getPickupCouponUrl() {
        return getDynamicApiUrl(QIMIPICKUPCOUPONS);
    }

    /**
     * 限时购
     *
     * @return url
     */
    public String getXianshiUrl() {
        return getDynamicApiUrl(QIMIDETAILFSINFO);
    }

    /**
     * CPS商品详情
     *
     * @return url
     */
    public String getCpsDetailUrl() {
        return getDynamicApiUrl(QIMI3);
    }

    /**
     * POP商品详情
     *
     * @return url
     */
    public String getPopDetailUrl() {
        return getDynamicApiUrl(QIMI22);
    }

    /**
     * 品牌商品
     *
     * @return url
     */
    public String getPinpaiGoodsUrl() {
        return getDynamicApiUrl(QIMI23);
    }

    /**
     * 搜索
     *
     * @return url
     */

    public String getSearchUrl() {
        return getDynamicApiUrl(QIMISEARCH);
    }

    /**
     * 弹窗广告的Url
     *
     * @return url
     */
    public String getPopupUrl() {
        return getDynamicApiUrl(QIMIPOPUP);
    }

    /**
     * 品牌折扣列表
     *
     * @return url
     */

    public String getPinpaiList() {
        return getDynamicApiUrl(QIMI39);
    }

    /**
     * SKU返回值
     *
     * @return url
     */

    public String getSkuUrl() {
        return getDynamicApiUrl(QIMISKU);
    }

    /**
     * 闪购Url
     *
     * @return url
     */
    public String getSaleUrl() {
        return getDynamicApiUrl(QIMISALE);
    }

    /**
     * 品牌优惠券列表
     *
     * @return url
     */
    public String getCouponsList() {
        return getDynamicApiUrl(QIMIBRANDCOUPONS);
    }

    /**
     * API 拿最新上架Url
     *
     * @return url
     */

    public String getHomeUrl() {
        return getDynamicApiUrl(QIMIHOME);
    }

    /**
     * API 拿分类Url
     *
     * @return url
     */

    public String getCateUrl() {
        return getDynamicApiUrl(QIMICATEGORY);
    }

    /**
     * 根据 key 值获取 url_list 的 api
     */
    private String getDynamicApiUrl(String key) {
        // Lookup order is the stored url_list first, then the built-in map, then "". For example,
        // if the stored list maps "qimisku" to an empty value, the empty string triggers the
        // fallback and the built-in sku template is returned.
        String url = "";
        if (TextUtils.isEmpty(key)) {
            return url;
        }

        String urlList = ConfigPrefs.getInstance(mContext).getUrlList();
        // Stored text that cannot be parsed is ignored and leaves url as "", which sends the
        // lookup to the built-in map. optString also returns "" for a key the stored list lacks.
        try {
            JSONObject url_list = new JSONObject(urlList);
            url = url_list.optString(key);
        } catch (JSONException e) {
        }
        JPLog.d("", "ApiUrlUtils key = " + key + ", url = " + url);

        // A key that is also missing from the built-in map keeps the empty result.
        if (TextUtils.isEmpty(url) && api.containsKey(key)) {
            url = api.get(key);
        }

        return url;
    }

    /**
     * 保存 url_list
     */
    public void parseUrlList(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);

            String code = json.optString("code");
            if ("1000".equals(code)) {
                JSONObject dataJsonObj = json.optJSONObject("data");

                if (Utils.isEmpty(dataJsonObj)) {
                    return;
                }

                JSONObject urlList = dataJsonObj.optJSONObject("url_list");

                if (Utils.isEmpty(urlList)) {
                    return;
                }
                JPLog.i("", "ApiUrlUtils url_list = " + urlList.toString());
                // The new list replaces the previous one entirely, so a key the server drops falls
                // back to the built-in template on the next lookup.
                ConfigPrefs.getInstance(mContext).setUrlList(urlList.toString());
            }
        } catch (JSONException e) {
        }
    }
}
