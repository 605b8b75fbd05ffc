/*
 * Decodes one coupon or promotion block of a sale detail page from JSON into public fields. The
 * JSON constructor reads the scalar keys first, then builds the list of description strings, then
 * the info list whose element class is chosen by coupon_type. It then reads an optional icon style
 * and the jump_url. Nothing here checks a received type against the constants; only
 * COUPON_TYPE_GOODS, COUPON_TYPE_QUAN and COUPON_TYPE_QUANB steer parsing.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特卖详情页优惠券bean
 *
 */
public class JPTemaiCouponBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int	TYPE_GIFT		= 3;
	public static final int TYPE_CUT		= 4;
	
	public static final int YIKOUJIA_TYPE		= 10; 
	/**
	 * 免邮券
	 */
	public static final int COUPON_TYPE_GOODS = 1; 
	/**
	 * 立减券
	 */
	public static final int COUPON_TYPE_QUANB = 2; 
	
	/**
	 * 满减
	 */
	public static final int COUPON_TYPE_QUAN = 3; 
	/**
	 * 满减免邮
	 */
	public static final int MANJIAN_JIAN_TYPE		= 7;
	/**
	 * 满减
	 */
	public static final int MANJIAN_TYPE		= 4;
	/**
	 * 满折
	 */
	public static final int MANJIAN_ZHE_TYPE		= 6;
	/**
	 * 满赠
	 */
	public static final int MANZENG_TYPE		= 8;
	/**
	 * 类型
	 */
	public int type;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 链接
	 */
	public String url;
	
	/**
	 * 优惠券类型
	 * 1、四元免邮券  2、立减券  3、满减券（折为买几送几）
	 */
	public int coupon_type;
	
	public String content;
	
	public int coupon_id;
	
	public String desc;
	
	/**
	 * Holds only the desc value of each object in the list array. It stays null when the array is
	 * absent or empty, and non-object entries are skipped, so it can be shorter than the array.
	 */
	public List<String> list;
	
	/**
	 * coupon_type 为 1 时存 CouponGoodsBean，为 2、3 时存 CouponQuanBean
	 */
	public List	info;
	
	
	/**
	 * icon 样式
	 */
	public  IconStyle icon;

	/**
	 * 跳转地址，优惠券跳转地址
	 */
	public String jump_url;
	
	/**
	 * Leaves every field at its default, for code that fills the public fields directly.
	 */
	public JPTemaiCouponBean() {
    }
	
	/**
	 * Expects a non-null object. coupon_type must be assigned before the info array is read,
	 * because it selects which bean each info entry becomes.
	 */
	public JPTemaiCouponBean(JSONObject jsonObject){
		super();
		this.type = jsonObject.optInt("type");
		this.title = jsonObject.optString("title");
		this.url = jsonObject.optString("url");
		this.coupon_type = jsonObject.optInt("coupon_type");
		this.content = jsonObject.optString("content");
		this.coupon_id = jsonObject.optInt("coupon_id");
		this.desc = jsonObject.optString("desc");
		
		JSONArray array = jsonObject.optJSONArray("list");
		if(array != null){			
			if(array.length() > 0){
				this.list = new ArrayList<String>();
				for(int i = 0 ; i < array.length() ; i++){
					JSONObject obj = array.optJSONObject(i);
					if(obj != null){
						this.list.add(obj.optString("desc"));
					}
				}				
			}
		}
		
		// Entries become CouponGoodsBean for coupon_type 1 and CouponQuanBean for 2 or 3. For any
		// other value the list is still created but stays empty; for example, coupon_type 4 with
		// three info objects yields an empty, non-null info.
		JSONArray infoArray = jsonObject.optJSONArray("info");
		if(infoArray!= null){			
			if(infoArray.length() > 0){
				this.info = new ArrayList();
				for(int i = 0 ; i < infoArray.length() ; i++){
					JSONObject obj = infoArray.optJSONObject(i);
					if(obj != null){
						if (coupon_type == COUPON_TYPE_GOODS) {
							CouponGoodsBean item = new CouponGoodsBean();
							item.setCoupon_id(obj.optInt("coupon_id"));
							item.setNum(obj.optInt("num"));
							item.setPrice(obj.optString("price"));
							item.setTitle(obj.optString("title"));
							item.setPic(obj.optString("pic"));
							
							this.info.add(item);
						} else if (coupon_type == COUPON_TYPE_QUAN || coupon_type == COUPON_TYPE_QUANB) {
							CouponQuanBean item = new CouponQuanBean();
							item.setConditions(obj.optString("conditions"));
							item.setCoupon_id(obj.optInt("coupon_id"));
							item.setExpire_time(obj.optString("expire_time"));
							item.setMoney(obj.optString("money"));
							
							this.info.add(item);
						}
					}
				}				
			}
		}
		
		// getString throws on the first missing key, and the catch lets parsing go on, so icon can
		// be non-null yet only partly filled. For example, without text, bg_color and border_color
		// are set while text and text_color stay null.
		try {
			JSONObject iconStyle = jsonObject.optJSONObject("icon");
			if (iconStyle != null) {
				icon = new IconStyle();
				icon.bg_color = iconStyle.getString("bg_color");
				icon.border_color = iconStyle.getString("border_color");
				icon.text = iconStyle.getString("text");
				icon.text_color = iconStyle.getString("text_color");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Read after the try block, so a broken icon object does not stop jump_url from being set.
		this.jump_url = jsonObject.optString("jump_url");
	}
	
	public static class IconStyle implements Serializable{
		/**
		 * 背景颜色值
		 */
		public String bg_color;
		public String border_color;
		/**
		 * 标签内容
		 */
		public String text;
		/**
		 * 字体颜色值
		 */
		public String text_color;
	}

}
