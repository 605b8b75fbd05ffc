package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Sku button. One that cannot be checked still sends its clicks to the click listener but keeps
 * its checked state; one that can toggle is unchecked by a tap while checked, which clears its
 * group's selection.
 */
public class MyRadioButton extends RadioButton {

    private boolean canChecked = true;
    private boolean canToggle;

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChecked(boolean canChecked) {
        this.canChecked = canChecked;
    }

    public void setCanToggle(boolean canToggle) {
        this.canToggle = canToggle;
    }

    /**
     * Has nothing to do here: the stock and remind tips are drawn by the background that
     * SkuLayout sets on the button.
     */
    public void setShowTextTips(boolean showTextTips) {
    }

    @Override
    public void toggle() {
        if (!canChecked) {
            return;
        }
        if (isChecked() && canToggle) {
            // RadioGroup takes any checked change for a check, so its selection is cleared
            // through the group.
            if (getParent() instanceof RadioGroup) {
                ((RadioGroup) getParent()).clearCheck();
            } else {
                setChecked(false);
            }
            return;
        }
        super.toggle();
    }
}
