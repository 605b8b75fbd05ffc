/*
 * Stand-in for the Xiaomi push SDK's MiPushCommandMessage: the result of a push command such as
 * register.
 */
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {

    private String command;

    public String getCommand() {
        return command;
    }
}
