/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires. Each
 * scheduling method works out an absolute wall-clock time and makes sure an id is stored for the
 * viewType. It then arms an alarm whose broadcast PendingIntent targets MJpNotifiationReceiver,
 * carrying the view type, the tap intent and the show time as extras. The receiver later calls
 * showCustomMessageNotification, which posts under that same stored id, so one id links the alarm,
 * its cancellation and the visible notification. The static intent builders prepare the tap
 * intents with the title and contentInfo extras the receiver reads.
 */
package com.pelvolin.haohuo.utils.notifiation;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class JpNotifiationManager {

    private static final String TAG = "JpNotifiationManager";

    /**
     * Taken once when the class loads; whatever AppEngine.getApplication() returns at that moment
     * serves every static method for the life of the process.
     */
    private static Context mContext = AppEngine.getApplication();

    /**
     * Each viewType string is both the preferences key for that type's notification id and the
     * value the receiver branches on.
     */
    public static final String TYPE_SIGN = "TYPE_SIGN";

    public final static String TYPE_ORDER = "TYPE_ORDER";

    public final static String TYPE_SHOPPING_BAG_ID = "TYPE_SHOPPING_BAG_ID";

    public final static String TYPE_CLOCK = "TYPE_CLOCK";

    /**
     * The receiver matches this type by prefix, so a key with a suffix appended gets its own
     * stored id but the same handling.
     */
    public final static String TYPE_START = "TYPE_START";

    public JpNotifiationManager() {
        Class<Hack> c = Hack.class;
    }

    /**
     * Alarm repeats every timefrequency ms from today's hour:minute:second. A time already passed
     * today is moved to the same time tomorrow, so AlarmManager does not fire it at once.
     */
    public static void createTimeNotifiation(Intent targetIntent, long timefrequency, String viewType, int hour, int minute, int second) {

        // 创建时间日历
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        // Only the time-of-day fields change; the date stays today unless that time has passed.
        // Example: hour 20, minute 0, second 0 gives today 20:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long showTime = calendar.getTimeInMillis();

        // The id has to be stored before getCreateDelayIntent runs, because it becomes the
        // PendingIntent request code; on a first call the code would otherwise be 0.
        saveNotifiationId(viewType);

        AlarmManager alarmManager = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        // A PendingIntent with the same request code and receiver class matches any earlier alarm
        // for this viewType, so AlarmManager replaces that alarm instead of adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, showTime, timefrequency, getCreateDelayIntent(showTime, targetIntent, viewType));
        JPLog.d(TAG, viewType + "设置循环指定时间通知栏成功，时间为" + showTime + "---" + hour + ":" + minute + ":" + second + " ---id= " + getNotifiationId(viewType));
    }

    /**
     * 在当天指定的时分秒通知栏提示，已过时则不提示
     */
    public static void createTimeNotifiation(Intent targetIntent, String viewType, int hour, int minute, int second) {
        // 创建时间日历
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        long showTime = calendar.getTimeInMillis();

        // Unlike the repeating variant, a time already past today is dropped rather than moved to
        // tomorrow.
        if (checkIsOverTime(showTime)) return;

        saveNotifiationId(viewType);

        AlarmManager alarmManager = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        alarmManager.set(AlarmManager.RTC_WAKEUP, showTime, getCreateDelayIntent(showTime, targetIntent, viewType));

        SimpleDateFormat format = new SimpleDateFormat("H:m:s");
        JPLog.d(TAG, viewType + "设置延时通知栏成功，时间为" + format.format(new Date(showTime)) + " ---id= " + getNotifiationId(viewType));

    }

    /**
     * 指定某个时间点通知栏提示
     */
    public static void createEndTimeNotifiation(Intent targetIntent, String viewType, long showTime) {

        if (checkIsOverTime(showTime)) return;

        saveNotifiationId(viewType);
        AlarmManager alarmManager = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        alarmManager.set(AlarmManager.RTC_WAKEUP, showTime, getCreateDelayIntent(showTime, targetIntent, viewType));

        SimpleDateFormat format = new SimpleDateFormat("H:m:s");
        JPLog.d(TAG, viewType + "设置延时通知栏成功，时间为" + format.format(new Date(showTime)) + " ---id= " + getNotifiationId(viewType));
    }

    /**
     * 在指定延时多长时间后通知栏提示
     */
    public static void createDelayNotifiation(Intent targetIntent, String viewType, long delayTime) {

        long showTime = System.currentTimeMillis() + delayTime;
        // A negative delayTime puts showTime in the past, so the check skips it.
        if (checkIsOverTime(showTime)) return;

        saveNotifiationId(viewType);

        AlarmManager alarmManager = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        alarmManager.set(AlarmManager.RTC_WAKEUP, showTime, getCreateDelayIntent(showTime, targetIntent, viewType));

        SimpleDateFormat format = new SimpleDateFormat("H:m:s");
        JPLog.d(TAG, viewType + "设置延时通知栏成功，时间为" + format.format(new Date(showTime)) + " ---id= " + getNotifiationId(viewType));

    }

    /**
     * 删除时间通知栏
     *
     * @param targetIntent 通知栏点击的跳转
     * @param viewType     当前通知栏
     */
    public static void removeDelayNotifiation(Intent targetIntent, String viewType) {
        AlarmManager alarmManager = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        // PendingIntent matching ignores extras, so showTime 0 still finds the alarm armed with
        // the real time; only the stored id and the receiver class must agree. Any notification of
        // this type already posted is cleared as well.
        alarmManager.cancel(getCreateDelayIntent(0, targetIntent, viewType));

        removeCustomNotifiation(viewType);

        JPLog.d(TAG, viewType + "取消延时通知栏成功");
    }

    /**
     * 获取延时通知intent
     *
     * @param showTime     通知栏显示时间
     * @param targetIntent 点击通知栏后跳转
     * @param viewType     通知栏类型
     */
    private static PendingIntent getCreateDelayIntent(long showTime, Intent targetIntent, String viewType) {
        Intent mIntent = new Intent(mContext, MJpNotifiationReceiver.class);
        // These three keys are the ones MJpNotifiationReceiver reads back in onReceive.
        mIntent.putExtra("VIEW_TYPE", viewType);
        mIntent.putExtra("TARGET_INTENT", targetIntent);
        mIntent.putExtra("SHOW_TIME", showTime);

        // FLAG_UPDATE_CURRENT overwrites the extras of a matching PendingIntent, so rescheduling a
        // viewType keeps one alarm carrying the latest target intent and time.
        return PendingIntent.getBroadcast(mContext, getNotifiationId(viewType), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 实现的自定义的通知栏通知
     *
     * @param title        标题
     * @param contentMsg   内容
     * @param targetIntent 点击通知栏时应该跳转的Activity 以及其他参数
     */
    public static void showCustomMessageNotification(String viewType, String title, String contentMsg, Intent targetIntent) {
        if (targetIntent != null) {
            // Relies on targetIntent having extras; the receiver copies SHOW_TIME onto it before
            // calling here.
            JPLog.d(TAG, "SHOW_TIME = " + targetIntent.getExtras().getLong("SHOW_TIME"));
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // One id serves as both request code and notification id, so a new notification of the
            // same viewType replaces the earlier one instead of stacking.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, getNotifiationId(viewType), targetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new NotificationCompat.Builder(mContext)
                    .setAutoCancel(true)
                    .setContentText(contentMsg).setTicker(title)// 第一次提示消息的时候显示在通知栏上
                    .setContentTitle(title).setContentIntent(pendingIntent) // 设置PendingIntent
                    .setSmallIcon(R.drawable.app_icon)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .build(); // 获取构建好的Notification

            mNotificationManager.notify(getNotifiationId(viewType), notification);
        }
    }

    /**
     * 删除自定义的通知栏通知
     *
     * @param viewType 删除的通知栏
     */
    public static void removeCustomNotifiation(String viewType) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(getNotifiationId(viewType));
        JPLog.d(TAG, "取消通知栏成功");
    }

    /**
     * 判断通知时间是否超过当前时间
     */
    public static boolean checkIsOverTime(long time) {
        long now = System.currentTimeMillis();
        // A time exactly equal to now counts as not over and is still scheduled.
        if ((now - time) > 0) {
            JPLog.d(TAG, "已超过当前时间，不显示通知栏");
            return true;
        }
        return false;
    }

    /**
     * Creates an id only when none is stored, so every later schedule, cancel and post for the
     * type uses the same value. nextInt(25000)+1 gives 1 to 25000, which keeps 0 free to mean no
     * id stored. Returns the putInt result when a new id is written, otherwise false.
     */
    private static boolean saveNotifiationId(String viewType) {
        if (getNotifiationId(viewType) == 0) {
            int id = new Random().nextInt(25000) + 1;
            return PreferencesManager.putInt(viewType, id);
        }
        return false;
    }

    private static int getNotifiationId(String viewType) {
        // 0 here means no id has been saved for this viewType yet.
        int id = PreferencesManager.getInt(viewType, 0);

        JPLog.i(TAG, "id = " + id);
        return id;
    }

    public static long getShowShoppingBagNotifiationTime(long clearTime) {
        // Five minutes is 300000 ms; for example, clearTime 1,000,000 gives 700,000.
        long time = 5 * 60 * 1000;
        return clearTime - time;

    }

    public static long getOrderNotifiationTime(long endTime) {
        long time = 5 * 60 * 1000;
        return endTime - time;
    }

    public static long getStartNotifiationTime(long endTime) {
        // Ten minutes is 600000 ms before endTime.
        long time = 10 * 60 * 1000;
        return endTime - time;
    }

    /**
     * 获取通知栏购物袋要提示的Intent
     */
    public static Intent getShoppingbagNotifiationIntent() {

        String title = mContext.getResources().getString(R.string.app_name);
        String contentInfo = "5分钟后会清空购物车的商品，要及时结算哦";

        // The push source joins title and content as push:title=content and is passed to
        // ControllerUtil along with the target activity class name.
        String source = "push:" + title + "=" + contentInfo;
        Intent intent = ControllerUtil.createIntentOnPush("com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagActivity", source);//source传title+内容
        // title and contentInfo are the extras the receiver reads to fill in the notification
        // text.
        intent.putExtra("title", title);//通知栏

        intent.putExtra("contentInfo", contentInfo);

        return intent;
    }

    /**
     * 开抢提醒
     */
    public static Intent getOpenClockNotificationIntent() {

        String title = mContext.getResources().getString(R.string.app_name);
        String contentInfo = "好货新商品开售啦";

        String source = "push:" + title + "=" + contentInfo;
        Intent intent = ControllerUtil.createIntentOnPush("com.pelvolin.haohuo.basic.JPMainActivity", source);//source传title+内容
        intent.putExtra("title", title);//通知栏

        intent.putExtra("contentInfo", contentInfo);

        return intent;
    }

    /**
     * 获取订单提醒通知栏intent
     *
     * @param orderNo 订单号
     */
    public static Intent getOrderNotifiation(String orderNo) {
        String title = mContext.getResources().getString(R.string.app_name);
        String contentInfo = "5分钟后会自动取消您尚未支付的订单，要及时付款哦";
        String source = "push:" + title + "=" + contentInfo;
        Intent intent = ControllerUtil.createIntentOnPush("com.pelvolin.haohuo.sell.order.gui.OrderDetailActivity", source);//source传title+内容
        intent.putExtra("title", title);//通知栏
        intent.putExtra("contentInfo", contentInfo);
        // The order number goes under the content extra so the opened activity receives it.
        intent.putExtra("content", orderNo);
        return intent;
    }

    /***
     * 获取收藏开始通知intent
     */
    public static Intent getStartNotifiation(String str) {
        String title = mContext.getResources().getString(R.string.app_name);

        String source = "push:" + title + "=" + str;
        Intent intent = ControllerUtil.createIntentOnPush("com.pelvolin.haohuo.goods.JPFavorListActivity", source);//source传title+内容
        intent.putExtra("title", title);//通知栏
        // An empty str falls back to a fixed default text, but the source built above still
        // carries the raw str.
        intent.putExtra("contentInfo", TextUtils.isEmpty(str) ? "你收藏的商品即将开抢~" : str);
        return intent;
    }
}
