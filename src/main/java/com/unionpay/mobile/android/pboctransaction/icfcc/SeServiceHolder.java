package com.unionpay.mobile.android.pboctransaction.icfcc;

/**
 * Holds the bound secure-element service and who to tell when binding ends.
 * ServiceBindingConnection sets remoteService when the service connects and clears it when it
 * goes away.
 */
public class SeServiceHolder {

    /**
     * Told whether the service could be reached.
     */
    public interface ConnectionCallback {
        void onConnected();

        void onConnectFailed();
    }

    /**
     * The service's interface as the binder conversion returns it; null while not connected.
     */
    public Object remoteService;

    public ConnectionCallback callback;
}
