package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in's account area, against the accounts in Store: login (with the image captcha after repeated
 * failures, and the identity check of an account with login protection on a new device), registration, SMS
 * codes, passwords, the bound mobile, the profile, the inviter, logout and the personal centre.
 *
 * An SMS code is "sent" by keeping it here: smsCode(mobile) is what the user reads on that phone, and
 * captcha() what the captcha picture last handed out shows. A device is the app's jpId.
 */
public final class AccountApi {

    /** Failed logins of one account name after which login asks for the image captcha (2110). */
    static final int FAILS_BEFORE_CAPTCHA = 3;
    private static final long MONTH = 30L * 24 * 3600 * 1000;
    private static final String MOBILE = "1\\d{10}";

    /** What the server keeps about an account beyond Store.User. */
    public static final class Profile {
        public String invite = "";
        /** Login protection: a login from a device not in devices needs the identity check. */
        public boolean protect;
        public final Set<String> devices = new HashSet<>();
        /** When the bound mobile was last changed (ms), 0 if never. */
        long remobiled;
        /** The sign of a login waiting for its identity check (2210). */
        String pending = "";
    }

    private static final Map<String, Profile> profiles = new HashMap<>();
    /** mobile → the last SMS code sent to it. */
    private static final Map<String, String> codes = new HashMap<>();
    /** verifyid → the text its captcha picture shows. */
    private static final Map<String, String> captchas = new HashMap<>();
    private static String lastCaptcha;
    /** account name → failed logins since the last success. */
    private static final Map<String, Integer> failures = new HashMap<>();
    /** The personal centre's menu (groups of columns, the app's JPCenterColumnBean) and its notice. */
    public static final List<JSONArray> menu = new ArrayList<>();
    public static JSONObject notice;
    private static final Random random = new Random();

    private AccountApi() {
    }

    static void reset() {
        synchronized (Store.class) {
            profiles.clear();
            codes.clear();
            captchas.clear();
            lastCaptcha = null;
            failures.clear();
            menu.clear();
            notice = null;
            try {
                menu.add(new JSONArray().put(column("4", "我的订单", "查看全部订单")).put(column("30", "", "")
                        .put("sub", new JSONArray().put(column("16", "待付款", "")).put(column("19", "待发货", ""))
                                .put(column("17", "待收货", "")))));
                menu.add(new JSONArray().put(column("5", "我的优惠券", "")).put(column("1", "我的收藏", ""))
                        .put(column("15", "浏览记录", "")));
                menu.add(new JSONArray().put(column("10", "我的消息", "")).put(column("8", "帮助中心", ""))
                        .put(column("20", "客服电话", "4000123456")).put(column("14", "关于我们", "")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void register() {
        Store.onReset(AccountApi::reset);
        StandInServer.route("login/check", request -> locked(() -> login(request)));
        StandInServer.route("login/getdevmode", request -> locked(() -> withPending(request, AccountApi::devMode)));
        StandInServer.route("login/getauthimages", request -> locked(() -> withPending(request, AccountApi::authImages)));
        StandInServer.route("login/identity", request -> locked(() -> identity(request)));
        StandInServer.route("member/user/info", request -> {
            Store.User user = Store.session(request);
            return user == null ? StandInServer.fail("3004", "登录已失效，请重新登录") : StandInServer.ok(userData(user));
        });
        StandInServer.route("login/out", request -> {
            Store.User user = Store.users.get(request.param("jpUid"));
            if (user != null) {
                user.sign = "";
            }
            return StandInServer.ok(null);
        });
        StandInServer.route("member/mobile/check", request -> locked(() -> mobileCheck(request)));
        for (String sender : new String[]{"register/mobile/code", "forget/password/mobile/code", "register/bind/code",
                "message/code/send"}) {
            StandInServer.route(sender, request -> locked(() -> sendCode(request)));
        }
        StandInServer.route("register/code/check", request -> locked(() -> checkCode(request, false)));
        StandInServer.route("forget/password/code/check", request -> locked(() -> checkCode(request, true)));
        StandInServer.route("register/mobile/save", request -> locked(() -> registerSave(request)));
        StandInServer.route("forget/password/mobile/update", request -> locked(() -> forgotUpdate(request)));
        StandInServer.route("register/mobile/bind", request -> withUser(request, AccountApi::bindMobile));
        StandInServer.route("message/code/check", request -> withUser(request, AccountApi::messageCheck));
        StandInServer.route("member/user/remobile", request -> withUser(request, AccountApi::changeMobile));
        StandInServer.route("register/quick/set", request -> withUser(request, AccountApi::quickSet));
        StandInServer.route("member/user/passset", request -> withUser(request, AccountApi::passSet));
        StandInServer.route("member/user/connect", request -> withUser(request, AccountApi::connect));
        StandInServer.route("member/user/nameset", request -> withUser(request, AccountApi::nameSet));
        StandInServer.route("member/sexorbirth/update", request -> withUser(request, AccountApi::sexOrBirth));
        StandInServer.route("member/open/logincheck", request -> withUser(request, AccountApi::protect));
        StandInServer.route("api.store.example/invite/add", request -> withUser(request, AccountApi::invite));
        StandInServer.route("member/personalconfig", request -> withUser(request, AccountApi::personalConfig));
        StandInServer.route("member/personalcenter", request -> locked(() -> personalCenter(request)));
        StandInServer.route("code/check/login", request -> locked(() -> guestLogin(request)));
    }

    /** The SMS code last sent to a mobile, as its owner reads it; null if none. */
    public static String smsCode(String mobile) {
        synchronized (Store.class) {
            return codes.get(mobile);
        }
    }

    /** The text the captcha picture last handed out shows; null if none. */
    public static String captcha() {
        synchronized (Store.class) {
            return lastCaptcha == null ? null : captchas.get(lastCaptcha);
        }
    }

    public static Profile profile(String uid) {
        synchronized (Store.class) {
            Profile profile = profiles.get(uid);
            if (profile == null) {
                profile = new Profile();
                profiles.put(uid, profile);
            }
            return profile;
        }
    }

    private interface Answer {
        Object get() throws Exception;
    }

    private static Object locked(Answer answer) throws Exception {
        synchronized (Store.class) {
            return answer.get();
        }
    }

    private static Object withUser(StandInServer.Request request, StandInServer.UserHandler handler) throws Exception {
        synchronized (Store.class) {
            Store.User user = Store.session(request);
            return user == null ? StandInServer.fail("3004", "登录已失效，请重新登录") : handler.handle(request, user);
        }
    }

    /** The account of a login waiting for its identity check, by jpUid + jpSign (the 2210 answer's). */
    private static Object withPending(StandInServer.Request request, StandInServer.UserHandler handler) throws Exception {
        Store.User user = Store.users.get(request.param("jpUid"));
        if (user == null || profile(user.uid).pending.isEmpty() || !profile(user.uid).pending.equals(request.param("jpSign"))) {
            return StandInServer.fail("2001", "验证已失效，请重新登录");
        }
        return handler.handle(request, user);
    }

    // ---------------------------------------------------------------- login

    /** login/check: mobile or user name with the AES-encrypted password; captcha and identity check as due. */
    private static Object login(StandInServer.Request request) throws Exception {
        String name = request.param("username");
        Integer failed = failures.get(name);
        if (failed != null && failed >= FAILS_BEFORE_CAPTCHA) {
            String verifyid = request.param("verifyid");
            String shown = captchas.get(verifyid);
            if (shown == null || !shown.equalsIgnoreCase(request.param("piccode").trim())) {
                return captchaAnswer(shown == null ? newCaptcha() : verifyid,
                        request.param("piccode").isEmpty() ? "请输入图片验证码" : "图片验证码错误，请重新输入");
            }
            captchas.remove(verifyid);
        }
        Store.User user = Store.userByMobile(name);
        if (user == null || user.password.isEmpty() || !user.password.equals(decrypt(request.param("password")))) {
            failures.put(name, failed == null ? 1 : failed + 1);
            return StandInServer.fail("2001", "用户名或密码错误");
        }
        failures.remove(name);
        Profile profile = profile(user.uid);
        String device = request.param("jpId");
        if (profile.protect && !profile.devices.contains(device)) {
            profile.pending = Store.md5(user.uid + ":pending:" + random.nextLong());
            return StandInServer.envelope("2210", "您的账号在新设备上登录，请先验证身份", new JSONObject()
                    .put("uid", user.uid).put("sign", profile.pending).put("loginsource", "1"));
        }
        return loggedIn(user, device);
    }

    private static JSONObject loggedIn(Store.User user, String device) throws Exception {
        profile(user.uid).devices.add(device);
        profile(user.uid).pending = "";
        Store.newSign(user);
        return StandInServer.envelope("1000", "登录成功", userData(user));
    }

    private static String newCaptcha() {
        String verifyid = Store.md5("captcha:" + random.nextLong()).substring(0, 12);
        captchas.put(verifyid, String.valueOf(1000 + random.nextInt(9000)));
        lastCaptcha = verifyid;
        return verifyid;
    }

    private static JSONObject captchaAnswer(String verifyid, String info) throws Exception {
        return StandInServer.envelope("2110", info, new JSONObject()
                .put("imgurl", Store.pic("captcha-" + verifyid)).put("verifyid", verifyid));
    }

    /** The password the app sent (LoginNet's AES); "" when it can't be read. */
    private static String decrypt(String sent) {
        try {
            return Store.decrypt(sent);
        } catch (Exception e) {
            return "";
        }
    }

    /** login/getdevmode: which identity checks the account offers. */
    private static Object devMode(StandInServer.Request request, Store.User user) throws Exception {
        return StandInServer.ok(new JSONObject().put("is_mobile", user.mobile.isEmpty() ? "0" : "1")
                .put("is_name", user.addresses.isEmpty() ? "0" : "1").put("is_order", user.orders.isEmpty() ? "0" : "1"));
    }

    /** login/getauthimages: the goods of the user's orders among as many other goods, by goods id. */
    private static Object authImages(StandInServer.Request request, Store.User user) throws Exception {
        Set<String> ordered = orderedGoods(user);
        List<String> shown = new ArrayList<>(ordered);
        for (JSONObject goods : Store.goods()) {
            if (shown.size() < Math.max(4, 2 * ordered.size()) && !shown.contains(goods.getString("goods_id"))) {
                shown.add(goods.getString("goods_id"));
            }
        }
        Collections.sort(shown);
        JSONArray images = new JSONArray();
        for (String id : shown) {
            images.put(new JSONObject().put("goods_id", id).put("img", Store.pic("goods-" + id)));
        }
        return StandInServer.ok(images);
    }

    private static Set<String> orderedGoods(Store.User user) throws Exception {
        Set<String> ids = new HashSet<>();
        for (JSONObject order : user.orders) {
            for (JSONObject goods : Store.list(order.getJSONArray("goods"))) {
                ids.add(goods.getString("goods_id"));
            }
        }
        return ids;
    }

    /** login/identity: the identity check by SMS code (type 0), consignee name (1) or an ordered goods (2). */
    private static Object identity(StandInServer.Request request) throws Exception {
        Store.User user = Store.users.get(request.param("uid"));
        if (user == null || profile(user.uid).pending.isEmpty() || !profile(user.uid).pending.equals(request.param("sign"))) {
            return StandInServer.fail("2001", "验证已失效，请重新登录");
        }
        String type = request.param("type");
        String answer = request.param("resname").trim();
        if ("1".equals(type)) {
            boolean known = false;
            for (JSONObject address : user.addresses) {
                known |= answer.equals(address.optString("username", address.optString("name")));
            }
            if (!known) {
                return StandInServer.fail("2001", "收货人姓名不正确");
            }
        } else if ("2".equals(type)) {
            if (!orderedGoods(user).contains(answer)) {
                return StandInServer.fail("2012", "所选商品不是您购买过的商品，请重新选择");
            }
        } else if (!useCode(user.mobile, request.param("code"))) {
            return StandInServer.fail("2001", "验证码错误");
        }
        return loggedIn(user, request.param("jpId"));
    }

    // ---------------------------------------------------------------- mobile numbers and SMS codes

    /** member/mobile/check: type 1 register, 2 forgotten password, 3 bind, 4 change to a new number. */
    private static Object mobileCheck(StandInServer.Request request) throws Exception {
        String mobile = request.param("mobile");
        if (!mobile.matches(MOBILE)) {
            return StandInServer.fail("2004", "请输入正确的手机号码");
        }
        Store.User owner = ownerOf(mobile);
        String type = request.param("type");
        if ("2".equals(type)) {
            return owner == null ? StandInServer.fail("2001", "该手机号还未注册") : StandInServer.ok(null);
        }
        if (owner != null && "1".equals(type)) {
            return owner.password.isEmpty() ? StandInServer.fail("2100", "该号码已经注册，请通过手机快捷方式登录")
                    : StandInServer.fail("2002", "该号码已经注册，请直接登录");
        }
        return owner != null ? StandInServer.fail("2004", "该手机号已被其他账号绑定") : StandInServer.ok(null);
    }

    private static Store.User ownerOf(String mobile) {
        for (Store.User user : Store.users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The SMS code senders: a new code for the number, kept for its owner to read. Registration and a new
     * number to bind need a free number, a forgotten password a registered one; referer 8 and 11 verify the
     * logged-in user's own number, 12 the number of a login waiting for its identity check.
     */
    private static Object sendCode(StandInServer.Request request) throws Exception {
        String mobile = request.param("mobile");
        String referer = request.param("referer");
        if ("12".equals(referer)) {
            Store.User user = Store.userByMobile(mobile);
            if (user == null || profile(user.uid).pending.isEmpty()) {
                return StandInServer.fail("2001", "验证已失效，请重新登录");
            }
            mobile = user.mobile;
        } else if ("8".equals(referer) || "11".equals(referer)) {
            Store.User user = Store.session(request);
            if (user == null || !user.mobile.equals(mobile)) {
                return StandInServer.fail("2001", "请使用当前绑定的手机号验证");
            }
        } else if (!mobile.matches(MOBILE)) {
            return StandInServer.fail("2004", "请输入正确的手机号码");
        } else if (request.path.startsWith("forget/")) {
            if (ownerOf(mobile) == null) {
                return StandInServer.fail("2001", "该手机号还未注册");
            }
        } else if (!"4".equals(referer) && ownerOf(mobile) != null) {
            return request.path.startsWith("register/mobile") ? StandInServer.fail("2002", "该号码已经注册，请直接登录")
                    : StandInServer.fail("2004", "该手机号已被其他账号绑定");
        }
        codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
        return StandInServer.envelope("1000", "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7),
                new JSONObject());
    }

    private static boolean codeFits(String mobile, String code) {
        return !code.isEmpty() && code.trim().equals(codes.get(mobile));
    }

    /** True when the code is the one sent to the number; a used code is gone. */
    private static boolean useCode(String mobile, String code) {
        boolean fits = codeFits(mobile, code);
        if (fits) {
            codes.remove(mobile);
        }
        return fits;
    }

    /** register/code/check and forget/password/code/check: the code fits; it stays for the step after. */
    private static Object checkCode(StandInServer.Request request, boolean forgot) throws Exception {
        String mobile = request.param("mobile");
        if (forgot == (ownerOf(mobile) == null)) {
            return StandInServer.fail("2001", forgot ? "该手机号还未注册" : "该号码已经注册，请直接登录");
        }
        return codeFits(mobile, request.param("code")) ? StandInServer.ok(new JSONObject().put("sign", ""))
                : StandInServer.fail("2001", "验证码错误");
    }

    /**
     * code/check/login, a guest's checkout: the SMS code, then the guest's account (made on its first use)
     * with the address the guest entered, logged in.
     */
    private static Object guestLogin(StandInServer.Request request) throws Exception {
        String mobile = request.param("mobile");
        if (!useCode(mobile, request.param("code"))) {
            return StandInServer.fail("2001", "验证码错误");
        }
        Store.User user = ownerOf(mobile) != null ? ownerOf(mobile) : Store.addUser(mobile);
        JSONObject added = (JSONObject) CheckoutApi.addAddress(request, user);
        if (!"1000".equals(added.getString("code"))) {
            return added;
        }
        Store.newSign(user);
        return StandInServer.ok(userData(user));
    }

    /** A new password's refusal, or null when it can be used. */
    private static JSONObject badPassword(String password) throws Exception {
        return password.length() < 6 || password.length() > 16 ? StandInServer.fail("2002", "密码长度为6~16个字符") : null;
    }

    /** The refusal of a new password, else of a wrong SMS code for the number (a right one is used up), or null. */
    private static JSONObject badPasswordOrCode(String mobile, String password, String code) throws Exception {
        JSONObject refused = badPassword(password);
        return refused != null || useCode(mobile, code) ? refused : StandInServer.fail("2001", "验证码错误");
    }

    /** register/mobile/save: the new account, logged in; a new-user coupon comes with it. */
    private static Object registerSave(StandInServer.Request request) throws Exception {
        String mobile = request.param("mobile");
        String password = decrypt(request.param("password"));
        if (ownerOf(mobile) != null) {
            return StandInServer.fail("2002", "该号码已经注册，请直接登录");
        }
        JSONObject refused = badPasswordOrCode(mobile, password, request.param("code"));
        if (refused != null) {
            return refused;
        }
        Store.User user = Store.addUser(mobile);
        user.password = password;
        long now = System.currentTimeMillis() / 1000;
        user.coupons.add(new JSONObject().put("coupon_id", String.valueOf(900000 + Integer.parseInt(user.uid)))
                .put("code", "R" + user.uid).put("money", "10").put("conditions", "59").put("title", "新人专享券")
                .put("start_time", now).put("expire_time", now + 30 * 86400L).put("status", "0").put("brand_id", ""));
        JSONObject answer = loggedIn(user, request.param("jpId"));
        answer.getJSONObject("data").put("has_coupon", "1");
        answer.put("info", "注册成功");
        return answer;
    }

    /** forget/password/mobile/update: the new password of a registered number, with its code. */
    private static Object forgotUpdate(StandInServer.Request request) throws Exception {
        String mobile = request.param("mobile");
        String password = decrypt(request.param("password"));
        Store.User user = ownerOf(mobile);
        if (user == null) {
            return StandInServer.fail("2001", "该手机号还未注册");
        }
        if (!password.equals(decrypt(request.param("repwd")))) {
            return StandInServer.fail("2001", "两次输入的密码不一致");
        }
        JSONObject refused = badPasswordOrCode(mobile, password, request.param("code"));
        if (refused != null) {
            return refused;
        }
        user.password = password;
        return StandInServer.envelope("1000", "密码修改成功，请使用新密码登录", null);
    }

    /** register/mobile/bind: binds a free number to the logged-in account. */
    private static Object bindMobile(StandInServer.Request request, Store.User user) throws Exception {
        String mobile = request.param("mobile");
        if (ownerOf(mobile) != null) {
            return StandInServer.fail("2004", "该手机号已被其他账号绑定");
        }
        if (!useCode(mobile, request.param("code"))) {
            return StandInServer.fail("2001", "验证码错误");
        }
        user.mobile = mobile;
        return StandInServer.envelope("1000", "手机绑定成功", new JSONObject().put("sign", Store.newSign(user)));
    }

    /** message/code/check: the logged-in user proves the bound number with its code. */
    private static Object messageCheck(StandInServer.Request request, Store.User user) throws Exception {
        if (!user.mobile.equals(request.param("mobile")) || !useCode(user.mobile, request.param("code"))) {
            return StandInServer.fail("2001", "验证码错误");
        }
        return StandInServer.envelope("1000", "验证成功", null);
    }

    /** member/user/remobile: the bound number changes to a new one, once a month. */
    private static Object changeMobile(StandInServer.Request request, Store.User user) throws Exception {
        String mobile = request.param("other_mobile");
        Profile profile = profile(user.uid);
        if (!user.mobile.equals(request.param("old_mobile"))) {
            return StandInServer.fail("2001", "原手机号不正确");
        }
        if (System.currentTimeMillis() - profile.remobiled < MONTH) {
            return StandInServer.fail("2001", "每月仅限修改 1 次");
        }
        if (!mobile.matches(MOBILE) || ownerOf(mobile) != null) {
            return StandInServer.fail("2004", "该手机号已被其他账号绑定");
        }
        if (!useCode(mobile, request.param("code"))) {
            return StandInServer.fail("2001", "验证码错误");
        }
        if (user.username.equals(user.mobile)) {
            user.username = mobile;
        }
        user.mobile = mobile;
        profile.remobiled = System.currentTimeMillis();
        return StandInServer.envelope("1000", "更换手机号成功", new JSONObject().put("sign", Store.newSign(user))
                .put("mobile", mobile).put("username", user.username));
    }

    // ---------------------------------------------------------------- passwords and profile

    /** register/quick/set: the logged-in account sets its login password. */
    private static Object quickSet(StandInServer.Request request, Store.User user) throws Exception {
        if (!user.uid.equals(request.param("uid"))) {
            return StandInServer.fail("3004", "登录已失效，请重新登录");
        }
        String password = decrypt(request.param("password"));
        JSONObject refused = badPassword(password);
        if (refused != null) {
            return refused;
        }
        user.password = password;
        JSONObject answer = loggedIn(user, request.param("jpId"));
        answer.put("info", "登录密码设置成功");
        return answer;
    }

    /** member/user/passset: the new password twice. */
    private static Object passSet(StandInServer.Request request, Store.User user) throws Exception {
        String password = decrypt(request.param("another_pass"));
        if (!password.equals(decrypt(request.param("check_pass")))) {
            return StandInServer.fail("2001", "两次输入的密码不一致");
        }
        JSONObject refused = badPassword(password);
        if (refused != null) {
            return refused;
        }
        user.password = password;
        return StandInServer.envelope("1000", "密码修改成功", new JSONObject().put("sign", Store.newSign(user)));
    }

    /** member/user/connect: the profile screen's fields. */
    private static Object connect(StandInServer.Request request, Store.User user) throws Exception {
        Profile profile = profile(user.uid);
        return StandInServer.ok(new JSONObject()
                .put("mobile_text", user.mobile).put("mobile_auth", user.mobile.isEmpty() ? "0" : "1")
                .put("gender", user.sex).put("birth", user.birth)
                .put("quick_pass_set", user.password.isEmpty() ? "0" : "1")
                .put("info_complete", user.sex.isEmpty() || user.birth.isEmpty() ? "0" : "1")
                .put("username_set", user.username.equals(user.mobile) ? "0" : "1").put("username", user.username)
                .put("remobile_set", System.currentTimeMillis() - profile.remobiled < MONTH ? "0" : "1")
                .put("switch_protect", profile.protect ? "1" : "0").put("invite_mobile", profile.invite));
    }

    /** member/user/nameset: a nickname no other account uses. */
    private static Object nameSet(StandInServer.Request request, Store.User user) throws Exception {
        String name = request.param("username").trim();
        Store.User other = Store.userByMobile(name);
        if (name.isEmpty() || other != null && other != user) {
            return StandInServer.fail("2001", "该昵称已被使用");
        }
        user.username = name;
        return StandInServer.envelope("1000", "昵称修改成功", new JSONObject().put("username", name)
                .put("sign", Store.newSign(user)));
    }

    /** member/sexorbirth/update: sex (男/女) and/or a birthday (yyyy-MM-dd, not in the future). */
    private static Object sexOrBirth(StandInServer.Request request, Store.User user) throws Exception {
        String sex = request.param("sex");
        String birth = request.param("birth");
        if (!sex.isEmpty() && !"男".equals(sex) && !"女".equals(sex)) {
            return StandInServer.fail("2001", "性别不正确");
        }
        if (!birth.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                if (format.parse(birth).after(new Date())) {
                    return StandInServer.fail("2001", "生日不能晚于今天");
                }
            } catch (ParseException e) {
                return StandInServer.fail("2001", "生日格式不正确");
            }
            user.birth = birth;
        }
        if (!sex.isEmpty()) {
            user.sex = sex;
        }
        return StandInServer.envelope("1000", "修改成功", null);
    }

    /** member/open/logincheck: type 1 turns login protection on (from this device), 0 off; it needs a bound number. */
    private static Object protect(StandInServer.Request request, Store.User user) throws Exception {
        Profile profile = profile(user.uid);
        if (user.mobile.isEmpty()) {
            return StandInServer.fail("2001", "请先绑定手机号");
        }
        profile.protect = "1".equals(request.param("type"));
        profile.devices.add(request.param("jpId"));
        return StandInServer.envelope("1000", profile.protect ? "登录保护已开启" : "登录保护已关闭", null);
    }

    /** invite/add: who invited the user, once: another registered user's number. */
    private static Object invite(StandInServer.Request request, Store.User user) throws Exception {
        String mobile = request.param("mobile").trim();
        Profile profile = profile(user.uid);
        if (!profile.invite.isEmpty()) {
            return StandInServer.fail("2002", "您已填写过邀请人");
        }
        Store.User inviter = ownerOf(mobile);
        if (!mobile.matches(MOBILE) || inviter == null || inviter == user) {
            return StandInServer.fail("2001", "请输入正确的邀请人手机号");
        }
        profile.invite = mobile;
        return StandInServer.envelope("1000", "添加邀请人成功", new JSONObject().put("mobile", mobile));
    }

    // ---------------------------------------------------------------- personal centre

    /** member/personalconfig: the bag's count and hold time (CartBean) after login. */
    private static Object personalConfig(StandInServer.Request request, Store.User user) throws Exception {
        int count = 0;
        for (int n : user.bag.values()) {
            count += n;
        }
        long now = System.currentTimeMillis();
        return StandInServer.ok(new JSONObject().put("miCoupon", "").put("cart", new JSONObject()
                .put("shopCartNum", count).put("systemTime", now).put("stopTime", count == 0 ? now : DetailApi.cartTimeOut(user))));
    }

    /** member/personalcenter: the menu and notice; 3004 when the app sends a login that is no longer valid. */
    private static Object personalCenter(StandInServer.Request request) throws Exception {
        String uid = request.param("jpUid");
        if (!uid.isEmpty() && !"0".equals(uid) && Store.session(request) == null) {
            return StandInServer.fail("3004", "登录已失效，请重新登录");
        }
        JSONObject data = new JSONObject().put("personalCenter", StandInServer.array(menu));
        if (notice != null) {
            data.put("notice", notice);
        }
        return StandInServer.ok(data);
    }

    /** The user as the login-like answers give it (the app's UserBean, full form). */
    static JSONObject userData(Store.User user) throws Exception {
        return new JSONObject().put("uid", user.uid).put("s_uid", user.uid).put("username", user.username)
                .put("sign", user.sign).put("avatar", Store.pic("avatar-" + user.uid)).put("loginsource", "1");
    }

    private static JSONObject column(String type, String title, String explain) throws Exception {
        return new JSONObject().put("type", type).put("title", title).put("explain", explain)
                .put("link", "").put("logo", "").put("item", "");
    }
}
