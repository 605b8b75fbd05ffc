package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's area for delivery addresses, order confirm, order creation, payment and coupons, against
 * the user's addresses, bag, orders and coupons in Store. An order counts as paid only when the app reports
 * SUCCESS for a payment that the payment provider recorded (providerPaid); the payment stand-ins record
 * none, so only a test that sets one to paid gets a paid order.
 */
public final class CheckoutApi {

    static final int ADDRESS_LIMIT = 10;
    /** Seconds an unpaid order is kept (setting/init's orderExpire). */
    static final int ORDER_EXPIRE = 1800;
    /** Cart total from which the postage is free, and the postage below it. */
    static final double FREE_POSTAGE = 99, POSTAGE = 10;
    /** Activation codes not yet redeemed: code → the coupon it gives (title, money, conditions, days, brand_id). */
    public static final Map<String, JSONObject> activationCodes = new LinkedHashMap<>();
    /** The pay numbers the payment provider reports as paid. */
    private static final Set<String> providerPaid = new HashSet<>();
    private static int nextId;

    private CheckoutApi() {
    }

    static void reset() {
        activationCodes.clear();
        providerPaid.clear();
        nextId = 1;
        try {
            activationCodes.put("HAOHUO10", new JSONObject().put("title", "新人专享券").put("money", "10")
                    .put("conditions", "59").put("days", 30).put("brand_id", ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        Store.onReset(CheckoutApi::reset);
        StandInServer.route("address/list", request -> withUser(request, CheckoutApi::addressList));
        StandInServer.route("address/create", request -> withUser(request, CheckoutApi::addAddress));
        StandInServer.route("address/update", request -> withUser(request, CheckoutApi::updateAddress));
        StandInServer.route("address/delete", request -> withUser(request, CheckoutApi::deleteAddress));
        StandInServer.route("noregorder/check/address", CheckoutApi::guestAddress);
        StandInServer.route("cart/orderpreview", request -> withUser(request, CheckoutApi::preview));
        StandInServer.route("cart/quicksettlement", request -> withUser(request, CheckoutApi::quickSettlement));
        StandInServer.route("order/create", request -> withUser(request, CheckoutApi::createOrder));
        StandInServer.route("order/pay", request -> withUser(request, CheckoutApi::pay));
        StandInServer.route("order/result", request -> withUser(request, CheckoutApi::payResult));
        StandInServer.route("coupon/lists", request -> withUser(request, CheckoutApi::coupons));
        StandInServer.route("coupon/cart", request -> withUser(request, CheckoutApi::cartCoupons));
        StandInServer.route("coupon/activate", request -> withUser(request, CheckoutApi::activate));
    }

    /** The payment provider reports a payment of pay_no as done (a payment stand-in that a test set to paid). */
    public static synchronized void providerPaid(String payNo) {
        providerPaid.add(payNo);
    }

    private static Object withUser(StandInServer.Request request, StandInServer.UserHandler handler) throws Exception {
        Store.User user = Store.session(request);
        if (user == null) {
            return StandInServer.fail("3004", "登录已失效，请重新登录");
        }
        synchronized (CheckoutApi.class) {
            synchronized (user.bag) {
                return handler.handle(request, user);
            }
        }
    }

    // ---------------------------------------------------------------- addresses

    private static Object addressList(StandInServer.Request request, Store.User user) throws Exception {
        if (user.addresses.isEmpty()) {
            return StandInServer.fail("2001", "您还没有收货地址，快去添加吧");
        }
        return StandInServer.ok(addressData(user, null));
    }

    /** {count, limitNum, limitTips, list}: the chosen address (else the default) first. */
    private static JSONObject addressData(Store.User user, JSONObject first) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject address : user.addresses) {
            boolean front = first != null ? address == first : "1".equals(address.optString("default"));
            list.add(front ? 0 : list.size(), address);
        }
        return new JSONObject().put("count", list.size()).put("limitNum", ADDRESS_LIMIT)
                .put("limitTips", "最多只能保存" + ADDRESS_LIMIT + "个收货地址").put("list", StandInServer.array(list));
    }

    /** The refusal of a form with a missing or wrong field, or null when it is complete. */
    private static Object checkForm(StandInServer.Request request) throws Exception {
        if (request.param("username").trim().isEmpty()) {
            return StandInServer.fail("2003", "请填写收货人姓名");
        }
        if (!request.param("mobile").matches("1\\d{10}")) {
            return StandInServer.fail("2003", "请填写正确的手机号码");
        }
        if (request.param("province").isEmpty() || request.param("city").isEmpty()) {
            return StandInServer.fail("2003", "请选择所在地区");
        }
        if (request.param("addr").trim().length() < 5) {
            return StandInServer.fail("2004", "详细地址不能少于5个字");
        }
        return null;
    }

    private static JSONObject fill(JSONObject address, StandInServer.Request request) throws Exception {
        for (String key : new String[]{"username", "mobile", "cdcode", "province", "city", "town", "addr", "postcode"}) {
            address.put(key, request.param(key).trim());
        }
        return address.put("default", "1".equals(request.param("default")) ? "1" : "0");
    }

    private static void makeDefault(Store.User user, JSONObject address) throws Exception {
        if ("1".equals(address.getString("default")) || user.addresses.size() == 1) {
            for (JSONObject other : user.addresses) {
                other.put("default", other == address ? "1" : "0");
            }
        }
    }

    /** The first of the items whose key holds the value, or null. */
    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static JSONObject address(Store.User user, String id) {
        return find(user.addresses, "id", id);
    }

    /**
     * Adds the address a request's form gives (username, mobile, cdcode, province, city, town, addr, postcode,
     * default) to the user's: 1000 with it (address_id), or the refusal of a missing or wrong field. The guest
     * checkout's login (code/check/login) adds the guest's address the same way.
     */
    static Object addAddress(StandInServer.Request request, Store.User user) throws Exception {
        Object refused = checkForm(request);
        if (refused != null) {
            return refused;
        }
        if (user.addresses.size() >= ADDRESS_LIMIT) {
            return StandInServer.fail("2005", "最多只能保存" + ADDRESS_LIMIT + "个收货地址");
        }
        String id = String.valueOf(nextId++);
        JSONObject address = fill(new JSONObject().put("id", id).put("address_id", id), request);
        user.addresses.add(address);
        makeDefault(user, address);
        return StandInServer.envelope("1000", "添加地址成功", new JSONObject(address.toString()));
    }

    private static Object updateAddress(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject address = address(user, request.param("id"));
        if (address == null) {
            return StandInServer.fail("2006", "该地址不存在");
        }
        Object refused = checkForm(request);
        if (refused != null) {
            return refused;
        }
        makeDefault(user, fill(address, request));
        return StandInServer.envelope("1000", "修改地址成功", null);
    }

    private static Object deleteAddress(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject address = address(user, request.param("id"));
        if (address == null) {
            return StandInServer.fail("2006", "该地址不存在");
        }
        user.addresses.remove(address);
        if ("1".equals(address.getString("default")) && !user.addresses.isEmpty()) {
            user.addresses.get(0).put("default", "1");
        }
        return StandInServer.envelope("1000", "删除成功", null);
    }

    /** A guest's address before the SMS step: complete, and a mobile number no account holds yet. */
    private static Object guestAddress(StandInServer.Request request) throws Exception {
        Object refused = checkForm(request);
        if (refused != null) {
            return refused;
        }
        if (Store.userByMobile(request.param("mobile")) != null) {
            return StandInServer.fail("2002", "该手机号已注册");
        }
        return StandInServer.ok(fill(new JSONObject(), request));
    }

    // ---------------------------------------------------------------- bag, coupons and amounts

    /** The bag's goods as order goods: {goods_id, sku_id, title, num, cprice, oprice, av_zvalue, av_fvalue, images, shop_id, brand_id}. */
    private static List<JSONObject> bagGoods(Store.User user) throws Exception {
        List<JSONObject> goods = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : user.bag.entrySet()) {
            JSONObject sku = Store.sku(entry.getKey());
            if (sku == null || entry.getValue() <= 0) {
                continue;
            }
            JSONObject item = Store.goods(sku.getString("goods_id"));
            goods.add(new JSONObject().put("goods_id", item.getString("goods_id")).put("sku_id", entry.getKey())
                    .put("title", item.getString("title")).put("num", entry.getValue())
                    .put("cprice", item.getString("cprice")).put("oprice", item.getString("oprice"))
                    .put("av_zid", sku.getInt("av_zid")).put("av_fid", sku.getInt("av_fid"))
                    .put("av_zvalue", sku.getString("av_zvalue")).put("av_fvalue", sku.getString("av_fvalue"))
                    .put("images", Store.pic("goods-" + item.getString("goods_id")))
                    .put("brand_id", item.getString("brand_id"))
                    .put("shop_id", Store.brand(item.getString("brand_id")).getString("shop_id")));
        }
        return goods;
    }

    private static double total(List<JSONObject> goods, String brandId) throws Exception {
        double total = 0;
        for (JSONObject item : goods) {
            if (brandId.isEmpty() || brandId.equals(item.getString("brand_id"))) {
                total += Double.parseDouble(item.getString("cprice")) * item.getInt("num");
            }
        }
        return total;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** "0" unused, "1" used, "2" expired: an unused coupon past its expire_time counts as expired. */
    private static String status(JSONObject coupon) {
        String status = coupon.optString("status", "0");
        return "0".equals(status) && coupon.optLong("expire_time") * 1000 < now() ? "2" : status;
    }

    /** Unused, unexpired, and the goods it applies to (all, or its brand's) reach its minimum amount. */
    private static boolean usable(JSONObject coupon, List<JSONObject> goods) throws Exception {
        String brandId = coupon.optString("brand_id");
        double amount = total(goods, brandId);
        return "0".equals(status(coupon)) && amount > 0 && amount >= coupon.optDouble("conditions", 0);
    }

    private static JSONObject coupon(Store.User user, String code) {
        return find(user.coupons, "code", code);
    }

    /** What an order of the goods comes to, with the coupon a code names where the goods can use it. */
    private static final class Amounts {
        /** The coupon; null for no code, or for one the goods can't use. */
        final JSONObject coupon;
        final double cart;
        final double off;
        final double postage;

        Amounts(Store.User user, List<JSONObject> goods, String code) throws Exception {
            JSONObject named = code.isEmpty() ? null : coupon(user, code);
            coupon = named != null && usable(named, goods) ? named : null;
            cart = total(goods, "");
            off = coupon == null ? 0 : Math.min(coupon.optDouble("money", 0), cart);
            postage = cart >= FREE_POSTAGE ? 0 : POSTAGE;
        }

        /** The amount to pay. */
        String pay() {
            return money(cart - off + postage);
        }
    }

    private static List<JSONObject> usableCoupons(Store.User user, List<JSONObject> goods) throws Exception {
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject coupon : user.coupons) {
            if (usable(coupon, goods)) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private static JSONArray payWays() throws Exception {
        // The app lists the highest sort first; UnionPay is folded under "more pay methods".
        String[][] ways = {{"6", "支付宝", "支付宝", "0"}, {"7", "微信支付", "微信", "0"}, {"10", "微信好友代付", "好友代付", "0"},
                {"11", "银联支付", "银联", "1"}};
        JSONArray list = new JSONArray();
        for (int i = 0; i < ways.length; i++) {
            list.put(new JSONObject().put("type", ways[i][0]).put("name", ways[i][1]).put("alias", ways[i][2]).put("status", 1)
                    .put("sort", ways.length - i).put("is_hidden", ways[i][3]).put("has_discount", "0"));
        }
        return list;
    }

    private static boolean payType(String type) {
        return type.matches("2|5|6|7|8|10|11");
    }

    private static Object preview(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> goods = bagGoods(user);
        if (goods.isEmpty()) {
            return StandInServer.fail("2004", "购物袋里还没有商品");
        }
        String code = request.param("coupon_code");
        Amounts amounts = new Amounts(user, goods, code);
        if (!code.isEmpty() && amounts.coupon == null) {
            return StandInServer.fail("2003", "该优惠券不能用于本次购买");
        }
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        int count = 0;
        for (JSONObject item : goods) {
            String shopId = item.getString("shop_id");
            if (!shops.containsKey(shopId)) {
                shops.put(shopId, new JSONObject().put("shop_id", shopId)
                        .put("shop_name", Store.shop(shopId).getString("shop_name")).put("goods", new JSONArray()));
            }
            shops.get(shopId).getJSONArray("goods").put(item);
            count += item.getInt("num");
        }
        JSONArray info = new JSONArray();
        for (JSONObject shop : shops.values()) {
            String subtotal = money(total(Store.list(shop.getJSONArray("goods")), ""));
            info.put(shop.put("shop_subtotal", subtotal).put("pay_amount", subtotal).put("postage", "0.00"));
        }
        JSONObject chosen = address(user, request.param("addr"));
        JSONObject data = new JSONObject()
                .put("cart_sku", count)
                .put("server_current_time", now())
                .put("cart_time_out", DetailApi.cartTimeOut(user))
                .put("info", info)
                .put("cart_price", money(amounts.cart))
                .put("coupon_price", money(amounts.off))
                .put("valid_coupon_num", usableCoupons(user, goods).size())
                .put("order_free", money(amounts.postage))
                .put("express_desc", "满" + (int) FREE_POSTAGE + "元包邮")
                .put("real_price", amounts.pay())
                .put("total_reduce_money", money(amounts.off))
                .put("activity_ids", "")
                .put("pay_way_list", payWays())
                .put("express", new JSONObject().put("leftTitle", "配送方式").put("rightTitle", "圆通快递").put("bottomTips", "")
                        .put("company", new JSONArray()
                                .put(new JSONObject().put("expressCode", "yto").put("expressName", "圆通快递"))
                                .put(new JSONObject().put("expressCode", "sf").put("expressName", "顺丰快递"))));
        if (!user.addresses.isEmpty()) {
            data.put("address", addressData(user, chosen));
        }
        return StandInServer.ok(data);
    }

    /**
     * Quick settlement: the bag paid at once to the chosen (else default) address with the chosen pay type
     * (else the last order's, else Alipay); 2005 without an address, 2006 with an empty bag.
     */
    private static Object quickSettlement(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> goods = bagGoods(user);
        if (goods.isEmpty()) {
            return StandInServer.fail("2006", "购物袋里还没有商品");
        }
        JSONObject address = address(user, request.param("addrId"));
        if (address == null) {
            address = user.addresses.isEmpty() ? null : Store.list(addressData(user, null).getJSONArray("list")).get(0);
        }
        if (address == null) {
            return StandInServer.fail("2005", "请先添加收货地址");
        }
        String type = request.param("payTypeld");
        if (!payType(type)) {
            type = user.orders.isEmpty() ? "6" : user.orders.get(0).getString("pay_type");
        }
        JSONObject payment = null;
        for (JSONObject way : Store.list(payWays())) {
            if (way.getString("type").equals(type.matches("2|5") ? "6" : type.equals("8") ? "7" : type)) {
                payment = way;
            }
        }
        Amounts amounts = new Amounts(user, goods, request.param("couponCode"));
        JSONObject shown = new JSONObject(address.toString()).put("addressDetail",
                address.getString("province") + address.getString("city") + address.getString("town") + address.getString("addr"));
        return StandInServer.ok(new JSONObject().put("address", shown).put("payment", payment).put("activity_ids", "")
                .put("amount", new JSONObject().put("orderAmount", amounts.pay()).put("orderFree", money(amounts.postage))));
    }

    // ---------------------------------------------------------------- orders and payment

    private static Object createOrder(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> goods = bagGoods(user);
        if (goods.isEmpty()) {
            return StandInServer.fail("2004", "购物袋里还没有商品");
        }
        JSONObject address = address(user, request.param("addr"));
        if (address == null) {
            return StandInServer.fail("2104", "收货地址不存在，请重新选择收货地址");
        }
        for (JSONObject item : goods) {
            if (Store.sku(item.getString("sku_id")).getInt("stock") < item.getInt("num")) {
                return StandInServer.fail("2103", item.getString("title") + " 库存不足，请返回购物袋修改");
            }
        }
        String type = request.param("pay_type");
        if (!payType(type)) {
            return StandInServer.fail("2005", "请选择支付方式");
        }
        String code = request.param("coupon_code");
        Amounts amounts = new Amounts(user, goods, code);
        if (!code.isEmpty() && amounts.coupon == null) {
            return StandInServer.fail("2003", "该优惠券不能用于本次购买");
        }
        for (JSONObject item : goods) {
            String skuId = item.getString("sku_id");
            Store.stock.put(skuId, Store.sku(skuId).getInt("stock") - item.getInt("num"));
            item.remove("brand_id");
        }
        if (amounts.coupon != null) {
            amounts.coupon.put("status", "1");
        }
        user.bag.clear();
        int n = nextId++;
        long created = now() / 1000;
        JSONObject order = new JSONObject()
                .put("order_no", String.valueOf(1608000000L + n))
                .put("pay_no", "P" + (1608000000L + n))
                .put("create_time", created)
                .put("expire_time", created + ORDER_EXPIRE)
                .put("status", "1")
                .put("pay_type", type)
                .put("pay_amount", amounts.pay())
                .put("postage", money(amounts.postage))
                .put("coupon_amount", money(amounts.off))
                .put("coupon_code", code)
                .put("express_code", request.param("expressCode"))
                .put("address", new JSONObject(address.toString()))
                .put("goods", StandInServer.array(goods));
        user.orders.add(0, order);
        return StandInServer.ok(payData(order));
    }

    /** What the app needs to start the payment of an order with its pay type. */
    private static JSONObject payData(JSONObject order) throws Exception {
        String payNo = order.getString("pay_no");
        String type = order.getString("pay_type");
        String amount = order.getString("pay_amount");
        JSONObject data = new JSONObject().put("pay_no", payNo).put("order_no", order.getString("order_no"))
                .put("pay_type", type).put("pay_amount", amount)
                .put("expire_time", order.getLong("expire_time")).put("server_current_time", now());
        if (type.matches("2|5|6")) {
            data.put("pay_string", "partner=\"standin\"&out_trade_no=\"" + payNo + "\"&subject=\"好货订单" + order.getString("order_no")
                    + "\"&total_fee=\"" + amount + "\"&sign=\"" + Store.md5(payNo + amount) + "\"");
        } else if (type.matches("7|8")) {
            String nonce = Store.md5(payNo + now()).substring(0, 16);
            data.put("pay_package", new JSONObject().put("appid", "YOUR_WX_APP_ID").put("partnerid", "standin")
                    .put("prepayid", "wx" + payNo).put("package", "Sign=WXPay").put("noncestr", nonce)
                    .put("timestamp", String.valueOf(now() / 1000)).put("sign", Store.md5(payNo + nonce)));
        } else if ("10".equals(type)) {
            String url = "http://m.shop.example/pay/friend?pay_no=" + payNo;
            data.put("pay_package", new JSONObject()
                    .put("content", new JSONObject().put("top_title", "找微信好友帮忙付款").put("top_image", Store.pic("friend-pay"))
                            .put("sub_title", "需付款 ¥" + amount)
                            .put("introduction", new JSONArray()
                                    .put(new JSONObject().put("desc", "把订单发给一位微信好友"))
                                    .put(new JSONObject().put("desc", "好友打开链接，替你付款"))
                                    .put(new JSONObject().put("desc", "订单超时未付款将自动关闭"))))
                    .put("share", new JSONObject().put("share_text", "帮我付个款吧").put("share_content", "我在好货看中了宝贝，需付款 ¥" + amount)
                            .put("share_url", url).put("share_image", Store.pic("friend-pay"))));
        } else if ("11".equals(type)) {
            data.put("pay_package", new JSONObject().put("pay_tno", "tn" + payNo));
        }
        return data;
    }

    private static JSONObject order(Store.User user, String orderNo) {
        return find(user.orders, "order_no", orderNo);
    }

    private static boolean expired(JSONObject order) {
        return "1".equals(order.optString("status")) && order.optLong("expire_time") * 1000 < now();
    }

    /** Pays an unpaid order again, with the pay type the buyer chose now. */
    private static Object pay(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        if (order == null) {
            return StandInServer.fail("2004", "订单不存在");
        }
        if (!"1".equals(order.getString("status")) || expired(order)) {
            return StandInServer.fail("2202", "订单已支付或已关闭");
        }
        String type = request.param("pay_type");
        if (!payType(type)) {
            return StandInServer.fail("2005", "请选择支付方式");
        }
        order.put("pay_type", type);
        return StandInServer.ok(payData(order));
    }

    /**
     * The payment result the app reports: paid only when the app reports SUCCESS for a payment the provider
     * recorded; SUCCESS without one is still being checked (2107); an unpaid order past its time is closed
     * (2105).
     */
    private static Object payResult(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject order = order(user, request.param("order_no"));
        if (order == null) {
            return StandInServer.fail("2004", "订单不存在");
        }
        if (expired(order)) {
            order.put("status", "6");
        }
        String status = order.getString("status");
        if ("6".equals(status)) {
            return StandInServer.fail("2105", "订单已关闭，如已付款请联系客服");
        }
        boolean reported = "SUCCESS".equals(request.param("client_pay_code"));
        if ("1".equals(status) && reported && providerPaid.contains(order.getString("pay_no"))) {
            order.put("status", "3").put("pay_time", now() / 1000);
        } else if ("1".equals(status) && reported) {
            return StandInServer.fail("2107", "正在确认支付结果，请稍后刷新");
        }
        JSONObject data = new JSONObject().put("order_no", order.getString("order_no"))
                .put("pay_type", order.getString("pay_type"));
        if ("1".equals(order.getString("status"))) {
            return StandInServer.ok(data.put("is_paid", "0").put("pay_status", "0").put("order_status", "1")
                    .put("pay_amount", order.getString("pay_amount"))
                    .put("expire_time", order.getLong("expire_time") * 1000).put("server_current_time", now())
                    .put("pay_way_list", payWays())
                    .put("status", new JSONObject().put("code", "1").put("msg", "待付款")));
        }
        return StandInServer.ok(data.put("is_paid", "1").put("pay_status", "1").put("order_status", order.getString("status"))
                .put("status", new JSONObject().put("code", "3").put("msg", "待发货"))
                .put("order_tips", new JSONArray().put(new JSONObject().put("desc", "实付 ¥" + order.getString("pay_amount") + "，我们将尽快为您发货")))
                .put("bottom_btn", new JSONArray()
                        .put(new JSONObject().put("btn_txt", "查看订单").put("btn_url", "pifa://pelvolin?type=20&content=0"))
                        .put(new JSONObject().put("btn_txt", "继续逛逛").put("btn_url", "pifa://pelvolin?type=26"))));
    }

    // ---------------------------------------------------------------- coupons

    private static String date(long seconds) {
        return seconds <= 0 ? "" : new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(seconds * 1000));
    }

    /** A coupon as the coupon lists show it (the app's CouponBean). */
    private static JSONObject couponItem(JSONObject coupon) throws Exception {
        String brandId = coupon.optString("brand_id");
        double conditions = coupon.optDouble("conditions", 0);
        return new JSONObject().put("ju_id", coupon.optInt("coupon_id")).put("coupon_code", coupon.optString("code"))
                .put("status", Integer.parseInt(status(coupon))).put("money", coupon.optString("money"))
                .put("start_time", date(coupon.optLong("start_time"))).put("end_time", date(coupon.optLong("expire_time")))
                .put("coupon_name", coupon.optString("title")).put("type", brandId.isEmpty() ? 1 : 2)
                .put("ap_belone_name", brandId.isEmpty() ? "全场通用" : Store.brand(brandId).getString("shop_name"))
                .put("coupon_use_condition", conditions > 0 ? "满" + money(conditions) + "元可用" : "无门槛");
    }

    /** One page of coupons: page and pagenum from the request. */
    private static JSONArray page(StandInServer.Request request, List<JSONObject> coupons) throws Exception {
        int size = Math.max(1, request.intParam("pagenum", 20));
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + size, coupons.size()); i++) {
            list.put(couponItem(coupons.get(i)));
        }
        return list;
    }

    private static Object coupons(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> coupons = new ArrayList<>();
        for (JSONObject coupon : user.coupons) {
            if (status(coupon).equals(request.param("status"))) {
                coupons.add(coupon);
            }
        }
        JSONArray list = page(request, coupons);
        JSONObject data = new JSONObject().put("rule_url", "http://m.shop.example/coupon/rules").put("list", list);
        return list.length() == 0 ? StandInServer.envelope("2002", "暂无优惠券", data) : StandInServer.ok(data);
    }

    private static Object cartCoupons(StandInServer.Request request, Store.User user) throws Exception {
        JSONArray list = page(request, usableCoupons(user, bagGoods(user)));
        return list.length() == 0 ? StandInServer.fail("2002", "暂无可用优惠券") : StandInServer.ok(new JSONObject().put("list", list));
    }

    /** Redeems an activation code into a coupon of the user; each code once. */
    private static Object activate(StandInServer.Request request, Store.User user) throws Exception {
        String code = request.param("coupon_code").trim().toUpperCase(Locale.US);
        JSONObject template = activationCodes.remove(code);
        if (template == null) {
            return StandInServer.fail("2001", "兑换码无效或已被使用");
        }
        long start = now() / 1000;
        int id = nextId++;
        user.coupons.add(new JSONObject().put("coupon_id", String.valueOf(id)).put("code", "C" + (700000 + id))
                .put("money", template.getString("money")).put("conditions", template.getString("conditions"))
                .put("title", template.getString("title")).put("start_time", start)
                .put("expire_time", start + template.getInt("days") * 86400L).put("status", "0")
                .put("brand_id", template.optString("brand_id")));
        return StandInServer.ok(new JSONObject().put("status", "3")
                .put("content", "兑换成功，" + template.getString("money") + "元优惠券已放入您的账户"));
    }
}
