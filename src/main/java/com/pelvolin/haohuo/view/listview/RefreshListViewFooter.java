/*
 * A LinearLayout around the inflated list_bottom layout; RefreshListView adds it as its list
 * footer. The text setters only store values, and these take effect on the next setState call. In
 * STATE_LOADING, setState shows the progress bar and loading label. In STATE_LOADFULL, it hides
 * the progress bar, picks the end-of-list content and optionally shows a second tip.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.NetWorkUtil;

/**
 * 封装 的 底部提示控件,底部的下拉加载
 *
 */
public class RefreshListViewFooter extends LinearLayout {

    /**
     * setState handles only these two values; any other value leaves the views untouched.
     */
    public final static int STATE_LOADING = 0;
    public final static int STATE_LOADFULL = 1;

    private SpannableStringBuilder footerText;
    /**
     * 0 means no resource is set; in the full state this id takes priority over footerText.
     */
    private int footerTextResId = 0;

    private boolean footerTipsVisi = false;
    private int footerTipsResId = 0;

    private TextView bottomTips;
    private TextView bottomMoreTips;
    private ProgressBar bprogressBar;
    private LinearLayout bottomView;
    private Context mContext;

    public RefreshListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        Class<Hack> c = Hack.class;
    }

    public RefreshListViewFooter(Context context) {
        super(context);
        initViews(context);
        Class<Hack> c = Hack.class;
    }

    public void setTextData(int str) {
        footerTextResId = str;
    }

    public void setTextData(SpannableStringBuilder str) {
        footerText = str;
    }

    public void setFooterTipsVisible(boolean visi, int str) {
        footerTipsVisi = visi;
        footerTipsResId = str;
    }

    /**
     * 是否显示底部视图
     */
    public void setViewIsShow(boolean isshow) {
        bottomView.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    private void initViews(Context context) {
        mContext = context;
        // Inflated with no parent, so the width and height params are set explicitly after adding
        // it.
        bottomView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.list_bottom, null);
        addView(bottomView);
        bottomView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        bprogressBar = (ProgressBar) bottomView
                .findViewById(R.id.bottom_progressBar);
        bottomTips = (TextView) bottomView.findViewById(R.id.bottom_tipsTextView);
        bottomMoreTips = (TextView) bottomView.findViewById(R.id.bottom_refresh_tips);
        bprogressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置当前的状态
     *
     * @param state
     */
    public void setState(int state, boolean isBottomTips) {
        switch (state) {
            case STATE_LOADING:
                bprogressBar.setVisibility(View.VISIBLE);
                bottomTips.setVisibility(View.VISIBLE);
                bottomMoreTips.setVisibility(View.GONE);
                if (NetWorkUtil.isNetWorkAvailable(mContext)) {
                    bottomTips.setText(R.string.pull_to_refresh_footer_refreshing_label);
                } else {
                    bottomTips.setText(R.string.pull_to_refresh_footer_refreshing_label);
                }
                break;
            case STATE_LOADFULL:
                bprogressBar.setVisibility(View.GONE);
                // Priority: a resource id sets the tip text; otherwise a non-empty footerText
                // hides the whole bottom view instead of showing it; otherwise isBottomTips picks
                // the default text or hides the tip. Once the view is hidden this way, only
                // setViewIsShow(true) shows it again.
                if (footerTextResId != 0) {
                    bottomTips.setText(footerTextResId);
                } else if (!TextUtils.isEmpty(footerText)) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    if (isBottomTips) {
                        bottomTips.setText(R.string.refresh_bottom_text);
                        bottomTips.setVisibility(View.VISIBLE);
                    } else {
                        bottomTips.setVisibility(View.GONE);
                    }
                }
                // The second tip uses its own resource id when it is non-zero, and the default tip
                // text otherwise.
                if (footerTipsVisi) {
                    bottomMoreTips.setVisibility(View.VISIBLE);
                    if (footerTipsResId != 0) {
                        bottomMoreTips.setText(footerTipsResId);
                    } else {
                        bottomMoreTips.setText(R.string.refresh_bottom_tips);
                    }
                } else {
                    bottomMoreTips.setVisibility(View.GONE);
                }

                break;
        }
    }
}
