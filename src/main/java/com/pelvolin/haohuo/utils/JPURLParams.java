package com.pelvolin.haohuo.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the key=value pairs of a URL query. Callers hand in the tail of an intercepted URL such as
 * "?pkgname=com.example" or "?goods_id=123"; anything up to the first "?" is skipped.
 */
public class JPURLParams {

    private static JPURLParams instance = new JPURLParams();

    private JPURLParams() {
    }

    public static JPURLParams getInstance() {
        return instance;
    }

    /**
     * A pair without "=" maps to "". Values are returned as they stand, not URL-decoded.
     */
    public Map<String, String> URLParamRequest(String URLParam) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String query = URLParam;
        int start = query.indexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        for (String pair : query.split("[&]")) {
            String[] keyValue = pair.split("[=]", 2);
            if (keyValue.length > 1) {
                mapRequest.put(keyValue[0], keyValue[1]);
            } else if (!"".equals(keyValue[0])) {
                mapRequest.put(keyValue[0], "");
            }
        }
        return mapRequest;
    }
}
