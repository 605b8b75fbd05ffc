/*
 * Renders one logistics tracking entry: its HTML content, its time and a
 * SellDeliveryIndicationView marker. setupViews clears the view and hides it when the bean is
 * null. Otherwise it inflates a fresh layout via initViews, which also sets up the nested marker,
 * and fills the text fields. Constructors add nothing, so setupViews must run before anything
 * shows.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPLogisticsMsgBean;

public class SellDeliveryMsgView extends LinearLayout {
    public SellDeliveryIndicationView sellDeliveryIndicationView;
    public TextView content_error;
    public TextView content;
    public TextView time;
    public View bottom_line;

    public SellDeliveryMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SellDeliveryMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellDeliveryMsgView(Context context) {
        super(context);
    }

    public View initViews() {
        View view = View.inflate(getContext(), R.layout.sell_deliver_msg_view, null);

        sellDeliveryIndicationView = (SellDeliveryIndicationView) view.findViewById(R.id.sell_delivery_indication_view);
        // The nested marker builds no children by itself, so it must be set up here or it stays
        // empty.
        sellDeliveryIndicationView.setupViews();

        content_error = (TextView) view.findViewById(R.id.content_error);
        content = (TextView) view.findViewById(R.id.content);
        time = (TextView) view.findViewById(R.id.time);

        bottom_line = view.findViewById(R.id.bottom_line);
        return view;
    }

    public void setupViews(JPLogisticsMsgBean msgBean) {
        removeAllViews();
        // Visibility is reset first, so a view hidden by an earlier null bean shows again when it
        // is given a real one.
        setVisibility(View.VISIBLE);
        if (msgBean == null) {
            setVisibility(View.GONE);
        } else {
            View view = initViews();

            if (!TextUtils.isEmpty(msgBean.getContext())) {
                content.setText(Html.fromHtml(msgBean.getContext()));
            } else {
                content.setText("");
            }

            if (!TextUtils.isEmpty(msgBean.getTime())) {
                time.setText(msgBean.getTime());
            } else {
                time.setText("");
            }


            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
