/*
 * Shows a read-only list of coupons. getView inflates or recycles a sell_coupon_list_item row,
 * caches its child views in a HolderView stored as the row's tag, and passes the coupon at that
 * position to setData. setData fills in the amount, platform, scope, validity dates and condition,
 * then picks the flag image and left background from status. Each row's couponItem carries its
 * CouponBean under the R.id.coupon_item tag, so the one shared onClick can find the bean and open
 * its url when one is set.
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
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;

/**
 * The adapter itself is the click listener for every row, so binding a row never creates a new
 * listener object.
 */
public class CouponAdapter extends HHBaseAdapter<CouponBean> implements View.OnClickListener {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HolderView holderView = null;
        // Only a freshly inflated row builds a HolderView; a recycled row reuses the one in its
        // tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.sell_coupon_list_item, null);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // mDatas is the list held by HHBaseAdapter, indexed directly by position.
        setData(parent.getContext(), mDatas.get(position), holderView);
        return convertView;
    }

    /**
     * Every view is written on each call because a recycled row still shows the previous coupon; a
     * branch that left a view untouched would keep that stale value.
     */
    private void setData(Context mContext, CouponBean couponBean, HolderView holderView) {
        holderView.couponMoney.setText("¥" + couponBean.money);

        if (!TextUtils.isEmpty(couponBean.ab_use_platform)) {
            holderView.couponUseType.setVisibility(View.VISIBLE);
            holderView.couponUseType.setText(couponBean.ab_use_platform);
        } else {
            // INVISIBLE keeps the label's space so the row does not shift, while the scope line
            // below uses GONE and collapses.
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

        // Hidden first so that a status outside 0, 1 and 2 leaves the flag hidden instead of
        // keeping a recycled row's image.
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

        // Keying the tag by the item id lets onClick recover the bean from the clicked view alone,
        // and re-tagging on each bind keeps it matched to the current position.
        holderView.couponItem.setTag(R.id.coupon_item, couponBean);
        holderView.couponItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setData sets this tag before it attaches the listener, so the cast gets the bean last
        // bound to this row.
        CouponBean couponBean = (CouponBean) v.getTag(R.id.coupon_item);

        // 如果url不空就跳转url
        if (!TextUtils.isEmpty(couponBean.url))
            Controller.startActivityForUri(couponBean.url);
    }

    /**
     * The same layout also serves UseCouponAdapter, so here the selection marker is hidden once
     * when the holder is built.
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

            couponSelected.setVisibility(View.GONE);
        }
    }
}
