/*
 * A centered label with up and down arrow images that shows one of three sort states: default, up
 * or down. The constructors gather the text, arrow visibility and starting state, then init
 * inflates the layout and applies them. selectUp, selectDown and noneSelect are the only writers
 * of mState. Each recolors the text and swaps both arrow drawables, and returns early when the
 * view is already in that state.
 */
package com.pelvolin.haohuo.goods.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class ArrowStateView extends RelativeLayout {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_UP = 1;
    public static final int STATE_DOWN = 2;

    private TextView mTextView;
    private ImageView mUpArrowView;
    private ImageView mDownArrowView;
    private View mArrowArea;

    /**
     * Starts at -1, which matches no state constant, so the first selectUp or noneSelect call from
     * init passes the early-return guard and the drawables are actually set.
     */
    private int mState = -1;

    public ArrowStateView(Context context) {
        super(context);
        init("", true, true);
    }

    public ArrowStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.ArrowStateView, 0, 0);

        // Indices into R.styleable.ArrowStateView
        boolean showArrow = a.getBoolean(2, true);
        boolean defaultState = a.getBoolean(0, true);
        String text = a.getString(1);

        a.recycle();

        // Attribute index 2 defaults to showing the arrows and index 0 defaults to the default
        // state, so a tag that omits them behaves like the one-argument constructor, except that
        // the text may be null.
        init(text, showArrow, defaultState);
    }

    private void init(String text, boolean showArrow, boolean defaultState){
        // Inflated without a parent, then added with WRAP_CONTENT and CENTER_IN_PARENT, so the
        // content stays centered however large this layout is.
        View v = inflate(getContext(), R.layout.arrow_state_view, null);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(v, params);

        mTextView = (TextView) v.findViewById(R.id.arrow_text);
        mTextView.setText(text);

        mUpArrowView = (ImageView) v.findViewById(R.id.arrow_up);
        mDownArrowView = (ImageView) v.findViewById(R.id.arrow_down);

        mArrowArea = v.findViewById(R.id.arrow_area);

        if (showArrow){
            showArrow();
        } else {
            hideArrow();
        }

        // A false flag starts the view in the up state instead of default.
        if (defaultState){
            noneSelect();
        } else {
            selectUp();
        }
    }

    public int getState(){
        return mState;
    }

    public void selectUp(){
        if (mState == STATE_UP){
            return;
        }
        mState = STATE_UP;
        mTextView.setTextColor(getResources().getColor(R.color.common_app));
        mUpArrowView.setImageResource(R.drawable.ic_brand_sort_up);
        mDownArrowView.setImageResource(R.drawable.ic_branch_sort_down_default);
    }

    public void selectDown(){
        if (mState == STATE_DOWN){
            return;
        }
        mState = STATE_DOWN;
        mTextView.setTextColor(getResources().getColor(R.color.common_app));
        mUpArrowView.setImageResource(R.drawable.ic_brand_sort_up_default);
        mDownArrowView.setImageResource(R.drawable.ic_brand_sort_down);
    }

    public void noneSelect(){
        if (mState == STATE_DEFAULT){
            return;
        }
        mState = STATE_DEFAULT;
        mTextView.setTextColor(getResources().getColor(R.color.common_grey_4a));
        mUpArrowView.setImageResource(R.drawable.ic_brand_sort_up_default);
        mDownArrowView.setImageResource(R.drawable.ic_branch_sort_down_default);
    }

    public void hideArrow(){
        mArrowArea.setVisibility(GONE);
    }

    public void showArrow(){
        mArrowArea.setVisibility(VISIBLE);
    }

}
