/*
 * Turns the Result of requestAlipay into a client pay code, then opens the pay result screen with
 * the order and pay numbers and finishes the current activity. A null Result only shows a retry
 * toast and leaves the activity open.
 */
package com.pelvolin.haohuo.sell.pay.manager;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

public class PayCompletedCallBack extends MyAsyncTask.CallBack<Result> {
	
	Activity activity;
	String order_no;
	String pay_no;
	
	public PayCompletedCallBack(Activity activity,String order_no,String pay_no) {
		this.activity = activity;
		this.order_no = order_no;
		this.pay_no = pay_no;
	}
	
	@Override
	public void callBack(Result result) { // 获得返回的resultstatus，若resultcode为9000，则代表成功
		if (result == null) {
			JPUtils.getInstance().showShort("支付宝支付失败，请重新支付！", activity);
		} else {
			String payresultcode = result.getResult();
			String client_pay_code = "";
			// "6001" maps to CANCEL and "9000" to SUCCESS; anything else, including null, maps to
			// FAIL, e.g. "4000" gives FAIL.
			if("6001".equals(payresultcode)){
				client_pay_code = "CANCEL" ;//取消
			}else if("9000".equals(payresultcode)){
				client_pay_code = "SUCCESS" ;//成功
			}else{
				client_pay_code = "FAIL";//失败
			}
			Intent intent = new Intent(activity, JPPayResultActivity.class);
			intent.putExtra("pay_no", pay_no);
			intent.putExtra("order_no", order_no);
			intent.putExtra("client_pay_code", client_pay_code);
			activity.startActivity(intent);
			// Finishing after startActivity removes the paying screen, so back navigation skips
			// it.
			activity.finish();
		}
	}
}
