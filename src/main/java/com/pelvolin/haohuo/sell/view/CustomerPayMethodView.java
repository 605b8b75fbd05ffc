/*
 * Builds a vertical list of payment-method rows, one inflated sell_item_pay_method row per
 * MethodBean. initView clears the old rows and the type-to-row map, then calls addPayMethodView
 * for each bean in list order. Each row gets a logo, a name and a message, and the shared click
 * listener is attached to its inner pay_method_layout. The map from type string to row view is
 * stored as this view's tag. Four public flags record whether a bean of type "6", "7", "10" or
 * "11" reported has_discount "1".
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.MethodBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerPayMethodView extends LinearLayout {
	/**
	 * Each of these four flags is set true by addPayMethodView for its own type when has_discount
	 * is "1"; nothing in this class sets them back to false.
	 */
	public boolean isZfbRefesh=false;
	public boolean isWxRefesh=false;
	public boolean isWxFrendRefesh = false;
	public boolean isYlBRefesh = false;

	/**
	 * Holds the size of the latest non-empty list; initView sets it before adding rows because the
	 * hide rule in addPayMethodView reads it.
	 */
	private int countPayList;
	/**
	 * Maps each bean type to its row view; if two beans share a type, the later row replaces the
	 * earlier one here, but both rows are still added to the layout.
	 */
	Map<String,  View> map= new HashMap< String, View>();
	public CustomerPayMethodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation( LinearLayout.VERTICAL);
	}
	public CustomerPayMethodView(Context context) {
		super(context);
		setOrientation( LinearLayout.VERTICAL);
	}
	
	/**
	 * A null or empty list, as judged by Utils.isEmpty, leaves the previous rows and map in place.
	 * Only index 0 passes isFirst true, which hides that row's bottom divider.
	 */
	public void initView(List<MethodBean>  listpayMethod, View.OnClickListener click, boolean isFirstLoad) {
		
		if(!Utils.isEmpty(listpayMethod)){
			countPayList = listpayMethod.size();
			removeAllViews();
			map.clear();
			for ( int j = 0; j < listpayMethod.size(); j++) {
				if(j==0){
					addPayMethodView(listpayMethod.get(j), true,click, isFirstLoad, j);
				}else {
					addPayMethodView( listpayMethod.get(j), false,click, isFirstLoad, j);
				}
			}
		}
		
		
	}
	
	private void addPayMethodView(MethodBean paymethodBean, boolean isFirst, View.OnClickListener click, boolean isFirstLoad, int j) {
		
		// Inflating with a null parent ignores the root layout_* attributes of the item layout, so
		// addView gives the row default LinearLayout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.sell_item_pay_method, null);
		LinearLayout layoutPay = (LinearLayout) view.findViewById(R.id.pay_method_layout);
		
		View  viewLine= view.findViewById(R.id.line_method_bottom);
		if(isFirst){
			viewLine.setVisibility(View.GONE);
		}
		
		ImageView payLog = (ImageView) view.findViewById(R.id.pay_logo);
		TextView payName = (TextView) view.findViewById(R.id.pay_name);
		TextView payMsg = (TextView) view.findViewById(R.id.payMsg);
		
		Drawable imgLog = null ;
		
		// Any type other than the four handled below keeps the layout's default logo, leaves
		// layoutPay untagged and sets no flag, but the row is still mapped and added.
		if ("6".equals(paymethodBean.getType())) {
			
			if("1".equals(paymethodBean.getHas_discount())){
				isZfbRefesh=true;
			}
			
			
			imgLog= getResources().getDrawable(R.drawable.sell_alipay_icon);
			// The click listener receives layoutPay as its view, and this tag carries the bean's
			// type string.
			layoutPay.setTag(paymethodBean.getType());
			// A non-empty pic_url is loaded remotely with the local icon as both placeholder and
			// error image; otherwise the local icon is shown directly.
			if(!TextUtils.isEmpty(paymethodBean.getPic_url())){
				GlideImageManager.getInstance().displayImage(getContext(), paymethodBean.getPic_url(), R.drawable.sell_alipay_icon, R.drawable.sell_alipay_icon, payLog);
			}else {
				payLog.setImageDrawable(imgLog);
			}
			
		} else if ("7".equals(paymethodBean.getType())){
			
			if("1".equals(paymethodBean.getHas_discount())){
				isWxRefesh=true;
			}
			imgLog= getResources().getDrawable(R.drawable.sell_wx_icon);
			layoutPay.setTag(paymethodBean.getType());
			if(!TextUtils.isEmpty(paymethodBean.getPic_url())){
				GlideImageManager.getInstance().displayImage(getContext(), paymethodBean.getPic_url(), R.drawable.sell_wx_icon, R.drawable.sell_wx_icon, payLog);
			}else {
				payLog.setImageDrawable(imgLog);
			}
			
		}else if("10".equals(paymethodBean.getType())){
			
			if("1".equals(paymethodBean.getHas_discount())){
				isWxFrendRefesh=true;
			}
			
			imgLog= getResources().getDrawable(R.drawable.sell_wxfriend_icon);
			layoutPay.setTag(paymethodBean.getType());
			if(!TextUtils.isEmpty(paymethodBean.getPic_url())){
				GlideImageManager.getInstance().displayImage(getContext(), paymethodBean.getPic_url(), R.drawable.sell_wxfriend_icon, R.drawable.sell_wxfriend_icon, payLog);
			}else {
				payLog.setImageDrawable(imgLog);
			}
		}else if("11".equals(paymethodBean.getType())){
			
			if("1".equals(paymethodBean.getHas_discount())){
				isYlBRefesh=true;
			}
			
			imgLog= getResources().getDrawable(R.drawable.sell_yinlian_icon);
			layoutPay.setTag(paymethodBean.getType());
			if(!TextUtils.isEmpty(paymethodBean.getPic_url())){
				GlideImageManager.getInstance().displayImage(getContext(), paymethodBean.getPic_url(),R.drawable.sell_yinlian_icon, R.drawable.sell_yinlian_icon, payLog);
			}else {
				payLog.setImageDrawable(imgLog);
			}
		}
		
		
		layoutPay.setOnClickListener(click);
		if(!TextUtils.isEmpty(paymethodBean.getName())){
			payName.setText(paymethodBean.getName());
		}
		if (!TextUtils.isEmpty(paymethodBean.getMsg())) {
			// msg_type "2" gets the app text colour plus a background; any other msg_type gets
			// grey text only. An empty msg leaves the layout's own text untouched.
			if ("2".equals(paymethodBean.getMsg_type())) {
				payMsg.setTextColor( getResources().getColor(R.color.common_appcolor_text));
				payMsg.setBackgroundResource(R.drawable.sell_item_paymethod_item_default_bg);
			} else {
				payMsg.setTextColor( getResources().getColor(R.color.common_grey_bb));
			}
			payMsg.setText(paymethodBean.getMsg());
		}
		
		//首次加载且支付方式多于一个时，隐藏标记为隐藏的非首个支付方式
		if(isFirstLoad && countPayList > 1 && "1".equals(paymethodBean.getIs_hidden()) && j!=0){
			view.setVisibility(View.GONE);
			view.setTag("is_hidden");
		}
		
		map.put(paymethodBean.getType(), view);
		
		// The same map instance is set as the tag after every row, so the tag is complete once the
		// loop ends.
		this.setTag(map);
		addView(view);
	}
}
