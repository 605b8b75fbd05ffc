/*
 * Builds a bottom share panel in a PopupWindow that lists the share targets usable on this device,
 * and hands the chosen one to JPShareUtils with a ShareBean describing the content. The
 * constructor fixes the target list once. Each share* method builds a fresh popup around that list
 * and returns it, and showPopupWin then displays the most recently built one with an entrance
 * animation. Closing runs an exit animation before dismissing, while picking a target dismisses at
 * once. Success results go through a static listener shared by every instance.
 */
package com.pelvolin.haohuo.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.ShareBean;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPShareUtils;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JPShareDialog {

	/**
	 * These are content kinds passed into ShareBean as its type. Both shareGoods overloads use
	 * SHARE_GOODS.
	 */
	public final static int SHARE_APP = 0x01;
	public final static int SHARE_GOODS = 0x02;
	public final static int SHARE_ACT = 0x03;
	public final static int SHARE_EXCHANGE = 0x04;
	public final static int SHARE_BRAND = 0x05;

	/**
	 * Labels and icons are parallel arrays, so index i of one describes index i of the other.
	 * Refresh must stay last, because the constructor drops the last index to hide it.
	 */
	private String[] shareNames = { "微信好友", "朋友圈", "QQ好友", "短信", "刷新" };
	private int[] shareIcons = new int[] { R.drawable.icon_weixin_selector,
			R.drawable.icon_friends_selector, R.drawable.icon_qq_selector,
			R.drawable.icon_sms_selector, R.drawable.icon_refresh_selector };

	private Activity mContext;
	private List<Map<String, Object>> sharaDataList;
	private LinearLayout shareContent;
	private View bgView;
	private PopupWindow popupWin;
	private Animation openAnim;
	private Animation closeAnim;
	
	private onShareRefreshListener refreshListener;
	/**
	 * Because this field is static, one listener serves every instance and the static shareSuccess
	 * can reach it. Setting it on any instance replaces it for all of them.
	 */
	private static OnShareSuccessListener shareListener;
	
 	/**
 	 * This is read when a target is clicked, not when the popup is built, so it may be set any
 	 * time before the user picks.
 	 */
 	private String share_action;// 分享路径

 	public final static String SHARE_PELVOLIN_IMG = "http://img.shop.example/bao/160516/3/6/57396cba151ad1ae558b4639_512x512.png";
 	public final static String SHARE_URL = "http://hh.shop.example/landing/app_000001";
	
	public JPShareDialog(Activity fContext) {
		this(fContext, true);
	}

	public JPShareDialog(Activity fContext, boolean isShowRefresh) {
		mContext = fContext;
		// For one specific UTM value combined with app client 1, QQ moves to the front. The arrays
		// are swapped before the list is built, so the new order carries through.
		if ("101218".equals(JPUtils.getInstance().getUTM(mContext)) && 1 == ConfigPrefs.getInstance(mContext).getAppClient()) {
			shareNames = new String[] { "QQ好友", "微信好友", "朋友圈", "短信", "刷新" };
			shareIcons = new int[] { R.drawable.icon_qq_selector, R.drawable.icon_weixin_selector,
					R.drawable.icon_friends_selector, R.drawable.icon_sms_selector,
					R.drawable.icon_refresh_selector };
		}
		sharaDataList = new ArrayList<Map<String, Object>>();
		// WeChat friend and timeline entries are added only when the installed client supports
		// them, and every other entry is always added. With refresh hidden, the loop stops one
		// short and drops the last entry, which is refresh in both orderings. Example: a client
		// that passes isSupportWx but not isSupportPyq, with refresh shown, yields 微信好友, QQ好友, 短信,
		// 刷新.
		if (isShowRefresh) {
			for (int i = 0; i < shareNames.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (shareIcons[i] == R.drawable.icon_weixin_selector && isSupportWx()) {// 微信好友
					map.put("ItemImage", shareIcons[i]);
					map.put("ItemText", shareNames[i]);
					sharaDataList.add(map);
				} else if (shareIcons[i] == R.drawable.icon_friends_selector	&& isSupportPyq()) {// 朋友圈
					map.put("ItemImage", shareIcons[i]);
					map.put("ItemText", shareNames[i]);
					sharaDataList.add(map);
				}else if (shareIcons[i] != R.drawable.icon_weixin_selector && shareIcons[i] != R.drawable.icon_friends_selector) {
					map.put("ItemImage", shareIcons[i]);
					map.put("ItemText", shareNames[i]);
					sharaDataList.add(map);
				}
			}
		} else {
			for (int i = 0; i < shareNames.length - 1; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (shareIcons[i] == R.drawable.icon_weixin_selector && isSupportWx()) {
					map.put("ItemImage", shareIcons[i]);
					map.put("ItemText", shareNames[i]);
					sharaDataList.add(map);
				} else if (shareIcons[i] == R.drawable.icon_friends_selector && isSupportPyq()) {
					map.put("ItemImage", shareIcons[i]);
					map.put("ItemText", shareNames[i]);
					sharaDataList.add(map);
				}else if(shareIcons[i] != R.drawable.icon_weixin_selector && shareIcons[i] != R.drawable.icon_friends_selector){
					map.put("ItemImage", shareIcons[i]);
					map.put("ItemText", shareNames[i]);
					sharaDataList.add(map);
				}
			}
		}
	}

	/**
	 * 分享app
	 */
	public PopupWindow shareApp() {
		String title = mContext.getResources().getString(R.string.share_app_title);
		String content = mContext.getResources().getString(R.string.share_app_content);
		String imgurl = SHARE_PELVOLIN_IMG;
		String shareUrl = SHARE_URL;
		return initPopupWindow(SHARE_APP, title, content, shareUrl, imgurl);
	}

	/**
	 * 分享商品
	 */
	public PopupWindow shareGoods(String title, String content,	String shareUrl, String imgurl) {
		return initPopupWindow(SHARE_GOODS, title, content, shareUrl, imgurl);
	}

	/**
	 * 分享活动
	 */
	public PopupWindow shareAct(String title, String content, String shareUrl,
			String imgurl) {
		return initPopupWindow(SHARE_ACT, title, content, shareUrl, imgurl);
	}

	/**
	 * 兑换专区
	 */
	public PopupWindow shareExchange(String title, String content,
			String shareUrl, String imgurl) {
		return initPopupWindow(SHARE_EXCHANGE, title, content, shareUrl, imgurl);
	}

	/**
	 * 商品详情页面分享
	 */
	public PopupWindow shareGoods(JPGoodsBean3 goodsInfo) {
		// Content is built from the prices. With oprice 99 and cprice 29 it reads "
		// (原价99元，拍下价格29元/包邮)。快去抢购 ".
		return initPopupWindow(SHARE_GOODS, goodsInfo.getTitle(), " (原价"
				+ goodsInfo.getOprice() + "元，拍下价格" + goodsInfo.getCprice()
				+ "元/包邮)。快去抢购 ", goodsInfo.getShare_url(),
				goodsInfo.getPic_url());
	}

	/**
	 * 品牌馆分享
	 */
	public PopupWindow shareBrand(String title, String content, String shareUrl, String imgurl) {
		return initPopupWindow(SHARE_BRAND, title, content, shareUrl, imgurl);
	}

	/**
	 * Each call inflates a new layout and overwrites popupWin, shareContent, bgView and both
	 * animations, so showPopupWin and the close handlers act on the latest popup.
	 */
	private PopupWindow initPopupWindow(final int type, final String title, final String content, final String shareUrl, final String imgurl) {
		View popView = LayoutInflater.from(mContext).inflate(R.layout.jp_share_popup, null);
		popupWin = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWin.setTouchable(true);
		popupWin.setFocusable(true);
		// PopupWindow on older platform versions needs a non-null background to react to outside
		// touches and the back key.
		popupWin.setBackgroundDrawable(new BitmapDrawable());
		popupWin.setOutsideTouchable(true);

		shareContent = (LinearLayout) popView.findViewById(R.id.jp_share_content);
		// 消费内容区域的点击，不传给背景
		shareContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		bgView = popView.findViewById(R.id.jp_share_bg);

		openAnim = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_shareboard_animation_in);
		// Fill-after keeps the panel at the animation's end state. For closeAnim, this stops the
		// panel snapping back into view before the posted dismiss runs.
		openAnim.setFillAfter(true);
		closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_shareboard_animation_out);
		closeAnim.setFillAfter(true);
		closeAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The backdrop is hidden at once, and showPopupWin makes it visible again.
				bgView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the dismiss until after the animation callback returns, rather
				// than removing the window from inside it.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						popupWin.dismiss();
					}
				});
			}
		});
		// Tapping the backdrop and tapping the cancel button both close through the exit animation
		// instead of dismissing directly.
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.clearAnimation();
				shareContent.startAnimation(closeAnim);
			}
		});

        TextView cancel = (TextView) popView.findViewById(R.id.jp_share_cancel);
        cancel.setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View v) {
                shareContent.clearAnimation();
                shareContent.startAnimation(closeAnim);
            }
        });
		GridView gridView = (GridView) popView.findViewById(R.id.jp_share_gird);
		SimpleAdapter shareAdapter = new SimpleAdapter(mContext,sharaDataList, R.layout.jp_share_item, new String[] { "ItemImage","ItemText" }, new int[] { R.id.jp_share_item_img,R.id.jp_share_item_text });
		gridView.setAdapter(shareAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatch goes by icon id, not position, because filtering and the alternate
				// ordering make positions vary.
				int icons = (Integer) sharaDataList.get(position).get("ItemImage");
				ShareBean bean = new ShareBean(mContext, title, content, imgurl, shareUrl, type);
				bean.setShare_action(share_action);
				JPShareUtils share = JPShareUtils.getInstances(mContext);
				// Picking a target dismisses the popup immediately, without the exit animation,
				// before the share call runs.
				popupWin.dismiss();
				if (icons == R.drawable.icon_weixin_selector) {
					share.shareToWeiXin(mContext, bean);
				} else if (icons == R.drawable.icon_friends_selector) {
					// 1: 分享到朋友圈
					share.shareToWeiXin(mContext, bean,	1);
				} else if (icons == R.drawable.icon_qq_selector) {
					share.shareToQQ(mContext, bean);
				} else if (icons == R.drawable.icon_sms_selector) {
					share.shareWithSMS(mContext, bean);
				} else if (icons == R.drawable.icon_refresh_selector) {
					// Refresh does nothing when no listener is set.
					if(refreshListener != null){
						refreshListener.onRefresh();
					}
				}
			}
		});
		return popupWin;
	}
	
	/**
	 * This does nothing unless a share* method has already built popupWin and contentView is
	 * non-null. contentView only supplies the window to attach to, and the panel is anchored at
	 * the bottom. Any exception is printed rather than thrown.
	 */
	public void showPopupWin(View contentView) {
		try {
			if (popupWin != null && contentView != null) {
				popupWin.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
				shareContent.clearAnimation();
				shareContent.startAnimation(openAnim);
				bgView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShareAction(String action) {
		this.share_action = action;
	}
	
	public void setShareSuccessListener(OnShareSuccessListener l) {
		shareListener = l;
	}
	
	/**
	 * This method is static so code elsewhere can report a result without holding a dialog
	 * reference. It does nothing when no listener has been set.
	 */
	public static void shareSuccess(int resultsCode) {
		if (shareListener != null) {
			shareListener.onShareSuccess(resultsCode);
		}
	}
	
	public void setShareRefreshListener( onShareRefreshListener l){
		this.refreshListener = l;
	}

	/**
	 * 判断微信客户端版本是否支持
	 */
	public boolean isSupportWx() {
		// A fresh IWXAPI is created on each call, using the key from JPShareUtils.
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, JPShareUtils.getInstances(mContext).getWxShareKey(), false);
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Only a reported API level of 0 counts as unsupported; any other value passes.
		if (wxSdkVersion == 0x00) {// 微信客户端不支持
			return false;
		}
		return true;
	}
	
	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;// 微信朋友圈Api
	/**
	 * 判断微信客户端版本是否支持朋友圈
	 */
	public boolean isSupportPyq() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, JPShareUtils.getInstances(mContext).getWxShareKey(), false);
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Timeline sharing needs the reported level to reach TIMELINE_SUPPORTED_VERSION, so a
		// client reporting 0 fails here too.
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		} else {// 朋友圈不支持
			return false;
		}
	}
	
	/**
	 * This is called when the refresh entry is picked, after the popup has already been dismissed.
	 */
	public interface onShareRefreshListener{
		public void onRefresh();
	}
	
	public interface OnShareSuccessListener {
		public void onShareSuccess(int resultCode);
	}
}
