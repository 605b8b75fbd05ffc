package com.pelvolin.haohuo.sell.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;
import com.pelvolin.standin.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The text of the latest toast, also of the app's own toast view (jp_toast). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.jp_toast_text01)).getText().toString();
    }

    /** Waits for the app to show the toast. */
    public static void waitForToast(String text) {
        AppRun.waitUntil("the toast " + text, () -> text.equals(toast()));
    }

    /** Taps the view showing the text in the dialog on screen (a button, a reason). */
    public static void tapInDialog(String text) {
        AppRun.waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(find(dialog.getWindow().getDecorView(), text));
    }

    /** A tap on the view showing the text on the screen. */
    public static void tap(View screen, String text) {
        View view = find(screen, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        tap(view);
    }

    /** A tap on the view: on itself or the nearest view around it that takes taps, or on the list row that holds it. */
    public static void tap(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.hasOnClickListeners()) {
                AppRun.click(row);
                return;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                AppRun.idle(100);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppRun.idle(100);
                return;
            }
        }
        AppRun.click(view);
    }

    /** Scrolls the list until a row shows the text, and returns that text view. */
    public static View scrollTo(ListView list, String text) {
        AppRun.waitUntil("a row showing " + text, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                AppRun.idle(100);
                if (find(list, text) != null) {
                    return true;
                }
            }
            return false;
        });
        return find(list, text);
    }

    /** The first shown text view under root that shows the text. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
