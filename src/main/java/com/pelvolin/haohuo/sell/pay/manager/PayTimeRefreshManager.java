/*
 * Lazily creates one shared instance, so every caller of getInstance().getmJpEventBus() gets the
 * same JpEventBus.
 */
package com.pelvolin.haohuo.sell.pay.manager;

import com.pelvolin.haohuo.utils.JpEventBus;

public class PayTimeRefreshManager {
	
	private static PayTimeRefreshManager manager;
	
	private JpEventBus mJpEventBus= new JpEventBus();
	/**
	 * 订单支持时间监听
	 * @return
	 */
	public JpEventBus getmJpEventBus() {
		return mJpEventBus;
	}

	public static PayTimeRefreshManager getInstance(){
		if(manager == null) manager = new PayTimeRefreshManager();
		return manager;
	}
}
