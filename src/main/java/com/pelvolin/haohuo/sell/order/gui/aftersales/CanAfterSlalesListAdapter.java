/*
 * Builds the list rows for orders that can still get an after-sales request, one row per
 * CanAfterSalesBean held in mData. getView reuses a ViewHolder per row and shows the order's goods
 * either in three fixed item views or, above three goods, in freshly built ones, filling each
 * through setData. A goods item whose operate JSON carries a non-empty btnName gets a visible
 * button tagged with that JSON. Clicks on it land in onClick, which passes the JSON to the
 * presenter. Callers replace the list with setmData and then call notifyDataSetChanged so the list
 * redraws.
 */
package com.pelvolin.haohuo.sell.order.gui.aftersales;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.CanAfterSalesBean;
import com.pelvolin.haohuo.sell.order.manager.AfterSalesPresenter;
import com.pelvolin.haohuo.sell.order.view.OrderListGoogsItemView;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 可申请售后列表adapter
 */
public class CanAfterSlalesListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows in display order; getCount and getView read it directly, so changes to it show up only
     * after notifyDataSetChanged.
     */
    private List<CanAfterSalesBean> mData;
    private AfterSalesPresenter mPresenter;

    public CanAfterSlalesListAdapter(AfterSalesPresenter presenter) {
        this.mPresenter = presenter;
        // Starts with an empty list, so getCount returns 0 and the list stays blank until setmData
        // is called.
        setmData(new ArrayList<CanAfterSalesBean>());
    }


    /**
     * Swaps in the caller's list by reference and does not refresh the view itself.
     */
    public void setmData(List<CanAfterSalesBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; getView reads the bean from mData by
        // position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; the holder is stored as the
        // view tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.sell_canaftersales_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CanAfterSalesBean temp = mData.get(i);
        holder.tvCreateTime.setText(temp.getOrderCreateTime());
        holder.tvOrderStatus.setText(temp.getOrderStatusName());
        // Keeps the bean on the main layout under the mMainLayout id key so the row's order can be
        // read back from that view.
        holder.mainLayout.setTag(R.id.mMainLayout, temp);

        int goodsCount = temp.getOrderGoods().size();
        // With more than three goods, the overflow layout is cleared and refilled with one new
        // item view per goods (5 goods gives 5 views), and the fixed layout is hidden. Clearing
        // first matters because a recycled row may still hold another order's views.
        if (goodsCount > 3) {
            holder.mMoreGoodsItemLayout.removeAllViews();// 先移除子view
            for (int index = 0; index < goodsCount; index++) {
                OrderListGoogsItemView itemView = new OrderListGoogsItemView(convertView.getContext());
                CanAfterSalesBean.OrderGoods itemView_temp = (CanAfterSalesBean.OrderGoods) temp.getOrderGoods().get(index);
                setData(itemView, itemView_temp);
                holder.mMoreGoodsItemLayout.addView(itemView);
            }
            holder.mMoreGoodsItemLayout.setVisibility(View.VISIBLE);
            holder.mGoodsItemLayout.setVisibility(View.GONE);
        } else {
            holder.mMoreGoodsItemLayout.setVisibility(View.GONE);
            holder.mGoodsItemLayout.setVisibility(View.VISIBLE);
            // Up to three goods use the three prebuilt children of mGoodsItemLayout. Each is
            // hidden first and shown only if a goods exists at that slot, so 2 goods shows slots 0
            // and 1, hides slot 2, and clears leftovers from a recycled row.
            for (int j = 0; j < 3; j++) {
                OrderListGoogsItemView itemView = (OrderListGoogsItemView) holder.mGoodsItemLayout.getChildAt(j);
                itemView.setVisibility(View.GONE);
                if (goodsCount > j) {
                    itemView.setVisibility(View.VISIBLE);
                    CanAfterSalesBean.OrderGoods itemView_temp = (CanAfterSalesBean.OrderGoods) temp.getOrderGoods().get(j);
                    setData(itemView, itemView_temp);
                }
            }
        }
        return convertView;
    }

    private void setData(OrderListGoogsItemView itemView, CanAfterSalesBean.OrderGoods itemView_temp) {
        itemView.order_list_goods_title.setText(itemView_temp.getSg_goods_title());
        itemView.jp_shoppingbag_lables.setText(getLableTextArrs(itemView_temp.getSg_goods_fvalue(), itemView_temp.getSg_goods_zvalue()));
        itemView.goods_price.setText("¥" + itemView_temp.getSg_goods_price());
        itemView.goods_num.setText("×" + itemView_temp.getSg_goods_nums());

        GlideImageManager.getInstance().displayImage(itemView.getContext(), itemView_temp.getSg_img(), 0, itemView.imageView);


        JSONObject button = itemView_temp.getOprate();
        // optString gives an empty string for a missing btnName, which hides the button. Otherwise
        // the JSON becomes the button's tag so onClick can hand it to the presenter.
        if (button.optString("btnName").equals("")) {
            itemView.customer_service.setVisibility(View.GONE);
        } else {
            itemView.customer_service.setTag(button);
            itemView.customer_service.setOnClickListener(this);
            itemView.customer_service.setVisibility(View.VISIBLE);
            itemView.customer_service.setText(button.optString("btnName"));

        }


    }

    private class ViewHolder {
        public TextView tvCreateTime;
        public TextView tvOrderStatus;
        public LinearLayout mGoodsItemLayout;
        public RelativeLayout mainLayout;
        public LinearLayout mMoreGoodsItemLayout;

        public ViewHolder(View baseView) {
            tvCreateTime = (TextView) baseView.findViewById(R.id.order_create_time);
            tvOrderStatus = (TextView) baseView.findViewById(R.id.orders_status);
            mGoodsItemLayout = (LinearLayout) baseView.findViewById(R.id.mGoodsItemLayout);
            mainLayout = (RelativeLayout) baseView.findViewById(R.id.mMainLayout);
            mMoreGoodsItemLayout = (LinearLayout) baseView.findViewById(R.id.mMoreGoodsItemLayout);
        }
    }

    /*
     * 处理商品标签String
    * */
    private String getLableTextArrs(String avfvalue, String avzvalue) {
        // Joins the two values with two spaces: "Red" and "XL" give "Red  XL", only the first
        // gives "Red  " with trailing spaces, only the second gives "XL", and neither gives an
        // empty string.
        StringBuffer buff = new StringBuffer();
        if (!TextUtils.isEmpty(avfvalue)) {
            buff.append(avfvalue);
            buff.append("  ");
        }
        if (!TextUtils.isEmpty(avzvalue)) {
            buff.append(avzvalue);
        }

        return buff.toString();
    }

    @Override
    public void onClick(View view) {
        // The tag is the operate JSON set in setData; views without one are ignored.
        JSONObject button = (JSONObject) view.getTag();

        if (button != null) {
            mPresenter.clickItemButton(button);
        }
    }
}
