/*
 * Shows a list of coupons, each with an expiry date, amount, description and a claim button whose
 * text comes from the bean. The adapter is itself the click listener for claim buttons: it reads
 * the row position from the button's tag and forwards it to the OnItemClick set by setOnItemClick.
 * Status 1 enables the button, status 4 swaps it for a progress bar, and any other status disables
 * it. setData only replaces the list reference, so the ListView sees the change when the adapter
 * is next notified or redrawn.
 */
package com.pelvolin.haohuo.sell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPCouponDetailBean;

import java.util.List;

public class PickupCouponAdapter extends BaseAdapter implements OnClickListener {

    private List<JPCouponDetailBean> data;

    private Context mContext;

    private OnItemClick mOnItemClick;

    public PickupCouponAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<JPCouponDetailBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position. getView then leaves the row
        // unbound.
        return data != null && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pickup_coupon_item_layout, null);
            holder.price_info = (TextView) convertView.findViewById(R.id.pickup_coupons_info);
            holder.price = (TextView) convertView.findViewById(R.id.pickup_coupons_price);
            holder.limit_date = (TextView) convertView.findViewById(R.id.pickup_coupons_limit_time);
            holder.pickup_btn = (TextView) convertView.findViewById(R.id.pickup_coupons_pickup);
            holder.pickup_prg = (ProgressBar) convertView.findViewById(R.id.pickup_coupons_progressBar);
            holder.btn_group = convertView.findViewById(R.id.pickup_coupons_btn_group);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for both new and recycled views.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        JPCouponDetailBean bean = (JPCouponDetailBean) getItem(position);
        if (bean != null) {
            holder.limit_date.setText(bean.getExpire_time());
            holder.price.setText(bean.getMoney());
            holder.price_info.setText(bean.getContent());
            holder.pickup_btn.setText(bean.getStatus_txt());
            // The progress bar is reset to hidden and the button to visible on every bind. A
            // recycled row that showed status 4 therefore does not keep its hidden button.
            holder.pickup_prg.setVisibility(View.GONE);
            holder.pickup_btn.setVisibility(View.VISIBLE);
            // Only claimable coupons tag the button with its position and route its clicks to this
            // adapter.
            if (bean.getStatus() == 1) {
                holder.price_info.setTag(position);
                holder.pickup_btn.setEnabled(true);
                holder.btn_group.setEnabled(true);
                holder.pickup_btn.setTag(position);
                holder.pickup_btn.setOnClickListener(this);
            } else if (bean.getStatus() == 4) {
                // Status 4 shows the progress bar in place of the button.
                holder.pickup_prg.setVisibility(View.VISIBLE);
                holder.pickup_btn.setVisibility(View.GONE);
            } else {
                // Any other status disables the button and its group. A disabled view does not
                // deliver clicks, even if a listener remains from an earlier bind.
                holder.pickup_btn.setEnabled(false);
                holder.btn_group.setEnabled(false);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView price_info;
        TextView price;
        TextView limit_date;
        TextView pickup_btn;
        ProgressBar pickup_prg;
        View btn_group;
    }

    @Override
    public void onClick(View view) {
        // Clicks are forwarded only when a listener is registered and the view carries a position
        // tag. The tag must be an Integer, as set in getView.
        if (mOnItemClick != null && view.getTag() != null) {
            mOnItemClick.onClick(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClick(OnItemClick click) {
        this.mOnItemClick = click;
    }

    /**
     * Receives the clicked view and its row position, letting the caller start the claim for that
     * coupon.
     */
    public interface OnItemClick {
        void onClick(View view, int position);
    }
}
