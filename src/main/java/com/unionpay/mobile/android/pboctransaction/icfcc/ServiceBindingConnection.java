/*
 * Handles Android binding callbacks for an owning SeServiceHolder, storing the interface obtained
 * from the binder in the owner's remoteService and reporting the outcome through the owner's
 * callback; a disconnect clears remoteService.
 */
package com.unionpay.mobile.android.pboctransaction.icfcc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiajixin.nuwa.Hack;

final class ServiceBindingConnection implements ServiceConnection {
    final SeServiceHolder owner;

    ServiceBindingConnection(SeServiceHolder SeServiceHolder) {
        this.owner = SeServiceHolder;
        // Reference to the hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname,
                                         IBinder ibinder) {
        try {
            // If this conversion throws, remoteService keeps its earlier value.
            owner.remoteService = cn.gov.pbc.tsm.client.mobile.android.bank.service.a.a_2.a(ibinder);
            if (owner.callback != null) {
                owner.callback.onConnected();
            }
        } catch (Exception exception) {
            if (owner.callback != null) {
                owner.callback.onConnectFailed();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        owner.remoteService = null;
    }
}
