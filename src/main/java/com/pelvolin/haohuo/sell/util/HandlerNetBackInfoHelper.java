/*
 * Maps network results to integer page-state codes and shows toasts for failed requests; the three
 * static methods are independent and keep no state.
 */
package com.pelvolin.haohuo.sell.util;

import android.content.Context;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.NetWorkUtil;

import java.util.List;
import java.util.Map;

/**
 * 网络请求 数据处理
 */
public class HandlerNetBackInfoHelper {

    /**
     * 检测数据 是否空
     *
     * @return 对应的页面状态
     */
    public static <T> int getHandleDataToLayou(T data) {
        // Codes: null gives 4, an empty List or Map gives 2, and anything else, including an empty
        // string or array, gives 1.
        int layou = 1;
        if (data == null) {
            layou = 4;
        } else {
            if (data instanceof List) {
                List currentList = (List) data;
                if (currentList.isEmpty()) {
                    layou = 2;
                }
            } else if (data instanceof Map) {
                Map currentMap = (Map) data;
                if (currentMap.isEmpty()) {
                    layou = 2;
                }
            }

        }
        return layou;
    }


    /**
     * 判断网络 是否正常
     *
     * @return 请求失败时返回 true
     */
    public static boolean handleHttpCodeShowToast(Context mContext, String msgInfo, int httpCode) {
        // Any code other than 200 counts as failure; the caller's message is shown only while the
        // device is online, otherwise the generic network error string.
        if (200 != httpCode) {

            if (NetWorkUtil.isNetWorkAvailable(mContext)) {
                JPUtils.getInstance().showShort(msgInfo, mContext);
            } else {
                JPUtils.getInstance().showShort(R.string.network_error, mContext);
            }

            return true;
        }

        return false;
    }

    /**
     * 判断网络 是否正常 返回 错误页面
     */
    public static int getHandleHttpCodeToLayou(Context context, int httpCode) {
        int layou = 1;

        if (200 != httpCode) {
            // Connectivity is checked first, so offline gives 5 even when httpCode is 0; online, 0
            // gives 4 and any other non-200 code gives 3, while 200 gives 1.
            if (!NetWorkUtil.isNetWorkAvailable(context.getApplicationContext())) {//没网络
                layou = 5;
            } else {
                if (httpCode == 0) {
                    layou = 4;
                } else {
                    layou = 3;
                }

            }
        }

        return layou;
    }

}
