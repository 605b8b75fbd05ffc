/*
 * Fetches message counts from the server in a background task and keeps the latest unpaid-order
 * count in a shared instance. Each count result does the same things: it normalizes that count,
 * forwards it to EntryViewRedCountManager under the "EntryRedCount" tag and, on the success code
 * "1000", saves fred_state and the red-point activity fields to ConfigPrefs. When flag is set, a
 * successful count result also posts "RedMainFresh" on the default EventBus. Message-list and
 * delete requests are plain background calls whose response goes straight to the callback.
 * setIsRed compares the new activity id with the stored one before overwriting it.
 */
package com.pelvolin.haohuo.account.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.EntryViewRedCountManager;
import com.pelvolin.haohuo.goods.net.MessageCounttNet;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.simple.eventbus.EventBus;

public class ReadCountMessageManager {
    // 普通消息默认没有数据
    public static final String CODE_DATA_EMPTY = "2002";
    // 普通消息列表不包含新数据
    public static final String CODE_DATA_NOMORE = "2001";
    public static final int PAGENUM = 10;
    /**
     * Lazily created by getInstance; being public, callers can also read or replace it directly.
     */
    public static ReadCountMessageManager readCountManager;
    /**
     * Written from doInBackground in requestMessageData, so it holds the count from the most
     * recent count response, with "0" when the server sent none.
     */
    private String nopaynumber;

    public String getNopaynumber() {
        return nopaynumber;
    }

    public void setNopaynumber(String nopaynumber) {
        this.nopaynumber = nopaynumber;
    }

    /**
     * Off by default; callers turn it on with setFlag when a successful count response should also
     * post "RedMainFresh".
     */
    private boolean flag = false;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public static ReadCountMessageManager getInstance() {
        if (readCountManager == null) {
            readCountManager = new ReadCountMessageManager();
        }
        return readCountManager;
    }

    /**
     * Returns null, and starts no task, when the red-point switch in ConfigPrefs is anything but
     * 1, so callers must allow for a null task.
     */
    public MyAsyncTask<Void, Void, MapBean> requestMessageDotsData(String link, MyAsyncTask.CallBack<MapBean> callBack) {
        if (1 == ConfigPrefs.getInstance(AppEngine.getApplication()).getRedpointSwitch()) {
            return requestMessageData(link, callBack);
        } else {
            // 小红点总开关关闭 不做请求
            return null;
        }
    }

    public MyAsyncTask<Void, Void, MapBean> requestMessageData(final String link, MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = MessageCounttNet.getMessageCount(link);
                nopaynumber = response.getString("nopaynumber");
                // An empty or absent value becomes "0", so the entry view is always posted a
                // numeric string.
                if (TextUtils.isEmpty(nopaynumber)) {
                    nopaynumber = "0";
                }
                // 设置进入页的小红点数据
                EntryViewRedCountManager.getInstance().post(nopaynumber, "EntryRedCount");
                // Preferences are only changed on "1000"; any other code leaves fred_state and the
                // red-point fields as they were.
                if ("1000".equals(response.getCode())) {
                    ConfigPrefs pre = ConfigPrefs.getInstance(AppEngine.getApplication());
                    pre.setFred_state(response.getInt("fred_state"));
                    saveActivityFrcnt(response, pre);
                    if (flag) {
                        EventBus.getDefault().post("RedMainFresh", "RedMainFresh");
                    }
                }
                return response;
            }

            ;

        } .doExecute();
    }

    public AsyncTask<Void, Void, MapBean> requestMessageListData(MyAsyncTask.CallBack<MapBean> callBack, final String uid, final int page) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                return MessageCounttNet.getMessageListData(uid, page);
            }
        } .doExecute();
    }

    public AsyncTask<Void, Void, MapBean> requestDelMessage(MyAsyncTask.CallBack<MapBean> callBack, final String uid) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                return MessageCounttNet.getDelMessage(uid);
            }
        } .doExecute();
    }

    /**
     * Packs the response's fred_type and frid into a two-element array in the order [type, id],
     * which is the order setIsRed expects.
     */
    public static void saveActivityFrcnt(MapBean map, ConfigPrefs pre) {
        int fred_type = map.getInt("fred_type");
        int frid = map.getInt("frid");
        int[] arrayFr = {fred_type, frid};
        setIsRed(arrayFr, pre);
    }

    /**
     * isRed becomes true only when the new id is positive and differs from the stored frid. For
     * example, with a stored 5 a new 7 gives true, while a new 5 or a 0 gives false. The
     * comparison has to read getFrid before setFrid overwrites it; after that, a repeat of the
     * same id yields false.
     */
    public static void setIsRed(int[] arrayFr, ConfigPrefs pre) {
        if (arrayFr[1] > 0) {
            if (arrayFr[1] != pre.getFrid()) {
                PreferencesManager.putBoolean("isRed", true);
            } else {
                PreferencesManager.putBoolean("isRed", false);
            }
        } else {
            PreferencesManager.putBoolean("isRed", false);
        }
        ConfigPrefs.getInstance(AppEngine.getApplication()).setFred_type(arrayFr[0]);
        ConfigPrefs.getInstance(AppEngine.getApplication()).setFrid(arrayFr[1]);
    }
}
