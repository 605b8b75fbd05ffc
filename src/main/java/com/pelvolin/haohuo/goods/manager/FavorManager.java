/*
 * Keeps the member's favorite goods and brands in step between the server and a local copy of id
 * strings held in UserPrefs. Each add, cancel or refresh request runs its FavorNet call inside
 * doInBackground of a MyAsyncTask built from the caller's callback. Local strings are edited only
 * when the response code is "1000", so the local copy changes only after the server accepts a
 * change. Goods are keyed by goods id, with a "t" prefix when the goods type is "4". Brands are
 * keyed by the given id, or by brand_id_shop_id strings in the batch path. isFavorite and
 * isBrandFavorite read those strings without any network call, so they only reflect what the
 * refresh and request methods have stored.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.FavorNet;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员收藏管理类
 */
public class FavorManager {

    /**
     * 判断一个商品是否被收藏
     *
     * @param mContext
     * @param goodsId
     * @param goodsType
     * @return
     */
    public static boolean isFavorite(Context mContext, String goodsId, String goodsType) {
        boolean ret = false;
        // A null or empty id returns false without reading prefs.
        if (!TextUtils.isEmpty(goodsId)) {
            UserPrefs userPrefs = UserPrefs.getInstance(mContext);
            // Type "4" ids get a "t" prefix so the lookup uses the same key that requestAddFavor
            // stores. For example, id "123" of type "4" is looked up as "t123".
            if ("4".equals(goodsType)) {//如果是海淘商品
                goodsId = "t" + goodsId;
            }
            // An entry of the comma-separated list counts only if it equals the key exactly, so
            // "123" and "t123" are matched independently of each other.
            ret = ("," + userPrefs.getFavorGoodsId()).contains("," + goodsId + ",");
        }
        return ret;
    }

    //------------------------------------------------------------------------
    //----------------------------批量商品链接--------------------------------
    //------------------------------------------------------------------------

    /**
     * 下载所有收藏的商品Id
     *
     * @param callBack
     */
    public static AsyncTask<Void, Void, MapBean> refreshAllFavorIds(MyAsyncTask.CallBack<MapBean> callBack) {
        // Downloads the full favorite id lists and overwrites the local goods and brand strings
        // with them. The returned bean becomes the task result whatever its code.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {

                // The application context is used because this runs on a background thread with no
                // caller context. uid and sign are read from UserPrefs and passed to the server
                // call.
                Context context = AppEngine.getApplication();
                String uid = UserPrefs.getInstance(context).getUid();
                String sign = UserPrefs.getInstance(context).getSign();

                MapBean beans = FavorNet.getAllFavorGoods(uid, sign);
                String code = beans.getCode();
                // Only code "1000" replaces local data. "2002" wipes it, and any other code leaves
                // it untouched.
                if ("1000".equals(code)) {
                    String g_ids = (String) beans.get("goods_id");
                    JPLog.i("favor", "getAllFavorGoods  goods_id = " + g_ids);
                    if (!TextUtils.isEmpty(g_ids)) {//服务器获取下来的数据不为空
                        // A trailing comma is appended so the last id still matches the ",id,"
                        // test in isFavorite. For example, server value "5,t9" is stored as
                        // "5,t9,", and ",5,t9," contains ",t9,".
                        UserPrefs.getInstance(context).putAllFavorGoodsIds(g_ids + ",");
                    } else {
                        // An empty server value empties the local list, so ids removed elsewhere
                        // stop showing as favorites.
                        UserPrefs.getInstance(context).putAllFavorGoodsIds("");
                    }

                    String b_ids = (String) beans.get("brands_id");
                    JPLog.i("favor", "getAllFavorBrands  b_ids = " + b_ids);
                    if (!TextUtils.isEmpty(b_ids)) {//服务器获取下来的数据不为空
                        // Brand ids get the same trailing comma as goods ids.
                        UserPrefs.getInstance(context).putAllFavorBrandIds(b_ids + ",");
                    } else {
                        UserPrefs.getInstance(context).putAllFavorBrandIds("");
                    }
                } else if ("2002".equals(code)) {
                    UserPrefs.getInstance(context).clearNativeFavorData();
                }

                return beans;
            }
        }.doExecute();
    }

    /**
     * 添加收藏，根据GoodsType 进行判断是否是特卖还是海淘商品
     *
     * @param goods_id
     * @param goods_type
     * @param callBack
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestAddFavor(final String goods_id, final String goods_type, MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                // Type "4" is sent as "3" and every other type as "1", the same mapping
                // getGid_type uses for batches.
                String gids = "4".equals(goods_type) ? "3" : "1";
                MapBean map = FavorNet.getAddFavor(goods_id, gids);

                String code = map.getCode();
                if ("1000".equals(code)) {
                    UserPrefs userPrefs = UserPrefs.getInstance(AppEngine.getApplication());
                    String allIds = goods_id;
                    if ("4".equals(goods_type)) {//如果是海淘商品
                        allIds = "t" + goods_id;
                    }

                    // Builds the same key as isFavorite and adds it only when the comma-delimited
                    // check misses it, so repeating an add does not store the id twice.
                    if (!("," + userPrefs.getFavorGoodsId()).contains("," + allIds + ",")) {//如果本地存储中不包含该id，则添加
                        userPrefs.putFavorGoodsId(allIds);
                    }
                }
                return map;
            }
        }.doExecute();
    }


    /**
     * 取消收藏，根据GoodsType 进行判断是否是特卖还是海淘商品
     *
     * @param goods_id
     * @param goods_type
     * @param callBack
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestCancelFavor(final String goods_id, final String goods_type,MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {

                // Same type mapping as requestAddFavor: "4" becomes "3", anything else "1".
                String gids = "4".equals(goods_type) ? "3" : "1";

                // A single cancel passes the id and mapped type with an empty batch string.
                // requestCancelMore uses the same call with only the batch string set.
                MapBean map = FavorNet.getCancelFavor(goods_id, gids, "");
                String code = map.getCode();
                if ("1000".equals(code)) {
                    UserPrefs userPrefs = UserPrefs.getInstance(AppEngine.getApplication());
                    String allIds = goods_id;
                    if ("4".equals(goods_type)) {//如果是海淘商品
                        allIds = "t" + goods_id;
                    }
                    // Removes the same "t"-prefixed key that requestAddFavor stored. The presence
                    // check is a plain substring test on the stored string.
                    if (userPrefs.getFavorGoodsId().contains(allIds)) {//如果本地存储中包含该id，则删除
                        userPrefs.deleteGoodsIdFromFavor(allIds);
                    }
                }
                return map;
            }
        }.doExecute();
    }


    /**
     * 批量删除收藏商品
     *
     * @param delList
     * @param callBack
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestCancelMore(final List<JPGoodsBean3> delList, MyAsyncTask.CallBack<MapBean> callBack) {

        // Cancels all listed goods in one request. After code "1000" each item is removed locally;
        // for any other code the local list is left as is.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {

                String gids = getGid_type(delList);

                MapBean map = FavorNet.getCancelFavor("", "", gids);
                String code = map.getCode();
                if ("1000".equals(code)) {
                    deleteMore(delList);
                }

                return map;
            }
        }.doExecute();

    }

    private static String getGid_type(final List<JPGoodsBean3> delList) {
        JSONArray array = new JSONArray();
        // The try wraps the whole loop, so a JSONException stops it and the array holds only the
        // items built before it.
        try {
            // Each item becomes {goods_type, goods_id}, with type "4" sent as "3" and all others
            // as "1". Items (type "4", id "9") and (type "2", id "7") give
            // [{"goods_type":"3","goods_id":"9"},{"goods_type":"1","goods_id":"7"}]. An empty list
            // gives "[]".
            for (int i = 0; i < delList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                JPGoodsBean3 goodsBean3 = delList.get(i);
                String goods_type = goodsBean3.getGoods_type();
                String goods_id = goodsBean3.getGoods_id();
                if ("4".equals(goods_type)) {//群美
                    goods_type = "3";
                } else {
                    goods_type = "1";
                }
                // putOpt skips a null value, so an item with a null id or type is sent without
                // that field.
                jsonObject.putOpt("goods_type", goods_type);
                jsonObject.putOpt("goods_id", goods_id);

                array.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array.toString();
    }


    /**
     * Applies the "t" prefix for type "4" so each key removed matches what requestAddFavor stored
     * for that item.
     */
    private static void deleteMore(final List<JPGoodsBean3> delList) {
        UserPrefs userPrefs = UserPrefs.getInstance(AppEngine.getApplication());
        int count = delList.size();
        for (int i = 0; i < count; i++) {
            JPGoodsBean3 goodsBean3 = delList.get(i);
            String goods_type = goodsBean3.getGoods_type();
            String goods_id = goodsBean3.getGoods_id();
            if ("4".equals(goods_type)) {//群美
                goods_id = "t" + goods_id;
            }

            if (userPrefs.getFavorGoodsId().contains(goods_id)) {//如果本地存储中包含该id，则删除
                userPrefs.deleteGoodsIdFromFavor(goods_id);
            }
        }
    }


    //------------------------------------------------------------------------
    //----------------------------品牌相关--------------------------------
    //------------------------------------------------------------------------

    /**
     * 判断一个品牌是否被收藏
     *
     * @param mContext
     * @param id
     * @return
     */
    public static boolean isBrandFavorite(Context mContext, String id) {
        boolean ret = false;
        if (!TextUtils.isEmpty(id)) {
            JPLog.d("favor_dev", "get:" + UserPrefs.getInstance(mContext).getFavorBrandIds());
            JPLog.d("favor_dev", id);
            // True when the id occurs anywhere in the stored brand string. Unlike isFavorite, no
            // commas are added around it before matching.
            ret = UserPrefs.getInstance(mContext).getFavorBrandIds().contains(id);
        }
        return ret;
    }

    /**
     * 收藏一个品牌
     *
     * @param id
     * @param startTime
     * @param endTime
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestAddFavorBrand(final String id, final String startTime, final String endTime, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {

                MapBean beans = FavorNet.getAddFavorBrand(id, startTime, endTime);
                String code = beans.getCode();
                if ("1000".equals(code)) {
                    UserPrefs userPrefs = UserPrefs.getInstance(AppEngine.getApplication());
                    // After code "1000" the brand id is added only when the stored string does not
                    // already contain it, so repeated adds keep one copy.
                    if (!userPrefs.getFavorBrandIds().contains(id)) {//如果本地存储中不包含该id，则添加
                        userPrefs.putFavorBrandIds(id);
                    }
                }
                return beans;
            }
        }.doExecute();
    }

    /**
     * 取消收藏一个品牌
     *
     * @param id
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestCancelFavorBrand(final String id, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                // Sends the same array-of-{brands_id} form that getBidsJson builds for a batch,
                // here with a single element. If put fails, an empty object is still sent.
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("brands_id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
                MapBean beans = FavorNet.getCancelFavorBrand(array.toString());

                String code = beans.getCode();
                if ("1000".equals(code)) {
                    UserPrefs userPrefs = UserPrefs.getInstance(AppEngine.getApplication());
                    if (userPrefs.getFavorBrandIds().contains(id)) {//如果本地存储中包含该id，则删除
                        userPrefs.deleteBrandIdFromFavor(id);
                    }
                }
                return beans;
            }
        }.doExecute();

    }

    /**
     * 删除多个收藏品牌
     *
     * @param delList
     * @param callBack
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestCancelBrandMore(final List<JPGoodsBean3> delList, MyAsyncTask.CallBack<MapBean> callBack) {

        // Cancels many brands in one request and edits local data only after code "1000".
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                String b_ids = getBidsJson(delList);
                MapBean beans = FavorNet.getCancelFavorBrand(b_ids);
                String code = beans.getCode();

                if ("1000".equals(code)) {
                    deleteBrandMore(delList);
                }

                return beans;
            }
        }.doExecute();

    }

    /**
     * Each brand is keyed as brand_id_shop_id; brand "12" in shop "34" gives
     * {"brands_id":"12_34"}. The try sits inside the loop, so an item whose put fails still adds
     * an empty object and the remaining items continue.
     */
    private static String getBidsJson(final List<JPGoodsBean3> delList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < delList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("brands_id", delList.get(i).getBrand_id() + "_" + delList.get(i).getShop_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }

        return array.toString();
    }

    /**
     * Rebuilds the same brand_id_shop_id key that getBidsJson sent, so the local entry removed
     * matches the one the server cancelled.
     */
    private static void deleteBrandMore(final List<JPGoodsBean3> delList) {
        UserPrefs userPrefs = UserPrefs.getInstance(AppEngine.getApplication());
        int count = delList.size();
        for (int i = 0; i < count; i++) {
            String id = delList.get(i).getBrand_id() + "_" + delList.get(i).getShop_id();
            if (userPrefs.getFavorBrandIds().contains(id)) {//如果本地存储中包含该id，则删除
                userPrefs.deleteBrandIdFromFavor(id);
            }
        }
    }


}
