/*
 * Looks up the information for an skey with a GET request and, when the bean reports success,
 * wraps the response's data object in a CommandBean stored under "command"; parse failures are
 * logged and the bean returned without it.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.CommandBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommandNet {

    private static final String TAG = "CommandNet";
    private static final String API = "http://mapi.shopping.example/goods/skey/info";

    public static MapBean getCommandInfo(String skey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", skey);
        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, API, map);

        try {
            if (mb.isCodeSuccess()) {
                // getJSONObject throws when "data" is missing, so that case is logged and
                // "command" stays unset.
                JSONObject data = mb.popJson().getJSONObject("data");
                mb.put("command", new CommandBean(data));
            }
        } catch (Exception e) {
            JPLog.i(TAG, "getCommandInfo# exception=", e);
        }
        return mb;
    }
}
