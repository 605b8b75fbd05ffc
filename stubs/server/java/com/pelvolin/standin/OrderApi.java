package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's area for orders, order detail and its actions, delivery tracking, after-sales (with the
 * refund page order detail opens) and messages with the personal centre's counts.
 *
 * Store.User.orders keep the shared shape (see the brief); this area reads and changes these fields of it:
 * <ul>
 * <li>status: "1" waiting for payment, "3" paid and waiting for shipping, "8" stock being prepared, "4"
 * shipped (waiting for receipt), "5" received, "6" closed. An unpaid order past expire_time closes.</li>
 * <li>close_reason: why a closed order closed (the chosen cancel reason, or the payment time-out).</li>
 * <li>reminded: true once the user reminded the seller to ship; confirm_time (s) once received.</li>
 * <li>express: {company, express_no, phone, traces:[{time (s), context}] newest first} once shipped.</li>
 * <li>goods[].refund: {status, apply_time (s)} once a refund was applied for on the refund page.</li>
 * <li>Orders that share a pay_no were paid together: they are cancelled together (order/relation).</li>
 * </ul>
 * Store.User.messages: {mid, title, content, time (s), read (boolean), url}, newest last.
 * The answers give expire_time and server_current_time in ms, as the app's count-downs subtract them.
 */
final class OrderApi {

    private static final int MESSAGE_PAGE = 10;
    private static final int AFTER_SALES_PAGE = 10;
    private static final long THREE_MONTHS = 90L * 24 * 3600;
    private static final String[][] REASONS = {{"1", "我不想买了"}, {"2", "信息填写错误，重新拍"},
            {"3", "卖家缺货"}, {"4", "其他原因"}};
    private static final Map<String, String> STATES = new LinkedHashMap<>();
    private static final Map<String, String> PAY_NAMES = new LinkedHashMap<>();

    static {
        STATES.put("1", "等待付款");
        STATES.put("3", "等待发货");
        STATES.put("8", "备货中");
        STATES.put("4", "卖家已发货");
        STATES.put("5", "交易成功");
        STATES.put("6", "交易关闭");
        PAY_NAMES.put("6", "支付宝");
        PAY_NAMES.put("7", "微信支付");
        PAY_NAMES.put("11", "银联支付");
    }

    private OrderApi() {
    }

    static void register() {
        StandInServer.route("order/lists", request -> withUser(request, OrderApi::list));
        StandInServer.route("order/detail", request -> withUser(request, OrderApi::detail));
        StandInServer.route("order/confirm", request -> withOrder(request, OrderApi::confirm));
        StandInServer.route("order/reminddelivery", request -> withOrder(request, OrderApi::remind));
        StandInServer.route("order/cancel", request -> withUser(request, OrderApi::cancel));
        StandInServer.route("order/delete", request -> withUser(request, OrderApi::delete));
        StandInServer.route("order/relation", request -> withUser(request, OrderApi::relation));
        StandInServer.route("order/editaddr", request -> withUser(request, OrderApi::editAddress));
        StandInServer.route("mtrade.shop.example/order/express", request -> withOrder(request, OrderApi::express));
        StandInServer.route("goodsintro/recommendations", OrderApi::recommendations);
        StandInServer.route("order/salesback", request -> withUser(request, OrderApi::afterSales));
        StandInServer.route("m.shop.example/refund/apply", OrderApi::refundPage);
        StandInServer.route("feedback.shop.example/userfeedback/ask", OrderApi::feedbackPage);
        StandInServer.route("Message/getMessages", request -> withUser(request, OrderApi::messages));
        StandInServer.route("Message/deleteMessage", request -> withUser(request, OrderApi::deleteMessages));
        StandInServer.route("Message/getNoReadCount", request -> withUser(request, OrderApi::counts));
    }

    private interface OrderHandler {
        Object handle(JSONObject order) throws Exception;
    }

    /** The logged-in user by the common jpUid + jpSign (Message/deleteMessage sends other things as uid). */
    private static Object withUser(StandInServer.Request request, StandInServer.UserHandler handler) throws Exception {
        synchronized (Store.class) {
            Store.User user = Store.users.get(request.param("jpUid"));
            if (user == null || user.sign.isEmpty() || !user.sign.equals(request.param("jpSign"))) {
                return StandInServer.fail("3004", "登录已失效，请重新登录");
            }
            for (JSONObject order : user.orders) {
                if ("1".equals(order.optString("status")) && order.optLong("expire_time") <= now()) {
                    order.put("status", "6").put("close_reason", "超时未支付，订单已自动关闭");
                }
            }
            return handler.handle(request, user);
        }
    }

    private static Object withOrder(StandInServer.Request request, OrderHandler handler) throws Exception {
        return withUser(request, (r, user) -> {
            JSONObject order = order(user, r.param("order_no"));
            return order == null ? StandInServer.fail("2004", "订单不存在") : handler.handle(order);
        });
    }

    private static List<JSONObject> newestFirst(Store.User user) {
        List<JSONObject> orders = new ArrayList<>(user.orders);
        orders.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
        return orders;
    }

    private static JSONObject order(Store.User user, String orderNo) {
        for (JSONObject order : user.orders) {
            if (order.optString("order_no").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** order/lists: the user's orders of a state ("0" all, "10" to ship, else the status), newest first. */
    private static Object list(StandInServer.Request request, Store.User user) throws Exception {
        String type = request.param("type");
        boolean history = request.intParam("period", 1) == 2;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : newestFirst(user)) {
            String status = order.optString("status");
            boolean inType = type.isEmpty() || "0".equals(type) || type.equals(status)
                    || "10".equals(type) && ("3".equals(status) || "8".equals(status));
            if (inType && history == order.optLong("create_time") < now() - THREE_MONTHS) {
                found.add(order);
            }
        }
        if (found.isEmpty()) {
            return StandInServer.fail("2002", history ? "您没有历史订单" : "您近三个月没有相关订单");
        }
        int size = Math.max(1, request.intParam("pagenum", 20));
        int from = Math.min((Math.max(1, request.intParam("page", 1)) - 1) * size, found.size());
        JSONArray orders = new JSONArray();
        for (JSONObject order : found.subList(from, Math.min(from + size, found.size()))) {
            orders.put(base(order).put("goods", goods(order, order.getJSONArray("goods")))
                    .put("show_re_buy", "6".equals(order.optString("status")) ? 1 : 0));
        }
        return StandInServer.ok(new JSONObject().put("order_list", orders).put("server_current_time", System.currentTimeMillis()));
    }

    /** order/detail: the order with its shops, pay methods, cancel reasons, express and buttons. */
    private static Object detail(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        if (order == null) {
            return StandInServer.fail("3004", "订单不存在");
        }
        String status = order.optString("status");
        JSONObject address = order.optJSONObject("address") == null ? new JSONObject() : order.getJSONObject("address");
        JSONObject detail = base(order)
                .put("user", address.optString("username", address.optString("name")))
                .put("mobile", address.optString("mobile"))
                .put("pca", address.optString("province") + address.optString("city") + address.optString("town"))
                .put("address", address.optString("addr"))
                .put("total_reduce_money", order.optString("coupon_amount"))
                .put("show_re_buy", "6".equals(status) ? 1 : 0);
        JSONArray shops = new JSONArray();
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (JSONObject goods : Store.list(order.getJSONArray("goods"))) {
            String shopId = shopId(goods.optString("goods_id"));
            if (!byShop.containsKey(shopId)) {
                byShop.put(shopId, new JSONArray());
                JSONObject shop = Store.shop(shopId);
                shops.put(new JSONObject().put("shop_id", shopId).put("goods", byShop.get(shopId))
                        .put("shop_name", shop == null ? "" : shop.getString("shop_name")));
                if (shop != null && !detail.has("shop_contact")) {
                    detail.put("shop_contact", new JSONObject().put("qq", shop.getString("qq")).put("mobile", shop.getString("mobile")));
                }
            }
            byShop.get(shopId).put(goods);
        }
        for (JSONObject shop : Store.list(shops)) {
            shop.put("goods", goods(order, shop.getJSONArray("goods")));
        }
        detail.put("shop_goods", shops);
        if ("1".equals(status)) {
            JSONArray ways = new JSONArray();
            for (Map.Entry<String, String> way : PAY_NAMES.entrySet()) {
                ways.put(new JSONObject().put("type", way.getKey()).put("name", way.getValue()).put("status", 1)
                        .put("sort", PAY_NAMES.size() - ways.length()));
            }
            detail.put("pay_way_list", ways);
        }
        if ("1".equals(status) || "3".equals(status)) {
            detail.put("cancelReasons", reasons())
                    .put("showCancelBtn", new JSONObject().put("status", 1).put("isJump", together(user, order).size() > 1 ? 1 : 0))
                    .put("showEditAddrBtn", new JSONObject().put("status", 1).put("tips", "发货前可修改收货地址，发货后不能修改"));
        }
        if (order.has("express")) {
            detail.put("express", expressData(order));
        }
        return StandInServer.ok(detail);
    }

    /** The fields the list and the detail share (the app's JPOrderBaseBean). */
    private static JSONObject base(JSONObject order) throws Exception {
        String status = order.optString("status");
        double amount = 0;
        for (JSONObject goods : Store.list(order.getJSONArray("goods"))) {
            amount += Double.parseDouble(goods.optString("cprice", "0")) * goods.optInt("num", 1);
        }
        boolean toShip = "3".equals(status) || "8".equals(status);
        return new JSONObject()
                .put("order_no", order.optString("order_no"))
                .put("pay_no", order.optString("pay_no"))
                .put("seller_id", shopId(order.getJSONArray("goods").getJSONObject(0).optString("goods_id")))
                .put("status", new JSONObject().put("code", status).put("msg", STATES.containsKey(status) ? STATES.get(status) : "")
                        .put("content", "6".equals(status) ? order.optString("close_reason") : ""))
                .put("pay_type", order.optString("pay_type"))
                .put("pay_type_name", PAY_NAMES.containsKey(order.optString("pay_type")) ? PAY_NAMES.get(order.optString("pay_type")) : "")
                .put("pay_amount", order.optString("pay_amount"))
                .put("order_amount", String.format("%.2f", amount))
                .put("postage", order.optString("postage", "0.00"))
                .put("coupon_amount", order.optString("coupon_amount", "0.00"))
                .put("create_time", time(order.optLong("create_time")))
                .put("expire_time", order.optLong("expire_time") * 1000)
                .put("server_current_time", System.currentTimeMillis())
                .put("show_remind_delivery", toShip && !order.optBoolean("reminded") ? 1 : 0)
                .put("delete_status", "5".equals(status) || "6".equals(status) ? 1 : 0);
    }

    /** The order's goods as the app's SellGoodsBean reads them; paid goods offer the refund page. */
    private static JSONArray goods(JSONObject order, JSONArray goods) throws Exception {
        String status = order.optString("status");
        boolean paid = "3".equals(status) || "8".equals(status) || "4".equals(status) || "5".equals(status);
        JSONArray items = new JSONArray();
        for (JSONObject item : Store.list(goods)) {
            JSONObject sold = new JSONObject(item.toString()).put("real_price", item.optString("cprice"))
                    .put("images", images(item));
            if (paid) {
                sold.put("is_show_btn", 1).put("draw_btn_desc", item.has("refund") ? "售后中" : "申请售后")
                        .put("refundEntryUrl", refundUrl(order, item));
            }
            items.put(sold);
        }
        return items;
    }

    /** order/confirm: a shipped order is received. */
    private static Object confirm(JSONObject order) throws Exception {
        if (!"4".equals(order.optString("status"))) {
            return StandInServer.fail("2004", "订单当前状态不能确认收货");
        }
        order.put("status", "5").put("confirm_time", now());
        return StandInServer.envelope("1000", "确认收货成功", null);
    }

    /** order/reminddelivery: once per order waiting for shipping. */
    private static Object remind(JSONObject order) throws Exception {
        String status = order.optString("status");
        if (!"3".equals(status) && !"8".equals(status)) {
            return StandInServer.fail("2004", "订单当前状态不能提醒发货");
        }
        if (order.optBoolean("reminded")) {
            return StandInServer.fail("2001", "您已提醒过卖家了，请耐心等待");
        }
        order.put("reminded", true);
        return StandInServer.envelope("1000", "已提醒卖家尽快发货", null);
    }

    /** order/cancel: with one of the reasons; orders paid together are cancelled together. */
    private static Object cancel(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        if (order == null) {
            return StandInServer.fail("2004", "订单不存在");
        }
        String reason = null;
        for (String[] known : REASONS) {
            if (known[0].equals(request.param("reason"))) {
                reason = known[1];
            }
        }
        if (reason == null) {
            return StandInServer.fail("2001", "请选择取消订单的理由");
        }
        List<JSONObject> together = together(user, order);
        if (together.isEmpty()) {
            return StandInServer.fail("2004", "订单当前状态不能取消");
        }
        for (JSONObject cancelled : together) {
            cancelled.put("status", "6").put("close_reason", reason);
        }
        return StandInServer.envelope("1000", "取消订单成功", null);
    }

    /** The orders that can still be cancelled and were paid together with this one (itself included). */
    private static List<JSONObject> together(Store.User user, JSONObject order) {
        List<JSONObject> together = new ArrayList<>();
        for (JSONObject other : user.orders) {
            boolean same = other == order || !order.optString("pay_no").isEmpty()
                    && order.optString("pay_no").equals(other.optString("pay_no"));
            if (same && ("1".equals(other.optString("status")) || "3".equals(other.optString("status")))) {
                together.add(other);
            }
        }
        return together;
    }

    /** order/delete: received or closed orders leave the user's orders. */
    private static Object delete(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        if (order == null || !"5".equals(order.optString("status")) && !"6".equals(order.optString("status"))) {
            return StandInServer.fail("2004", "只能删除已完成或已关闭的订单");
        }
        user.orders.remove(order);
        return StandInServer.envelope("1000", "删除订单成功", null);
    }

    /** order/relation: the orders paid together with this one, for OrderModifyActivity. */
    private static Object relation(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        List<JSONObject> together = order == null ? new ArrayList<JSONObject>() : together(user, order);
        if (together.isEmpty()) {
            return StandInServer.fail("2001", "没有可以取消的订单");
        }
        JSONArray orders = new JSONArray();
        for (JSONObject other : together) {
            JSONObject base = base(other);
            orders.put(new JSONObject().put("order_no", base.get("order_no")).put("status", base.get("status"))
                    .put("pay_amount", base.get("pay_amount")).put("create_time", base.get("create_time"))
                    .put("goods", goods(other, other.getJSONArray("goods"))));
        }
        return StandInServer.ok(new JSONObject().put("order_list", orders).put("cancelReasons", reasons())
                .put("topTips", together.size() > 1 ? "以下" + together.size() + "个订单为合并支付，将一起取消" : ""));
    }

    /** The cancel reasons the app offers (key, value). */
    private static JSONArray reasons() throws Exception {
        JSONArray reasons = new JSONArray();
        for (String[] reason : REASONS) {
            reasons.put(new JSONObject().put("key", reason[0]).put("value", reason[1]));
        }
        return reasons;
    }

    /** order/editaddr: before shipping, one of the user's addresses replaces the order's. */
    private static Object editAddress(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        if (order == null || !"1".equals(order.optString("status")) && !"3".equals(order.optString("status"))) {
            return StandInServer.fail("2004", "订单已发货，不能修改收货地址");
        }
        for (JSONObject address : user.addresses) {
            if (address.optString("id", address.optString("address_id")).equals(request.param("addr"))) {
                order.put("address", new JSONObject(address.toString()));
                return StandInServer.envelope("1000", "修改收货地址成功", null);
            }
        }
        return StandInServer.fail("2004", "收货地址不存在");
    }

    /** mtrade order/express: the parcel's trace (the app's JPLogisticsBean). */
    private static Object express(JSONObject order) throws Exception {
        return order.has("express") ? StandInServer.ok(expressData(order)) : StandInServer.fail("2002", "暂无物流信息");
    }

    private static JSONObject expressData(JSONObject order) throws Exception {
        JSONObject express = order.getJSONObject("express");
        JSONArray traces = new JSONArray();
        for (JSONObject trace : Store.list(express.optJSONArray("traces") == null ? new JSONArray() : express.getJSONArray("traces"))) {
            traces.put(new JSONObject().put("time", time(trace.optLong("time"))).put("context", trace.optString("context")));
        }
        int count = 0;
        for (JSONObject goods : Store.list(order.getJSONArray("goods"))) {
            count += goods.optInt("num", 1);
        }
        String state = "5".equals(order.optString("status")) ? "已签收" : traces.length() == 0 ? "已发货" : "运输中";
        return new JSONObject().put("express_no", express.optString("express_no"))
                .put("companyName", express.optString("company")).put("comContact", express.optString("phone"))
                .put("data", traces).put("orderGoodsCount", count)
                .put("orderImage", images(order.getJSONArray("goods").getJSONObject(0)))
                .put("status", new JSONObject().put("status_type", "2").put("status_value", state))
                .put("notReceived", new JSONObject().put("isShowBtn", "4".equals(order.optString("status")) ? 1 : 0)
                        .put("txt", "如果长时间未收到包裹，可以咨询" + express.optString("company") + "：" + express.optString("phone")))
                .put("defaultTrace", traces.length() == 0 ? "包裹已交给" + express.optString("company") + "，等待揽收" : "");
    }

    /** goodsintro/recommendations (an empty order list): catalogue goods the user has not ordered yet. */
    private static Object recommendations(StandInServer.Request request) throws Exception {
        String ordered = "";
        synchronized (Store.class) {
            Store.User user = Store.users.get(request.param("jpUid"));
            for (JSONObject order : user == null || !user.sign.equals(request.param("jpSign")) ? new ArrayList<JSONObject>() : user.orders) {
                ordered += order.getJSONArray("goods").toString();
            }
        }
        JSONArray goods = new JSONArray().put(new JSONObject().put("tabname", "为你推荐"));
        for (JSONObject item : Store.goods()) {
            if (goods.length() <= 6 && !ordered.contains("\"goods_id\":\"" + item.getString("goods_id") + "\"")) {
                goods.put(Store.listItem(item));
            }
        }
        return StandInServer.ok(new JSONObject().put("goods", goods));
    }

    /** order/salesback: tab "1" the refunds applied for, tab "2" the paid goods that can still apply. */
    private static Object afterSales(StandInServer.Request request, Store.User user) throws Exception {
        boolean applied = "1".equals(request.param("tab"));
        JSONArray rows = new JSONArray();
        for (JSONObject order : newestFirst(user)) {
            String status = order.optString("status");
            JSONArray can = new JSONArray();
            for (JSONObject goods : Store.list(goods(order, order.getJSONArray("goods")))) {
                JSONObject refund = goods.optJSONObject("refund");
                if (applied && refund != null) {
                    rows.put(new JSONObject(goods.toString()).put("sg_id", goods.optString("sku_id"))
                            .put("boid", order.optString("order_no")).put("refundStatus", refund.optString("status"))
                            .put("applyTime", time(refund.optLong("apply_time"))));
                } else if (!applied && refund == null && goods.has("refundEntryUrl")) {
                    can.put(new JSONObject().put("sg_goods_id", goods.optString("goods_id"))
                            .put("sg_goods_title", goods.optString("title")).put("sg_img", goods.optString("images"))
                            .put("sg_goods_zvalue", goods.optString("av_zvalue")).put("sg_goods_fvalue", goods.optString("av_fvalue"))
                            .put("sg_goods_price", goods.optString("cprice")).put("sg_goods_nums", goods.optString("num"))
                            .put("oprate", new JSONObject().put("btnName", "申请售后").put("event", "1")
                                    .put("url", goods.optString("refundEntryUrl"))));
                }
            }
            if (can.length() > 0) {
                rows.put(new JSONObject().put("orderNo", order.optString("order_no")).put("orderGoods", can)
                        .put("orderStatusName", STATES.get(status)).put("orderCreateTime", time(order.optLong("create_time"))));
            }
        }
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * AFTER_SALES_PAGE;
        if (from >= rows.length()) {
            return StandInServer.fail("2002", "暂无售后记录");
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + AFTER_SALES_PAGE, rows.length()); i++) {
            page.put(rows.get(i));
        }
        return StandInServer.ok(applied ? new JSONObject().put("ordergoods", page)
                .put("announcement", "退款审核通过后，款项将原路退回") : page);
    }

    /** The refund page order detail opens: records the application for the order's goods and says so. */
    private static Object refundPage(StandInServer.Request request) throws Exception {
        String text = "订单或商品不存在";
        synchronized (Store.class) {
            for (Store.User user : Store.users.values()) {
                JSONObject order = order(user, request.param("order_no"));
                for (JSONObject goods : order == null ? new ArrayList<JSONObject>() : Store.list(order.getJSONArray("goods"))) {
                    if (goods.optString("sku_id").equals(request.param("sku_id"))) {
                        if (!goods.has("refund")) {
                            goods.put("refund", new JSONObject().put("status", "退款申请中").put("apply_time", now()));
                        }
                        text = goods.optString("title") + "：" + goods.getJSONObject("refund").optString("status");
                    }
                }
            }
        }
        return new StandInServer.Raw("text/html;charset=utf-8",
                ("<html><body><h3>申请售后</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The feedback page (JPSettingActivity's 意见反馈) for the user its cookies name: a GET shows the form; a
     * POST keeps a text with the user's state and thanks, and refuses an empty one.
     */
    private static Object feedbackPage(StandInServer.Request request) throws Exception {
        String text = "";
        synchronized (Store.class) {
            Store.User user = Store.session(request);
            if (user == null) {
                text = "请先登录";
            } else if ("POST".equals(request.method) && request.param("content").trim().isEmpty()) {
                text = "请填写反馈内容";
            } else if ("POST".equals(request.method)) {
                user.feedback.add(request.param("content").trim());
                return new StandInServer.Raw("text/html;charset=utf-8",
                        "<html><body><h3>意见反馈</h3><p>感谢您的反馈</p></body></html>".getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StandInServer.Raw("text/html;charset=utf-8", ("<html><body><h3>意见反馈</h3><p>" + text + "</p>"
                + "<form method=\"post\"><textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Message/getMessages: ten a page, newest first; 2002 none at all, 2001 no more. */
    private static Object messages(StandInServer.Request request, Store.User user) throws Exception {
        if (user.messages.isEmpty()) {
            return StandInServer.fail("2002", "暂无消息");
        }
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * MESSAGE_PAGE;
        if (from >= user.messages.size()) {
            return StandInServer.fail("2001", "没有更多消息了");
        }
        JSONArray page = new JSONArray();
        for (int i = user.messages.size() - 1 - from; i >= 0 && page.length() < MESSAGE_PAGE; i--) {
            JSONObject message = user.messages.get(i);
            page.put(new JSONObject().put("mid", message.optString("mid")).put("touid", user.uid).put("fromuid", "0")
                    .put("title", message.optString("title")).put("content", message.optString("content"))
                    .put("ftime", String.valueOf(message.optLong("time") * 1000)).put("ttime", String.valueOf(message.optLong("time") * 1000))
                    .put("isRead", message.optBoolean("read") ? "1" : "0").put("jumpURL", message.optString("url")));
        }
        return StandInServer.ok(page);
    }

    /** Message/deleteMessage: the app sends the chosen message ids ("12,15,") as uid. */
    private static Object deleteMessages(StandInServer.Request request, Store.User user) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String id : request.param("uid").split(",")) {
            ids.add(id.trim());
        }
        int before = user.messages.size();
        user.messages.removeIf(message -> ids.contains(message.optString("mid")));
        return before == user.messages.size() ? StandInServer.fail("2001", "消息不存在")
                : StandInServer.envelope("1000", "删除成功", null);
    }

    /** Message/getNoReadCount: the personal centre's counts. */
    private static Object counts(StandInServer.Request request, Store.User user) throws Exception {
        int unread = 0, unpaid = 0, toShip = 0, toReceive = 0, refunds = 0, coupons = 0;
        for (JSONObject message : user.messages) {
            unread += message.optBoolean("read") ? 0 : 1;
        }
        for (JSONObject order : user.orders) {
            String status = order.optString("status");
            unpaid += "1".equals(status) ? 1 : 0;
            toShip += "3".equals(status) || "8".equals(status) ? 1 : 0;
            toReceive += "4".equals(status) ? 1 : 0;
            for (JSONObject goods : Store.list(order.getJSONArray("goods"))) {
                refunds += goods.has("refund") ? 1 : 0;
            }
        }
        for (JSONObject coupon : user.coupons) {
            coupons += "0".equals(coupon.optString("status")) ? 1 : 0;
        }
        return StandInServer.ok(new JSONObject().put("noreadnum", String.valueOf(unread)).put("feedbackUnread", "0")
                .put("nopaynumber", String.valueOf(unpaid)).put("orderdelivery", String.valueOf(toShip))
                .put("transportNumber", String.valueOf(toReceive)).put("afterSaleNumber", String.valueOf(refunds))
                .put("couponnum", String.valueOf(coupons)));
    }

    private static String shopId(String goodsId) throws Exception {
        JSONObject goods = Store.goods(goodsId);
        return goods == null ? "" : Store.brand(goods.getString("brand_id")).getString("shop_id");
    }

    private static String images(JSONObject goods) {
        String images = goods.optString("images");
        return images.isEmpty() ? Store.pic("goods-" + goods.optString("goods_id")) : images;
    }

    private static String refundUrl(JSONObject order, JSONObject goods) {
        return "http://m.shop.example/refund/apply?order_no=" + order.optString("order_no") + "&sku_id=" + goods.optString("sku_id");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
