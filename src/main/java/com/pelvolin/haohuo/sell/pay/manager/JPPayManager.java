/*
 * Static entry points that each wrap one network or payment SDK call in a MyAsyncTask, start it
 * with doExecute and return the task. Each result reaches the caller through the supplied
 * CallBack. The work sits in doInBackground, which AsyncTask runs off the main thread, so the
 * wrapped calls may block. requestAlipay produces the Result type that PayCompletedCallBack
 * consumes, and requestSynchronousPay takes a client_pay_code of the same SUCCESS, FAIL or CANCEL
 * kind that callback builds.
 */
package com.pelvolin.haohuo.sell.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.net.JPOrderConfirmNet;
import com.pelvolin.haohuo.sell.pay.net.JPPayNet;
import com.pelvolin.lib.utils.MyAsyncTask;

public class JPPayManager {
	/**
	 * 获取默认地址
	 * @param mCallBack
	 */
	public static MyAsyncTask<Void, Void, MapBean> getDefaultAddress(Context mContext,MyAsyncTask.CallBack<MapBean> mCallBack){
		return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {

			@Override
			protected MapBean doInBackground(Void... params) {
				
				return JPOrderConfirmNet.getDefaultAddress();
			}
		}.doExecute();
	}
	
	/**
	 * 获取订单确认界面
	 * @param addId
	 * @param payType
	 * @param mCallBack
	 * @return
	 */
	public static MyAsyncTask<Void, Void, MapBean> requestOrderConfirmData(final String addId,final String payType,final String mCouponCode,MyAsyncTask.CallBack<MapBean> mCallBack){
		// The parameters are final because the anonymous task captures them and reads them later
		// on the worker thread.
		return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {
			
			@Override
			protected MapBean doInBackground(Void... params) {

				return JPOrderConfirmNet.requestOrderConfirmData(addId,payType,mCouponCode);
			}
		}.doExecute();
	}
	
	/**
	 * 确认下单
	 * @param mContext
	 * @param addr  收货地址ID
	 * @param pay_type 支付方式
	 * @param shop_data
	 * @param coupon_code 优惠码
	 * @param mCallBack
	 * @return
	 */
	public static MyAsyncTask<Void, Void, MapBean> requestCreateOrder(final Context mContext, final String addr, final String pay_type, final String shop_data,final String coupon_code,final String expressCode,MyAsyncTask.CallBack<MapBean> mCallBack){
		return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {
			
			@Override
			protected MapBean doInBackground(Void... params) {
				// The username is read from UserPrefs inside the background task, so it is the
				// user stored when the task runs, not when the method was called.
				String username = UserPrefs.getInstance(mContext).getUserName();
				return JPOrderConfirmNet.requestCreateOrder(username, addr, pay_type, shop_data,coupon_code,expressCode);
			}
		}.doExecute();
	}
	
	/**
	 * 取预支付
	 * @param context
	 * @param pay_no 订单支付编码
	 * @param order_no 订单编码
	 * @param pay_type 支付方式
	 * @param mCallBack
	 * @return
	 */
	public static MyAsyncTask<Void, Void, MapBean> requestImmediatelyPay(final Activity context, final String pay_no, final String order_no, final String pay_type,MyAsyncTask.CallBack<MapBean> mCallBack){
		
		return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {
			
			@Override
			protected MapBean doInBackground(Void... params) {
				// The Activity is handed through to JPPayNet, and its MapBean response is returned
				// unchanged as the task's result.
				MapBean response =  JPPayNet.requestImmediatelyPay(context, pay_no, order_no, pay_type);
				return response;
			}
		}.doExecute();
	}
	
	/**
	 * 支付完成后向商家发送支付状态
	 * @param context
	 * @param pay_no
	 * @param pay_type 支付方式
	 * @param client_pay_code 如：SUCCESS：成功，FAIL：失败，CANCEL：取消
	 * @param order_no 订单编号
	 * @param mCallBack
	 * @return
	 */
	public static MyAsyncTask<Void, Void, MapBean> requestSynchronousPay(final Context context, final String pay_no, final String pay_type, final String client_pay_code, final String order_no,MyAsyncTask.CallBack<MapBean> mCallBack){
		return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {
			
			@Override
			protected MapBean doInBackground(Void... params) {
				MapBean response = JPPayNet.requestSynchronousPay(context, pay_no, pay_type, client_pay_code, order_no);
				return response;
			}
		}.doExecute();
	}
	
	/**
	 * 支付宝支付
	 * @param pay_string
	 * @param mCallBack
	 * @return
	 */
	public static AsyncTask<Void, Void, Result> requestAlipay(final String pay_string,final Activity activity,MyAsyncTask.CallBack<Result> mCallBack){
		
		// A MyAsyncTask is built, but the declared return type is plain AsyncTask, so callers see
		// only the AsyncTask API.
		return new MyAsyncTask<Void, Void, Result>(mCallBack) {
			
			@Override
			protected Result doInBackground(Void... params) {
				Result result = null;
				try {
					String orderInfo = pay_string;

					// PayTask.pay is a blocking call that drives the Alipay payment screen on the
					// given activity, so it runs here on the worker thread.
					PayTask alipay = new PayTask(activity);
					
					String resultMsg = alipay.pay(orderInfo);
					result = new Result(resultMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		}.doExecute();
	}
}
