/*
 * Fetches and parses the data behind the goods detail page: Xianshi activity info, brand coupons
 * and claiming them, goods reminders, the goods detail, SKU and cart info, and the sale image and
 * link. Every request is a GET through NetEngine.doRequestWithCommonParams, with URLs taken from
 * ApiUrlUtils or fixed endpoints. Identity comes from UserPrefs where the request needs it, with
 * uid "0" standing for a signed-out user. Each method parses only when the response code is
 * "1000", stores beans or plain values in the returned MapBean under fixed keys, and prints and
 * swallows parse exceptions. parseDetail and parseSkuInfo are public static and fill any given
 * MapBean from a response JSON.
 */
package com.pelvolin.haohuo.sell.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.OfficialBean;
import com.pelvolin.haohuo.goods.bean.RemindResultBean;
import com.pelvolin.haohuo.sell.bean.CartBean;
import com.pelvolin.haohuo.sell.bean.JPCouponDetailBean;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsBean;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsSku;
import com.pelvolin.haohuo.sell.bean.JPTemaiSkuInfoBean;
import com.pelvolin.haohuo.sell.bean.JPXianshiBean;
import com.pelvolin.haohuo.sell.bean.RemindPushBean;
import com.pelvolin.haohuo.utils.ApiUrlUtils;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析商品详情数据返回
 */
public class TemailDetailNet {

    public static MapBean requestXianshiData(String goods_id, int type) {
        final String record_url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getXianshiUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        // type is sent as its decimal text, e.g. 3 becomes "3".
        params.put("type", "" + type);

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, record_url, params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                // getJSONObject throws when "data" is missing or not an object; the exception is
                // caught below, leaving only the code in the MapBean.
                final JSONObject data = remind_result.getJSONObject("data");
                if (data != null) {
                    // fsinfo is optional: when absent, neither "fsinfo" nor "jump_url" is set.
                    // "server_jsonstr" is still stored, falling back to optString's empty default
                    // when the server omits it.
                    final JSONObject fsinfo = data.optJSONObject("activity_base_fsinfo");
                    if (fsinfo != null) {
                        mapBean.put("fsinfo", new JPXianshiBean(fsinfo));
                        mapBean.putString("jump_url", fsinfo.optString("jump_url"));
                    }
                    mapBean.putString("server_jsonstr", data.optString("server_jsonstr"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * 展示领取优惠券数据
     */
    public static MapBean requestPickupCouponData(String brandId_shopId) {
        final String coupon_url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getPickupCouponUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("brand_id", brandId_shopId);

        // A user with no stored uid is sent as uid "0", so the coupon list is requested whether or
        // not anyone is logged in.
        String uid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        if(TextUtils.isEmpty(uid)){
            uid = "0";
        }
        params.put("uid", uid);
        // goods_utype is read from preferences and is empty when it was never saved.
        params.put("goods_utype", PreferencesManager.getString( "goods_utype", ""));
        params.put("platform", JPUtils.getInstance().getAppPlatFormParam(AppEngine.getApplication()));
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, coupon_url, params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.getJSONObject("data");
                if (data != null) {
                    // getJSONArray throws if "coupons" is missing, which is caught below.
                    // "coupons" is set only for a non-empty array, so callers must treat an absent
                    // key as no coupons.
                    JSONArray listArray = data.getJSONArray("coupons");
                    if (listArray != null && listArray.length() > 0) {
                        List<JPCouponDetailBean> list = new ArrayList<JPCouponDetailBean>();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject tmp = listArray.optJSONObject(i);
                            // Non-object elements are skipped, e.g. [obj, 5, obj] yields two
                            // beans.
                            if (tmp != null) {
                                list.add(new JPCouponDetailBean(tmp));
                            }
                        }
                        mapBean.put("coupons", list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * 领取优惠券
     */
    public static MapBean pickupCoupons(String url, String brand_id, String coupon_id){
        // The URL comes from the caller, not ApiUrlUtils, and the response is returned without
        // parsing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("coupon_id", coupon_id);
        params.put("brand_id", brand_id);
        params.put("goods_utype", PreferencesManager.getString( "goods_utype", ""));
        params.put("platform", JPUtils.getInstance().getAppPlatFormParam(AppEngine.getApplication()));

        //用户登录状态
        String uid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        String sign =UserPrefs.getInstance(AppEngine.getApplication()).getSign();
        // uid and sign travel as a pair: if either is missing, both are replaced with uid "0" and
        // an empty sign, so a half-stored login is sent like a signed-out user.
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(sign)){
            params.put("uid", "0");
            params.put("sign", "");
        }else{
            params.put("uid", uid);
            params.put("sign", sign);
        }
        return NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, url, params);
    }

    /**
     * 商品提醒数据
     */
    public static MapBean requestGoodsRemindData(String goods_id, String sku_id) {
        final String record_url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getRemindGoodsPushUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        params.put("sku_id", sku_id);

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, record_url, params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.getJSONObject("data");
                if (data != null) {
                    // Every field is read with a throwing getter, so one missing key, e.g. no
                    // "image", throws and no "data" is stored even though the code was "1000";
                    // server_current_time is read as an int.
                    RemindPushBean bean = new RemindPushBean();
                    bean.setServer_current_time(data.getInt("server_current_time"));
                    bean.setCancel_text(data.getString("cancel_text"));
                    bean.setBuy_text(data.getString("buy_text"));
                    bean.setTitle(data.getString("title"));
                    bean.setImage(data.getString("image"));
                    bean.setRemind_text(data.getString("remind_text"));
                    bean.setGoods_id(data.getString("goods_id"));
                    bean.setSku_id(data.getString("sku_id"));
                    mapBean.put("data", bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * 添加提醒
     */
    public static MapBean requestAddRemind(String goods_id, String sku_id) {
        final String remind_url = "https://api.shop.example/remind/add";

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        params.put("sku_id", sku_id);

        //用户登录状态
        String uid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        // Same signed-out fallback to uid "0" as the coupon requests; platform and app_name are
        // added for the server.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        } else {
            params.put("uid", "0");
        }
        params.put("platform", JPUtils.getInstance().getAppPlatFormParam(AppEngine.getApplication()));
        params.put("app_name", JPUtils.getInstance().getAppNameParam(AppEngine.getApplication()));

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, remind_url, params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.getJSONObject("data");
                if (data != null) {
                    // remind_code is put before remind_text is read, so if only remind_text is
                    // missing the MapBean ends up holding remind_code alone.
                    mapBean.put("remind_code", data.getInt("remind_code"));
                    mapBean.put("remind_text", data.getString("remind_text"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * sku提醒列表
     */
    public static MapBean requestRemindList(String goods_id) {
        final String remind_url = "https://api.shop.example/remind/sku/list";

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        //用户登录状态
        String uid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        } else {
            params.put("uid", "0");
        }
        params.put("platform", JPUtils.getInstance().getAppPlatFormParam(AppEngine.getApplication()));
        params.put("app_name", JPUtils.getInstance().getAppNameParam(AppEngine.getApplication()));

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, remind_url, params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                // parseRemind has its own try/catch, so its parse failures never reach the handler
                // here.
                parseRemind(remind_result, mapBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * Builds "skulist" from data.skulist as RemindResultBean entries. sku_id defaults to 0 through
     * optInt, but a missing remind_code or remind_text, or a non-object element, throws. That
     * drops the whole list, because "skulist" is put only after the loop. An empty array also
     * leaves "skulist" unset.
     */
    private static void parseRemind(JSONObject remind_result, MapBean mapBean) {
        if (remind_result != null) {
            try {
                JSONArray sku_list = remind_result.getJSONObject("data").getJSONArray("skulist");
                if (sku_list.length() > 0) {
                    List<RemindResultBean> skuList = new ArrayList<RemindResultBean>();
                    for (int i = 0; i < sku_list.length(); i++) {
                        RemindResultBean bean = new RemindResultBean();
                        JSONObject item = sku_list.getJSONObject(i);
                        if (item != null) {
                            bean.setSku_id(item.optInt("sku_id"));
                            bean.setRemind_code(item.getInt("remind_code"));
                            bean.setRemind_text(item.getString("remind_text"));
                            skuList.add(bean);
                        }
                    }
                    mapBean.put("skulist", skuList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 手机详情页面单个请求
     */
    public static MapBean requestPopDetail(String goods_id) {
        String detail_url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getPopDetailUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        // app_flow_data is "1" unless the save_flow_model preference has been stored as false,
        // since the preference defaults to true.
        params.put("app_flow_data", PreferencesManager.getBoolean( "save_flow_model", true)?"1":"0");
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, detail_url, params);
        try {
            JSONObject detail_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                parseDetail(detail_result, mapBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * sku单个请求
     */
    public static MapBean requestSku(String goods_id) {
        String sku_url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getSkuUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, sku_url, params);
        try {
            JSONObject sku_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                // parseSkuInfo decides which of its keys appear; several of them depend on
                // optional parts of "data".
                parseSkuInfo(sku_result,mapBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    /**
     * sale信息请求
     */
    public static MapBean requestSale(String goods_id, String min_price) {
        String sale_url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getSaleUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        params.put("utm", JPUtils.getInstance().getUTM(AppEngine.getApplication()));
        params.put("goods_utype",  PreferencesManager.getString("goods_utype", ""));
        params.put("loginsource", UserPrefs.getInstance(AppEngine.getApplication()).getLoginSource());
        // min_price is forwarded exactly as the caller gives it, in the same string form
        // parseSkuInfo stores under "min_price".
        params.put("min_price", min_price);
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, sale_url, params);
        try {
            JSONObject sale_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                // optJSONObject can return null, and the following optString call then throws a
                // NullPointerException that is caught, so neither "sale_img" nor "sale_url" is
                // set.
                JSONObject data = sale_result.optJSONObject("data");
                mapBean.put("sale_img", data.optString("sale_img"));
                mapBean.put("sale_url", data.optString("sale_url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }


    /**
     * 解析商品信息
     */
    public static void parseDetail(JSONObject result, MapBean mapBean) {
        // Only data.info is used: "goods" is set when both "data" and "info" are objects, and
        // otherwise the MapBean is left unchanged.
        final JSONObject data = result.optJSONObject("data");
        if (data != null) {
            final JSONObject infoObject = data.optJSONObject("info");
            if (infoObject != null) {
                JPTemaiGoodsBean goods = new JPTemaiGoodsBean(infoObject);
                mapBean.put("goods", goods);
            }


        }
    }

    /**
     * 解析sku信息
     */
    public static void parseSkuInfo(JSONObject result,MapBean mapBean) {
        // Unlike parseDetail, most keys here do not depend on "info": whenever "data" is an
        // object, "sku" and "remind_enable" are always set.
        final JSONObject data = result.optJSONObject("data");
        if (data != null) {
            final JSONObject infoObject = data.optJSONObject("info");
            if (infoObject != null) {
                final JPTemaiSkuInfoBean skuInfo = new JPTemaiSkuInfoBean(infoObject);
                mapBean.put("sku_info", skuInfo);
                // min_price is stored as the raw string from info, falling back to optString's
                // empty default when it is absent.
                mapBean.put("min_price",infoObject.optString("min_price"));
            }
            JSONObject open_tag_content =  data.optJSONObject("open_tag_content");
            if(open_tag_content!=null){
                mapBean.put("open_tag_content", new OfficialBean(open_tag_content));
            }
            JSONObject cart_info = data.optJSONObject("cart_info");
            if(cart_info!=null){
                // Missing cart fields default to 0 through optInt and optLong, e.g. an empty
                // cart_info object gives a CartBean of 0, 0, 0.
                int cart_sku = cart_info.optInt("cart_sku");
                long  server_current_time = cart_info.optLong("server_current_time");
                long cart_time_out = cart_info.optLong("cart_time_out");
                CartBean cartBean = new CartBean(cart_sku,server_current_time,cart_time_out);
                mapBean.put("cartBean", cartBean);
            }

            final JSONArray skuArray = data.optJSONArray("sku");
            // A missing "sku" array still yields an empty list. A non-object element is passed to
            // JPTemaiGoodsSku as null, so the list has one entry per array slot.
            ArrayList<JPTemaiGoodsSku> goodsSku = new ArrayList<>();
            if (null != skuArray) {
                for (int i = 0; i < skuArray.length(); i++) {
                    goodsSku.add(new JPTemaiGoodsSku(skuArray.optJSONObject(i)));
                }

            }
            // remind_enable defaults to 0 when the server omits it.
            mapBean.put("remind_enable", data.optInt("remind_enable"));
            mapBean.put("sku", goodsSku);

        }
    }


}
