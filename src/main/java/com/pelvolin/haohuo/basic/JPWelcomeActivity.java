/*
 * Shows a fixed splash image, requests the start configuration and a coarse location, and records
 * launch and version bookkeeping in prefs. After a 2-second delayed handler message, it routes to
 * a deep-link target, the guide screen or the main screen, then finishes. onCreate reads the saved
 * version code and runs inittick before posting the delayed message, because toWelcome depends on
 * preAppCode and show_guide. onDestroy sets isDestory, drops the pending message and tears down
 * location updates.
 */
package com.pelvolin.haohuo.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.ShortCutUtils;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.db.JPDBManager;
import com.pelvolin.haohuo.goods.bean.ConfigBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.ConfigureManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.Iterator;
import java.util.List;

public class JPWelcomeActivity extends Activity implements AMapLocationListener {
    private JPApiPrefs prefs;
    /**
     * Version code saved by the previous run; 0 means none was saved, and toWelcome treats that as
     * a first install.
     */
    private int preAppCode = 0;
    /**
     * 去启动页
     */
    private final int TO_WELOCOM = 10;
    private Handler mHandler;
    /**
     * Full-screen config entries; when empty, toFullAndMain fills this from CacheManager under
     * "Setting_Start_fullList".
     */
    public List<ConfigBean> fullList;
    /**
     * Set only in inittick, when upgrading from a nonzero saved code below 2.
     */
    private boolean show_guide;
    /**
     * Checked by the handler so that a message arriving after onDestroy only logs.
     */
    private boolean isDestory = false;
    /**
     * Pending setting request; startSetting starts a new one only when MyAsyncTask.isFinish
     * reports this one finished.
     */
    private AsyncTask<Void, Void, MapBean> task;

    private LocationManagerProxy mLocationManagerProxy;
	private ImageView welcome_iv;

    public JPWelcomeActivity() {
    }

    /**
     * 打开启动页
     *
     * @param mContext
     */
    public static void startWelcomeAct(Context mContext) {
        Intent intent = new Intent(mContext, JPWelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_welcome);

        welcome_iv = (ImageView) findViewById(R.id.jp_welcome_iv);
        welcome_iv.setImageResource(R.drawable.welcome);

        initHandler();
        initLocation();

        prefs = JPApiPrefs.getInstance(this);
        startSetting();
        // The previous start time must be compared before it is overwritten on the next step.
        if (JPUtils.getInstance().isFirstToday(prefs.getStartTime())) {
            JPAPP.sIsFirstToday = true;
        } else {
            JPAPP.sIsFirstToday = false;
        }
        prefs.setStartTime(System.currentTimeMillis());
        // Read before inittick, which stores the current version code through setVerCode.
        preAppCode = prefs.getPreVerCode();
        if (JPAPP.sIsFirstToday) {// 当天首次启动，先删除过期的跳转信息
            JPDBManager db = JPDBManager.getInstance();
            db.deleteJumpInfo(System.currentTimeMillis());
        }
        inittick();
        // Routing happens in the handler 2000 ms later, giving the splash and the setting request
        // time to run.
        mHandler.sendEmptyMessageDelayed(TO_WELOCOM, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        if (mHandler != null) {
            // Removing the queued message stops routing after destroy, and isDestory covers a
            // message that is already being handled.
            mHandler.removeMessages(TO_WELOCOM);
            mHandler = null;
        }
        cancelLocation();
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isDestory) {
                    // 获取intent
                    Intent intent = getIntent();
                    // 获取协议名
                    String scheme = intent.getScheme();
                    // A launch through a URI scheme bypasses the guide and full-screen flow
                    // entirely.
                    if (!TextUtils.isEmpty(scheme)) {
                        getSchemeParams();
                        finish();
                    } else {
                        toWelcome();
                    }
                } else {
                	JPLog.e( getClass().getSimpleName(), "已销毁");
                }
            }
        };
    }

    private void inittick() {
        // The install time is written once, only while the stored value is still 0.
        if (prefs.getInstallTime() == 0) {
            prefs.setInstallTime(System.currentTimeMillis());
        }
        // Runs when the saved code is below the current one. A fresh install (0) skips the
        // upgrade-only block but still resets data, stores the new code and ensures a shortcut. An
        // upgrade from 3 to 4 also clears the menu cache.
        if (preAppCode < Utils.getVerCode(this)) {
            if (preAppCode != 0) {
                prefs.setBrowseTbWebTimes(4);
                JPLog.i( "mymenu", "升级用户, 菜单缓存清空");
                ConfigPrefs.getInstance(this).saveThreeSettings( "");
                // An upgrade from 1 sets show_guide, while an upgrade from 5 does not.
                if (preAppCode < 2) {
                    show_guide = true;
                }
            }
            prefs.resetData();
            prefs.setVerCode(Utils.getVerCode(this));
            if (!ShortCutUtils.getInstance().hasShortcut(this)) {
                ShortCutUtils.getInstance().addShortCut(this, getString(R.string.app_name), R.drawable.app_icon,
                        JPWelcomeActivity.class);
            }
            prefs.setIsShowGuideArrow(false);
        }
    	JPUtils.getInstance().getAppTicks(getApplicationContext());
    }

    /**
     * 请求启动配置
     */
    private void startSetting() {
        if (MyAsyncTask.isFinish(task))
            task = ConfigureManager.requestSettingStartMgr("setting/init");
    }

    public void getSchemeParams() {
        // 获取intent
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no URI data nothing is started, yet the handler still calls finish afterwards.
        if (uri != null) {
            String schemestr = uri.getQuery();
            // A URI with a query is dispatched through Controller; one without a query opens the
            // main screen with an empty source.
            if (!TextUtils.isEmpty(schemestr)) {
                JPStatistParams.getInstance().setSource(uri.toString(), "");
                // 查询参数 query="a=1&b=2"
                Intent i = Controller.createIntentForUri(uri.toString());
                // Marks the started intent with push_noti = 3.
                i.putExtra("push_noti", 3);
                Controller.startActivity(i);
            } else {
                JPStatistParams.getInstance().setSource("");
                JPMainActivity.startMainAct(this);
            }
        }
    }

    private void toWelcome() {
        // A first install takes precedence, and show_guide is reset so the upgrade guide shows
        // only once.
        if (preAppCode == 0) {// 第一次安装
            JPWelGuideActivity.startWelGuideAct(this, null);
        } else if (show_guide) {// 新版本更新
            show_guide = false;
            JPWelGuideActivity.startWelGuideAct(this, null);
        } else {
            toFullAndMain();
        }
        finish();
    }

    private void toFullAndMain() {
        // If other code has not filled fullList, it falls back to the cached setting list, which
        // may also be empty.
        if (Utils.isEmpty(fullList)) {
            fullList = (List<ConfigBean>) CacheManager.get("Setting_Start_fullList");
            JPLog.i("JPWelcomeActivity", "fullList === " + fullList);
        }
        if (Utils.isEmpty(fullList)) {
            JPMainActivity.startMainAct(this);
        } else {
            // Pruning can empty the list, in which case the main screen opens instead of the
            // guide.
            isTimeLose();
            if (fullList.size() > 0) {
                JPWelGuideActivity.startWelGuideAct(this, fullList);
            } else {
                JPMainActivity.startMainAct(this);
            }
        }
    }

    public void isTimeLose() {
        // Converted to seconds so it can be compared with each entry's start and end times.
        long current_time = System.currentTimeMillis() / 1000;
        Iterator<ConfigBean> iterator = fullList.iterator();
        while (iterator.hasNext()) {
            ConfigBean configBean = iterator.next();
            // Bounds are strict: with start 100 and end 200, a time of 100 removes the entry and
            // 150 keeps it.
            if (current_time > configBean.getStart_time() && current_time < configBean.getEnd_time()) {
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Registers this activity as the listener. GPS is turned off right after, so
        // onLocationChanged(AMapLocation) receives the fix.
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }


    /**
     * 销毁定位
     */
    private void cancelLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            // Updates are removed before destroy, and the field is nulled so a repeat call does
            // nothing.
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 counts as success, and only a non-empty province is stored under
        // "location_province".
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            if (!TextUtils.isEmpty(aMapLocation.getProvince())) {
                PreferencesManager.putString("location_province", aMapLocation.getProvince());
            }
        }
    }

    /**
     * The plain Location callbacks are left empty; only the AMapLocation callback stores data.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
