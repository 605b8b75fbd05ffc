/*
 * Starts sell-order network requests off the UI thread. Each static method wraps one SellOrderNet
 * call in a MyAsyncTask: doInBackground performs the call, and the callback handed to the task's
 * constructor is where the resulting MapBean goes. Each method returns the task from doExecute so
 * callers can keep a reference to it. The methods share no state, so they can be called in any
 * order.
 */
package com.pelvolin.haohuo.sell.manager;

import android.os.AsyncTask;

import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.net.SellOrderNet;
import com.pelvolin.lib.utils.MyAsyncTask;

public class SellOrderManager {

    /**
     * Response code string that callers compare against MapBean.getCode(); this class does not
     * read it itself.
     */
    public static final String CODE_DATA_EMPTY = "2002";

    /**
     * page and pageNum pass through unchanged with the type and period filters; no range check is
     * done here.
     */
    public static AsyncTask<Void, Void, MapBean> order3SelectList(final int page, final int pageNum, final String type, final int period, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // Runs on the AsyncTask background thread, so the blocking network call stays off
                // the UI thread.
                MapBean response = SellOrderNet.order3SelectList(page, pageNum, type, period);
                return response;
            }

        }.doExecute();
    }


    /**
     * Fetches one order by number; payType is forwarded as given.
     */
    public static AsyncTask<Void, Void, MapBean> order3Detail(final String orderNo,final String payType, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = SellOrderNet.order3Detail(orderNo,payType);
                return response;
            }

        }.doExecute();
    }
    public static AsyncTask<Void, Void, MapBean> order3Confirm(final String orderNo, final MyAsyncTask.CallBack<MapBean> callBack) {

        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = SellOrderNet.order3Confirm(orderNo);
                return response;
            }

        }.doExecute();
    }

    /**
     * seller_id is forwarded alongside the order number.
     */
    public static AsyncTask<Void, Void, MapBean> order3RemindDelivery(final String orderNo, final String seller_id, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = SellOrderNet.order3RemindDelivery(orderNo, seller_id);
                return response;
            }

        }.doExecute();
    }

    /**
     * Lists return orders page by page, with no type or period filter, unlike order3SelectList.
     */
    public static AsyncTask<Void, Void, MapBean> order3SalesBack(final int page, final int pageNum, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = SellOrderNet.order3SalesBack(page, pageNum);
                return response;
            }

        }.doExecute();
    }


    //取消订单
    public static AsyncTask<Void, Void, MapBean> order3Cancel(final String order_no, final String reason,
                                                              final MyAsyncTask.CallBack<MapBean> mCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // The reason string is sent as given; no empty check is done here.
                MapBean response = SellOrderNet.order3Cancel(order_no, reason);
                return response;
            }

        }.doExecute();
    }

    //删除订单
    public static AsyncTask<Void, Void, MapBean> order3Delete(final String order_no,
                                                              final MyAsyncTask.CallBack<MapBean> mCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = SellOrderNet.order3Delete(order_no);
                return response;
            }

        }.doExecute();
    }
    /**
     * 获取物流详情
     */
    public static AsyncTask<Void, Void, MapBean> deliveryDetail(final String order_no,
                                                                final MyAsyncTask.CallBack<MapBean> mCallBack) {
        return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // Only the order number is supplied; the other two arguments of getDeliveryDetail
                // are always empty strings.
                MapBean response = SellOrderNet.getDeliveryDetail(order_no, "", "");
                return response;
            }

        }.doExecute();
    }
}
