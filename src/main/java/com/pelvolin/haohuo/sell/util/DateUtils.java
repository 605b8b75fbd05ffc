/*
 * Static helpers turn millisecond timestamps and server strings into display text for countdowns,
 * order, message and gift times, and shopping start labels. The countdown overloads build on each
 * other. The list form checks orders one by one through the single-order form, which calls the
 * formatting countdown and treats a non-null result as still payable. changeStartShoppingTime and
 * getSpanData share the single static changeFormat. Most other formatters build their own
 * SimpleDateFormat per call, and most parse failures are printed and returned as null.
 */
package com.pelvolin.haohuo.sell.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.sell.bean.JPOrderBaseBean;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日期/时间/毫秒转换工具类
 */
public class DateUtils {

    /**
     * Milliseconds per day: 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before being
     * widened to long.
     */
    private static final long DAY_BASE = 1000 * 60 * 60 * 24;


    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat changeFormat = new SimpleDateFormat("yyyyMMdd");

    public static final String SHOPPING_FORMAT_1 = "HH:mm";
    public static final String SHOPPING_FORMAT_2 = "MM月dd日 HH:mm";


    /**
     * 输入：开始时间 结束时间 当前事件 输出：格式化后时间（mm:ss）
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param sCurTime  当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String countdown(long startTime, long endTime, long sCurTime) {
        return countdown(startTime, endTime, sCurTime, "mm:ss");
    }

    /**
     * 输入：开始时间 结束时间 当前事件 需要格式化的格式 输出：格式化后时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param sCurTime  当前时间
     * @param formaStr  mm:ss ——》[MM:SS],HH时mm分ss秒 ——》[HH:MM:SS]
     */
    public static String countdown(long startTime, long endTime, long sCurTime, String formaStr) {
        String times = null;
        // Remaining time is endTime minus sCurTime, with startTime subtracted as an extra offset.
        // For example, end 100000, current 40000 and offset 0 leave 60000 ms, which gives "01:00".
        long l = endTime - sCurTime - startTime;

        // Zero or negative remaining time returns null, and callers read null as expired.
        if (l > 0) {
            long second = 1000; // 秒
            long minute = 60 * second; // 分
            long hour = 60 * minute; // 小时

            long hourNum = l / hour;
            long minuteNum = (l - hourNum * hour) / minute;
            long secondeNum = (l - hourNum * hour - minuteNum * minute) / second;
            // mm:ss drops whole hours, so 3,725,000 ms (1 h 2 min 5 s) gives "02:05". The
            // HH时mm分ss秒 format gives "01:02:05" with colons, not the Chinese units. Any other
            // format string returns null even while time remains.
            if ("mm:ss".equals(formaStr)) {
                String sMinuteNum = formatHMS(minuteNum);
                String sSecondeNum = formatHMS(secondeNum);
                times = sMinuteNum + ":" + sSecondeNum;
            } else if ("HH时mm分ss秒".equals(formaStr)) {
                String sHourNum = formatHMS(hourNum);
                String sMinuteNum = formatHMS(minuteNum);
                String sSecondeNum = formatHMS(secondeNum);
                times = sHourNum + ":" + sMinuteNum + ":" + sSecondeNum;
            }
        }

        return times;
    }

    /**
     * 格式化时分秒，如果数字不足两位，前面补0
     */
    public static String formatHMS(long str) {

        // Only the values 0 to 9 are padded to two digits; -5 stays "-5" and 123 stays "123".
        String strS = String.valueOf(str);
        if (str >= 0 && strS.length() < 2) {
            strS = "0" + strS;
        }
        return strS;
    }

    //计算是待付款订单 并且 有效（剩余时间大于0）则返回true
    public static boolean countdown(JPOrderBaseBean order, long time) {
        boolean isValid = false;
        if (null != order && order.getStatus() != null) {
            String statusCode = (String) order.getStatus().get("code");
            //如果不是待支付订单则返回false
            if (!TextUtils.isEmpty(statusCode) && ("1".equals(statusCode) || "9".equals(statusCode))) {//待付款的订单
                String limitTime = null;
                //还有时间存在的订单
                if ("1".equals(statusCode)) {
                    limitTime = countdown(time, order.getExpire_time(), order.getServer_current_time());
                } else if ("9".equals(statusCode)) {
                    limitTime = countdown(time, order.getWaitdeal_expire_time(), order.getServer_current_time());
                }
                if (!TextUtils.isEmpty(limitTime)) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    //订单列表里有一个订单有效则返回true，遇到空订单时停止判断
    public static boolean countdown(List<JPOrdersBean> orders, long time) {
        boolean isValid = false;
        if (orders != null && !orders.isEmpty()) {
            for (JPOrdersBean order : orders) {
                JPOrderBaseBean orderBaseBean = order;
                // A null element ends the scan with false, so for orders [expired, null, valid]
                // the result is false. The first valid order ends the scan with true.
                if (orderBaseBean == null) {
                    break;
                }
                isValid = countdown(orderBaseBean, time);
                if (isValid) {
                    break;
                }
            }
        }

        return isValid;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMessageTime(String msgTimer) {
        // Expects epoch milliseconds as text; a non-numeric string is caught and gives null.
        String ret = null;
        if (!TextUtils.isEmpty(msgTimer)) {
            try {
                Long timer = Long.parseLong(msgTimer);
                Date date = new Date(timer);
                SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                ret = sd.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatOrderTime(String createTime) {
        String ret = null;
        if (!TextUtils.isEmpty(createTime)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date time;
            try {
                // Parses and re-formats with the same minute-precision pattern. Because
                // parse(String) need not consume the whole text, trailing seconds in the input are
                // dropped from the output.
                time = sd.parse(createTime);
                ret = sd.format(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatGiftTime(String startTime) {
        String res = null;
        if (!TextUtils.isEmpty(startTime)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            // This parseLong is not inside a try, so a non-numeric startTime throws
            // NumberFormatException to the caller instead of returning null.
            date.setTime(Long.parseLong(startTime));
            res = sd.format(date);
        }
        return res;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatOrderColoseTime(String colseTime) {
        String ret = null;
        if (!TextUtils.isEmpty(colseTime)) {
            // Same output pattern as formatOrderTime, but the input is epoch milliseconds; any
            // failure returns null.
            try {
                Long timer = Long.parseLong(colseTime);
                Date date = new Date(timer);
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                ret = sd.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatOrderColoseTime(long colseTime) {
        String ret = null;
        try {
            Date date = new Date(colseTime);
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ret = sd.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 确认收货 N天 的 具体日期
     * */
    @SuppressLint("SimpleDateFormat")
    public static String getConfirmDate(String date) {
        String sbStr = null;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt = sdf.parse(date);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(dt);
                // Calendar carries the 10 added days across month and year ends; an unparsable
                // date returns null.
                rightNow.add(Calendar.DAY_OF_YEAR, 10);// 日期加10天
                Date dt1 = rightNow.getTime();
                sbStr = sdf.format(dt1);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sbStr;
    }

    /**
     * 自定义客服 订单列表过期时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatCustomerColoseTime(long expireTimer) {
        String ret = null;
        try {
            long second = 1000; // 秒
            long minute = 60 * second; // 分
            long hour = 60 * minute; // 小时
            // Each part is taken by remainder and then division. For example, 90,061,000 ms is 1
            // day, 1 h, 1 min and 1 s, giving "01天01小时01分01秒".
            ret = formatHMS(expireTimer / DAY_BASE) + "天" + formatHMS((expireTimer % DAY_BASE) / hour) + "小时"
                    + formatHMS((expireTimer % hour) / minute) + "分" + formatHMS((expireTimer % minute) / second) + "秒";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 格式化时间
     *
     * @param time 时间戳,毫秒
     * @param format : yyyy.MM.dd/yyyy年MM月dd日
     */
    static public String formatTime(long time, String format) {
        // Uses the device's default locale and time zone, as do all the formatters here.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 购物车开抢时间文字变更
     */
    public static String changeStartShoppingTime(long start, long current) {
        String result = null;
        // Both times are reduced to their local calendar date before comparing, so the span counts
        // date changes, not 24-hour periods. A span of 0, 1 or 2 gives today, tomorrow or the day
        // after with HH:mm, and any later span gives month, day and time. A start before the
        // current day gives a negative span and a null result.
        String startF = changeFormat.format(new Date(start));
        String currentF = changeFormat.format(new Date(current));
        int span = getSpanData(startF, currentF);

        if (span == 0) {
            result = AppEngine.getApplication().getString(R.string.shopping_today, formatTime(start, SHOPPING_FORMAT_1));
        } else if (span == 1) {
            result = AppEngine.getApplication().getString(R.string.shopping_tomorrow, formatTime(start, SHOPPING_FORMAT_1));
        } else if (span == 2) {
            result = AppEngine.getApplication().getString(R.string.shopping_after_tomorrow, formatTime(start, SHOPPING_FORMAT_1));
        } else if (span > 2) {
            result = AppEngine.getApplication().getString(R.string.shopping_after, formatTime(start, SHOPPING_FORMAT_2));
        }
        return result;
    }

    /**
     * 返回相差天数
     */
    public static int getSpanData(String start, String current) {
        int result = 0;
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = changeFormat.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = changeFormat.parse(current);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // The millisecond difference between the two midnights is divided by DAY_BASE and
        // truncated toward zero.
        result = (int) ((cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (DAY_BASE));
        return result;
    }

    /**
     * 过期时间动态倒计时
     */
    public static String countDownExpireTime(long remain) {
        String remainTime = null;
        long second = 1000; // 秒
        long minute = 60 * second; // 分
        long hour = 60 * minute; // 小时
        long day = 24 * hour;
        // At one day or more, the text shows days and hours: 93,600,000 ms gives "01天02时". Below
        // one day it shows hours and minutes: 5,400,000 ms gives "01时30分".
        long dayNum = remain / (day);
        long hourNum = (remain - dayNum * day) / hour;
        long minuteNum = (remain - dayNum * day - hourNum * hour) / minute;
        if (dayNum > 0) {
            remainTime = add(dayNum) + "天" + add(hourNum) + "时";
        } else {
            remainTime = add(hourNum) + "时" + add(minuteNum) + "分";
        }
        return remainTime;
    }

    /**
     * 服务器返回的时间戳转换为毫秒
     */
    public static long changeTimeFromServer(String stamp) {
        long result = 0;
        try {
            // Server stamps are in seconds and are multiplied by 1000; text that does not parse
            // gives 0.
            result = 1000 * Long.parseLong(stamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String add(long num) {
        String str = String.valueOf(num);
        // Pads any one-character result, so the values 0 to 9 become two digits.
        if (str.length() <= 1) {
            str = "0" + str;
        }
        return str;
    }
}
