/*
 * Shows one goods line of an order: title, unit price, quantity, attribute labels, image, an
 * optional service button and a seven-day flag. There are two ways to bind it. The SellGoodsBean
 * overload stores a presenter and makes the image, title and service button tappable. The
 * JSONObject overload is display-only and also shows a bracketed tag. Taps on the image or title
 * go through onClick to the presenter with the stored bean.
 */
package com.pelvolin.haohuo.sell.order.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.SellGoodsBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import org.json.JSONObject;

/**
 * 
 *  @类名称 OrderListGoogsItemView.java
 *  @类描述 订单列表商品列表视图
 */
public class OrderListGoogsItemView extends FrameLayout implements View.OnClickListener {

    /**
     * These views are public so callers can reach them directly after binding.
     */
    public TextView       order_list_goods_title;
    public TextView       goods_price;
    public TextView       goods_num;
    public TextView       jp_shoppingbag_lables;
    public TextView       customer_service;
    public ImageView      imageView;
    private OrderDetailActivityPresenter mActivityPresenter;
    private SellGoodsBean mBean;
    public  TextView          sevenFlagTextView;
	private TextView      flagView;
	
    public OrderListGoogsItemView(Context context) {
        super(context);
        init();
    }

    public OrderListGoogsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderListGoogsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated with a null root and added with the FrameLayout's default params.
        addView(View.inflate(getContext(), R.layout.sell_order_list_goods_item, null));
        order_list_goods_title = (TextView) findViewById(R.id.order_list_goods_title);
        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_num = (TextView) findViewById(R.id.goods_num);
        jp_shoppingbag_lables = (TextView) findViewById(R.id.jp_shoppingbag_lables);
        customer_service = (TextView) findViewById(R.id.customer_service);
        imageView = (ImageView) findViewById(R.id.order_list_goods_img);
        sevenFlagTextView = (TextView) findViewById(R.id.sevenFlagTextView);
		flagView = (TextView) findViewById(R.id.flagView);
    }

    /**
     * 
     * @Description 初始化商品详情数据
     * @param bean
     *            商品bean
     */
    public void setDataInfo(Activity mActivity, final SellGoodsBean bean, final OrderDetailActivityPresenter activityPresenter) {
        mBean = bean;
        mActivityPresenter = activityPresenter;
        order_list_goods_title.setText(bean.getGoods_title());
        // Price comes from the bean's SKU and quantity gets a "×" prefix; e.g. num 2 shows "×2".
        goods_price.setText("¥" + bean.getSku().getCprice());
        goods_num.setText("×" + bean.getNum());
        // The two attribute values are joined by getLableTextArrs.
        jp_shoppingbag_lables.setText(getLableTextArrs(bean.getAv_zvalue(), bean.getAv_fvalue()));

		GlideImageManager.getInstance().displayImage(mActivity, bean.getImages(), 0, imageView);

        // 有presenter时才响应商品点击
        if (activityPresenter != null) {
            // Listeners are attached only with a presenter. If a later bind passes null, any
            // earlier listeners stay, but onClick then finds mActivityPresenter null and does
            // nothing.
            imageView.setOnClickListener(this);
            order_list_goods_title.setOnClickListener(this);
        }

        // The button needs a presenter, is_show_btn equal to 1 and a non-empty description.
        // Otherwise its visibility is not touched here and keeps its earlier state.
        if (activityPresenter != null && 1 == bean.getIs_show_btn() && !TextUtils.isEmpty(bean.getDraw_btn_desc())) {
            customer_service.setText(bean.getDraw_btn_desc());
            customer_service.setVisibility(VISIBLE);
            // The listener captures the final bean and presenter parameters, not the fields, so it
            // always acts on the bind that attached it.
            customer_service.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 处理点击事件
                    activityPresenter.clickCustomerService(bean);
                }
            });
        }
        // The flag shows only when the value is exactly 1; any other value hides it with GONE.
        if (bean.getIsSupport7DayRefund() == 1) {
            sevenFlagTextView.setVisibility(VISIBLE);
        }else {
            sevenFlagTextView.setVisibility(GONE);
        }
    }

    /**
     * The JSON path stores no bean or presenter and adds no listeners. optString yields empty
     * text, not null, for missing keys.
     */
    public void setDataInfo(Activity mActivity, JSONObject bean) {
        order_list_goods_title.setText(bean.optString("title"));
        goods_price.setText("¥" + bean.optString("cprice"));
        goods_num.setText("×" + bean.optString("num"));
        // A non-empty tag is wrapped with two trailing spaces; e.g. tag "X" shows "[X]  ". With an
        // empty tag, flagView keeps its earlier text.
        if(!TextUtils.isEmpty(bean.optString("tag"))){
        	flagView.setText("["+bean.optString("tag")+"]  ");
        }
        jp_shoppingbag_lables.setText(getLableTextArrs(bean.optString("av_zvalue"), bean.optString("av_fvalue")));

		GlideImageManager.getInstance().displayImage(mActivity, bean.optString("images"), 0, imageView);
    }

    /**
     * 
     * @Description 组装标签字符串
     * @param zvalue
     * @param fvalue
     * @return
     */
    private String getLableTextArrs(String zvalue, String fvalue) {
        // Examples: "Red" and "XL" give "Red  XL", only "XL" gives "XL", only "Red" gives "Red  "
        // with trailing spaces, and two empty values give an empty string.
        StringBuffer lableArrs = new StringBuffer();
        if (!TextUtils.isEmpty(zvalue)) {
            lableArrs.append(zvalue);
            lableArrs.append("  ");
        }
        if (!TextUtils.isEmpty(fvalue)) {
            lableArrs.append(fvalue);
        }

        return lableArrs.toString();
    }
    @Override
    public void onClick(View v) {
        // The guard covers binds through the JSON overload or with a null presenter.
        if (mActivityPresenter != null) {
            mActivityPresenter.clickGoodsItem(mBean);
        }
    }
}
