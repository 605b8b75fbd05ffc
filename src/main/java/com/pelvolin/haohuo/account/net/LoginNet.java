/*
 * Wraps the account server calls for password, automatic, third-party and multi-device login,
 * registration, identity checks and logout. Most methods fill a string parameter map, send it
 * through NetEngine.doRequestWithCommonParams and get back a MapBean that carries the result code
 * and message. On the codes a method recognises, it reads the response's "data" object and stores
 * parsed values in that same MapBean for the caller. This is usually a UserBean under "userBean",
 * built by setUserLoginInfo. Parsing errors are printed and swallowed, so callers get the bean
 * back and must check its code and keys themselves.
 */
package com.pelvolin.haohuo.account.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.account.bean.JPLoginConfiBean;
import com.pelvolin.haohuo.account.bean.ThirdLoginBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.basic.core.net.HttpRequest;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.OrderCheckBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.lib.PelvolinJni;
import com.pelvolin.lib.utils.AES256Cipher;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginNet {

    /**
     * 用户名+密码登录
     *
     * @param username
     * @param password
     * @return
     */
    public static MapBean getUserLoginInfo(String username,
                                           String password, String verifyid,
                                           String validatecode) {
        // Stays empty if encoding throws, so the request then goes out with an empty password
        // instead of failing. The AES key is the MD5 of the value from PelvolinJni.getJpKeySign,
        // and every method here that sends a password derives it the same way.
        String aesPassWord = "";
        try {
            aesPassWord = AES256Cipher.AES_Encode(password, Utils.toMd5(PelvolinJni.getJpKeySign()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", aesPassWord);
        params.put("verifyid", verifyid);
        // The validatecode argument is sent under the key "piccode", not under its own name.
        params.put("piccode", validatecode);
        // No HTTP method is passed here, unlike getAutoLoginInfo and getUtypeInfo, which name GET
        // explicitly.
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Login_Check, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            UserBean userBean;
            JSONObject data;
            // Three codes are handled. 1000 builds the full UserBean through setUserLoginInfo.
            // 2110 copies "imgurl" and "verifyid" out of data as plain strings; that verifyid is
            // the kind of value this method accepts as its verifyid argument on a later call. 2210
            // builds a UserBean with the one-argument constructor instead. Any other code adds
            // nothing.
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            } else if ("2110".equals(responseObj.getCode())) {
                // getJSONObject throws if "data" is missing, and the catch below then returns the
                // bean without these keys.
                data = responseJson.getJSONObject("data");
                responseObj.putString("imgurl", data.optString("imgurl"));
                responseObj.putString("verifyid", data.optString("verifyid"));
            } else if ("2210".equals(responseObj.getCode())) {
                data = responseJson.getJSONObject("data");
                userBean = new UserBean(data);
                responseObj.put("userBean", userBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 三方登录成功后从服务器获取相关配置信息
     *
     * @param bean
     * @return
     */
    public static MapBean getLoginConfig(ThirdLoginBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        JPLoginConfiBean confiBean;
        params.put("type", bean.getClient());
        // A missing third-party uid is sent as an empty openid rather than left out. The remaining
        // fields are put as they are, so a null from the bean goes into the map as null.
        if (!TextUtils.isEmpty(bean.getThirdUid())) {
            params.put("openid", bean.getThirdUid());
        } else {
            params.put("openid", "");
        }

        params.put("access_token", bean.getToken());
        params.put("expires_in", bean.getExpires_in());
        params.put("nick", bean.getThirdNick());
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Login_Conf, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            // Only code 1000 yields a "configBean", so callers must allow for it being absent on
            // any other code.
            if ("1000".equals(responseObj.getCode())) {
                JSONObject data = responseJson.getJSONObject("data");
                confiBean = new JPLoginConfiBean(data);
                responseObj.put("configBean", confiBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 获取是否需要验证手机号、姓名和订单
     *
     * @param userBean 用户信息
     * @return
     */
    public static MapBean getCheckIdentity(UserBean userBean) {
        Map<String, String> params = new HashMap<String, String>();
        // Without both a uid and a sign, the request is still sent, but anonymously, as jpUid "0"
        // with an empty jpSign.
        if (null == userBean || TextUtils.isEmpty(userBean.getUid())
                || TextUtils.isEmpty(userBean.getSign())) {
            params.put("jpUid", "0");
            params.put("jpSign", "");
        } else {
            params.put("jpUid", userBean.getUid());
            params.put("jpSign", userBean.getSign());
        }

        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Login_GetDev_Mode, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                JSONObject data = responseJson.getJSONObject("data");

                // The three flags are copied as strings. optString turns a missing flag into an
                // empty string rather than throwing.
                responseObj.putString("is_mobile", data.optString("is_mobile"));
                responseObj.putString("is_name", data.optString("is_name"));
                responseObj.putString("is_order", data.optString("is_order"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 获取订单照片
     *
     * @param userBean 用户信息
     * @return
     */
    public static MapBean getOrderPicture(UserBean userBean) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same anonymous fallback as getCheckIdentity when the uid or sign is empty.
        if (null == userBean || TextUtils.isEmpty(userBean.getUid())
                || TextUtils.isEmpty(userBean.getSign())) {
            params.put("jpUid", "0");
            params.put("jpSign", "");
        } else {
            params.put("jpUid", userBean.getUid());
            params.put("jpSign", userBean.getSign());
        }
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Login_GetAuth_Images, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                // optJSONArray gives null when "data" is absent or is not an array; in that case
                // no "orderList" key is stored.
                JSONArray data = responseJson.optJSONArray("data");
                JPLog.i("net", "getValidateCode " + data.toString());
                List<OrderCheckBean> orderList = new ArrayList<OrderCheckBean>();
                if (data != null) {
                    // Each array element becomes one OrderCheckBean, kept in the order the server
                    // sent them.
                    for (int i = 0; i < data.length(); i++) {
                        orderList.add(new OrderCheckBean(data.optJSONObject(i)));
                    }
                    responseObj.put("orderList", orderList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * 自动登录接口
     *
     * @param mUid
     * @param mSign
     * @return
     */
    public static MapBean getAutoLoginInfo(String mUid, String mSign) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values must be non-empty. If either is missing, the pair is replaced by uid "0" and
        // an empty sign, so half a credential is never sent.
        if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mSign)) {
            params.put("uid", "0");
            params.put("sign", "");
        } else {
            params.put("uid", mUid);
            params.put("sign", mSign);
        }


        // Sent as GET. On code 1000 the response data is parsed into "userBean" exactly as in a
        // password login.
        MapBean responseObj = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, JPUrl.Member_User_Info, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 多设备同时登录接口
     *
     * @param userBean  用户信息
     * @param code      验证码，类型不为1或2时提交
     * @param isMobile  验证类型
     * @param resdevice 类型为1或2时提交的 resname
     * @return
     */
    public static MapBean getMultiDeviceLogin(UserBean userBean, String code,
                                              String isMobile, String resdevice) {
        Map<String, String> params = new HashMap<String, String>();
        // Each value is read behind a null guard because userBean may be null. In that case
        // loginsource stays null and goes into the map as null.
        String mUid = null == userBean ? null : userBean.getUid();
        String mSign = null == userBean ? null : userBean.getSign();
        String loginsource = null == userBean ? null : userBean.getLoginsource();

        if (null == userBean || TextUtils.isEmpty(mUid)
                || TextUtils.isEmpty(mSign)) {
            params.put("uid", "0");
            params.put("sign", "");
        } else {
            params.put("uid", mUid);
            params.put("sign", mSign);
        }
        params.put("loginsource", loginsource);
        params.put("type", isMobile);

        // Verification types "1" and "2" send the device name under "resname". Any other type,
        // including null, sends the code instead, so exactly one of the two keys is present;
        // "type" itself carries isMobile unchanged.
        if ("1".equals(isMobile) || "2".equals(isMobile)) {
            params.put("resname", resdevice);
        } else {
            params.put("code", code);
        }

        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Login_Identity, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * Sends the uid, or "0" when it is empty, together with did by GET. On code 1000 the data
     * object is passed to the static UserBean.parseUserType, and nothing from it is put into the
     * returned bean, so the caller sees only the code and message.
     */
    public static MapBean getUtypeInfo(String mUid, String mDid) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mUid)) {
            params.put("uid", mUid);
        } else {
            params.put("uid", "0");
        }
        params.put("did", mDid);

        MapBean responseObj = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, "http://api.store.example/usertype/get/usertype", params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                JSONObject data = responseJson.getJSONObject("data");
                UserBean.parseUserType(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * Parses a JSON string that is passed in, without making a request of its own, into the same
     * bean shape the request methods return: code and message first, then a "userBean" on 1000. A
     * missing "code" makes getString throw, so the bean comes back without a code or message set
     * by this method.
     */
    public static MapBean parseThirdLoginJson(String json) {
        MapBean responseObj = new MapBean();
        try {
            JSONObject responseJson = new JSONObject(json);
            String code = responseJson.getString("code");
            String info = responseJson.optString("info");
            responseObj.setCode(code);
            responseObj.setMsg(info);
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 退出登录接口
     *
     * @param jpUid 用户 id
     * @return
     */
    public static MapBean getExitLoginInfo(String jpUid) {
        // The response is returned as is; no keys are added to it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("jpUid", jpUid);
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Login_Out, params);

        return responseObj;
    }

    /**
     * 获取微信用户信息接口
     *
     * @param url 请求地址
     * @return
     */
    public static MapBean getWeixinLoginInfo(String url) {
        ThirdLoginBean thirdBean;
        // Calls the given url directly through HttpRequest with a 60000 timeout argument,
        // bypassing NetEngine. The returned bean carries only the "thirdBean" key and no code set
        // here.
        HttpRequest httpRequest = new HttpRequest(url, 60000);
        HttpRequest.Response response = httpRequest.startGet();

        MapBean responseObj = new MapBean();

        try {
            // A missing body stores null under "thirdBean", while a body that fails to parse
            // leaves the key unset, so callers should treat both cases as no result.
            if (null == response.data) {
                responseObj.put("thirdBean", null);
            } else {
                JSONObject object = new JSONObject(new String(response.data));
                thirdBean = new ThirdLoginBean(object);
                responseObj.put("thirdBean", thirdBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 验证手机号接口
     *
     * @param mobile
     * @param type
     * @return
     */
    public static MapBean getMoibleCheckInfo(String mobile, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", type);

        // No data is parsed here; the bean is returned as NetEngine built it.
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Member_Mobile_Check, params);

        return responseObj;
    }

    /**
     * 设置登录密码接口
     *
     * @param mobile
     * @param password
     * @param code
     * @param uid
     * @return
     */
    public static MapBean getSetLoginPwdInfo(String mobile, String password, String code, String uid) {
        String aesPassWord = "";
        try {
            aesPassWord = AES256Cipher.AES_Encode(password, Utils.toMd5(PelvolinJni.getJpKeySign()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("uid", uid);
        params.put("password", aesPassWord);
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Register_Quick_Set, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            // On success the response data becomes a "userBean", so setting the password also
            // gives the caller the same result as a login.
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 服务器验证无订单并返回token
     *
     * @return
     */
    public static MapBean checkNoOrderCodeWithToken(JPDeliverInfo deliverbean, String varifyCode) {
        Map<String, String> params = new HashMap<String, String>();

        // Every delivery field is read from deliverbean, which must not be null. Its select value
        // is sent under the key "default".
        params.put("username", deliverbean.getUsername());
        params.put("mobile", deliverbean.getMobile());
        params.put("cdcode", deliverbean.getCdcode());
        params.put("province", deliverbean.getProvince());
        params.put("city", deliverbean.getCity());
        params.put("town", deliverbean.getTown());
        params.put("addr", deliverbean.getAddr());
        params.put("postcode", deliverbean.getPostcode());
        params.put("default", deliverbean.getSelect());
        params.put("code", varifyCode);

        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Code_check_Login, params);
        try {
            JSONObject responseJson = responseObj.popJson();
            String code = responseObj.getCode();
            // All six codes, 1000 through 1005, are treated as carrying user data, so each of them
            // yields a "userBean". Any other code adds nothing.
            if ("1000".equals(code) || "1001".equals(code) || "1002".equals(code) || "1003".equals(code) || "1004".equals(code) || "1005".equals(code)) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 用户注册接口
     *
     * @param mobile
     * @return
     */
    public static MapBean registerUserInfo(String mobile, String code, String password) {
        String aesPassWord = "";
        try {
            aesPassWord = AES256Cipher.AES_Encode(password, Utils.toMd5(PelvolinJni.getJpKeySign()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", aesPassWord);
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Register_Mobile_Save, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                // Passing 1 makes setUserLoginInfo also copy "has_coupon". Registration is the
                // only caller here that does this.
                setUserLoginInfo(responseObj, responseJson, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 设置用户登录信息
     *
     * @param responseObj       网络响应结构
     * @param responseJson      网络返回数据
     * @param isGetCouponsSetor
     */
    public static void setUserLoginInfo(MapBean responseObj, JSONObject responseJson, int isGetCouponsSetor) throws JSONException {
        // Throws JSONException when "data" is missing or is not an object, and every caller here
        // catches it. The flag is also passed to the UserBean constructor. For example, with
        // isGetCouponsSetor 1 and data containing "has_coupon":"1", the bean gets "userBean" plus
        // "has_coupon" = "1"; with 0 it gets only "userBean".
        JSONObject data = responseJson.getJSONObject("data");
        UserBean userBean = new UserBean(data, isGetCouponsSetor);
        responseObj.put("userBean", userBean);
        if (isGetCouponsSetor == 1) {
            responseObj.putString("has_coupon", data.optString("has_coupon"));
        }
    }

    /**
     * 三方绑定已有账号接口
     *
     * @param bean 第三方信息
     * @return
     */
    public static MapBean getThirdBindLoginInfo(String uname, String password, ThirdLoginBean bean) {
        String aesPassWord = "";
        try {
            // Unlike the other password calls, the encoded password is trimmed here before it is
            // sent.
            aesPassWord = AES256Cipher.AES_Encode(password, Utils.toMd5(PelvolinJni.getJpKeySign())).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", bean.getToken());
        if (!TextUtils.isEmpty(bean.getPicurl())) {
            params.put("avatar", bean.getPicurl());
        } else {
            params.put("avatar", "");
        }
        params.put("expires_in", bean.getExpires_in());
        // logintype is fixed to "bind", which sets this call apart from getThirdLoginInfo, whose
        // default is "login".
        params.put("logintype", "bind");
        if (!TextUtils.isEmpty(bean.getThirdNick())) {
            params.put("nick", bean.getThirdNick());
        } else {
            params.put("nick", "");
        }
        if (!TextUtils.isEmpty(bean.getThirdUid())) {
            params.put("openid", bean.getThirdUid());
        } else {
            params.put("openid", "");
        }
        params.put("password", aesPassWord);
        params.put("type", bean.getClient());
        params.put("username", uname);
        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Oauth_Bind_Access, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 三方登录信息接口
     *
     * @param bean 第三方信息
     * @return
     */
    public static MapBean getThirdLoginInfo(ThirdLoginBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", bean.getToken());
        if (!TextUtils.isEmpty(bean.getPicurl())) {
            params.put("avatar", bean.getPicurl());
        } else {
            params.put("avatar", "");
        }
        params.put("expires_in", bean.getExpires_in());
        // Defaults to "login" unless the bean carries its own non-empty login type, in which case
        // that value is sent instead.
        String loginType = "login";
        if (!TextUtils.isEmpty(bean.getLoginType())) {
            loginType = bean.getLoginType();
        }
        params.put("logintype", loginType);
        if (!TextUtils.isEmpty(bean.getThirdNick())) {
            params.put("nick", bean.getThirdNick());
        } else {
            params.put("nick", "");
        }
        if (!TextUtils.isEmpty(bean.getThirdUid())) {
            params.put("openid", bean.getThirdUid());
        } else {
            params.put("openid", "");
        }
        params.put("type", bean.getClient());

        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.Oauth_Access, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            UserBean userBean;
            JSONObject data;
            // Mirrors the 1000 and 2210 branches of getUserLoginInfo; there is no 2110 branch
            // copying imgurl and verifyid here.
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            } else if ("2210".equals(responseObj.getCode())) {
                data = responseJson.getJSONObject("data");
                userBean = new UserBean(data);
                responseObj.put("userBean", userBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }

    /**
     * 三方绑定手机号接口
     *
     * @param bean   第三方信息
     * @param mobile 电话号码
     * @param code   验证码
     * @param action 操作类型
     * @return
     */
    public static MapBean getThirdBindMoblie(ThirdLoginBean bean, String mobile, String code, String action) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the same third-party fields as getThirdLoginInfo except logintype, then adds the
        // mobile, code and action for the binding.
        params.put("access_token", bean.getToken());
        if (!TextUtils.isEmpty(bean.getPicurl())) {
            params.put("avatar", bean.getPicurl());
        } else {
            params.put("avatar", "");
        }
        params.put("expires_in", bean.getExpires_in());
        if (!TextUtils.isEmpty(bean.getThirdNick())) {
            params.put("nick", bean.getThirdNick());
        } else {
            params.put("nick", "");
        }
        if (!TextUtils.isEmpty(bean.getThirdUid())) {
            params.put("openid", bean.getThirdUid());
        } else {
            params.put("openid", "");
        }
        params.put("type", bean.getClient());
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("action", action);

        MapBean responseObj = NetEngine.doRequestWithCommonParams(JPUrl.OCauth_Third_Bind, params);

        try {
            JSONObject responseJson = responseObj.popJson();
            // On 1000 the bound account comes back as a "userBean", so the caller can treat a
            // successful binding as a login.
            if ("1000".equals(responseObj.getCode())) {
                setUserLoginInfo(responseObj, responseJson, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseObj;
    }
}
