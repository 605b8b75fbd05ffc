/*
 * Stores the statistics upload policy and a few session and page-history strings in the private
 * "com.pelvolin.statist" SharedPreferences. setPolicy writes every policy field in one commit.
 * getPolicy builds a new PolicyBean on each call and fills absent keys with defaults;
 * StatistHanlder calls it on every message, so a saved policy takes effect at its next message.
 * The single-field getters read the same keys with the same defaults, and the addKeyPage methods
 * keep a comma-separated trail of the latest four values. commit() writes synchronously, so every
 * setter blocks its calling thread until the write ends.
 */
package com.pelvolin.haohuo.statist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvolin.haohuo.goods.bean.PolicyBean;

public class StatistPrefs {

    private SharedPreferences prefs;

    private StatistPrefs(final Context context) {
        prefs = context.getSharedPreferences("com.pelvolin.statist", Context.MODE_PRIVATE);
    }


    private static volatile StatistPrefs instance;

    /**
     * Double-checked locking; only the first context passed is used to open the preferences.
     */
    public static StatistPrefs getInstance(final Context context) {
        if (instance == null) {
            synchronized (StatistPrefs.class) {
                if (instance == null) {
                    instance = new StatistPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * bean must be non-null; all fields go through one editor and one commit, so the stored policy
     * is replaced as a whole.
     */
    public void setPolicy(PolicyBean bean) {

        prefs.edit().putString("policy_type", bean.getPolicy_type()).putLong("policy_time", bean.getPolicy_time())
                .putInt("policy_readnums", bean.getPolicy_readnums()).putInt("policy_dataBlock", bean.getPolicy_dataBlock())
                .putLong("policy_start", bean.getPolicy_start()).putLong("policy_reqTime", bean.getPolicy_reqTime())
                .putLong("policy_defaultTime", bean.getPolicy_defaultTime()).putInt("policy_exposure", bean.getPolicy_exposure())
                .putInt("policy_exposureFre", bean.getPolicy_exposureFre()).putInt("policy_bootstrap", bean.getPolicy_bootstrap())
                .putLong("policy_sessionTimeOut", bean.getPolicy_sessionTimeOut()).putString("http_method", bean.getHttp_method())
                .putString("statistical_url", bean.getStatistical_url()).putInt("policy_exposure_gctime", bean.getPolicy_exposure_gctime())
                .commit();
    }

    /**
     * Defaults apply per key, and time values are seconds that StatistHanlder multiplies by 1000,
     * so an empty store gives a 60 s timer, a start delay under 60 s, 2 s request spacing,
     * 300-record blocks and 1500 base records per read.
     */
    public PolicyBean getPolicy() {
        PolicyBean policy = new PolicyBean();

        policy.setPolicy_type(prefs.getString("policy_type", "1"));
        policy.setPolicy_time(prefs.getLong("policy_time", 60));
        policy.setPolicy_readnums(prefs.getInt("policy_readnums", 1500));
        policy.setPolicy_dataBlock(prefs.getInt("policy_dataBlock", 300));
        policy.setPolicy_start(prefs.getLong("policy_start", 60));
        policy.setPolicy_reqTime(prefs.getLong("policy_reqTime", 2));
        policy.setPolicy_defaultTime(prefs.getLong("policy_defaultTime", 600));

        policy.setPolicy_exposure(prefs.getInt("policy_exposure", 10000));
        policy.setPolicy_exposureFre(prefs.getInt("policy_exposureFre", 3));
        policy.setPolicy_bootstrap(prefs.getInt("policy_bootstrap", 1));
        policy.setPolicy_sessionTimeOut(prefs.getLong("policy_sessionTimeOut", 30));

        policy.setHttp_method(prefs.getString("http_method", "POST"));
        policy.setStatistical_url(prefs.getString("statistical_url", ""));

        policy.setPolicy_exposure_gctime(prefs.getInt("policy_exposure_gctime", 24 * 60));

        return policy;

    }

    public String getPolicy_type() {

        return prefs.getString("policy_type", "1");
    }

    public long getPolicy_defaultTime() {

        return prefs.getLong("policy_defaultTime", 600);
    }

    public int getPolicy_bootstrap() {

        return prefs.getInt("policy_bootstrap", 1);
    }

    public String getHttp_method() {

        return prefs.getString("http_method", "POST");
    }

    public String getStatistical_url() {

        return prefs.getString("statistical_url", "");
    }

    public long getPolicy_sessionTimeOut() {

        return prefs.getLong("policy_sessionTimeOut", 30);
    }

    public int getPolicy_exposure_gctime() {

        return prefs.getInt("policy_exposure_gctime", 24 * 60);
    }

    public String getSessionId() {
        return prefs.getString("session_id", "");
    }

    public void saveSessionId(String sessionId) {

        prefs.edit().putString("session_id", sessionId).commit();
    }

    public String getKeyPageName() {
        return prefs.getString("keypagename", "");
    }

    public void setKeyPageName(String keypagename) {

        prefs.edit().putString("keypagename", keypagename).commit();
    }

    public String getKeyPageParams() {
        return prefs.getString("keypageparams", "");
    }

    public void setKeyPageParams(String keypageparams) {

        prefs.edit().putString("keypageparams", keypageparams).commit();
    }

    /**
     * Keeps at most the four newest names: when the stored list has four or more parts, parts 1 to
     * 3 are kept and the new name appended, e.g. "a,b,c,d" plus "e" gives "b,c,d,e"; with fewer
     * parts the name is simply appended.
     */
    public void addKeyPageName(String keypagename) {

        String tempName = getKeyPageName();
        if (!TextUtils.isEmpty(tempName)) {
            String[] splits = tempName.split(",");
            // Parts past index 3 are dropped too, so a stored value with more than four parts,
            // such as one built from a name containing commas, shrinks back to four.
            if (splits != null && splits.length >= 4) {
                StringBuffer sb = new StringBuffer("");
                for (int i = 1; i < 4; i++) {
                    sb.append(splits[i]).append(",");
                }
                prefs.edit().putString("keypagename", sb.toString() + keypagename).commit();

            } else {
                prefs.edit().putString("keypagename", tempName + "," + keypagename).commit();
            }

        } else {
            prefs.edit().putString("keypagename", keypagename).commit();
        }

    }

    /**
     * Applies the same rolling four-entry trail as addKeyPageName to page parameters.
     */
    public void addKeyPageParams(String keypageparams) {

        String tempParams = getKeyPageParams();
        if (!TextUtils.isEmpty(tempParams)) {

            // The split is on commas, so a parameter string that itself contains commas takes up
            // several of the four slots.
            String[] splits = tempParams.split(",");
            if (splits != null && splits.length >= 4) {
                StringBuffer sb = new StringBuffer("");
                for (int i = 1; i < 4; i++) {
                    sb.append(splits[i]).append(",");
                }
                prefs.edit().putString("keypageparams", sb.toString() + keypageparams).commit();
            } else {
                prefs.edit().putString("keypageparams", tempParams + "," + keypageparams).commit();
            }

        } else {
            prefs.edit().putString("keypageparams", keypageparams).commit();
        }
    }


}
