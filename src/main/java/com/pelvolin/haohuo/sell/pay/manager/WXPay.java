/*
 * Sends a WeChat pay request built from a server-supplied PayPackageBean, then stores the pay and
 * order numbers in SellApiPrefs, because sendReq returns no payment result here to carry them. The
 * constructor creates and registers the IWXAPI with ThirdKeys.AppID, so goWXPay needs a
 * constructed instance, and isPaySupported reads the installed client's API level from that same
 * api object.
 */
package com.pelvolin.haohuo.sell.pay.manager;

import android.content.Context;

import com.pelvolin.haohuo.sell.bean.PayPackageBean;
import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.ThirdKeys;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPay {

	private IWXAPI api;
	private Context context;
	/**
	 * 微信支付参数
	 * @param payPackageBean
	 */
	public void goWXPay(PayPackageBean payPackageBean,String pay_no,String order_no) {
		
		if(!isPaySupported()) JPUtils.getInstance().showShort("您当前微信版本不支持支付功能，请立即更新",context);
			
	 	PayReq request = new PayReq();
	    // Each PayPackageBean field is copied into the PayReq field of the same role; the pkg
	    // getter feeds packageValue.
	    request.appId = payPackageBean.getAppid();
	    request.partnerId = payPackageBean.getPartnerid();
	    request.prepayId= payPackageBean.getPrepayid();
	    request.packageValue = payPackageBean.getPkg();
	    request.nonceStr= payPackageBean.getNoncestr();
	    request.timeStamp= payPackageBean.getTimestamp();
	    request.sign= payPackageBean.getSign();
	    api.sendReq(request);
	    
	    // Saved only after sendReq returns, using the context given to the constructor.
	    savePayNOAndOrderNo(pay_no, order_no);
	    
	}
	
	private void savePayNOAndOrderNo(String pay_no,String order_no){
	    SellApiPrefs apiPrefs = SellApiPrefs.getInstance(context);
	    apiPrefs.setPay_no(pay_no);
	    apiPrefs.setOrder_no(order_no);
	}

	/**
	 * 判断微信客户端是否支持支付功能
	 * @return
	 */
	private boolean isPaySupported() {
		// minimum WeChat client API level that supports payment
		return (api.getWXAppSupportAPI() >= 570425345) ? true : false;
	}
	
	public WXPay(Context context){
		this.context = context;
		// registerApp with the same AppID has to happen before sendReq so the WeChat client
		// accepts requests from this app.
		api = WXAPIFactory.createWXAPI(context, ThirdKeys.AppID);
		api.registerApp(ThirdKeys.AppID);
	}
}
