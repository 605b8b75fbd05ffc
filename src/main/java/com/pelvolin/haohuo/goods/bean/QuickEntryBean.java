/*
 * Holds the one-tap entry view type, an expiry time, the cart item count, a system time and a sale
 * end time, set through one constructor and plain setters.
 */
package com.pelvolin.haohuo.goods.bean;

public class QuickEntryBean {
	/**1:一键入场 0：无*/
	private int viewType;
	/**过期时间*/
	private int expiretime;
	/**购物车里商品数量*/
	private int shopcarNum;
	/**系统时间*/
	private long systemTime;
	/**抢购结束时间*/
	private long stopTime;

	public int getShopcarNum() {
		return shopcarNum;
	}

	public void setShopcarNum(int shopcarNum) {
		this.shopcarNum = shopcarNum;
	}
	
	

	public long getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(int systemTime) {
		this.systemTime = systemTime;
	}
	
	

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}

	public int getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(int expiretime) {
		this.expiretime = expiretime;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	

	/**
	 * Stores all five values as given, with no check on their ranges or on stopTime relative to
	 * systemTime.
	 */
	public QuickEntryBean(int viewType, int expiretime, int shopcarNum,
			long systemTime, long stopTime) {
		super();
		this.viewType = viewType;
		this.expiretime = expiretime;
		this.shopcarNum = shopcarNum;
		this.systemTime = systemTime;
		this.stopTime = stopTime;
	}

	/**
	 * Prints all five fields.
	 */
	@Override
	public String toString() {
		return "QuickEntryBean [viewType=" + viewType + ", expiretime="
				+ expiretime + ", shopcarNum=" + shopcarNum + ", systemTime="
				+ systemTime + ", stopTime=" + stopTime + "]";
	}
	
	


}
