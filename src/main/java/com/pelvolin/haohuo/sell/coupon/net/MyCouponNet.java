/*
 * Fetches pages of coupons from two endpoints: the user's coupon list filtered by status, and the
 * coupons usable for the cart. Each public method calls doExecute on a MyAsyncTask and returns
 * that task. The task's doInBackground posts the paging fields. On HTTP 200 with code "1000" it
 * puts CouponBeans built by parseCouponList under "data", and the callback receives the MapBean.
 * Only the full list also stores a "rule_url" entry.
 */
package com.pelvolin.haohuo.sell.coupon.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponNet {
    public static final String API = JPUrl.URL_HEADER_PAD + "coupon/lists";
    public static final String USE_COUPON_API = JPUrl.URL_HEADER_PAD + "coupon/cart";
    public static final String DEFULT_RULE_URL = "http://m.shop.example/coupon/rules";//使用规则

    /**
     * Example: page 2, pageSize 20 and type "1" post page=2, pagenum=20 and status=1; the type
     * string is sent unchanged.
     */
    public static MyAsyncTask<Void, Void, MapBean> getCouponListNet(final int page, final int pageSize, final String type, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            protected MapBean doInBackground(Void... poParams) {
                Map<String, String> urlparams = new HashMap<>();
                urlparams.put("page", String.valueOf(page));
                urlparams.put("pagenum", String.valueOf(pageSize));
                urlparams.put("status", type);
                MapBean mapbean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, urlparams);
                if (mapbean.getHttpCode() == 200) {
                    // The body's JSON is taken once here and reused for both the rule url and the
                    // coupon list.
                    JSONObject jsonObject1 = mapbean.popJson().optJSONObject("data");

                    // If "data" exists but has no rule_url, optString yields the empty string
                    // rather than the default; DEFULT_RULE_URL is used only when "data" itself is
                    // absent.
                    if (jsonObject1 != null) {
                        mapbean.put("rule_url", jsonObject1.optString("rule_url"));
                    } else {
                        mapbean.put("rule_url", DEFULT_RULE_URL);
                    }

                    // rule_url is stored for any HTTP 200 response, but a coupon list only when
                    // the code is "1000"; otherwise this method puts nothing under "data".
                    if ("1000".equals(mapbean.getCode())) {
                        JSONArray dataArray = null;
                        if (jsonObject1 != null) {
                            dataArray = jsonObject1.optJSONArray("list");
                        }
                        // A missing "data" object or "list" array still yields an empty list, so a
                        // "1000" response always carries a list.
                        ArrayList<CouponBean> couponList = parseCouponList(dataArray);
                        mapbean.put("data", couponList);
                    }
                }
                return mapbean;
            }
        }.doExecute();
    }

    /**
     * Same flow as getCouponListNet, but with no status filter and no rule_url entry.
     */
    public static MyAsyncTask<Void, Void, MapBean> getUseCouponListNet(final int page, final int pageSize, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            protected MapBean doInBackground(Void... poParams) {
                Map<String, String> urlparams = new HashMap<>();
                urlparams.put("page", String.valueOf(page));
                urlparams.put("pagenum", String.valueOf(pageSize));
                MapBean mapbean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, USE_COUPON_API, urlparams);
                if (mapbean.getHttpCode() == 200) {
                    JSONObject jsonObject1 = mapbean.popJson().optJSONObject("data");
                    if ("1000".equals(mapbean.getCode())) {
                        JSONArray dataArray = null;
                        if (jsonObject1 != null) {
                            dataArray = jsonObject1.optJSONArray("list");
                        }
                        ArrayList<CouponBean> couponList = parseCouponList(dataArray);
                        mapbean.put("data", couponList);
                    }
                }
                return mapbean;
            }
        }.doExecute();
    }

    /**
     * Builds one CouponBean per JSON object; null and non-object elements are skipped, so the
     * result can be shorter than the array, and a null array gives an empty list. Missing keys
     * fall back to the org.json defaults of 0 for numbers and the empty string for strings.
     */
    private static ArrayList<CouponBean> parseCouponList(JSONArray dataArray) {
        ArrayList<CouponBean> couponList = new ArrayList<CouponBean>();
        if (dataArray != null) {
            CouponBean couponBean;

            for (int i = 0, len = dataArray.length(); i < len; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                if (jsonObject != null) {
                    int juId = jsonObject.optInt("ju_id");
                    String couponCode = jsonObject.optString("coupon_code");
                    // A missing status reads as 0, so such a coupon gets canUse true and the
                    // usable row background.
                    int status = jsonObject.optInt("status");
                    String money = jsonObject.optString("money");
                    String endTime = jsonObject.optString("end_time");

                    couponBean = new CouponBean(juId, couponCode, status, money, endTime);
                    couponBean.startTime = jsonObject.optString("start_time");
                    couponBean.couponName = jsonObject.optString("coupon_name");
                    couponBean.apBeloneName = jsonObject.optString("ap_belone_name");
                    couponBean.useFrom = jsonObject.optInt("use_from");
                    couponBean.type = jsonObject.optInt("type");
                    couponBean.ab_use_platform = jsonObject.optString("ab_use_platform");

                    couponBean.coupon_use_condition = jsonObject.optString("coupon_use_condition", "");//使用条件
                    // canUse mirrors status: true only for 0, and false for 1, 2 or any other
                    // value.
                    couponBean.canUse = status == 0 ? true : false;
                    couponBean.url = jsonObject.optString("url", "");
                    couponList.add(couponBean);
                }
            }
        }
        return couponList;
    }
}
