/*
 * Builds a horizontal row of equal-width entry cells from a list of JPCenterColumnBean items.
 * initView walks the list in order, and addPersonalItemHView inflates one cell per item, picks a
 * built-in icon and click action from the item's type string, and appends the cell. Types "16",
 * "17" and "19" open OrderListActivity through Controller with a different content value, and "18"
 * opens the item's own link. Any other type gets a cell with no click handler and no built-in
 * icon. A non-empty logo URL takes precedence over the built-in icon, and isLogin opens the login
 * screen when JPAPP.isLogin is false.
 */
package com.pelvolin.haohuo.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.bean.JPCenterColumnBean;
import com.pelvolin.haohuo.account.manager.UserRefreshRedCountManager;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.List;

public class DynamicPresoaalItemHView extends LinearLayout  {

    private Activity mActivity;
    private int rowCount;
    /**
     * Refers to the count TextView of the most recently added cell; each addPersonalItemHView call
     * reassigns it.
     */
    private TextView tvOrderNumber;

    public void setACActivity(Activity activity) {
        this.mActivity = activity;
    }

    public DynamicPresoaalItemHView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public DynamicPresoaalItemHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public DynamicPresoaalItemHView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 动态填充数据的方法
     */
    public void initView(List<JPCenterColumnBean> list) {
        // A null or empty list adds nothing. Cells are appended after any children already
        // present, so a second initView call adds a second set of cells.
        if (list != null) {
            rowCount = list.size();
            for (int i = 0; i < rowCount; i++) {
                // Only index 0 passes true as isShow.
                if (i==0) {
                    addPersonalItemHView(list.get(i), true, i);
                } else {
                    addPersonalItemHView(list.get(i), false, i);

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
    private void addPersonalItemHView(final JPCenterColumnBean jpCenterColumnBean, boolean isShow, int i) {
        // Inflating with a null parent means the root layout params from the XML are not applied;
        // the params built below are the ones the row uses.
        View personalItemHView = LayoutInflater.from(getContext()).inflate(R.layout.jp_user_horizontal_item, null);
        personalItemHView.setBackgroundResource(R.drawable.common_white_btn);
        TextView title = (TextView) personalItemHView.findViewById(R.id.jp_user_item_title);
        ImageView itemLogo = (ImageView) personalItemHView.findViewById(R.id.jp_user_item_img);
        // WRAP_CONTENT width with weight 1 makes the horizontal parent split leftover width
        // evenly; for example, four cells each receive a quarter of the space left after their
        // content widths.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        Drawable drawable = null;
        tvOrderNumber = (TextView) personalItemHView.findViewById(R.id.jp_user_item_num);

        // Comparing the constant against the type keeps a null type from throwing; it falls
        // through every branch and leaves drawable null.
        if ("16".equals(jpCenterColumnBean.getType())) {
            drawable = getResources().getDrawable(R.drawable.my_nopay);
            tvOrderNumber.setTag("tvOrderNumber");
            personalItemHView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JPUmeng.onEvent(getContext(), "click_center_waitpayarders");
                    // Controller.startActivity takes the class name followed by alternating
                    // key/value strings; only the content value differs between types 16 ("1"), 17
                    // ("4") and 19 ("10").
                    Controller.startActivity("com.pelvolin.haohuo.sell.order.gui.OrderListActivity", "content", "1", "pay_Result",
                            "0", "user_flag", UserRefreshRedCountManager.REFRESH_USER_REDCOUNT);
                }
            });

        } else if ("17".equals(jpCenterColumnBean.getType())) {
            drawable = getResources().getDrawable(R.drawable.my_logistic);
            tvOrderNumber.setTag("tvOrderlogistic");
            personalItemHView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JPUmeng.onEvent(getContext(), "click_center_waitreceivedorsers");
                    Controller.startActivity("com.pelvolin.haohuo.sell.order.gui.OrderListActivity", "content", "4", "pay_Result",
                            "0", "user_flag", UserRefreshRedCountManager.REFRESH_USER_REDCOUNT);
                }
            });
        } else if ("18".equals(jpCenterColumnBean.getType())) {
            drawable = getResources().getDrawable(R.drawable.my_afterservice);
            personalItemHView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller.startActivity(Controller.createIntentForUri(jpCenterColumnBean.getLink()));
                }
            });

        } else if ("19".equals(jpCenterColumnBean.getType())) {
            drawable = getResources().getDrawable(R.drawable.pay_delivery);
            tvOrderNumber.setTag("tvOrderdelivery");
            personalItemHView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JPUmeng.onEvent(getContext(), "click_center_waitsendorders");
                    Controller.startActivity("com.pelvolin.haohuo.sell.order.gui.OrderListActivity", "content", "10",
                            "pay_Result", "0", "user_flag", UserRefreshRedCountManager.REFRESH_USER_REDCOUNT);
                }

            });

        }
        // A logo URL is loaded through GlideImageManager with 5 as the third argument, and the
        // type's drawable is ignored. With no logo the type's drawable is set, which is null for
        // unmatched types.
        if (!TextUtils.isEmpty(jpCenterColumnBean.getLogo())) {
            GlideImageManager.getInstance().displayImage(getContext(), jpCenterColumnBean.getLogo(), 5, itemLogo);
        } else {
            itemLogo.setImageDrawable(drawable);
        }
        title.setText(jpCenterColumnBean.getTitle());
        addView(personalItemHView, params);

    }


    /**
     * UI界面登录放回
     */
    public boolean isLogin() {
        if (!JPAPP.isLogin) {
            // Casts the context to Activity, so this needs an Activity context whenever the user
            // is not logged in; the flag is re-read after the launch call.
            JPUserLoginActivity.startUserLoginActivity((Activity) getContext());
        }
        return JPAPP.isLogin;
    }
}
