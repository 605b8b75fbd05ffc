/*
 * Static helpers that run each address-related AddressNet request off the main thread. Every
 * method builds an anonymous MyAsyncTask around the given callback, performs one blocking
 * AddressNet call in doInBackground, and returns the task from doExecute so callers can hold or
 * cancel it. Arguments are captured as final locals because the anonymous task reads them later on
 * its background thread. No state is shared between calls, so requests may be issued in any order.
 */
package com.pelvolin.haohuo.goods.manager;

import android.os.AsyncTask;

import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.AddressNet;
import com.pelvolin.lib.utils.MyAsyncTask;

public class AddressListManager {

    public static final String CODE_DATA_NOMORE = "2001";

    /**
     * The link is passed to AddressNet unchanged; this method builds no URL of its own.
     */
    public static AsyncTask<Void, Void, MapBean> getAddressList(final String link, MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                // doInBackground runs on an AsyncTask worker thread, so this network call does not
                // block the UI; the returned MapBean becomes the task result handed to
                // onPostExecute.
                MapBean mapBean = AddressNet.getAddressList(link);
                return mapBean;
            }
        }.doExecute();
    }

    public static AsyncTask<Void, Void, MapBean> delAddress(final String id, MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean mapBean = AddressNet.delAddress(id);

                return mapBean;
            }
        }.doExecute();
    }

    /**
     * Edits the address identified by id; select is an int flag here and in createAddress, while
     * getCheckedAddress takes it as a String.
     */
    public static AsyncTask<Void, Void, MapBean> updateAddress(final String id, final String name, final String tel, final String cdcode, final String province, final String city, final String town, final String addr, final String postcode, final int select, MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean mapBean = AddressNet.updateAddress(id, name, tel, cdcode, province, city, town, addr, postcode, select);

                return mapBean;
            }
        }.doExecute();
    }

    /**
     * Takes the same fields as updateAddress except id.
     */
    public static AsyncTask<Void, Void, MapBean> createAddress(final String name, final String tel, final String cdcode, final String province, final String city, final String town, final String addr, final String postcode, final int select, MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean mapBean = AddressNet.createAddress(name, tel, cdcode, province, city, town, addr, postcode, select);

                return mapBean;
            }
        }.doExecute();
    }

    /**
     * Sends the full address form with select as a String and, unlike checkAddress, all fields
     * rather than only the region.
     */
    public static AsyncTask<Void, Void, MapBean> getCheckedAddress(final String name, final String tel, final String cdcode, final String province, final String city, final String town, final String addr, final String postcode, final String select, MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean mapBean = AddressNet.getCheckedAddress(name, tel, cdcode, province, city, town, addr, postcode, select);

                return mapBean;
            }
        }.doExecute();
    }

    /**
     * 校验省市区地址
     *
     * @param province 省
     * @param city     市
     * @param town     区/县
     * @param callBack
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> checkAddress(final String province, final String city, final String town, MyAsyncTask.CallBack<MapBean> callBack) {

        // Only province, city and town are sent, so street, contact and postcode play no part in
        // this check.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {

                MapBean mapBean = AddressNet.checkedAddress(province, city, town);
                return mapBean;
            }
        }.doExecute();
    }

    /**
     * 请求手机号校验信息
     *
     * @param mobile
     * @param type
     * @param callBack
     * @return
     */
    public static AsyncTask<Void, Void, MapBean> requestMobileChcekInfo(final String mobile, final String type, MyAsyncTask.CallBack<MapBean> callBack) {

        // mobile and type go to AddressNet.getMoibleCheckInfo unchanged; what type selects is
        // decided there.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {

                MapBean mapBean = AddressNet.getMoibleCheckInfo(mobile, type);
                return mapBean;
            }
        }.doExecute();
    }
}
