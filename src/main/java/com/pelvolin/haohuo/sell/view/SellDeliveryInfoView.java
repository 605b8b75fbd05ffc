/*
 * Shows the carrier name and waybill number for one shipment, plus a fallback message when the
 * shipment has no tracking entries. setupViews clears the view. Only when a JPLogisticsBean is
 * given does it inflate a fresh layout via initViews and fill it, so a null bean leaves the view
 * empty. Constructors add nothing, so nothing shows until setupViews runs.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPLogisticsBean;

public class SellDeliveryInfoView extends LinearLayout {
    private TextView company;
    private TextView no;
    private TextView msg;


    public SellDeliveryInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SellDeliveryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellDeliveryInfoView(Context context) {
        super(context);
    }

    public View initViews() {
        View view = View.inflate(getContext(), R.layout.sell_delivery_info_view, null);
        company = (TextView) view.findViewById(R.id.company);
        no = (TextView) view.findViewById(R.id.no);
        msg = (TextView) view.findViewById(R.id.msg);
        return view;
    }

    public void setupViews(JPLogisticsBean logistics, String msgStr) {
        removeAllViews();
        if (logistics != null) {
            View view = initViews();

            String companyStr = "物流公司：";
            if (!TextUtils.isEmpty(logistics.getCompanyname())) {
                // A null or empty name keeps the bare label, so the prefix is always shown.
                companyStr += logistics.getCompanyname();
            }
            company.setText(companyStr);

            String noStr = "运单编号：";
            if (!TextUtils.isEmpty(logistics.getExpress_no())) {
                noStr += logistics.getExpress_no();
            }
            no.setText(noStr);

            // The message row appears only when msgs is null or empty. It then shows msgStr when
            // that is non-empty, else the sell_not_logistics_info string, and it is hidden
            // whenever entries exist.
            if (logistics.getMsgs() == null || logistics.getMsgs().isEmpty()) {
                msg.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msgStr)) {
                    msg.setText(msgStr);
                } else {
                    String hintStr = getContext().getString(R.string.sell_not_logistics_info);
                    msg.setText(hintStr);
                }
            } else {
                msg.setVisibility(View.GONE);
            }

            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
