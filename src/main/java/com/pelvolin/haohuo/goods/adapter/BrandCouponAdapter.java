/*
 * Fills a list with BrandCoupon entries in two row kinds, chosen by each entry's getType: 0 is a
 * coupon card and 1 is a "more" entry. Coupon cards show money, rule and status text, and their
 * colours depend on status: 1 is white on the normal card, 2 is the app colour on a pink card, and
 * any other status is grey. The "more" row turns grey only for status 4. getCount treats a null
 * list as empty.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;

import java.util.List;

public class BrandCouponAdapter extends BaseAdapter {

    private Activity mContext;
    private List<BrandCoupon> list;
    private final static int TYPE_COUPON = 0;
    private final static int TYPE_MORE = 1;

    public BrandCouponAdapter(Activity context, List<BrandCoupon> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type is the view type; getView fills rows only for 0 (TYPE_COUPON) and 1
        // (TYPE_MORE).
        return list.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_COUPON:
                HolderView holder;
                // A recycled view is reused only if it holds a holder under the coupon_item tag,
                // which only coupon cards set, so a recycled "more" row is replaced by a newly
                // inflated card.
                if (convertView == null || convertView.getTag(R.id.coupon_item) == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_coupon_item, null);
                    holder = new HolderView(convertView);
                    convertView.setTag(R.id.coupon_item, holder);
                } else {
                    holder = (HolderView) convertView.getTag(R.id.coupon_item);
                }
                // Each status branch below sets the text colours, the status colour, the card
                // background and the status strip colour, so a recycled card never keeps the
                // previous row's look.
                BrandCoupon current = list.get(position);
                holder.price.setText(current.getMoney());
                holder.rule.setText(current.getRule());
                holder.status.setText(current.getStatus_txt());
                // 可用
                if (current.getStatus() == 1) {
                    setCouponColor(holder, mContext.getResources().getColor(R.color.white));
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.item.setBackgroundResource(R.drawable.ic_brandlist_coupon_bg);
                    holder.statusLy.setBackgroundColor(mContext.getResources().getColor(R.color.brand_coupon_bg));
                    // 已领取
                } else if (current.getStatus() == 2) {
                    setCouponColor(holder, mContext.getResources().getColor(R.color.common_app));
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.common_app));
                    holder.item.setBackgroundResource(R.drawable.ic_brandlist_coupon_pinkbg);
                    holder.statusLy.setBackgroundColor(mContext.getResources().getColor(R.color.brand_coupon_already_bg));
                    // 已领完，已过期等
                } else {
                    setCouponColor(holder, mContext.getResources().getColor(R.color.common_grey_6b));
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.item.setBackgroundResource(R.drawable.ic_brandlist_coupon_greybg);
                    holder.statusLy.setBackgroundColor(mContext.getResources().getColor(R.color.common_grey_bb));
                }
                break;
            case TYPE_MORE:
                // A "more" row is recognised by its coupon_more_bg view, and a recycled coupon
                // card without it is replaced.
                if (convertView == null || convertView.findViewById(R.id.coupon_more_bg) == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_coupon_more, null);
                }
                View v = convertView.findViewById(R.id.coupon_more_bg);
                TextView tv = (TextView) convertView.findViewById(R.id.coupon_more_text);
                if (list.get(position).getStatus() == 4) {// 已领完灰色
                    v.setBackgroundResource(R.drawable.ic_more_coupon_grey);
                    tv.setTextColor(mContext.getResources().getColor(R.color.common_grey_6b));
                } else {
                    // Any status other than 4 gets the red background with white text.
                    v.setBackgroundResource(R.drawable.ic_more_coupon_red_normal);
                    tv.setTextColor(Color.WHITE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Gives the card's four text views one colour; each status branch colours the status text
     * separately.
     */
    private void setCouponColor(HolderView holder, int color) {
        holder.moneySymbol.setTextColor(color);
        holder.coupon.setTextColor(color);
        holder.price.setTextColor(color);
        holder.rule.setTextColor(color);
    }

    /**
     * Caches a coupon card's child views, looked up once when the card is inflated.
     */
    final class HolderView {
        View item;
        TextView price;
        TextView rule;
        View statusLy;// 整个status相关ly
        TextView status;
        TextView moneySymbol;
        TextView coupon;

        public HolderView(View v) {
            item = v.findViewById(R.id.coupon_item);
            price = (TextView) v.findViewById(R.id.coupon_price);
            rule = (TextView) v.findViewById(R.id.coupon_rule);
            statusLy = v.findViewById(R.id.coupon_status_rl);
            status = (TextView) v.findViewById(R.id.coupon_status);
            moneySymbol = (TextView) v.findViewById(R.id.coupon_money_symbol);
            coupon = (TextView) v.findViewById(R.id.coupon_text);
        }
    }
}
