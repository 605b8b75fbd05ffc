/*
 * Builds a horizontal row of text-only cells from JPCenterColumnBean items, one inflated
 * jp_taobao_item per item in list order. Only the first cell forces its jp_taobao_line image
 * visible, and the rest keep the layout's own visibility. Each cell's click handler reads the
 * item's type when tapped: "1" and "2" open fixed web pages through
 * ControllerUtil.startWebViewActivity, "3" opens another through
 * JPWebViewActivity.startWebViewAct, and any other type does nothing.
 */
package com.pelvolin.haohuo.account.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.JPCenterColumnBean;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.utils.ControllerUtil;

import java.util.List;

public class DynamicPresoaalTaoBaoView extends LinearLayout {

    /**
     * The three-argument LinearLayout constructor exists only from API 11, and the annotation
     * marks this constructor as needing that level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DynamicPresoaalTaoBaoView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public DynamicPresoaalTaoBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public DynamicPresoaalTaoBaoView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 动态填充数据的方法
     */
    public void initView(List<JPCenterColumnBean> list) {
        // A null list adds nothing, and new cells are appended after any existing children.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i==0) {
                    addPersonalTaobaoView(list.get(i), true);
                } else {
                    addPersonalTaobaoView(list.get(i), false);
                }
            }
        }
    }

    /**
     * 动态添加到Root中
     *
     * @param jpCenterColumnBean
     * @param isShow
     */

    private void addPersonalTaobaoView(final JPCenterColumnBean jpCenterColumnBean, boolean isShow) {
        View personalTaobaoItemView = LayoutInflater.from(getContext()).inflate(R.layout.jp_taobao_item, null);
        TextView olist = (TextView) personalTaobaoItemView.findViewById(R.id.jp_user_olist);
        ImageView lineView = (ImageView) personalTaobaoItemView.findViewById(R.id.jp_taobao_line);
        // Only ever sets VISIBLE, so for later cells the line keeps whatever visibility the layout
        // declares.
        if (isShow) {
            lineView.setVisibility(View.VISIBLE);
        }
        olist.setText(jpCenterColumnBean.getTitle());
        // Weight 1 on every cell shares leftover row width evenly among the cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            personalTaobaoItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is read at click time, not when the cell is built; a null type
                    // matches no branch, so the tap is ignored.
                    if ("1".equals(jpCenterColumnBean.getType())) {
                        ControllerUtil.startWebViewActivity("http://h5.m.taobao.com/mlapp/olist.html", 0, false, -1);
                    } else if ("2".equals(jpCenterColumnBean.getType())) {
                        ControllerUtil.startWebViewActivity("http://h5.m.taobao.com/mlapp/cart.html", 0, false, -1);
                    } else if ("3".equals(jpCenterColumnBean.getType())) {
                        JPWebViewActivity.startWebViewAct(getContext(), "http://tm.m.taobao.com/order_list.htm?statusId=5", 0, false, -1);
                    }
                }
            });
        addView(personalTaobaoItemView, params);
    }

}
