/*
 * Renders one shopping-bag goods row and forwards its taps to the presenter. Every constructor
 * calls init, which inflates the row layout into this FrameLayout and caches its child views.
 * setInfo must then run before any tap, because onClick reads the manager and bean that setInfo
 * stores. setInfo picks one of two looks: a greyed history row with a status button, or an active
 * row with a quantity stepper. It then sets which stepper buttons are enabled, and onClick maps
 * the tapped view's id to a presenter call.
 */
package com.pelvolin.haohuo.sell.shoppingbag.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

public class SellShoppingBagItemView extends FrameLayout implements View.OnClickListener {

    private View topLine;
    private ImageView goodsImg;
    private RelativeLayout goodsRl;
    private TextView goodsTitle;
    private TextView goodsCprice;
    private TextView goodsOprice;
    private TextView skuStatusTextView;
    private TextView lables;
    private LinearLayout goodsSkuLl;
    private ImageView goodsSkuDown;
    private TextView goodsSkuCount;
    public ImageView goodsSkuUp;
    private TextView goodsStatus;
    private TextView goodsDelBtn;
    private TextView lowStockTextView;

    private HHShoppingBagFragmentPresent manager;
    private JPShoppingBagGoods bean;

    public SellShoppingBagItemView(Context context) {
        super(context);
        init();
    }

    public SellShoppingBagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellShoppingBagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // The layout is inflated with a null parent, so its root's own layout_width and
        // layout_height are not applied, and addView gives the child this FrameLayout's default
        // params instead.
        addView(View.inflate(getContext(), R.layout.sell_shoppingbag_item_new, null));
        topLine = findViewById(R.id.jp_shoppingbag_topline);
        goodsRl = (RelativeLayout) findViewById(R.id.jp_shoppingbag_goodsItem);
        goodsImg = (ImageView) findViewById(R.id.jp_shoppingbag_img);
        goodsTitle = (TextView) findViewById(R.id.jp_shoppingbag_goodsTitle);
        goodsCprice = (TextView) findViewById(R.id.jp_shoppingbag_goodsCprice);
        goodsOprice = (TextView) findViewById(R.id.jp_shoppingbag_goodsOprice);
        // setFlags replaces every paint flag with the strike-through flag alone, so anti-aliasing
        // has to be switched back on in the next step.
        goodsOprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsOprice.getPaint().setAntiAlias(true);
        lables = (TextView) findViewById(R.id.jp_shoppingbag_lables);
        goodsSkuLl = (LinearLayout) findViewById(R.id.jp_shoppingbag_skuLl);
        goodsSkuDown = (ImageView) findViewById(R.id.jp_shoppingbag_sku_down);
        goodsSkuCount = (TextView) findViewById(R.id.jp_shoppingbag_sku_count);
        goodsSkuUp = (ImageView) findViewById(R.id.jp_shoppingbag_sku_up);
        goodsStatus = (TextView) findViewById(R.id.jp_shoppingbag_status);
        goodsDelBtn = (TextView) findViewById(R.id.jp_shoppingbag_del);
        skuStatusTextView = (TextView) findViewById(R.id.skuStatusTextView);
        lowStockTextView = (TextView) findViewById(R.id.lowStockTextView);
    }

    /**
     * Both branches below set the same visibilities and colours, so calling this again with the
     * other mode fully replaces the earlier look. The stepper-enable and low-stock steps after the
     * branches run in both modes.
     */
    public void setInfo(boolean isHistory, JPShoppingBagGoods bean, HHShoppingBagFragmentPresent manager) {
        this.manager = manager;
        this.bean = bean;
        GlideImageManager.getInstance().displayImage(getContext(), bean.getImages(), 10, goodsImg);
        goodsTitle.setText(bean.getTitle());
        // The price only decides visibility; the shown text carries the currency prefix, so "39.9"
        // is displayed as "¥39.9" and an empty price hides the view.
        setTextView(goodsCprice, bean.getCprice(), "¥" + bean.getCprice());
        lables.setText(getLableText(bean));
        if (isHistory) {
            skuStatusTextView.setVisibility(View.GONE);
            goodsRl.setBackgroundColor(getContext().getResources().getColor(R.color.white_f7));
            goodsSkuLl.setVisibility(View.GONE);
            goodsStatus.setVisibility(View.VISIBLE);
            goodsTitle.setTextColor(getContext().getResources().getColor(R.color.common_grey));
            goodsCprice.setTextColor(getContext().getResources().getColor(R.color.common_grey));
            // A goods_status of 1 shows the re-add text in the accent colour; any other value
            // shows the sold-out text in grey. Tapping the button calls the same presenter method
            // in both cases.
            if (bean.getGoods_status() == 1) {
                goodsStatus.setText("重新加入");
                goodsStatus.setTextColor(getContext().getResources().getColor(R.color.sell_text_color));
            } else {
                goodsStatus.setText("抢光了");
                goodsStatus.setTextColor(getContext().getResources().getColor(R.color.common_grey));
            }
        } else {
            goodsRl.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            goodsSkuLl.setVisibility(View.VISIBLE);
            goodsStatus.setVisibility(View.GONE);
            goodsTitle.setTextColor(getContext().getResources().getColor(R.color.common_grey_4a));
            goodsCprice.setTextColor(getContext().getResources().getColor(R.color.common_grey_4a));
            // The count label is set only in active mode; in history mode the stepper holding it
            // is hidden.
            goodsSkuCount.setText(String.valueOf(bean.getNum()));
            //设置商品状态
            if (!TextUtils.isEmpty(bean.getStatus_text())) {
                skuStatusTextView.setVisibility(View.VISIBLE);
                skuStatusTextView.setText(bean.getStatus_text());
            } else {
                skuStatusTextView.setVisibility(View.GONE);
            }
        }
        // The same listener is attached on each call, so repeated setInfo calls replace rather
        // than stack. Views that are GONE get no taps, so only the controls visible in the current
        // mode fire.
        goodsImg.setOnClickListener(this);
        goodsTitle.setOnClickListener(this);
        goodsStatus.setOnClickListener(this);
        goodsSkuUp.setOnClickListener(this);
        goodsSkuDown.setOnClickListener(this);
        goodsDelBtn.setOnClickListener(this);

        // The minus button is enabled only above 1. With num 1 it is disabled, so the count cannot
        // be stepped below 1 from this row; with num 2 it is enabled.
        if (bean.getNum() > 1) {
            goodsSkuDown.setEnabled(true);
        } else {
            goodsSkuDown.setEnabled(false);
        }
        // Only an is_able_add value of exactly 2 disables the plus button; every other value,
        // including 0, enables it.
        if (bean.getIs_able_add() != 2) {
            goodsSkuUp.setEnabled(true);
        } else {
            goodsSkuUp.setEnabled(false);
        }
        if (TextUtils.isEmpty(bean.getLowStock())) {
            lowStockTextView.setVisibility(View.GONE);
        } else {
            lowStockTextView.setVisibility(View.VISIBLE);
            lowStockTextView.setText(bean.getLowStock());
        }

    }

    /**
     * Adds a 20dp top margin above the image. setInfo never resets this margin, so a view once
     * marked as first keeps the extra space on later binds.
     */
    public void setFirstItem() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsImg.getLayoutParams();
        params.topMargin = Utils.dip2px(getContext(), 20);
        goodsImg.setLayoutParams(params);
    }


    /**
     * Joins the two attribute values with two spaces, so values "红色" and "M" give "红色  M".
     */
    private String getLableText(JPShoppingBagGoods bean) {
        return (bean.getAv_fvalue() + "  " + bean.getAv_zvalue());
    }

    /**
     * text only decides whether the view is shown; formatText is what is actually displayed.
     */
    private void setTextView(TextView tv, String text, String formatText) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(formatText);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The delete branch sends 2 for beans whose own isHistory flag is set and 1 otherwise.
        // This reads the bean's flag, not the isHistory argument passed to setInfo. The plus and
        // minus branches log an analytics event first, then pass this view so the presenter can
        // act on this row.
        if (v.getId() == R.id.jp_shoppingbag_status) {//再次添加/抢光了
            manager.clickStateButton(bean);
        } else if (v.getId() == R.id.jp_shoppingbag_goodsTitle || v.getId() == R.id.jp_shoppingbag_img) {//跳转详情
            manager.clickToJumpDetail(bean);
        } else if (v.getId() == R.id.jp_shoppingbag_sku_up) {//加1
            JPUmeng.onEvent(getContext(), "click_lorries_add");
            manager.clickAddOrDownCount(this, true, bean);
        } else if (v.getId() == R.id.jp_shoppingbag_sku_down) {//减1
            JPUmeng.onEvent(getContext(), "click_lorries_cut");
            manager.clickAddOrDownCount(this, false, bean);
        } else if (v.getId() == R.id.jp_shoppingbag_del) {//删除
            JPUmeng.onEvent(getContext(), "click_lorries_del");
            manager.clickDeleteButton(true, bean.isHistory() ? 2 : 1, bean);
        }
    }

}
