/*
 * Wraps a company title and a CheckBox in one row and implements Checkable by forwarding
 * setChecked, isChecked and toggle to the box, so a host can drive the row's checked state
 * directly. init inflates the layout into this frame and fills the public title and checkbox
 * fields; setText sets only the title.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class SellCompanyItemView extends FrameLayout implements Checkable {

    public TextView tv_company_title;
    public CheckBox ck_company_select;

    public SellCompanyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SellCompanyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellCompanyItemView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // Passing this as the root attaches the inflated layout to the frame, so the findViewById
        // calls below search it.
        View.inflate(getContext(), R.layout.sell_new_order_confirm_company_item, this);
        tv_company_title = (TextView) findViewById(R.id.tv_company_title);
        ck_company_select = (CheckBox) findViewById(R.id.ck_company_select);
    }

    public void setText(String title) {
        tv_company_title.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        ck_company_select.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return ck_company_select.isChecked();
    }

    @Override
    public void toggle() {
        ck_company_select.toggle();
    }
}
