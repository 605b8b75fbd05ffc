/*
 * Gives a header view a pull-down stretch effect. When the first child is scrolled to its top and
 * the finger moves down, this layout takes over the gesture. It then grows the animation view's
 * height and scale with the drag, and on release animates both back. setAnimationView must be
 * called first, because it records the resting height used by both the drag and the spring-back.
 * The intercept and touch handlers share lastY, nowHeight and scale. While the AnimatorSet is
 * running, touches go straight to the superclass.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.pelvolin.haohuo.utils.JPLog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class DetailMainlayout extends FrameLayout {

    /**
     * Raw screen y of the last ACTION_DOWN; drag distance is measured from here.
     */
    private float lastY;
    /**
     * Half the screen height in pixels; this caps the damped drag distance and sets the scale
     * range.
     */
    private int maxDisY;

    private boolean isScrollTop = false;
    private int touchSlop = 0;
    private float scale;
    private View animationView;
    private int height;
    private int nowHeight;

    private AnimatorSet animSet;

    public DetailMainlayout(Context context) {
        super(context);
        init();

    }

    public DetailMainlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailMainlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maxDisY = (int) (getResources().getDisplayMetrics().heightPixels/2);
    }

    /**
     * Reads the height field of the view's layout params as the resting height; the drag adds to
     * it and the release animates back to it.
     */
    public void setAnimationView(View scaleView){
        this.animationView = scaleView;
        height = scaleView.getLayoutParams().height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);

        View view = getChildAt(0);
        // Without an animation view or a first child, interception is left entirely to the
        // superclass.
        if (animationView != null && view != null){
            if(ev.getAction() == MotionEvent.ACTION_DOWN){

                nowHeight = height;
                scale = 1F;
                lastY = ev.getRawY();
                // canScrollVertically(view, -1) is false when the child cannot scroll further up,
                // meaning its content is at the top.
                isScrollTop = !ViewCompat.canScrollVertically(view, -1);
            }else if(ev.getAction() == MotionEvent.ACTION_MOVE){

                float disY = (ev.getRawY() - lastY);

                // A downward move of at least 3 raw pixels from the down point, starting at the
                // top, hands the gesture to onTouchEvent.
                if (isScrollTop && disY >= 3){
                    intercept = true;
                }
            }
        }


        return intercept;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float disY;
        // Drags that arrive during the spring-back leave the view untouched.
        if (animSet != null && animSet.isStarted()){
            JPLog.d("lung","animator != null");
            return super.onTouchEvent(ev);
        }else if(ev.getAction() == MotionEvent.ACTION_DOWN){

            lastY = ev.getRawY();

        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){

            disY = (ev.getRawY() - lastY);
            // The drag is damped to a third and clamped to 0..maxDisY. Example: a 1920-pixel
            // screen gives maxDisY 960; a 600-pixel drag gives disY 200, scale 1 + 200/960 × 1.3 ≈
            // 1.27 and height + 200. The maximum scale is 2.3.
            disY = disY/3;
            if (disY >= maxDisY){
                disY = maxDisY;
            }
            if (disY<=0){
                disY = 0;
            }
            scale = 1F+(float) ( disY/maxDisY)*1.3F;
            if (scale<=1){
                scale = 1f;
            }

            ViewHelper.setScaleX(animationView,scale);
            ViewHelper.setScaleY(animationView,scale);

            nowHeight = (int) (height+disY);
            animationView.getLayoutParams().height = nowHeight;
            animationView.requestLayout();

        }else if(ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL){

            // The height reached during the drag is captured so the animator can run from it back
            // to the resting height, while scale returns to 1 over 150 ms with deceleration.
            final int nowScreenHeight = nowHeight;

            animSet = new AnimatorSet();
            animSet.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(animationView, "scaleX", 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(animationView, "scaleY", 1f);
            ValueAnimator heightAnim = ValueAnimator.ofFloat(nowScreenHeight, height);
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    float cVal = (Float) valueAnimator.getAnimatedValue();
                    animationView.getLayoutParams().height =  (int)cVal;
                    animationView.requestLayout();
                }
            });

            animSet.setDuration(150L);


            animSet.play(heightAnim).with(scaleXAnim).with(scaleYAnim);

            animSet.start();
        }

        return super.onTouchEvent(ev);
    }
}
