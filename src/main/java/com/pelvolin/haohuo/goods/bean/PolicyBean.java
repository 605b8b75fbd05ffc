/*
 * Holds a reporting policy read from one JSON object, with getters that substitute a default
 * whenever the stored value is unusable. Each defaulting getter writes the default back into its
 * field, so later reads and toString see it. toString reads the fields directly, so before the
 * getters run it shows the raw values, such as 0 for a missing key. A no-argument instance, or one
 * built from an object that Utils.isEmpty rejects, has all fields at Java defaults and relies
 * wholly on these fallbacks.
 */
package com.pelvolin.haohuo.goods.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;

import org.json.JSONObject;

public class PolicyBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String policy_type; //数据上报方式
    private long policy_time;   //时间上报方式
    private int policy_readnums; //采集条数，默认1500条
    private int policy_dataBlock;  //数据分块大小
    private long policy_start;   //模块启动策略
    private long policy_reqTime;    //请求超时时间
    private long policy_defaultTime;    //默认延时时间
    private int policy_exposure;       //曝光GID的上报条数，默认1w条
    private int policy_exposureFre;     //曝光GID的存储频率(单位：分钟)，默认3分钟
    private int policy_bootstrap;       //自启控制
    private long policy_sessionTimeOut; //session更新时间配置
    private String http_method;         //请求方式 POST或GET
    private String statistical_url;     //统计接口的url

    private int policy_exposure_gctime; //曝光GID的清理频率(单位：小时)


    public PolicyBean() {
    }

    public PolicyBean(JSONObject jp) {
        // When Utils.isEmpty reports the object empty, no field is read and all keep 0 or null.
        if(Utils.isEmpty(jp)){
            return;
        }
        // optString gives an empty string and optInt or optLong give 0 for a missing key. The
        // getters later replace the 0 values, but they keep the empty policy_type string.
        policy_type     = jp.optString("policy_type");
        policy_time     = jp.optLong("policy_time");
        policy_readnums = jp.optInt("policy_readnums");
        policy_dataBlock = jp.optInt("policy_dataBlock");
        policy_start    = jp.optLong("policy_start");
        policy_reqTime  = jp.optLong("policy_reqTime");
        policy_defaultTime = jp.optLong("policy_defaultTime");
        policy_exposure = jp.optInt("policy_exposure");
        policy_exposureFre = jp.optInt("policy_exposureFre");
        policy_bootstrap = jp.optInt("policy_bootstrap");
        policy_sessionTimeOut = jp.optLong("policy_sessionTimeOut");
        http_method = jp.optString("http_method");
        statistical_url = jp.optString("statistical_url");

        policy_exposure_gctime = jp.optInt("policy_exposure_gctime");

    }

    public String getPolicy_type() {
        // Only null triggers the default, so an empty string from a missing JSON key is returned
        // as it is.
        if(policy_type == null){
            policy_type = "1";
        }
        return policy_type;
    }

    public void setPolicy_type(String policy_type) {
        this.policy_type = policy_type;
    }

    public long getPolicy_time() {
        // Zero or negative values, such as the 0 from a missing key, become 60.
        if(policy_time <= 0){
            policy_time = 60;
        }
        return policy_time;
    }

    public void setPolicy_time(long policy_time) {
        this.policy_time = policy_time;
    }

    public int getPolicy_readnums() {
        if(policy_readnums <= 0){
            policy_readnums = 1500;
        }
        return policy_readnums;
    }

    public void setPolicy_readnums(int policy_readnums) {
        this.policy_readnums = policy_readnums;
    }

    public int getPolicy_dataBlock() {
        // Same rule: a non-positive block size becomes 300.
        if (policy_dataBlock <= 0) {
            policy_dataBlock = 300;
        }
        return policy_dataBlock;
    }

    public void setPolicy_dataBlock(int policy_dataBlock) {
        this.policy_dataBlock = policy_dataBlock;
    }

    public long getPolicy_start() {
        if(policy_start <= 0){
            policy_start = 60;
        }
        return policy_start;
    }

    public void setPolicy_start(long policy_start) {
        this.policy_start = policy_start;
    }

    public long getPolicy_reqTime() {
        if(policy_reqTime <= 0){
            policy_reqTime = 2;
        }
        return policy_reqTime;
    }

    public void setPolicy_reqTime(long policy_reqTime) {
        this.policy_reqTime = policy_reqTime;
    }

    public long getPolicy_defaultTime() {
        if(policy_defaultTime <= 0){
            policy_defaultTime = 600;
        }
        return policy_defaultTime;
    }

    public void setPolicy_defaultTime(long policy_defaultTime) {
        this.policy_defaultTime = policy_defaultTime;
    }

    public int getPolicy_exposure() {
        // A non-positive count becomes 10000, the ten thousand noted on the field.
        if(policy_exposure <= 0){
            policy_exposure = 10000;
        }
        return policy_exposure;
    }

    public void setPolicy_exposure(int policy_exposure) {
        this.policy_exposure = policy_exposure;
    }

    public int getPolicy_exposureFre() {
        // A non-positive frequency becomes 3, in minutes per the field note.
        if(policy_exposureFre <= 0){
            policy_exposureFre = 3;
        }
        return policy_exposureFre;
    }

    public void setPolicy_exposureFre(int policy_exposureFre) {
        this.policy_exposureFre = policy_exposureFre;
    }

    public int getPolicy_bootstrap() {
        // Any value except 2 becomes 1, so 0 and 3 both read back as 1 and the getter only ever
        // returns 1 or 2.
        if(policy_bootstrap != 2) {
            policy_bootstrap = 1;
        }
        return policy_bootstrap;
    }

    public void setPolicy_bootstrap(int policy_bootstrap) {
        this.policy_bootstrap = policy_bootstrap;
    }

    public long getPolicy_sessionTimeOut() {
        if(policy_sessionTimeOut <= 0){
            policy_sessionTimeOut = 30;
        }
        return policy_sessionTimeOut;
    }

    public void setPolicy_sessionTimeOut(long policy_sessionTimeOut) {
        this.policy_sessionTimeOut = policy_sessionTimeOut;
    }

    public String getHttp_method() {
        // Anything not equal to GET, ignoring case and including null, becomes POST; a value such
        // as get is returned unchanged in lower case.
        if(!"GET".equalsIgnoreCase(http_method)){
            http_method = "POST";
        }
        return http_method;
    }

    public void setHttp_method(String http_method) {
        this.http_method = http_method;
    }

    /**
     * No fallback: returns null or an empty string as stored.
     */
    public String getStatistical_url() {
        return statistical_url;
    }

    public void setStatistical_url(String statistical_url) {
        this.statistical_url = statistical_url;
    }

    /**
     * No fallback here: a missing value reads as 0.
     */
    public int getPolicy_exposure_gctime() {
        return policy_exposure_gctime;
    }

    public void setPolicy_exposure_gctime(int policy_exposure_gctime) {
        this.policy_exposure_gctime = policy_exposure_gctime;
    }

    /**
     * Leaves out bootstrap, session timeout, HTTP method and URL.
     */
    @Override
    public String toString() {
        return "policy_type:" + policy_type + ", policy_time:" + policy_time +
                ", policy_readnums:" + policy_readnums + ", policy_dataBlock:" + policy_dataBlock +
                ", policy_start:" + policy_start + ", policy_reqTime:" + policy_reqTime +
                ", policy_defaultTime:" + policy_defaultTime +
                ", policy_exposure:" + policy_exposure + ", policy_exposureFre:" + policy_exposureFre +
                ", policy_exposure_gctime: " + policy_exposure_gctime;
    }


}
