/*
 * Shows a list of payment methods as selectable rows, where rows flagged as hidden stay collapsed
 * behind a "more" link until the user expands it. setData rebuilds the rows from a list of
 * MethodBean and marks the given pay type as selected. Each row is tagged with its type string, so
 * selection and lookups go through findViewWithTag. Row clicks move the selected state and report
 * the new type and its discount flag through OnChoiceChangeListener. Tapping the more link expands
 * the list and reports "-1", and the expanded state persists across later setData calls.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.MethodBean;
import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class PayListChoiceView extends FrameLayout implements View.OnClickListener {

    /**
     * Type codes compared against MethodBean.getType() only to pick a local icon; a type matching
     * none of them gets the sell_alipay_icon drawable.
     */
    private final static String WEIXIN_HAOYOU = "10";
    private final static String WEIXIN = "7";
    private final static String ZHIFUBAO = "6";
    private final static String YINLIAN = "11";

    private LinearLayout mPayListLayout;
    /**
     * Once true it stays true, because setData re-evaluates it only while false, so an expanded
     * list never collapses again on refresh.
     */
    private boolean mIsShowAll;

    /**
     * Type string of the selected row, which is also that row's tag; null until setData runs.
     */
    private String nowChoicePayType;
    private TextView otherPaytypeTextView;
    private OnChoiceChangeListener mOnChangeListener;

    public interface OnChoiceChangeListener {
        void changePayType(String payType, boolean isDiscount);
    }

    public void setOnChangeListener(OnChoiceChangeListener onChangeListener) {
        this.mOnChangeListener = onChangeListener;
    }

    public PayListChoiceView(Context context) {
        super(context);
        init();
    }

    public PayListChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayListChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addView(View.inflate(getContext(), R.layout.sell_pay_choice_layout, null));
        otherPaytypeTextView = (TextView) findViewById(R.id.otherPaytypeTextView);
        mPayListLayout = (LinearLayout) findViewById(R.id.payListLayout);

        otherPaytypeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding keeps row 0 visible and shows the rest. The listener gets "-1" with no
                // discount, which callers can tell apart from a real pay type.
                setIsShowAllPayList(true);
                otherPaytypeTextView.setVisibility(GONE);
                if (mOnChangeListener != null) {
                    mOnChangeListener.changePayType("-1", false);
                }
            }
        });
    }

    public void setData(List<MethodBean> payList, String payType) {
        mPayListLayout.removeAllViews();

        // 尚未全部显示时才判断是否存在隐藏的支付方式
        if (!mIsShowAll) {
            mIsShowAll = !SellUtils.getInstance().isHiddlenView(payList);
        }

        for (int i = 0; i < payList.size(); i++) {
            // Every row is inflated even when hidden, so setIsShowAllPayList can reveal it later
            // without a rebuild. While collapsed, rows whose is_hidden is "1" start GONE.
            setUpPayView(payList.get(i), mIsShowAll ? true : !payList.get(i).getIs_hidden().equals("1"));
        }

        if (mIsShowAll) {
            otherPaytypeTextView.setVisibility(GONE);
        } else {
            otherPaytypeTextView.setVisibility(VISIBLE);
        }

        String moreText = SellUtils.getInstance().getMorePayType(payList, getContext());
        if (!TextUtils.isEmpty(moreText)) {
            // The last character of the helper's text is cut before it is wrapped, e.g. "ab,"
            // becomes "更多支付方式(ab)".
            otherPaytypeTextView.setText("更多支付方式(" + moreText.substring(0, moreText.length() - 1) + ")");
        }

        this.nowChoicePayType = payType;
        // payType must equal the type of some entry in payList, because the row found by tag is
        // dereferenced directly.
        mPayListLayout.findViewWithTag(payType).findViewById(R.id.pay_method_selected).setSelected(true);
    }

    private void setUpPayView(MethodBean pay, boolean isShow) {
        View mPayView = View.inflate(getContext(), R.layout.sell_pay_method_item, null);
        mPayView.setTag(pay.getType());
        mPayView.setOnClickListener(this);
        TextView pay_name = (TextView) mPayView.findViewById(R.id.pay_name);
        pay_name.setText(pay.getName());
        ImageView pay_logo = (ImageView) mPayView.findViewById(R.id.pay_logo);
        // The local icon for the type is shown first and also serves as Glide's placeholder and
        // error image while pic_url loads.
        pay_logo.setImageDrawable(getResources().getDrawable(getLoadResId(pay.getType())));
        GlideImageManager.getInstance().displayImage(getContext(), pay.getPic_url(),
                getLoadResId(pay.getType()), getLoadResId(pay.getType()), pay_logo);
        TextView payMsg = (TextView) mPayView.findViewById(R.id.payMsg);
        payMsg.setText(pay.getMsg());
        // The bean is stored on the logo rather than the row, whose tag is the type string, so
        // onClick can read the discount flag from it.
        pay_logo.setTag(pay);
        mPayView.setVisibility(isShow ? VISIBLE : GONE);
        // msg_type为2时提示文字使用高亮样式
        if ("2".equals(pay.getMsg_type())) {
            payMsg.setTextColor(getResources().getColor(R.color.common_appcolor_text));
            payMsg.setBackgroundResource(R.drawable.common_appstroke_transbg_normal);
        }
        mPayListLayout.addView(mPayView);
    }

    private int getLoadResId(String type) {
        int payType = R.drawable.sell_alipay_icon;
        if (type.equals(ZHIFUBAO)) {
            payType = R.drawable.sell_alipay_icon;
        } else if (type.equals(WEIXIN)) {
            payType = R.drawable.sell_wx_icon;
        } else if (type.equals(WEIXIN_HAOYOU)) {
            payType = R.drawable.sell_wxfriend_icon;
        } else if (type.equals(YINLIAN)) {
            payType = R.drawable.sell_yinlian_icon;
        }
        return payType;
    }

    @Override
    public void onClick(View v) {
        String newChoicePayType = (String) v.getTag();
        if (nowChoicePayType != null) {
            // Clicking the already selected row does nothing and does not notify the listener.
            if (nowChoicePayType.equals(newChoicePayType)) {
                return;
            }

            mPayListLayout.findViewWithTag(nowChoicePayType).findViewById(R.id.pay_method_selected).setSelected(false);
        }

        v.findViewById(R.id.pay_method_selected).setSelected(true);
        this.nowChoicePayType = newChoicePayType;

        if (mOnChangeListener != null) {
            // The discount flag is true only when has_discount is exactly "1".
            mOnChangeListener.changePayType(newChoicePayType, ((MethodBean) v.findViewById(R.id.pay_logo).getTag()).getHas_discount().equals("1"));
        }
    }

    //显示或隐藏第一个以外的View
    private void setIsShowAllPayList(boolean isShow) {
        this.mIsShowAll = isShow;
        // Row 0 is always visible. The last row's line1 gets no left inset while the others get
        // 12dp, so only the final divider spans the full width.
        for (int i = 0; i < mPayListLayout.getChildCount(); i++) {
            if (i == 0) {
                mPayListLayout.getChildAt(i).setVisibility(VISIBLE);
            } else {
                mPayListLayout.getChildAt(i).setVisibility(isShow ? VISIBLE : GONE);
            }

            if (i == mPayListLayout.getChildCount() - 1) {
                mPayListLayout.getChildAt(i).findViewById(R.id.line1).setPadding(0,0,0,0);
            } else {
                mPayListLayout.getChildAt(i).findViewById(R.id.line1).setPadding(Utils.dip2px(getContext(),12),0,0,0);
            }
        }
    }
}
