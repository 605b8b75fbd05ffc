/*
 * StaticHandler passes each Message to a HandleMsgListener it holds only weakly, so a queued
 * message does not keep the listener reachable.
 */
package com.pelvolin.lib.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 创建内部静态handler类,并弱引用外部操作a
 */
public final class HandlerUtil {

    public static class StaticHandler extends Handler {
        private WeakReference<HandleMsgListener> weakReference;
        public StaticHandler(HandleMsgListener listener){
            weakReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null) {
                // After the listener has been collected, get() returns null and the message is
                // silently dropped.
                HandleMsgListener listener = weakReference.get();
                if (listener != null){
                    listener.handleMessage(msg);
                }
            }
        }
    }

    public interface HandleMsgListener{
        void handleMessage(Message msg);
    }
}
