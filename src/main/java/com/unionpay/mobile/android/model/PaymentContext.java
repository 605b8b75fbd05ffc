/*
 * Holds the mutable state of one payment session as public fields covering order, card, bank, SMS,
 * certificate, update and result data, with defaults set at declaration. Only the constructor and
 * getChannelType carry logic. The constructor makes pluginInfo and payChannels start non-null, and
 * getChannelType maps the plugin mode to a channel code string.
 */
package com.unionpay.mobile.android.model;

import cn.jiajixin.nuwa.Hack;

import com.unionpay.mobile.android.plugin.PluginState;
import com.unionpay.mobile.android.views.order.OrderStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentContext {

    /**
     * Static, so one flag is shared by every instance rather than held per session.
     */
    public static boolean debugEnabled = false;
    public String sdkVersion = "1.8";
    public String transId = null;
    public JSONObject configJson;
    public HashMap<String, String> paramMap;
    public boolean networkReady = false;
    public String language = null;
    public JSONObject requestJson;
    public JSONObject responseJson;
    public JSONArray promoList;
    public String titleText;
    public JSONObject styleJson;
    public int defaultColor = OrderStyle.DEFAULT_COLOR;
    public int highlightColor = OrderStyle.HIGHLIGHT_COLOR;
    public String fontName;
    public String themeName;
    public int screenWidth;

    public int screenHeight;
    public String orderNo = null;
    public JSONArray cardList = null;
    public JSONObject sessionInfo = null;

    /**
     * Empty-string defaults here and below sit beside fields that default to null, so a test for
     * an unset value must match each field's own default.
     */
    public String amountText = "";
    public List<Option> payChannels;
    public String bankCode = null;
    public String merchantId = null;
    public String cardType = null;
    public String phone = null;
    public String pan = null;
    public String smsCode = null;
    public String pin = "";
    public String cvn2 = "";
    public String expireDate = "";
    public boolean pinRequired = false;
    public String transNumber = null;
    public JSONArray bankList = null;
    public String cardNoMasked = "";

    public String mobileNo = "";
    public int sequence = 0;
    public boolean needConfirm = false;
    public boolean isOffline = false;
    public boolean isRetry = false;
    public String validity = "";
    public int timeout = 0;
    public String token = null;
    public String secretKey = null;
   
    public JSONObject resultJson = null;
    public JSONArray menuItems = null;
    /**
     * This null initializer is overwritten by the constructor, which runs after field
     * initializers.
     */
    public PluginState pluginInfo = null;
    public String sessionId = "";
    public String traceNo = "";
    public String batchNo = "";
    public JSONArray couponList;
    public JSONArray historyList = null;
    public String bankName = "";
    public String bankAccount = "";
    public JSONObject riskInfo = null;
    public List<Option> itemList = null;
    public boolean isSecureMode = false;
    public boolean isAgree = false;
    public boolean isLogin = false;
    public boolean hasSmsCode = false;
    public String certPath = null;
    public String certPwd = null;
    public JSONObject payerInfo = null;
    public JSONObject payeeInfo = null;

    public boolean isClosed = false;
    public String buttonText;
    public String cancelText;
    public String extraInfo = null;
    public JSONObject orderDetail = null;
    public JSONObject sign = null;
    public JSONObject payDetail = null;
    public JSONArray signList;
    public String merchantSign = null;

    public String downloadUrl = null;
    public String updateNote = null;
    public String versionName = null;
    public String packageName = null;
    public String signature = null;
    public String iconUrl = null;
    public boolean isSupported = false;

    public boolean isInstalled = false;
    public JSONObject appInfo = null;
    public String pinBlock = null;
    public String authCode = null;

    public JSONArray tradeRecords;

    public JSONObject extraJson = null;
    public int retryCount = 0;
    public String statusCode = "0";
    public String errorMsg = "";
    public JSONArray fieldArray = null;

    public String hintText;

    public JSONObject cacheJson = null;
    public JSONObject detailJson = null;
    public boolean isFinished = false;

    public PaymentContext() {
        // Creating pluginInfo here means getChannelType sees null only if the field is cleared
        // later.
        pluginInfo = new PluginState();
        // Capacity 1 only sizes the backing array; the list starts empty and grows as needed.
        payChannels = new ArrayList<Option>(1);
        // Reference to the hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Returns "2" when the plugin mode is 2 or 3 and "1" otherwise, including when pluginInfo is
     * null; for example mode 3 yields "2" and mode 0 yields "1".
     */
    public final String getChannelType() {
        return pluginInfo == null
                || (pluginInfo.mode != 2 && pluginInfo.mode != 3) ? "1" : "2";
    }
}
