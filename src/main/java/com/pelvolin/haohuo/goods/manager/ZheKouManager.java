/*
 * Loads discount lists, previews, brand lists and favorites on background MyAsyncTasks, each
 * wrapping one ZheKouListNet call. Most results pass through doBusiness, which replaces the raw
 * "goods" list with AdapterGoodsBean wrappers; requestPinPaiData returns its response unchanged.
 * The first requestData overload keeps a per-link-and-page cache that serves stale data, and the
 * second hands its result to CacheManager.cache.
 */
package com.pelvolin.haohuo.goods.manager;

import android.os.AsyncTask;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.MultiBlock;
import com.pelvolin.haohuo.goods.net.ZheKouListNet;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ZheKouManager {

    /**
     * Server code meaning there is nothing new; the first requestData then falls back to its
     * cached copy. CODE_DATA_EMPTY is not compared in this class.
     */
    public static final String CODE_NO_UPDATE = "13001";
    public static final String CODE_DATA_EMPTY = "2002";

    public ZheKouManager() {
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static AsyncTask<Void, Void, MapBean> requestData(final String link, final int page, MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                // Example: link "list/a" and page 2 give key "list/a_2". The cache is read before
                // the network call, so it holds the last saved copy.
                String key = link + "_" + page;
                MapBean cacheResponse = (MapBean) CacheManager.get(key);
                MapBean response = ZheKouListNet.getZheKouListByVersion(link, page);
                // HTTP 200 with code "1000" saves and uses the fresh data. HTTP 200 with "13001"
                // and a cached copy uses the cache, and other codes pass through as returned. A
                // non-200 reply uses the cache if one exists, otherwise the network response.
                if (200 == response.getHttpCode()) {
                    String code = response.getCode();
                    if ("1000".equals(code)) {
                        CacheManager.save(key, response);
                    } else if (CODE_NO_UPDATE.equals(code) && cacheResponse != null) {
                        response = cacheResponse;
                    }
                } else if (cacheResponse != null) {
                    response = cacheResponse;
                }

                return doBusiness(response);
            }
        }.doExecute();
    }


    public static AsyncTask<Void, Void, MapBean> requestData(final String link, final int page, final int fitperson, MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                // fitperson is part of the key, so link "x", fitperson 1 and page 3 give "x_1_3".
                // The converted response goes to CacheManager.cache under that key, and its return
                // value is what gets delivered.
                String key = link + "_" + fitperson + "_" + page;
                MapBean response = ZheKouListNet.getZheKouList(link, page, fitperson);
                response = doBusiness(response);
                return CacheManager.cache(key, response);
            }
        }.doExecute();
    }


    public static AsyncTask<Void, Void, MapBean> requestYuGaoData(final String link, final int page, MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                // Preview lists are converted the same way, but they are not cached.
                MapBean response = ZheKouListNet.getYuGaoList(link, page);

                return doBusiness(response);

            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> requestPinPaiData(final String link,
                                                                   final int page,
                                                                   MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {
                // Brand list responses skip doBusiness, so their goods, if any, stay as raw beans.
                MapBean response = ZheKouListNet.getPinPaiList(link, page);
                return response;
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> requestGoodsFavorData(final String link, final int page,MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {

                // The goods favorites list is fetched fresh each time and converted by doBusiness.
                MapBean response = ZheKouListNet.getFavorList(link,page);

                return doBusiness(response);
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> requestBrandFavorData(final String link, final int page,MyAsyncTask.CallBack<MapBean> dataCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(dataCallBack) {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected MapBean doInBackground(Void... params) {

                // The brand favorites list is fetched fresh each time and converted by doBusiness.
                MapBean response = ZheKouListNet.getFavorBrandList(link,page);

                return doBusiness(response);
            }
        }.doExecute();
    }

    /**
     * The same bean is changed in place and returned. A null or empty map, or a missing or empty
     * "goods" list, is returned unchanged.
     */
    public static MapBean doBusiness(MapBean response) {
        if(response==null||response.size()==0)return response;
        List goods = (List) response.get("goods");
        if(goods==null||goods.size()==0)return response;

        List<AdapterGoodsBean> adapterBeans = new ArrayList<>();
        int size = goods.size();
        // Elements that are neither JPGoodsBean3 nor MultiBlock are dropped. For example,
        // [JPGoodsBean3, String, MultiBlock] becomes two adapter beans, in their original order.
        for (int i = 0; i < size; i++) {
            Object bean = goods.get(i);
            // A JPGoodsBean3 goes to the typed AdapterGoodsBean constructor, while a MultiBlock
            // goes to the constructor taking an Object.
            if(bean instanceof JPGoodsBean3){
                adapterBeans.add(new AdapterGoodsBean((JPGoodsBean3)bean));
            }else if(bean instanceof MultiBlock){
                adapterBeans.add(new AdapterGoodsBean(bean));
            }
        }
        response.put("goods",adapterBeans);
        return response;
    }
}
