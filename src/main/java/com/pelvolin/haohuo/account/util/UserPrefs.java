/*
 * Keeps the logged-in user's profile, sign-in data and favourite ids in one private
 * SharedPreferences file behind a lazily created singleton. Each getter reads its key with a fixed
 * default, and each setter commits synchronously, blocking the calling thread until the write is
 * stored. setUserInfo records a login in one commit and clearUserInfo wipes every key. Goods and
 * brand favourites are kept as comma-terminated id lists such as "3,7," that the put and delete
 * methods edit as text.
 */
package com.pelvolin.haohuo.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.bean.UserBean;

public class UserPrefs {
    public static final String ISLOGIN = "isLogin";
    public static final String LOGINSOURCE = "loginsource";
    
    public static final String S_UID = "s_uid";
    public static final String UID = "uid";
    public static final String SIGN = "sign";
    public static final String USERNAME = "username";
    public static final String AVATAR = "avatar";
    public static final String POINTS = "points";
    public static final String MOBILE = "mobile";

    public static final String SIGN_POINT = "sign_point";
    public static final String SIGN_DAYS = "sign_days";

    public static final String HAS_SIGN = "has_sign";


    private SharedPreferences prefs;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserPrefs instance;

    private UserPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("com.pelvolin.user", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context opens the file; contexts passed on later calls are ignored.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        // Defaults to false, so a fresh or cleared file reads as logged out.
        return prefs.getBoolean(ISLOGIN, false);
    }
    
    public void setIsLogin(boolean isLogin) {
    	prefs.edit().putBoolean(ISLOGIN, isLogin).commit();
    }

    public String getS_Uid() {
        return prefs.getString(S_UID, "");
    }
    
    public void setS_Uid(String uid) {
    	prefs.edit().putString(S_UID, uid).commit();
    }
    
    public String getUid() {
    	return prefs.getString(UID, "");
    }
    
    public void setUid(String uid) {
    	prefs.edit().putString(UID, uid).commit();
    }

    public String getSign() {
        return prefs.getString(SIGN, "");
    }
    
    public void setSign(String sign) {
    	prefs.edit().putString(SIGN, sign).commit();
    }


    public String getUserName() {
        return prefs.getString(USERNAME, "");
    }

    public void setUserName(String username) {
        prefs.edit().putString(USERNAME, username).commit();
    }

    /**
     * Stored under the POINTS key and defaults to "0" when never set.
     */
    public String getJDcount() {
        return prefs.getString(POINTS, "0");
    }

    public void setJDcount(String jdCount) {
        prefs.edit().putString(POINTS, jdCount).commit();
    }

    public String getAvatarUrl() {
        return prefs.getString(AVATAR, "");
    }
    
    public void setAvatarUrl(String avatarUrl) {
    	prefs.edit().putString(AVATAR, avatarUrl).commit();
    }

    /**
     * The long is kept under the HAS_SIGN key; getSignInTime returns 0 when it was never set or
     * after clearUserInfo.
     */
    public void setSignInTime(long time) {
        prefs.edit().putLong(HAS_SIGN, time).commit();
    }

    public long getSignInTime() {
        return prefs.getLong(HAS_SIGN, 0);
    }

    /**
     * Sign days and sign points are stored as strings and default to "0".
     */
    public String getSigndays() {
        return prefs.getString(SIGN_DAYS, "0");
    }

    public void setSigndays(String signdays) {
        prefs.edit().putString(SIGN_DAYS, signdays).commit();
    }

    public String getSign_point() {
        return prefs.getString(SIGN_POINT, "0");
    }

    public void setSign_point(String sign_point) {
        prefs.edit().putString(SIGN_POINT, sign_point).commit();
    }

    public String getMobile(){
        return prefs.getString(MOBILE, "");
    }

    public void setMobile(String mobile){
        prefs.edit().putString(MOBILE, mobile).commit();
    }

    private static final String SEX = "user_sex";

    /**
     * 设置用户的性别
     */
    public void setUserSex(String sex) {
    	prefs.edit().putString(SEX, sex).commit();
    }

    public String getUserSex() {
        return prefs.getString(SEX, "");
    }

    private static final String XIAOMIKABAO_DATA = "XiaoMiKaBaoData";

    public String getXiaoMiKabaoData() {
        return prefs.getString(XIAOMIKABAO_DATA, "");
    }

    public void setXiaoMiKabaoData(String data) {
        prefs.edit().putString(XIAOMIKABAO_DATA, data).commit();
    }

    public void setLoginSource(String loginsource) {
    	prefs.edit().putString(LOGINSOURCE, loginsource).commit();
    }
    
    public String getLoginSource() {
    	return prefs.getString(LOGINSOURCE, "");
    }
    
    /**
     * All fields go in one commit with ISLOGIN forced true. An empty login source in the bean
     * keeps the stored one, which is read before this commit, so a later login without a source
     * does not erase it.
     */
    public void setUserInfo(UserBean userBean) {
    	prefs.edit()
    		.putBoolean(ISLOGIN, true)
    		.putString(UID, userBean.getUid())
    		.putString(S_UID, userBean.getS_uid())
    		.putString(SIGN, userBean.getSign())
    		.putString(USERNAME, userBean.getUsername())
    		.putString(AVATAR, userBean.getAvatar())
    		.putString(LOGINSOURCE, !TextUtils.isEmpty(userBean.getLoginsource()) ? userBean.getLoginsource() : getLoginSource())
    		.commit();
    }
    
    /**
     * Removes every key in the file, favourites and sign-in time included, not just the login
     * fields.
     */
    public void clearUserInfo() {
    	prefs.edit().clear().commit();
    }

    private static final String GOODS_FAVOR_KEY = "GOODS_FAVOR_KEY";
    private static final String BRANDS_FAVOR_KEY = "BRANDS_FAVOR_KEY";

    // 获得商品收藏的ids
    public String getFavorGoodsId() {
        return prefs.getString(GOODS_FAVOR_KEY, "");
    }

    /**
     * Replaces the whole list; callers must pass it in the comma-terminated form that
     * putFavorGoodsId and deleteGoodsIdFromFavor expect.
     */
    public void putAllFavorGoodsIds(String g_ids) {
        prefs.edit().putString(GOODS_FAVOR_KEY, g_ids).commit();
    }

    /**
     * 用户收藏商品,需要保存收藏的goods_id
     */
    public void putFavorGoodsId(String goodsId) {
        // No duplicate check: adding "5" to "5," gives "5,5,".
        String str = getFavorGoodsId();
        prefs.edit().putString(GOODS_FAVOR_KEY, str + goodsId + ",").commit();
    }

    public void deleteGoodsIdFromFavor(String goodsId) {
        String str = getFavorGoodsId();
        // Prefixing a comma lets the first entry match ",id," too, and substring(1) drops it
        // again: deleting "3" from "3,7," goes ",3,7," to ",7," to "7,".
        if (!TextUtils.isEmpty(str)) {
            // Only an entry equal to the id is removed: deleting "12" keeps "t12,".
            prefs.edit().putString(GOODS_FAVOR_KEY, ("," + str).replace("," + goodsId + ",", ",").substring(1))
                    .commit();
        }
    }

    /**
     * 清除本地缓存的收藏数据
     */
    public void clearNativeFavorData() {
        // Drops only the two favourite lists; login and profile keys stay.
        prefs.edit().remove(GOODS_FAVOR_KEY).remove(BRANDS_FAVOR_KEY).commit();
    }


    // -----------------------------------品牌收藏--------------------------------------------

    public String getFavorBrandIds() {
        return prefs.getString(BRANDS_FAVOR_KEY, "");
    }

    /**
     * 保存所有收藏的BrandIDs，以，号分割开
     */
    public void putAllFavorBrandIds(String bids) {
        prefs.edit().putString(BRANDS_FAVOR_KEY, bids).commit();
    }

    /**
     * 用户收藏品牌,记录收藏的BrandID
     */
    public void putFavorBrandIds(String brandsId) {
        String str = getFavorBrandIds();
        // Appends without a duplicate check, the same as for goods.
        prefs.edit().putString(BRANDS_FAVOR_KEY, str + brandsId + ",").commit();
    }

    /**
     * 取消用户收藏品牌后删除BrandsID
     */
    public void deleteBrandIdFromFavor(String brandId) {
        String str = getFavorBrandIds();
        if (!TextUtils.isEmpty(str)) {
            // Only an entry equal to the id is removed, the same as for goods: deleting "2" keeps "12,".
            prefs.edit().putString(BRANDS_FAVOR_KEY, ("," + str).replace("," + brandId + ",", ",").substring(1))
                    .commit();
        }
    }


}
