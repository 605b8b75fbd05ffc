/*
 * Builds the list rows for after-sales requests already made, one row per HadAfterSalesBean in
 * mData, each showing one goods item with apply time, refund status and real price. getView binds
 * the bean into a ViewHolder kept as the row tag. It uses the bean's showbutton JSON to decide
 * whether a button appears and which background it gets. The holder wires the button and main
 * layout once per inflated row, and their handlers read the bean back from view tags at click
 * time, so a recycled row acts on the bean it was last bound to. Callers replace data through
 * setmData and then call notifyDataSetChanged.
 */
package com.pelvolin.haohuo.sell.order.gui.aftersales;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.HadAfterSalesBean;
import com.pelvolin.haohuo.sell.order.manager.AfterSalesPresenter;
import com.pelvolin.haohuo.sell.order.view.OrderListGoogsItemView;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HadAfterSlalesListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<HadAfterSalesBean> mData;
    private AfterSalesPresenter mPresenter;
    /**
     * Used to resolve the button's text color for each button style.
     */
    private Context mContext;

    public HadAfterSlalesListAdapter(AfterSalesPresenter presenter, Context context) {
        this.mPresenter = presenter;
        this.mContext=context;
        setmData(new ArrayList<HadAfterSalesBean>());
    }


    /**
     * Holds the caller's list by reference without refreshing the view.
     */
    public void setmData(List<HadAfterSalesBean> mData) {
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
        // Returns the position, not the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder  = null;
        // A row is inflated only when no recycled view is offered, and its holder is kept as the
        // view tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.sell_hadaftersales_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HadAfterSalesBean temp = mData.get(i);
        holder.tvCreateTime.setText("申请时间 : "+temp.getApplyTime());
        holder.tvOrderStatus.setText(temp.getRefundStatus());

        holder.orderListGoogsItemView.order_list_goods_title.setText(temp.getTitle());
        holder.orderListGoogsItemView.jp_shoppingbag_lables.setText(getLableTextArrs(temp.getAv_fvalue(), temp.getAv_zvalue()));
        holder.orderListGoogsItemView.goods_price.setText("¥" + temp.getCprice());
        holder.orderListGoogsItemView.goods_num.setText("×" + temp.getNum());
        GlideImageManager.getInstance().displayImage(convertView.getContext(), temp.getImages(), 0, holder.orderListGoogsItemView.imageView);

        holder.orderTotalView.setText("¥" + temp.getReal_price());

        // Stores the bean under the order_create_time id key, the same key onClick reads when the
        // main layout is tapped.
        holder.mainLayout.setTag(R.id.order_create_time,temp);

        // The button shows only when showbutton exists and its isShowBtn is 1; optInt gives 0 for
        // a missing key, so an absent flag hides it. The bean set as its tag is what the
        // ViewHolder's listener reads.
        if(temp.getShowbutton()!=null&&temp.getShowbutton().optInt("isShowBtn")==1){
            holder.customer_service.setVisibility(View.VISIBLE);
            holder.customer_service.setText(temp.getShowbutton().optString("btnTxt"));
            holder.customer_service.setTag(temp);
            // The btn value picks the outline drawable: inputDeliv and moneyTrace get different
            // backgrounds but the same text color.
            if(temp.getShowbutton().optString("btn").equals("inputDeliv")){
                holder.customer_service.setBackgroundResource(R.drawable.common_appstroke_transbg_btn);
                holder.customer_service.setTextColor(mContext.getResources().getColor(R.color.common_4acolor_text));
            }else if(temp.getShowbutton().optString("btn").equals("moneyTrace")){
                holder.customer_service.setBackgroundResource(R.drawable.common_4astroke_transbg_btn);
                holder.customer_service.setTextColor(mContext.getResources().getColor(R.color.common_4acolor_text));
            }
        }else{
            holder.customer_service.setVisibility(View.GONE);
        }
        // The top separator appears on every row except the first, e.g. hidden at position 0 and
        // shown at position 1.
        holder.line.setVisibility(i>0?View.VISIBLE:View.GONE);


        return convertView;
    }


    @Override
    public void onClick(View view) {
        // Reads the bean that getView set on the main layout under the order_create_time key.
        HadAfterSalesBean tag = (HadAfterSalesBean) view.getTag(R.id.order_create_time);
    }

    private class ViewHolder {
        public View line;
        public TextView tvCreateTime;
        public TextView tvOrderStatus;
        public TextView customer_service;
        public TextView orderTotalView;
        public OrderListGoogsItemView orderListGoogsItemView;
        public LinearLayout mGoodsItemLayout;
        public RelativeLayout mainLayout;

        public ViewHolder(View baseView) {
            tvCreateTime = (TextView) baseView.findViewById(R.id.order_create_time);
            tvOrderStatus = (TextView) baseView.findViewById(R.id.orders_status);
            mGoodsItemLayout = (LinearLayout) baseView.findViewById(R.id.mGoodsItemLayout);
            line=baseView.findViewById(R.id.topView);
            orderListGoogsItemView= (OrderListGoogsItemView) baseView.findViewById(R.id.mOrderListGoogsItemView);
            orderTotalView = (TextView) baseView.findViewById(R.id.total);
            mainLayout = (RelativeLayout) baseView.findViewById(R.id.mMainLayout);
            // Main-layout taps go to the adapter's onClick; the listener is set once per inflated
            // view, not on every bind.
            mainLayout.setOnClickListener(HadAfterSlalesListAdapter.this);

            customer_service= (TextView) baseView.findViewById(R.id.checkorwrite_service);
            customer_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean comes from the tag set at bind time, so it matches the row's
                    // current data rather than the data the view was inflated for. It is null if
                    // the button was never shown on this view.
                    HadAfterSalesBean bean= (HadAfterSalesBean) view.getTag();
                    if(bean!=null) {
                        // Branches on the same btn value getView used for styling; an empty btn
                        // does nothing.
                        String btn = bean.getShowbutton().optString("btn");
                        if(!TextUtils.isEmpty(btn)){
                            if(btn.equals("inputDeliv")){
                                // For inputDeliv, txt and bcontent are read from the gift info
                                // only when the gift info exists.
                                JSONObject object=bean.getGiftInfo();
                                if(object!=null){
                                     String txt = object.optString("txt");
                                     String content = object.optString("bcontent");
                                }

                            }else if(btn.equals("moneyTrace")){
                            }

                        }
                    }
                }
            });
        }
    }

    /*
     * 处理商品标签String
    * */
    private String getLableTextArrs(String avfvalue, String avzvalue) {
        // Same label join as the can-apply list: "Red" and "XL" give "Red  XL", only the first
        // gives "Red  " with trailing spaces, and two empty values give an empty string.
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
}
