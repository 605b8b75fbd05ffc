/*
 * Shows a bottom dialog listing coupons and lets the user claim them one at a time.
 * clickToPickupCoupons builds the dialog and an adapter over the given list. Tapping an item first
 * requires login, then marks it as in progress, sends the claim through
 * TemaiDetailManager.pickupCoupons keyed by brand and shop, and updates the item's status from the
 * response. The dialog and the latest response callback live in fields, so each call replaces the
 * previous dialog, and the optional PickupCallback is told to refresh only when a claim does not
 * succeed.
 */
package com.pelvolin.haohuo.sell.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.adapter.PickupCouponAdapter;
import com.pelvolin.haohuo.sell.bean.JPCouponDetailBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;

public class PickupCouponsPersent {
    /**
     * Optional listener; it may be null and is checked before use.
     */
    private PickupCallback mPickupCallback;

    public void setPickupCallback(PickupCallback pickupCallback) {
        this.mPickupCallback = pickupCallback;
    }

    public interface PickupCallback {
        void updatePickupCoupons();
    }

    private Context mContext;

    public PickupCouponsPersent(Context context) {
        mContext = context;
    }

    private Dialog dialog;

    /**
     * Holds the callback of the most recent claim; each tap replaces it, while earlier requests
     * keep their own instance.
     */
    private BaseCallBack pickupCallback;

    public void clickToPickupCoupons(String goods_id, final int brand_id, final int shop_id,
                                     final ArrayList<JPCouponDetailBean> couponDetailList) {
        // Logs the tap with the goods id; brand_id and shop_id are used only to build the claim
        // key below.
        JPStatistical.getInstance().actionStatist("click_temai_coupons", goods_id);
        // Dismisses any dialog left from an earlier call, so at most one is shown through this
        // presenter.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(mContext, R.style.MyDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pickup_coupons_dialog_layout, null);
        View closeView = view.findViewById(R.id.exit_btn);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the field at click time, which is this dialog unless a later call has
                // replaced it.
                dialog.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.pickup_coupons_list);
        final PickupCouponAdapter adapter = new PickupCouponAdapter(mContext);
        adapter.setData(couponDetailList);
        adapter.setOnItemClick(new PickupCouponAdapter.OnItemClick() {

            @Override
            public void onClick(View v, int position) {
                // Guests are sent to the login screen and the dialog closes; no request is made
                // and the item status stays as it was.
                if (!UserPrefs.getInstance(mContext).isLogin()) {
                    // 进入登录界面
                    Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
                    dialog.dismiss();
                    return;
                }
                final JPCouponDetailBean item = (JPCouponDetailBean) adapter.getItem(position);
                JPStatistical.getInstance().actionStatist("click_temai_coupons_receive",
                        item.getCoupon_id() + "");

                item.setStatus(4);// 1是领取成功，2是已经领取，3是领完了，领取中是4
                // Redraws at once so the item shows its in-progress state before the network reply
                // arrives.
                adapter.notifyDataSetChanged();
                pickupCallback = new BaseCallBack() {

                    @Override
                    public void handleResponse(String url, MapBean bean) {
                        showMsg();
                        // When handleHttpCode() returns true the coupon counts as claimed (status
                        // 1); other outcomes fall to the code checks below.
                        if (handleHttpCode()) {
                            item.setStatus(1);
                            adapter.notifyDataSetChanged();

                        } else {
                            // Here code "1000" marks the coupon as already claimed and "2002" as
                            // none left; any other code leaves the item at status 4.
                            if ("1000".equals(bean.getCode())) {
                                item.setStatus(2);
                                item.setStatus_txt(mContext.getString(R.string.pickuped));
                            } else if ("2002".equals(bean.getCode())) {
                                item.setStatus(3);
                                item.setStatus_txt(mContext.getString(R.string.pickup_empty));
                            }
                            if (mPickupCallback != null) {
                                mPickupCallback.updatePickupCoupons();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                };
                // The claim key joins brand and shop, e.g. brand 12 and shop 3 give "12_3"; the
                // coupon id is sent as text.
                TemaiDetailManager.pickupCoupons(brand_id + "_" + shop_id, item.getCoupon_id() + "", pickupCallback);
            }
        });
        listView.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.getWindow().setWindowAnimations(R.style.dialog_updwon_anim);
        dialog.show();

        // Size and gravity are set after show(), giving a full-width dialog 322dp tall (converted
        // to pixels) pinned to the bottom.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 322));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }


}
