/*
 * Drives the shopping-bag animations of the sale screens: XML scale animations for the main
 * layout, a flying image that shrinks onto the bag, a short horizontal shake, and switches between
 * showing the item count with a time label and an empty bag. The time label is moved in and out of
 * the bag layout at runtime, so every add is guarded by a parent check and toEmptyMode detaches it
 * again. startPackingAnim calls startShakeAnim from its end listener, so the count and shake
 * appear only after the flight.
 */
package com.pelvolin.haohuo.sell.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

public class SellAnimUtil {

    /**
     * Lazily created shared instance; the class keeps no other state.
     */
    private static SellAnimUtil mAnimUtil;

    public static SellAnimUtil getInstance() {
        if (mAnimUtil == null) {
            mAnimUtil = new SellAnimUtil();
        }
        return mAnimUtil;
    }

    public void startAnim(final Context context, View mainLy) {
        Animation scale = AnimationUtils.loadAnimation(context, R.anim.sell_temai_detail_scale);
        mainLy.startAnimation(scale);
    }

    public void backAnim(final Context context, View mainLy) {
        // Clearing first stops a running forward animation so the reverse one starts from the
        // layout's normal state.
        mainLy.clearAnimation();
        Animation scale = AnimationUtils.loadAnimation(context, R.anim.sell_temai_detail_scale_back);
        mainLy.startAnimation(scale);
    }

    public void startPackingAnim(final Activity mActivity, View bottomLy, View shoppingbagLy, final RelativeLayout shoppingbagLeftLy, final TextView shoppingbagNum, final ImageView shoppingbagAnim, final TextView shoppingbagTime, final int goodNum, long countTime) {
        int width = bottomLy.getMeasuredWidth();

        int height = bottomLy.getMeasuredHeight();

        // Horizontal distance from the middle of bottomLy to the bag's center, negated below so
        // the image moves left. Example: width 1080, bag left 100 and width 120 give 540 - 160 =
        // 380, so the image travels 380 px left.
        int shopLeft = shoppingbagLy.getLeft();
        int toXDelta = width / 2 - (shoppingbagLy.getWidth() / 2 + shopLeft);
        // Vertical travel is half of bottomLy's height less 36 dp converted by Utils.dip2px; with
        // height 200 and a conversion of 72 px the image drops 28 px. These sizes are 0 if the
        // views were not yet measured and laid out.
        int toYDelta = height / 2 - Utils.dip2px(mActivity, 36);

        // Starts 1 px off in each direction and ends at the bag; all values are absolute pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(1f, -toXDelta, 1f, toYDelta);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.15f, 1f, 0.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The set shares one interpolator: the image shrinks around its center to 15%, fades to
        // 30% opacity and moves toward the bag.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        // Transforms are not kept after the end; the listener hides the image at that point.
        animationSet.setFillAfter(false);
        animationSet.start();
        animationSet.setDuration(900);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shoppingbagAnim.setVisibility(View.GONE);
                shoppingbagNum.setVisibility(View.VISIBLE);
                shoppingbagNum.setText(String.valueOf(goodNum));
                // addView throws if the label already has a parent, hence the check.
                if (shoppingbagTime.getParent() == null) {
                    shoppingbagLeftLy.addView(shoppingbagTime);
                }
                startShakeAnim(mActivity, shoppingbagLeftLy);
            }
        });
        shoppingbagAnim.setVisibility(View.VISIBLE);
        shoppingbagAnim.startAnimation(animationSet);
    }

    public void startTimeModeAnim(Activity mActivity, RelativeLayout shoppingbagLeftLy, TextView shoppingbagNum, TextView shoppingbagTime, int goodNum, long countTime) {
        // Unlike startPackingAnim, the shake runs at once with no flying image.
        startShakeAnim(mActivity, shoppingbagLeftLy);
        // Time mode shows the time label as the bag's second child.
        if (shoppingbagTime.getParent() == null) {
            shoppingbagLeftLy.addView(shoppingbagTime);
        }
        toTimeMode(mActivity, shoppingbagTime, shoppingbagNum, goodNum);
    }

    /**
     * Shows goodNum as the bag count.
     */
    public void toTimeMode(Activity mActivity, TextView shoppingbagTime, TextView shoppingbagNum, int goodNum) {
        shoppingbagNum.setVisibility(View.VISIBLE);
        shoppingbagNum.setText(String.valueOf(goodNum));
    }

    protected void startShakeAnim(Activity mActivity, View shoppingbagImgLy) {

        // Both offsets are 3 dp in pixels: the first swing goes from +3 dp to -3 dp, the second
        // starts 150 ms later and swings back, each also moving from 1 px down to 0 vertically.
        int toXDelta = Utils.dip2px(mActivity, 3);
        int fromXDelta = Utils.dip2px(mActivity, 3);

        TranslateAnimation translateAnimation = new TranslateAnimation(toXDelta, -toXDelta, 1f, 0f);
        translateAnimation.setDuration(150);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setFillAfter(false);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(-toXDelta, fromXDelta, 1f, 0f);
        translateAnimation1.setStartOffset(150);
        translateAnimation1.setDuration(150);
        translateAnimation1.setInterpolator(new DecelerateInterpolator());
        translateAnimation1.setFillAfter(false);

        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(translateAnimation);
        animationSet1.addAnimation(translateAnimation1);

        // Set on the whole set, this duration is pushed to both children and replaces their own;
        // the second keeps its 150 ms start offset.
        animationSet1.setDuration(150);
        shoppingbagImgLy.startAnimation(animationSet1);
    }

    /**
     * Reverse of the time mode: hides the count and detaches the label so a later addView can
     * reattach it.
     */
    public void toEmptyMode(TextView shoppingbagNum, TextView shoppingbagTime) {
        shoppingbagNum.setVisibility(View.GONE);
        if (shoppingbagTime.getParent() != null) {
            ((ViewGroup) shoppingbagTime.getParent()).removeView(shoppingbagTime);
        }
    }

}
