package com.pelvolin.lib.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvolin.lib.utils.DeviceInfoUtil;

/**
 * Colours the status bar of an activity whose window has a translucent status bar: a view of the
 * status bar's height is laid at the top of the window's decor, behind the content.
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;
    private final View mStatusBarTintView;

    public SystemBarTintManager(Context context) {
        Activity activity = (Activity) context;
        mConfig = new SystemBarConfig(activity);
        mStatusBarTintView = new View(activity);
        mStatusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight(), Gravity.TOP));
        mStatusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    /**
     * Dark status bar icons (for a light tint) when dark is true, light icons otherwise. Only
     * Android 6.0 and later can change them; earlier versions keep their light icons.
     */
    public void setStatusBarDarkMode(boolean dark, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = ((Activity) context).getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public View getmStatusBarTintView() {
        return mStatusBarTintView;
    }

    /**
     * Sizes of the system bars.
     */
    public static class SystemBarConfig {
        private final int mStatusBarHeight;

        SystemBarConfig(Context context) {
            mStatusBarHeight = DeviceInfoUtil.getStatusBarHeight(context);
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
