/*
 * Drives the screen for choosing an order's new delivery address: it loads the user's address list
 * into the activity and sends the chosen address as the order's new one. The constructor hooks the
 * activity lifecycle, so CREATE registers the presenter on the simple EventBus and starts the
 * first load, and DESTROY unregisters it. A "JPDeliverInfo"-tagged event carries an address id
 * that is stored and passed to the view on the next load. A successful change posts an Integer on
 * the OrderRefreshManager bus and then finishes the activity.
 */
package com.pelvolin.haohuo.sell.order.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.order.gui.OrderDetailModifyAddressActivity;
import com.pelvolin.haohuo.sell.order.net.AddressNet;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddressPresenter {

    public OrderDetailModifyAddressActivity activity;
    private String info = "";
    private String address_id = "";

    /**
     * Only stores its arguments and hooks the lifecycle; loading waits for the activity's CREATE
     * event.
     */
    public AddressPresenter(OrderDetailModifyAddressActivity baseAddressActivity, String info) {
        this.activity = baseAddressActivity;
        this.info = info;
        doOnActivityLifeCycle();
    }

    public static void startOrderDetailModifyAddressAct(Context mContext, String strDefaultAddr, String orderNo, String tips) {
        Intent intent = new Intent(mContext, OrderDetailModifyAddressActivity.class);
        intent.putExtra("address", strDefaultAddr);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("tips", tips);
        mContext.startActivity(intent);
    }

    private void doOnActivityLifeCycle() {
        activity.lifecycle()
                .subscribe(new Action1<ActivityEvent>() {
                    @Override
                    public void call(ActivityEvent activityEvent) {
                        // Registering on CREATE and removing on DESTROY keeps the bus from holding
                        // the presenter after the activity is gone.
                        if (activityEvent.equals(ActivityEvent.CREATE)) {
                            EventBus.getDefault().register(AddressPresenter.this);
                            loadData();
                        } else if (activityEvent.equals(ActivityEvent.DESTROY)) {
                            EventBus.getDefault().unregister(AddressPresenter.this);
                        }
                    }
                });
    }

    /**
     * The payload is an address id; it is stored before loadData so setData receives it with the
     * refreshed list.
     */
    @Subscriber(tag = "JPDeliverInfo")
    private void updateJPDeliverByIdWithTag(String address_id) {
        this.address_id = address_id;
        loadData();
    }

    public void setCommtBtn(boolean isShow) {
        PresenterHelper.doRefreshView(activity, "setCommtBtnVisb", isShow);
    }

    public void loadData() {
        // Each load resets the layer to 0 and hides the right-hand button; only the "2001" branch
        // shows it again.
        PresenterHelper.doRefreshView(activity, "setNowContentViewLayer", 0, "");
        PresenterHelper.doRefreshView(activity,"setRightBtnIsShow",false);
        // The request runs on a new thread, results are handled on the main thread, and
        // bindUntilEvent drops them once the activity is destroyed.
        AddressNet.getAddressListNet()
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean bean) {
                        if (!handleHttpCode(bean.getHttpCode())) {
                            if ("1000".equals(bean.getCode())) {
                                List<JPDeliverInfo> list = (List<JPDeliverInfo>) bean.getOfType("data");
                                // A "1000" response with addresses shows layer 1 after setData; an
                                // empty or null list shows layer 2 without calling setData. count
                                // and limitNum are unboxed, so both must be present.
                                int layout = 1;
                                int count = (int) bean.getOfType("count");
                                int limitNum = (int) bean.getOfType("limitNum");
                                String limitTips = (String) bean.getOfType("limitTips");
                                if (Utils.isEmpty(list)) {
                                    layout = 2;
                                } else {
                                    PresenterHelper.doRefreshView(activity, "setData", list, count, limitNum, limitTips, info, AddressPresenter.this, address_id);
                                }
                                PresenterHelper.doRefreshView(activity, "setNowContentViewLayer", layout, bean.getMsg());
                            } else if ("2001".equals(bean.getCode())) {
                                PresenterHelper.doRefreshView(activity,"setRightBtnIsShow",true);
                                PresenterHelper.doRefreshView(activity, "setNowContentViewLayer", 2, bean.getMsg());
                                PresenterHelper.doRefreshView(activity, "setHideRefreshBtn");
                            } else {
                                PresenterHelper.doRefreshView(activity, "setNowContentViewLayer", 3, bean.getMsg());
                            }
                        }
                    }
                });
    }

    public void loadEditAddrData(JPDeliverInfo mJPDeliverInfo, String order_no) {
        // The duplicate check compares the activity's address string with getNameAddress's field
        // concatenation, so both must use the same field order and no separators. A null info
        // gives null, equals is false, and the request goes out with an empty id.
        if (activity.getAddress().equals(getNameAddress(mJPDeliverInfo))) {
            setDialog("你选择的地址与原地址一样，请重新选择。");
        } else {
            String id = "";
            if (mJPDeliverInfo != null)
                id = mJPDeliverInfo.getId();
            loadEditAddrData(id, order_no);
        }
    }

    public void loadEditAddrData(final String address_id, String order_no) {
        AddressNet.getModifyAddressNet(address_id, order_no)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {
                        String msg = "";
                        // A non-empty code means the server answered: "1000" reports the message,
                        // posts the order-detail refresh and finishes; any other code shows the
                        // message, or a generic one when it is null, in a dialog and keeps the
                        // screen open.
                        if (!TextUtils.isEmpty(mapBean.getCode())) {
                            msg = mapBean.getMsg();
                            if ("1000".equals(mapBean.getCode())) {
                                PresenterHelper.doRefreshView(activity, "setEditAddressResult", msg);
                                // The order detail reloads on the bus's Integer events (its
                                // initModifyAddressRefreshListener) before this screen closes.
                                OrderRefreshManager.getInstance().getmJpEventBus().post(Integer.class, 0);
                                activity.finish();
                            } else {
                                if (msg == null)
                                    msg = "数据获取错误，稍后再试吧";
                                setDialog(msg);
                            }
                        } else {
                            // Without a code the message comes from the cause, checked in order:
                            // no network, then HTTP code 0, otherwise the generic error; it goes
                            // to setEditAddressResult, not a dialog.
                            if (!NetWorkUtil.isNetWorkAvailable(activity)) {
                                msg = "网络未连接,请检查网络设置后重试";
                            } else {
                                if (mapBean.getHttpCode() == 0) {
                                    msg = "亲，你的手机网络不太顺畅";
                                } else {
                                    msg = "数据获取错误，稍后再试吧";
                                }
                            }
                            PresenterHelper.doRefreshView(activity, "setEditAddressResult", msg);
                        }
                    }
                });
    }

    /**
     * Returns true after showing an error layer for any non-200 status: no network gives 5, else
     * status 0 gives 4, else 3. For example a 500 with the network up shows layer 3; 200 returns
     * false and changes nothing.
     */
    public boolean handleHttpCode(int mHttpCode) {
        if (200 != mHttpCode) {
            int httpCodeLayou = 3;
            if (!NetWorkUtil.isNetWorkAvailable(activity)) {
                httpCodeLayou = 5;
            } else {
                if (0 == mHttpCode) {
                    httpCodeLayou = 4;
                }
            }
            PresenterHelper.doRefreshView(activity, "setNowContentViewLayer", httpCodeLayou, "");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins name, mobile, province, city, town and street with no separator; a null field becomes
     * the text "null".
     */
    public static String getNameAddress(JPDeliverInfo mJPDeliverInfo) {
        if (mJPDeliverInfo != null)
            return mJPDeliverInfo.getUsername() + mJPDeliverInfo.getMobile() + mJPDeliverInfo.getProvince() + mJPDeliverInfo.getCity() +
                    mJPDeliverInfo.getTown() + mJPDeliverInfo.getAddr();
        return null;
    }

    /**
     * Titleless message box whose single "我知道了" button only dismisses it; a touch outside also
     * closes it.
     */
    public void setDialog(String msg) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                activity);
        customBuilder.setTitleVisible(false).setMessage(msg)
                .setPositiveButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        CustomDialog alert = customBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
}
