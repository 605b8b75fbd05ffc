/*
 * A floating ad banner whose layout is picked by the view's tag: "0" gives the middle layout and
 * "1" the bottom one. On construction it registers itself under that tag with the shared
 * FloatActivityPersenter, which later calls setBannerInfo. That call shows the banner, or hides it
 * when there is no picture. Showing and hiding are both reported to an optional IsShowListner. A
 * close-button click hides the banner and reports the close, while an image click is passed to the
 * presenter as a click event.
 */
package com.pelvolin.haohuo.basic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.persenter.FloatActivityPersenter;
import com.pelvolin.haohuo.basic.persenter.IFloatBannerView;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

import java.util.HashMap;

public class FloatBannerView extends FrameLayout implements IFloatBannerView<HashMap<String, String>>, View.OnClickListener {
    private FloatActivityPersenter mFloatActivityPersenter;
    private String kind;
    private ImageView mAdImageView;
    private Button mCloseButton;
    private IsShowListner mIsShowListner;

    /**
     * With this constructor kind stays null, so initView inflates nothing and the presenter is
     * given a null kind. The null checks in init let it run without child views.
     */
    public FloatBannerView(Context context) {
        super(context);
        initView();
    }


    public FloatBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTag here returns the android:tag from XML, which View's constructor has already read.
        // A tag that is not a String makes the cast throw.
        kind= (String) this.getTag();
        initView();
    }

    public FloatBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        kind= (String) this.getTag();
        initView();
    }

    protected void initView() {
        // Any kind other than "0" or "1", including null, inflates no layout.
        if("0".equals(kind)){
            addView(inflate(getContext(), R.layout.jp_activity_float_middle_banner, null));
        }else if("1".equals(kind)){
            addView(inflate(getContext(), R.layout.jp_activity_float_bottom_banner, null));

        }
        init();
    }

    private void init() {
        mFloatActivityPersenter = FloatActivityPersenter.getInstance();
        mFloatActivityPersenter.addView(kind,this);
        mCloseButton = (Button) findViewById(R.id.closeButton);
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(this);
        }
        mAdImageView = (ImageView) findViewById(R.id.bannerImageView);
        if (mAdImageView != null) {
            mAdImageView.setOnClickListener(this);
        }

    }

    @Override
    public void setBannerInfo(HashMap<String, String> dataMap) {
        String picUrl = dataMap.get("pic");
        // dataMap must be non-null. A missing or empty "pic" entry hides the banner through
        // closeBanner, and that also calls removeAllView on the presenter.
        if (TextUtils.isEmpty(picUrl)) {
            JPLog.e(getClass().getSimpleName(), "图片地址为空，不显示");
            closeBanner();
        } else {
            JPLog.d(getClass().getSimpleName(), "弹框广告显示图片显示");
            GlideImageManager.getInstance().displayImage(getContext(), picUrl, 13, mAdImageView);
            showBanner();
        }
    }

    @Override
    public void showBanner() {
        setVisibility(VISIBLE);
        // Only the bottom banner slides in and has its image height recomputed. The middle banner
        // just becomes visible.
        if ("1".equals(kind)) {
            startBootomAnim();
            // Height is (screen width − 20dp) × 9 / 34, using integer division. For example, with
            // a 1080 px width and a density of 3, 20dp is 60 px, so (1080 − 60) × 9 / 34 = 270 px.
            mAdImageView.getLayoutParams().height = ((getResources().getDisplayMetrics().widthPixels - Utils.dip2px(getContext(), 20.0f)) * 9) / 34;
            Log.e("lung", "height =" + mAdImageView.getLayoutParams().height);
            mAdImageView.requestLayout();
        }

        if(mIsShowListner != null){
            mIsShowListner.showChange(true, kind);
        }
    }

    @Override
    public void closeBanner() {
        JPLog.d(getClass().getSimpleName(), "关闭广告");
        setVisibility(GONE);
        if(mIsShowListner != null){
            mIsShowListner.showChange(false, kind);
        }

        // The presenter is told to remove its views only after the listener has heard of the
        // change.
        mFloatActivityPersenter.removeAllView();
    }

    private void startBootomAnim() {
        // The banner slides horizontally from one own-width to the left back to its place, with no
        // vertical movement.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate.setFillEnabled(true);

        translate.setDuration(400);   //动画时间
        startAnimation(translate);
    }

    @Override
    public void onClick(View v) {
        // The banner is hidden before the close click is reported to the presenter.
        if (v.getId() == R.id.closeButton) {
            closeBanner();
            mFloatActivityPersenter.collectClickCloseWindows();
        } else if (v.getId() == R.id.bannerImageView) {
            mFloatActivityPersenter.clickEvent();
        }
    }

    public void setOnShowChangeListener(IsShowListner isShowListner){
        this.mIsShowListner = isShowListner;
    }

    /**
     * Receives the new visibility and the banner's kind, so one listener can serve both banner
     * kinds.
     */
    public interface IsShowListner {
        void showChange(boolean isShow, String kind);
    }
}
