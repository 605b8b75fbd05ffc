/*
 * Holds three numbers read from a JSON object: the server's current time, the cart timeout and a
 * cart SKU count, each with a getter and a setter.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPGoodsSkuIncrease implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private long server_current_time;
	private long cart_time_out;
	private int cart_sku;
	
	
	public JPGoodsSkuIncrease() {
		super();
	}
	public JPGoodsSkuIncrease(JSONObject jsonObject) {
		// With null input, or when a key is missing, the numbers stay or become 0, since optLong
		// and optInt default to 0.
		if(jsonObject == null){
			return;
		}
		server_current_time = jsonObject.optLong("server_current_time");
		cart_time_out = jsonObject.optLong("cart_time_out");
		cart_sku = jsonObject.optInt("cart_sku");
	}
	public long getServer_current_time() {
		return server_current_time;
	}
	public void setServer_current_time(long server_current_time) {
		this.server_current_time = server_current_time;
	}
	public long getCart_time_out() {
		return cart_time_out;
	}
	public void setCart_time_out(long cart_time_out) {
		this.cart_time_out = cart_time_out;
	}
	public int getCart_sku() {
		return cart_sku;
	}
	public void setCart_sku(int cart_sku) {
		this.cart_sku = cart_sku;
	}
	
}
