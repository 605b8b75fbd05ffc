package com.pelvolin.haohuo.sell.order;

import android.view.View;
import android.widget.ListView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;
import com.pelvolin.standin.Store;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The orders a user built earlier on the server (in the shared order shape), and the way to the list of them:
 * the launcher, the login, the personal centre's orders row.
 */
public final class OrderRun {

    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "secret88";

    private OrderRun() {
    }

    /** The account the tests log in with. */
    public static Store.User user() {
        return Store.userByMobile(MOBILE) != null ? Store.userByMobile(MOBILE) : AppRun.account(MOBILE, PASSWORD);
    }

    /** An order of goods 1001 (sku 100112, ¥69.00 × num) made ageDays ago, in the given state. */
    public static JSONObject order(String orderNo, String status, int num, long ageDays) throws Exception {
        long created = System.currentTimeMillis() / 1000 - ageDays * 86400;
        JSONObject order = new JSONObject()
                .put("order_no", orderNo).put("pay_no", "P" + orderNo).put("create_time", created)
                .put("expire_time", created + 1800).put("status", status).put("pay_type", "6")
                .put("pay_amount", String.format("%.2f", 69.0 * num)).put("postage", "0.00").put("coupon_amount", "0.00")
                .put("address", address("1", "张三", "北京市", "朝阳区建国路1号"))
                .put("goods", new JSONArray().put(new JSONObject().put("goods_id", "1001").put("sku_id", "100112")
                        .put("title", "纯棉碎花连衣裙").put("num", num).put("cprice", "69.00").put("oprice", "199.00")
                        .put("av_zvalue", "米白").put("av_fvalue", "M").put("images", Store.pic("goods-1001"))));
        user().orders.add(order);
        return order;
    }

    public static JSONObject address(String id, String name, String city, String addr) throws Exception {
        return new JSONObject().put("id", id).put("username", name).put("mobile", "13800138000")
                .put("province", "北京").put("city", city).put("town", "").put("addr", addr).put("default", "1");
    }

    /** From the launcher through the login to the personal centre. */
    public static JPMainActivity main() {
        user();
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, MOBILE, PASSWORD);
        return main;
    }

    /** The personal centre's orders row, to the list of all orders. */
    public static OrderListActivity orders(JPMainActivity main) {
        AppRun.click(main.findViewById(R.id.orders_layout));
        OrderListActivity list = AppRun.follow(OrderListActivity.class);
        AppRun.idle(500);
        return list;
    }

    /** Scrolls the list until a row shows the text, and returns that text view. */
    public static View scrollTo(ListView list, String text) {
        AppRun.waitUntil("a row showing " + text, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                AppRun.idle(100);
                if (AppRun.find(list, text) != null) {
                    return true;
                }
            }
            return false;
        });
        return AppRun.find(list, text);
    }
}
