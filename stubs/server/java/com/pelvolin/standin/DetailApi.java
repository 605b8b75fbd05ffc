package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's area for goods detail, SKUs, stock reminders, favourites, brand coupons and the shopping bag.
 * A goods is on sale inside its sale window (Store.saleStart/saleEnd); the bag keeps its goods for bagHold after
 * its last change, then empties; brand coupons (catalogue brands[].coupons, each with a count) go to
 * Store.User.coupons.
 */
public final class DetailApi {

    /** How long the bag keeps its goods after its last change (ms); 20 minutes on a new server. */
    public static long bagHold;
    /** Favourite goods per page. */
    static final int FAVOUR_PAGE = 10;
    /** uid → when the bag empties (ms). */
    private static final Map<String, Long> bagEnds = new ConcurrentHashMap<>();
    /** uid → the sold-out SKUs the user asked to be reminded of. */
    private static final Map<String, Set<String>> reminds = new HashMap<>();

    private DetailApi() {
    }

    static void register() {
        Store.onReset(() -> {
            bagHold = 20 * 60 * 1000L;
            bagEnds.clear();
            reminds.clear();
        });
        StandInServer.route("goods/pop/detail", DetailApi::detail);
        StandInServer.route("goods/pop/sku", DetailApi::sku);
        StandInServer.route("goods/push/detail", DetailApi::remindPush);
        StandInServer.route("remind/add", request -> withUser(request, DetailApi::addRemind));
        StandInServer.route("remind/sku/list", DetailApi::remindList);
        StandInServer.route("coupons/new/list", DetailApi::goodsCoupons);
        StandInServer.route("coupons/add", request -> withUser(request, DetailApi::claim));
        StandInServer.route("coupon/receive", request -> withUser(request, DetailApi::claim));
        StandInServer.route("favorite/add", request -> withUser(request, DetailApi::addFavourite));
        StandInServer.route("favorite/cancel", request -> withUser(request, DetailApi::cancelFavourite));
        StandInServer.route("favorite/addBrands", request -> withUser(request, DetailApi::addFavouriteBrand));
        StandInServer.route("favorite/cancleBrands", request -> withUser(request, DetailApi::cancelFavouriteBrands));
        StandInServer.route("favorite/fav_list", request -> withUser(request, DetailApi::favourites));
        StandInServer.route("favorite/getBrandsList", request -> withUser(request, DetailApi::favouriteBrands));
        StandInServer.route("cart/lists", request -> withUser(request, DetailApi::bag));
        StandInServer.route("cart/add", request -> withUser(request, DetailApi::addToBag));
        StandInServer.route("cart/addbatch", request -> withUser(request, DetailApi::addAllToBag));
        StandInServer.route("cart/incr", request -> withUser(request, DetailApi::changeCount));
        StandInServer.route("cart/del", request -> withUser(request, DetailApi::removeFromBag));
        StandInServer.route("cart/check", request -> withUser(request, DetailApi::checkBag));
    }

    // ---------------------------------------------------------------- detail

    /** Sale state of a goods: 1 not started, 2 on sale, 3 sold out, 4 ended. */
    static int status(JSONObject goods) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        if (now < Store.saleStart(goods)) {
            return 1;
        }
        if (now >= Store.saleEnd(goods)) {
            return 4;
        }
        return stock(goods) == 0 ? 3 : 2;
    }

    /** The stock left of all the goods' SKUs. */
    static int stock(JSONObject goods) throws Exception {
        int sum = 0;
        for (JSONObject sku : Store.skus(goods)) {
            sum += sku.getInt("stock");
        }
        return sum;
    }

    private static final String[] STATUS_TEXT = {"", "即将开抢", "加入购物袋", "已抢光", "已结束"};
    private static final String[] BUY_TIPS = {"", "商品还未开抢，收藏后开抢前提醒你", "", "商品已抢光", "特卖已结束"};

    private static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static Object detail(StandInServer.Request request) throws Exception {
        JSONObject goods = Store.goods(request.param("goods_id"));
        if (goods == null) {
            return StandInServer.fail("2002", "商品不存在或已下架");
        }
        String id = goods.getString("goods_id");
        JSONObject brand = Store.brand(goods.getString("brand_id"));
        JSONObject shop = Store.shop(brand.getString("shop_id"));
        int status = status(goods);
        long start = Store.saleStart(goods), end = Store.saleEnd(goods);
        JSONObject info = new JSONObject()
                .put("goods_id", id).put("title", goods.getString("title"))
                .put("oprice", goods.getString("oprice")).put("cprice", goods.getString("cprice"))
                .put("start_time", String.valueOf(start)).put("end_time", String.valueOf(end))
                .put("status", status).put("status_text", STATUS_TEXT[status])
                .put("sale_tips", status == 1 ? "限时特卖 " + time(start, "M月d日 HH:mm") + " 开抢"
                        : "限时特卖 " + time(end, "M月d日 HH:mm") + " 结束")
                .put("stock", stock(goods)).put("is_able_add", status == 2 ? 1 : 0).put("buy_tips", BUY_TIPS[status])
                .put("images", new JSONArray().put(Store.pic("goods-" + id)).put(Store.pic("goods-" + id + "-2"))
                        .put(Store.pic("goods-" + id + "-3")))
                .put("shop_name", shop.getString("shop_name")).put("brand_name", brand.getString("shop_name"))
                .put("brand_id", Integer.parseInt(brand.getString("brand_id")))
                .put("shop_id", Integer.parseInt(shop.getString("shop_id")))
                .put("shop_contact", new JSONObject().put("qq", shop.getString("qq")).put("mobile", shop.getString("mobile")))
                .put("has_coupon", brand.has("coupons") ? 1 : 0)
                .put("shipAddressTips", "全国包邮")
                .put("share_text", goods.getString("title")).put("share_image", Store.pic("goods-" + id))
                .put("share_content", "好货价" + goods.getString("cprice") + "元，复制#$#" + id + "#$#打开好货即可查看")
                .put("share_url", "http://hh.shop.example/goods/" + id)
                .put("server_current_time", System.currentTimeMillis());
        return StandInServer.ok(new JSONObject().put("info", info));
    }

    /** goods_id may be "goods_sku": that SKU comes selected. */
    private static Object sku(StandInServer.Request request) throws Exception {
        String[] ids = request.param("goods_id").split("_");
        JSONObject goods = Store.goods(ids[0]);
        if (goods == null) {
            return StandInServer.fail("2002", "商品不存在或已下架");
        }
        int status = status(goods);
        JSONArray skus = new JSONArray();
        for (JSONObject sku : Store.skus(goods)) {
            skus.put(skuItem(sku).put("default_select_type", ids.length > 1 && ids[1].equals(sku.getString("sku_id")) ? 1 : 0));
        }
        JSONObject data = new JSONObject()
                .put("info", new JSONObject().put("status", status).put("status_text", STATUS_TEXT[status])
                        .put("is_able_add", status == 2 ? 1 : 0).put("buy_tips", BUY_TIPS[status])
                        .put("stock", stock(goods)).put("min_price", goods.getString("cprice")))
                .put("sku", skus)
                .put("remind_enable", 1);
        Store.User user = Store.session(request);
        if (user != null) {
            data.put("cart_info", cartInfo(user));
        }
        return StandInServer.ok(data);
    }

    /** A SKU as the detail's panel reads it: few left or sold out with its tip; sold out offers a reminder (code 1). */
    private static JSONObject skuItem(JSONObject sku) throws Exception {
        int left = sku.getInt("stock");
        return new JSONObject(sku.toString())
                .put("av_zpic", Store.pic("sku-" + sku.getString("sku_id")))
                .put("stock_tips", left == 0 ? "已抢光" : left <= 5 ? "仅剩" + left + "件" : "")
                .put("buy_tips", left == 0 ? "该款式已抢光" : "")
                .put("remind_code", left == 0 ? 1 : 0).put("remind_text", left == 0 ? "到货提醒" : "");
    }

    /** The logged-in user, or the answer for a request without one: 2002 when logged out, 3004 for a stale sign. */
    private static Object noSession(StandInServer.Request request) throws Exception {
        String uid = request.param("jpUid").isEmpty() ? request.param("uid") : request.param("jpUid");
        return uid.isEmpty() || "0".equals(uid) ? StandInServer.fail("2002", "请先登录")
                : StandInServer.fail("3004", "登录已失效，请重新登录");
    }

    /** The handler's answer for the logged-in user, else the answer of noSession. */
    private static Object withUser(StandInServer.Request request, StandInServer.UserHandler handler) throws Exception {
        Store.User user = Store.session(request);
        return user == null ? noSession(request) : handler.handle(request, user);
    }

    private static Object addRemind(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject sku = Store.sku(request.param("sku_id"));
        if (sku == null || !sku.getString("goods_id").equals(request.param("goods_id"))) {
            return StandInServer.fail("2001", "商品不存在");
        }
        if (sku.getInt("stock") > 0) {
            return StandInServer.fail("2001", "该款式有货，可以直接购买");
        }
        synchronized (reminds) {
            reminds.computeIfAbsent(user.uid, k -> new HashSet<>()).add(sku.getString("sku_id"));
        }
        return StandInServer.ok(new JSONObject().put("remind_code", 2).put("remind_text", "已设置提醒"));
    }

    /** The user's reminders for the goods' sold-out SKUs: 2 set, 1 not yet. */
    private static Object remindList(StandInServer.Request request) throws Exception {
        Store.User user = Store.session(request);
        JSONObject goods = Store.goods(request.param("goods_id"));
        if (user == null || goods == null) {
            return StandInServer.fail("2002", "暂无提醒");
        }
        JSONArray list = new JSONArray();
        synchronized (reminds) {
            Set<String> mine = reminds.getOrDefault(user.uid, new HashSet<>());
            for (JSONObject sku : Store.skus(goods)) {
                if (sku.getInt("stock") == 0) {
                    boolean set = mine.contains(sku.getString("sku_id"));
                    list.put(new JSONObject().put("sku_id", Long.parseLong(sku.getString("sku_id")))
                            .put("remind_code", set ? 2 : 1).put("remind_text", set ? "已设置提醒" : "到货提醒"));
                }
            }
        }
        return StandInServer.ok(new JSONObject().put("skulist", list));
    }

    /** What the back-in-stock message offers for one SKU (the app's RemindPushBean). */
    private static Object remindPush(StandInServer.Request request) throws Exception {
        JSONObject sku = Store.sku(request.param("sku_id"));
        if (sku == null || !sku.getString("goods_id").equals(request.param("goods_id"))) {
            return StandInServer.fail("2002", "商品不存在");
        }
        JSONObject goods = Store.goods(sku.getString("goods_id"));
        String style = sku.getString("av_zvalue") + "/" + sku.getString("av_fvalue");
        return StandInServer.ok(new JSONObject()
                .put("server_current_time", (int) (System.currentTimeMillis() / 1000))
                .put("title", goods.getString("title")).put("image", Store.pic("goods-" + goods.getString("goods_id")))
                .put("remind_text", sku.getInt("stock") > 0 ? "你关注的 " + style + " 到货了，快去抢吧" : "你关注的 " + style + " 还没到货")
                .put("cancel_text", "遗憾离开").put("buy_text", "加入购物袋")
                .put("goods_id", sku.getString("goods_id")).put("sku_id", sku.getString("sku_id")));
    }

    // ---------------------------------------------------------------- brand coupons

    private static List<JSONObject> coupons(JSONObject brand) throws Exception {
        return brand.has("coupons") ? Store.list(brand.getJSONArray("coupons")) : new ArrayList<>();
    }

    /** 1 can be picked up, 2 picked up by this user, 3 none left (count users hold it). */
    private static int couponStatus(Store.User user, JSONObject coupon) throws Exception {
        int given = 0;
        for (Store.User holder : new ArrayList<>(Store.users.values())) {
            for (JSONObject held : new ArrayList<>(holder.coupons)) {
                if (coupon.getString("coupon_id").equals(held.optString("coupon_id"))) {
                    if (holder == user) {
                        return 2;
                    }
                    given++;
                }
            }
        }
        return given >= coupon.getInt("count") ? 3 : 1;
    }

    private static final String[] COUPON_TEXT = {"", "领取", "已领取", "已领完"};

    private static String rule(JSONObject coupon) throws Exception {
        return "满" + coupon.getString("conditions") + "元减" + coupon.getString("money") + "元";
    }

    /** The brand's coupons on the goods page (brand_id is "brand_shop"). */
    private static Object goodsCoupons(StandInServer.Request request) throws Exception {
        JSONObject brand = Store.brand(request.param("brand_id").split("_")[0]);
        if (brand == null || coupons(brand).isEmpty()) {
            return StandInServer.fail("2002", "暂无优惠券");
        }
        return StandInServer.ok(new JSONObject().put("coupons", brandCoupons(Store.session(request), brand, "content")));
    }

    /** The brand's coupons for the user (or no one), their rule under ruleKey: "rule" as a bag goods lists them (BrandCoupon). */
    private static JSONArray brandCoupons(Store.User user, JSONObject brand, String ruleKey) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject coupon : coupons(brand)) {
            int status = couponStatus(user, coupon);
            list.put(new JSONObject().put("coupon_id", coupon.getString("coupon_id")).put("money", coupon.getString("money"))
                    .put(ruleKey, rule(coupon)).put("expire_time", "领取后7天内有效")
                    .put("status", status).put("status_txt", COUPON_TEXT[status]));
        }
        return list;
    }

    /** A brand coupon goes to the user's coupons (Store.User.coupons), while any are left. */
    private static synchronized Object claim(StandInServer.Request request, Store.User user) throws Exception {
        String couponId = request.param("coupon_id");
        for (JSONObject brand : brandsWithCoupons()) {
            for (JSONObject coupon : coupons(brand)) {
                if (!coupon.getString("coupon_id").equals(couponId)) {
                    continue;
                }
                int status = couponStatus(user, coupon);
                if (status == 2) {
                    return StandInServer.fail("2001", "你已经领过这张券了");
                }
                if (status == 3) {
                    return StandInServer.fail("2002", "优惠券已领完");
                }
                long start = System.currentTimeMillis() / 1000;
                user.coupons.add(new JSONObject().put("coupon_id", couponId)
                        .put("code", "B" + couponId + user.uid).put("money", coupon.getString("money"))
                        .put("conditions", coupon.getString("conditions"))
                        .put("title", brand.getString("shop_name") + "品牌券").put("start_time", start)
                        .put("expire_time", start + 7 * 24 * 3600)
                        .put("status", "0").put("brand_id", brand.getString("brand_id")));
                return StandInServer.envelope("1000", "领取成功", null);
            }
        }
        return StandInServer.fail("2001", "优惠券不存在");
    }

    private static List<JSONObject> brandsWithCoupons() throws Exception {
        List<JSONObject> brands = new ArrayList<>();
        for (JSONObject goods : Store.goods()) {
            JSONObject brand = Store.brand(goods.getString("brand_id"));
            if (!brands.contains(brand) && brand.has("coupons")) {
                brands.add(brand);
            }
        }
        return brands;
    }

    // ---------------------------------------------------------------- favourites

    /** Puts a goods or brand that exists first in the user's favourites. */
    private static Object favour(List<String> favourites, String id, boolean exists, String missing, String done) throws Exception {
        if (!exists) {
            return StandInServer.fail("2001", missing);
        }
        synchronized (favourites) {
            favourites.remove(id);
            favourites.add(0, id);
        }
        return StandInServer.envelope("1000", done, null);
    }

    /** Takes the ids out of the user's favourites; a request naming none is refused. */
    private static Object unfavour(List<String> favourites, List<String> ids, String none) throws Exception {
        if (ids.isEmpty()) {
            return StandInServer.fail("2001", none);
        }
        synchronized (favourites) {
            favourites.removeAll(ids);
        }
        return StandInServer.envelope("1000", "已取消收藏", null);
    }

    /** One page of a list: page from the request, size items a page. */
    private static JSONArray page(StandInServer.Request request, List<JSONObject> items, int size) {
        int from = Math.min((Math.max(1, request.intParam("page", 1)) - 1) * size, items.size());
        return StandInServer.array(items.subList(from, Math.min(from + size, items.size())));
    }

    private static Object addFavourite(StandInServer.Request request, Store.User user) throws Exception {
        String id = request.param("goods_id");
        return favour(user.favouriteGoods, id, Store.goods(id) != null, "商品不存在", "收藏成功");
    }

    /** One goods_id, or a batch in gid_type: [{"goods_type":…,"goods_id":…}]. */
    private static Object cancelFavourite(StandInServer.Request request, Store.User user) throws Exception {
        List<String> ids = new ArrayList<>();
        if (!request.param("goods_id").isEmpty()) {
            ids.add(request.param("goods_id"));
        } else if (!request.param("gid_type").isEmpty()) {
            for (JSONObject item : Store.list(new JSONArray(request.param("gid_type")))) {
                ids.add(item.getString("goods_id"));
            }
        }
        return unfavour(user.favouriteGoods, ids, "请选择要取消收藏的商品");
    }

    private static Object addFavouriteBrand(StandInServer.Request request, Store.User user) throws Exception {
        String id = request.param("bid").split("_")[0];
        return favour(user.favouriteBrands, id, Store.brand(id) != null, "品牌不存在", "收藏品牌成功");
    }

    /** bid: [{"brands_id":"brand" or "brand_shop"}, …]. */
    private static Object cancelFavouriteBrands(StandInServer.Request request, Store.User user) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject item : Store.list(new JSONArray(request.param("bid").isEmpty() ? "[]" : request.param("bid")))) {
            ids.add(item.getString("brands_id").split("_")[0]);
        }
        return unfavour(user.favouriteBrands, ids, "请选择要取消收藏的品牌");
    }

    private static Object favourites(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> goods = new ArrayList<>();
        synchronized (user.favouriteGoods) {
            for (String id : user.favouriteGoods) {
                goods.add(Store.listItem(Store.goods(id)));
            }
        }
        if (goods.isEmpty()) {
            return StandInServer.fail("2002", "还没有收藏的商品");
        }
        return StandInServer.ok(new JSONObject().put("goods", page(request, goods, FAVOUR_PAGE))
                .put("count", String.valueOf(goods.size())));
    }

    private static Object favouriteBrands(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> brands = new ArrayList<>();
        synchronized (user.favouriteBrands) {
            for (String id : user.favouriteBrands) {
                JSONObject brand = Store.brand(id);
                brands.add(new JSONObject().put("brand_id", id).put("shop_id", brand.getString("shop_id"))
                        .put("title", brand.getString("shop_name")).put("pic_url", Store.pic("brand-" + id))
                        .put("cprice", brand.getString("discount")).put("status", "2")
                        .put("goods_jump_url", "pifa://pelvolin?type=23&content=" + id));
            }
        }
        if (brands.isEmpty()) {
            return StandInServer.fail("2002", "还没有收藏的品牌");
        }
        return StandInServer.ok(new JSONObject().put("brands_list", page(request, brands, request.intParam("pagenum", 20)))
                .put("brand_count", String.valueOf(brands.size())));
    }

    // ---------------------------------------------------------------- shopping bag

    /** The bag empties once its time is up. */
    private static void expire(Store.User user) {
        synchronized (user.bag) {
            Long ends = bagEnds.get(user.uid);
            if (ends != null && System.currentTimeMillis() >= ends) {
                user.bag.clear();
                bagEnds.remove(user.uid);
            }
        }
    }

    /** The bag's count and time (the app's JPGoodsSkuIncrease): cart_time_out is when it empties (ms). */
    private static JSONObject cartInfo(Store.User user) throws Exception {
        expire(user);
        int count = 0;
        synchronized (user.bag) {
            for (int num : user.bag.values()) {
                count += num;
            }
        }
        return new JSONObject().put("cart_sku", count).put("server_current_time", System.currentTimeMillis())
                .put("cart_time_out", cartTimeOut(user));
    }

    /** When the user's bag empties (ms), or 0 for an empty bag. */
    static long cartTimeOut(Store.User user) {
        expire(user);
        if (user.bag.isEmpty()) {
            return 0;
        }
        if (!bagEnds.containsKey(user.uid)) {
            bagEnds.put(user.uid, System.currentTimeMillis() + bagHold);
        }
        return bagEnds.get(user.uid);
    }

    /** Why a bag line can't be bought now, or "". */
    private static String invalid(JSONObject sku, int num) throws Exception {
        int status = status(Store.goods(sku.getString("goods_id")));
        if (status == 1 || status == 4) {
            return BUY_TIPS[status];
        }
        return sku.getInt("stock") < num ? (sku.getInt("stock") == 0 ? "已抢光" : "库存不足") : "";
    }

    private static JSONObject bagLine(Store.User user, String skuId, int num) throws Exception {
        JSONObject sku = Store.sku(skuId);
        JSONObject goods = Store.goods(sku.getString("goods_id"));
        int left = sku.getInt("stock");
        String invalid = invalid(sku, num);
        return new JSONObject().put("goods_id", goods.getString("goods_id")).put("sku_id", skuId)
                .put("av_zid", sku.getInt("av_zid")).put("av_fid", sku.getInt("av_fid"))
                .put("title", goods.getString("title"))
                .put("av_zvalue", sku.getString("av_zvalue")).put("av_fvalue", sku.getString("av_fvalue"))
                .put("oprice", goods.getString("oprice")).put("cprice", goods.getString("cprice"))
                .put("num", num).put("images", Store.pic("goods-" + goods.getString("goods_id")))
                .put("status", invalid.isEmpty() ? 1 : 2).put("status_text", invalid)
                .put("is_able_add", num >= left ? 2 : 1)
                .put("lowStock", left > 0 && left <= 5 ? "仅剩" + left + "件" : "")
                .put("brandCoupon", brandCoupons(user, Store.brand(goods.getString("brand_id")), "rule"));
    }

    private static Object bag(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject data = cartInfo(user);
        JSONArray lines = new JSONArray();
        double total = 0;
        synchronized (user.bag) {
            for (Map.Entry<String, Integer> entry : user.bag.entrySet()) {
                JSONObject line = bagLine(user, entry.getKey(), entry.getValue());
                lines.put(line);
                if (line.getInt("status") == 1) {
                    total += Double.parseDouble(line.getString("cprice")) * entry.getValue();
                }
            }
        }
        return StandInServer.ok(data.put("cart_goods", lines).put("activity_ids", "")
                .put("isSupportQuickSett", user.addresses.isEmpty() ? 0 : 1)
                .put("total_real_price", String.format("%.2f", total)).put("total_reduce_money", "0.00"));
    }

    private static Object addToBag(StandInServer.Request request, Store.User user) throws Exception {
        JSONObject sku = Store.sku(request.param("sku_id"));
        if (sku == null || !sku.getString("goods_id").equals(request.param("goods_id"))) {
            return StandInServer.fail("2001", "商品不存在");
        }
        expire(user);
        int num = Math.max(1, request.intParam("num", 1));
        synchronized (user.bag) {
            int total = user.bag.getOrDefault(sku.getString("sku_id"), 0) + num;
            int status = status(Store.goods(sku.getString("goods_id")));
            if (status != 2 && status != 3) {
                return StandInServer.fail("2005", BUY_TIPS[status]);
            }
            if (sku.getInt("stock") < total) {
                return StandInServer.fail("2006", sku.getInt("stock") == 0 ? "该款式已抢光" : "库存不足");
            }
            user.bag.put(sku.getString("sku_id"), total);
            bagEnds.put(user.uid, System.currentTimeMillis() + bagHold);
        }
        return StandInServer.envelope("1000", "已加入购物袋", cartInfo(user));
    }

    /** cart/addbatch, "buy again": every goods line of an order back in the bag, as far as stock and sale allow. */
    private static Object addAllToBag(StandInServer.Request request, Store.User user) throws Exception {
        expire(user);
        JSONArray goods = new JSONArray(request.param("goods"));
        int added = 0;
        synchronized (user.bag) {
            for (JSONObject line : Store.list(goods)) {
                JSONObject sku = Store.sku(line.optString("sku_id"));
                int status = sku == null ? 0 : status(Store.goods(sku.getString("goods_id")));
                int total = user.bag.getOrDefault(line.optString("sku_id"), 0) + Math.max(1, line.optInt("num", 1));
                if ((status == 2 || status == 3) && sku.getInt("stock") >= total) {
                    user.bag.put(sku.getString("sku_id"), total);
                    added++;
                }
            }
            if (added > 0) {
                bagEnds.put(user.uid, System.currentTimeMillis() + bagHold);
            }
        }
        return added == 0 ? StandInServer.fail("2001", "商品已抢光，无法再次购买")
                : added < goods.length() ? StandInServer.fail("2011", "部分商品已抢光，其余已加入购物袋")
                : StandInServer.envelope("1000", "已加入购物袋", cartInfo(user));
    }

    private static Object changeCount(StandInServer.Request request, Store.User user) throws Exception {
        expire(user);
        String skuId = request.param("sku_id");
        int num = request.intParam("num", 0);
        synchronized (user.bag) {
            if (!user.bag.containsKey(skuId)) {
                return StandInServer.fail("2001", "商品已不在购物袋中");
            }
            if (num < 1) {
                return StandInServer.fail("2001", "数量至少为1");
            }
            if (Store.sku(skuId).getInt("stock") < num) {
                return StandInServer.fail("2004", "库存不足");
            }
            user.bag.put(skuId, num);
            bagEnds.put(user.uid, System.currentTimeMillis() + bagHold);
        }
        return StandInServer.envelope("1000", "修改成功", cartInfo(user));
    }

    /** goods_info: [{"goods_id":…,"sku_id":…}, …]. */
    private static Object removeFromBag(StandInServer.Request request, Store.User user) throws Exception {
        List<JSONObject> lines = Store.list(new JSONArray(request.param("goods_info").isEmpty() ? "[]" : request.param("goods_info")));
        if (lines.isEmpty()) {
            return StandInServer.fail("2001", "请选择要删除的商品");
        }
        synchronized (user.bag) {
            for (JSONObject line : lines) {
                user.bag.remove(line.getString("sku_id"));
            }
        }
        return StandInServer.envelope("1000", "删除成功", cartInfo(user));
    }

    /** Before checkout: msg_code 2 lists the lines that can't be bought now, 0 lets the order go on. */
    private static Object checkBag(StandInServer.Request request, Store.User user) throws Exception {
        expire(user);
        JSONArray invalid = new JSONArray();
        synchronized (user.bag) {
            if (user.bag.isEmpty()) {
                return StandInServer.fail("2002", "购物袋里还没有商品");
            }
            for (Map.Entry<String, Integer> entry : user.bag.entrySet()) {
                if (!invalid(Store.sku(entry.getKey()), entry.getValue()).isEmpty()) {
                    invalid.put(bagLine(user, entry.getKey(), entry.getValue()));
                }
            }
        }
        String msg = invalid.length() == 0 ? "" : "以下商品已失效，请删除后再结算";
        return StandInServer.envelope("1000", msg.isEmpty() ? "成功" : msg,
                new JSONObject().put("goods", invalid).put("msg", msg).put("msg_code", invalid.length() == 0 ? 0 : 2));
    }
}
