/*
 * Runs the app's startup, push and statistics requests on background tasks and applies their
 * results to preferences, in-memory site settings and disk caches. Each public static method
 * builds a MyAsyncTask whose doInBackground calls ConfigureNet, stores values on success, and
 * returns the MapBean to any callback. The startup settings request does the most work. It updates
 * the patch settings, then setSite fills SiteConfig and ConfigPrefs, then the dropdown image and
 * reachable URL list are stored. Once the task finishes, the main thread preloads the banner
 * images. All helpers share one static application Context.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.goods.bean.ConfigBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.NotiListBean;
import com.pelvolin.haohuo.goods.bean.PicLogo;
import com.pelvolin.haohuo.goods.bean.PolicyBean;
import com.pelvolin.haohuo.goods.bean.SiteConfig;
import com.pelvolin.haohuo.goods.net.ConfigureNet;
import com.pelvolin.haohuo.push.HHPushManager;
import com.pelvolin.haohuo.statist.StatistPrefs;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.DownLoaderDBTask;
import com.pelvolin.haohuo.utils.ImageUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;
import com.albetor.sdk.proxy.Proxy;

import java.util.List;

/**
 * 初始化配置的管理器
 * 
 */
public class ConfigureManager {

	protected static final String TAG = "ConfigureManager";

	/**
	 * The context is read once, when the class initializes, so AppEngine must already hold the
	 * application before any member here is first used.
	 */
	private static Context mContext = AppEngine.getApplication();

	private ConfigureManager() {
	}

	/**
	 * Holder class: the instance is created only when getInstance first touches it, and JVM class
	 * initialization makes that creation thread-safe without locking.
	 */
	private static class LocalInstance {
		private static final ConfigureManager instance = new ConfigureManager();
	}

	public static ConfigureManager getInstance() {
		return LocalInstance.instance;
	}

	/**
	 * 配置相关的EventBus管理类
	 */
	public void initConfigureEventBus() {
		// The singleton itself is handed to the configuration bus as the subscriber.
		ConfigureEventBusManager.getInstance().register(this);
	}

	/**
	 * 本地推送管理器
	 *
	 * @param link
	 *            接口url
	 */
	public static AsyncTask<Void, Void, MapBean> requestLocalNotiMgr(final String link) {
		return new MyAsyncTask<Void, Void, MapBean>() {

			@Override
			protected MapBean doInBackground(Void... params) {
				JPLog.d(TAG, "manager send RequestLocalNotiNet");
				// Notifications are scheduled here on the worker thread rather than in
				// onPostExecute.
				MapBean mapBean = ConfigureNet.requestLocalNotiNet(link);

				// 本地推送相关
				if (mapBean.isCodeSuccess()) {
					// 发布活动提醒通知
					List<NotiListBean> slist = mapBean.get("notificationlist");
					if (!Utils.isEmpty(slist)) {
						for (int i = 0; i < slist.size(); i++) {
							// The L suffix makes the multiplication long, so a seconds value such
							// as 1500000000 becomes 1500000000000 milliseconds instead of
							// overflowing int. The key is built from the time, so two entries with
							// the same datetime share a key.
							JpNotifiationManager.createEndTimeNotifiation(//
									JpNotifiationManager.getStartNotifiation(slist.get(i).content),
									"TYPE_START" + slist.get(i).datetime,
									JpNotifiationManager.getStartNotifiationTime(slist.get(i).datetime * 1000L));
						}
					}
				}
				return mapBean;
			}
		}.doExecute();
	}

	/**
	 * 应用激活次数上传接口
	 *
	 * @param link
	 *            接口url
	 * @param apps
	 *            apps
	 */
	public static AsyncTask<Void, Void, MapBean> sendPhoneInfoMgr(final String link, final String apps) {
		return new MyAsyncTask<Void, Void, MapBean>() {

			@Override
			protected MapBean doInBackground(Void... params) {
				JPLog.d(TAG, "manager send sendPhoneInfoMgr");
				MapBean mapBean = ConfigureNet.sendPhoneInfoNet(link, apps);
				if (mapBean.isCodeSuccess()) {
					// Ticks are saved only on a success code with a non-empty value, and push is
					// opened right after saving, never when the server returns none.
					String ticks = (String) mapBean.get("ticks");
					if (!TextUtils.isEmpty(ticks)) {
						JPLog.i(TAG, "save ticks successed!：ticks ==" + ticks);
						ConfigPrefs.getInstance(mContext).saveAppTicks(ticks);
						//保存ticks后开起推送
						HHPushManager.openPush(mContext);
					}
				}
				return mapBean;
			}
		}.doExecute();
	}

	/**
	 * 外部分享跳转接口统计
	 */
	public static AsyncTask<Void, Void, MapBean> addJumpInfo(final String goods_id, final MyAsyncTask.CallBack<MapBean> mCallBack) {
		// The result goes to the given callback, and the endpoint path is fixed here rather than
		// passed in like the other methods' links.
		return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {

			@Override
			protected MapBean doInBackground(Void... params) {
				return ConfigureNet.addJumpInfo("mask/app/jump", goods_id);
			}
		}.doExecute();
	}

	/**
	 * @param link
	 *            接口url
	 */
	public static AsyncTask<Void, Void, MapBean> requestSettingStartMgr(final String link) {

		return new MyAsyncTask<Void, Void, MapBean>() {

			@Override
			protected MapBean doInBackground(Void... params) {
				MapBean mapBean = ConfigureNet.getSettingStartDataNet(link);

				// Success is checked by comparing the code with "1000" directly. On any other code
				// nothing is stored, but onPostExecute still runs.
				if ("1000".equals(mapBean.getCode())) {

					// Order matters: setSite writes dropdown_pic into SiteConfig before
					// isDownloadDropdownPic reads it back, so swapping them would read the
					// previous value.
					ConfigureManager.handlePatchConfig(mapBean);

					// 设置站点信息存储到 sp
					SiteConfig siteConfig = SiteConfig.getInstance();
					ConfigPrefs configPrefs = ConfigPrefs.getInstance(mContext);

					ConfigureManager.setSite(mapBean, siteConfig, configPrefs);

					// 选择弹窗 URL
					ConfigureManager.isDownloadDropdownPic(siteConfig, configPrefs);

					//记录可以请求到的 URL
					ConfigureManager.saveUrlToSP(mapBean);

					// 首页广告开屏页相关广告
					List<ConfigBean> configList = mapBean.get("data");
					// The banner list is cached under a fixed key, and showBanner later reads the
					// same "data" list from the result.
					CacheManager.save("Setting_Start_fullList", configList);
				}
				JPLog.i(TAG, "send  requestSettingStartMgr no callback");
				return mapBean;
			}

			// 首页广告开屏页相关广告
			@Override
			protected void onPostExecute(MapBean result) {
				// Runs on the main thread after doInBackground, even on a failure code; showBanner
				// skips loading when the list is empty.
				showBanner(result);
			}

		}.doExecute();
	}

	private static void handlePatchConfig(MapBean mapBean) {
		// The patch counts as enabled only when PATCH_ENABLE is exactly 1; any other value
		// disables it.
		boolean enable = 1 == mapBean.getInt("PATCH_ENABLE");
		String version = mapBean.getString("PATCH_VERSION");
		String url = mapBean.getString("PATCH_URL");

		//更新 patch 文件
		NuwaManager.getInstance().updatePatch(enable, version, url);
	}

	/**
	 * 更新提示接口
	 *
	 * @param callBack
	 * @param toast
	 *            是否弹出提示toast true 弹出 false不弹出
	 */
	public static AsyncTask<Void, Void, MapBean> requestVersionCheck(MyAsyncTask.CallBack<MapBean> callBack, final boolean toast) {

		return new MyAsyncTask<Void, Void, MapBean>(callBack) {

			@Override
			protected MapBean doInBackground(Void... params) {
				MapBean mapBean = ConfigureNet.getVersionCheck(//
						Utils.getVerName(mContext), //
						JPUtils.getInstance().getAppPlatFormParam(mContext), //
						JPUtils.getInstance().getAppNameParam(mContext),//
						JPUtils.getInstance().getUTM(mContext));
				// The toast flag is added to the server result so the callback receives both
				// together.
				mapBean.put("toast", toast);
				return mapBean;
			}
		}.doExecute();
	}

	/**
	 * 筛选弹出窗存储图片并把标示存到SP文件
	 *
	 * @param config
	 *            SiteConfig
	 * @param configPrefs
	 *            ConfigPrefs
	 */
	private static void isDownloadDropdownPic(SiteConfig config, ConfigPrefs configPrefs) {

		// The value read here is the one setSite just put into SiteConfig.
		String dropdownpic = config.getDropdown_pic();

		// 把值保存到sp文件
		configPrefs.setDropdownpic(dropdownpic);

		// The URL is saved even when empty, overwriting the previous one. The image is fetched
		// only when a URL is present, with no target attached.
		if (!TextUtils.isEmpty(dropdownpic)) {
			GlideImageManager.getInstance().loadImageAsBitmap(mContext, dropdownpic, null);
		}
	}
	/**
	 * 保存可请求域名到 sp
	 * @param mapBean
     */
	private static void saveUrlToSP(MapBean mapBean) {

		String url_list = mapBean.getString("url_list");
		// An empty url_list leaves the previously stored list in place.
		if(!TextUtils.isEmpty(url_list)){
			ConfigPrefs configPrefs = ConfigPrefs.getInstance(mContext);
			configPrefs.setUrlList(url_list);
		}
	}

	/**
	 * 首页广告开屏页相关广告
	 *
	 * @param mapBean
	 *            MapBean
	 */
	private static void showBanner(MapBean mapBean) {
		// Each picture is fetched as a bitmap and saved to storage under its URL; the callbacks
		// arrive asynchronously, one per picture.
		List<ConfigBean> configList = mapBean.get("data");
		if (!Utils.isEmpty(configList)) {
			for (int i = 0; i < configList.size(); i++) {

				final String pic = configList.get(i).getPic();
				GlideImageManager.getInstance().loadImageAsBitmap(AppEngine.getApplication(),pic,new SimpleTarget<Bitmap>(){
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // 保存图片
					ImageUtil.saveBitToSd(resource, pic);
                    JPLog.d("requestSettingStartMgr", "banner 图片地址===" + pic);
                }});
			}
		}
	}

	private static void setSite(MapBean mapBean, SiteConfig config, ConfigPrefs configPrefs) {

		// 2014103101 is the default used when the response carries no version.
		int dbVersion = mapBean.getInt("version", 2014103101);

		// A download starts only for a newer server version. For example, stored 2014103101 and
		// server 2014110101 triggers it, while equal values do not.
		if (dbVersion > configPrefs.getDbVersion()) {// 判断是否需要拷贝数据库（第一次拷贝和版本号变化）

			DownLoaderDBTask db = new DownLoaderDBTask(mapBean.getString("downloadurl"),
					mContext.getFilesDir().getAbsolutePath() + "/", mContext);

			// The task runs asynchronously, so the copy-success flag checked next reflects an
			// earlier copy, not necessarily this download.
			db.execute();
		}

		// The version is saved only while the copy flag is set, so without a successful copy the
		// old version stays and a later startup downloads again.
		if (configPrefs.getIsCopySuccessDb()) {// 只有数据库拷贝成功才修改版本号
			// 保存新的数据库版本号
			configPrefs.setDbVersion(dbVersion);
		}

		JPLog.i("requestSettingStartMgr", "begin about site参数设置  version===" + dbVersion);
		PolicyBean policy = mapBean.get("policy");

		StatistPrefs.getInstance(mContext).setPolicy(policy);

		config.setDropdown_pic(mapBean.getString("dropdown_pic"));

		MapBean homeTitleBean = mapBean.get("homeTitleBean");
		int ht_type = homeTitleBean.getInt("type");
		String ht_title = homeTitleBean.getString("title");
		String ht_link = homeTitleBean.getString("link");
		String ht_logo = homeTitleBean.getString("logo");
		int ht_id = homeTitleBean.getInt("id");
		// The title and picture entries are each copied into a PicLogo and kept both in SiteConfig
		// and in the disk cache.
		PicLogo hometitle = new PicLogo(ht_type, ht_title, ht_link, ht_logo, ht_id);

		config.setHomeTitle(hometitle);// 缓存到内存
		CacheManager.save("hometitle", hometitle);// 缓存到本地

		MapBean homePicBean = mapBean.get("homePicBean");
		int hp_type = homePicBean.getInt("type");
		String hp_title = homePicBean.getString("title");
		String hp_link = homePicBean.getString("link");
		String hp_logo = homePicBean.getString("logo");
		int hp_id = homePicBean.getInt("id");
		PicLogo homepic = new PicLogo(hp_type, hp_title, hp_link, hp_logo, hp_id);

		config.setHomePic(homepic);// 缓存到内存
		CacheManager.save("homepic", homepic);// 缓存到本地

		Long servertime = mapBean.getLong("servertime");
		// The stored offset is server time minus device time in milliseconds. For example, a
		// server 1000 ms ahead stores 1000. A zero server time keeps the previous offset.
		if (0 != servertime) {
			// 计算时间差值保存到sp文件
			if (JPLog.isLogable)
				JPLog.d("favor", "ConfigureManager存入Deltatime = " + (servertime - System.currentTimeMillis()) + "毫秒");
			configPrefs.setDeltatime(servertime - System.currentTimeMillis());
		}

		// 多服务器切换开关
		String remobileSwitch = mapBean.getString("remobileSwitch", "0");

		// 保存到sp文件
		configPrefs.setRemobileSwitch(remobileSwitch);

		// 加入购物车浮层引导开关,"0"为关闭，"1"为开启，默认为关闭，只有值为"1"才开启
		String add_cart_guid_switch = mapBean.getString("add_cart_guid_switch");

		// 保存到sp文件
		configPrefs.setAddCartGuidSwitch("1".equals(add_cart_guid_switch));

		// 屏蔽Mato开关,"0"为关闭，"1"为开启，默认为关闭，只有值为"1"才开启
		String maa = mapBean.getString("maa");

		boolean isOpenMaa = "1".equals(maa);
		configPrefs.setMaa(isOpenMaa);
		// The proxy starts only when maa is "1"; a later "0" saves false but stops nothing here.
		if (isOpenMaa) {
			Proxy.start(mContext);
		}

		// 服务中心地址、电话号码
		String url = mapBean.getString("url");
		String phone = mapBean.getString("phone");
		// Each contact field below is saved only when non-empty, so a blank value keeps the stored
		// one.
		String ipPhone = mapBean.getString("ipPhone");

		// 保存到sp文件
		if (!TextUtils.isEmpty(url)) {
			configPrefs.setServiceOnlineUrl(url);
		}
		if (!TextUtils.isEmpty(phone)) {
			configPrefs.setServiceOnlinePhone(phone);
		}
		if (!TextUtils.isEmpty(ipPhone)) {
			configPrefs.setServiceIpPhone(ipPhone);
		}
		// invite_switch defaults to 1 when absent, unlike the int switches below, which are read
		// without a default.
		configPrefs.setIsOpenAddInvitePerson(mapBean.getInt("invite_switch", 1));

		// is_bargain_act 讲价活动开关0关，1开
		// request_redpoint 小红点发送请求开关0关，1开
		int is_bargain_act = mapBean.getInt("is_bargain_act");
		// Only 1 enables bargaining; the other switches are stored as raw ints for their readers
		// to interpret.
		configPrefs.setSaleEnable(is_bargain_act == 1 ? true : false);
		int request_redpoint = mapBean.getInt("request_redpoint");
		configPrefs.setRedpointSwitch(request_redpoint);

		int personalConfig = mapBean.getInt("is_personalconfig");
		configPrefs.setPersonalConfig(personalConfig);

		int is_get_utype = mapBean.getInt("is_get_utype");
		configPrefs.setUtypeSwitch(is_get_utype);

		int is_muser_https = mapBean.getInt("is_muser_https");
		configPrefs.setIsMuserHttps(is_muser_https);

		String before_but = mapBean.getString("before_but");
		String before_content = mapBean.getString("before_content");
		// The favorite reminder texts are overwritten only by non-empty values.
		if (!TextUtils.isEmpty(before_but)) {
			configPrefs.saveFavorite_notification(ConfigPrefs.FAVOR_BEFORE_BUTTON, before_but);
		}
		if (!TextUtils.isEmpty(before_content)) {
			configPrefs.saveFavorite_notification(ConfigPrefs.FAVOR_BEFORE_CONTENT, before_content);
		}
		String after_but = mapBean.getString("after_but");
		String after_content = mapBean.getString("after_content");
		if (!TextUtils.isEmpty(after_but)) {
			configPrefs.saveFavorite_notification(ConfigPrefs.FAVOR_AFTER_BUTTON, after_but);
		}
		if (!TextUtils.isEmpty(after_content)) {
			configPrefs.saveFavorite_notification(ConfigPrefs.FAVOR_AFTER_CONTENT, after_content);
		}
	}

}
