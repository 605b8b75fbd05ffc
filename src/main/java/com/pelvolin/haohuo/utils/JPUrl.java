/*
 * Each constant is HOST with a relative path appended. Because HOST ends in "/", the paths start
 * without one, and code appending to URL_HEADER_PAD must do the same. All of these are
 * compile-time constants, so changing HOST changes every address at once.
 */
package com.pelvolin.haohuo.utils;

/**
 * Account, member and address API addresses on the default API host (the one
 * RequestManager.getAbsoluteUrl resolves relative paths against). URL_HEADER_PAD is the prefix of
 * the favourite, coupon and task paths; Oauth_Web is the third-party login web page.
 */
public class JPUrl {

    private static final String HOST = "http://api2.mall.example/";

    /**
     * This is the same string as HOST, so favourite, coupon and task paths end up on the same host
     * as the addresses below.
     */
    public static final String URL_HEADER_PAD = HOST;

    /**
     * These are the login and session-check endpoints.
     */
    public static final String Login_Check = HOST + "login/check";
    public static final String Login_Conf = HOST + "login/conf";
    public static final String Login_GetDev_Mode = HOST + "login/getdevmode";
    public static final String Login_GetAuth_Images = HOST + "login/getauthimages";
    public static final String Login_Identity = HOST + "login/identity";
    public static final String Login_Out = HOST + "login/out";
    public static final String Code_check_Login = HOST + "code/check/login";

    /**
     * These are the third-party login endpoints: access, binding an existing account, and the web
     * page.
     */
    public static final String Oauth_Access = HOST + "oauth/access";
    public static final String Oauth_Bind_Access = HOST + "oauth/bind/access";
    public static final String OCauth_Third_Bind = HOST + "oauth/third/bind";
    public static final String Oauth_Web = HOST + "oauth/web";

    /**
     * This group covers mobile registration: sending and checking a code, binding, saving and
     * quick set-up.
     */
    public static final String Register_Mobile_Code = HOST + "register/mobile/code";
    public static final String Register_Bind_Code = HOST + "register/bind/code";
    public static final String Register_Code_Check = HOST + "register/code/check";
    public static final String Register_Mobile_Bind = HOST + "register/mobile/bind";
    public static final String Register_Mobile_Save = HOST + "register/mobile/save";
    public static final String Register_Quick_Set = HOST + "register/quick/set";
    public static final String Register_Reg_Info = HOST + "register/reg/info";

    /**
     * This group covers password reset by mobile code: request a code, check it, then update.
     */
    public static final String Forget_PassWord_Mobile_Code = HOST + "forget/password/mobile/code";
    public static final String Forget_PassWord_Code_Check = HOST + "forget/password/code/check";
    public static final String Forget_PassWord_Mobile_Update = HOST + "forget/password/mobile/update";

    public static final String Message_Code_Send = HOST + "message/code/send";
    public static final String Message_Code_Check = HOST + "message/code/check";

    /**
     * Path segments do not always mirror the constant names; for example, Member_Open_Login_Check
     * maps to "logincheck" and Member_SexOrBirth_Update to "sexorbirth".
     */
    public static final String Member_User_Info = HOST + "member/user/info";
    public static final String Member_User_Connect = HOST + "member/user/connect";
    public static final String Member_User_Nameset = HOST + "member/user/nameset";
    public static final String Member_User_Passset = HOST + "member/user/passset";
    public static final String Member_User_Remobile = HOST + "member/user/remobile";
    public static final String Member_Mobile_Check = HOST + "member/mobile/check";
    public static final String Member_Open_Login_Check = HOST + "member/open/logincheck";
    public static final String Member_SexOrBirth_Update = HOST + "member/sexorbirth/update";
    public static final String Member_Task_List = HOST + "member/task/list";

    public static final String Address_List = HOST + "address/list";
    public static final String Address_Create = HOST + "address/create";
    public static final String Address_Update = HOST + "address/update";
    public static final String Address_Delete = HOST + "address/delete";
    public static final String Address_Check = HOST + "address/check";
    public static final String Address_Default = HOST + "address/default";
    /**
     * This constant sits with the address calls but lives under the "noregorder" path, not
     * "address".
     */
    public static final String Noregorder_Check_Address = HOST + "noregorder/check/address";
}
