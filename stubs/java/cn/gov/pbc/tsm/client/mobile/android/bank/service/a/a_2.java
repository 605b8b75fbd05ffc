/*
 * Stand-in for the bank TSM service's binder stub in the UnionPay control (its name kept as the code
 * writes it). No such service exists here; a(IBinder) hands back the bound binder as the remote
 * service.
 */
package cn.gov.pbc.tsm.client.mobile.android.bank.service.a;

import android.os.IBinder;

public class a_2 {

    public static Object a(IBinder binder) {
        return binder;
    }
}
