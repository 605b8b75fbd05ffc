/*
 * A shopping-cart entry made of a clickable menu view and a count badge, inflated into this frame.
 * Callers attach the click listener and set the count.
 */
package com.pelvolin.haohuo.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class QuickEntryView extends FrameLayout {
    private View shoppingCarMenu;
    private TextView shoppingCarNum;

    public QuickEntryView(Context context) {
        // Every constructor chains to the three-argument one, so init runs exactly once.
        this(context,null);
    }

    public QuickEntryView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QuickEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The layout is attached into this frame, so the findViewById calls below find its
        // children directly.
        View.inflate(context, R.layout.quick_entry_view_layout, this);
        this.shoppingCarMenu =findViewById(R.id.shoppingCarMenu);
        this.shoppingCarNum = (TextView) findViewById(R.id.shoppingCarNum);
    }

    public void setMenuOnClickListener(OnClickListener menuOnClickListener){
        shoppingCarMenu.setOnClickListener(menuOnClickListener);
    }

    public void setShoppingCarNum(int num){
        // A count of zero or less hides the badge. Counts above 99 are shown as 99, so 150
        // displays "99".
        if(num>0){
            shoppingCarNum.setVisibility(View.VISIBLE);
            if(num>99){
                num=99;
            }

            shoppingCarNum.setText(String.valueOf(num));
        }else{
            shoppingCarNum.setVisibility(View.GONE);
        }
    }
}
