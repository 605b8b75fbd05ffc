/*
 * Fetches a popup ad configuration in the background, decides whether to show it, preloads its
 * image, and hands the ad data to a view registered for its popup style. checkAndShowBanner starts
 * requestData, and the callback calls isNeedToShowFloatView, which flattens the response into
 * mData and checks both the time window and the per-id show count kept in preferences. On a
 * successful image load, showFloatView counts the show and passes mData to the view matched by
 * popup_style. clickEvent and the statistics methods later read the same mData, so they describe
 * the most recent response. Views must be registered through addView, under a key equal to the
 * server's popup_style, before the image finishes loading.
 */
package com.pelvolin.haohuo.basic.persenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.net.FloatBannerNet;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatActivityPersenter {

    /**
     * Shared instance, created on the first getInstance call; the public constructor can still
     * make separate instances that do not share this state.
     */
    private static FloatActivityPersenter mFloatActivityPersenter;
    /**
     * Application context taken on the first checkAndShowBanner call and kept after that; the
     * Glide image load uses it.
     */
    private Context mContext;
    /**
     * Preference key for the id of the ad last shown; checkIsFirstShow compares it with the new id
     * to decide whether to reset the count.
     */
    private String CACHE_KEY = "ad_id";
    /**
     * Preference key for how many times the stored ad id has been shown.
     */
    private String SHOW_NUM = "show_num";
    private String idKey = "";
    public static final String TAG = "FloatActivityPersenter";
    /**
     * Flattened fields of the latest response: cleared and refilled only when the code is "1000",
     * and read by the show, click and statistics methods.
     */
    private Map<String, String> mData = new HashMap<>();
    private MyAsyncTask.CallBack mCallBack;
    /**
     * Views keyed by the popup_style value they handle, filled by addView and emptied by
     * removeAllView.
     */
    private HashMap<String, IFloatBannerView> mIFloatBannerViewMap = new HashMap<>();

    public FloatActivityPersenter() {

    }

    public static FloatActivityPersenter getInstance() {
        if (mFloatActivityPersenter == null) {
            mFloatActivityPersenter = new FloatActivityPersenter();
        }
        return mFloatActivityPersenter;
    }

    public void checkAndShowBanner(Context mContext) {
        if (this.mContext == null) {
            this.mContext = mContext.getApplicationContext();
        }
        // Each call replaces the previous callback; it receives the response map that requestData
        // produces.
        mCallBack = new MyAsyncTask.CallBack<Map<String, Object>>() {

            @Override
            public void callBack(Map<String, Object> response) {
                if (isNeedToShowFloatView(response)) {
                    JPLog.i(TAG, "需要显示弹框广告");
                    downloadImageView(mData.get("pic"));
                } else {
                    JPLog.d(TAG, "不需要显示弹框广告");
                }
            }
        };
        requestData(mCallBack);
    }

    /**
     * The bitmap is only preloaded and is not passed on; showFloatView runs only on success, so a
     * failed load neither counts a show nor reaches the view.
     */
    private void downloadImageView(String imgUrl) {
        GlideImageManager.getInstance().loadImageAsBitmap(mContext, imgUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                JPLog.d(TAG, "下载图片完成");
                showFloatView();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                JPLog.d(TAG, "下载图片失败");
            }
        });
    }

    /**
     * Returns true only for a non-null response with code "1000", a config object, the current
     * time inside the window, and a stored count below times; mData and idKey are filled even when
     * the result is false.
     */
    private boolean isNeedToShowFloatView(Map<String, Object> response) {
        boolean isShow = false;
        if (response == null) {
            JPLog.e(TAG, "后台返回数据为空");
        } else if (!"1000".equals(response.get("code"))) {
            JPLog.e(TAG, "后台返回数据 code = " + response.get("code") + "---msg = " + response.get("msg"));
        } else {
            mData.clear();
            JSONObject dataJson = (JSONObject) response.get("data");
            String startTime = dataJson.optString("start_time");
            String endTime = dataJson.optString("end_time");
            mData.put("start_time", startTime);
            mData.put("end_time", endTime);
            mData.put("popup_style", dataJson.optString("popup_style"));
            mData.put("server_jsonstr", dataJson.optString("server_jsonstr"));

            JSONObject data = dataJson.optJSONObject("config");
            if (data == null) {
                JPLog.e(TAG, "后台返回数据 config 为空");
                // Returns false with mData holding only the time, style and server_jsonstr fields.
                return isShow;
            }
            mData.put("type", data.optString("type"));
            mData.put("look", data.optString("look"));
            mData.put("pic", data.optString("pic"));
            mData.put("id", data.optString("id"));
            // A missing or empty times value defaults to 100 shows.
            mData.put("times", TextUtils.isEmpty(data.optString("times")) ? "100" : data.optString("times"));
            idKey = mData.get("id");
            int showNum = Integer.parseInt(mData.get("times"));
            JPLog.d(TAG, "服务端获取的返回广告显示次数" + data.optString("times") + "最终得到的次数" + showNum);
            // The time check runs first, so the stored count can only be reset by checkIsFirstShow
            // while the ad is inside its window.
            if (checkIsADtime(startTime, endTime) && checkIsFirstShow(idKey, showNum)) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * Runs FloatBannerNet.getFloatBannerInfo inside MyAsyncTask's background step, passes the
     * resulting map to callBack, and returns the started task.
     */
    public AsyncTask<Void, Void, Map<String, Object>> requestData(MyAsyncTask.CallBack<Map<String, Object>> callBack) {
        return new MyAsyncTask<Void, Void, Map<String, Object>>(callBack) {

            @Override
            protected Map<String, Object> doInBackground(Void... params) {
                Map<String, Object> response = FloatBannerNet.getFloatBannerInfo();
                return response;
            }
        }.doExecute();
    }

    /**
     * 根据时间逻辑判断是否需要显示广告时间
     */
    private boolean checkIsADtime(String startTime, String endTime) {
        boolean isAdTime = false;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            long startTime1 = Long.parseLong(startTime);
            long endTime1 = Long.parseLong(endTime);
            // Server times are compared in seconds. The window includes its start and excludes its
            // end: with start 100 and end 200, now 100 shows and now 200 does not.
            long nowTime = System.currentTimeMillis() / 1000;
            JPLog.i(TAG, "广告开始时间为" + startTime + "---结束时间为" + endTime + "---当前时间为" + nowTime);
            if (nowTime >= startTime1 && nowTime < endTime1) {
                isAdTime = true;
                JPLog.i(TAG, "在广告期间内");
            }
        } else {
            JPLog.i(TAG, "返回时间为空，不在广告起内");
        }
        return isAdTime;
    }

    /*
     * @ Param showNum 本次获取广告服务端配置的显示次数
     */
    private boolean checkIsFirstShow(String idKey, int showNum) {
        boolean isShow = false;
        // A new ad id resets the count to 0, giving the new ad its full quota; for example, stored
        // id "5" with count 3 becomes count 0 when id "6" arrives.
        if (!PreferencesManager.getString(CACHE_KEY, "").equals(idKey)) {
            PreferencesManager.putInt(SHOW_NUM, 0);
        }
        // An empty id never shows; with showNum 3, stored counts 0, 1 and 2 pass and 3 fails.
        if (!TextUtils.isEmpty(idKey) && PreferencesManager.getInt(SHOW_NUM) < showNum) {
            isShow = true;
            JPLog.i(TAG, "本次需要显示广告");
        }
        return isShow;
    }

    private void showFloatView() {
        // The count and id are saved before the view lookup, so a show is counted even when no
        // view matches popup_style.
        int nextShowNum = PreferencesManager.getInt(SHOW_NUM) + 1;
        PreferencesManager.putInt(SHOW_NUM, nextShowNum);
        PreferencesManager.putString(CACHE_KEY, idKey);
        JPLog.i(TAG, "弹窗广告显示到第" + PreferencesManager.getInt(SHOW_NUM) + "次");
        IFloatBannerView curIFloatBannerView = mIFloatBannerViewMap.get(mData.get("popup_style"));
        if (curIFloatBannerView != null) {
            curIFloatBannerView.setBannerInfo(mData);
            // Exposure is recorded only when a matching view received the data.
            collectExposureData();
        }else{
            JPLog.e(TAG,"服务端返回的popup_style字段错误，导致匹配不了队形的广告位，所以不显示广告");
        }
    }

    public void addView(String location, IFloatBannerView mIFloatBannerView) {
        mIFloatBannerViewMap.put(location, mIFloatBannerView);
    }

    public void removeAllView() {
        mIFloatBannerViewMap.clear();
    }

    /**
     * Opens the target screen through Controller using type, look and pic, logging any failure;
     * the click is recorded only when type is non-empty, and the matching view is closed in every
     * case.
     */
    public void clickEvent() {
        String type = mData.get("type");
        if (TextUtils.isEmpty(type)) {
            JPLog.e(TAG, "类型为空，无法跳转");
        } else {
            try {
                String clazz = Controller.getClass(type);
                Intent mIntent = Controller.createIntent(clazz, "content",
                        mData.get("look"), "type", type,
                        "pic_url",
                        mData.get("pic"));
                Controller.startActivity(mIntent);
                JPLog.i(TAG, "跳转le" + type + mData.get("look"));
            } catch (Exception e) {
                e.printStackTrace();
                JPLog.e(TAG, "无法跳转,类型不匹配" + e);
            }
            // Runs even when starting the activity threw, so the click is still recorded.
            dataCollect();
        }
        IFloatBannerView curIFloatBannerView = mIFloatBannerViewMap.get(mData.get("popup_style"));
        if (curIFloatBannerView != null) {
            curIFloatBannerView.closeBanner();
        }
    }

    /**
     * Popup styles "0" and "1" map to separate event names; any other style records nothing. The
     * same mapping is used for exposure and close events.
     */
    private void dataCollect() {
        if ("0".equals(mData.get("popup_style"))) {
            JPStatistical.getInstance().actionStatist("click_ad_popup", mData.get("id"), mData.get("server_jsonstr"));
        } else if ("1".equals(mData.get("popup_style"))) {
            JPStatistical.getInstance().actionStatist("click_ad_popup_sec", mData.get("id"), mData.get("server_jsonstr"));
        }
    }

    private void collectExposureData() {
        if ("0".equals(mData.get("popup_style"))) {
            JPStatistical.getInstance().actionStatist("exposure_ad_popup", mData.get("id"), mData.get("server_jsonstr"));
        } else if ("1".equals(mData.get("popup_style"))) {
            JPStatistical.getInstance().actionStatist("exposure_ad_popup_sec", mData.get("id"), mData.get("server_jsonstr"));
        }

    }

    /**
     * Records the close event for the current ad; callers invoke it separately from clickEvent.
     */
    public void collectClickCloseWindows() {
        if ("0".equals(mData.get("popup_style"))) {
            JPStatistical.getInstance().actionStatist("click_ad_closepopup", mData.get("id"), mData.get("server_jsonstr"));
        } else if ("1".equals(mData.get("popup_style"))) {
            JPStatistical.getInstance().actionStatist("click_ad_closepopup_sec", mData.get("id"), mData.get("server_jsonstr"));
        }
    }

}
