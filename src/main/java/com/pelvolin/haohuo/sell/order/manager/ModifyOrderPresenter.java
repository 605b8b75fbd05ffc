/*
 * Drives the order-modify screen for one order number. It loads the associated orders and sends
 * the results and load states to OrderModifyActivity through PresenterHelper.doRefreshView, using
 * a string key such as setData plus arguments. It builds row views for goods, footers and status
 * lines, and runs the cancel flow. Construction subscribes to the activity lifecycle, so the first
 * load starts on the CREATE event. Cancelling goes from showCancelOrderDialog through a reason
 * list to doCancelOrder, which posts 2107 on the shared OrderRefreshManager bus after any reply
 * that passes the HTTP check.
 */
package com.pelvolin.haohuo.sell.order.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.AssociateOrderBean;
import com.pelvolin.haohuo.sell.bean.ReasonBean;
import com.pelvolin.haohuo.sell.order.gui.CancelAdapter;
import com.pelvolin.haohuo.sell.order.gui.OrderModifyActivity;
import com.pelvolin.haohuo.sell.order.net.AssociateOrderNet;
import com.pelvolin.haohuo.sell.order.net.OrderCancelNet;
import com.pelvolin.haohuo.sell.util.HandlerNetBackInfoHelper;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ModifyOrderPresenter {

    private OrderModifyActivity mActivity;
    /**
     * Set by loadData when the code is "1000"; the unchecked cast assumes the "list" entry holds
     * AssociateOrderBean objects.
     */
    private List<AssociateOrderBean> orderBeanList;
    /**
     * Cancel reasons from the last "1000" reply; loadData passes them to the view under the key
     * "getResionsList".
     */
    private List<ReasonBean> reasons;
    /**
     * Holds the dialog most recently created by showCancelOrderDialog or jumpDialog; the
     * reason-list click handler dismisses whatever it holds at that moment.
     */
    private CustomDialog alert = null;
    /**
     * Order number given at construction and used by every loadData request.
     */
    private String order_no;
    private String topTips;

    /**
     * The constructor does not load anything itself; the first load, with the loading view shown,
     * runs when the activity emits CREATE.
     */
    public ModifyOrderPresenter(OrderModifyActivity mActivity, String order_no) {
        this.mActivity = mActivity;
        this.order_no = order_no;

        mActivity.lifecycle().subscribe(new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent activityEvent) {
                // Every other lifecycle event is ignored, so only CREATE triggers a load.
                if (activityEvent.equals(ActivityEvent.CREATE)) {
                    loadData(true);
                }
            }
        });
    }

    /**
     * Opens OrderModifyActivity and passes the order number under the extra key "order_no".
     */
    public static void startOrderModifyAct(Context mContext, String order_no) {
        Intent intent = new Intent(mContext, OrderModifyActivity.class);
        intent.putExtra("order_no", order_no);
        mContext.startActivity(intent);
    }


    /**
     * A true argument first switches the content layer to state 0. The reply then picks the final
     * state: 1 when data arrived, 2 for an empty list or code "2001", 3 for any other code, or a
     * network state set in handleHttpCode.
     */
    public void loadData(boolean isShowLoadingView) {
        if (isShowLoadingView) {
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 0, "");
        }
        // onErrorReturn turns a failed request into an empty MapBean so the subscriber always
        // runs. The request runs on a new thread, the result arrives on the main thread, and the
        // subscription ends when the activity is destroyed.
        AssociateOrderNet.getAssociateOrderNet(order_no)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {

                    @Override
                    public void call(MapBean mapBean) {
                        // Runs before any branch, so loading ends even when handleHttpCode stops
                        // the method.
                        PresenterHelper.doRefreshView(mActivity, "loadDataEnd");

                        // For a non-200 reply handleHttpCode has already set an error layer, so
                        // nothing more is shown here.
                        if (handleHttpCode(mapBean.getHttpCode())) {
                            return;
                        }

                        // The default 1 survives only when the code is "1000" and the list is not
                        // empty.
                        int status = 1;
                        if (mapBean.getCode().equals("1000")) {
                            orderBeanList = (List<AssociateOrderBean>) mapBean.getOfType("list");
                            reasons = (List<ReasonBean>) mapBean.getOfType("reasons");
                            topTips = (String) mapBean.getOfType("topTips");
                            // When Utils.isEmpty reports the list empty, state 2 is shown and the
                            // data, tips and reasons are not sent to the view.
                            if (Utils.isEmpty(orderBeanList)) {
                                status = 2;
                            } else {
                                PresenterHelper.doRefreshView(mActivity, "setData", orderBeanList);
                                PresenterHelper.doRefreshView(mActivity, "setTips", topTips);
                                PresenterHelper.doRefreshView(mActivity, "getResionsList", reasons);
                            }
                            // The server message is sent along with the state in both the data
                            // case and the empty case.
                            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", status, mapBean.getMsg());
                        } else if ("2001".equals(mapBean.getCode())) {
                            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", 2, mapBean.getMsg());
                        } else {
                            // Any other code gives state 3, the same state handleHttpCode uses for
                            // a non-200 reply while the network is up.
                            status = 3;
                            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", status, mapBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Returns true for any status other than 200, after setting an error layer. The order of
     * checks is: 5 when NetWorkUtil reports no network, otherwise 4 when httpCode is 0, otherwise
     * 3. For example, 500 with the network up gives state 3 and true, and 0 while offline gives 5
     * rather than 4. A 200 returns false and leaves the view unchanged.
     */
    public boolean handleHttpCode(int httpCode) {
        boolean isErrResult = true;
        if (200 != httpCode) {
            int status = 0;
            if (!NetWorkUtil.isNetWorkAvailable(mActivity)) {
                status = 5;
            } else if (httpCode == 0) {
                status = 4;
            } else {
                status = 3;
            }
            PresenterHelper.doRefreshView(mActivity, "setNowContentViewLayer", status, "");
        } else {
            isErrResult = false;
        }
        return isErrResult;
    }


    /**
     * Builds a footer TextView that shows the total behind a ¥ sign. pay_amount is concatenated as
     * given, so null prints as "null". It has 12dp padding on the top, left and bottom, none on
     * the right, and a 14dp bottom margin set through LinearLayout params.
     */
    public View getFootView(String pay_amount) {
        TextView footer = new TextView(mActivity);
        footer.setGravity(Gravity.CENTER_VERTICAL);
        footer.setPadding(Utils.dip2px(mActivity, 12), Utils.dip2px(mActivity, 12), 0, Utils.dip2px(mActivity, 12));
        footer.setTextSize(14);
        footer.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        footer.setTextColor(mActivity.getResources().getColor(R.color.common_grey_4a));
        footer.setText("总金额:¥" + pay_amount);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = Utils.dip2px(mActivity, 14);
        footer.setLayoutParams(params);
        return footer;
    }

    /**
     * Inflates order_status_layout with no parent, so the root's layout params from XML are not
     * applied, then fills in the time and message text views.
     */
    public View getStatusView(String msg, String time) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.order_status_layout, null);
        TextView order_status_time = (TextView) view.findViewById(R.id.order_status_time);
        TextView order_status_content = (TextView) view.findViewById(R.id.order_status_content);
        order_status_time.setText(time);
        order_status_content.setText(msg);
        return view;
    }

    /**
     * Inflates one goods row and fills in the title, the price behind ¥, the quantity behind ×,
     * the label text and the image from the bean.
     */
    public View getItemView(final AssociateOrderBean.OrderGoods bean, int pos, int mSize) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.sell_order_list_goods_item, null);
        TextView order_list_goods_title = (TextView) view.findViewById(R.id.order_list_goods_title);
        TextView goods_price = (TextView) view.findViewById(R.id.goods_price);
        TextView goods_num = (TextView) view.findViewById(R.id.goods_num);
        TextView jp_shoppingbag_lables = (TextView) view.findViewById(R.id.jp_shoppingbag_lables);
        ImageView order_list_goods_img = (ImageView) view.findViewById(R.id.order_list_goods_img);

        order_list_goods_title.setText(bean.getTitle());
        goods_price.setText("¥" + bean.getCprice());
        goods_num.setText("×" + bean.getNum());
        jp_shoppingbag_lables.setText(bean.getLableTextArrs());
        GlideImageManager.getInstance().displayImage(mActivity, bean.getImages(), 0, order_list_goods_img);

        return view;
    }

    /**
     * Shows the reason list inside a CustomDialog. Tapping a row stores it as the selection, sends
     * the cancel request with that reason's key and dismisses the dialog; the negative button only
     * dismisses. The parameters reasons and order_no shadow the fields of the same names.
     */
    public void showCancelOrderDialog(final List<ReasonBean> reasons, final String order_no) {
        CustomDialog.Builder localBuilder = (new CustomDialog.Builder(mActivity));
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.sell_customer_service_reason_list, null);
        ListView mList = (ListView) mView.findViewById(R.id.list);

        final CancelAdapter adapter = new CancelAdapter(mActivity, reasons);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The adapter's pos field holds the selection and is redrawn by
                // notifyDataSetChanged; the -1 branch only prompts the user to choose a reason.
                adapter.pos = position;
                adapter.notifyDataSetChanged();
                if (adapter.pos == -1) {
                    JPUtils.getInstance().showShort("请选择取消理由", AppEngine.getApplication());
                } else {
                    // cancelKey stays empty when reasons is null or empty or the chosen entry is
                    // null, and the request is still sent with it.
                    String cancelKey = "";
                    if (null != reasons && !reasons.isEmpty()) {
                        ReasonBean rb = reasons.get(adapter.pos);
                        if (null != rb) {
                            cancelKey = rb.getKey();
                        }
                    }
                    // Starts the asynchronous cancel; its reply is handled in doCancelOrder after
                    // this dialog has been dismissed.
                    doCancelOrder(order_no, cancelKey);

                    // The first event name has the chosen ReasonBean appended through string
                    // concatenation, so it uses that object's toString.
                    JPStatistical.getInstance().actionStatist("click_temai_orderdetails_cancel_reason" + reasons.get(adapter.pos), order_no);
                    JPStatistical.getInstance().actionStatist("click_temai_orderdetails_canorder", order_no);

                    alert.dismiss();

                }
            }
        });
        localBuilder.setShow_btn_line(true);
        localBuilder.setTitleVisible(true).setTitleSize(16).setTitle("请选择取消订单的理由: (订单取消后不能恢复，你所支付的金额和使用的优惠券将会退回)")
                .setTitleColor(mActivity.getResources().getColor(R.color.common_grey_4a))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        localBuilder.setView(mView);
        // Stored in alert because the item click listener above is built before the dialog exists
        // and reaches it through this field.
        alert = localBuilder.create();
        alert.setCancelable(true);
        // Back can close the dialog, but a touch outside it cannot.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * An empty order number only shows a toast. Otherwise a loading view is shown and the cancel
     * request runs with the same error-to-empty-MapBean step, threading and lifecycle binding as
     * loadData.
     */
    private void doCancelOrder(String orderNo, String reason) {
        if (TextUtils.isEmpty(orderNo)) {
            JPUtils.getInstance().showShort("订单不存在，请稍候重试!", mActivity);
            return;
        }
        PresenterHelper.doRefreshView(mActivity, "showOrHideLoadView", true);
        OrderCancelNet.getOrderCancelNet(orderNo, reason)
                .onErrorReturn(new Func1<Throwable, MapBean>() {
                    @Override
                    public MapBean call(Throwable throwable) {
                        return new MapBean();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(mActivity.<MapBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MapBean>() {
                    @Override
                    public void call(MapBean mapBean) {

                        // The loading view is hidden first, before any check, so every reply
                        // clears it.
                        PresenterHelper.doRefreshView(mActivity, "showOrHideLoadView", false);
                        // On a bad HTTP status the helper shows the given toast and the method
                        // stops, so no 2107 event is posted.
                        if (HandlerNetBackInfoHelper.handleHttpCodeShowToast(mActivity, "数据获取错误，稍后再试吧", mapBean.getHttpCode())) {
                            return;
                        }

                        // Codes "1000" and "2107" both count as a successful cancel: a toast is
                        // shown and onBackPressed leaves the screen. Any other code shows the
                        // server message through jumpDialog.
                        if ("1000".equals(mapBean.getCode()) || "2107".equals(mapBean.getCode())) {
                            JPUtils.getInstance().showShort("取消订单成功", mActivity);
                            mActivity.onBackPressed();
                        } else {
                            jumpDialog(mapBean.getMsg());
                        }
                        // Runs after both branches, so listeners for Integer on the shared bus
                        // receive 2107 even when the server refused the cancel.
                        OrderRefreshManager.getInstance().getmJpEventBus().post(Integer.class, 2107);

                    }
                });
    }

    /**
     * Builds a titleless dialog with one button that only dismisses it; the new dialog replaces
     * whatever alert held.
     */
    public void jumpDialog(String txt) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
        dialog.setTitleVisible(false).setMessage(txt).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(true);
        alert = dialog.create();
        alert.show();

    }

}
