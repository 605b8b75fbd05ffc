/*
 * Holds the data for a brand goods listing: banner, shop, discount and share details, paging and
 * filter flags, a goods list, a coupon list and a MultiBlock. Nothing here parses JSON, so every
 * private field stays null or 0 until its setter runs. to_request_coupons and multi are public and
 * can also be assigned directly. Three int constants at the end give named values for callers to
 * compare against.
 */
package com.pelvolin.haohuo.goods.bean;

import com.pelvolin.haohuo.sell.bean.JPTemaiCouponBean;

import java.io.Serializable;
import java.util.List;

public class JPBrandGoodsListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String banner_url;
	private String brand_id;
	private String shop_name;
	private String shop_id;
	private String discount;
	private int has_more_page;
	private int all_brand_shop;
	/**
	 * Null until setLists is called; the getter hands back this same list, so caller changes to it
	 * show up here.
	 */
	private List<AdapterGoodsBean> lists;
	private String corner_content;
	private int corner_mark;
	private String share_image;
	/**
	 * Null until setCoupon_data is called; isCouponEmpty covers both the null and the empty case.
	 */
	private List<JPTemaiCouponBean> coupon_data;
	/**
	 * Public yet also exposed through a getter and setter, so it may be changed either way with
	 * the same effect.
	 */
	public int to_request_coupons;
	private String logo_url;
	private String share_url;
	private String share_text;
	private String share_content;

	private String discount_info;
	private int discount_type;

	private String time_left_detail;
	private String gs_start_time;
	private String gs_end_time;
	private int enabled_filter;
	/**
	 * A long stored exactly as given, with no unit conversion in this class.
	 */
	private long start_time;
	private String superscript;
	/**
	 * Public with no accessor; it stays null unless assigned directly.
	 */
	public MultiBlock multi;

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getDiscount_info() {
		return discount_info;
	}

	public void setDiscount_info(String discount_info) {
		this.discount_info = discount_info;
	}

	public int getDiscount_type() {
		return discount_type;
	}

	public void setDiscount_type(int discount_type) {
		this.discount_type = discount_type;
	}

	public String getTime_left_detail() {
		return time_left_detail;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	/**
	 * @description:获取角标汉字
	 * @return:superscript
	 */
	public String getSuperscript() {
		return superscript;
	}

	/**
	 * @param:superscript
	 * @description:设置角标汉字 superscript
	 * @return:void
	 */
	public void setSuperscript(String superscript) {
		this.superscript = superscript;
	}

	public void setTime_left_detail(String time_left_detail) {
		this.time_left_detail = time_left_detail;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * Returns the stored list itself rather than a copy, and null if setLists was never called.
	 */
	public List<AdapterGoodsBean> getLists() {
		return lists;
	}

	public void setLists(List<AdapterGoodsBean> lists) {
		this.lists = lists;
	}

	public String getCorner_content() {
		return corner_content;
	}

	public void setCorner_content(String corner_content) {
		this.corner_content = corner_content;
	}

	public int getCorner_mark() {
		return corner_mark;
	}

	public void setCorner_mark(int corner_mark) {
		this.corner_mark = corner_mark;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}

	public List<JPTemaiCouponBean> getCoupon_data() {
		return coupon_data;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getCoupon_data and isCouponEmpty.
	 */
	public void setCoupon_data(List<JPTemaiCouponBean> coupon_data) {
		this.coupon_data = coupon_data;
	}

	/**
	 * True for both a null list and an empty one, so callers need not null-check coupon_data
	 * first; a list with one coupon gives false.
	 */
	public boolean isCouponEmpty() {
		return coupon_data == null || coupon_data.size() == 0;
	}

	public int getTo_request_coupons() {
		return to_request_coupons;
	}

	public void setTo_request_coupons(int to_request_coupons) {
		this.to_request_coupons = to_request_coupons;
	}

	public int getHas_more_page() {
		return has_more_page;
	}

	public void setHas_more_page(int has_more_page) {
		this.has_more_page = has_more_page;
	}

	public int getAll_brand_shop() {
		return all_brand_shop;
	}

	public void setAll_brand_shop(int all_brand_shop) {
		this.all_brand_shop = all_brand_shop;
	}

	public String getGs_start_time() {
		return gs_start_time;
	}

	public void setGs_start_time(String gs_start_time) {
		this.gs_start_time = gs_start_time;
	}

	public String getGs_end_time() {
		return gs_end_time;
	}

	public void setGs_end_time(String gs_end_time) {
		this.gs_end_time = gs_end_time;
	}

	public String getShop_id() {
		 return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public int getEnabled_filter() {
		return enabled_filter;
	}

	public void setEnabled_filter(int enabled_filter) {
		this.enabled_filter = enabled_filter;
	}

	
	/**
	 * Compile-time constants, so any code that uses them gets the values inlined.
	 */
	public static final int IS_MJJ =7;
	public static final int IS_MJZK =6;
	public static final int IS_MJ =4;

}
