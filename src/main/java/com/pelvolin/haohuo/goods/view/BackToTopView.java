/*
 * A floating panel that shows either two count texts split by a line or a single back-to-top
 * label, fades in and out, and forwards taps to a presenter. setViewState picks which texts are
 * visible, setViewDataType1 and setViewDataType2 fill the counts, and showView and dismissView run
 * 1000 ms alpha animations. The fields isShowing, isDismissing and mDismissAnimator, together with
 * the current alpha, decide whether a show or dismiss request starts an animation. As a result, a
 * fade-out can be interrupted by a show, but a fade-in runs to completion. Taps do nothing until a
 * presenter is set through the setter.
 */
package com.pelvolin.haohuo.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.persenter.BackToTopViewPersenter;
import com.pelvolin.haohuo.utils.JPLog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class BackToTopView extends FrameLayout implements IBackToTopView, View.OnClickListener{
    private TextView browseCountView;
    private TextView allCountTextView;
    private LinearLayout mainBackToTopLayout;
    private TextView backToTopTextView;
    private View mLineView;
    private BackToTopViewPersenter mBackToTopViewPersenter;
    private String TAG = getClass().getSimpleName();
    private boolean  isShowing = false;
    private boolean  isDismissing = false;
    private ObjectAnimator mDismissAnimator;

    /**
     * Holds the last state applied by setViewState so that repeated calls skip the visibility
     * changes. As an int field it starts at 0, the value of STATE_DYNAMIC1, so a first call with
     * that state changes nothing and the layout's own visibilities stay.
     */
    private int nowShowViewType;

    public BackToTopViewPersenter getmBackToTopViewPersenter() {
        return mBackToTopViewPersenter;
    }

    public void setmBackToTopViewPersenter(BackToTopViewPersenter mBackToTopViewPersenter) {
        this.mBackToTopViewPersenter = mBackToTopViewPersenter;
    }

    public BackToTopView(Context context) {
        super(context);
        init();
    }

    public BackToTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackToTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        View view = View.inflate(getContext(), R.layout.jp_view_back_to_top, null);
        addView(view);
        browseCountView = (TextView) findViewById(R.id.browseCountView);
        allCountTextView = (TextView) findViewById(R.id.allCountTextView);
        mainBackToTopLayout = (LinearLayout) findViewById(R.id.mainBackToTopLayout);
        backToTopTextView = (TextView) findViewById(R.id.backToTopBuuton);
        mLineView = (View) findViewById(R.id.lineView);
        mainBackToTopLayout.setOnClickListener(this);
        // The view starts fully transparent, which is the alpha showView checks for before fading
        // in.
        ViewHelper.setAlpha(this ,0);
    }

    @Override
    public void setViewState(int state) {
        // Values other than the three constants are ignored. The two dynamic states set the same
        // visibilities and differ only in the type they record.
        switch (state){
            case STATE_DYNAMIC1:
                JPLog.d(TAG,"当前显示模式为  动态模式（浏览数／今日上新品数)");
                if (nowShowViewType != state){
                    mLineView.setVisibility(VISIBLE);
                    browseCountView.setVisibility(VISIBLE);
                    allCountTextView.setVisibility(VISIBLE);
                    backToTopTextView.setVisibility(GONE);
                    nowShowViewType = STATE_DYNAMIC1;
                }
                break;
            case STATE_DYNAMIC2:
                JPLog.d(TAG,"当前显示模式为  动态模式（浏览数／列表总数）");
                if (nowShowViewType != state){
                    mLineView.setVisibility(VISIBLE);
                    browseCountView.setVisibility(VISIBLE);
                    allCountTextView.setVisibility(VISIBLE);
                    backToTopTextView.setVisibility(GONE);
                    nowShowViewType = STATE_DYNAMIC2;
                }

                break;
            case STATE_STAIC:
                JPLog.d(TAG,"当前显示模式为  静态模式");
                if (nowShowViewType != state){
                    mLineView.setVisibility(GONE);
                    browseCountView.setVisibility(GONE);
                    allCountTextView.setVisibility(GONE);
                    backToTopTextView.setVisibility(VISIBLE);
                    nowShowViewType = STATE_STAIC;
                }

                break;
        }
    }

    @Override
    public void setViewDataType1(String browseCount, String newCount) {
        browseCountView.setText(browseCount);
        allCountTextView.setText(newCount);
    }

    @Override
    public void setViewDataType2(String browseCount, String listCount) {
        browseCountView.setText(browseCount);
        allCountTextView.setText(listCount);
    }


    @Override
    public void showView() {
        JPLog.d("tomas", "Visibility=" + getVisibility());
        // Starts a fade-in when the view is idle and transparent, when a fade-out is running, or
        // when it is GONE. A call during a fade-in (isShowing true), or while the view is fully
        // shown and visible, does nothing.
        if ((!isShowing && ViewHelper.getAlpha(this) == 0)||isDismissing || getVisibility() == GONE) {
            JPLog.d("lena", "显示 showView ");
            // Listeners are removed before cancel because Animator.cancel also calls
            // onAnimationEnd, which would otherwise set this view GONE and clear isDismissing
            // after the show has begun.
            if (isDismissing && mDismissAnimator != null) {
                mDismissAnimator.removeAllListeners();
                mDismissAnimator.cancel();
                isDismissing = false;
            }
            setVisibility(View.VISIBLE);
            // The animation always runs from 0, so a fade-out stopped at, say, alpha 0.6 jumps to
            // transparent and fades in from there.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isShowing = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
            isShowing = true;
        }

    }

    @Override
    public void dismissView() {
        // Fades out only from full opacity, so a call during a fade-in, when alpha is between 0
        // and 1, is dropped rather than queued.
        if (!isDismissing && ViewHelper.getAlpha(this) == 1) {
            JPLog.d("lena", "隐藏 dismissView ");
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once fully transparent the view is made GONE, and showView treats GONE as a
                    // reason to fade in again.
                    isDismissing = false;
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
            // Kept so that showView can cancel this fade-out.
            mDismissAnimator = objectAnimator;
            isDismissing = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mainBackToTopLayout:
                if (mBackToTopViewPersenter != null){
                    mBackToTopViewPersenter.clickEvent();
                }
                break;
        }
    }
}
