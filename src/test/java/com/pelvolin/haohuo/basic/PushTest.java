/*
 * Sends three push broadcasts to the app's receivers once the main screen is up. The first goes to
 * HHXMPushMessageReceiver and must show one notification whose content intent opens the brand list
 * with push_noti 1. The second is an HHGTPushReceiver pass-through whose JSON payload opens the
 * goods detail. The third has a plain-text payload with no link and must open the main screen.
 */
package com.pelvolin.haohuo.basic;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.push.HHGTPushReceiver;
import com.pelvolin.haohuo.push.HHXMPushMessageReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: a Xiaomi notification opened, a Getui pass-through message, and messages without a target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aPushOpensItsTargetAndOneWithoutATargetOpensTheMainScreen() throws Exception {
        AppRun.toMain();
        while (AppRun.nextStarted() != null) {
            // only what the messages start counts below
        }

        // The content is JSON whose push field holds a pifa link in the same form DeepLinkTest
        // opens; type 23 with content 801 leads to the brand list.
        app.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setClass(app, HHXMPushMessageReceiver.class)
                .putExtra("title", "好货").putExtra("description", "连衣裙专场上新")
                .putExtra("content", "{\"push\":\"pifa://pelvolin?type=23&content=801\"}"));
        AppRun.idle(300);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("连衣裙专场上新", shadowOf(shown.get(0)).getContentText().toString());
        // Sending the content intent acts as the user tapping the notification.
        shown.get(0).contentIntent.send();
        Intent brand = Shown.started("the brand", intent -> intent.getComponent().getClassName().endsWith("JPBrandListActivity"));
        assertEquals("801", brand.getStringExtra("content"));
        assertEquals(1, brand.getIntExtra("push_noti", 0));

        // The pass-through arrives as action 10001 with its payload as UTF-8 bytes; no
        // notification is checked here, and the detail screen is expected directly.
        app.sendBroadcast(new Intent().setClass(app, HHGTPushReceiver.class).putExtra("action", 10001)
                .putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", "{\"push\":\"pifa://pelvolin?type=22&content=1002\"}".getBytes("UTF-8")));
        Intent detail = Shown.started("the goods", intent -> intent.getComponent().getClassName().endsWith("JPTemaiDetailActivity"));
        assertEquals("1002", detail.getStringExtra("content"));

        // A payload that is not JSON carries no link, so the expected result is the main screen.
        app.sendBroadcast(new Intent().setClass(app, HHGTPushReceiver.class).putExtra("action", 10001)
                .putExtra("payload", "新品上架".getBytes("UTF-8")));
        Shown.started("the main screen", intent -> intent.getComponent().getClassName().equals(JPMainActivity.class.getName()));
    }
}
