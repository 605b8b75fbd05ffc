/*
 * Gives subclass activities shared lifecycle, click, status bar, dialog and guide-overlay
 * behaviour. onCreate registers with LoginRefreshManager and with a permission-guarded receiver,
 * and reads a push_noti extra that changes how back and swipe behave. A broadcast with a non-empty
 * x-menu-box extra goes through commonReceiver to showActiveDialog, which shows either an
 * Active919View popup or a CustomDialog. The static flags isForeground and isShowRefreshDialog are
 * shared by every instance and gate that path. Clicks are debounced in onClick and passed on to
 * singleClick; setStatusBarState must run before getTitleBar for the title padding, and
 * setGuideResId before addGuideImage.
 */
package com.pelvolin.haohuo.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.view.Active919View;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.Cons;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.event.click.CheckClickUtil;
import com.pelvolin.lib.swipebacklayout.SwipeBackActivity;
import com.pelvolin.lib.swipebacklayout.SystemBarTintManager;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.meizu.flyme.reflect.StatusBarProxy;

import org.simple.eventbus.Subscriber;

/**
 * activity基类
 *
 */
public class BaseActivity extends SwipeBackActivity implements View.OnClickListener, CheckClickUtil.OnSingleClickListener {
    /**
     * Looked up lazily by getTitleBar from the fragment with id R.id.title, then cached.
     */
    private TitleBar titleBar ;
    protected JPApiPrefs prefs ;
    /**
     * Key under which the guide overlay is recorded as seen: the full class name plus an optional
     * tag. addGuideImage writes it and its click listener reads it.
     */
    private String className ;
    //引导图片资源id
    private int guideResourceId = 0 ;
    /**
     * Threshold passed to CheckClickUtil.isDoubleClick on every click; a subclass can change it to
     * widen or narrow the debounce.
     */
    protected long limitTime = 450 ;
    public static final String ACTION_EXIT = "com.pelvolin.ui.intent.EXIT";
    /**
     * Static, so shared by every BaseActivity. It is set when a refresh broadcast starts a dialog
     * and cleared by that dialog's button, and later broadcasts are ignored while it is true.
     */
    public static boolean isShowRefreshDialog = false ;
    /**
     * Static and shared: onResume sets it and onPause clears it. Because the leaving activity
     * pauses before the next one resumes, it ends true while any BaseActivity is in front.
     */
    public static boolean isForeground = false ;

    public String TAG ;
    /**
     * starttime and endtime are filled from JPUtils.getSystemCurrentTime in onResume and onPause
     * respectively.
     */
    public String starttime = "" ;
    public String endtime = "" ;
    /**
     * Above 0 it disables swipe-back in onCreate and makes onBackPressed start the main activity
     * first.
     */
    public int push_noti = 0 ; //推送内容来源

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the entering transition override applies to the
        // launch that created this activity.
        startAnimation();
        mContext = this ;
        TAG = getClass().getSimpleName();
        prefs = JPApiPrefs.getInstance(this) ;

        // Paired with unRegister in onDestroy; a subclass that overrides either method must call
        // super to keep the pair.
        LoginRefreshManager.getInstance().register(this);
        // Only senders holding Cons.REFRESH_MAIN_DIALOG_PERMISSION can reach commonReceiver; each
        // instance registers its own receiver.
        registerReceiver(commonReceiver,new IntentFilter("android.intent.action.refresh_main_dialog"), Cons.REFRESH_MAIN_DIALOG_PERMISSION, null) ;

        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent, which keeps the normal back and swipe
            // behaviour.
            push_noti = getIntent().getIntExtra("push_noti", 0);
        }
        JPLog.d("daxiong", getClass().getSimpleName() + " onCreate# push_noti=" + push_noti);

        if (push_noti > 0) {
            // Swipe-back is turned off so leaving has to go through onBackPressed, which restarts
            // the main activity.
            setSwipeBackEnable(false);
        }
    }

    /**
     * Does nothing below KitKat. Otherwise it sets translucency, creates mTintManager with the
     * given colour (getTitleBar needs it for the padding), then tries StatusBarProxy. An exception
     * there is only logged, so the earlier steps still stand.
     */
    protected void setStatusBarState(boolean isTransLucent, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(isTransLucent);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(color);
            mTintManager.setStatusBarDarkMode(true, this);

            try {
                StatusBarProxy.setImmersedWindow(getWindow(), true);
                StatusBarProxy.setStatusBarDarkIcon(getWindow(), true);
            } catch (Exception e) {
                JPLog.d(getClass().getSimpleName(), "设置魅族状态栏文字图片颜色失败");
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (push_noti > 0) {
            // For an activity opened from a push, the main activity is started before finishing so
            // that leaving this screen lands on it.
            ControllerUtil.startMainActivity();
        }
        supportFinishAfterTransition();
    }

    /**
     * 设置状态栏
     *
     * @param on boolean
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With on true the flag bit is ORed into flags; with false it is masked out by AND with
        // its complement. Any other bits in flags keep their values either way.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed params only reach the window through setAttributes.
        win.setAttributes(winParams);
    }


    /**
     * 防止连续点击
     */
    @Override
    public final void onClick(View view) {
        // Final so subclasses cannot skip the debounce; they handle clicks by overriding
        // singleClick instead.
        if (CheckClickUtil.isDoubleClick(limitTime))
            return;
        singleClick(view);
    }

    /**
     * 防止连续点击
     */
    @Override
    public void singleClick(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false ;
        JPStatistical.getInstance().initStatistTime();
        endtime = JPUtils.getInstance().getSystemCurrentTime(getApplicationContext());
        JPUmeng.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true ;
        // Each resume resets the JPStatistical session id, records starttime and notifies JPUmeng,
        // mirroring what onPause does with endtime.
        JPStatistical.getInstance().resetSessionId();
        starttime = JPUtils.getInstance().getSystemCurrentTime(getApplicationContext());
        JPUmeng.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in onCreate.
        LoginRefreshManager.getInstance().unRegister(this);

        if (commonReceiver != null) {
            // Undoes the registerReceiver call in onCreate; a receiver left registered past
            // destruction leaks the activity.
            unregisterReceiver(commonReceiver);
        }
    }

    /**
     * Finishes this activity whenever an event tagged exit_app is delivered to it; the string
     * payload is ignored.
     */
    @Subscriber(tag = "exit_app")
    public void exitAppEventbus(String exit) {
        finish();
    }

    @Override
    public void finish() {
        // overridePendingTransition has to follow finish to apply to this exit, so endAnimation
        // runs after super.finish.
        super.finish();
        endAnimation();
    }

    /**
     * With showAnimation the entering transition slides in from the right; otherwise 0, 0 turns
     * the transition off.
     */
    protected void startAnimation() {
        if (showAnimation) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Mirror of startAnimation for leaving: it slides back the other way, or uses no animation.
     */
    protected void endAnimation() {
        if (showAnimation){
            overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
        }else{
            overridePendingTransition(0,0);
        }
    }


    /**
     * 是否登录
     * @return 是否登录 true为登录
     */
    public boolean isLogin(){
        // Not only a check: when logged out it also starts the login activity by class name, so
        // callers should just stop on false.
        boolean isLogin = UserPrefs.getInstance(getApplicationContext()).isLogin();
        if(!isLogin){
            Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
        }
        return isLogin;
    }

    /**
     * 输入框文字改变的监听
     *
     */
     public class EditInputTextListener implements TextWatcher {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onChildTextChanged(s, start, before, count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }
        
    }

    /**
     * 输入框文字改变后事件
     *
     */
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {

    }

    public TitleBar getTitleBar(){
        if(titleBar == null ){
            // Stays null, and the lookup is retried on the next call, if no fragment with
            // R.id.title exists.
            titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes the title bar content down by the status bar height so it sits below a
            // translucent status bar. This needs mTintManager from setStatusBarState, and because
            // setPadding replaces the padding, repeated calls do not add up.
            if (titleBar != null && titleBar.mainLayout != null && mTintManager != null) {
                titleBar.mainLayout.setPadding(0, mTintManager.getConfig().getStatusBarHeight(), 0, 0);
            }
        }

        return titleBar ;
    }

    /**
     * Null or empty isRelogin does nothing. "1" and "2" reach showPopStyle with no bitmap, so they
     * always end in the text dialog. Any other value is handed to the image loader as the image to
     * load: success shows the popup with that bitmap, and failure shows the dialog.
     */
    public void showActiveDialog(String isRelogin ,String info){

        if(TextUtils.isEmpty(isRelogin)){
            return ;
        }

        if("1".equals(isRelogin) || "2".equals(isRelogin)){
            JPLog.d("","menu_version 无图片，使用pop");
            showPopStyle(isRelogin ,info ,null);
        }else{//有图片 即尝试使用pop
            // Copied into finals so the anonymous SimpleTarget can capture them.
            final String dialogInfo = info ;
            final String box = isRelogin ;
            GlideImageManager.getInstance().loadImageAsBitmap(this, isRelogin, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            JPLog.d("","menu_version 图片加载成功 使用pop");
                            showPopStyle(box ,dialogInfo ,bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            JPLog.e("","menu_version 图片加载失败，使用dialog");
                            showDialogStype(dialogInfo);
                        }
                    }
            );
        }
    }

    private void showPopStyle(String isRelogin ,String info ,Bitmap bitmap){
        // Without a bitmap the popup has nothing to show, so the text dialog is used instead.
        if(null == bitmap){
            showDialogStype(info);
        }else{
            try{//使用popupwindow
                Active919View activeView = new Active919View(this ,isRelogin ,bitmap);
                activeView.showPopupWin(getWindow().getDecorView());
            }catch (Exception e){//出现异常 使用dialog
                JPLog.e("","menu_version 使用pop异常");
                showDialogStype(info);
            }
        }
    }

    private void showDialogStype(String info){
        // Not cancelable, so only the button closes it. That button clears isShowRefreshDialog,
        // which lets the next refresh broadcast show again.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleVisible(false);
        builder.setMessage(info);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowRefreshDialog = false ;
                ControllerUtil.startMainActivity(1, false, true);//刷新首页
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    protected BroadcastReceiver commonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignored while a refresh dialog is already up or while no BaseActivity is in front.
            if("android.intent.action.refresh_main_dialog".equals(action) && !isShowRefreshDialog && isForeground){
                JPLog.d("" ,"menu_version dialog");
                String box = intent.getStringExtra("x-menu-box") ;
                String content = intent.getStringExtra("x-menu-content") ;
                // An empty box leaves the flag false. Setting the flag before showing stops the
                // receivers of other live instances, which get the same broadcast in turn, from
                // opening a second one.
                if(!TextUtils.isEmpty(box)){
                    isShowRefreshDialog = true ;
                    showActiveDialog(box ,content);
                }
            }
        }
    };

    /**
     * A resid of 0 means no specific message, so data_error2 is used.
     */
    protected void showCommonFailureToast(int resid){
        if(resid != 0){
            showCommonFailureToast(getString(resid));
        }else{
            showCommonFailureToast(getString(R.string.data_error2));
        }
    }

    protected void showCommonFailureToast(String res){
        // When the network is unavailable, the network_error text replaces the given message.
        if(NetWorkUtil.isNetWorkAvailable(mContext)){
            JPUtils.getInstance().showShort(res,mContext);
        }else{
            JPUtils.getInstance().showShort(R.string.network_error,mContext);
        }
    }

    /**
     * 添加引导图片(第一次启动进入的)
     *
     * @param tag String
     */
    public void addGuideImage(String tag) {
        // Example: class com.example.FooActivity with tag "Home" gives key
        // com.example.FooActivityHome, so different tags keep separate seen flags for one
        // activity.
        className = getClass().getName();
        if (tag != null) {
            className += tag;
        }
        // The overlay is added only when R.id.my_content_view exists and its parent is a
        // FrameLayout; otherwise nothing happens.
        View drawingBoard = getWindow().getDecorView().findViewById(R.id.my_content_view);
        if (drawingBoard != null) {
            final ViewParent viewParent = drawingBoard.getParent();
            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                // A key already marked as guided skips the overlay, and so does a guideResourceId
                // still at 0 because setGuideResId was not called first.
                if (!prefs.activityIsGuided(className)) {
                    if (guideResourceId != 0) {
                        final ImageView guideImage = new ImageView(this);
                        // -1 for width and height is MATCH_PARENT, so with FIT_XY the image
                        // stretches over the whole frame.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                        guideImage.setLayoutParams(params);
                        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        guideImage.setImageResource(guideResourceId);
                        guideImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap removes the overlay and records the key so later calls
                                // with the same key skip it. className is read at tap time, so a
                                // newer addGuideImage call made before the tap changes the key
                                // that is recorded.
                                frameLayout.removeView(guideImage);
                                prefs.setIsGuided(className);
                            }
                        });
                        frameLayout.addView(guideImage);
                    }
                }
            }
        }
    }

    protected void setGuideResId(int resId) {
        // Must be called before addGuideImage; 0 leaves the overlay off.
        guideResourceId = resId;
    }

}
