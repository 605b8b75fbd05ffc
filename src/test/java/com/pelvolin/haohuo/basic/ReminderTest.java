/*
 * Checks three reminders the app schedules with AlarmManager for a logged-in user who has a
 * default address. Favouring coming sale 1006, adding goods 1001 to the bag and ordering without
 * paying must each set an alarm. The alarm's pending intent has a VIEW_TYPE extra that starts with
 * its kind. alarm finds it by that prefix, and goOff fires it, finds the notification by its text
 * and opens it. alarm must run before goOff so there is an alarm to fire.
 */
package com.pelvolin.haohuo.basic;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity;
import com.pelvolin.haohuo.sell.JPTemaiDetailActivity;
import com.pelvolin.haohuo.sell.DetailScreens;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own reminders: set with the alarm service when the user favours a coming sale, fills the bag or
 * orders without paying; when their time comes they show a notification that opens the screen concerned.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** The alarm of the given kind once it is set. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String kind) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The one-element array lets the lambda hand out the matching alarm, since a lambda may
        // only capture effectively final locals.
        ShadowAlarmManager.ScheduledAlarm[] found = new ShadowAlarmManager.ScheduledAlarm[1];
        AppRun.waitUntil("the alarm " + kind, () -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                String type = shadowOf(alarm.operation).getSavedIntent().getStringExtra("VIEW_TYPE");
                // A prefix match is used because the extra can carry more than the kind, such as
                // the sale's start time after TYPE_START.
                if (type != null && type.startsWith(kind)) {
                    found[0] = alarm;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lets the alarm go off, then opens the notification that shows the text: the screen it asks for. */
    private Intent goOff(ShadowAlarmManager.ScheduledAlarm alarm, String text) throws Exception {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        AppRun.idle(300);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(notification).getContentText()))) {
                notification.contentIntent.send();
                // The reminder's screen is the next started intent with push_noti 1, the same
                // value a push carries.
                return Shown.started("the reminder's screen", intent -> intent.getIntExtra("push_noti", 0) == 1);
            }
        }
        // Reached when no notification shows exactly this content text, so a reworded message
        // fails here.
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void theComingSaleTheBagAndTheUnpaidOrderRemindBeforeTheirTime() throws Exception {
        Store.User user = AppRun.account("13800002345", "abc123");
        // A default address lets the confirmation screen fill it in without a choice; the test
        // waits for its recipient's name there.
        user.addresses.add(new JSONObject().put("id", "9001").put("address_id", "9001").put("username", "王五")
                .put("mobile", "13700007777").put("cdcode", "330106").put("province", "浙江省").put("city", "杭州市")
                .put("town", "西湖区").put("addr", "文三路90号").put("postcode", "310000").put("default", "1"));
        JPMainActivity main = DetailScreens.home("13800002345", "abc123");

        // Favouring a coming sale: ten minutes before it starts.
        JPTemaiDetailActivity coming = DetailScreens.openFromHome(main, "1006");
        AppRun.click(coming.findViewById(R.id.tb_yg_statue));
        ShadowAlarmManager.ScheduledAlarm sale = alarm("TYPE_START");
        // substring(10) drops the ten characters of "TYPE_START" and leaves the sale's start in
        // seconds; a start of 5000 gives a trigger of 5000000 - 600000 = 4400000 ms.
        long start = Long.parseLong(shadowOf(sale.operation).getSavedIntent().getStringExtra("VIEW_TYPE").substring(10));
        assertEquals(start * 1000 - 10 * 60000, sale.triggerAtTime);
        Intent favourites = goOff(sale, "你收藏的商品即将开抢~");
        assertTrue(favourites.getComponent().getClassName().endsWith("JPFavorListActivity"));
        AppRun.back();

        // Goods in the bag: five minutes before the bag empties.
        JPTemaiDetailActivity detail = DetailScreens.openFromHome(main, "1001");
        AppRun.click(DetailScreens.option(detail, R.id.rg_color, "米白"));
        AppRun.click(DetailScreens.option(detail, R.id.rg_size, "M"));
        AppRun.click(detail.findViewById(R.id.temai_detail_goodsStatus));
        ShadowAlarmManager.ScheduledAlarm bag = alarm("TYPE_SHOPPING_BAG_ID");
        // Unlike the other two alarms, the bag's trigger is only checked to lie in the future.
        assertTrue(bag.triggerAtTime > System.currentTimeMillis());
        Intent bagScreen = goOff(bag, "5分钟后会清空购物车的商品，要及时结算哦");
        assertTrue(bagScreen.getComponent().getClassName().endsWith("HHShoppingBagActivity"));
        AppRun.back();

        // An order left unpaid: five minutes before it is cancelled.
        AppRun.click(main.findViewById(R.id.stockCar));
        AppRun.waitUntil("the bag", () -> main.findViewById(R.id.jp_shoppingbag_bottom_gopay).isShown());
        AppRun.click(main.findViewById(R.id.jp_shoppingbag_bottom_gopay));
        JPNewOrderConfirmActivity confirm = AppRun.follow(JPNewOrderConfirmActivity.class);
        AppRun.waitUntil("the address", () -> AppRun.screenText(confirm).contains("王五"));
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        ShadowAlarmManager.ScheduledAlarm order = alarm("TYPE_ORDER");
        JSONObject created = user.orders.get(0);
        // The expire_time is in seconds and the alarm must come five minutes earlier; an expiry of
        // 2000 gives 2000000 - 300000 = 1700000 ms.
        assertEquals(created.getLong("expire_time") * 1000 - 5 * 60000, order.triggerAtTime);
        Intent orderScreen = goOff(order, "5分钟后会自动取消您尚未支付的订单，要及时付款哦");
        assertTrue(orderScreen.getComponent().getClassName().endsWith("OrderDetailActivity"));
        // The order screen receives the created order's number as its content extra.
        assertEquals(created.getString("order_no"), orderScreen.getStringExtra("content"));
    }
}
