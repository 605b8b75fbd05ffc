/*
 * Requests one page of the user's orders, filtered by a type code and a period and stamped with
 * the current time. On a "1000" result it stores a JPOrderDataBean built from the data object
 * under data. The int arguments are converted to decimal strings before posting. The request
 * happens on subscription and emits one MapBean, then completes.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPOrderDataBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单列表接口
 */

public class OrderListNet {
    public static final String API = "https://api.shop.example/order/lists";

    /**
     * Codes for the type argument, kept as strings because type is posted unchanged; they are not
     * consecutive: "0", "1", "4", "5", "10", "20".
     */
    public static final String ORDER_ALL_TYPE = "0";
    public static final String ORDER_DFK_TYPE = "1";
    public static final String ORDER_YSZ_TYPE = "4";
    public static final String ORDER_YSD_TYPE = "5";
    public static final String ORDER_DFH_TYPE = "10";
    public static final String ORDER_WDSH_TYPE = "20";

    public static Observable<MapBean> getOrderListNet(final int page, final int pageNum, final String type, final int period) {

        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                // Example: page 2 and pageNum 20 are sent as "2" and "20" under the keys page and
                // pagenum.
                params.put("page", String.valueOf(page));
                params.put("pagenum", String.valueOf(pageNum));
                params.put("type", type);
                params.put("period", String.valueOf(period));
                String nowTime = JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication());
                params.put("request_time", nowTime);
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                // Any other code leaves no data entry; on success, a missing data object is passed
                // to the bean constructor as null.
                if ("1000".equals(mapBean.getCode())) {
                    JPOrderDataBean orderDataBean = new JPOrderDataBean(mapBean.popJson().optJSONObject("data"));
                    mapBean.put("data", orderDataBean);
                }
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
