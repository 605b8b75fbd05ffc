/*
 * Shows two hot-sale goods side by side in one row, each with an image, title, struck-through
 * original price, current price, time left and a colored type label. The constructor derives a
 * column width from the screen width, and init sizes both columns and their square images to it.
 * setInfo binds a required left bean, an optional right bean and the presenter. A click on either
 * card passes the matching bean to the presenter's clickHotGoods, so setInfo must run before any
 * click.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPShoppingGoodsBean;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class SellGoodsView extends RelativeLayout implements View.OnClickListener {
    private HHShoppingBagFragmentPresent manager;
    private ImageView good_left_img;
    private ImageView good_right_img;
    private TextView tv_left_title;
    private TextView tv_left_oprice;
    private TextView tv_left_cprice;
    private TextView tv_time_left;
    private TextView tv_right_title;
    private TextView tv_right_oprice;
    private TextView tv_right_cprice;
    private TextView tv_time_right;
    private RelativeLayout layout_left_good;
    private RelativeLayout layout_right_good;
    private RelativeLayout layout_left;
    private RelativeLayout layout_right;
    /**
     * Pixel width of each column, shared by both cards and their square images.
     */
    private int width;
    private JPShoppingGoodsBean leftbean;
    private JPShoppingGoodsBean rightbean;
    private TextView tv_goods_type_left;
    private TextView tv_goods_type_right;

    /**
     * 热卖商品 显示
     */
    public SellGoodsView(Context context) {
        this(context, null);
    }

    public SellGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SellGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Screen width minus a 4dp gap, halved. For example, if the gap converts to 12px on a
        // 1080px-wide screen, each column is (1080 - 12) / 2 = 534px, and integer division drops
        // any odd pixel.
        width = (DeviceInfoUtil.getWidth(getContext()) - Utils.dip2px(getContext(), 4f)) / 2;
        init();
    }

    public void init() {
        addView(View.inflate(getContext(), R.layout.sell_goods_item, null));
        good_left_img = (ImageView) findViewById(R.id.good_left_img);
        tv_left_oprice = (TextView) findViewById(R.id.tv_left_oprice);
        tv_left_cprice = (TextView) findViewById(R.id.tv_left_cprice);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        layout_left = (RelativeLayout) findViewById(R.id.layout_left);
        layout_left_good = (RelativeLayout) findViewById(R.id.layout_left_good);
        tv_goods_type_left = (TextView) findViewById(R.id.tv_goods_type_left);

        // The first call replaces all paint flags with strike-through and the second adds
        // anti-aliasing, leaving exactly those two flags.
        tv_left_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_left_oprice.getPaint().setFlags(tv_left_oprice.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG);


        // Width and height both get the column width, which keeps the image square.
        LayoutParams left_img_params = (LayoutParams) good_left_img.getLayoutParams();
        left_img_params.width = width;
        left_img_params.height = width;
        good_left_img.setLayoutParams(left_img_params);

        LayoutParams layout_l = (LayoutParams) layout_left.getLayoutParams();
        layout_l.width = width;
        layout_left.setLayoutParams(layout_l);

        layout_left_good.setOnClickListener(this);


        good_right_img = (ImageView) findViewById(R.id.good_right_img);
        tv_right_oprice = (TextView) findViewById(R.id.tv_right_oprice);
        tv_right_cprice = (TextView) findViewById(R.id.tv_right_cprice);
        tv_time_right = (TextView) findViewById(R.id.tv_time_right);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        layout_right = (RelativeLayout) findViewById(R.id.layout_right);
        layout_right_good = (RelativeLayout) findViewById(R.id.layout_right_good);
        tv_goods_type_right = (TextView) findViewById(R.id.tv_goods_type_right);

        tv_right_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_right_oprice.getPaint().setFlags(tv_right_oprice.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG);

        LayoutParams right_img_params = (LayoutParams) good_right_img.getLayoutParams();
        right_img_params.width = width;
        right_img_params.height = width;
        good_right_img.setLayoutParams(right_img_params);

        LayoutParams layout_r = (LayoutParams) layout_right.getLayoutParams();
        layout_r.width = width;
        layout_right.setLayoutParams(layout_r);

        layout_right_good.setOnClickListener(this);

    }

    public void setInfo(JPShoppingGoodsBean leftbean, JPShoppingGoodsBean rightbean, HHShoppingBagFragmentPresent manager) {
        this.leftbean = leftbean;
        this.rightbean = rightbean;
        this.manager = manager;
        // leftbean must be non-null; only rightbean may be missing.
        GlideImageManager.getInstance().displayImage(getContext(), leftbean.getPic_url(), 0, good_left_img);
        tv_left_oprice.setText("¥" + leftbean.getOprice());
        tv_left_cprice.setText("¥" + leftbean.getCprice());
        tv_time_left.setText(leftbean.getTime_left());
        tv_left_title.setText(leftbean.getTitle());
        tv_goods_type_left.setText(leftbean.getGoods_type_name());
        // The first two characters of the color string are cut and "#" is prefixed, so the rest
        // must be a color Color.parseColor accepts. For example, "0xFF3300" becomes "#FF3300".
        tv_goods_type_left.setTextColor(Color.parseColor("#" + leftbean.getGoods_type_color().substring(2)));
        if (rightbean!=null) {
            GlideImageManager.getInstance().displayImage(getContext(), rightbean.getPic_url(), 0, good_right_img);
            layout_right_good.setVisibility(View.VISIBLE);
            tv_right_oprice.setText("¥" + rightbean.getOprice());
            tv_right_cprice.setText("¥" + rightbean.getCprice());
            tv_time_right.setText(rightbean.getTime_left());
            tv_right_title.setText(rightbean.getTitle());
            tv_goods_type_right.setText(rightbean.getGoods_type_name());
            tv_goods_type_right.setTextColor(Color.parseColor("#" + rightbean.getGoods_type_color().substring(2)));
        }else{
            // INVISIBLE keeps the right slot's space in the layout, unlike GONE. An invisible card
            // also receives no clicks, so onClick never passes a null rightbean.
            layout_right_good.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both cards share this listener and are told apart by view id.
        if (v.getId()==R.id.layout_left_good){
            manager.clickHotGoods(leftbean);
        }else if(v.getId()==R.id.layout_right_good){
            manager.clickHotGoods(rightbean);
        }
    }
}
