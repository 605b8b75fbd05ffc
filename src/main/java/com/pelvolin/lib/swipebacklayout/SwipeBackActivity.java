package com.pelvolin.lib.swipebacklayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Base activity whose content can be dragged from the left edge to close it, and whose status bar
 * is tinted through {@link #mTintManager}.
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

    /**
     * Set from Android 6.0 on, where the status bar can take dark icons over a light tint; null
     * before. Screens and their fragments pad their title bars by its status bar height.
     */
    public SystemBarTintManager mTintManager;

    /** Whether the screen slides in and out from the right; false opens and closes it at once. */
    protected boolean showAnimation = true;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(Color.WHITE);
            mTintManager.setStatusBarDarkMode(true, this);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    /**
     * Slides the screen out and finishes it; the swipe gesture ends here too, so a screen may
     * override this to stop the close.
     */
    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data, false);
    }

    /**
     * Every result passes here; fromShare is true when it comes back from a share screen. The
     * result is then handed on to the fragments.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data, boolean fromShare) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
