/*
 * Typed getters and setters for the private preferences file "com.pelvolin.haohuo", reached
 * through a lazily created singleton. Most values are single keys with their own defaults. The
 * guided-activity set is stored as one "|"-joined string. The saved accounts are stored as
 * "account_size" plus the indexed keys "account_i", mirrored in an in-memory list that is loaded
 * on first use. Left menu lists are stored as one key per field and index, built from a
 * caller-supplied prefix.
 */
package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvolin.haohuo.goods.bean.MenuLeftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed accessors over the private preferences file "com.pelvolin.haohuo". Every write uses
 * commit(), so it completes synchronously before returning.
 */
public class JPApiPrefs {

	private static JPApiPrefs instance;
	private SharedPreferences prefs;
	/**
	 * In-memory copy of the saved accounts. It is null until first read, and after that it is the
	 * list that the account methods change and write back.
	 */
	private List<String> accounts;

	public JPApiPrefs(Context mContext) {
		prefs = mContext.getSharedPreferences("com.pelvolin.haohuo", Context.MODE_PRIVATE);

	}

	/**
	 * The Context from the first call opens the preferences file. Contexts passed in later calls
	 * are ignored.
	 */
	public static JPApiPrefs getInstance(Context mContext) {
		if (instance == null) {
			instance = new JPApiPrefs(mContext);
		}
		return instance;
	}

	/**
	 * Splits the stored string on "|" and compares case-insensitively. Null or empty names always
	 * return false.
	 */
	public boolean activityIsGuided(String className) {
		boolean result = false;
		if (className != null && !"".equalsIgnoreCase(className)) {
			String[] classNames = prefs.getString("guide_activity", "").split("\\|");
			for (String name : classNames) {
				if (className.equalsIgnoreCase(name)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void setIsGuided(String className) {
		if (className != null && !"".equals(className)) {
			String classNames = prefs.getString("guide_activity", "");
			// Always appends with a leading "|", so the stored string starts with an empty field.
			// A name already present is appended again.
			StringBuilder sb = new StringBuilder(classNames).append("|").append(className);
			prefs.edit().putString("guide_activity", sb.toString()).commit();
		}
	}
	
	public int getPreVerCode() {
		return prefs.getInt("preAppCode", 0);
	}
	
	public void setVerCode(int verCode) {
		prefs.edit().putInt("preAppCode", verCode).commit();
	}
	
	public boolean getIsFirstFavor(){
		// Defaults to true until setIsFirstFavor stores a value.
		return prefs.getBoolean("isFirstFavor", true);
	}
	
	public void setIsFirstFavor(boolean isFirstFavor){
		prefs.edit().putBoolean("isFirstFavor", isFirstFavor).commit();
	}

	public String getData(){
		return prefs.getString("history","");
	}

	public void setRemoveData(){
		prefs.edit().remove("history").commit();
	}

	public void setAddData(String data){
		prefs.edit().putString("history",data).commit();
	}
	
	public long getClickTomorrowTime(){
		return prefs.getLong("tomoClick", 0);
	}
	
	public void setClickTomorrowTime(long time){
		prefs.edit().putLong("tomoClick", time).commit();
	}

	public long getStartTime(){
		return prefs.getLong("starttime", 0);
	}

	public void setStartTime(long starttime){
		prefs.edit().putLong("starttime",starttime).commit();
	}

	public long getInstallTime(){
		return prefs.getLong("installtime", 0);
	}

	public void setInstallTime(long starttime){
		prefs.edit().putLong("installtime",starttime).commit();
	}

	public void setFirstStartTime(long firsttime){
		prefs.edit().putLong("firsttime",firsttime).commit();
	}
	public long getFirstStartTime(){
		return prefs.getLong("firsttime", 0);
	}

	public void setSignNotice(boolean isOpen){
		prefs.edit().putBoolean("sign_notice", isOpen).commit();
	}
	public boolean isSignNotice(){
		return prefs.getBoolean("sign_notice", false);
	}

	public void setOpenSwitch(boolean isopen){
		prefs.edit().putBoolean("open_notice", isopen).commit();
	}
	public boolean getOpenSwitch(){
		// Defaults to false. FavorUtil.addNotification turns it on, and
		// FavorUtil.checkIsShowNotifiation reads it to decide whether reminders fire.
		return prefs.getBoolean("open_notice", false);
	}

	public void setActClickDate(Long clickDate){
		prefs.edit().putLong("actClickDate", clickDate).commit();
	}
	public Long getActClickDate(){
		return prefs.getLong("actClickDate", 0);
	}

	public void setPriceNoticeVisible(boolean show){
		prefs.edit().putBoolean("price_notice_show", show).commit();
	}
	public boolean getPriceNoticeVisible(){
		return prefs.getBoolean("price_notice_show",true);
	}

	public void savePersonalJson(String site_json){
		prefs.edit().putString("personal_json",site_json).commit();
	}

	public String getPersonalJson(){
		// Returns null, not an empty string, when nothing has been saved. The same holds for the
		// sign menu and the cookie getters.
		return prefs.getString("personal_json",null);
	}

	public void saveSignMenuJson(String signMenu){
		prefs.edit().putString("SignMenu", signMenu).commit();
	}

	public String getSignMenuJson(){
		return prefs.getString("SignMenu",null);
	}

	public void savetbCookie(String cookie){
		prefs.edit().putString("tbCookie", cookie).commit();
	}

	public String gettbCookie(){
		return prefs.getString("tbCookie",null);
	}

	public long getWakeUpTime(){
		return prefs.getLong("wakeuptime", 0);
	}

	public void setWakeUpTime(long wakeuptime){
		prefs.edit().putLong("wakeuptime", wakeuptime).commit();
	}

	public void setBrowseTbWebDate(long time){
		prefs.edit().putLong("browse_tbweb_date", time).commit();
	}

	public long getBrowseTbWebDate(){
		return prefs.getLong("browse_tbweb_date", 0);
	}

	public void setBrowseTbWebTimes(int times){
		prefs.edit().putInt("browse_tbweb_times", times).commit();
	}

	public int getBrowseTbWebTimes(){
		return prefs.getInt("browse_tbweb_times", 0);
	}

	public void setVersionStatus(int status){
		prefs.edit().putInt("version_status", status).commit();
	}

	public int getVersionStatus(){
		return prefs.getInt("version_status", 0);
	}


	public void setClickTimeWithGiftIcon(long time){
		prefs.edit().putLong("clicktime_gift", time).commit();
	}
	public long getClickTimeWithGiftIcon(){
		return prefs.getLong("clicktime_gift",0);
	}



	public void setClickTimeWithSignBtn(long time){
		prefs.edit().putLong("clicktime_sign", time).commit();
	}
	public long getClickTimeWithSignBtn(){
		return prefs.getLong("clicktime_sign",0);
	}


	public boolean getSignTips(){
		return prefs.getBoolean("sign_tips",false);
	}
	/**
	 * 是否开启淘宝联合登录提示
	 * @param tbLoginTips
	 */
	public void setTbIfonLoginTips(boolean tbLoginTips){
		prefs.edit().putBoolean("tbLoginTips", tbLoginTips).commit();
	}

	public boolean getTbIfonLoginTips(){
		return prefs.getBoolean("tbLoginTips",true);
	}


	public void setSignTips(boolean sign){
		prefs.edit().putBoolean("sign_tips", sign).commit();
	}

	public void setSwitchAccountSign(boolean sign_Switch_account){
		prefs.edit().putBoolean("sign_Switch_account", sign_Switch_account).commit();
	}
	public void setSexSelect(boolean sex){
		prefs.edit().putBoolean("setting_sex", sex).commit();
	}
	public boolean getSexSelect(){
		return prefs.getBoolean("setting_sex", false);
	}
	public boolean getSwitchAccountSign(){
		return prefs.getBoolean("sign_Switch_account", true);
	}

	/**
	 * Only the guided-activity record is cleared; the other keys stay.
	 */
	public void resetData(){
		//清空被引导页Set
		prefs.edit().remove("guide_activity").commit();
	}

	/**
	 * Moves an existing account to the end, so the list runs from least to most recently saved.
	 * Every index is then rewritten in one commit. Empty or null input is ignored.
	 */
	public void saveAccount(String account){
		if(!TextUtils.isEmpty(account)){
			if(accounts == null){
				accounts = getAccounts();
			}
			if(accounts.contains(account)){
				accounts.remove(account);
			}
			accounts.add(account);
			int size = accounts.size();
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("account_size", size);
			for(int i = 0; i < size; i++){
				edit.putString("account" + "_" + i, accounts.get(i));
			}
			edit.commit();
		}
	}
	
	/**
	 * Reads "account_size" entries on the first call only. Later calls return the same cached list
	 * object, so changes a caller makes to it show up in this object's state.
	 */
	public List<String> getAccounts(){
		if(accounts == null){
			accounts = new ArrayList<>();
			int size = prefs.getInt("account_size", 0);
			for(int i = 0; i < size; i++){
				accounts.add(prefs.getString("account" + "_" + i, ""));
			}
		}
		return accounts;
	}

	/**
	 * After a removal, the higher indices are shifted down and the size shrinks. For example,
	 * deleting b from [a, b, c] writes a and c at indices 0 and 1 and a size of 2. The old
	 * account_2 entry stays in the file but is never read.
	 */
	public void deleteAccount(String account){
		if(!TextUtils.isEmpty(account)){
			if(accounts == null){
				accounts = getAccounts();
			}
			if(accounts.contains(account)){
				accounts.remove(account);
				int size = accounts.size();
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("account_size", size);
				for(int i = 0; i < size; i++){
					edit.putString("account" + "_" + i, accounts.get(i));
				}
				edit.commit();
			}
		}		
	}
	
	
	//添加左侧菜单ArrayList：MenuLeftBean
	public void saveMenuLeftBeanList(ArrayList<MenuLeftBean> menuLeftList,String KEY) {
		// Each item i writes six keys, KEY+i+field, and then the count under KEY+"_size". A null
		// or empty list only sets the count to 0 and leaves the older field keys in place.
		synchronized (KEY) {
			SharedPreferences.Editor edit = prefs.edit();
			if (menuLeftList != null && !menuLeftList.isEmpty()) {
				for (int i = 0; i < menuLeftList.size(); i++) {
					edit.putString(KEY + i + "type",menuLeftList.get(i).getType());
					edit.putString(KEY + i + "link",menuLeftList.get(i).getLink());
					edit.putString(KEY + i + "title",menuLeftList.get(i).getTitle());
					edit.putString(KEY + i + "logo",menuLeftList.get(i).getLogo());
					edit.putString(KEY + i + "item",menuLeftList.get(i).getItem());
					edit.putString(KEY + i + "logoSelected",menuLeftList.get(i).getLogoSelected());
				}
				edit.putInt(KEY + "_size", menuLeftList.size());
			}else{
				edit.putInt(KEY + "_size", 0);
			}
			edit.commit();
		}
	}

	public ArrayList<MenuLeftBean> getMenuLeftBeanList(String KEY) {
		synchronized (KEY) {
			// Reads back only as many items as KEY+"_size" gives, so entries beyond it are
			// ignored. Missing fields become empty strings.
			int size = prefs.getInt(KEY + "_size", 0);
			ArrayList<MenuLeftBean> menuLeftList = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				String type =prefs.getString(KEY + i + "type", "");
				String link =prefs.getString(KEY + i + "link", "");
				String title =prefs.getString(KEY + i + "title", "");
				String logo =prefs.getString(KEY + i + "logo", "");
				String item =prefs.getString(KEY + i + "item", "");
				String logoSelected =prefs.getString(KEY + i + "logoSelected", "");
				// The constructor takes logoSelected before item, which differs from the order the
				// fields are written in.
				menuLeftList.add(new MenuLeftBean(type, link, title, logo, logoSelected, item));
			}
			return menuLeftList;
		}
	}


	public void setIsShowGuideArrow(boolean flag){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("guide_arrow", flag);
		editor.commit();
	}
	public boolean getIsShowGuideArrow(){
		return prefs.getBoolean("guide_arrow", false);
	}

}
