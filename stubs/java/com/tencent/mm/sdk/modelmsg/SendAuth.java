/*
 * Stand-in for the WeChat SDK's SendAuth: the sign-in request and its response carrying the code.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        /** 1 is the sign-in response type. */
        @Override
        public int getType() {
            return 1;
        }
    }
}
