/*
 * Extends LoadListView with a switch to the next channel when the list ends, working together with
 * a PullListLayout. When switching is supported, isEnd turns on the PullListLayout's loading and
 * sets the switch footer state instead of using the inherited end behaviour; unEnd turns that
 * loading off again and clears lastState. updateSwitchState sends each new state, with the next
 * tab name, to footerView. It animates the arrow when moving between the two footer states, and
 * for value 2 it also calls the switch listener. setPullListLayout must be called before isEnd or
 * unEnd when switching is supported, because those calls use mPullListLayout without a null check.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jiajixin.nuwa.Hack;

/**
 * 支持下一频道 切换
 *
 *
 */

public class SwitchLoadListView extends LoadListView {

    private PullListLayout mPullListLayout;

    /**
     * -1 matches no state, so the first update is always applied.
     */
    private int lastState = -1;

    private boolean isSupportSwitch;

    private OnSwitchListener mSwitchListener;

    private String nextTabName = "";

    public interface OnSwitchListener {
        void onSwtich();
    }

    public SwitchLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Class<Hack> c = Hack.class;
    }

    public SwitchLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Class<Hack> c = Hack.class;
    }

    public SwitchLoadListView(Context context) {
        super(context);
        Class<Hack> c = Hack.class;
    }

    public void setPullListLayout(PullListLayout p) {
        mPullListLayout = p;
        // The layout starts with loading off until the list reports its end.
        mPullListLayout.setLoadable(false);
    }

    /**
     * 加载到底了
     */
    public void isEnd() {
        if (isSupportSwitch) {
            mPullListLayout.setLoadable(true);
            updateSwitchState(RefreshListViewFooter.STATE_LOADING);
        } else {
            super.isEnd();
        }
    }

    public void unEnd() {
        super.unEnd();
        if (isSupportSwitch) {
            mPullListLayout.setLoadable(false);
            lastState = -1;
        }
    }

    /**
     * 加载完数据 回调
     */
    public void onSwitchComplete() {

        updateSwitchState(RefreshListViewFooter.STATE_LOADING);
        // Only this method checks for a missing PullListLayout.
        if (mPullListLayout != null)
            mPullListLayout.onLoadComplete();
    }

    public void updateSwitchState(int state) {
        // Repeating the current state does nothing, so the arrow does not animate twice.
        if (lastState != state) {

            switch (state) {
                case RefreshListViewFooter.STATE_LOADING:
                    footerView.updateSwitchState(state, nextTabName);
                    if (lastState == RefreshListViewFooter.STATE_LOADFULL)
                        footerView.setArrowAnim(true);
                    break;
                case RefreshListViewFooter.STATE_LOADFULL:
                    footerView.updateSwitchState(state, nextTabName);
                    if (lastState == RefreshListViewFooter.STATE_LOADING)
                        footerView.setArrowAnim(false);
                    break;
                case 2:
                    footerView.updateSwitchState(state, nextTabName);
                    // There is no null check, so a listener must be set before value 2 is passed.
                    mSwitchListener.onSwtich();
                    break;
            }
            lastState = state;
        }
    }

    public void setSupportSwitch(boolean isSupportSwitch) {
        this.isSupportSwitch = isSupportSwitch;
    }

    public void setNextTabName(String nextTabName) {
        this.nextTabName = nextTabName;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mSwitchListener = listener;
    }
}
