/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver: the receiver whose callbacks the app
 * overrides. There is no Xiaomi push service here; a message reaches the app as the broadcast
 * RECEIVE_MESSAGE with the extras "title", "description" and "content" (and "extra", a Bundle of
 * strings). Like the SDK, this receiver shows the message as a notification and reports its
 * arrival; opening the notification comes back to the same receiver, which reports the click.
 */
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = new MiPushMessage(intent);
        if (intent.getBooleanExtra(CLICKED, false)) {
            onNotificationMessageClicked(context, message);
            return;
        }
        int id = message.getContent().hashCode();
        Intent click = new Intent(intent).setClass(context, getClass()).putExtra(CLICKED, true);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("description"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        onNotificationMessageArrived(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
