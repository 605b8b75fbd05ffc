/*
 * Hosts the timeline marker of a logistics entry, made of a top line, a point image and a line
 * text. None of the constructors build content, so setupViews must be called. It clears the
 * children, inflates a fresh layout through initViews, points the public fields at it and adds it
 * at full size with an 18dp left margin. init does nothing.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

public class SellDeliveryIndicationView extends LinearLayout {
    public View top_line;
    public ImageView iv_point_white;
    public TextView tv_deliver_line;

    public SellDeliveryIndicationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SellDeliveryIndicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellDeliveryIndicationView(Context context) {
        super(context);
    }

    public View initViews() {
        View view = View.inflate(getContext(), R.layout.sell_delivery_indication_view, null);
        top_line = view.findViewById(R.id.top_line);

        iv_point_white = (ImageView) view.findViewById(R.id.iv_point_white);

        tv_deliver_line = (TextView) view.findViewById(R.id.tv_deliver_line);

        return view;
    }

    public void setupViews() {
        // Clearing first keeps repeated calls from stacking markers; the public fields always
        // refer to the latest inflated copy.
        removeAllViews();

        View indicationView = initViews();
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = Utils.dip2px(getContext(), 18);
        addView(indicationView, params);
    }

    public void init() {

    }
}
