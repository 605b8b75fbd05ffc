/*
 * Singleton that runs the app's login network calls on MyAsyncTask and keeps the local session in
 * step with them. Most request methods call one LoginNet method in doInBackground and hand the
 * MapBean to the caller's callback. Those that log the user in also run saveLoginData or the same
 * steps inline when the result succeeds. loginUtil fills the static JPAPP session fields and
 * UserPrefs, fetches user config, uploads a saved sex and opens push. sendLoignSuccessBroadcast
 * then posts the UserBean on the LoginRefreshManager bus, records statistics and sends a
 * broadcast. clearNativeData reverses this, and init must run for a sign error on the bus to clear
 * the session and open the login screen.
 */
package com.pelvolin.haohuo.account.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelvolin.haohuo.account.bean.ThirdLoginBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.login.JPLoginTask;
import com.pelvolin.haohuo.account.net.LoginNet;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.push.HHPushManager;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.sell.util.DownTimerHandler;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.manager.LoginStatistic;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.simple.eventbus.Subscriber;

public class LoginManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LoginManager loginManageInstance = null;
    /**
     * Holds the callback of the most recent sex upload started by uploadSex.
     */
    private BaseCallBack sexCallback;
    private AsyncTask userTypeTask,updateSexTask;

    public static LoginManager getInstance() {
        if (null == loginManageInstance) {
        	loginManageInstance = new LoginManager();
        }
        return loginManageInstance;
    }

    public void init() {
        // Registers this instance's @Subscriber methods on the login bus; without it
        // onEventSignErrorExit is never called.
        LoginRefreshManager.getInstance().register(this);
    }
    
    public void unRegisterEventBus() {
        LoginRefreshManager.getInstance().unRegister(this);
    }

    @Subscriber(tag = LoginRefreshManager.SIGN_ERROE)
    public void onEventSignErrorExit(String signError) {
        // Local login state is cleared before the login screen opens, so that screen starts logged
        // out.
        clearNativeData(JPAPP.getInstance());

        Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
    }

    /**
     * 登录
     * @param userName
     * @param password
     * @param verifyid
     * @param validatecode
     */
    public MyAsyncTask<Void,Void,MapBean> requestLoginData(final String userName, final String password, final String verifyid, final String validatecode, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getUserLoginInfo(userName,  password,verifyid,  validatecode);
                return response;
            }
            @Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                // Local state is written only for a non-null result whose isCodeSuccess is true; a
                // failed or null result leaves the stored session unchanged. The result must then
                // carry a UserBean under "userBean", because loginUtil dereferences it.
                if(result!=null && result.isCodeSuccess()){
                    UserBean userBean = (UserBean) result.get("userBean");
                    loginUtil(AppEngine.getApplication(), userBean);
                    // Saves the name the user typed as the remembered account, after the session
                    // itself is stored.
                    JPApiPrefs.getInstance(AppEngine.getApplication()).saveAccount(userName);
                    sendLoignSuccessBroadcast(AppEngine.getApplication(),userBean);
                }

            }
        }.doExecute();
    }

    /**
     * 多端登录
     * @param bean
     * @param code
     * @param type
     * @param resname
     */
    public MyAsyncTask<Void,Void,MapBean> requestMultiDeviceLoginData(final UserBean bean, final String code, final String type,final String resname, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getMultiDeviceLogin(bean,code,type,resname);
                return response;
            }
            @Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                if (result != null && result.isCodeSuccess()) {
                    UserBean userBean = (UserBean) result.get("userBean");
                    loginUtil(AppEngine.getApplication(), userBean);
                    // Unlike requestLoginData, the remembered account comes from the passed-in
                    // bean's username, and only when that bean is non-null.
                    if(bean!=null){
                        JPApiPrefs.getInstance(AppEngine.getApplication()).saveAccount(bean.getUsername());
                    }
                    sendLoignSuccessBroadcast(AppEngine.getApplication(),userBean);
                }
            }
        }.doExecute();
    }

    /**
     * 判断验证身份是否成功
     * @param bean
     */
    public MyAsyncTask<Void,Void,MapBean> requestCheckIdentity(final UserBean bean,MyAsyncTask.CallBack<MapBean> callBack){
        // No onPostExecute override here, so the check result goes only to the callback and no
        // local state changes.
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getCheckIdentity(bean);
                return response;
            }
        }.doExecute();
    }

    /**
     * 获取验证码图片
     */
    public MyAsyncTask<Void,Void,MapBean> requestOrderPicture(final UserBean bean, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getOrderPicture(bean);
                return response;
            }
        }.doExecute();
    }

    /**
     * 获取第三方登录配置
     */
    public AsyncTask<Void,Void,MapBean> requestLoginConfig(final ThirdLoginBean bean,MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getLoginConfig(bean);
                return response;
            }
        }.doExecute();
    }

    /**
     * 第三方平台绑定时登录获取用户登录信息
     * @param userName
     * @param password
     * @param bean 第三方登录信息
     */
    public AsyncTask<Void,Void,MapBean> requestThirdBindLoginData(final String userName, final String password, final ThirdLoginBean bean,MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getThirdBindLoginInfo(userName, password,bean);
                return response;
            }
            @SuppressWarnings("unchecked")
			@Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                // Goes through the shared saveLoginData path, which stores the session but does
                // not save a remembered account name.
                saveLoginData(result);
            }
        }.doExecute();
    }

    /**
     * 获取第三方登录后用户信息
     */
    public AsyncTask<Void,Void,MapBean> requestThirdLoginData(final ThirdLoginBean bean,MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                // Even a successful result is not stored here; only the callback sees it, so any
                // login step is left to the caller.
                MapBean response = LoginNet.getThirdLoginInfo(bean);
                return response;
            }
        }.doExecute();
    }

    /**
     * 第三方登录后绑定手机登录
     */
    public AsyncTask<Void,Void,MapBean> requestThirdBindMobileData(final String mobile,final String code,final String action,final ThirdLoginBean bean,MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getThirdBindMoblie(bean,mobile,code,action);
                return response;
            }
            @SuppressWarnings("unchecked")
			@Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                saveLoginData(result);
            }
        }.doExecute();
    }

    /**
     * 登录自动重连
     */
    public AsyncTask<Void,Void,MapBean> requestAutoLoginData(MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
            	Context context = AppEngine.getApplication();
            	// uid and sign are read from UserPrefs on each run, so the values saved by the
            	// last successful login are sent.
            	String uid = UserPrefs.getInstance(context).getUid();
       			String sign = UserPrefs.getInstance(context).getSign();
                MapBean response = LoginNet.getAutoLoginInfo(uid, sign);
                return response;
            }
            @SuppressWarnings("unchecked")
			@Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                saveLoginData(result);
            }
        }.doExecute();
    }
    
    /**
     * 验证用户信息是否有效
     */
    public AsyncTask<Void,Void,MapBean> requestUTypeData(){
        // Built without a callback; the result is not passed on, and this class starts it only
        // through getUserType.
        return new MyAsyncTask<Void, Void, MapBean>() {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
            	Context context = AppEngine.getApplication();
            	String uid = UserPrefs.getInstance(context).getUid();
            	String did = JPStatistical.getInstance().getJPID(context);
                MapBean response = LoginNet.getUtypeInfo(uid, did);
                return response;
            }
        }.doExecute();
    }
    
    /**
     * 请求用户信息是否有效数据
     */
    public void getUserType(){
    	int is_get_utype = ConfigPrefs.getInstance(AppEngine.getApplication()).getUtypeSwitch();
    	// Any value other than 1 skips the request; userTypeTask keeps the last task started.
    	if(1 == is_get_utype){//1为开关开启，可以获取utype
    		userTypeTask = requestUTypeData();
    	}
    }

    /**
     * 退出登录
     */
    public AsyncTask<Void,Void,MapBean> requestExitLoginData(final String uid, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                // Server call only; the local session is cleared separately by clearNativeData.
                MapBean response = LoginNet.getExitLoginInfo(uid);
                return response;
            }
        }.doExecute();
    }

    /**
     * 设置登录密码
     */
    public AsyncTask<Void,Void,MapBean> requestSetLoginPwd(final String mobile,final String password,final String code,final String uid, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getSetLoginPwdInfo(mobile,password,code,uid);
                return response;
            }
            @SuppressWarnings("unchecked")
			@Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                saveLoginData(result);
            }
        }.doExecute();
    }
    
    /**
     * 免注册的身份验证
     */
    public MyAsyncTask<Void,Void,MapBean> requestNoRegisterCode(final JPDeliverInfo info,final String validateCode,MyAsyncTask.CallBack<MapBean> mCallBack){
    	return new MyAsyncTask<Void, Void, MapBean>(mCallBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.checkNoOrderCodeWithToken(info, validateCode);
                return response;
            }
            @SuppressWarnings("unchecked")
			@Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                saveLoginData(result);
            }
        }.doExecute();
    }

    /**
     * 手机验证码注册
     */
    public AsyncTask<Void,Void,MapBean> requestRegisterUserData(final String mobile,final String code,final String password, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.registerUserInfo(mobile, code, password);
                return response;
            }
            @SuppressWarnings("unchecked")
			@Override
            protected void onPostExecute(MapBean result) {
                super.onPostExecute(result);
                saveLoginData(result);
            }
        }.doExecute();
    }
    
    /**
     * 微信授权成功，获取登录信息
     */
    public AsyncTask<Void,Void,MapBean> requestWXLoginInfo(final String url, MyAsyncTask.CallBack<MapBean> callBack){
        return new MyAsyncTask<Void, Void, MapBean>(callBack) {
            @SuppressWarnings("unchecked")
			@Override
            protected MapBean doInBackground(Void... params) {
                MapBean response = LoginNet.getWeixinLoginInfo(url);
                return response;
            }
        }.doExecute();
    }
    
    /**
     * 检查手机是否已注册
     */
    public AsyncTask<Void,Void,MapBean> requestMobileChcekInfo(final String mobile,final String type, MyAsyncTask.CallBack<MapBean> callBack){
    	return new MyAsyncTask<Void, Void, MapBean>(callBack) {
    		@SuppressWarnings("unchecked")
    		@Override
    		protected MapBean doInBackground(Void... params) {
    			MapBean response = LoginNet.getMoibleCheckInfo(mobile, type);
    			return response;
    		}
    	}.doExecute();
    }

    /**
     * 保存登录数据
     */
    public void saveLoginData(MapBean result){
        // A null or unsuccessful result does nothing. On success, the stored session and the
        // success notifications are handled exactly as in requestLoginData.
        if(result!=null && result.isCodeSuccess()){
            UserBean  userBean = (UserBean) result.get("userBean");
            loginUtil(AppEngine.getApplication(),userBean);
            sendLoignSuccessBroadcast(AppEngine.getApplication(),userBean);
        }
    }

    public void prepareData(Context mContext) {
        // Copies the persisted session from UserPrefs into the static JPAPP fields, so in-memory
        // login state matches what was saved.
        JPAPP.isLogin = UserPrefs.getInstance(mContext).isLogin();

        JPAPP.uid = UserPrefs.getInstance(mContext).getUid();
        JPAPP.s_uid = UserPrefs.getInstance(mContext).getS_Uid();
        JPAPP.sign = UserPrefs.getInstance(mContext).getSign();
        JPAPP.username = UserPrefs.getInstance(mContext).getUserName();
    }

    /**
     * 退出登录，销毁数据
     */
    public void exitLogin(final Context mContext) {
        // 退出登录
        JPLoginTask.getInstance().exitLoginRequest(mContext, JPAPP.uid);
        //清除退出之后数据
        clearNativeData(mContext);
    }

    public void clearNativeData(Context mContext) {
        DownTimerHandler.getInstance().stopDownTime(mContext);
        // createInstance must come before CookieSyncManager.getInstance at the sync call, which
        // throws if no instance was created.
        CookieSyncManager.createInstance(mContext);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        UserPrefs.getInstance(mContext).clearUserInfo();
        // Fields are reset to false and empty strings rather than null, so later calls such as
        // JPAPP.uid.equals in setMainRedData do not throw.
        JPAPP.isLogin = false;
        JPAPP.username = "";
        JPAPP.uid = "";
        JPAPP.s_uid = "";
        JPAPP.sign = "";
        HHPushManager.openPush(mContext);
        ShoppingBagManager.getInstance().reset();
    }

    /**
     * 登录后本地工具类
     * @param paramAct 上下文
     * @param userBean 用户bean
     */
    public void loginUtil(Context paramAct, UserBean userBean){
        // userBean must be non-null. JPAPP fields are set first because setMainRedData reads
        // JPAPP.uid, not its uid argument.
        JPAPP.isLogin = true;
        JPAPP.uid = userBean.getUid();
        JPAPP.s_uid = userBean.getS_uid();
        JPAPP.username = userBean.getUsername();
        JPAPP.sign = userBean.getSign();

        UserPrefs.getInstance(paramAct).setUserInfo(userBean);
        PreferencesManager.putBoolean("utm_is_login", true);

        JPLoginTask.getInstance().getUserConfig(paramAct);// 获取用户基本配置信息
        setMainRedData(JPAPP.uid, paramAct);
        // 上传性别数据
        uploadSex(paramAct);
        
		HHPushManager.openPush(paramAct);
    }

    public void setMainRedData(String uid,Context mContext) {
        // 切换用户的时候要更新数据
        if (!JPAPP.uid.equals(ConfigPrefs.getInstance(mContext).getUid())) {
            JPApiPrefs.getInstance(mContext).setSwitchAccountSign(true);
            ConfigPrefs.getInstance(mContext).setUid(JPAPP.uid);
        }
    }

    /**
     * 上传本地保存的性别，成功后清空
     */
    public void uploadSex(final Context paramAct){
        String sex=UserPrefs.getInstance(paramAct).getUserSex();
        // Only a non-empty saved sex is uploaded, with an empty birth value alongside it.
        if(!TextUtils.isEmpty(sex)){
            sexCallback=new BaseCallBack(){
                @Override
                public void handleResponse(String status, MapBean mapBean) {
                    // Only status "1000" clears the saved sex; any other status keeps it, so the
                    // next loginUtil call tries the upload again.
                    if ("1000".equals(status)) {
                        UserPrefs.getInstance(paramAct).setUserSex("");
                    }
                }
            };
            updateSexTask=UserManager.getInstance().requestModifySexOrBirthData(sex,"",sexCallback);
        }
    }
    
    /**
     * 发送登录成功消息
     * @param paramAct
     * @param userBean
     */
    public void sendLoignSuccessBroadcast(Context paramAct, UserBean userBean){
        // A null context skips all notifications. The UserBean is posted without a tag, so
        // subscribers on the default tag for that type receive it.
        if(paramAct!=null){
            LoginRefreshManager.getInstance().post(userBean);
            LoginStatistic.getInstance().setUsername(userBean.getUsername());
            LoginStatistic.getInstance().doLoginSuccess();
            paramAct.sendBroadcast(new Intent("android.intent.aciton.detail.refresh_action"));
        }
    }
}
