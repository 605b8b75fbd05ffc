/*
 * Fetches brand-street data: a paged goods list with brand header and coupons, a brand's coupon
 * list, and a coupon claim, each sent as GET through NetEngine.doRequestWithCommonParams to a
 * caller-supplied endpoint. The goods-list parser builds one JPBrandGoodsListBean from data.brand,
 * fills its coupons through parseCouponData, wraps each goods entry as JPGoodsBean3 inside
 * AdapterGoodsBean, hands any multi_data block to ZheKouListNet.parseMultiBlock, and stores the
 * result under "data". Parsing happens only when the response code is "1000"; exceptions are
 * printed and the bean is returned with whatever was put so far.
 */
package com.pelvolin.haohuo.goods.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;
import com.pelvolin.haohuo.goods.bean.JPBrandGoodsListBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPTemaiCouponBean;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListNet {
//    品牌街
    //获取品牌街商品列表
    public static MapBean getBrandGoodsList(String API, String brand_id, String pageStr,String sort_by,String order_by,String show_stock) {

        Map<String, String> map = new HashMap<>();
        map.put("brand_id", brand_id);
        map.put("page", pageStr);
        map.put("sort_by", sort_by);
        map.put("order_by", order_by);
        map.put("show_stock", show_stock);

        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, API, map);

        try {
            //开始解析json
            JSONObject data_de = mb.popJson();
            if ("1000".equals(mb.getCode())) {
                JSONObject data = data_de.optJSONObject("data");
                if(data == null){
                    return mb;
                }
                JPBrandGoodsListBean brandInfo = new JPBrandGoodsListBean();//品牌特别、品牌数据
                // A missing has_more_page yields -1 rather than 0, so callers can tell an absent
                // field from a server-sent 0.
                brandInfo.setHas_more_page(data.optInt("has_more_page",-1));//下一页是否还存在
                JSONObject brand = data.optJSONObject("brand");
                // Without a brand object the bean is still built and stored, holding only paging,
                // goods and multi data.
                if (brand != null) {
                    brandInfo.setBrand_id(brand.optString("brand_id"));
                    brandInfo.setBanner_url(brand.optString("banner_url"));
                    brandInfo.setLogo_url(brand.optString("logo_url"));
                    brandInfo.setShare_url(brand.optString("share_url"));
                    brandInfo.setShare_text(brand.optString("share_text"));
                    brandInfo.setShare_content(brand.optString("share_content"));
                    brandInfo.setShare_image(brand.optString("share_image"));
                    brandInfo.setShop_name(brand.optString("shop_name"));
                    brandInfo.setDiscount(brand.optString("discount"));
                    brandInfo.setCorner_content(brand.optString("corner_content"));
                    brandInfo.setCorner_mark(brand.optInt("corner_mark"));
                    brandInfo.setSuperscript(brand.optString("superscript"));
                    brandInfo.setDiscount_info(brand.optString("discount_info"));
                    brandInfo.setTime_left_detail(brand.optString("time_left_detail"));
                    // gs_start_time is read twice: here as a long through optLong, and below as
                    // the raw string through setGs_start_time.
                    brandInfo.setStart_time(brand.optLong("gs_start_time"));
                    brandInfo.setDiscount_type(brand.optInt("discount_type"));
                    // parseCouponData uses getJSONArray and catches its own JSONException, so a
                    // missing coupon_data does not stop the fields that follow.
                    parseCouponData(brandInfo, brand);
                    brandInfo.setTo_request_coupons(brand.optInt("to_request_coupons"));
                    brandInfo.setAll_brand_shop(brand.optInt("all_brand_shop"));
                    brandInfo.setGs_start_time(brand.optString("gs_start_time"));
                    brandInfo.setGs_end_time(brand.optString("gs_end_time"));
                    brandInfo.setShop_id(brand.optString("shop_id"));
                    // enabled_filter defaults to 1 when absent, so the flag is on unless the
                    // server sends another value.
                    brandInfo.setEnabled_filter(brand.optInt("enabled_filter",1));
                }
                // brand_count goes straight into mb beside "data" rather than into the bean, and
                // is 0 when missing.
                mb.putInt("brand_count",data.optInt("brand_count"));

                JSONArray goods = data.optJSONArray("goods");
                ArrayList<AdapterGoodsBean> lists = new ArrayList<>();
                JPGoodsBean3 goodsInfo = null;
                JSONObject jj = null;
                if (goods != null) {
                    // Non-object entries are skipped, so the list can be shorter than the array;
                    // e.g. [obj, null, obj] yields two items.
                    for (int i = 0; i < goods.length(); i++) {
                        jj = goods.optJSONObject(i);
                        if (jj == null) {
                            continue;
                        }
                        goodsInfo = new JPGoodsBean3(jj);
                        AdapterGoodsBean goodsBean = new AdapterGoodsBean(goodsInfo);
                        lists.add(goodsBean);
                    }
                }
                // The list is set even when goods is missing, so the stored bean gets an empty
                // list rather than none.
                brandInfo.setLists(lists);
                
                JSONObject multiObj = data.optJSONObject("multi_data");
                if(multiObj != null && brandInfo != null){
                    // The multi_data object is passed whole and the parsed result is kept in the
                    // bean's public multi field.
                    brandInfo.multi = ZheKouListNet.parseMultiBlock(multiObj);
                }
                // The bean is put only after every step above has run; an exception earlier leaves
                // "data" unset while brand_count may already be set.
                mb.put("data",brandInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mb;
    }

    /**
     * Replaces coupon_data with a fresh list only when the array is present and non-empty,
     * otherwise leaving the bean's value untouched; getJSONArray throws JSONException for a
     * missing or non-array key, which is caught and printed here.
     */
    private static void parseCouponData(JPBrandGoodsListBean brandInfo, JSONObject brand) {
        JSONArray mJsonOrderCartArray = null;
        try {
            mJsonOrderCartArray = brand.getJSONArray("coupon_data");
            if (mJsonOrderCartArray != null && mJsonOrderCartArray.length() > 0) {
                brandInfo.setCoupon_data(new ArrayList<JPTemaiCouponBean>());
                for (int i = 0; i < mJsonOrderCartArray.length(); i++) {
                    // Coupons keep array order; a non-object element reaches JPTemaiCouponBean as
                    // null.
                    JPTemaiCouponBean mTemaiCouponBean = new JPTemaiCouponBean(mJsonOrderCartArray.optJSONObject(i));
                    brandInfo.getCoupon_data().add(mTemaiCouponBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //brand_id 品牌ID
    public static MapBean getBrandCouponsList(String API, String brand_id) {
        Map<String, String> map = new HashMap<>();
        map.put("brand_id", brand_id);
        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, API, map);

        JSONObject data_de ;
        try {
            //开始解析json
            data_de = mb.popJson();
            if ("1000".equals(mb.getCode())) {
                // getJSONObject throws when "data" is missing, so the catch below returns mb
                // without a "coupons" key in that case.
                JSONObject data = data_de.getJSONObject("data");
                JSONArray coupons = data.optJSONArray("coupons");
                List<BrandCoupon> lists = new ArrayList<>();

                // A missing coupons array still puts an empty list under "coupons".
                if (coupons != null) {
                    JSONObject jj;
                    BrandCoupon couponInfo;
                    for (int i = 0; i < coupons.length(); i++) {
                        jj = coupons.optJSONObject(i);
                        // Unlike the goods loop, non-object entries are not skipped; BrandCoupon
                        // receives null for them.
                        couponInfo = new BrandCoupon(jj);
                        lists.add(couponInfo);
                    }
                }
                mb.put("coupons",lists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mb;
    }

//    领券
    /**
     * 领取品牌券
     * @param coupon_id 对应优惠券码
     */
    public static MapBean addCoupons(String API, String brand_id, String coupon_id) {
        Map<String, String> map = new HashMap<>();
        //优惠卷ID
        map.put("coupon_id", coupon_id);
        //品牌ID
        map.put("brand_id", brand_id);
        // goods_utype is read from preferences, with an empty string when nothing is stored.
        map.put("goods_utype", PreferencesManager.getString("goods_utype", ""));
        map.put("platform", JPUtils.getInstance().getAppPlatFormParam(AppEngine.getApplication()));

        String uid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        String sign = UserPrefs.getInstance(AppEngine.getApplication()).getSign();

        // uid and sign are sent only as a pair: if either is empty, both are replaced by uid "0"
        // and an empty sign, so one real value is never sent without the other.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sign)) {
            map.put("uid", uid);
            map.put("sign", sign);
        } else {
            map.put("uid", "0");
            map.put("sign", "");
        }

        return NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, API, map);
    }
}
