/*
 * Keeps at most one PayCountTime per order number, for orders whose status code is "1" or "9". It
 * starts countdowns from server times and destroys them when an order leaves those states.
 */
package com.pelvolin.haohuo.sell.order.manager;

import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;

import java.util.HashMap;

public class PayCountTImeListManger {
    private HashMap<String, PayCountTime> map = new HashMap<>();

    /**
     * 重置
     */
    public void reset() {
        // Each timer is destroyed before the map is cleared, so its countdown and bus subscription
        // stop instead of being left running.
        for (String key : map.keySet()) {
            PayCountTime temp = map.get(key);
            temp.destory();
        }
        map.clear();
    }

    /**
     * 设置 每个bean的 时间
     */
    public void setUpBean(RxActivity rxActivity, JPOrdersBean mData) {
        // -1 means no countdown: code "1" uses expire_time, "9" uses waitdeal_expire_time, and
        // every other code keeps -1.
        long time = -1;
        if ("1".equals(mData.getStatus().get("code"))) {
            time = mData.getExpire_time();
        } else if ("9".equals(mData.getStatus().get("code"))) {
            time = mData.getWaitdeal_expire_time();
        }


        // A tracked order whose status no longer needs a countdown has its timer destroyed and
        // removed.
        if (map.containsKey(mData.getOrder_no()) && time == -1) {//倒计时有 状态又改变了
            map.get(mData.getOrder_no()).destory();
            map.remove(mData.getOrder_no());
        }

        // An order that is already tracked keeps its existing timer even if the new deadline
        // differs.
        if (!map.containsKey(mData.getOrder_no()) && time != -1) {//倒计时没有
            // The remaining time is deadline minus server time; for example 1000 - 940 gives 60,
            // which starts a PayCountTime, while 0 or less adds nothing.
            time = time - mData.getServer_current_time();
            if (time > 0) {
                map.put(mData.getOrder_no(), new PayCountTime(rxActivity, mData.getOrder_no(), time));
                JPLog.e("lung", "mData.getOrder_no() =" + mData.getOrder_no() + "-time =" + time);
            }
        }
    }
}
