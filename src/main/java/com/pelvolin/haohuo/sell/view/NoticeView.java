/*
 * Lays out a horizontal bar: an ellipsized text that takes the spare width, then a trailing arrow.
 * setData fills the text and keeps url and id in fields, and setStatisticalMark optionally keeps a
 * mark. The tap handler reads those fields, so a tap before setData, or with an empty url, does
 * nothing.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.Map;

/**
 * One-line notice bar built from the server's notice map ("txt", "url", "id"). With a url it
 * shows an arrow, and a tap records the statistical mark with the notice id and opens the url in
 * the web view.
 */
public class NoticeView extends LinearLayout implements View.OnClickListener {

    private TextView textView;
    private TextView arrowView;
    private String url;
    private String id;
    private String statisticalMark;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar is padded 12dp at the sides and half that above and below. The halving uses
        // integer division, so a 12dp pad of 37px gives 18px.
        int pad = Utils.dip2px(getContext(), 12);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundColor(getResources().getColor(R.color.white_f7));
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.common_app));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with weight 1 gives the text whatever the arrow leaves. Long text is then
        // cut with an ellipsis instead of pushing the arrow out.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new TextView(getContext());
        arrowView.setText(">");
        arrowView.setTextColor(getResources().getColor(R.color.common_grey_9b));
        addView(arrowView);
        // The whole bar is the tap target, not only the arrow.
        setOnClickListener(this);
    }

    /**
     * data must not be null. A missing key reads as null: a null txt shows no text, and a null url
     * hides the arrow and disables the tap.
     */
    public void setData(Map<String, String> data) {
        textView.setText(data.get("txt"));
        url = data.get("url");
        id = data.get("id");
        arrowView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
    }

    public void setStatisticalMark(String statisticalMark) {
        this.statisticalMark = statisticalMark;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With no mark set, the tap opens the url without recording anything. The id passed may be
        // null.
        if (statisticalMark != null) {
            JPStatistical.getInstance().actionStatist(statisticalMark, id);
        }
        ControllerUtil.startWebViewActivity(url, 0, false, -1);
    }
}
