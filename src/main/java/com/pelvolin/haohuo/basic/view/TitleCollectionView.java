/*
 * A title-bar favourite control that switches between an icon and a progress spinner, and between
 * the favoured and unfavoured icons. The startAnimation(int) overload fades the whole view in or
 * out with alpha animations that are built on first use. At the end of a fade, visibility is set
 * to match. Two flags stop a fade from restarting while the same fade is already running.
 */
package com.pelvolin.haohuo.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;

public class TitleCollectionView extends RelativeLayout {

    /**
     * Both fades last 300 ms.
     */
    private static final long ANIM_DURATION = 300;
    private ImageView title_icon;
    private ProgressBar progressBar;
    private Animation visible_anim;
    private Animation gone_anim;

    /**
     * Each flag is true from the moment its fade is requested until that fade ends.
     */
    private boolean isVisibleAnimStart;
    private boolean isGoneAnimStart;

    public TitleCollectionView(Context context) {
        super(context);
        init();
    }

    public TitleCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleCollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sell_title_collection_layout, this, true);
        title_icon = (ImageView) findViewById(R.id.collection_icon);
        progressBar = (ProgressBar) findViewById(R.id.collection_progress);
    }

    public void showLoading(boolean isLoading) {
        if (isLoading) {
            title_icon.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            title_icon.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    public void showCollection() {
        title_icon.setVisibility(VISIBLE);
        title_icon.setImageResource(R.drawable.topicon_favor);
        progressBar.setVisibility(GONE);
    }

    public void showUncollection() {
        title_icon.setVisibility(VISIBLE);
        title_icon.setImageResource(R.drawable.topicon_unfavor);
        progressBar.setVisibility(GONE);
    }

    private void initVisibleAnim() {
        visible_anim = new AlphaAnimation(0.1f, 1.0f);
        visible_anim.setRepeatCount(0);
        // fillAfter keeps the view at full opacity once the fade-in ends.
        visible_anim.setFillAfter(true);
        visible_anim.setDuration(ANIM_DURATION);
        visible_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                isVisibleAnimStart = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVisibleAnimStart = false;
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The fade-out has no fillAfter because the view is set INVISIBLE when it ends, so keeping 0.1
     * alpha is not needed.
     */
    private void initGoneAnim() {
        gone_anim = new AlphaAnimation(1.0f, 0.1f);
        gone_anim.setRepeatCount(0);
        gone_anim.setDuration(ANIM_DURATION);
        gone_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                isGoneAnimStart = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
                isGoneAnimStart = false;
            }
        });
    }

    /**
     * This overload takes a visibility value rather than an Animation. Only INVISIBLE and VISIBLE
     * start a fade, and GONE or any other value does nothing. A request for a fade that is already
     * running is ignored.
     */
    public void startAnimation(int visibility) {
        if (visibility == INVISIBLE && !isGoneAnimStart) {
            if (gone_anim == null) {
                initGoneAnim();
            }
            // The flag is set before the animation starts, so a second request made before
            // onAnimationStart runs is still ignored.
            isGoneAnimStart = true;
            // Clearing first stops any running fade, so the new one starts from its own initial
            // alpha of 1.0 or 0.1.
            clearAnimation();
            startAnimation(gone_anim);
        } else if (visibility == VISIBLE && !isVisibleAnimStart) {
            if (visible_anim == null) {
                initVisibleAnim();
            }
            isVisibleAnimStart = true;
            clearAnimation();
            startAnimation(visible_anim);
        }
    }

}
