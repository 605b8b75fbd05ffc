/*
 * Shows one line of the payment-success list, made of an icon and a tip text inflated from a
 * layout. `setInfo` sets the tip only for non-empty content, so null or empty input leaves the
 * previous or layout text in place.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class SellPaySucessItemView extends FrameLayout{
    private ImageView ivPoint;
    private TextView order_tips;//文本框

    public SellPaySucessItemView(Context context) {
        super(context);
        init();
    }

    public SellPaySucessItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellPaySucessItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化View
     *
     */
    public void init() {
        // 把布局文件加载到当前View中
        View rootView = View.inflate(getContext(), R.layout.sell_pay_sucess_item, null);
        // Inflated with a null parent and then added with the FrameLayout's default `MATCH_PARENT`
        // params.
        addView(rootView);
        // 绑定布局和资源文件id
        ivPoint = (ImageView) findViewById(R.id.jp_pay_sucess_tv_img);
        order_tips= (TextView) findViewById(R.id.jp_pay_sucess_tv_tips);
    }

    public void setInfo(String item_content) {
        if (!TextUtils.isEmpty(item_content))
            order_tips.setText(item_content);
    }
}
