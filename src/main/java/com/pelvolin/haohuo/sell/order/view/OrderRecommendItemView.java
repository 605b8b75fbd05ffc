/*
 * A tile in a two-column recommendation grid. init sizes it to half the screen width minus a small
 * gap and makes the image square to match. setData stores the presenter and goods bean, then fills
 * the images, prices, remaining time and title. A tap anywhere on the tile passes the stored bean
 * to the presenter, so setData must run before the tile can be tapped.
 */
package com.pelvolin.haohuo.sell.order.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.order.bean.OrderRecommendGoodsBean;
import com.pelvolin.haohuo.sell.order.manager.OrderListActivityPresenter;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

/**
 * 
 *  @类名称 OrderRecommendItemView.java
 *  @类描述 猜你喜欢子模块View类
 */
public class OrderRecommendItemView extends FrameLayout implements
        View.OnClickListener {

    private ImageView good_img;
    private TextView tv_oprice;
    private TextView tv_cprice;
    private TextView tv_time;
    private TextView tv_title;
    private RelativeLayout olayout;
    /**
     * Set by setData and passed back to the presenter on every tap.
     */
    private OrderRecommendGoodsBean bean;
    private OrderListActivityPresenter presenter;
    private ImageView brandIconImageView;

    public OrderRecommendItemView(Context context) {
        super(context);
        init();
    }

    public OrderRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderRecommendItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     *
     * @Description 初始化View
     */
    private void init() {
        // Inflating with this as the parent but not attaching produces FrameLayout.LayoutParams
        // from the XML, which the cast further down relies on.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sell_order_recommend_goods_item, this, false);
        addView(view);
        // Tile width is half of the screen width after subtracting the gap; e.g. if getWidth
        // returns 1080 and dip2px returns 12, the width is (1080 - 12) / 2 = 534.
        int width = (DeviceInfoUtil.getWidth(getContext()) - Utils.dip2px(
                getContext(), 4f)) / 2;
        good_img = (ImageView) findViewById(R.id.good_img);
        tv_oprice = (TextView) findViewById(R.id.tv_oprice);
        tv_cprice = (TextView) findViewById(R.id.tv_cprice);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        olayout = (RelativeLayout) findViewById(R.id.olayout);
        brandIconImageView = (ImageView) findViewById(R.id.brandIconImageView);

        // setFlags replaces every paint flag with strike-through alone, which is why the next line
        // ORs anti-aliasing back in.
        tv_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线  
        tv_oprice.getPaint().setFlags(tv_oprice.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG); //去除锯齿 

        // The image height is set to the tile width, so the picture is square.
        RelativeLayout.LayoutParams left_img_params = (RelativeLayout.LayoutParams) good_img.getLayoutParams();
        left_img_params.height = width;
        good_img.setLayoutParams(left_img_params);

        // The same width is applied to the inflated root so every tile in a row has an equal size.
        FrameLayout.LayoutParams layout_l = (FrameLayout.LayoutParams) view.getLayoutParams();
        layout_l.width = width;
        view.setLayoutParams(layout_l);

        // The listener is on the whole tile, so child views without their own listener forward
        // taps here.
        setOnClickListener(this);
    }

    /**
     *
     * @Title: setData
     * @Description 往每个商品的view中添加数据
     * @param bean
     */
    public void setData(Activity mActivity, OrderListActivityPresenter presenter, OrderRecommendGoodsBean bean) {
        this.presenter = presenter;
        this.bean = bean;
        // The goods image loads through this view's context, while the brand icon loads through
        // the passed Activity.
        GlideImageManager.getInstance().displayImage(getContext(), bean.getPic_url(), 0, good_img);
        tv_oprice.setText("¥" + bean.getOprice());
        tv_cprice.setText("¥" + bean.getCprice());
        tv_time.setText(bean.getTime_left());
        tv_title.setText(bean.getTitle());
        GlideImageManager.getInstance().displayImage(mActivity, bean.getPinpai_icon(), 3, brandIconImageView);
    }

    @Override
    public void onClick(View v) {
        // presenter is null until setData runs.
        presenter.clickRecommendGoods(bean);
    }
}
