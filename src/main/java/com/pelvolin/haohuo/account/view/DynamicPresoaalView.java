/*
 * Builds a vertical list of personal-center rows from the centerColumn list of a
 * JPPersonalCenterBean. initView feeds each JPCenterColumnBean in order to addPersonalView, which
 * inflates a row only when the type is non-null. It hides the row's three divider lines, fills the
 * title and explanation label, and chooses an icon and click action by the type string. Beans of
 * type "30" and "4" are not shown; they are kept in the public bean and orderbean fields and read
 * back through getBean and getOrderBean. Rows of types "5" and "8" also keep tagged references to
 * extra label TextViews in fields.
 */
package com.pelvolin.haohuo.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.bean.JPCenterColumnBean;
import com.pelvolin.haohuo.account.bean.JPPersonalCenterBean;
import com.pelvolin.haohuo.account.manager.UserRefreshRedCountManager;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.JPBrowsRecordListActivity;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class DynamicPresoaalView extends LinearLayout {
    /**
     * Assigned only when a type "8" row is built, so it stays null if the list has none.
     */
    private TextView tvCustomService;
    /**
     * Holds the last type "30" bean seen; a later one of the same type replaces it.
     */
    public JPCenterColumnBean bean;
    /**
     * Holds the last type "4" bean seen, replaced by any later one of that type.
     */
    public JPCenterColumnBean orderbean;
    /**
     * Assigned only for a type "5" row and tagged "tvCouponNumber".
     */
    private TextView tvCouponNumber;
    /**
     * Never filled by this class's own row building; it is set only through setUserShoppingTime.
     */
    private TextView userShoppingTime;
    private int rowCount;

    public TextView getUserShoppingTime() {
        return userShoppingTime;
    }
    /**
     * Returns the type "8" row's service label, or null if no such row was added.
     */
    public TextView getTvCustomService(Activity mActivity) {
        return tvCustomService;
    }

    public void setUserShoppingTime(TextView userShoppingTime) {
        this.userShoppingTime = userShoppingTime;
    }

    public DynamicPresoaalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public DynamicPresoaalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public DynamicPresoaalView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 动态填充数据的方法
     */
    public void initView(JPPersonalCenterBean list) {
        // The argument must be non-null; a null centerColumn adds no rows.
        List<JPCenterColumnBean> centerColumn = list.getCenterColumn();
        if (centerColumn != null) {
            rowCount = centerColumn.size();
                for (int j = 0; j < rowCount; j++) {
                    // Only the last index gets true for isGone; for example, with three items only
                    // index 2 does.
                    if (j == rowCount - 1) {
                        addPersonalView(centerColumn.get(j), true, j);
                    } else {
                        addPersonalView(centerColumn.get(j), false, j);
                    }
                }
        }
    }

    /**
     * 动态添加到Root中
     *
     * @param jpCenterColumnBean
     * @param isGone
     */
    private void addPersonalView(final JPCenterColumnBean jpCenterColumnBean, boolean isGone, int j) {
        String type = jpCenterColumnBean.getType();
        View personalItemView = null;
        // A null type skips inflation entirely; it also matches neither "30" nor "4" below, and
        // with no view built nothing is added.
        if (type != null) {
            personalItemView = LayoutInflater.from(getContext()).inflate(R.layout.jp_user_presonal_item, null);
            RelativeLayout itemRootView = (RelativeLayout) personalItemView.findViewById(R.id.jp_user_item_root);
            itemRootView.setBackgroundResource(R.drawable.common_white_btn);
            View lineView_bottom = (View) personalItemView.findViewById(R.id.jp_user_item_bottom_line);
            View lineView_top = (View) personalItemView.findViewById(R.id.jp_user_item_top_line);
            View lineView_center = (View) personalItemView.findViewById(R.id.jp_user_item_center_line);
            // All three divider lines are hidden on every row, whatever isGone is.
            lineView_top.setVisibility(View.GONE);
            lineView_bottom.setVisibility(View.GONE);
            lineView_center.setVisibility(View.GONE);
            ImageView imgLogo = (ImageView) personalItemView.findViewById(R.id.jp_user_persoal_logo);
            final TextView title = (TextView) personalItemView.findViewById(R.id.jp_user_persoal_title);
            title.setText(jpCenterColumnBean.getTitle());
            final TextView lable = (TextView) personalItemView.findViewById(R.id.jp_user_personal_lable);
            lable.setText(jpCenterColumnBean.getExplain());
            Drawable drawable = null;
            // Types without a branch here, and type "7", which only sets an icon, still get a row
            // but no click listener.
            if ("1".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_love);
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JPUmeng.onEvent(getContext(), "click_center_collection");
                        Controller.startActivity("com.pelvolin.haohuo.goods.JPFavorListActivity");
                    }
                });

            } else if ("5".equals(jpCenterColumnBean.getType())) {
                // Looks up the coupon label only for this type and tags it "tvCouponNumber".
                tvCouponNumber = (TextView) personalItemView.findViewById(R.id.jp_tv_coupon_lable);
                tvCouponNumber.setTag("tvCouponNumber");
                drawable = getResources().getDrawable(R.drawable.my_crash);
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Controller.startActivity("com.pelvolin.haohuo.sell.coupon.HHMyCouponActivity");
                    }
                });

            } else if ("7".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_taobao);
            } else if ("8".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_customer_service);
                tvCustomService = (TextView) personalItemView.findViewById(R.id.jp_tv_custome_lable);
                tvCustomService.setTag("tvCustomService");
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JPUmeng.onEvent(getContext(), "click_center_help");
                        String url;
                        // An empty or null link falls back to a fixed help page.
                        if (!TextUtils.isEmpty(jpCenterColumnBean.getLink())) {
                            url = jpCenterColumnBean.getLink();
                        } else {
                            url = "http://help-center.example/help";
                        }
                        // Casts the context to Activity, so the view must live in an Activity for
                        // this click to work.
                        JPWebViewActivity.startWebViewCustomAct((Activity) getContext(), url,
                                0, false, -1, "0", "", false, UserRefreshRedCountManager.REFRESH_USER_REDCOUNT);
                    }
                });
            } else if ("14".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_about);
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JPUmeng.onEvent(getContext(), "click_center_about");
                        String url;
                        if (!TextUtils.isEmpty(jpCenterColumnBean.getLink())) {
                            url = jpCenterColumnBean.getLink();
                        } else {
                            url = "http://help-center.example/about";
                        }
                        JPWebViewActivity.startWebViewAct(getContext(), url, 0, false, 0);
                    }
                });
            } else if ("10".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_message);
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Controller.startActivity("com.pelvolin.haohuo.account.JPMyMessageActivity");
                    }
                });
            } else if ("15".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_brows);
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JPUmeng.onEvent(getContext(), "click_center_history");
                        JPBrowsRecordListActivity.startBrowsRecordAct((Activity) getContext());
                    }
                });
            } else if ("100".equals(jpCenterColumnBean.getType())) {
                // The logo is loaded here and again by the general logo step below, so a type
                // "100" row with a logo requests it twice.
                drawable = getResources().getDrawable(R.drawable.default_icon_pic);
                if (!TextUtils.isEmpty(jpCenterColumnBean.getLogo())) {
                    GlideImageManager.getInstance().displayImage(getContext(), jpCenterColumnBean.getLogo(), 5,imgLogo);
                }
                // With no link this row gets no click listener, so tapping it does nothing.
                if (!TextUtils.isEmpty(jpCenterColumnBean.getLink())) {
                    itemRootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JPWebViewActivity.startWebViewAct(getContext(), jpCenterColumnBean.getLink(),
                                    0, false, -1);
                        }
                    });
                }
                // The highlighted style is used only when the explanation is non-empty and
                // getItem() contains "sendcoupon". The 5 dp side padding goes through
                // Utils.dip2px; at a density of 2 that is 10 px. Otherwise the label is reset to
                // grey with no padding or background.
                if (!TextUtils.isEmpty(jpCenterColumnBean.getExplain()) && jpCenterColumnBean.getItem().contains("sendcoupon")) {
                    lable.setTextColor(getResources().getColor(R.color.common_app));
                    lable.setPadding(Utils.dip2px(getContext(), 5.0f), 0, Utils.dip2px(getContext(), 5.0f), 0);
                    lable.setBackgroundDrawable(getResources().getDrawable(R.drawable.preson_coupon_bg));
                } else {
                    lable.setTextColor(getResources().getColor(R.color.common_grey));
                    lable.setPadding(0, 0, 0, 0);
                    lable.setBackgroundDrawable(null);
                }
            } else if ("20".equals(jpCenterColumnBean.getType())) {
                drawable = getResources().getDrawable(R.drawable.my_kefu);
                // The grey colour and padding are applied only when there is explanation text.
                if (!TextUtils.isEmpty(jpCenterColumnBean.getExplain())) {
                    lable.setTextColor(getResources().getColor(R.color.common_grey));
                    lable.setPadding(Utils.dip2px(getContext(), 5.0f), 0, Utils.dip2px(getContext(), 5.0f), 0);
                }
                itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JPUmeng.onEvent(getContext(), "click_center_service");
                        // The dialog text is built from the label's text when the row is tapped.
                        // The positive button passes that same text to Utils.gotoCall, the
                        // negative button does nothing, and a touch outside the dialog dismisses
                        // it.
                        CustomDialog.Builder localBuilder = new CustomDialog.Builder(getContext());
                        localBuilder.setTitleVisible(false)
                                .setMessage(getContext().getString(R.string.hh_call_tip_format, lable.getText().toString()))
                                .setMessageGravity(Gravity.LEFT)
                                .setNegativeButton(getContext().getString(R.string.pf_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton(getContext().getString(R.string.pf_call), new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                Utils.gotoCall(getContext(), lable.getText().toString());
                            }
                        });
                        CustomDialog alert = localBuilder.create();
                        alert.setCanceledOnTouchOutside(true);
                        alert.show();
                    }
                });
            }

            // A non-empty logo URL overrides the type's drawable; with no logo, unmatched types
            // get a null drawable.
            if (!TextUtils.isEmpty(jpCenterColumnBean.getLogo())) {
                GlideImageManager.getInstance().displayImage(getContext(), jpCenterColumnBean.getLogo(), 5,imgLogo);
            } else {
                imgLogo.setImageDrawable(drawable);
            }
        }
        // Type "30" and "4" rows are fully inflated and set up but never added; only the bean is
        // kept. Every other non-null type adds its row.
        if ("30".equals(jpCenterColumnBean.getType())) {
            bean = jpCenterColumnBean;
        } else if ("4".equals(jpCenterColumnBean.getType())) {
            orderbean = jpCenterColumnBean;
        } else if (personalItemView != null) {
            addView(personalItemView);
        }

    }

    /**
     * UI界面登录放回
     */
    public boolean isLogin() {
        if (!JPAPP.isLogin) {
            // Needs an Activity context when the user is not logged in; returns the flag read
            // after the launch call.
            JPUserLoginActivity.startUserLoginActivity((Activity) getContext());
        }
        return JPAPP.isLogin;
    }

    public JPCenterColumnBean getBean() {
        return bean;
    }

    public JPCenterColumnBean getOrderBean() {
        return orderbean;
    }
}
