/*
 * Fetches brand goods and coupon data on background tasks, storing goods pages in CacheManager
 * under keys built from the goods URL and brand_id. getBrandGoodsList always hits the network,
 * while getBrandGoodsSortList reads the cache first and falls back to the network, and
 * clearBrandSortDataCache removes stored sorted results. The default sort key of the sorted list
 * matches page 1 of the plain list, so the two methods share that cache entry.
 */
package com.pelvolin.haohuo.goods.manager;

import android.os.AsyncTask;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.BrandListNet;
import com.pelvolin.haohuo.utils.ApiUrlUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

public class BrandListManager {
    public static AsyncTask<Void, Void, MapBean> getBrandGoodsList(final String brand_id, final int page, final int sort_by, final int show_stock, final int order_by, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... voids) {
                String url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getPinpaiGoodsUrl();
                // Key is url_brandId_page, for example url_7_2 for brand 7 page 2; the fetched
                // result is written under it on every call.
                String key = url + "_" + brand_id + "_" + page;

                MapBean mapBean = BrandListNet.getBrandGoodsList(url, brand_id, page + "", sort_by + "", order_by + "", show_stock + "");
                return CacheManager.cache(key, mapBean);
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> getBrandGoodsSortList(final String brand_id, final int page, final int sort_by, final int show_stock, final int order_by, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... voids) {
                String url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getPinpaiGoodsUrl();

                String key;
                // Order 1, sort 1, stock 0 counts as the default view and reuses the page-1 key of
                // getBrandGoodsList; other combinations use url_brandId_order_sort_stock, for
                // example url_7_2_1_0.
                if (order_by == 1 && sort_by == 1 && show_stock == 0) {
                    key = url + "_" + brand_id + "_" + 1;
                } else {
                    // page is not part of this key, so every page of a non-default sort is stored
                    // under one entry.
                    key = url + "_" + brand_id + "_" + order_by + "_" + sort_by + "_" + show_stock;
                }

                MapBean mapBean = CacheManager.getIfCache(key);

                if (mapBean == null) {
                    mapBean = BrandListNet.getBrandGoodsList(url, brand_id, page + "", sort_by + "", order_by + "", show_stock + "");
                }

                // The result is rewritten into the cache even when it came from the cache.
                return CacheManager.cache(key, mapBean);
            }
        }.doExecute();
    }


    public static AsyncTask<Void, Void, Void> clearBrandSortDataCache(final String brand_id) {
        return new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getPinpaiGoodsUrl();
                // Keys here follow the order_sort_stock layout of getBrandGoodsSortList: 1_1_1,
                // then order 2 and 3 with each sort 1 or 2 and stock 0 or 1, nine keys in all; the
                // default url_brandId_1 entry is not among them.
                String key = url + "_" + brand_id + "_1_1_1";

                CacheManager.delete(key);
                CacheManager.delete(url + "_" + brand_id + "_2_1_0");
                CacheManager.delete(url + "_" + brand_id + "_2_1_1");
                CacheManager.delete(url + "_" + brand_id + "_2_2_0");
                CacheManager.delete(url + "_" + brand_id + "_2_2_1");
                CacheManager.delete(url + "_" + brand_id + "_3_1_0");
                CacheManager.delete(url + "_" + brand_id + "_3_1_1");
                CacheManager.delete(url + "_" + brand_id + "_3_2_0");
                CacheManager.delete(url + "_" + brand_id + "_3_2_1");
                return null;
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> getBrandCouponsList(final String brand_id, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... voids) {
                MapBean mapBean = BrandListNet.getBrandCouponsList(ApiUrlUtils.getInstance(AppEngine.getApplication()).getCouponsList(), brand_id);
                return mapBean;
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> addCoupons(final String brand_id, final String coupon_id, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... voids) {
                // This call uses a fixed address instead of one from ApiUrlUtils.
                MapBean mapBean = BrandListNet.addCoupons("http://api.shop.example/coupons/add", brand_id, coupon_id);
                return mapBean;
            }
        }.doExecute();
    }
}
