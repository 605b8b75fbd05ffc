/*
 * Routes navigation by activity class name: builds explicit Intents from class names, key-value
 * argument pairs or app-scheme URIs, and starts them from the application context. Every start
 * passes through getStartIntent, which swaps in the login screen when the user is not logged in
 * and the target is listed in activityOnLogin. The login Intent carries the original Intent as an
 * extra. URIs map a numeric type parameter to a class through type2Class and turn a JSON content
 * parameter into string extras.
 */
package com.pelvolin.haohuo.basic.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Controller {

    public final static String SCHEME = "pifa";
    public final static String PROTOCOL_HEAD = SCHEME + "://";
    public final static String TARGET_INTENT = "target_intent";
    public static final String URI_TYPE = "type";
    public static final String URI_CONTENT = "content";
    public static final String URI_STYLE = "style";

    public static final String HOST = "pelvolin";
    public static final String JPMainActivity = "com.pelvolin.haohuo.basic.JPMainActivity";
    public static final String JPSortListActivity = "com.pelvolin.haohuo.goods.JPSortListActivity";
    public static final String SellOrderListActivity = "com.pelvolin.haohuo.sell.order.gui.OrderListActivity";
    public static final String HHMyCouponActivity = "com.pelvolin.haohuo.sell.coupon.HHMyCouponActivity";
    public static final String HHUseCouponActivity = "com.pelvolin.haohuo.sell.coupon.HHUseCouponActivity";
    public static final String JPWebViewActivity = "com.pelvolin.haohuo.goods.JPWebViewActivity";
    public static final String JPTemaiDetailActivity = "com.pelvolin.haohuo.sell.JPTemaiDetailActivity";
    public static final String JPTemaiDetailGalleryActivity = "com.pelvolin.haohuo.sell.JPTemaiDetailGalleryActivity";
    public static final String JPBrandListActivity = "com.pelvolin.haohuo.goods.JPBrandListActivity";
    public static final String JPFavorListActivity = "com.pelvolin.haohuo.goods.JPFavorListActivity";
    public static final String JPBrowsRecordListActivity = "com.pelvolin.haohuo.goods.JPBrowsRecordListActivity";
    public static final String JPUserLoginActivity = "com.pelvolin.haohuo.account.JPUserLoginActivity";
    public static final String JPUserRegisterPhoneActivity = "com.pelvolin.haohuo.account.JPUserRegisterPhoneActivity";
    public static final String JPUserRegisterValidateActivity = "com.pelvolin.haohuo.account.JPUserRegisterValidateActivity";
    public static final String JPOrderDetailActivity = "com.pelvolin.haohuo.sell.order.gui.OrderDetailActivity";
    public static final String JPDeliveryActivity = "com.pelvolin.haohuo.sell.JPDeliveryActivity";
    public static final String JPDialogActivity = "com.pelvolin.haohuo.goods.JPDialogActivity";
    public static final String JPModifyUserNameActivity = "com.pelvolin.haohuo.account.JPModifyUserNameActivity";
    public static final String JPMyMessageActivity = "com.pelvolin.haohuo.account.JPMyMessageActivity";
    public static final String JPNewOrderConfirmActivity = "com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity";
    public static final String ShoppingBagActivity = "com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagActivity";

    /**
     * This is the application context taken when the class loads; every Intent and every start
     * here uses it.
     */
    private static Context context = AppEngine.getApplication();

    /**
     * Maps the URI type parameter to an activity class. Several types share a class: 26 and 33
     * both open JPMainActivity, and 1 and 35 both open JPWebViewActivity.
     */
    private static HashMap<String, String> type2Class = new HashMap<>();

    /**
     * Classes that require login; getStartIntent compares the target's component class name
     * against this list.
     */
    private static ArrayList<String> activityOnLogin;

    static {
        type2Class.put("1", Controller.JPWebViewActivity);
        type2Class.put("4", Controller.JPFavorListActivity);
        type2Class.put("19", Controller.JPSortListActivity);
        type2Class.put("20", Controller.SellOrderListActivity);
        type2Class.put("21", Controller.HHMyCouponActivity);
        type2Class.put("22", Controller.JPTemaiDetailActivity);
        type2Class.put("23", Controller.JPBrandListActivity);
        type2Class.put("24", Controller.JPOrderDetailActivity);
        type2Class.put("25", Controller.ShoppingBagActivity);
        type2Class.put("26", Controller.JPMainActivity);
        type2Class.put("33", Controller.JPMainActivity);
        type2Class.put("34", Controller.JPSortListActivity);
        type2Class.put("35", Controller.JPWebViewActivity);
        type2Class.put("37", Controller.JPTemaiDetailGalleryActivity);
        type2Class.put("40", Controller.JPDeliveryActivity);
        type2Class.put("42", Controller.JPBrowsRecordListActivity);
        type2Class.put("43", Controller.JPUserRegisterPhoneActivity);
        type2Class.put("45", Controller.JPDialogActivity);
        type2Class.put("47", Controller.JPModifyUserNameActivity);
        type2Class.put("48", Controller.JPDialogActivity);

        activityOnLogin = new ArrayList<>();
        activityOnLogin.add(JPFavorListActivity);
        activityOnLogin.add(SellOrderListActivity);
        activityOnLogin.add(JPOrderDetailActivity);
        activityOnLogin.add(HHMyCouponActivity);
        activityOnLogin.add(HHUseCouponActivity);
        activityOnLogin.add(ShoppingBagActivity);
        activityOnLogin.add(JPMyMessageActivity);
        activityOnLogin.add(Controller.JPNewOrderConfirmActivity);
    }

    /**
     * Returns null for an unmapped or null type, which createIntentForUri treats as
     * JPMainActivity.
     */
    public static String getClass(String type) {
        return type2Class.get(type);
    }

    public static void startActivity(String className) {
        startActivity(createIntent(className));
    }

    public static void startActivity(String className, String... args) {
        Intent intent = createIntent(className, args);
        startActivity(intent);
    }

    public static void startActivityForUri(String uriString) {
        Intent intent = createIntentForUri(uriString);
        startActivity(intent);
    }

    public static void startActivity(Intent targetIntent) {
        Intent intent = getStartIntent(targetIntent);
        // This flag is required because the start comes from the application context rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Intent targetIntent) {
        // Relies on targetIntent having an explicit component, as every Intent built in this class
        // does. A logged-out user is sent to JPUserLoginActivity with the original Intent stored
        // under TARGET_INTENT.
        if (!UserPrefs.getInstance(context).isLogin() && activityOnLogin.contains(targetIntent.getComponent().getClassName())) {
            Intent intent = createIntent(JPUserLoginActivity);
            intent.putExtra(TARGET_INTENT, targetIntent);
            return intent;
        }
        return targetIntent;
    }

    public static Intent createIntent(String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }

    /**
     * args are read as key and value pairs: ("id", "5", "from", "home") gives the extras id=5 and
     * from=home. An odd count adds no extras at all, but the Intent still opens the class.
     */
    public static Intent createIntent(String className, String... args) {
        Intent intent = createIntent(className);
        if (args != null && args.length % 2 == 0) {
            for (int i = 0; i < args.length; i = i + 2) {
                intent.putExtra(args[i], args[i + 1]);
            }
        }

        return intent;
    }

    public static Intent createIntentForUri(String uriString) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(uriString);
        // Scheme and host are compared without regard to case; any other URI opens JPMainActivity
        // with no extras.
        if (SCHEME.equalsIgnoreCase(uri.getScheme()) && HOST.equalsIgnoreCase(uri.getHost())) {
            String type = uri.getQueryParameter(URI_TYPE);
            // The raw type is stored as an extra even when it is null or has no mapping.
            intent.putExtra(URI_TYPE, type);
            String content = uri.getQueryParameter(URI_CONTENT);
            String className = getClass(type);
            if (!TextUtils.isEmpty(className)) {
                intent.setClassName(context, className);
            } else {
                intent.setClassName(context, JPMainActivity);
            }

            try {
                // Content is re-read from the raw string. Everything after the first occurrence of
                // "content", plus one character for the '=', is URL-decoded, so any later query
                // parameters become part of it. For example,
                // ...?type=22&content=%7B%22id%22%3A%2212%22%7D decodes to {"id":"12"}. That opens
                // JPTemaiDetailActivity with the extra id=12.
                int idx = uriString.indexOf(URI_CONTENT);
                if (idx > -1) {
                    content = uriString.substring(idx + URI_CONTENT.length() + 1);
                    content = URLDecoder.decode(content, "UTF-8");
                }

                // Each top-level key becomes a string extra through optString, so numbers and
                // nested objects arrive in their string forms.
                JSONObject object = new JSONObject(content);
                Iterator<?> it = object.keys();
                String key;
                while (it.hasNext()) {
                    key = (String) it.next();
                    String value = object.optString(key);
                    intent.putExtra(key, value);
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(content))
                    intent.putExtra(URI_CONTENT, content);
            }
        } else {
            intent.setClassName(context, JPMainActivity);
        }
        return intent;
    }

}
