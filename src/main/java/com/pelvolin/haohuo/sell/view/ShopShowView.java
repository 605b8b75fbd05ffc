/*
 * Draws a shop name over up to two lines. A single-line TextView is built in code, and a
 * second-line layout, which also holds two icons exposed through getters, is placed below it. On
 * the first layout pass, `onLayout` measures the name with the first line's paint against this
 * view's measured width. It cuts the name at the first character that overflows and puts the rest
 * on the second line. The split runs only once, so `setShopName` must be called before the first
 * layout; later calls do not re-split.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

/**
 * @ClassName ShopShowView
 * @task 展示店铺名称，超出宽度时拆分到第二行
 */
public class ShopShowView extends RelativeLayout {

    private TextView firstTv;
    private TextView secondTv;
    private View secondLine;
    private ImageView goodsShopAuth;
    private ImageView goodsShopBail;
    private boolean isLayoutInit;
    private int widthSize;
    private String shopName = "";
    private Context mContext;

    public ShopShowView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShopShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        firstTv = new TextView(mContext);
        firstTv.setTextSize(16);
        firstTv.setTextColor(getContext().getResources().getColor(R.color.common_grey_4a));
        firstTv.setLines(1);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        firstTv.setLayoutParams(params);
        // The id lets the second line be placed below the first with a RelativeLayout `BELOW`
        // rule.
        firstTv.setId(1);
        addView(firstTv);

        secondLine = View.inflate(mContext, R.layout.sell_shop_show_second_line, null);
        secondTv = (TextView) secondLine.findViewById(R.id.shop_show_second_line_tv);
        goodsShopAuth = (ImageView) secondLine.findViewById(R.id.shop_show_second_line_icon1_shopauth);
        goodsShopBail = (ImageView) secondLine.findViewById(R.id.shop_show_second_line_icon2_shopbail);
        addView(secondLine);
        // `addView` without params gives the child default RelativeLayout params, so the cast
        // holds. The rule is added to that same params object after adding.
        LayoutParams params2 = (LayoutParams) secondLine.getLayoutParams();
        params2.addRule(BELOW, 1);
    }

    /**
     * A null name is ignored and the previous name, initially "", is kept.
     */
    public void setShopName(String shopName) {
        if (shopName != null) {
            this.shopName = shopName;
        }
    }

    public ImageView getGoodsShopAuth() {
        return goodsShopAuth;
    }

    public ImageView getGoodsShopBail() {
        return goodsShopBail;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The split is computed only on the first layout, using the width measured for that pass.
        if (!isLayoutInit) {
            isLayoutInit = true;
            widthSize = getMeasuredWidth();
            int measureSize = (int) firstTv.getPaint().measureText(shopName);
            String firstLineStr = "";
            String secLineStr = "";
            // Worked example: with a width of 100px and a name "ABCDEF" whose characters are 20px
            // each, the full name measures 120px. The loop first passes 100px at i=5, so the first
            // line becomes "ABCDE" and the second becomes "F".
            if (!"".equals(shopName) && measureSize > widthSize) {
                char[] charArr = shopName.toCharArray();
                int measureSize1;
                for (int i = 0; i < charArr.length; i++) {
                    firstLineStr = firstLineStr +charArr[i];
                    measureSize1 = (int) firstTv.getPaint().measureText(firstLineStr);
                    if (measureSize1 > widthSize) {
                        firstLineStr = firstLineStr.substring(0, i);
                        secLineStr = shopName.substring(i);
                        // The 4dp right padding on the second line is applied only when a split
                        // happens.
                        secondTv.setPadding(0, 0, Utils.dip2px(mContext, 4.0f), 0);
                        break;
                    }
                }
            } else {
                // If the name is empty or fits, the whole name goes on the first line and the
                // second line is cleared.
                firstLineStr = shopName;
            }

            firstTv.setText(firstLineStr);
            secondTv.setText(secLineStr);
        }
    }

}
