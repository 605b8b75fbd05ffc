/*
 * Registers an invited person's mobile number with the server by POSTing it, and returns the
 * response bean with its parsed JSON stored under the "data" key.
 */
package com.pelvolin.haohuo.account.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;

import java.util.HashMap;
import java.util.Map;

public class AddInvitePersonNet {

    public static MapBean addInvitePersonNet(String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        MapBean responseObj = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "http://api.store.example/invite/add", params);
        responseObj.put("data", responseObj.popJson());

        return responseObj;
    }
}
