/*
 * Turns shopping bag screen actions into ShoppingBagManager or network requests, then pushes the
 * replies back through IShoppingBagView, PresenterHelper.doRefreshView calls, toasts, dialogs and
 * JPStatistical events. Before most requests it sets content layer 0 (quick-pay steps set a
 * loading flag instead) and resets it in the callback. Each subscription is bound to the
 * fragment's DESTROY event. Cart changes that come back with code "1000" are announced by posting
 * a Boolean on the manager's event bus, not by editing the view. Checkout starts in clickGoToPay
 * and goes either straight to checkGoods, or through getQuickPayData, checkGoods with a
 * QuickPayBean, and getCreateOrderData, which dispatches payment on pay_type.
 */
package com.pelvolin.haohuo.sell.shoppingbag.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity;
import com.pelvolin.haohuo.sell.JPTemaiAddDeliveryAddressActivity;
import com.pelvolin.haohuo.sell.JPTemaiDetailActivity;
import com.pelvolin.haohuo.sell.adapter.JPExpireGoodsAdapter;
import com.pelvolin.haohuo.sell.bean.JPCoupon;
import com.pelvolin.haohuo.sell.bean.JPShoppingBag;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.sell.bean.JPShoppingGoodsBean;
import com.pelvolin.haohuo.sell.bean.PayPackageBean;
import com.pelvolin.haohuo.sell.bean.WXFriendPayBean;
import com.pelvolin.haohuo.sell.pay.manager.JPPayManager;
import com.pelvolin.haohuo.sell.pay.manager.PayCompletedCallBack;
import com.pelvolin.haohuo.sell.pay.manager.WXPay;
import com.pelvolin.haohuo.sell.pay.ui.JPPayInterimPageActivity;
import com.pelvolin.haohuo.sell.pay.ui.JPWXFriendsPayActivity;
import com.pelvolin.haohuo.sell.pay.ui.YinlianPayActivity;
import com.pelvolin.haohuo.sell.shoppingbag.bean.QuickPayBean;
import com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagFragment;
import com.pelvolin.haohuo.sell.shoppingbag.net.GetBrandCouponNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.GetQuickPayNet;
import com.pelvolin.haohuo.sell.shoppingbag.net.ShoppingCartCreateOrderNet;
import com.pelvolin.haohuo.sell.shoppingbag.view.IShoppingBagView;
import com.pelvolin.haohuo.sell.shoppingbag.view.SellShoppingBagItemView;
import com.pelvolin.haohuo.sell.util.HandlerNetBackInfoHelper;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.pelvolin.haohuo.sell.util.SellDialogUtils;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.FragmentEvent;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no cart data of its own. The cart is read from the ShoppingBagManager singleton, and every
 * screen call goes to the fragment or the view interface given to the constructor.
 */
public class HHShoppingBagFragmentPresent {

    private IShoppingBagView mIShoppingBagView;
    /**
     * The fragment, despite the name. It supplies the host activity, string resources and the
     * bindUntilEvent transformer that every request uses.
     */
    private HHShoppingBagFragment mContext;
    private ShoppingBagManager mShoppingBagManager;
    /**
     * The item view whose add button was last tapped. clickAddOrDownCount stores it only on the
     * add path, and modifCount passes it to setAddButtonEnable when the reply code is "2004".
     */
    private SellShoppingBagItemView sellShoppingBagItemView;
    /**
     * Created lazily on the first WXPay order, using the application context, and reused for later
     * orders.
     */
    private WXPay wxpay;
    /**
     * Replaced with a new callback on each pay_type 2, 5 or 6 order, after that order's order_no
     * and pay_no are known.
     */
    private PayCompletedCallBack payCompletedCallBack;
    /**
     * Set by the first cart list reply only, so PerformanceStatistic.pageRequest is reported once
     * for each presenter instance.
     */
    private boolean hasCompletedForShoppingbag;


    public HHShoppingBagFragmentPresent(HHShoppingBagFragment mContext, IShoppingBagView mIShoppingBagView) {
        this.mIShoppingBagView = mIShoppingBagView;
        this.mContext = mContext;
        mShoppingBagManager = ShoppingBagManager.getInstance();
    }

    /**
     * Only a positive push_noti opens JPMainActivity; 0 or a negative value does nothing, and this
     * presenter does not close the current screen.
     */
    public void goBack(int push_noti) {
        if (push_noti > 0) {
            Controller.startActivity("com.pelvolin.haohuo.basic.JPMainActivity");
        }
    }

    /**
     * Passes the coupon list to the fragment's setBrandCouponLayout and logs the SKUs that are
     * currently in the bag.
     */
    public void clickGetBrandCouponEvent(List<BrandCoupon> brandCouponList) {
        PresenterHelper.doRefreshView(mContext, "setBrandCouponLayout", brandCouponList);
        JPStatistical.getInstance().actionStatist("click_shoppingbag_discount", getSkuStr(mShoppingBagManager.getmJpShoppingBag()));
    }

    public void checkNeedShowTaobaoCart() {
        mIShoppingBagView.setTaoBaoCarState(JPUtils.getInstance().getTaobaoCart(mContext.getActivity()));
    }

    public void clickTaoBaoCartEvent(Activity mActivity) {
        ControllerUtil.startWebViewActivity("http://h5.m.taobao.com/mlapp/cart.html", 0, false, -1);
        JPStatistical.getInstance().actionStatist("click_temai_shoppingbag_taobao", "");
    }

    public void clickToJumpDetail(JPShoppingBagGoods bean) {
        // The source tag depends on the host activity. Inside JPMainActivity it is
        // "main_shopping_car_tab", and in any other activity it is "shopping_car".
        JPTemaiDetailActivity.startTemaiDetailAct(mContext.getActivity(), bean.getGoods_id(), "JPMainActivity".equals(mContext.getActivity().getClass().getSimpleName()) ? "main_shopping_car_tab" : "shopping_car");
    }

    /**
     * 再次加入
     *
     * @param bean
     */
    public void clickStateButton(JPShoppingBagGoods bean) {
        // Only goods whose goods_status is 1 are added again, always with quantity 1. Any other
        // status, or a null bean, does nothing and logs nothing.
        if (bean != null && bean.getGoods_status() == 1) {
            addToShoppingBag(bean.getGoods_id(), bean.getSku_id(), 1);
            if (mShoppingBagManager.getmJpShoppingBag() != null) {
                // The statistics event is chosen from the cart_sku count read right after the add
                // request is started. The reply has not arrived yet, so the count still reflects
                // the cart before the re-add.
                if (mShoppingBagManager.getmJpShoppingBag().getCart_sku() == 0) {
                    JPStatistical.getInstance().actionStatist("click_temai_shoppingbagempty_rejoin", bean.getSku_id());
                } else {
                    JPStatistical.getInstance().actionStatist("click_temai_shoppingbag_rejoin", bean.getSku_id());
                }
            }
        }
    }

    public void clickAddOrDownCount(SellShoppingBagItemView sellShoppingBagItemView, boolean isAdd, JPShoppingBagGoods bean) {
        if (isAdd) {
            this.sellShoppingBagItemView = sellShoppingBagItemView;
            modifCount(bean.getGoods_id(), bean.getSku_id(), bean.getNum() + 1);
            JPStatistical.getInstance().actionStatist("click_temai_shoppingbag_add", bean.getSku_id());
        } else {
            // Decreasing never goes below 1. At num 1 the minus tap sends no request, but the
            // "cut" event is still logged. At num 3 it requests 2.
            if (bean.getNum() >= 2) {
                modifCount(bean.getGoods_id(), bean.getSku_id(), bean.getNum() - 1);
            }
            JPStatistical.getInstance().actionStatist("click_temai_shoppingbag_cut", bean.getSku_id());
        }
    }

    private void modifCount(String goodsId, String skuId, int num) {
        // Layer 0 is set before the request and layer 1 in the callback, whatever the result.
        mIShoppingBagView.setNowContentViewLayer(0);
        mShoppingBagManager.modifyCount(goodsId, skuId, num).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {

            @Override
            public void call(MapBean mapBean) {
                mIShoppingBagView.setNowContentViewLayer(1);
                // handleHttpCodeShowToast returns true when it has dealt with a bad HTTP status.
                // Only when it returns false are the server message and the code checked.
                if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mContext.getActivity(), "操作失败！", mapBean.getHttpCode())) {
                    JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                    if (mapBean.getCode().equals("1000")) {
                        mShoppingBagManager.getShoppingBagEventBus().post(Boolean.class, false);
                    }
                }
                // This check sits outside the HTTP branch, so it runs whenever the code is "2004"
                // and an add was tapped earlier. On a decrease the view stored by an earlier add
                // is still used.
                if (mapBean.getCode().equals("2004") && sellShoppingBagItemView != null) {
                    mIShoppingBagView.setAddButtonEnable(sellShoppingBagItemView);
                }
            }

        });
    }


    public void clickGoToPay(JPShoppingBag mJpShoppingBag) {
        JPStatistical.getInstance().actionStatist("click_temai_shoppingbag_settle", getSkuStr(mJpShoppingBag));
        // 0 means normal checkout, which goes straight to checkGoods with the bag's coupon code,
        // or "" if there is no coupon. Any other value tries quick pay first, with empty address,
        // pay type and coupon.
        if (mJpShoppingBag.getIsSupportQuickSett() == 0) {//是否支持极速结算
            if (mJpShoppingBag != null && mJpShoppingBag.getCoupon() != null) {
                checkGoods(mJpShoppingBag.getCoupon().getCoupon_code(), mJpShoppingBag.getActivity_ids());
            } else {
                checkGoods("", mJpShoppingBag.getActivity_ids());
            }
        } else {
            getQuickPayData("", "", "", mJpShoppingBag.getActivity_ids());
        }
    }


    private void checkGoods(String couponCode, String activityIds) {
        checkGoods(couponCode, activityIds, null);
    }

    /**
     * Validates the bag on the server before checkout. A non-null quickBean means the request came
     * from the quick-pay panel: only that panel's loading flag is toggled, and on success the
     * order is created at once instead of opening the confirm screen.
     */
    private void checkGoods(final String couponCode, String activityIds, final QuickPayBean quickBean) {

        if (quickBean != null) {
            PresenterHelper.doRefreshView(mContext, "setQuickPayViewIsLoadingInfo", true);
        } else {
            mIShoppingBagView.setNowContentViewLayer(0);
        }


        mShoppingBagManager.checkGoodsFromShoppingBag(couponCode, activityIds).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {

            @Override
            public void call(MapBean mapBean) {
                if (quickBean != null) {
                    PresenterHelper.doRefreshView(mContext, "setQuickPayViewIsLoadingInfo", false);
                } else {
                    mIShoppingBagView.setNowContentViewLayer(1);
                }

                if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mContext.getActivity(), mContext.getString(R.string.data_error2), mapBean.getHttpCode())) {
                    if ("1000".equals(mapBean.getCode())) {
                        // msg_code is read from the reply map and unboxed to an int. Values 2 and
                        // 3 with goods show the expired goods dialog, with toasts after deletion
                        // on and off respectively, and 4 shows the activity-over dialog.
                        int msg_code = (Integer) mapBean.get("msg_code");
                        List<JPShoppingBagGoods> goodsList = (List<JPShoppingBagGoods>) mapBean.get("data");
                        if (msg_code == 3 && !Utils.isEmpty(goodsList)) {
                            showDialog(mContext.getActivity(), goodsList, false, mapBean.getMsg());
                        } else if (msg_code == 2 && !Utils.isEmpty(goodsList)) {
                            showDialog(mContext.getActivity(), goodsList, true, mapBean.getMsg());
                        } else if (msg_code == 4) {
                            showActivityOverDialog(mContext.getActivity(), mapBean.getMsg());
                        } else {
                            // Reached for any other msg_code, and also for 2 or 3 when the goods
                            // list is empty. Quick pay uses the saved user name, the address id,
                            // the payment type and an empty shop_data.
                            if (quickBean != null) {
                                getCreateOrderData(UserPrefs.getInstance(mContext.getActivity().getApplicationContext()).getUserName(), quickBean.getAddress().getId() + "",
                                        quickBean.getPayment().getType(), "", couponCode);
                            } else {
                                // The coupon is read again from the manager's bag, not from the
                                // couponCode argument. A logged-in user goes to order confirm; a
                                // logged-out user is sent to add a delivery address first.
                                JPCoupon jpCoupon = mShoppingBagManager.getmJpShoppingBag().getCoupon();
                                if (UserPrefs.getInstance(mContext.getActivity()).isLogin()) {
                                    JPNewOrderConfirmActivity.startOrderConfirmAct(mContext.getActivity(), jpCoupon == null ? "" : jpCoupon.getCoupon_code(), "0");
                                } else {
                                    JPTemaiAddDeliveryAddressActivity.startTemaiAddDeliveryAddressAct(mContext.getActivity());
                                }

                            }

                        }
                    } else {
                        JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                    }
                }
            }
        });
    }


    /**
     * isShowToast is not read here. Current items are deleted only after the confirm dialog, which
     * always asks for a toast. History items are deleted at once, with a toast.
     */
    public void clickDeleteButton(boolean isShowToast, int type, JPShoppingBagGoods mJpShoppingBagGoods) {
        ArrayList<JPShoppingBagGoods> lists = new ArrayList<JPShoppingBagGoods>();
        lists.add(mJpShoppingBagGoods);
        if (!mJpShoppingBagGoods.isHistory()) {
            showDelGoodsDialog(mContext.getActivity(), type, lists);
        } else {
            deleteGoods(true, mShoppingBagManager.getStrFromDeleteGoods(lists), "" + type);
        }

        // The event name depends on cart_sku at the time of the tap, before any delete reply, so
        // deleting the last current item still logs the non-empty event.
        if (mShoppingBagManager.getmJpShoppingBag().getCart_sku() == 0) {
            JPStatistical.getInstance().actionStatist("click_temai_shoppingbagempty_del", mJpShoppingBagGoods.getSku_id());
        } else {
            JPStatistical.getInstance().actionStatist("click_temai_shoppingbag_del", mJpShoppingBagGoods.getSku_id());
        }

    }

    public void clickHotGoods(JPShoppingGoodsBean bean) {
        Controller.startActivityForUri(bean.getGoods_jump_url());
        JPStatistical.getInstance().cubeStatist(bean.getActivityname(), bean.getServer_jsonstr(), bean.getX_record());
    }


    /**
     * type is passed to the manager as given. Callers send the item's type, or "1" from the
     * expired goods dialog.
     */
    public void deleteGoods(final boolean isShowToast, String goodsInfo, String type) {
        mIShoppingBagView.setNowContentViewLayer(0);
        mShoppingBagManager.deleteFromShopingBag(goodsInfo, type).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {

            @Override
            public void call(MapBean mapBean) {
                mIShoppingBagView.setNowContentViewLayer(1);
                // Unlike the other requests, HTTP failures go through
                // handleHttpCodeNotContentLayout, so isShowToast controls whether they are
                // announced.
                if (!handleHttpCodeNotContentLayout(isShowToast, "删除失败", mapBean)) {
                    if (mapBean.getCode().equals("1000")) {
                        // After a "1000" reply false is posted; addToShoppingBag and a claimed
                        // coupon post true instead.
                        mShoppingBagManager.getShoppingBagEventBus().post(Boolean.class, false);
                    }
                    if (isShowToast) {
                        JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                    }
                }
            }
        });
    }


    public void clickBlankGoButton(JPShoppingBag mJpShoppingBag) {
        Intent intent = Controller.createIntent("com.pelvolin.haohuo.basic.JPMainActivity");
        intent.putExtra("fromWhere", 1);
        intent.putExtra("isFirstTab", true);
        Controller.startActivity(intent);
        JPStatistical.getInstance().actionStatist("click_temai_shoppingbagempty_today", getSkuStr(mJpShoppingBag));
    }

    public void clickBlankGoHistoryButton(JPShoppingBag mJpShoppingBag) {
        Controller.startActivity("com.pelvolin.haohuo.goods.JPBrowsRecordListActivity");
        JPStatistical.getInstance().actionStatist("click_temai_shoppingbagempty_scan", getSkuStr(mJpShoppingBag));
    }


    /**
     * Public, and also used by clickStateButton. On a "1000" reply it posts true on the event bus.
     */
    public void addToShoppingBag(String goodsId, String skuId, int num) {
        mIShoppingBagView.setNowContentViewLayer(0);
        mShoppingBagManager.addToShopingBag(goodsId, skuId, num).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {

            @Override
            public void call(MapBean mapBean) {
                mIShoppingBagView.setNowContentViewLayer(1);
                if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mContext.getActivity(), "加入失败", mapBean.getHttpCode())) {
                    JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                    if (mapBean.getCode().equals("1000")) {
                        mShoppingBagManager.getShoppingBagEventBus().post(Boolean.class, true);
                    }
                }
            }
        });
    }


    public void clickReceiveBrandCouponButton(final String couponId) {
        receiveBrandCoupon(couponId);
    }


    /**
     * 领取品牌优惠券
     *
     * @param couponId
     */
    private void receiveBrandCoupon(final String couponId) {
        // The trailing int is a per-coupon item state. The item gets 0 with loading on, then 0
        // with loading off when any reply arrives, then 2 on code "1000" or 3 on code "2002".
        PresenterHelper.doRefreshView(mContext, "setBrandCouponItemViewIsLoadding", true, couponId, 0);
        // onErrorReturn turns any failure into an empty MapBean, so the subscriber, which has no
        // error handler, still runs and clears the loading state. The empty bean's HTTP code is
        // left to handleHttpCodeShowToast.
        GetBrandCouponNet.getBrandCouponNet(couponId).onErrorReturn(new Func1<Throwable, MapBean>() {
            @Override
            public MapBean call(Throwable throwable) {
                throwable.printStackTrace();
                return new MapBean();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {
            @Override
            public void call(MapBean mapBean) {
                PresenterHelper.doRefreshView(mContext, "setBrandCouponItemViewIsLoadding", false, couponId, 0);
                if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(mContext.getActivity(), "领取失败", mapBean.getHttpCode())) {
                    JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                    if (mapBean.getCode().equals("1000")) {
                        mShoppingBagManager.getShoppingBagEventBus().post(Boolean.class, true);
                        PresenterHelper.doRefreshView(mContext, "setBrandCouponItemViewIsLoadding", false, couponId, 2);
                    } else if (mapBean.getCode().equals("2002")) {
                        PresenterHelper.doRefreshView(mContext, "setBrandCouponItemViewIsLoadding", false, couponId, 3);
                    }
                }
            }
        });
    }


    /**
     * 获取购物车列表
     *
     * @param context
     * @param isResrt
     */
    public void getShoppingBagData(Context context, boolean isResrt, String couponCode, String cancelCoupon) {
        // This overload always shows layer 0 while the list loads.
        getShoppingBagData(context, true, isResrt, couponCode, cancelCoupon);
    }

    public void getShoppingBagData(Context context, boolean isShowLoadingView, boolean isResrt, String couponCode, String cancelCoupon) {
        if (isShowLoadingView) {
            mIShoppingBagView.setNowContentViewLayer(0);
        }
        mShoppingBagManager.getShoppingBagList(context, isResrt, couponCode, cancelCoupon)
                .compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        // The data-filling start time is marked on every reply, but the end time
                        // only on replies whose HTTP status maps to layout 1.
                        PerformanceStatistic.getInstance().setDataFillingStartTime();
                        if (!hasCompletedForShoppingbag) {
                            hasCompletedForShoppingbag = true;
                            PerformanceStatistic.getInstance().pageRequest(mapBean);
                        }
                        mIShoppingBagView.loadShoppingListDataEnd();
                        // The view layer is set from the HTTP status first. The cart itself is
                        // handled only when that mapping gives 1; for any other value the view
                        // keeps the layer just set.
                        int layout = HandlerNetBackInfoHelper.getHandleHttpCodeToLayou(mContext.getActivity(), mapBean.getHttpCode());
                        mIShoppingBagView.setNowContentViewLayer(layout);
                        if (layout == 1) {
                            if (mapBean.getCode().equals("1000")) {
                                JPShoppingBag shoppingBag = (JPShoppingBag) mapBean.get("data");
                                // When the data check does not return 1, an empty JPShoppingBag is
                                // used instead, so the view is always given a non-null object.
                                if (HandlerNetBackInfoHelper.getHandleDataToLayou(shoppingBag) != 1) {
                                    shoppingBag = new JPShoppingBag();
                                }
                                mIShoppingBagView.setViewData(shoppingBag);
                                // The first flag is true when cart_sku is not 0. The last is true
                                // when saleLimit is null.
                                mIShoppingBagView.setBootmViewData(shoppingBag.getCart_sku() != 0, shoppingBag.getTotal_real_price(), shoppingBag.getTotal_reduce_money(), shoppingBag.saleLimit == null);
                            } else if ("2003".equals(mapBean.getCode())) {
                                mIShoppingBagView.setCouponInfo(1, "");
                                SellDialogUtils.getInstance().showActivityOverDialog(mContext.getActivity(), mapBean.getMsg());
                            } else if ("2002".equals(mapBean.getCode())) {
                                // Code "2002" restarts the shopping bag activity with
                                // FLAG_ACTIVITY_CLEAR_TOP and does not touch this view.
                                Intent intent = Controller.createIntent("com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Controller.startActivity(intent);
                            } else if ("3004".equals(mapBean.getCode())) {
                                LoginRefreshManager.getInstance().post("sign_error", "sign_error");
                                JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                                // For code "3004", inside JPMainActivity the main activity is
                                // restarted through ControllerUtil, since finishing it would close
                                // the main screen. Any other host activity is simply finished.
                                if (JPMainActivity.class.getSimpleName().equals(mContext.getActivity().getClass().getSimpleName())) {
                                    ControllerUtil.startMainActivity(0, true);
                                } else {
                                    mContext.getActivity().finish();
                                }
                            } else {
                                // Any other code replaces the layer 1 set above with layer 3 and
                                // shows the server message.
                                mIShoppingBagView.setNowContentViewLayer(3);
                                JPUtils.getInstance().showShort(mapBean.getMsg(), mContext.getActivity());
                            }
                            PerformanceStatistic.getInstance().setDataFillingEndTime();
                        }
                    }
                });
    }

    /**
     * Called with empty address, pay type and coupon from clickGoToPay. couponCode and activityIds
     * are kept only so that the normal checkout can run if quick pay cannot be used.
     */
    public void getQuickPayData(String addrId, String payTypeld, final String couponCode, final String activityIds) {
        mIShoppingBagView.setNowContentViewLayer(0);
        GetQuickPayNet.getQuickPayNet(addrId, payTypeld, couponCode).onErrorReturn(new Func1<Throwable, MapBean>() {
            @Override
            public MapBean call(Throwable throwable) {
                throwable.printStackTrace();
                return new MapBean();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {


            @Override
            public void call(MapBean mapBean) {
                mIShoppingBagView.setNowContentViewLayer(1);
                // Toasts here use the application context rather than the fragment's activity.
                if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(AppEngine.getApplication(), "加载失败", mapBean.getHttpCode())) {
                    if ("1000".equals(mapBean.getCode())) {
                        QuickPayBean data = (QuickPayBean) mapBean.getOfType("data");
                        int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(data);
                        if (nLayout == 1) {
                            // The quick-pay panel is shown only when SellUtils accepts the payment
                            // type on this device. Otherwise the flow falls back to normal
                            // checkout through checkGoods.
                            if (SellUtils.getInstance().checkIsSupportPayType(data.getPayment().getType(), mContext.getActivity().getApplicationContext())) {
                                PresenterHelper.doRefreshView(mContext, "setQuickPayDataInfo", data);
                            } else {
                                checkGoods(couponCode, activityIds);
                            }
                        } else {
                            JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                        }
                    } else if (mapBean.getCode().equals("2005") || mapBean.getCode().equals("2006")) {
                        checkGoods(couponCode, activityIds);
                    } else {
                        JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                    }
                }
            }
        });
    }


    public void clickChangeDataButton(QuickPayBean bean, String mCouponCode, String activityName) {
        // The bean argument is not read; the confirm screen gets only the coupon code.
        // activityName is used as the statistics event name.
        JPNewOrderConfirmActivity.startOrderConfirmAct(mContext.getActivity(), mCouponCode, "0");
        JPStatistical.getInstance().actionStatist(activityName, getSkuStr(mShoppingBagManager.getmJpShoppingBag()));
    }


    public void clickCrateOrderButton(QuickPayBean bean, String mCouponCode) {
        // Passing the quick-pay bean makes checkGoods create the order directly on success.
        checkGoods(mCouponCode, mShoppingBagManager.getmJpShoppingBag().getActivity_ids(), bean);
    }

    /**
     * Creates the order, then opens the payment flow chosen by the reply's pay_type. The quick-pay
     * panel's loading flag frames the request.
     */
    public void getCreateOrderData(String username, String addr, String pay_type, String shop_data, String coupon_code) {
        PresenterHelper.doRefreshView(mContext, "setQuickPayViewIsLoadingInfo", true);
        ShoppingCartCreateOrderNet.getCreateOrderInfo(username, addr, pay_type, shop_data, coupon_code).onErrorReturn(new Func1<Throwable, MapBean>() {
            @Override
            public MapBean call(Throwable throwable) {
                throwable.printStackTrace();
                return new MapBean();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose(mContext.<MapBean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<MapBean>() {
            @Override
            public void call(MapBean mapBean) {
                PresenterHelper.doRefreshView(mContext, "setQuickPayViewIsLoadingInfo", false);

                if (!HandlerNetBackInfoHelper.handleHttpCodeShowToast(AppEngine.getApplication(), "创建订单失败", mapBean.getHttpCode())) {

                    if ("1000".equals(mapBean.getCode())) {
                        JSONObject response = (JSONObject) mapBean.getOfType("data");
                        int nLayout = HandlerNetBackInfoHelper.getHandleDataToLayou(response);
                        if (nLayout == 1) {
                            // The manager's cart state is reset as soon as the order data passes
                            // the check, before payment starts.
                            ShoppingBagManager.getInstance().reset();
                            String pay_no = response.optString("pay_no");
                            String order_no = response.optString("order_no");
                            String payType = response.optString("pay_type");
                            long expire_time = 0;
                            long server_current_time = 0;
                            // The order notification is set only when both order_no and
                            // expire_time are present. Both times are read as Strings and parsed.
                            // Any cast or parse failure is caught and logged, and the times that
                            // could not be read stay 0.
                            if (!TextUtils.isEmpty(order_no) && !TextUtils.isEmpty(response.optString("expire_time"))) {
                                try {
                                    expire_time = Long.parseLong((String) response.get("expire_time"));
                                    server_current_time = Long.parseLong((String) response.get("server_current_time"));
                                    //添加通知
                                    JpNotifiationManager.createEndTimeNotifiation(JpNotifiationManager.getOrderNotifiation(order_no), "TYPE_ORDER" + pay_no, JpNotifiationManager.getOrderNotifiationTime(expire_time * 1000));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The payment identifiers are saved before any branch runs, so they
                            // are stored even when pay_type matches no branch.
                            SellApiPrefs apiPrefs = SellApiPrefs.getInstance(mContext.getActivity().getApplicationContext());
                            apiPrefs.setPay_no(pay_no);
                            apiPrefs.setOrder_no(order_no);
                            apiPrefs.setPayType(payType);
                            try {
                                // Types 2, 5 and 6 open the interim page first, then call
                                // requestAlipay with pay_string and a new callback holding this
                                // order's numbers.
                                if ("2".equals(payType) || "5".equals(payType) || "6".equals(payType)) {//调用支付宝支付
                                    jumpToPayPage(order_no);
                                    payCompletedCallBack = new PayCompletedCallBack(mContext.getActivity(), order_no, pay_no);
                                    JPPayManager.requestAlipay(response.getString("pay_string"), mContext.getActivity(), payCompletedCallBack);
                                } else if ("8".equals(payType) || "7".equals(payType)) {//调用微信支付
                                    jumpToPayPage(order_no);
                                    Object obj = response.get("pay_package");
                                    PayPackageBean payPackageBean = new PayPackageBean(new JSONObject(obj.toString()));

                                    if (wxpay == null) {
                                        wxpay = new WXPay(mContext.getActivity().getApplicationContext());
                                    }
                                    wxpay.goWXPay(payPackageBean, pay_no, order_no);
                                } else if ("10".equals(payType)) {
                                    //微信朋友代付
                                    WXFriendPayBean bean = new WXFriendPayBean(new JSONObject(response.get("pay_package").toString()));
                                    String pay_amount = (String) response.get("pay_amount");
                                    // Remaining time in milliseconds. For expire_time 5000 and
                                    // server_current_time 4,000,000 it is 5,000,000 - 4,000,000 =
                                    // 1,000,000. If the times were not set, both are 0 and the
                                    // result is 0.
                                    long mTime = expire_time * 1000 - server_current_time;
                                    JPWXFriendsPayActivity.startWXFriendsPayAct(mContext.getActivity(), pay_amount, mTime, bean, order_no, 1);
                                } else if ("11".equals(payType)) {
                                    // Type 11 requires pay_package to already be a JSONObject and
                                    // reads pay_tno from it. A pay_type matching no branch does
                                    // nothing after the values are saved.
                                    String tn = ((JSONObject) response.get("pay_package")).optString("pay_tno");
                                    YinlianPayActivity.startYinlianActivity(mContext.getActivity(), tn);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                        }
                    } else {
                        JPUtils.getInstance().showShort(mapBean.getMsg(), AppEngine.getApplication());
                    }
                }
            }
        });
    }

    private void jumpToPayPage(String order_no) {
        JPPayInterimPageActivity.startPayInterimPageAct(mContext.getActivity(), order_no);
    }


    /**
     * Returns true for any HTTP status other than 200, and false otherwise. When toasts are
     * allowed it shows msgInfo if the network is available, or the network error string if it is
     * not. For status 500 with the network up and isShowToast true, it toasts msgInfo and returns
     * true.
     */
    public boolean handleHttpCodeNotContentLayout(boolean isShowToast, String msgInfo, MapBean mapBean) {
        if (200 != mapBean.getHttpCode()) {//Net Error!
            if (NetWorkUtil.isNetWorkAvailable(mContext.getActivity())) {
                if (isShowToast) {
                    JPUtils.getInstance().showShort(msgInfo, mContext.getActivity());
                }
            } else {
                if (isShowToast) {
                    JPUtils.getInstance().showShort(R.string.network_error, mContext.getActivity());
                }
            }

            return true;

        }
        return false;
    }

    /**
     * Joins the sku_id of every non-history item that has a non-empty SKU, with commas. For items
     * "a", history "b", "" and "c", the result is "a,c". A null bag gives "".
     */
    public String getSkuStr(JPShoppingBag mJpShoppingBag) {
        if (mJpShoppingBag == null) {
            return "";
        } else {
            List<JPShoppingBagGoods> lists = mJpShoppingBag.getGoodsbean();
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < lists.size(); i++) {
                JPShoppingBagGoods bean = lists.get(i);
                if (bean != null && !bean.isHistory()) {
                    if (!TextUtils.isEmpty(bean.getSku_id())) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(bean.getSku_id());
                    }
                }
            }
            return sb.toString();
        }
    }


    /**
     * Lists the goods the check flagged. Confirming deletes all of them with type "1", and toast
     * tells deleteGoods whether to show its messages.
     */
    private void showDialog(Activity mActivity, final List<JPShoppingBagGoods> goodsList, final boolean toast, String title) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.sell_shoppingbag_expiregoods_list, null);
        TextView titleView = (TextView) view.findViewById(R.id.sell_order_confir_tv_dialog_title);
        // 没有标题使用默认标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        final ListView listView = (ListView) view.findViewById(R.id.jp_list);
        Utils.setOverScrollMode(listView);

        JPExpireGoodsAdapter adapter = new JPExpireGoodsAdapter(mActivity, goodsList);
        listView.setAdapter(adapter);

        // The view is inflated and filled before this check, but no dialog is shown once the
        // activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mActivity);
        localBuilder.setTitleVisible(false);
        localBuilder.setView(view).setPositiveButton(R.string.sell_shoppingbag_expire_goods_btn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        deleteGoods(toast, mShoppingBagManager.getStrFromDeleteGoods(goodsList), "1");
                    }
                });

        final CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    public void showDelGoodsDialog(Activity act, final int from_type, final ArrayList<JPShoppingBagGoods> list) {
        // A missing or finishing activity shows a failure toast and opens no dialog.
        if (act == null || act.isFinishing()) {
            JPUtils.getInstance().showShort("删除失败，请稍后重试！", act);
            return;
        }

        CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
        localBuilder.setTitleVisible(false);
        localBuilder.setMessage(R.string.sell_shoppingbag_goods_delete_notice);
        localBuilder.setPositiveButton(R.string.fav_edit_del, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete runs only from the positive button. Cancel just dismisses the dialog.
                deleteGoods(true, mShoppingBagManager.getStrFromDeleteGoods(list), "" + from_type);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }

    public void showActivityOverDialog(Activity act, String info) {
        // A missing or finishing activity is skipped without a toast.
        if (act == null || act.isFinishing()) {
            return;
        }

        CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
        localBuilder.setTitleVisible(false);
        localBuilder.setMessage(info);
        localBuilder.setPositiveButton(R.string.sell_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK posts false on the event bus. The dialog cannot be cancelled by an outside
                // touch, so OK is the way the post happens.
                mShoppingBagManager.getShoppingBagEventBus().post(Boolean.class, false);
            }
        });

        final CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }


    /**
     * Joins each item's server_jsonstr with commas and sends one exposure event. For "x" and "y"
     * it sends "x,y". An empty list returns before anything is sent.
     */
    private void addExposeStatic(List<JPShoppingGoodsBean> goods) {
        if (goods.size() == 0) return;
        String server_jsonstr = "";
        for (int i = 0; i < goods.size(); i++) {
            if (i == 0) {
                server_jsonstr = goods.get(i).getServer_jsonstr();
            } else {
                server_jsonstr += "," + goods.get(i).getServer_jsonstr();
            }
        }
        JPStatistical.getInstance().exposeStatic("", server_jsonstr);
    }
}
