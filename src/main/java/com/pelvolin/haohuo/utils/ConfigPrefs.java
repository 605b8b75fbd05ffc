/*
 * Stores app configuration as typed getter and setter pairs over one private SharedPreferences
 * file. getInstance lazily creates one process-wide instance from the application context, though
 * the public constructor can also build separate instances over the same file. Every setter writes
 * one key with commit(), which blocks the calling thread until the write is done. Most getters
 * return a fixed default when the key has never been written. The favorite notification texts are
 * the exception: the caller passes in the key, and two of the defaults come from string resources.
 */
package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.haohuo.R;

public class ConfigPrefs {
	/**
	 * Created on the first getInstance call and reused afterwards, so the Context passed to later
	 * calls is ignored.
	 */
	private static ConfigPrefs instance;
	/**
	 * Only getFavorite_notification reads this, to load default strings from resources; when
	 * created through getInstance it is the application context.
	 */
	private Context mContext;
	
	/**
	 * All keys of this class share this one file, so two accessors using the same key name would
	 * read and overwrite the same value.
	 */
	private SharedPreferences prefs;
    /**
     * Key names for saveFavorite_notification and getFavorite_notification; the getter matches its
     * argument against these four to choose a default.
     */
    public static String FAVOR_BEFORE_BUTTON = "Favor_before_button";
    public static String FAVOR_BEFORE_CONTENT = "Favor_before_content";
    public static String FAVOR_AFTER_BUTTON = "Favor_after_button";
    public static String FAVOR_AFTER_CONTENT = "Favor_after_content";
	
	public ConfigPrefs(Context context) {
		this.mContext = context;
		// Every instance opens the same file name, so values written through one instance are read
		// back through any other.
		prefs = context.getSharedPreferences("com.pelvolin.lib.config", Context.MODE_PRIVATE);
	}
	
	/**
	 * Holding the application context rather than the caller's context keeps the static field from
	 * keeping an Activity alive.
	 */
	public static ConfigPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigPrefs(context.getApplicationContext());
		}
		return instance;
	}

    public int getAppClient() {
        return prefs.getInt("app_config", 0);
    }

    public void setAppClient(int verCode) {
        // The boolean result of commit() is dropped, so a failed write is not reported to the
        // caller.
        prefs.edit().putInt("app_config", verCode).commit();
    }

    public int getAppPlatform() {
        return prefs.getInt("app_platform", 0);
    }

    public void setAppPlatform(int platform) {
        prefs.edit().putInt("app_platform", platform).commit();
    }


	
	public void setDropdownpic(String string){
      prefs.edit().putString("dropdownpic", string).commit();
   }
	
   public String getDropdownpic(){
      // Returns null, not an empty string, until a value is saved, so callers must check for null.
      return prefs.getString("dropdownpic", null);
   }

    public long getDeltatime(){
        return prefs.getLong("deltatime", 0l);
    }
    
    public void setDeltatime(long l){
        prefs.edit().putLong("deltatime", l).commit();
    }

    public String getJPID(){
    	return prefs.getString("jpid", "");
    }
    
    public void setJPID(String jpid){
    	prefs.edit().putString("jpid", jpid).commit();
    }

	
	public void saveAppTicks(String ticks){
	    prefs.edit().putString("appticks", ticks).commit();
	}
	
	public String getAppTicks(){
	    return prefs.getString("appticks", null);
	}

	/**
	 * 置入淘宝购物车数量
	 */
	public void setTaobaoCart(int taobaoCart){
		prefs.edit().putInt("taobaoCart", taobaoCart).commit();
	}
	/**
	 * 获得淘宝购物车数量
	 */
	public int getTaobaoCart(){
		// Uses -1 as the default so that "never stored" can be told apart from a stored count of
		// 0.
		return prefs.getInt("taobaoCart", -1);
	}
	
	/**
	 * 置入淘宝订单数量
	 */
	public void setTaobaoOrderlist(int taobaoOrderlist){
		prefs.edit().putInt("taobaoOrderlist", taobaoOrderlist).commit();
	}
	/**
	 * 获得淘宝订单数量
	 */
	public int getTaobaoOrderlist(){
		// Same -1 default as the cart count, for the same reason.
		return prefs.getInt("taobaoOrderlist", -1);
	}

   /**
    * 动态的新Cookie
    */
	public String getDynamicCookie(String dynamicCookie){
		// Returns the value stored under "dynamicCookie", or an empty string if none has been
		// stored.
		return prefs.getString("dynamicCookie", "");
	}
	public void setDynamicCookie(String dynamicCookie){
		prefs.edit().putString("dynamicCookie", dynamicCookie).commit();
	}
	
	public int getShopCarNum(){
		return prefs.getInt("shopcarNum", 0);
	}
	public void setShopCarNum(int shopcarNum){
		prefs.edit().putInt("shopcarNum", shopcarNum).commit();
	}

	public Long getSystemTime(){
		// getLong supplies 0 when the key is absent, so the boxed Long returned is never null.
		return prefs.getLong("systemTime", 0l);
	}
	public void setSystemTime(long systemTime){
		prefs.edit().putLong("systemTime", systemTime).commit();
	}

	public void setStopTime(long stopTime){
		prefs.edit().putLong("stopTime", stopTime).commit();
	}

	public Long getStopTime(){
		return prefs.getLong("stopTime", 0l);
	}
	public void setGuestSwitch(String guestSwitch){
		prefs.edit().putString("guestSwitch", guestSwitch).commit();
	}

	public String getGuestSwitch(){
		// The switch is stored as a String, and its default is the text "0", not the number 0.
		return prefs.getString("guestSwitch", "0");
	}


	public void setRemobileSwitch(String remobileSwitch){
		prefs.edit().putString("remobile_switch", remobileSwitch).commit();
	}

	public String getRemobileSwitch(){
		return prefs.getString("remobile_switch", "0");
	}

	public void setServiceOnlineUrl(String url){
		prefs.edit().putString("OnlineUrl", url).commit();
	}

	public String getServiceOnlineUrl(){
		return prefs.getString("OnlineUrl", "");
	}

	public void setServiceOnlinePhone(String phoneNumber){
		prefs.edit().putString("phoneNumber", phoneNumber).commit();
	}

	public String getServiceOnlinePhone(){
		return prefs.getString("phoneNumber", "");
	}

	public void setServiceIpPhone(String ipPhone){
		prefs.edit().putString("ipPhone", ipPhone).commit();
	}

	public String getServiceIpPhone(){
		// The default is a scheme URI with type and content query parameters, the shape that
		// ControllerUtil.getType and getContent parse; for this default getType returns 44.
		return prefs.getString("ipPhone", "pifa://pelvolin?type=44&content=4000123456");
	}


	public void saveSiteTime(long time){
        prefs.edit().putLong("site_save_time", time).commit();
    }
    
    public long getSiteTime(){
        return prefs.getLong("site_save_time", 0l);
    }

	public void saveSiteJson(String site_json){
        prefs.edit().putString("site_json", site_json).commit();
    }
    
    public String getSiteJson(){
        // Returns null until saveSiteJson has been called; getSiteTime returns 0 in that same
        // case.
        return prefs.getString("site_json", null);
    }

    public void saveCommentSwitch(int comment_switch){
        prefs.edit().putInt("comment_switch", comment_switch).commit();
    }
    
    public int getCommentSwitch(){
        return prefs.getInt("comment_switch", 0);
    }

    public void saveMenuLeftBgurl(String menu_left_bgurl){
        prefs.edit().putString("bgpic_url", menu_left_bgurl).commit();
    }
    
    public String getMenuLeftBgurl(){
        return prefs.getString("bgpic_url", "");
    }
    
    public void saveBgpicSwitch(int bgpic_switch){
        prefs.edit().putInt("bgpic_switch", bgpic_switch).commit();
    }
    
    public int getBgpicSwitch(){
        return prefs.getInt("bgpic_switch", 0);
    }
    
    public void setAddCartGuidSwitch(boolean add_cart_guid_switch){
        prefs.edit().putBoolean("add_cart_guid_switch", add_cart_guid_switch).commit();
    }
    
    public boolean getAddCartGuidSwitch(){
    	return prefs.getBoolean("add_cart_guid_switch", false);
    }
    
    public void setMaa(boolean maa){
        prefs.edit().putBoolean("maa", maa).commit();
    }
    
    public boolean getMaa(){
    	return prefs.getBoolean("maa", false);
    }

	public boolean getIsCopyAddressDb(){
		return prefs.getBoolean("isCopyAddressDb",false);
	}

	public void setIsCopyAddressDb(boolean isCopyAddressDb){
		prefs.edit().putBoolean("isCopyAddressDb",isCopyAddressDb).commit();
	}

    public void saveThreeSettings(String three_settings){
        prefs.edit().putString("three_settings", three_settings).commit();
    }
    
    public String getThreeSettings(){
    	return prefs.getString("three_settings", "");
    }

	public void setToSwitch(boolean to_switch){
		prefs.edit().putBoolean("to_switch", to_switch).commit();
	}

	public boolean isToSwitch(){
		return prefs.getBoolean("to_switch", false);
	}

	public void setOfficialVersion(boolean official_version){
		prefs.edit().putBoolean("official_version", official_version).commit();
	}

	public boolean isOfficialVersion(){
		return prefs.getBoolean("official_version", false);
	}

	public void setToSwitchContent(String to_switch_content){
		prefs.edit().putString("to_switch_content", to_switch_content).commit();
	}

	public String getToSwitchContent(){
		return prefs.getString("to_switch_content", "");
	}

	public void setToSwitchRuleId(String ruleId){
		prefs.edit().putString("to_switch_ruleId", ruleId).commit();
	}

	public String getToSwitchRuleId(){
		// The rule id is kept as a String, and its default is "0".
		return prefs.getString("to_switch_ruleId", "0");
	}

	public void setApp_guid_toswitch(int app_guid_toswitch){
		prefs.edit().putInt("app_guid_toswitch", app_guid_toswitch).commit();
	}

    public void saveFavorite_notification(String Index, String noti){
		// Index is used directly as the preference key. The FAVOR_* constants are the keys the
		// getter recognises, but any string is stored.
		prefs.edit().putString(Index, noti).commit();
	}

    /**
     * Returns the stored text for one of the four FAVOR_* keys. Both button keys default to an
     * empty string. FAVOR_BEFORE_CONTENT defaults to R.string.tip_collect and FAVOR_AFTER_CONTENT
     * to R.string.tip_collected. Any other key returns "" without reading prefs, even if a value
     * was saved under it.
     */
    public String getFavorite_notification(String Index){
    	if(FAVOR_BEFORE_BUTTON.equals(Index)){
    		return prefs.getString(Index, "");
    	}else if (FAVOR_BEFORE_CONTENT.equals(Index)) {
    		// The resource string is loaded on every call, even when a stored value exists,
    		// because the default argument is evaluated before getString runs.
    		return prefs.getString(Index, mContext.getResources().getString(R.string.tip_collect));
		}else if (FAVOR_AFTER_BUTTON.equals(Index)) {
			return prefs.getString(Index, "");
		}else if (FAVOR_AFTER_CONTENT.equals(Index)) {
    		return prefs.getString(Index, mContext.getResources().getString(R.string.tip_collected));
		}
		return "";
	}

	public int getApp_guid_toswitch(){
		return prefs.getInt("app_guid_toswitch", 0);
	}

	public void setUrlList(String url_list){
		prefs.edit().putString("url_list", url_list).commit();
	}

	public String getUrlList(){
		// The default is "{}" so that a caller parsing the value gets an empty object rather than
		// null or an empty string.
		return prefs.getString("url_list", "{}");
	}

    public void setEnableProtobuf(boolean enable){
        prefs.edit().putBoolean("enable_protobuf", enable).commit();
    }

    public boolean getEnableProtobuf(){
        return prefs.getBoolean("enable_protobuf", false);
    }
    public void setSaleEnable(boolean enable){
        prefs.edit().putBoolean("enable_sale", enable).commit();
    }

    public boolean getEnableSale(){
        return prefs.getBoolean("enable_sale", false);
    }

    public void setIsCopySuccessDb(boolean IsCopySuccess){
   	 prefs.edit().putBoolean("IsCopySuccess", IsCopySuccess).commit();
   }
   
   public boolean getIsCopySuccessDb(){
   	return prefs.getBoolean("IsCopySuccess", false);
   }

   public int getDbVersion(){
       // Returns a fixed nonzero default until setDbVersion stores a value.
       return prefs.getInt("version", 2014103101);
   }
   
   public void setDbVersion(int version){
         prefs.edit().putInt("version",version).commit();
   }

   public void setLeftPersonalCenter(int value){
       prefs.edit().putInt("leftPersonalCenter", value).commit();
   }

   public void setAboutPelvolin(int value){
       prefs.edit().putInt("aboutPelvolin", value).commit();
   }

   public int getLeftPersonalCenter(){
       // Defaults to 1 when unset, as do aboutPelvolin, homePersonalcenter, favorite and signin.
       return prefs.getInt("leftPersonalCenter", 1);
   }

   public int getAboutPelvolin(){
       return prefs.getInt("aboutPelvolin", 1);
   }

   public void setHomePersonalcenter(int value){
       prefs.edit().putInt("homePersonalcenter", value).commit();
   }

   public int getHomePersonalcenter(){
       return prefs.getInt("homePersonalcenter", 1);
   }

    public void setFavorite(int value){
        prefs.edit().putInt("favorite", value).commit();
    }

    public void setCart(int value){
        prefs.edit().putInt("cart", value).commit();
    }

   public int getFavorite(){
       return prefs.getInt("favorite", 1);
   }

    public int getCart(){
        // The cart entry defaults to 2, unlike the neighbouring entries, which default to 1.
        return prefs.getInt("cart", 2);
    }

    public void setSignin(int value){
        prefs.edit().putInt("signin", value).commit();
    }

    public int getSignin(){
        return prefs.getInt("signin", 1);
    }

    public void setFred_type(int fred_type){
        prefs.edit().putInt("fred_type", fred_type).commit();
    }

    public int getFred_type(){
        return prefs.getInt("fred_type", 0);
    }

    public void setFrid(int frid){
        prefs.edit().putInt("frid", frid).commit();
    }

    public int getFrid(){
        return prefs.getInt("frid", 0);
    }

    public void setFred_state(int fred_state){
        prefs.edit().putInt("fred_state", fred_state).commit();
    }

    public int getFred_state(){
        return prefs.getInt("fred_state", 0);
    }

    public String getUid(){
        return prefs.getString("uid", "");
    }

    public void setUid(final String uid){
        prefs.edit().putString("uid", uid).commit();
    }

    /**
     * 设置utype开关
     */
    public void setUtypeSwitch(int is_get_utype){
        prefs.edit().putInt("is_get_utype", is_get_utype).commit();
    }

    /**
     * 获取utype开关
     */
    public int getUtypeSwitch(){
        // Defaults to 1 rather than 0 when unset, as do personalConfig, is_muser_https and
        // invite_switch.
        return prefs.getInt("is_get_utype", 1);
    }
    public void setRedpointSwitch(int request_redpoint){
        prefs.edit().putInt("request_redpoint", request_redpoint).commit();
    }
    public int getRedpointSwitch(){
        // The redpoint switch defaults to 0 when unset.
        return prefs.getInt("request_redpoint", 0);
    }

    public void setPersonalConfig(int personalConfig){
        prefs.edit().putInt("personalConfig", personalConfig).commit();
    }
    public int getPersonalConfig(){
        return prefs.getInt("personalConfig", 1);
    }
    public void setIsMuserHttps(int is_muser_https){
        prefs.edit().putInt("is_muser_https", is_muser_https).commit();
    }

    /*
    * 判断用户是否使用Https协议
    */
    public int getIsMuserHttps(){
        return prefs.getInt("is_muser_https", 1);
    }



    public int isOpenAddInvitePerson(){
        // Reads the "invite_switch" key, whose setter is setIsOpenAddInvitePerson; the getter's
        // name does not mirror the setter's.
        return prefs.getInt("invite_switch", 1);
    }
    
    public void setIsOpenAddInvitePerson(int invite_switch){
         prefs.edit().putInt("invite_switch",invite_switch).commit();
    }

}
