/*
 * Inflates a row of five TextViews into this layout and exposes setters for their text, visibility
 * and icon styling. setIconStyle styles the icon label from a JPXianshiBean. A background image,
 * when given, is preferred and applied asynchronously once loaded. Otherwise it builds a
 * GradientDrawable from optional border and fill colors.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.sell.bean.JPXianshiBean;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

public class XianshiView extends RelativeLayout {
    private TextView xianshi_icon, xianshi_price, xianshi_time, xianshi_pre;
    private TextView to_group_buy;

    public XianshiView(Context context) {
        super(context);
        init();
    }

    public XianshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XianshiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.xianshi_layout, this, true);
        xianshi_icon = (TextView) findViewById(R.id.temai_xianshi_icon);
        xianshi_price = (TextView) findViewById(R.id.temai_xianshi_price);
        xianshi_pre = (TextView) findViewById(R.id.temai_xianshi_pre);
        xianshi_time = (TextView) findViewById(R.id.temai_xianshi_time);
        to_group_buy = (TextView) findViewById(R.id.temai_group_buy);
    }

    public TextView getXianshi_icon() {
        return xianshi_icon;
    }

    public TextView getXianshi_time() {
        return xianshi_time;
    }

    public void setIconTxt(String text) {
        xianshi_icon.setText(text);
    }

    public void setGroupBuyBtn(String txt) {
        to_group_buy.setText(txt);
    }

    public void setGroupBuyVisable(int visable) {
        to_group_buy.setVisibility(visable);
    }

    public void setIconStyle(JPXianshiBean bean) {
        // Each color string is converted to an int by SellUtils.getColorDecode and applied only
        // when the string is non-empty.
        if (!TextUtils.isEmpty(bean.getText_color())) {
            xianshi_icon.setTextColor(SellUtils.getColorDecode(bean.getText_color()));
        }
        if (!TextUtils.isEmpty(bean.getBg_img())) {
            //background 背景样式可用图片优先
            GlideImageManager.getInstance().loadImageAsBitmap(AppEngine.getApplication(), bean.getBg_img(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {    //加载成功
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        xianshi_icon.setBackground(new BitmapDrawable(getResources(), resource));
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                }
            });
        } else {
            GradientDrawable gd = new GradientDrawable();  //创建drawable
            // The fallback color for pre-API 16 is the fill color if given, else the border color,
            // else 0. For example, a border without a fill gives a solid border-colored background
            // there.
            int backColr = 0;

            if (!TextUtils.isEmpty(bean.getBorder_color())) {
                //边框宽1px
                int strokeWidth = getResources().getDimensionPixelSize(R.dimen.line_1px); // 边框宽度
                int strokeColor = SellUtils.getColorDecode(bean.getBorder_color());// 边框颜色
                gd.setStroke(strokeWidth, strokeColor);
                backColr = strokeColor;
            }

            if (!TextUtils.isEmpty(bean.getBg_color())) {
                int fillColor = SellUtils.getColorDecode(bean.getBg_color());//内部填充颜色
                gd.setColor(fillColor);
                backColr = fillColor;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                xianshi_icon.setBackground(gd);
            } else {
                xianshi_icon.setBackgroundColor(backColr);
            }
        }
    }


    public void setPriceTxt(String priceTxt) {
        // An empty or null price hides both the prefix label and the price. A non-empty price only
        // replaces the text and leaves visibility as it is.
        if (TextUtils.isEmpty(priceTxt)) {
            xianshi_pre.setVisibility(GONE);
            xianshi_price.setVisibility(GONE);
        } else {
            xianshi_price.setText(priceTxt);
        }

    }

    public void setTimeTxt(String time) {
        xianshi_time.setText(time);
    }
}
