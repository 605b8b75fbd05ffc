/*
 * Wraps the shopping-bag network observables (list, add, change count, delete, check) in one
 * process-wide instance that keeps the latest bag and count snapshot. Each request subscribes on a
 * new thread, delivers on the main thread and turns a failure into an empty MapBean. On code
 * "1000" the callbacks replace the cached state, schedule or remove the delayed bag notification
 * and publish the count on the default EventBus tag "refresh_main_shopp_cart_num" and on the
 * manager's own JpEventBus. These side effects live in doOnNext, so they happen only when a caller
 * subscribes to the returned observable.
 */
package com.pelvolin.haohuo.sell.shoppingbag.manager;

import android.content.Context;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPGoodsSkuIncrease;
import com.pelvolin.haohuo.sell.bean.JPShoppingBag;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.sell.shoppingbag.net.AddToShoppingBagNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.CheckGoodsNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.DeleteFromShoppingBagNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.ModifyCountNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.ShoppingBagListNet;
import com.pelvolin.haohuo.utils.JpEventBus;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description:购物车添加,删除,修改数量,获得购物车商品列表,购物车的通知信息(另外建一个bean)
 */
public class ShoppingBagManager {
    /**
     * Shared raw transformer: the request runs on a new thread and every operator added after
     * compose (error fallback, state updates) runs on the Android main thread, so the cached
     * fields are written from the main thread.
     */
    final Observable.Transformer schedulersTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };
    //购物车订阅数据
    private JPGoodsSkuIncrease mJpGoodsSkuIncrease;
    /**
     * Filled only by a successful list request; reset swaps in an empty bag.
     */
    private JPShoppingBag mJpShoppingBag;
    private JpEventBus mJpEventBus;
    private Context mContext;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShoppingBagManager ourInstance;

    public static ShoppingBagManager getInstance() {
        if (null == ourInstance) {
            synchronized (ShoppingBagManager.class) {
                if (null == ourInstance) {
                    ourInstance = new ShoppingBagManager();
                }
            }
        }
        return ourInstance;
    }

    private ShoppingBagManager() {
        mJpGoodsSkuIncrease = new JPGoodsSkuIncrease();
        mJpShoppingBag = new JPShoppingBag();
        mJpEventBus = new JpEventBus();
        mContext = JPAPP.getInstance();
    }

    /**
     * The local variable shadows the field; the setter is what stores it, and it runs before the
     * post so listeners of both buses see the empty snapshot, with the bag notification removed as
     * well.
     */
    public void reset() {
        JPGoodsSkuIncrease mJpGoodsSkuIncrease = new JPGoodsSkuIncrease();
        setmJpGoodsSkuIncrease(mJpGoodsSkuIncrease);
        mJpShoppingBag = new JPShoppingBag();
        JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getShoppingbagNotifiationIntent(), "TYPE_SHOPPING_BAG_ID");
        mJpEventBus.post(JPGoodsSkuIncrease.class, mJpGoodsSkuIncrease);
    }

    /**
     * Every count change goes through here, so the default-bus tag always follows the stored
     * field; a null argument throws a NullPointerException at getCart_sku.
     */
    public void setmJpGoodsSkuIncrease(JPGoodsSkuIncrease mJpGoodsSkuIncrease) {
        this.mJpGoodsSkuIncrease = mJpGoodsSkuIncrease;
        EventBus.getDefault().post(mJpGoodsSkuIncrease.getCart_sku(), "refresh_main_shopp_cart_num");
    }

    public JPGoodsSkuIncrease getmJpGoodsSkuIncrease() {
        return mJpGoodsSkuIncrease;
    }

    public JPShoppingBag getmJpShoppingBag() {
        return mJpShoppingBag;
    }

    /**
     * 购物车数字递增
     *
     * @param mShoppingBag
     */
    private void setJpGoodsSkuIncreaseFromShoppingBag(JPShoppingBag mShoppingBag) {
        // Server time is read from the cached mJpShoppingBag field rather than the parameter; the
        // only caller has just stored that same bag there.
        JPGoodsSkuIncrease mJpGoodsSkuIncrease = new JPGoodsSkuIncrease();
        mJpGoodsSkuIncrease.setCart_sku(mShoppingBag.getCart_sku());
        mJpGoodsSkuIncrease.setCart_time_out(mShoppingBag.getCart_time_out());
        mJpGoodsSkuIncrease.setServer_current_time(mJpShoppingBag.getServer_current_time());
        setmJpGoodsSkuIncrease(mJpGoodsSkuIncrease);
    }

    public JpEventBus getShoppingBagEventBus() {
        return mJpEventBus;
    }


    /**
     * Clears the singleton so the next getInstance builds a new manager with a new bus; references
     * already held elsewhere still point to this destroyed instance.
     */
    public void destory() {
        mJpEventBus.destory();
        ourInstance = null;
    }

    /**
     * 获得购物车列表信息
     *
     * @param context
     * @return MapBean
     */
    public Observable<MapBean> getShoppingBagList(Context context, boolean isReset, String couponCode, String cancelCoupon) {
        // A reset sends "1", a 5-digit random string and the MD5 of that string joined to the
        // user's stored sign; a plain load sends empty strings for all three.
        if (isReset) {
            String rand_str = Utils.getRandomDigit(5);
            String reset_str = Utils.toMd5(rand_str + UserPrefs.getInstance(context.getApplicationContext()).getSign());
            return getShoppingBagListObservable(ShoppingBagListNet.getShoppingBagListNet("1", rand_str, reset_str, couponCode, cancelCoupon));

        } else {
            return getShoppingBagListObservable(ShoppingBagListNet.getShoppingBagListNet("", "", "", couponCode, cancelCoupon));
        }
    }

    /**
     * onErrorReturn sits before doOnNext, so network errors become an empty MapBean, but an
     * exception thrown inside doOnNext (for example a failed cast) still reaches the subscriber's
     * onError.
     */
    private Observable<MapBean> getShoppingBagListObservable(Observable<MapBean> mapBeanObservable) {
        return mapBeanObservable.compose(this.applySchedulers())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return new MapBean();
                    }
                }).doOnNext(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        if (mapBean.getCode().equals("1000")) {
                            mJpShoppingBag = (JPShoppingBag) mapBean.get("data");
                            // A "1000" reply without data still leaves a usable empty bag, so the
                            // count update below cannot hit null.
                            mJpShoppingBag = mJpShoppingBag == null ? new JPShoppingBag() : mJpShoppingBag;
                            //递增数据
                            setJpGoodsSkuIncreaseFromShoppingBag(mJpShoppingBag);
                            // A non-empty bag reschedules the end-time notification from
                            // cart_time_out; an empty one removes any pending notification under
                            // the same id.
                            if (mJpShoppingBag.getCart_sku() != 0) {
                                JpNotifiationManager.createEndTimeNotifiation(JpNotifiationManager.getShoppingbagNotifiationIntent(), "TYPE_SHOPPING_BAG_ID", JpNotifiationManager.getShowShoppingBagNotifiationTime(mJpShoppingBag.getCart_time_out()));
                            } else {
                                JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getShoppingbagNotifiationIntent(), "TYPE_SHOPPING_BAG_ID");
                            }
                        }
                    }
                });
    }

    /**
     * 购物车添加商品
     *
     * @param goodsId
     * @param skuId
     * @param num
     * @return MapBean
     */
    public Observable<MapBean> addToShopingBag(String goodsId, String skuId, int num) {

        // The server reply's data is expected to be a JPGoodsSkuIncrease, not a full bag, so only
        // the count snapshot is refreshed.
        return getAddToShoppingBagObservable(AddToShoppingBagNet.getAddToShoppingBagNet(goodsId, skuId, num));
    }

    private Observable<MapBean> getAddToShoppingBagObservable(Observable<MapBean> mapBeanObservable) {
        return mapBeanObservable.compose(this.applySchedulers())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return new MapBean();
                    }
                }).doOnNext(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        if (mapBean.getCode().equals("1000")) {
                            JPGoodsSkuIncrease jpGoodsSkuIncrease = (JPGoodsSkuIncrease) mapBean.get("data");
                            setmJpGoodsSkuIncrease(jpGoodsSkuIncrease);

                            // Each successful add reschedules the notification from the new
                            // timeout, read through the field the setter has just assigned.
                            JpNotifiationManager.createEndTimeNotifiation(JpNotifiationManager.getShoppingbagNotifiationIntent()
                                    , "TYPE_SHOPPING_BAG_ID", JpNotifiationManager.getShowShoppingBagNotifiationTime(mJpGoodsSkuIncrease.getCart_time_out()));
                            // Posting after the setter lets subscribers of the manager's bus
                            // receive the same object the default bus announced.
                            mJpEventBus.post(JPGoodsSkuIncrease.class, mJpGoodsSkuIncrease);
                        }
                    }
                });
    }

    /**
     * 根据商品ID编辑活动的购物车数量
     *
     * @param goodsId
     * @param skuId
     * @param num
     * @return MapBean
     */
    public Observable<MapBean> modifyCount(String goodsId, String skuId, int num) {
        // Unlike adding, a count change leaves the notification schedule untouched.
        return getModifyCountObservable(ModifyCountNet.getModifyCountNet(goodsId, skuId, num));
    }

    private Observable<MapBean> getModifyCountObservable(Observable<MapBean> mapBeanObservable) {
        return mapBeanObservable.compose(this.applySchedulers())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return new MapBean();
                    }
                }).doOnNext(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        if (mapBean.getCode().equals("1000")) {
                            JPGoodsSkuIncrease jpGoodsSkuIncrease = (JPGoodsSkuIncrease) mapBean.get("data");
                            setmJpGoodsSkuIncrease(jpGoodsSkuIncrease);
                            mJpEventBus.post(JPGoodsSkuIncrease.class, mJpGoodsSkuIncrease);
                        }
                    }
                });
    }

    /**
     * 购物车删除商品
     *
     * @param goodsInfo
     * @param type
     * @return MapBean
     */
    public Observable<MapBean> deleteFromShopingBag(String goodsInfo, String type) {
        return deleteFromShopingBagObservable(DeleteFromShoppingBagNet.deleteNet(goodsInfo, type));
    }

    private Observable<MapBean> deleteFromShopingBagObservable(Observable<MapBean> mapBeanObservable) {
        return mapBeanObservable.compose(this.applySchedulers())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return new MapBean();
                    }
                }).doOnNext(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        if (mapBean.getCode().equals("1000")) {
                            JPGoodsSkuIncrease jpGoodsSkuIncrease = (JPGoodsSkuIncrease) mapBean.get("data");
                            setmJpGoodsSkuIncrease(jpGoodsSkuIncrease);
                            mJpEventBus.post(JPGoodsSkuIncrease.class, mJpGoodsSkuIncrease);
                            // Only a delete that empties the bag cancels the notification; a
                            // partial delete keeps the existing schedule.
                            if (mJpGoodsSkuIncrease.getCart_sku() == 0) {
                                JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getShoppingbagNotifiationIntent(), "TYPE_SHOPPING_BAG_ID");
                            }
                        }
                    }
                });
    }

    /**
     * Both check variants only add the thread switch and the empty-MapBean error fallback; they
     * change no cached state and post nothing.
     */
    public Observable<MapBean> checkGoodsFromShoppingBag(String couponCode, String activityIds) {
        return CheckGoodsNet.checkGoodsNet(couponCode, activityIds).compose(this.applySchedulers())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return new MapBean();
                    }
                });
    }

    public Observable<MapBean> checkGoodsFromShoppingBag(String couponCode, String activityIds, String page_from, String addr, String pay_type) {
        return CheckGoodsNet.checkGoodsNet(couponCode, activityIds, page_from, addr, pay_type).compose(this.applySchedulers())
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return new MapBean();
                    }
                });
    }


    /**
     * Unchecked cast of the shared raw transformer; it is valid for any T because it only changes
     * schedulers and returns an observable of the same items.
     */
    private <T> Observable.Transformer<T, T> applySchedulers() {
        return (Observable.Transformer<T, T>) schedulersTransformer;
    }

    /**
     * Builds the goods_info string for a delete request: one {"goods_id","sku_id"} object per
     * item, in list order, with a null id sent as 0. For example, an item with goods_id "12" and a
     * null sku_id gives [{"goods_id":"12","sku_id":0}].
     */
    public String getStrFromDeleteGoods(List<JPShoppingBagGoods> goodsList) {
        JSONArray goods_info = new JSONArray();
        // When Utils.isEmpty reports the list empty the loop is skipped and the result is "[]".
        if (!Utils.isEmpty(goodsList)) {
            JSONObject goodsOject;
            JPShoppingBagGoods goods;
            for (int i = 0; i < goodsList.size(); i++) {
                goods = goodsList.get(i);
                // An item whose put throws JSONException is left out and the loop moves on to the
                // rest.
                try {
                    goodsOject = new JSONObject();
                    goodsOject.put("goods_id", goods.getGoods_id() != null ? goods.getGoods_id() : 0);
                    goodsOject.put("sku_id", goods.getSku_id() != null ? goods.getSku_id() : 0);
                    goods_info.put(goodsOject);
                } catch (JSONException e) {

                }

            }
        }
        return goods_info.toString();
    }
}
