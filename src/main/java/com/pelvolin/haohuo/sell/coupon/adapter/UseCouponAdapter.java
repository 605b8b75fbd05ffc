/*
 * Lists coupons from which the user can pick one. Rows are built and recycled as in the plain
 * coupon list, but each row also draws a selection marker by comparing its couponCode with
 * selectedCouponCode. A tap toggles that code, redraws all rows through notifyDataSetChanged and
 * reports the new choice to the UseCouponContract presenter. Code outside the adapter can also
 * read or preset the choice through the getter and setter; the setter does not redraw, so the
 * caller must refresh the list itself.
 */
package com.pelvolin.haohuo.sell.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.adapter.HHBaseAdapter;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;
import com.pelvolin.haohuo.sell.coupon.presenter.UseCouponContract;

public class UseCouponAdapter extends HHBaseAdapter<CouponBean> implements View.OnClickListener {

    /**
     * Supplied once through the constructor; receives every selection change from onClick.
     */
    private UseCouponContract.Presenter mPresenter;
    /**
     * Code of the chosen coupon: null until something sets it, and the empty string after the user
     * deselects.
     */
    private String selectedCouponCode;

    public UseCouponAdapter(Context context, UseCouponContract.Presenter presenter) {
        super(context);
        mPresenter = presenter;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.sell_coupon_list_item, null);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        setData(parent.getContext(), mDatas.get(position), holderView);
        return convertView;
    }

    /**
     * Only stores the code; rows change on the next getView pass, so call notifyDataSetChanged
     * afterwards for the marker to appear immediately.
     */
    public void setSelectedCouponCode(String couponCode) {
        selectedCouponCode = couponCode;
    }

    public String getSelectedCouponCode() {
        return selectedCouponCode;
    }

    private void setData(Context mContext, CouponBean couponBean, HolderView holderView) {
        holderView.couponMoney.setText("¥" + couponBean.money);

        if (!TextUtils.isEmpty(couponBean.ab_use_platform)) {
            holderView.couponUseType.setVisibility(View.VISIBLE);
            holderView.couponUseType.setText(couponBean.ab_use_platform);
        } else {
            holderView.couponUseType.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(couponBean.apBeloneName)) {
            holderView.couponUseCond.setVisibility(View.VISIBLE);
            holderView.couponUseCond.setText("适用范围: " + couponBean.apBeloneName);
        } else {
            holderView.couponUseCond.setVisibility(View.GONE);
        }
        holderView.endTime.setText("使用期限: " + couponBean.startTime + " 至 " + couponBean.endTime);

        holderView.conditionTextView.setText(couponBean.coupon_use_condition);

        // Hidden first so that a status outside 0, 1 and 2 does not keep a recycled row's flag.
        holderView.couponUsedFlag.setVisibility(View.GONE);
        if (couponBean.status == 0) {
            holderView.couponUsedFlag.setVisibility(View.GONE);
            holderView.leftLayout.setBackgroundResource(R.drawable.sell_coupon_use_bg);
        } else if (couponBean.status == 1) {
            holderView.couponUsedFlag.setVisibility(View.VISIBLE);
            holderView.couponUsedFlag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sell_coupon_used));
            holderView.leftLayout.setBackgroundResource(R.drawable.sell_coupon_notuse_bg);
        } else if (couponBean.status == 2) {
            holderView.couponUsedFlag.setVisibility(View.VISIBLE);
            holderView.couponUsedFlag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sell_expire_flag_bg));
            holderView.leftLayout.setBackgroundResource(R.drawable.sell_coupon_notuse_bg);
        }

        // The null check comes first so that a coupon without a code always draws the unselected
        // icon and equals is never called on null. Example: with selectedCouponCode "A1", the row
        // whose code is "A1" gets ic_commom_select_press and every other row gets
        // ic_commom_select_nor.
        if (couponBean.couponCode != null && couponBean.couponCode.equals(selectedCouponCode)) {
            holderView.couponSelected.setImageResource(R.drawable.ic_commom_select_press);
        } else {
            holderView.couponSelected.setImageResource(R.drawable.ic_commom_select_nor);
        }

        holderView.couponItem.setTag(R.id.coupon_item, couponBean);
        holderView.couponItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CouponBean couponBean = (CouponBean) v.getTag(R.id.coupon_item);
        // Tapping the selected coupon clears the choice to the empty string, and tapping any other
        // coupon replaces it, so at most one code is selected at a time; a coupon with a null code
        // sets the choice to null.
        if (couponBean.couponCode != null && couponBean.couponCode.equals(selectedCouponCode)) {
            selectedCouponCode = "";
        } else {
            selectedCouponCode = couponBean.couponCode;
        }
        // The list is redrawn first so every row re-checks its marker, including the one selected
        // before, and then the presenter gets the same value the list now shows.
        notifyDataSetChanged();
        mPresenter.selectCoupon(selectedCouponCode);
    }

    /**
     * Same child views as the plain list adapter's holder, but here the selection marker is made
     * visible once when the holder is built.
     */
    private static class HolderView {
        public RelativeLayout couponItem;
        public TextView couponMoney;
        public TextView couponUseType;
        public TextView couponUseCond;
        public ImageView couponSelected;
        public TextView endTime;
        public ImageView couponUsedFlag;

        public TextView conditionTextView;
        public LinearLayout leftLayout;

        public HolderView(View v) {
            couponItem = (RelativeLayout) v.findViewById(R.id.coupon_item);
            couponMoney = (TextView) v.findViewById(R.id.coupon_money);
            couponUseType = (TextView) v.findViewById(R.id.coupon_use_type);
            couponUseCond = (TextView) v.findViewById(R.id.coupon_use_cond);
            couponSelected = (ImageView) v.findViewById(R.id.coupon_selected);
            endTime = (TextView) v.findViewById(R.id.end_time);
            couponUsedFlag = (ImageView) v.findViewById(R.id.coupon_used_flag);

            conditionTextView = (TextView) v.findViewById(R.id.conditionTextView);
            leftLayout = (LinearLayout) v.findViewById(R.id.leftLayout);

            couponSelected.setVisibility(View.VISIBLE);

        }
    }
}
