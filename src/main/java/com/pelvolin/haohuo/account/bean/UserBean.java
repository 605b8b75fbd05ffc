/*
 * Holds a logged-in user's uid, s_uid, name, sign, avatar and login source, parsed from a JSON
 * object. The one-argument constructor reads only uid, sign and loginsource, while the
 * two-argument one reads all six. parseUserType is separate: it writes user-type and related
 * values straight into preferences rather than into a bean.
 */
package com.pelvolin.haohuo.account.bean;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.utils.PreferencesManager;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息实体类
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String s_uid;
    private String username;
    private String sign;
    private String avatar;
    private String loginsource;
    private String packagename;

    public UserBean() {

    }

    public UserBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            uid = jsonObject.optString("uid");
            sign = jsonObject.optString("sign");
            loginsource = jsonObject.optString("loginsource");
        }
    }

    /**
     * The type argument is not read; choosing this constructor is what selects the full parse. A
     * null object leaves every field null.
     */
    public UserBean(JSONObject jsonObject, int type) {
        if (jsonObject != null) {
            uid = jsonObject.optString("uid");
            s_uid = jsonObject.optString("s_uid");
            username = jsonObject.optString("username");
            sign = jsonObject.optString("sign");
            avatar = jsonObject.optString("avatar");
            loginsource = jsonObject.optString("loginsource");
        }
    }

    public static void parseUserType(JSONObject jsonObject) {
        if (jsonObject != null) {
            // isNull is true for both an absent key and a JSON null, so only keys with a value
            // overwrite the stored preference, and the rest keep what was saved before.
            // loginsource goes to UserPrefs, the others to PreferencesManager under the same key
            // names.
            if (!jsonObject.isNull("goods_utype")) {
                PreferencesManager.putString("goods_utype", jsonObject.optString("goods_utype"));
            }
            if (!jsonObject.isNull("fresh_utype")) {
                PreferencesManager.putString("fresh_utype", jsonObject.optString("fresh_utype"));
            }
            if (!jsonObject.isNull("loginsource")) {
                UserPrefs.getInstance(AppEngine.getApplication()).setLoginSource(jsonObject.optString("loginsource"));
            }
            if (!jsonObject.isNull("user_group")) {
                PreferencesManager.putString("user_group", jsonObject.optString("user_group"));
            }
            if (!jsonObject.isNull("feature")) {
                PreferencesManager.putString("feature", jsonObject.optString("feature"));
            }

        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getS_uid() {
        return s_uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLoginsource() {
        return loginsource;
    }

    @Override
    public String toString() {
        // loginsource is left out of this string.
        return "uid--" + uid + "--s_uid--" + s_uid + "--sign--" + sign + "--username--" + username + "--avatar--"
                + avatar;
    }
}
