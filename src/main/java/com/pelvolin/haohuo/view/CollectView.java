/*
 * Builds all its children in code: a centred column holding a 22dp box above a small grey label,
 * and a divider pinned to the left edge. In the box, the icon and the progress bar overlap, and
 * only one of them is visible at a time. showFavor and showUnfavor set the icon and the text and
 * also end any loading state, and the two animations move only the icon.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

/**
 * Favourite button of the goods detail page: an icon with a label under it, a progress bar in
 * place of the icon while a request runs, and a divider line on its left edge.
 */
public class CollectView extends FrameLayout {

    private ImageView icon;
    private ProgressBar progressBar;
    private TextView label;
    private View divider;

    /**
     * Only the constructor that takes an AttributeSet is declared, so code that creates this view
     * must pass one too.
     */
    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int size = Utils.dip2px(getContext(), 22);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(getContext());
        icon = new ImageView(getContext());
        // The icon and the progress bar get the same box and the same size, so swapping their
        // visibility leaves the label where it is.
        iconBox.addView(icon, new LayoutParams(size, size));
        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        iconBox.addView(progressBar, new LayoutParams(size, size));
        column.addView(iconBox);
        label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTextColor(getResources().getColor(R.color.common_grey_66));
        column.addView(label);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.common_line));
        // A width of 1 is one pixel, not one dp; showDivider switches it on and off.
        addView(divider, new LayoutParams(1, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Shows the current favourite state; clickable decides whether taps reach the click listener.
     */
    public void init(boolean isFavor, boolean clickable) {
        if (isFavor) {
            showFavor();
        } else {
            showUnfavor();
        }
        setClickable(clickable);
    }

    public void showDivider(int visibility) {
        divider.setVisibility(visibility);
    }

    public void showLoading(boolean isLoading) {
        // GONE is enough here because the box keeps its 22dp size from the view that stays
        // visible.
        icon.setVisibility(isLoading ? GONE : VISIBLE);
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void showFavor() {
        // Ending the loading state first lets a caller show a request's result with this one call.
        showLoading(false);
        icon.setImageResource(R.drawable.topicon_favor);
        label.setText("已收藏");
    }

    public void showUnfavor() {
        showLoading(false);
        icon.setImageResource(R.drawable.topicon_unfavor);
        label.setText("收藏");
    }

    public void startFavorAnimation() {
        pulse(1.4f);
    }

    public void startUnFavorAnimation() {
        pulse(0.7f);
    }

    private void pulse(float scale) {
        // Scales around the icon's centre (pivot 0.5 of its own size). With one reversed repeat,
        // the icon reaches the scale in 150 ms and returns in another 150 ms, so 1.4 makes it
        // swell and 0.7 makes it shrink.
        ScaleAnimation anim = new ScaleAnimation(1f, scale, 1f, scale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        anim.setRepeatMode(ScaleAnimation.REVERSE);
        icon.startAnimation(anim);
    }
}
