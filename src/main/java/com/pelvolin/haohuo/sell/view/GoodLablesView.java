package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Goods attribute labels (colour, size...) shown in one text, joined by a separator and cut with
 * an ellipsis after the given number of lines.
 */
public class GoodLablesView extends TextView {

    public GoodLablesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param maxLines  lines shown at most
     * @param lables    label texts; empty ones are skipped
     * @param icons     not drawn (every caller passes null)
     * @param separator text put between two labels
     */
    public void setLables(int maxLines, String[] lables, Object icons, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String lable : lables) {
            if (TextUtils.isEmpty(lable)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(lable);
        }
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setText(sb);
    }

    /**
     * A background colour of 0 leaves the background as it is.
     */
    public void setLableColor(int textColor, int backgroundColor) {
        setTextColor(textColor);
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
    }
}
