/*
 * Runs the login screen. The launch helpers build the Intent, and onCreate reads its optional
 * extras: a forwarded target Intent, a request code, a prefilled mobile number and a push flag.
 * initView then wires the title bar and adds a JPLoginFragment into the container. On each resume
 * the keyboard is hidden and a keyboard-visibility listener is installed, which drives the header
 * image animations. The activity is registered with LoginRefreshManager from onCreate until
 * onDestroy; meanwhile, when a UserBean arrives at updateLoginUI, it launches the target Intent if
 * present, posts the request code and finishes.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.fragment.JPLoginFragment;
import com.pelvolin.haohuo.account.login.OnLoginListener;
import com.pelvolin.haohuo.account.login.SoftVisibleDisplay;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.JPUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class JPUserLoginActivity extends BaseActivity {
    /**
     * Extra key for a caller-chosen string that is echoed back through EventBus under the
     * "login_suc" tag after a successful login.
     */
    public static final String REQUEST_CODE_KEY = "request_code";
    private RelativeLayout titleContainer;
    private ImageView back;
    private TextView rightText;
    private View containerView;
    private View tabContainer;
    private Fragment currentFrament = null;
    private ImageView image;
    private RelativeLayout imageContainer;
    private Context mContext;
    private String mMobile = null;
    private int push_noti = 0;
    private String request_code;
    private Intent targetIntent;
    /**
     * Starts true and nothing in this class clears it, so the swipe-back switch-off and the bottom
     * slide transitions below take their anima branch.
     */
    private boolean anima = true;
    /**
     * False until the first keyboard show or hide callback, so that first callback never animates;
     * every later callback does.
     */
    private boolean isSoftKey=false;

    public static void startUserLoginActivity(Activity paramAct, String mobile, String currTag) {
        Intent localIntent = new Intent(paramAct, JPUserLoginActivity.class);
        localIntent.putExtra("mMobile", mobile);
        localIntent.putExtra("currTag", currTag);
        paramAct.startActivity(localIntent);
    }

    public static void startUserLoginActivity(Activity paramAct) {
        Intent localIntent = new Intent(paramAct, JPUserLoginActivity.class);
        paramAct.startActivity(localIntent);
    }

    /**
     * Variant for non-Activity contexts: Android requires FLAG_ACTIVITY_NEW_TASK when
     * startActivity is called from outside an Activity.
     */
    public static void startUserLoginActivity(Context paramAct) {
        Intent localIntent = new Intent(paramAct, JPUserLoginActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramAct.startActivity(localIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so push_noti and anima are already set when the base class
        // runs; the push flag in a forwarded target Intent takes precedence over the launching
        // Intent's own flag.
        targetIntent = getIntent().getParcelableExtra("target_intent");
        if (targetIntent != null) {
            anima = true;
            push_noti = targetIntent.getIntExtra("push_noti", 0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_login_main);
        LoginRefreshManager.getInstance().register(this);

        Intent localIntent = getIntent();
        mContext = this;
        request_code = localIntent.getStringExtra(REQUEST_CODE_KEY);
        mMobile = localIntent.getStringExtra("mMobile");

        if (targetIntent == null) {
            push_noti = localIntent.getIntExtra("push_noti", 0);
        }

        // Swipe-back is turned off for push launches and whenever anima is set.
        if (push_noti > 0 || anima) {
            setSwipeBackEnable(false);
        }
        initView();
    }

    private void initView() {
        containerView = findViewById(R.id.jp_login_main);
        tabContainer = findViewById(R.id.jp_login_container);
        titleContainer = (RelativeLayout) findViewById(R.id.jp_login_back_container);
        back = (ImageView) findViewById(R.id.jp_login_back);
        rightText = (TextView) findViewById(R.id.jp_login_right_text);
        image = (ImageView) findViewById(R.id.jp_login_image);
        imageContainer = (RelativeLayout) findViewById(R.id.jp_login_image_container);

        back.setBackgroundResource(R.drawable.top_closse_blackbtn);
        rightText.setText("没有账号？注册");
        back.setOnClickListener(this);
        rightText.setOnClickListener(this);
        initFragment();
    }

    /**
     * Reverses hideAnimation over 250 ms: the image grows from 0 to full size while fading in, and
     * both containers slide from -(imageHeight - titleHeight) back to 0. Example: a 300 px image
     * container under a 100 px title starts at -200 px. The play/with chain links all five
     * animators so they run together.
     */
    public void showAnimation(View view) {
        float height = imageContainer.getHeight();
        float height2 = titleContainer.getHeight();
        ObjectAnimator scaleX = null, scaleY = null, imageAlpha = null, containerTranslationY_imageContainer = null, containerTranslationY_tabContainer = null;
        scaleX = ObjectAnimator.ofFloat(image, "scaleX", 0, 1);
        scaleY = ObjectAnimator.ofFloat(image, "scaleY", 0, 1);
        imageAlpha = ObjectAnimator.ofFloat(image, "alpha", 0f, 1f);

        containerTranslationY_imageContainer = ObjectAnimator.ofFloat(imageContainer, "translationY", -height + height2, 0);
        containerTranslationY_tabContainer = ObjectAnimator.ofFloat(tabContainer, "translationY", -height + height2, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(containerTranslationY_imageContainer).with(containerTranslationY_tabContainer);
        animatorSet.play(containerTranslationY_tabContainer).with(imageAlpha);
        animatorSet.play(imageAlpha).with(scaleY);
        animatorSet.play(scaleY).with(scaleX);
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    /**
     * Runs when the keyboard appears. Over 250 ms the image shrinks and fades out while both
     * containers slide up by imageHeight minus titleHeight. For example, 300 px and 100 px give 0
     * to -200 px, which leaves only about the title's height of the header showing.
     */
    public void hideAnimation(View view) {
        float height = imageContainer.getHeight();
        float height2 = titleContainer.getHeight();
        ObjectAnimator scaleX = null, scaleY = null, imageAlpha = null, containerTranslationY_imageContainer = null, containerTranslationY_tabContainer = null;
        scaleX = ObjectAnimator.ofFloat(image, "scaleX", 1, 0);
        scaleY = ObjectAnimator.ofFloat(image, "scaleY", 1, 0);
        imageAlpha = ObjectAnimator.ofFloat(image, "alpha", 1f, 0f);

        containerTranslationY_imageContainer = ObjectAnimator.ofFloat(imageContainer, "translationY", 0, -height + height2);
        containerTranslationY_tabContainer = ObjectAnimator.ofFloat(tabContainer, "translationY", 0, -height + height2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.play(scaleY).with(imageAlpha);
        animatorSet.play(imageAlpha).with(containerTranslationY_imageContainer);
        animatorSet.play(containerTranslationY_imageContainer).with(containerTranslationY_tabContainer);

        animatorSet.setDuration(250);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Called on every resume, so the listener is set again each time; it is released in onDestroy.
     * The show callback also calls disPopWindow through a cast, which needs the added fragment to
     * implement OnLoginListener; any other fragment type would throw ClassCastException.
     */
    public void showOrHideSoft() {
        SoftVisibleDisplay.assistActivity(this, containerView);
        SoftVisibleDisplay.setInputWindowListener(new SoftVisibleDisplay.InputWindowListener() {
            @Override
            public void show() {
                if (isSoftKey) {
                    showAnimation(image);
                }
                if (currentFrament != null) {
                    ((OnLoginListener) currentFrament).disPopWindow();
                }
                isSoftKey=true;
            }

            @Override
            public void hide() {
                if (isSoftKey) {
                    hideAnimation(image);
                }
                isSoftKey=true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showOrHideSoftInput(true, true);
        showOrHideSoft();
    }

    @Override
    protected void onDestroy() {
        SoftVisibleDisplay.releaseListener();
        LoginRefreshManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * Subscriber for UserBean events. For example, a request_code of "cart" is posted as the event
     * "cart" with tag "login_suc", so the screen that asked for login can react before this screen
     * closes.
     */
    @Subscriber
    public void updateLoginUI(UserBean bean) {
        if (targetIntent != null) {
            Controller.startActivity(targetIntent);
        }
        if (!TextUtils.isEmpty(request_code)) {
            EventBus.getDefault().post(request_code, "login_suc");
        }
        finish();
    }

    /**
     * Handles the close icon and the register link, the two views given this activity as click
     * listener in initView.
     */
    @Override
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.jp_login_back:
                finish();
                break;
            case R.id.jp_login_right_text:
                JPUmeng.onEvent(mContext, "click_login_sign");
                JPUserRegisterActivity.startUserRegisterAct(this, false);
                break;

        }
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The third argument and the add tag are both empty strings. The fragment reference is
        // kept so the keyboard code can reach its account field and popup.
        currentFrament = JPLoginFragment.newInstance(mMobile, push_noti, "");
        ft.add(R.id.jp_login_container, currentFrament, "");
        // commitAllowingStateLoss lets the add go through even if state has already been saved, at
        // the price that it may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Replaces the base enter and exit transitions with the push_bottom_* animation resources when
     * anima is set.
     */
    protected void startAnimation() {
        if (anima) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_none);
        } else {
            super.startAnimation();
        }
    }

    protected void endAnimation() {
        if (anima) {
            overridePendingTransition(R.anim.push_bottom_none, R.anim.push_bottom_out);
        } else {
            super.endAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a push has no app screen under it, so the main activity is started
        // before finishing.
        if (push_noti > 0) {
            JPMainActivity.startMainAct(this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isShow is not read. The fragment's view is null until the fragment has created it, so the
     * account field is looked up only when both exist. The show animation is replayed only after
     * the keyboard listener has fired at least once and isAnima is true.
     */
    private void showOrHideSoftInput(boolean isShow, boolean isAnima) {
        if (currentFrament != null && currentFrament.getView() != null) {
            View view = currentFrament.getView().findViewById(R.id.login_inputAccount);
            if (view != null) {
                JPUtils.getInstance().hideSoftInput(view);
                if(isSoftKey && isAnima){
                    showAnimation(image);
                }
            }
        }
    }
}
