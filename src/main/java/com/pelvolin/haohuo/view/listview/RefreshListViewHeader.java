/*
 * A LinearLayout holding the inflated refresh_head layout: a top logo, an arrow, a progress bar
 * and tip text. The layout is measured once at construction so its height is known before any
 * layout pass. changeHeaderViewByState maps RefreshListView's public state values to arrow
 * rotation, text and top padding; a negative top padding moves the content up out of view, by the
 * full header height for DONE and by the logo height for REFRESHING. isRevert records whether the
 * arrow is turned, so reset() animates it back only when needed.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.ImageUtil;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 封装的 透视刷新控件,类似原生的刷新控件
 */
public class RefreshListViewHeader extends LinearLayout {
    private ImageView mHeadArrowIcon;
    private ImageView mHeaderTopIcon;
    private ProgressBar mHeadProgress;
    private TextView mHeadTipsView;
    private boolean isRevert;
    private int mHeadViewHeight;

    public RefreshListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        Class<Hack> c = Hack.class;
    }

    public RefreshListViewHeader(Context context) {
        super(context);
        initViews(context);
        Class<Hack> c = Hack.class;
    }

    /**
     * 初始化
     */
    private void initViews(Context context) {
        LinearLayout headView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.refresh_head, null);
        // Measuring before adding gives mHeadViewHeight a value right away; DONE later uses it to
        // hide the header completely.
        measureView(headView);
        mHeadViewHeight = headView.getMeasuredHeight();
        addView(headView);
        headView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        mHeaderTopIcon = (ImageView) headView
                .findViewById(R.id.head_top_icon);
        mHeadArrowIcon = (ImageView) headView
                .findViewById(R.id.head_arrowImageView);
        mHeadProgress = (ProgressBar) headView
                .findViewById(R.id.head_progressBar);
        mHeadTipsView = (TextView) headView
                .findViewById(R.id.head_tipsTextView);
        // Falls back to the built-in drawable, set as the background, when no path is stored, the
        // file can't be read, or scaling returns null.
        String path = ConfigPrefs.getInstance(context).getDropdownpic();
        if (!TextUtils.isEmpty(path)) {
            Bitmap bm = ImageUtil.getBitmapFromLocal(path);
            if (bm != null) {
                bm = zoomImage(bm, context);
            }

            if (bm != null) {
                mHeaderTopIcon.setImageBitmap(bm);
            } else {
                mHeaderTopIcon
                        .setBackgroundResource(R.drawable.ic_refresh_head_top_icon);
            }
        } else {
            mHeaderTopIcon
                    .setBackgroundResource(R.drawable.ic_refresh_head_top_icon);
        }

        isRevert = false;
    }

    /**
     * 获取Header的高度
     */
    public int getHeadViewHight() {
        return mHeadViewHeight;
    }

    /**
     * 获取Logo的高度
     */
    public int getIconViewHight() {
        // Returns the logo height from the measurement done at construction or from the latest
        // layout.
        return mHeaderTopIcon.getMeasuredHeight();
    }

    /**
     * 当状态改变时候，调用该方法，以更新界面
     */
    public void changeHeaderViewByState(int state) {
        switch (state) {
            case RefreshListView.RELEASE_To_REFRESH:
                mHeadProgress.setVisibility(View.GONE);
                mHeadTipsView.setText(R.string.pull_to_refresh_release_label);

                mHeadArrowIcon.setVisibility(View.VISIBLE);

                // Each call starts again from 0° and turns the arrow to -180° over 350 ms;
                // isRevert marks it for turning back.
                ObjectAnimator.ofFloat(mHeadArrowIcon, "rotation", 0f, -180f).setDuration(350).start();
                isRevert = true;
                break;
            case RefreshListView.PULL_To_REFRESH:
                mHeadProgress.setVisibility(View.GONE);
                mHeadTipsView.setText(R.string.pull_to_refresh_pull_label);
                mHeadArrowIcon.setVisibility(View.VISIBLE);
                // Turns the arrow back only if an earlier RELEASE state turned it.
                reset();
                break;
            case RefreshListView.REFRESHING:
                topPadding(-getIconViewHight());
                mHeadProgress.setVisibility(View.VISIBLE);
                mHeadTipsView.setText(R.string.pull_to_refresh_refreshing_label);
                mHeadArrowIcon.setVisibility(View.GONE);

                reset();
                break;
            case RefreshListView.DONE:
                topPadding(-mHeadViewHeight);

                mHeadProgress.setVisibility(View.GONE);
                mHeadTipsView.setText(R.string.pull_to_refresh_pull_label);

                // DONE also swaps in the arrow image, which the other states leave as it is.
                mHeadArrowIcon.setImageResource(R.drawable.pull_refresh_top);
                reset();
                break;
        }
    }

    private void reset() {
        if (isRevert) {
            isRevert = false;
            ObjectAnimator.ofFloat(mHeadArrowIcon, "rotation", -180f, 0f).setDuration(350).start();
        }
    }

    /**
     * 设置上边距
     */
    public void topPadding(int topPadding) {
        // Only the top padding changes; the left, right and bottom padding are kept.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(),
                getPaddingBottom());
        invalidate();
    }

    /*
     * 按屏幕宽度等比缩放图片
     * bgimage : 从本地读入的，要进行放大、缩小的图
     */
    private static Bitmap zoomImage(Bitmap bgimage, Context mContext) {
        Bitmap bitmap = null;
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 新建立矩阵
        Matrix matrix = new Matrix();
        // 设置图片放大的比例
        int mScreenWidth = DeviceInfoUtil.getWidth(mContext);

        // Width and height are scaled by the same factor. Example: on a 1080-pixel-wide screen, a
        // 540×200 image gets scale 2 and becomes 1080×400.
        float scale = mScreenWidth / width;
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height,
                matrix, true);
        return bitmap;
    }

    // 计算headView的width以及height值
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is constrained only when
        // p.width is a fixed size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

        int lpHeight = p.height;

        int childHeightSpec;

        // A positive fixed height is measured exactly; wrap or match values are measured
        // unconstrained, so the header gets its natural height.
        if (lpHeight > 0) {

            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);

        } else {

            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        }

        child.measure(childWidthSpec, childHeightSpec);

    }

}
