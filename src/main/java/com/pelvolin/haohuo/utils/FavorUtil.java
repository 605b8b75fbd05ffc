/*
 * Gives feedback when a goods item or brand is favorited, and schedules or cancels the start
 * reminder notification for favorited goods. A reference count per start time, kept in the
 * CacheManager map "favor", lets several goods that start at the same moment share one scheduled
 * notification. addNotification schedules the notification under "TYPE_START" plus the start time
 * and adds one to the count. cancelNotification subtracts one and removes the schedule only when
 * at most one holder is left. checkIsShowNotifiation runs when a notification fires: it filters on
 * the reminder switch and on the count, shows the notification, then subtracts one.
 */
package com.pelvolin.haohuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.haohuo.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FavorUtil {

    /**
     * Picks the toast from the goods status and, for status "1", from how many seconds remain
     * before the start. For example, a start 900 s away gives the ten-minute reminder text, and
     * 300 s away gives the starting-soon text. A start already passed, or an unparseable start
     * time, gives the plain success string. A status other than 1 to 5 gets the reminder text.
     * When isCollect is false, the caller's info text is shown as it is.
     */
    public static void showFavorToast(Context mContext, boolean isCollect, JPGoodsBean3 goods, String info) {
        if (isCollect) {
            String sta = goods.getStatus();
            if ("1".equals(sta)) {
                long diffTime = getDiffTime(goods, mContext);
                if (diffTime > 10 * 60) {
                    JPUtils.getInstance().showCenterToast("收藏成功", "开抢前10分钟提醒你", mContext, Toast.LENGTH_SHORT);
                } else if (diffTime > 0 && diffTime <= 10 * 60) {
                    JPUtils.getInstance().showCenterToast("收藏成功", "商品马上开抢", mContext, Toast.LENGTH_SHORT);
                } else {
                    JPUtils.getInstance().showShort(R.string.favor_success, mContext);
                }
            } else if ("2".equals(sta)) {
                JPUtils.getInstance().showShort(R.string.favor_success, mContext);
            } else if ("3".equals(sta) || "4".equals(sta) || "5".equals(sta)) {
                JPUtils.getInstance().showShort(R.string.favor_sellout, mContext);
            } else {
                JPUtils.getInstance().showCenterToast("收藏成功", "开抢前10分钟提醒你", mContext, Toast.LENGTH_SHORT);
            }
        } else {
            JPUtils.getInstance().showShort(info, mContext);
        }
    }


    public static void showFavorBrandToast(Context mContext, boolean isCollect) {

        if (isCollect) {
            JPUtils.getInstance().showShort("收藏品牌成功", mContext);
        } else {
            JPUtils.getInstance().showShort("取消收藏品牌成功", mContext);
        }
    }

    /**
     * Skipped for a finishing Activity so that no dialog is attached to a closing window.
     */
    public static void pushNotice(final Activity mContext, JPGoodsBean3 good, final Runnable callback) {

        if (mContext.isFinishing()) {
            return;
        }

        final String status = good.getStatus();
        // Statuses other than 1, 3, 4 and 5 keep this default message.
        int message = R.string.push_notice_remind;

        if("1".equals(status)){
            message = R.string.push_notice_remind;
        }else if("3".equals(status) || "4".equals(status) || "5".equals(status)){
            message = R.string.push_notice_restart;
        }


        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
        localBuilder.setTitle(R.string.notice_title_notice).setIcon(R.drawable.dialog_notice_icon).setMessage(message)
                .setPositiveButton(R.string.open_push, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The global push flag is set before the callback runs, so the callback
                        // already sees it.
                        Cons.isPushMsg = true;

                        if("1".equals(status)){
                            JPUmeng.onEvent(mContext, "Favorite_On_Unstart_Open");
                        }else if("3".equals(status) || "4".equals(status) || "5".equals(status)){
                            JPUmeng.onEvent(mContext, "Favorite_On_Soldout_Open");
                        }

                        if (callback != null) {
                            callback.run();
                        }



                    }

                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if("1".equals(status)){
                            JPUmeng.onEvent(mContext, "Favorite_On_Unstart_Cancel");
                        }else if("3".equals(status) || "4".equals(status) || "5".equals(status)){
                            JPUmeng.onEvent(mContext, "Favorite_On_Soldout_Cancel");
                        }

                        dialog.dismiss();
                    }
                });
        CustomDialog alert = localBuilder.create();
        // Dismissing by an outside touch logs no analytics event and runs no callback.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }


    /**
     * Returns seconds until the start: start_time is read as epoch seconds and the current time is
     * divided by 1000. If start_time is null or not numeric, start is 0, so the result is
     * negative.
     */
    public static long getDiffTime(JPGoodsBean3 goods, Context context) {
        long startTime = 0;
        try {
            startTime = Long.parseLong(goods.getStart_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long currTime = JPUtils.getInstance().getSystemCurrTimeTypeLong(context) / 1000;
        long diffTime = startTime - currTime;
        return diffTime;
    }


    /**
     * start_time is in seconds and is multiplied by 1000 for the scheduler. An unparseable value
     * schedules for time 0 under the key "TYPE_START0". Favoriting also turns the global reminder
     * switch on, so that checkIsShowNotifiation does not drop the notification.
     */
    public static void addNotification(JPGoodsBean3 goods) {
        long startTime = 0;
        try {
            startTime = Long.parseLong(goods.getStart_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long delayTime = startTime * 1000;

        if (!JPApiPrefs.getInstance(AppEngine.getApplication()).getOpenSwitch()) {
            JPApiPrefs.getInstance(AppEngine.getApplication()).setOpenSwitch(true);
        }

        // The key built here must match the one cancelNotification(long) removes, or a cancelled
        // favorite would still fire.
        JpNotifiationManager.createEndTimeNotifiation(JpNotifiationManager.getStartNotifiation(""), "TYPE_START" + startTime, JpNotifiationManager.getStartNotifiationTime(delayTime));

        saveFavor(startTime, 1);

    }

    public static void cancelNotification(final JPGoodsBean3 goods) {
        long startTime = 0;
        try {
            startTime = Long.parseLong(goods.getStart_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cancelNotification(startTime);
    }

    /**
     * For example, two goods starting at 1000 give a count of 2. Cancelling one drops the count to
     * 1 and keeps the schedule. Cancelling the second removes the schedule and drops the count to
     * 0. A count of 0 also removes the schedule.
     */
    public static void cancelNotification(long startTime) {
        int count = getFavorTimeCount(startTime);

        if (count <= 1) {
            JPLog.d("lung", "cancelNotification--count =" + count);
            JpNotifiationManager.removeDelayNotifiation(JpNotifiationManager.getStartNotifiation(""), "TYPE_START" + startTime);
            saveFavor(startTime, -1);
        } else {
            JPLog.d("lung", "cancelNotification--count =" + count);
            saveFavor(startTime, -1);
        }
    }


    /**
     * A null list does nothing. Each element is cancelled in order, so duplicates subtract more
     * than once.
     */
    public static void cancelMoreNotification(List<JPGoodsBean3> delList) {
        if (delList == null) {
            return;
        }

        for (int i = 0; i < delList.size(); i++) {
            cancelNotification(delList.get(i));
        }

    }

    /**
     * Adds countSpace to the stored count for favorTime, never going below 0, then writes the
     * whole map back under "favor". A first entry with a negative delta is stored as 0.
     */
    private static void saveFavor(long favorTime, int countSpace) {
        HashMap<Long, Integer> map = (HashMap<Long, Integer>) CacheManager.get("favor");

        if (map == null) {
            map = new HashMap<>();
        }

        if (map.get(favorTime) == null) {
            map.put(favorTime, countSpace < 0 ? 0 : countSpace);
            JPLog.d("lung", "saveFavor favorTime =" + favorTime + "--count = 1");

        } else {
            int count = map.get(favorTime) + countSpace;

            map.put(favorTime, count >= 0 ? count : 0);
            JPLog.d("lung", "saveFavor favorTime =" + favorTime + "--count = " + count);
        }

        CacheManager.save("favor", map);

    }

    /**
     * A missing map or missing key counts as 0.
     */
    private static int getFavorTimeCount(long favorTime) {
        HashMap<Long, Integer> map = (HashMap<Long, Integer>) CacheManager.get("favor");
        if (map != null && map.get(favorTime) != null) {
            return map.get(favorTime);
        }
        return 0;
    }

    public static void checkIsShowNotifiation(final String viewTypeId, final String title, final String content, Intent intent) {

        // Assumes the intent carries extras. SHOW_TIME is treated as milliseconds by the overdue
        // check below.
        long showTime = intent.getExtras().getLong("SHOW_TIME");
        JPLog.d("lung", "SHOW_TIME = " + showTime);

        if ("TYPE_CLOCK".equals(viewTypeId)) {

            int count = getFavorTimeCount(showTime);

            if (!JPApiPrefs.getInstance(AppEngine.getApplication()).getOpenSwitch()) {
                JPLog.d("lung", "开抢提醒开关未打开 ");
                return;
            }

            // A TYPE_CLOCK notification is shown only when no favorite holds this time.
            if (count >= 1) {
                JPLog.d("lung", "count >= 1 ,不执行type = TYPE_CLOCK的通知");
                return;
            }

            // The notification is dropped once more than seven minutes have passed since showTime.
            if (JpNotifiationManager.checkIsOverTime(showTime + 7 * 60 * 1000)) {
                JPLog.d("lung", "超过时间 ,不执行type = TYPE_CLOCK的通知");
                return;
            }


        } else {
            if (!JPApiPrefs.getInstance(AppEngine.getApplication()).getOpenSwitch()) {
                JPLog.d("lung", "开抢提醒开关未打开 ");

                // With the switch off, only a show time whose local hour and minute format to 0950
                // is suppressed. Every other time is still shown.
                String date = new SimpleDateFormat("HHmm").format(new Date(showTime));
                if (date.equals("0950")) {
                    JPLog.d("lung", "date  =" + date);
                    return;
                }
            }
        }

        JpNotifiationManager.showCustomMessageNotification(viewTypeId, title, content, intent);
        // Showing consumes one hold on this time. saveFavor clamps the count at 0.
        saveFavor(showTime, -1);
    }

}
