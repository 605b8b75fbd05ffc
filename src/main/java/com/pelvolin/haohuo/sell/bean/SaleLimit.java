/*
 * Holds purchase-limit counts and tips, and builds a tip text whose remaining-number part is
 * colored.
 */
package com.pelvolin.haohuo.sell.bean;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;

import org.json.JSONObject;

public class SaleLimit implements Serializable {
    public String left_num;
    /**
     * Filled from the left_tips key despite the field name.
     */
    public String lef_tips;
    public String sale_tips;


    public SaleLimit(JSONObject jsonObject) {
        left_num = jsonObject.optString("left_num");
        lef_tips = jsonObject.optString("left_tips");
        sale_tips = jsonObject.optString("sale_tips");

    }

    public SaleLimit() {
        super();
    }
    
    /**
     * Returns an empty string unless both strings are non-empty and the template contains {num}.
     * Every {num} is replaced but only the first is colored: with "Only {num} left" and left_num
     * "12", numIndex is 5, the text becomes "Only 12 left" and characters 5 to 7 get the color.
     */
    public CharSequence getLimitTips(int color) {
        CharSequence limitTip = "";
        if (!TextUtils.isEmpty(lef_tips) && !TextUtils.isEmpty(left_num)) {

            int numIndex = lef_tips.indexOf("{num}");
            if (numIndex > -1) {
                String repStr = lef_tips.replace("{num}", left_num);
                SpannableString style = new SpannableString(repStr);
                style.setSpan(new ForegroundColorSpan(color), numIndex,
                        numIndex + left_num.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                limitTip = style;
            }
        }
    
        return limitTip;
    }
}
