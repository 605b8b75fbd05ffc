/*
 * Shared entry point for account network calls, such as verification codes, registration and
 * binding, password, username and profile changes, user and personal-center info, and login-check
 * settings. Each method builds a MyAsyncTask around one UserNet call, starts it at once with
 * doExecute and returns the task. The callback given to the task's constructor receives the
 * resulting MapBean. Most methods hand the response back unchanged. The personal-center response
 * first goes through CacheManager. Password and username changes, on code "1000", copy the new
 * sign (and username) into both UserPrefs and the static JPAPP fields.
 */
package com.pelvolin.haohuo.account.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvolin.haohuo.account.net.UserNet;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.MyAsyncTask;

public class UserManager {
    private static UserManager userManageInstance = null;
    /**
     * Application context taken from AppEngine when the class is initialized; only used to reach
     * UserPrefs after successful profile changes.
     */
    private static Context context = AppEngine.getApplication();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserManager() {
    }

    public static UserManager getInstance() {
        if (userManageInstance == null) {
            userManageInstance = new UserManager();
        }
        return userManageInstance;
    }

    /**
     * @param mobile     手机号
     * @param verifyid   设备id
     * @param validatecode 验证码
     * @param mCallback  回调
     */
    public AsyncTask<Void, Void, MapBean> requestValidateData(final String link, final String mobile, final String verifyid, final String validatecode, final MyAsyncTask.CallBack<MapBean> mCallback) {

        // The caller's link chooses the endpoint. The mobile number is logged before the request,
        // and the UserNet result is returned without inspection.
        return new MyAsyncTask<Void, Void, MapBean>(mCallback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                JPLog.i("manager", "RequestValidateData" + " " + mobile);
                MapBean mapBean = UserNet.getValidateCode(link, mobile, verifyid, validatecode);
                return mapBean;
            }
        } .doExecute();

    }

    /**
     * 注册接口
     *
     * @param mobile     手机号
     * @param verifyid   设备id
     * @param validatecode 验证码
     * @param mCallback  回调
     */
    public AsyncTask<Void, Void, MapBean> requestRegisterCodeData(final String link, final String mobile, final String verifyid, final String validatecode, final String referer, final MyAsyncTask.CallBack<MapBean> mCallback) {
        // Same as requestValidateData plus a referer passed through to UserNet.getRegisterData. No
        // login state is saved here, so acting on a successful registration is left to the
        // callback.
        return new MyAsyncTask<Void, Void, MapBean>(mCallback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                JPLog.i("manager", "requestRegisterCodeData" + " " + mobile);
                MapBean mapBean = UserNet.getRegisterData(link, mobile, verifyid, validatecode, referer);

                return mapBean;
            }
        } .doExecute();

    }


    /**
     * 注册绑定接口
     *
     * @param mobile     手机号
     * @param verifyid   设备id
     * @param validatecode 验证码
     * @param mCallback  回调
     */
    public AsyncTask<Void, Void, MapBean> requestBindRegisterCodeData(final String link, final String mobile, final String verifyid, final String validatecode, final MyAsyncTask.CallBack<MapBean> mCallback) {
        // Same request shape as registration but without referer or logging. The binding result is
        // returned as is.
        return new MyAsyncTask<Void, Void, MapBean>(mCallback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean mapBean = UserNet.getBindRegisterData(link, mobile, verifyid, validatecode);

                return mapBean;
            }
        } .doExecute();

    }
    /**
     * 验证码校验
     */
    public MyAsyncTask<Void, Void, MapBean> requestCheckCode(final int type, final String mobile, final String code, final MyAsyncTask.CallBack<MapBean> mCallback) {
        // Uses the (int, String, String) overload of UserNet.checkRegistCode, with the int type
        // sent along. requestCheckRegisterCode uses the three-String overload with a referer
        // instead.
        return new MyAsyncTask<Void, Void, MapBean>(mCallback) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.checkRegistCode(type, mobile, code);
                return response;
            }
        } .doExecute();

    }

    /**
     * 修改用户密码
     */
    public MyAsyncTask<Void, Void, MapBean> requestModifyUserPwdData(final String mobile, final String code, final String newPwd, final String confirmPwd, final MyAsyncTask.CallBack<MapBean> callBack) {
        // The four-argument UserNet.modifyUserPwd overload, which identifies the user by mobile
        // and code. Unlike requestModifyPwdData, it stores no new sign locally.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.modifyUserPwd(mobile, code, newPwd, confirmPwd);
                return response;
            }
        } .doExecute();
    }

    /**
     * 获取不同情况下注册信息
     */
    public AsyncTask<Void, Void, MapBean> requestRegistInfoByMobile(final String mobile, final String clientType, final MyAsyncTask.CallBack<MapBean> mCallback) {
        // mobile and clientType are forwarded unchanged, and the result is returned unread.
        return new MyAsyncTask<Void, Void, MapBean>(mCallback) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.getRegistInfoByMobile(mobile, clientType);
                return response;
            }
        } .doExecute();
    }

    /**
     * 验证码校验接口
     */
    public AsyncTask<Void, Void, MapBean> requestCheckRegisterCode(final String mObile, final String code, final String referer, final MyAsyncTask.CallBack<MapBean> callBack) {
        // Calls the (String, String, String) overload of UserNet.checkRegistCode, where referer
        // takes the place of the int type used in requestCheckCode.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.checkRegistCode(mObile, code, referer);
                return response;
            }
        } .doExecute();
    }

    /**
     * 验证手机码
     */
    public MyAsyncTask<Void, Void, MapBean> requestMobileIdentityCode(final String url, final String mobile, final String code, final String referer, final MyAsyncTask.CallBack<MapBean> callBack) {
        // The caller supplies the endpoint url. The code-check result is returned without changing
        // any local state.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.checkUpdateMobileCode(url, mobile, code, referer);
                return response;
            }
        } .doExecute();
    }

    /**
     * 修改绑定手机
     */
    public AsyncTask<Void, Void, MapBean> requestUpdateMobile(final String url, final String newMobile, final String oldMobile, final String code, final MyAsyncTask.CallBack<MapBean> callBack) {
        // Sends both the new and old numbers with the code. The stored user data is not updated
        // here, so the caller must refresh anything that shows the mobile.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.updateBindMobile(url, newMobile, oldMobile, code);
                return response;
            }
        } .doExecute();
    }

    /**
     * Loads binding data from a caller-given url with no parameters of its own.
     */
    public AsyncTask<Void, Void, MapBean> requestAuthorData(final String url, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.getMobileBindData(url);

                return response;
            }
        } .doExecute();
    }

    /**
     * 获取用户信息
     */
    public MyAsyncTask<Void, Void, MapBean> requestUserInfoData(final MyAsyncTask.CallBack<MapBean> callBack) {
        // The response is neither cached nor written to UserPrefs here.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.getUserInfoData();
                return response;
            }
        } .doExecute();
    }

    /**
     * 获取个人中心信息
     */
    public MyAsyncTask<Void, Void, MapBean> requestPersonalData(final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.getPersonalData();
                // What the task yields, and the callback receives, is CacheManager.cache's return
                // value for the key "member/personalcenter", not the raw response.
                return CacheManager.cache("member/personalcenter", response);
            }
        } .doExecute();
    }


    /**
     * 获取用户配置信息
     */
    public AsyncTask<Void, Void, MapBean> requestUserConfigData(final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // Plain fetch. Nothing from the config response is stored by this manager.
                MapBean response = UserNet.getUserConfigInfo();
                return response;
            }
        } .doExecute();
    }

    /**
     * 修改密码
     */
    public AsyncTask<Void, Void, MapBean> requestModifyPwdData(final String newPwd, final String confirmPwd, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // The two-argument overload, with no mobile or code, as opposed to
                // requestModifyUserPwdData.
                MapBean map = UserNet.modifyUserPwd(newPwd, confirmPwd);
                // On success the server returns a new sign. It is written both to UserPrefs and to
                // the in-memory JPAPP.sign so the two stay in step. On any other code the old sign
                // is kept everywhere.
                if ("1000".equals(map.getCode())) {
                    String sign = map.getString("sign");
                    UserPrefs.getInstance(context).setSign(sign);
                    JPAPP.sign = sign;
                }
                return map;
            }
        } .doExecute();
    }

    /**
     * 修改用户名
     */
    public AsyncTask<Void, Void, MapBean> requestModifyUserNameData(final String userName, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // Stores the username the server returns rather than the requested one. The local
                // userName declared inside the if hides the parameter from there on.
                MapBean map = UserNet.modifyUserName(userName);
                if ("1000".equals(map.getCode())) {
                    String userName = map.getString("username");
                    String sign = map.getString("sign");
                    UserPrefs.getInstance(context).setUserName(userName);
                    UserPrefs.getInstance(context).setSign(sign);
                    JPAPP.username = userName;
                    JPAPP.sign = sign;
                }
                return map;
            }
        } .doExecute();
    }

    /**
     * 修改性别或生日
     */
    public MyAsyncTask<Void, Void, MapBean> requestModifySexOrBirthData(final String sex, final String birth, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // sex and birth go out together in one request. No profile field is stored
                // locally.
                MapBean map = UserNet.modifySexOrBirth(sex, birth);
                return map;
            }
        } .doExecute();
    }


    /**
     * This int flag is only forwarded to UserNet.getAppRecList and has nothing to do with the flag
     * field in ReadCountMessageManager.
     */
    public AsyncTask<Void, Void, MapBean> requestAppListData(final int flag, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = UserNet.getAppRecList(flag);

                return response;
            }
        } .doExecute();
    }

    /**
     * 请求app登录验证配置
     */
    public MyAsyncTask<Void, Void, MapBean> requestOpenLoginCheckData(final String type, final MyAsyncTask.CallBack<MapBean> callBack) {
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {

            @Override
            protected MapBean doInBackground(Void... params) {
                // type is forwarded as is, and the switch data is returned for the caller to
                // interpret.
                MapBean response = UserNet.openLoginCheckSwitch(type);
                return response;
            }
        } .doExecute();
    }
}
