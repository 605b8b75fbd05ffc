/*
 * Decodes the goods detail payload of a sale page from one JSON object into a bean that the page
 * reads through getters. The JSON constructor copies the scalar keys, then builds the same-shop
 * recommendations, the attribute key/value arrays and the image list. It then hands the tab table,
 * the service-promise block and the footer to private parsers, and finally reads the shop contact.
 * Lists and nested beans stay null when their JSON is absent, except images, which is always a
 * list after JSON construction. The tab accessors read tab_table and assume it was filled.
 */
package com.pelvolin.haohuo.sell.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPTemaiGoodsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_id; // String 商品编号 103251
	private String title; // String 商品标题
	private String oprice; // string 原价
	private String cprice; // String 特卖价
	private String starttime; // String 开始时间 时间戳
	private String dateline; // String 结束时间 时间戳
	private int point; // int 康贝 1
	private int free_post; // int 包邮 1
	private int postage; // int (0为没有邮费返，*表示邮费多少)
	private String rebate; // String (0为没有返现，*为返现价格)
	private int status; // int 商品状态1即将开始上架2已开抢3已下架
	private String status_msg; // String 抢购状态(还以售完)
	private String shop_name; // String 店铺名字
	private String info_url; // String 商品详情链接
	private String tips_url; // String 警示语界面链接
	private String size_url; // String 尺码界面链接
	private int stock; // int 库存 11
	private int limit_buy; // int 限购 1
	private int buy_count; // int 已購 12
	private int shop_auth; // int 品牌授权 1
	private int shop_bail; // int 品牌保证金 基础版1/担保版2
	private String shop_qq; // String 店铺QQ
	private String shop_logo; // String 店铺logo
	private String shop_level; // string 店铺等级
	private String shop_cash_found; // String 店铺返现标志
	private String sale_img; // String 品牌特卖图片链接
	private String sale_url; // String 品牌特卖楼链接
	private String pinpai_jump_url; //品牌介绍跳转链接
	public String sale_tips;// String 例如：春节不发货公告，优惠券外送，引导点击文字
	public String shipAddressTips;// string 海淘发货地提示

	/**
	 * Each pair is (image, cprice) from one goods_list entry. It stays null when that array is
	 * absent or rejected by Utils.isEmpty.
	 */
	private List<Pair<String, String>> goods_list;// 同店推荐数据：图片，商品价格
	/**
	 * 1 订单
	 * 2 服务承诺 type= service_promise
	 * 3 七天无理由退货服务
	 */
	private int fs_type;
	/**
	 * 店铺联系方式
	 */
	public ShopContact mShoContact;

	/**
	 * Filled from service_promise.jump_url, not from a top-level jump_url key.
	 */
	private String jump_url;

	/**
	 * 退货率
	 */
	private int return_sales;

	public int getReturn_sales() {
		return return_sales;
	}

	public void setReturn_sales(int return_sales) {
		this.return_sales = return_sales;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	private String goods_msg;
	public String getGoods_msg() {
		return goods_msg;
	}

	public void setGoods_msg(String goods_msg) {
		this.goods_msg = goods_msg;
	}

	/**
	 * st_key and st_value are parallel arrays sized to the attribute array, so index i of both
	 * comes from entry i. A slot whose entry is skipped stays null in both arrays.
	 */
	private String[] st_key;
	private String[] st_value;
	/**
	 * Never null after JSON construction, though it may be empty.
	 */
	private ArrayList<String> images;
	private String share_text;
	private String share_url;
	private String share_content;
	private String share_image;
	private String stock_tips;
	private String buy_tips;
	/**
	 * Read with optLong, so it is 0 when the server omits it.
	 */
	private long server_current_time;
	private int is_able_add;
	private String brand_name;


	/**
	 * Needs tab_table to be non-null. It stays null when the JSON has no usable tab_table and no
	 * setter filled it.
	 */
	public int getTab_tableSize()
	{
		return	tab_table.size();
	}
	/**
	 * Returns null for a position at or past the end. A negative position still reaches get and
	 * throws IndexOutOfBoundsException.
	 */
	public TabInfoBean	getTabItem(int position)
	{
		if(position>=tab_table.size())
			return null;
		else
			return	tab_table.get(position);
	}
	/**
	 * Index i of the result names the tab at index i of tab_table, so it lines up with getTabItem,
	 * getItemType and getTabUrl.
	 */
	public	String[]	getTabNames()
	{
		String[] tabStrings=new String[tab_table.size()];
		for(int index=0;index<tab_table.size();index++)
		{
			tabStrings[index]=tab_table.get(index).getTab_name();
		}
		return	tabStrings;
	}
	/**
	 * Unlike getTabItem, this has no bounds check, so an out-of-range position throws
	 * IndexOutOfBoundsException; getTabUrl behaves the same.
	 */
	public	String	getItemType(int position)
	{
		return	tab_table.get(position).getItem();
	}
	public String getTabUrl(int position) {
		return tab_table.get(position).getTab_url();
	}
	public List<TabInfoBean> getTab_table() {
		return tab_table;
	}

	public void setTab_table(List<TabInfoBean> tab_table) {
		this.tab_table = tab_table;
	}

	/**
	 * Filled by parseTabInfo in the order of the tab_table array, skipping entries that are not
	 * objects.
	 */
	private List<TabInfoBean> tab_table;//商品详情内容

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOprice() {
		return oprice;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public String getCprice() {
		return cprice;
	}

	public void setCprice(String cprice) {
		this.cprice = cprice;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getFree_post() {
		return free_post;
	}

	public void setFree_post(int free_post) {
		this.free_post = free_post;
	}

	public int getPostage() {
		return postage;
	}

	public void setPostage(int postage) {
		this.postage = postage;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}

	public String getTips_url() {
		return tips_url;
	}

	public void setTips_url(String tips_url) {
		this.tips_url = tips_url;
	}

	public String getSize_url() {
		return size_url;
	}

	public void setSize_url(String size_url) {
		this.size_url = size_url;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getLimit_buy() {
		return limit_buy;
	}

	public void setLimit_buy(int limit_buy) {
		this.limit_buy = limit_buy;
	}

	public int getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(int buy_count) {
		this.buy_count = buy_count;
	}

	public int getShop_auth() {
		return shop_auth;
	}

	public void setShop_auth(int shop_auth) {
		this.shop_auth = shop_auth;
	}

	public int getShop_bail() {
		return shop_bail;
	}

	public void setShop_bail(int shop_bail) {
		this.shop_bail = shop_bail;
	}

	public String getShop_qq() {
		return shop_qq;
	}

	public void setShop_qq(String shop_qq) {
		this.shop_qq = shop_qq;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getShop_level() {
		return shop_level;
	}

	public void setShop_level(String shop_level) {
		this.shop_level = shop_level;
	}

	public String getShop_cash_found() {
		return shop_cash_found;
	}

	public void setShop_cash_found(String shop_cash_found) {
		this.shop_cash_found = shop_cash_found;
	}

	public String[] getSt_key() {
		return st_key;
	}

	public void setSt_key(String[] st_key) {
		this.st_key = st_key;
	}

	public String[] getSt_value() {
		return st_value;
	}

	public void setSt_value(String[] st_value) {
		this.st_value = st_value;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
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

	public String getStock_tips() {
		return stock_tips;
	}

	public void setStock_tips(String stock_tips) {
		this.stock_tips = stock_tips;
	}

	public String getBuy_tips() {
		return buy_tips;
	}

	public void setBuy_tips(String buy_tips) {
		this.buy_tips = buy_tips;
	}

	public long getServer_current_time() {
		return server_current_time;
	}

	public void setServer_current_time(long server_current_time) {
		this.server_current_time = server_current_time;
	}

	public int getIs_able_add() {
		return is_able_add;
	}

	public void setIs_able_add(int is_able_add) {
		this.is_able_add = is_able_add;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}

	public String getSale_img() {
		return sale_img;
	}

	public void setSale_img(String sale_img) {
		this.sale_img = sale_img;
	}

	public String getSale_url() {
		return sale_url;
	}

	public void setSale_url(String sale_url) {
		this.sale_url = sale_url;
	}

	public String getPinpai_jump_url() {
		return pinpai_jump_url;
	}

	public void setPinpai_jump_url(String pinpai_jump_url) {
		this.pinpai_jump_url = pinpai_jump_url;
	}

	public List<Pair<String, String>> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<Pair<String, String>> goods_list) {
		this.goods_list = goods_list;
	}

	/**
	 * An inner, non-static class, so each instance keeps a reference to its enclosing bean. It is
	 * filled only by parseServicePromiseInfo.
	 */
	public class ShowContentItemBean {
		private String icon_url;
		
		private String content;
		
		private String jump_url;
		
		private String bi_server_json;

		public String getIcon_url() {
			return icon_url;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getJump_url() {
			return jump_url;
		}

		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}

		public String getBi_server_json() {
			return bi_server_json;
		}

		public void setBi_server_json(String bi_server_json) {
			this.bi_server_json = bi_server_json;
		}
		
	}
	
	/**
	 * Null unless service_promise.show_content was an array that Utils.isEmpty accepted.
	 */
	private List<ShowContentItemBean> showContentList;

	public List<ShowContentItemBean> getShowContentList() {
		return showContentList;
	}

	public void setShowContentList(List<ShowContentItemBean> showContentList) {
		this.showContentList = showContentList;
	}

	private int has_coupon;
	private int brand_id;
	private int shop_id;

	public int getHas_coupon() {
		return has_coupon;
	}

	public void setHas_coupon(int has_coupon) {
		this.has_coupon = has_coupon;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	
	private FooterTextBean footer_text;
	
	/**
	 * Footer content, image and link. It is built only by parseFooterText, when footer_text is a
	 * JSON object.
	 */
	public class FooterTextBean{
		private String content;
	
		private String img;
		
		private String jump_url;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getJump_url() {
			return jump_url;
		}

		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}

		
		/**
		 * Ignores jump_url and is true when both content and img are null or empty. For example,
		 * content "" and img "" with a set jump_url still count as empty.
		 */
		public boolean isEmpty() {
			return TextUtils.isEmpty(content) && TextUtils.isEmpty(img);
		}

	}

	public FooterTextBean getFooter_text() {
		return footer_text;
	}

	public void setFooter_text(FooterTextBean footer_text) {
		this.footer_text = footer_text;
	}

	public int getFs_type() {
		return fs_type;
	}

	public void setFs_type(int fs_type) {
		this.fs_type = fs_type;
	}

	/**
	 * Leaves all fields at their defaults, including null lists, for callers that fill the bean
	 * through setters.
	 */
	public JPTemaiGoodsBean() {
    }

	/**
	 * Expects a non-null object. Several keys differ from the field names: start_time goes to
	 * starttime, end_time to dateline, and status_text to status_msg. Missing scalar keys become
	 * empty strings or 0 through the opt readers.
	 */
	public JPTemaiGoodsBean(JSONObject jsonObject){
		super();
		this.goods_id = jsonObject.optString("goods_id");
		this.title = jsonObject.optString("title");
		this.oprice = jsonObject.optString("oprice");
		this.cprice = jsonObject.optString("cprice");
		this.starttime = jsonObject.optString("start_time");
		this.dateline = jsonObject.optString("end_time");
		this.point = jsonObject.optInt("point");
		this.free_post = jsonObject.optInt("free_post");
		this.postage = jsonObject.optInt("postage");
		this.rebate = jsonObject.optString("rebate");
		this.status = jsonObject.optInt("status");
		this.status_msg = jsonObject.optString("status_text");
		this.shop_name = jsonObject.optString("shop_name");
		this.info_url = jsonObject.optString("info_url");
		this.tips_url = jsonObject.optString("tips_url");
		this.size_url = jsonObject.optString("size_url");
		this.stock = jsonObject.optInt("stock");
		this.limit_buy = jsonObject.optInt("limit_buy");
		this.buy_count = jsonObject.optInt("buy_count");
		this.shop_auth = jsonObject.optInt("shop_auth");
		this.shop_bail = jsonObject.optInt("shop_bail");
		this.shop_qq = jsonObject.optString("shop_qq");
		this.shop_logo = jsonObject.optString("shop_logo");
		this.shop_level = jsonObject.optString("shop_level");
		this.shop_cash_found = jsonObject.optString("shop_cash_found");
		this.sale_img = jsonObject.optString("sale_img");
		this.sale_url = jsonObject.optString("sale_url");
		this.pinpai_jump_url=jsonObject.optString("pinpai_jump_url");
		this.sale_tips = jsonObject.optString("sale_tips");
		this.shipAddressTips = jsonObject.optString("shipAddressTips");

		JSONArray jgoods_list=jsonObject.optJSONArray("goods_list");
		// Skips entries that Utils.isEmpty rejects, so goods_list can be shorter than the array.
		if (!Utils.isEmpty(jgoods_list)) {
			int length=jgoods_list.length();
			goods_list=new ArrayList<>();
			for (int index=0;index<length;index++){
				JSONObject jgood=jgoods_list.optJSONObject(index);
				if (!Utils.isEmpty(jgood)){
					// Pair.first is the image and Pair.second the price, each an empty string when
					// its key is missing.
					Pair<String, String> good=Pair.create(jgood.optString("image"), jgood.optString("cprice"));
					goods_list.add(good);
				}
			}
		}
		
		JSONArray attributeArray = jsonObject.optJSONArray("attribute");
		if(!Utils.isEmpty(attributeArray)){
			int length = attributeArray.length();
			// Both arrays take the full array length before any entry is checked, so indexes stay
			// aligned with the JSON even when entries are skipped.
			st_key = new String[length];
			st_value = new String[length];
			for (int i=0 ; i < length ; i++ ) {
				JSONObject stObject = attributeArray.optJSONObject(i);
				if(!Utils.isEmpty(stObject)){
					st_key[i] = stObject.optString("st_key"); 
					st_value[i] = stObject.optString("st_value"); 
				}
			}
		}

		JSONArray imageArray = jsonObject.optJSONArray("images");
		// Created before the check so callers always get a list. Each array slot adds one string,
		// so a three-element array yields three images.
		images =new ArrayList<>();
		if(!Utils.isEmpty(imageArray)){
			for (int index = 0; index < imageArray.length(); index++) {
				images.add(imageArray.optString(index));
			}
		}
		
		this.share_text = jsonObject.optString("share_text");
		this.share_url = jsonObject.optString("share_url");
		this.share_content = jsonObject.optString("share_content");
		this.share_image = jsonObject.optString("share_image");
		this.stock_tips = jsonObject.optString("stock_tips");
		this.buy_tips = jsonObject.optString("buy_tips");
		this.server_current_time = jsonObject.optLong("server_current_time");
		this.is_able_add = jsonObject.optInt("is_able_add");
		this.brand_name = jsonObject.optString("brand_name");
		this.goods_msg = jsonObject.optString("goods_msg");
		// The two parsers run after the plain fields. parseServicePromiseInfo sets jump_url and
		// showContentList and catches its own JSON errors, so a bad service_promise never stops
		// the remaining fields from being read.
		parseTabInfo(jsonObject);
		parseServicePromiseInfo(jsonObject);
		this.return_sales =jsonObject.optInt("return_sales");
		this.has_coupon = jsonObject.optInt("has_coupon");
		this.brand_id = jsonObject.optInt("brand_id");
		this.shop_id = jsonObject.optInt("shop_id");
		// optJSONObject returns null for a missing or non-object footer_text, and parseFooterText
		// then leaves footer_text null.
		parseFooterText(jsonObject.optJSONObject("footer_text"));
		this.fs_type = jsonObject.optInt("fs_type");

		// mShoContact stays null unless shop_contact is an object that Utils.isEmpty accepts.
		JSONObject scJson = jsonObject.optJSONObject("shop_contact");
		if(!Utils.isEmpty(scJson))
			mShoContact = new ShopContact(scJson);
	}

	/**
	 * Called with null when footer_text is absent. Otherwise it copies content, img and jump_url
	 * as strings, each empty when its key is missing.
	 */
	private void parseFooterText(JSONObject jsonObject) {
		if(jsonObject != null){
			footer_text  = new FooterTextBean();
			footer_text.setContent(jsonObject.optString("content"));
			footer_text.setImg(jsonObject.optString("img"));
			footer_text.setJump_url(jsonObject.optString("jump_url"));
		}
	}

	/**
	 * Maps item to item, name to tab_name and h5_url to tab_url. It leaves tab_table null when the
	 * array is missing or rejected, so the tab accessors must not be called in that case.
	 */
	private void parseTabInfo(JSONObject jsonObject) {
		JSONArray tab_list = jsonObject.optJSONArray("tab_table");
		if (!Utils.isEmpty(tab_list)) {
			tab_table = new ArrayList<TabInfoBean>();
			for(int index=0;index<tab_list.length();index++)
			{
				JSONObject  tabItem=tab_list.optJSONObject(index);
				if(!Utils.isEmpty(tabItem))
				{
					TabInfoBean tb=new TabInfoBean();
					tb.setItem(tabItem.optString("item"));
					tb.setTab_name(tabItem.optString("name"));
					tb.setTab_url(tabItem.optString("h5_url"));
					tab_table.add(tb);
				}
			}
		}
	}

	/**
	 * Uses throwing getters, so any missing required key ends parsing at that point, and the catch
	 * only prints the trace. A missing service_promise leaves jump_url and showContentList null. A
	 * failure inside the loop keeps the items added so far: three entries where the second lacks
	 * bi_server_json give a list holding only the first.
	 */
	private void parseServicePromiseInfo(JSONObject jsonObject) {
		try {
			JSONObject jObject = jsonObject.getJSONObject("service_promise");
			// Read before show_content, so jump_url survives when that array is missing.
			jump_url = jObject.optString("jump_url");
			JSONArray contentArray = jObject.getJSONArray("show_content");
			if(!Utils.isEmpty(contentArray)){
				showContentList = new ArrayList<JPTemaiGoodsBean.ShowContentItemBean>();
				for(int index = 0 ; index < contentArray.length() ; index++ ){
					// getJSONObject throws when an entry is not an object, which ends the loop
					// rather than skipping that entry.
					JSONObject item = contentArray.getJSONObject(index);
					if(!Utils.isEmpty(item)){
						ShowContentItemBean bean = new ShowContentItemBean();
						bean.setIcon_url(item.getString("icon_url"));
						bean.setContent(item.getString("content"));
						bean.setBi_server_json(item.getString("bi_server_json"));
						// jump_url is the only optional key of an item; icon_url, content and
						// bi_server_json are required.
						if(item.has("jump_url"))
							bean.setJump_url(item.getString("jump_url"));
						showContentList.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
