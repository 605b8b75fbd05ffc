/*
 * Picks which payment type code to present from a list of MethodBean entries, then turns that
 * choice into label text, an icon and a "more" arrow on views the caller supplies. It also holds
 * unrelated helpers for dialing, a storage path, random digits, colors and a stored switch.
 * getPayType is the core: getPayTextByPayType, getIconIdByPayType, isSupportTwoPay and setPayView
 * each call it and branch on the code it returns. Codes "7" and "10" count only when isInstallWX
 * reports the WeChat app present through the WeChat SDK, so results depend on the device. One
 * shared instance comes from getInstance; its only state is the supportPayType list filled in the
 * constructor and the mData map handed out by getmData.
 */
package com.pelvolin.haohuo.sell.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.MethodBean;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.ThirdKeys;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SellUtils {
	
	/**
	 * Holds the codes 6, 7, 10 and 11; only checkIsSupportPayType reads it.
	 */
	private List<String> supportPayType;
	
	/**
	 * 构造函数
	 */
	public SellUtils() {
		// Filled here so that checkIsSupportPayType never sees a null list, including on the
		// shared instance.
		initPayType();
	}
	
	/**
	 * 静态内部类的单例模式
	 */
	private static class Holder {
        /**
         * Created when Holder is first touched, which is the first getInstance call; class
         * initialization runs once, so every caller gets this same object.
         */
        private static SellUtils SELL = new SellUtils();
    }
	
	/**
	 * SellUtils实例
	 * @return
	 */
	public static SellUtils getInstance() {
		return Holder.SELL;
    }
	
	
	/**
	 * 初始化可支付的方式支持
	 */
	private void initPayType(){
		supportPayType = new ArrayList<String>();
		supportPayType.add("6");//支付宝
		supportPayType.add("7");//微信
		supportPayType.add("10");//微信
		supportPayType.add("11");//银联
	}
	
	/**
	 * 是否支持支付
	 * 
	 * @param mShowPayType	显示的支付方式
	 * @param mbs			支持的支付方式的集合
	 * @param mContext		上下文
	 * @return
	 */
	public boolean isSupportPay(String mShowPayType, List<MethodBean> mbs, Context mContext) {
		
		// Relies on getPayType returning "0" when nothing fits; any other code, including one from
		// the sorted fallback, counts as supported.
		if("0".equals(getPayType(mShowPayType, mbs, mContext))){
			return false;
		}else{
			return true;
		}
		
	}
	
	/**
	 * 是否安装微信
	 * 
	 * @param mContext	上下文
	 * @return
	 */
	public boolean isInstallWX(Context mContext) {
		IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, ThirdKeys.AppID);
        // True only when the SDK object exists, the app is installed and the app reports API
        // support; a new IWXAPI is created on each call.
        return (wxapi != null && wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI());
	}
	
	/**
	 * 获取要显示的支付
	 * 
	 * @param mShowPayType	显示的支付方式
	 * @param mbs			支持的支付方式的集合
	 * @param mContext		上下文
	 * @return
	 */
	public String getPayType(String mShowPayType, List<MethodBean> mbs, Context mContext) {
		// Stays "0" when no branch finds a match, and isSupportPay treats that as unsupported.
		String mPayType = "0";
		// With an empty request, 6 is preferred and then 7; a null or empty list leaves "0".
		if (TextUtils.isEmpty(mShowPayType)) {
			if(mbs != null && !mbs.isEmpty()){
				if (isSupportZFB(mbs)) {
					mPayType = "6";
				} else if (isSupportWX(mbs, mContext)) {
					mPayType = "7";
				}
			}
		} else {
			// Requests 6, 5 and 2 share one order, 6 first and then 7; e.g. request "5" with list
			// types [7] and the app installed gives "7".
			if ("6".equals(mShowPayType)||"5".equals(mShowPayType)||"2".equals(mShowPayType)) {
				if (isSupportZFB(mbs)) {
					mPayType = "6";
				} else if (isSupportWX(mbs, mContext)) {
					mPayType = "7";
				}
			} else if ("8".equals(mShowPayType)|| "7".equals(mShowPayType)) {
				// Requests 8 and 7 reverse the order: 7 first, then 6.
				if (isSupportWX(mbs, mContext)) {
					mPayType = "7";
				} else if (isSupportZFB(mbs)) {
					mPayType = "6";
				}
			} else if("10".equals(mShowPayType)){
				// For request 10 the answer is 10 only if a type-7 entry passes isSupportWX; a
				// type-10 entry alone is not checked here.
				if(isSupportWX(mbs, mContext)){
					mPayType = "10";
				} else if (isSupportZFB(mbs)) {
					mPayType = "6";
				}
			} else if("11".equals(mShowPayType)){
				// For request 11 the order is 11, then 6, then 7.
				if(isSupportYinlian(mbs)){
					mPayType = "11";
				}else if(isSupportZFB(mbs)){
					mPayType = "6";
				}else if(isSupportWX(mbs,mContext)){
					mPayType = "7";
				}
			} else {
				// Any other request takes the first element of the filtered list after sorting it
				// by MethodBean's own ordering; an empty filtered list keeps "0".
				List<MethodBean> lists = getSupportList(mbs, mContext);
				Collections.sort(lists);
				if (!lists.isEmpty()) {
					mPayType = lists.get(0).getType();
				}
			}
		}
		return mPayType;
	}

	/**
	 * 是否支持支付宝
	 * 
	 * @param mbs		支持的支付方式的集合
	 * @return
	 */
	public boolean isSupportZFB(List<MethodBean> mbs) {
		// Finds any non-null entry of type 6; a null list or null entries just give false.
		boolean isSupport = false;
		if (mbs != null) {
			for (MethodBean mb : mbs) {
				if (mb != null) {
					if ("6".equals(mb.getType())) {
						//"支持支付宝"
						isSupport = true;
						break;
					}
				}
			}
		}
		return isSupport;
	}

	/**
	 * 是否支持微信
	 * 
	 * @param mbs			支持的支付方式的集合
	 * @param mContext		上下文	
	 * @return
	 */
	public boolean isSupportWX(List<MethodBean> mbs, Context mContext) {
		boolean isSupport = false;
		if (mbs != null) {
			// A null context gives false before the scan, because isInstallWX needs it.
			if(mContext != null){
				for (MethodBean mb : mbs) {
					if (mb != null) {
						// The install check runs for each type-7 entry until one passes.
						if ("7".equals(mb.getType()) && isInstallWX(mContext)) {
							//"支持微信"
							isSupport = true;
							break;
						}
					}
				}
			}
		}
		return isSupport;
	}
	
	/**
	 * 是否支持银联
	 * 
	 * @param mbs			支持的支付方式的集合
	 * @return
	 */
	public boolean isSupportYinlian(List<MethodBean> mbs){
		// Same scan as isSupportZFB, matching type 11.
		boolean isSupport = false;
		if(mbs != null){
			for(MethodBean mb : mbs){
				if(mb != null){
					if("11".equals(mb.getType())){
						//"支持银联"
						isSupport = true;
						break;
					}
				}
			}
		}
		return isSupport;
	}
	
	/**
	 * 获取要跳转活动中支付方式
	 * 
	 * @param mPayType		支持的支付方式
	 * @param mContext		上下文
	 * @param mbs			支持的支付方式的集合
	 * @return
	 */
	public String getPayTextByPayType(String mPayType, Context mContext, List<MethodBean> mbs) {
		// The chosen code maps to text: 6 and 7 get their own strings, and every other result,
		// including 10, 11 and "0", gets sell_not_support; a null context gives null.
		if (mContext != null) {
			String mShowPayType = getPayType(mPayType, mbs, mContext);
			if (!TextUtils.isEmpty(mShowPayType)) {
				if ("6".equals(mShowPayType)) {
					return mContext.getString(R.string.sell_zfb_pay);
				} else if ("7".equals(mShowPayType)) {
					return mContext.getString(R.string.sell_wx_pay);
				}
			}
			return mContext.getString(R.string.sell_not_support);
		}
		return null;
	}
	
	/**
	 * 是否支持两种支付方式并且有可支付的方式
	 * 
	 * @param mPayType		支持的支付方式
	 * @param mContext		上下文
	 * @param mbs			支持的支付方式的集合
	 * @return
	 */
	public boolean isSupportTwoPay(String mPayType, Context mContext, List<MethodBean> mbs) {
		String mShowPayType = getPayType(mPayType, mbs, mContext);
		// True only when a type-6 entry and an installed type-7 entry are both present and
		// getPayType settles on 6 or 7; e.g. types [6,7,11] with request "11" yield "11" and so
		// false.
		return isSupportWX(mbs, mContext) && isSupportZFB(mbs)
				&& !TextUtils.isEmpty(mShowPayType)
				&& ("6".equals(mShowPayType) || "7".equals(mShowPayType));
	}
	
	/**
	 * 获取要跳转活动中支付方式图标
	 * 
	 * @param mPayType		支持的支付方式
	 * @param mContext		上下文
	 * @param mbs			支持的支付方式的集合
	 * @return
	 */
	public int getIconIdByPayType(String mPayType, Context mContext, List<MethodBean> mbs) {
		// Returns -1 as a "no icon" marker for any result other than 6 or 7, which setPayView
		// checks for.
		String mShowPayType = getPayType(mPayType, mbs, mContext);
		if (!TextUtils.isEmpty(mShowPayType)) {
			if ("6".equals(mShowPayType)) {
				return R.drawable.sell_alipay_icon;
			} else if ("7".equals(mShowPayType)) {
				return R.drawable.sell_wx_icon;
			}
		}
		return -1;
	}
	
	/**
	 * 设置支付样式
	 * 
	 * @param mPayType		支持的支付方式
	 * @param mContext		上下文
	 * @param mbs			支持的支付方式的集合
	 * @param pay_info		设置支付文字控件
	 * @param uparrow_icon	设置有多中支付方式更多提示的图标
	 * @param uptoparrow	更多支付方式点击的控件
	 * @param onclick		更多支付方式的点击监听
	 */
	public void setPayView(String mPayType, Context mContext, List<MethodBean> mbs, TextView pay_info, ImageView uparrow_icon, View uptoparrow, View.OnClickListener onclick){
		// Each helper call here reruns getPayType on the same inputs, so the icon, the label and
		// the arrow are worked out separately.
		int payImgRes = getIconIdByPayType(mPayType, mContext, mbs);
		String payText = getPayTextByPayType(mPayType, mContext, mbs);
		if (-1 != payImgRes) {
			pay_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, payImgRes, 0);
		} else {
			pay_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Empty text falls back to the not-supported string.
		if (!TextUtils.isEmpty(payText)) {
			pay_info.setText(payText);
		}else{
			pay_info.setText(mContext.getString(R.string.sell_not_support));
		}
		
		//更多支付方式的显示
		if(isSupportTwoPay(mPayType,mContext,mbs)){
			// The arrow is shown and the listener attached only when isSupportTwoPay holds;
			// otherwise the listener is cleared so taps do nothing, and INVISIBLE keeps the
			// arrow's space in the layout.
			uparrow_icon.setVisibility(View.VISIBLE);
			uptoparrow.setOnClickListener(onclick);
		}else{
			uparrow_icon.setVisibility(View.INVISIBLE);
			uptoparrow.setOnClickListener(null);
		}
	}
	
	/** 生产指定长度的随机数
	 * @param length
	 *            随机数长度
	 */
	public String getRandomDigit(int length) {
		StringBuilder sbString = new StringBuilder("");
		// Each digit is drawn from 0 to 9 on its own and leading zeros are kept, e.g. "0471"; a
		// length of 0 or less returns an empty string.
		for (int i = 0; i < length; i++) {
			int num = (new Random()).nextInt(10);
			sbString.append(String.valueOf(num));
		}
		return sbString.toString();
	}

	/**
	 * 开启电话在线客服
	 * @param mContext
	 * @param phone
	 */
	public void startServiceOnlinePhone(Context mContext, String phone) {

		// An empty number falls back to a fixed default.
		if (TextUtils.isEmpty(phone)) {
			phone = "4000000000";
		}
		// For mailto: or geo: input only the text between the first and second colon is kept, e.g.
		// "geo:123" becomes "123".
		if(phone.startsWith("mailto:") || phone.startsWith("geo:") ){
			phone = phone.split(":")[1];
		}
		Uri uri;
		// The tel: prefix is added only when missing, so "tel:123" and "123" give the same Uri.
		if(phone.startsWith("tel:")){
			uri = Uri.parse(phone);
		}else{
			uri = Uri.parse("tel:"+phone);
		}
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
		// NEW_TASK lets a context that is not an activity start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * 返回客服的目录
	 */
	public String getCustomerServicePath(){
        // Returns null when external storage is not mounted, so callers must handle that case;
        // otherwise the path ends in a slash.
        String sdcard_path = null;
        // 判断sd卡是否存在
        boolean sdcard_exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcard_exist) {
        	sdcard_path = Environment.getExternalStorageDirectory()+"/shopapp/app/customerService/";
        }
        return sdcard_path;
	}

	
	/**
	 * 筛选所有支持的支付方式
	 * 
	 * @param mbs			支持的支付方式的集合
	 * @param mContext		上下文
	 * @return
	 */
	public List<MethodBean> getSupportList(List<MethodBean> mbs, Context mContext){
		// A new list is returned, so the caller's list keeps its order; types 7 and 10 pass only
		// if isInstallWX holds, 6 and 11 always pass, and other types and null entries are
		// dropped.
		List<MethodBean> lists = new ArrayList<MethodBean>();
		if (mbs == null || mbs.isEmpty()) {
			return lists;
		}
		for (int i = 0; i < mbs.size(); i++) {
			MethodBean methodBean = mbs.get(i);
			if (methodBean != null) {
				if (methodBean.getType().equals("7") || methodBean.getType().equals("10")) { 
					if (isInstallWX(mContext)) {
						lists.add(methodBean);
					}
				} else if(methodBean.getType().equals("6")) { 
						lists.add(methodBean);
				} else if("11".equals(methodBean.getType())){
					 lists.add(methodBean);
				}
			}
		}
		return lists;
	}
	
	/**
	 * 是否支持该支付方式并且已安装微信
	 * 
	 * @param mPayType
	 * @param mContext
	 * @return
	 */
	public boolean checkIsSupportPayType(String mPayType, Context mContext){
		// Needs both membership in supportPayType and an installed app, so even code 6 is rejected
		// when the app is absent.
		return supportPayType.contains(mPayType) && isInstallWX(mContext);
	}
	
	/**
	 * 获取支持的支付方式并排序
	 * @param mbs
	 * @return
	 */
	public String getSupportPayType(List<MethodBean> mbs, String mPayType){
		// Stays empty only for a null or empty list.
		String mPayType1 = "";
		
		// Normalizes 6, 5 and 2 to 6, and 8 and 7 to 7, before matching; other codes are matched
		// as given.
		if ("6".equals(mPayType)||"5".equals(mPayType)||"2".equals(mPayType)) {
			mPayType = "6";
		} else if ("8".equals(mPayType)|| "7".equals(mPayType)) {
			mPayType = "7";
		}
		
		if(mbs != null && !mbs.isEmpty()){
			for (int i = 0; i < mbs.size(); i++) {
				MethodBean methodBean = mbs.get(i);
				if (methodBean != null) {
					// Any entry whose type equals the normalized code makes that code the result.
					if(methodBean.getType().equals(mPayType)){
						mPayType1 = mPayType;
					}
				}
			}
			// With no match, the caller's own list is sorted in place and its first type returned,
			// so the input order changes.
			if(TextUtils.isEmpty(mPayType1)){
				Collections.sort(mbs);
				mPayType1 = mbs.get(0).getType();
			}
		}
		return mPayType1;
	}
	
	/**
	 * 在mbs中是否存在隐藏项
	 * 
	 * @param mbs
	 * @return
	 */
	public boolean isHiddlenView(List<MethodBean> mbs){
		boolean isHiddlen = false;
		if(mbs != null && !mbs.isEmpty()){
			for (int i = 0; i < mbs.size(); i++) {
				MethodBean methodBean = mbs.get(i);
				if (methodBean != null) {
					// True as soon as any non-null entry has is_hidden equal to "1".
					if("1".equals(methodBean.getIs_hidden())){
						isHiddlen = true;
						break;
					}
				}
			}
		}
		return isHiddlen;
	}
	
	/**
	 * 获取更多方式显示的字段
	 * 
	 * @param mbs
	 * @param mContext
	 * @return
	 */
	public String getMorePayType(List<MethodBean> mbs, Context mContext){
		// Builds a string with a comma after each alias, e.g. "A,B,", and always skips the entry
		// at index 0; types 7 and 10 are added only when the app is installed, 6 and 11 always,
		// and other types are ignored.
		StringBuilder moreString = new StringBuilder();
		if(mbs != null && !mbs.isEmpty()){
			for (int i = 0; i < mbs.size(); i++) {
				if(i == 0){
					continue;
				}
				MethodBean methodBean = mbs.get(i);
				if (methodBean.getType().equals("7")) {
					if (isInstallWX(mContext)) {
						moreString.append(methodBean.getAlias() + ",");
					}
				} else if (methodBean.getType().equals("6")) {
					moreString.append(methodBean.getAlias() + ",");
				} else if("11".equals(methodBean.getType())){
					moreString.append(methodBean.getAlias() + ",");
				}else if(methodBean.getType().equals("10")){
					if(isInstallWX(mContext)){
						moreString.append(methodBean.getAlias() + ",");
					}
				}
			}
		}
		return moreString.toString();
	}
	
	
	/** 判断微信是否已经安装，以及是否支持API
	 * @param context 上下文
	 * @param api 微信API
	 * @return boolean
	 */
	public boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		boolean isPaySupported = false;
		// The same installed-and-supports-API test as isInstallWX, applied to the api object the
		// caller passes in.
		if (api.isWXAppInstalled()&& api.isWXAppSupportAPI()) {
			isPaySupported = true;
		}
		return isPaySupported;
	}
	
	
	/**
	 * A mutable map handed out by reference through getmData; because getInstance returns one
	 * shared object, every caller sees the same contents.
	 */
	private Map<String,Object> mData = new HashMap<String, Object>();
	public Map<String, Object> getmData() {
		return mData;
	}
	
	
	/**
	 * 获取淘宝订单列表的本地开关
	 */
	public boolean getTaobaoOrderlist(Context mContext){
		
		int statusCode = ConfigPrefs.getInstance(
				mContext.getApplicationContext()).getTaobaoOrderlist();
		// Only a stored value of exactly 1 enables the switch; any other value gives false.
		if(1 == statusCode){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断是否为数字或英文
	 *
	 * @param words 字符串
	 */
	public static boolean isNumberOrLetter(String words) {
		boolean matches = false;
		if (!TextUtils.isEmpty(words)) {
			// Needs at least one character, all ASCII letters or digits: "ab12" passes, while
			// "ab-1" and "中" fail; empty or null input returns false.
			String regex = "^[A-Za-z0-9]+$";
			Pattern pattern = Pattern.compile(regex);
			Matcher match = pattern.matcher(words);
			matches = match.matches();
		}
		return matches;
	}
	
	/**
	 * 设置文本
	 */
	public static void setupText(TextView txt, String str) {
		// Empty or null strings leave the view's current text unchanged.
		if (!TextUtils.isEmpty(str)) {
			txt.setText(str);
		}
	}
	
	/**
	 * 颜色解析
	 */
	public static int getColorDecode(String color) {
		int textColor = 0;
		// Only input starting with "0x" is parsed; "0x" becomes "#ff", so "0x336699" turns into
		// the opaque "#ff336699". Any other input returns 0.
		if (color.startsWith("0x")) {
			color = color.replace("0x", "#ff");
			textColor = Color.parseColor(color);
		}
		return textColor;
	}
	
}
