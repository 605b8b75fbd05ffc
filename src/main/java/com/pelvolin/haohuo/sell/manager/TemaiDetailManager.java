/*
 * Starts detail-page, coupon and restock-reminder requests off the UI thread. Each is a
 * MyAsyncTask whose doInBackground calls TemailDetailNet and whose result goes to the caller's
 * callback. requestSkuData does the most: after fetching SKUs it may add a sale image and link
 * from a second request, then for logged-in users merges reminder state into the SKU list through
 * combinResultToSku. combinSkuInfo is a plain helper callers use to copy a JPTemaiSkuInfoBean onto
 * a goods bean. The class keeps no state.
 */
package com.pelvolin.haohuo.sell.manager;

import android.os.AsyncTask;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.RemindResultBean;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsBean;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsSku;
import com.pelvolin.haohuo.sell.bean.JPTemaiSkuInfoBean;
import com.pelvolin.haohuo.sell.net.TemailDetailNet;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;

public class TemaiDetailManager {

    /**
     * Same wrapper pattern as the other methods: goods_id and type go straight to
     * TemailDetailNet.requestXianshiData.
     */
    public static MyAsyncTask<Void, Void, MapBean> requestXianshinData(final String goods_id, final int type, final MyAsyncTask.CallBack<MapBean> callBack) {
        MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {

                return TemailDetailNet.requestXianshiData(goods_id, type);
            }

        };
        return mAsyns.doExecute();
    }


    /**
     * brand_id carries whatever key the caller builds; PickupCouponsPersent passes the joined
     * brand and shop, such as "12_3".
     */
    public static AsyncTask<Void, Void, MapBean> pickupCoupons(final String brand_id, final String coupon_id, final MyAsyncTask.CallBack<MapBean> pickupCallback) {
        return new MyAsyncTask<Void, Void, MapBean>(pickupCallback) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // The endpoint URL is fixed here rather than chosen by the net layer.
                return TemailDetailNet.pickupCoupons("http://api.store.example/coupons/add", brand_id, coupon_id);
            }

        }.doExecute();
    }

    public static MyAsyncTask<Void, Void, MapBean> requestPickupCouponData(final int brand_id, final int shop_id, final MyAsyncTask.CallBack<MapBean> callBack) {
        MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {
                // Builds the same brand_shop key as the claim request, e.g. 12 and 3 give "12_3".
                return TemailDetailNet.requestPickupCouponData(brand_id + "_" + shop_id);
            }

        };
        return mAsyns.doExecute();
    }

    public static MyAsyncTask<Void, Void, MapBean> requestGoodsRemindData(final String goods_id, final String sku_id, final MyAsyncTask.CallBack<MapBean> callBack) {
        MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {

                return TemailDetailNet.requestGoodsRemindData(goods_id, sku_id);
            }

        };
        return mAsyns.doExecute();
    }

    public static MyAsyncTask<Void, Void, MapBean> requestAddRemind(final String goods_id, final String sku_id, final MyAsyncTask.CallBack<MapBean> callBack) {
        MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {

                return TemailDetailNet.requestAddRemind(goods_id, sku_id);
            }

        };
        return mAsyns.doExecute();
    }

    /**
     * goods_id is sent as given; requestSkuData strips any suffix before calling the same net
     * method.
     */
    public static MyAsyncTask<Void, Void, MapBean> requestRemindList(final String goods_id, final MyAsyncTask.CallBack<MapBean> callBack) {
        MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {

                return TemailDetailNet.requestRemindList(goods_id);
            }

        };
        return mAsyns.doExecute();
    }

    public static MyAsyncTask<Void, Void, MapBean> requestPopDetailData(final String goods_id, final MyAsyncTask.CallBack<MapBean> callBack) {

        final MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {
                return TemailDetailNet.requestPopDetail(goods_id);
            }
        };
        return mAsyns.doExecute();
    }


    /**
     * 请求sku
     *
     * @param goods_id
     * @param callBack
     * @return
     */
    public static MyAsyncTask<Void, Void, MapBean> requestSkuData(final String goods_id, final MyAsyncTask.CallBack<MapBean> callBack) {

        final MyAsyncTask<Void, Void, MapBean> mAsyns = new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(final Void... arg0) {

                // Later steps only add to this bean, and it is returned even when a step inside
                // the try block fails.
                MapBean skuMapBean = TemailDetailNet.requestSku(goods_id);
                // Sale info is requested only when the config flag is on and min_price is not "0",
                // so a zero minimum skips the second request.
                if (ConfigPrefs.getInstance(AppEngine.getApplication()).getEnableSale()) {
                    String minPrice = skuMapBean.getString("min_price");
                    if (!"0".equals(minPrice)) {
                        MapBean saleMapBean = TemailDetailNet.requestSale(goods_id, minPrice);
                        combinSaleInfo(skuMapBean, saleMapBean);
                    }
                }
                // The reminder merge needs code "1000", remind_enable equal to 1 and a logged-in
                // user; if any of these is missing, the SKUs are left untouched.
                if ("1000".equals(skuMapBean.getCode())) {
                    if (skuMapBean.getInt("remind_enable") == 1) {
                        if (UserPrefs.getInstance(AppEngine.getApplication()).isLogin()) {
                            try {
                                String remind_goods_id = goods_id;
                                // The reminder list is keyed by the part before the first "_",
                                // e.g. "123_45" becomes "123"; an id without "_" is used whole.
                                if (goods_id != null && goods_id.contains("_")) {
                                    String[] tmp = goods_id.split("_");
                                    remind_goods_id = tmp[0];
                                }
                                MapBean remind_result = TemailDetailNet.requestRemindList(remind_goods_id);
                                // Merges only on code "1000"; any exception, including a failed
                                // cast or number parse, is printed and the SKU bean is still
                                // returned.
                                if ("1000".equals(remind_result.getCode())) {
                                    combinResultToSku((ArrayList<JPTemaiGoodsSku>) skuMapBean.getOfType("sku"),
                                            (ArrayList<RemindResultBean>) remind_result.getOfType("skulist"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                return skuMapBean;
            }
        };
        return mAsyns.doExecute();
    }

    /**
     * 合并提醒数据
     *
     * @param goodsSkuList
     * @param remindList
     */
    private static void combinResultToSku(ArrayList<JPTemaiGoodsSku> goodsSkuList, ArrayList<RemindResultBean> remindList) {

        // For each reminder entry, the SKUs are scanned for a matching numeric sku id. Null or
        // empty lists make this a no-op.
        if (goodsSkuList != null && goodsSkuList.size() > 0) {
            if (remindList != null && remindList.size() > 0) {
                for (RemindResultBean tmp : remindList) {
                    if (tmp != null) {
                        for (JPTemaiGoodsSku item : goodsSkuList) {
                            if (item != null) {
                                // item.getSku_id() is parsed with Integer.valueOf, so a
                                // non-numeric id throws out of this method to the caller's catch.
                                if (tmp.getSku_id() == Integer.valueOf(item.getSku_id())) {
                                    // SKUs whose remind code is 0 are skipped and keep it. The
                                    // break stops at the first matching SKU with a nonzero code,
                                    // so one reminder entry updates at most one SKU.
                                    if (item.getRemind_code() != 0) {
                                        item.setRemind_code(tmp.getRemind_code());
                                        item.setRemind_text(tmp.getRemind_text());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    //将skuInfo的数据合并到商品
    public static void combinSkuInfo(JPTemaiGoodsBean goods, JPTemaiSkuInfoBean skuInfo) {
        // Copies the buy, stock, sale and status fields; if either argument is null, nothing
        // changes.
        if (goods != null && skuInfo != null) {
            goods.setBuy_count(skuInfo.getBuy_count());
            goods.setBuy_tips(skuInfo.getBuy_tips());
            goods.setIs_able_add(skuInfo.getIs_able_add());
            goods.setSale_img(skuInfo.getSale_img());
            goods.setSale_url(skuInfo.getSale_url());
            goods.setStock(skuInfo.getStock());
            goods.setStock_tips(skuInfo.getStock_tips());

            goods.setStatus(skuInfo.getStatus());
            // The status text is stored as the goods bean's status message.
            goods.setStatus_msg(skuInfo.getStatus_text());
        }
    }

    private static void combinSaleInfo(MapBean skuBean, MapBean saleBean) {
        // Writes sale_img and sale_url onto the sku_info object that getOfType returns; if there
        // is none, the sale response is ignored.
        JPTemaiSkuInfoBean skuInfo = (JPTemaiSkuInfoBean) skuBean.getOfType("sku_info");
        if (skuInfo != null) {
            skuInfo.setSale_img(saleBean.getString("sale_img"));
            skuInfo.setSale_url(saleBean.getString("sale_url"));
        }
    }
}
