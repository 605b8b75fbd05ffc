package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's area for browsing: the goods search and its hot keywords, the brand hall's goods (sorted by
 * price or sales, in stock only), the clipboard goods command and the follow-us codes.
 */
final class GoodsApi {

    /** Goods per search page. */
    static final int SEARCH_PAGE = 3;
    /** How many hot keywords the search screen offers. */
    static final int HOT_KEYWORDS = 6;
    /** keyword → how often a search for it found goods. */
    private static final Map<String, Integer> searched = new ConcurrentHashMap<>();

    private GoodsApi() {
    }

    static void register() {
        Store.onReset(searched::clear);
        StandInServer.route("api.mall.example/goods/search", GoodsApi::search);
        StandInServer.route("api.shopping.example/goods/search/keywords", GoodsApi::keywords);
        StandInServer.route("goods/pinpai/goods", GoodsApi::brandGoods);
        StandInServer.route("goods/skey/info", GoodsApi::command);
        StandInServer.route("task/qqzone", request -> followCode(request, "http://m.shop.example/task/qzone?code="));
        StandInServer.route("task/weixin", request -> followCode(request, ""));
    }

    /** goods/search: the goods whose title, category or brand holds the keyword, page by page. */
    private static Object search(StandInServer.Request request) throws Exception {
        String keyword = request.param("keyword").trim();
        if (keyword.isEmpty()) {
            return StandInServer.fail("2002", "请输入搜索关键字");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject goods : Store.goods()) {
            String words = goods.getString("title") + " " + categoryTitles(goods.getString("category"))
                    + " " + Store.brand(goods.getString("brand_id")).getString("shop_name");
            if (words.toLowerCase().contains(keyword.toLowerCase())) {
                found.add(Store.listItem(goods));
            }
        }
        if (found.isEmpty()) {
            return StandInServer.fail("2002", "没有找到“" + keyword + "”相关的商品");
        }
        int page = Math.max(1, request.intParam("page", 1));
        if (page == 1) {
            searched.merge(keyword, 1, Integer::sum);
        }
        int from = Math.min((page - 1) * SEARCH_PAGE, found.size());
        int to = Math.min(from + SEARCH_PAGE, found.size());
        JSONObject data = new JSONObject()
                .put("goods", StandInServer.array(found.subList(from, to)))
                .put("dataversion", Store.md5(keyword + found).substring(0, 8))
                .put("total_count", String.valueOf(found.size()))
                .put("new_goods_count", "0")
                .put("count", String.valueOf(to - from))
                .put("has_more_page", to >= found.size() ? 1 : 0);
        return StandInServer.ok(data).put("total_count", found.size());
    }

    /** The titles of a goods' sub-category and of the category above it. */
    private static String categoryTitles(String sub) throws Exception {
        for (JSONObject category : Store.categories()) {
            for (JSONObject item : Store.list(category.getJSONArray("sub"))) {
                if (item.getString("id").equals(sub)) {
                    return item.getString("title") + " " + category.getString("title");
                }
            }
        }
        return "";
    }

    /** goods/search/keywords: the most searched keywords first, then the sub-categories; the first is the hint. */
    private static Object keywords(StandInServer.Request request) throws Exception {
        List<String> hot = new ArrayList<>(searched.keySet());
        hot.sort(Comparator.comparing((String keyword) -> -searched.get(keyword)).thenComparing(keyword -> keyword));
        for (JSONObject category : Store.categories()) {
            for (JSONObject sub : Store.list(category.getJSONArray("sub"))) {
                if (!hot.contains(sub.getString("title"))) {
                    hot.add(sub.getString("title"));
                }
            }
        }
        JSONArray tags = new JSONArray();
        for (String keyword : hot.subList(0, Math.min(HOT_KEYWORDS, hot.size()))) {
            tags.put(new JSONObject().put("text", keyword).put("is_red", tags.length() == 0 ? 1 : 0));
        }
        return StandInServer.ok(new JSONObject().put("def_keywords", hot.get(0)).put("hot_keywords", tags));
    }

    /**
     * goods/pinpai/goods: a brand and its goods. order_by 1 keeps the catalogue's order, 2 sorts by price, 3 by
     * sales (the goods' count in every user's orders); sort_by 1 is ascending, 2 descending; show_stock 1 leaves
     * out goods with no stock left.
     */
    private static Object brandGoods(StandInServer.Request request) throws Exception {
        JSONObject brand = Store.brand(request.param("brand_id"));
        if (brand == null) {
            return StandInServer.fail("2002", "该品牌已下架");
        }
        int orderBy = request.intParam("order_by", 1);
        boolean descending = request.intParam("sort_by", 1) == 2;
        boolean inStock = request.intParam("show_stock", 0) == 1;
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject item : Store.goods()) {
            if (item.getString("brand_id").equals(brand.getString("brand_id")) && (!inStock || DetailApi.stock(item) > 0)) {
                goods.add(item);
            }
        }
        if (orderBy == 2 || orderBy == 3) {
            Comparator<JSONObject> order = Comparator.comparingDouble(item -> orderBy == 2
                    ? Double.parseDouble(item.optString("cprice")) : sales(item.optString("goods_id")));
            goods.sort(descending ? order.reversed() : order);
        }
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min((page - 1) * StartApi.PAGE_SIZE, goods.size());
        int to = Math.min(from + StartApi.PAGE_SIZE, goods.size());
        JSONArray items = new JSONArray();
        for (JSONObject item : goods.subList(from, to)) {
            items.put(Store.listItem(item));
        }
        String brandId = brand.getString("brand_id");
        String name = brand.getString("shop_name");
        JSONObject header = new JSONObject().put("brand_id", brandId).put("shop_id", brand.getString("shop_id"))
                .put("shop_name", name).put("discount", brand.getString("discount"))
                .put("logo_url", Store.pic("logo-" + brandId)).put("banner_url", Store.pic("brand-" + brandId))
                .put("share_url", "http://hh.shop.example/brand/" + brandId).put("share_text", name + " " + brand.getString("discount"))
                .put("share_content", name + "品牌特卖，共" + goods.size() + "件好货").put("share_image", Store.pic("logo-" + brandId))
                .put("gs_start_time", String.valueOf(Store.opened)).put("gs_end_time", String.valueOf(Store.opened + 3 * 24 * 3600))
                .put("enabled_filter", 1).put("all_brand_shop", 0).put("coupon_data", new JSONArray());
        return StandInServer.ok(new JSONObject().put("brand", header).put("brand_count", 1).put("goods", items)
                .put("has_more_page", to >= goods.size() ? 1 : 0));
    }

    private static int sales(String goodsId) {
        int sold = 0;
        for (Store.User user : Store.users.values()) {
            for (JSONObject order : new ArrayList<>(user.orders)) {
                JSONArray goods = order.optJSONArray("goods");
                for (int i = 0; goods != null && i < goods.length(); i++) {
                    if (goodsId.equals(goods.optJSONObject(i).optString("goods_id"))) {
                        sold += goods.optJSONObject(i).optInt("num");
                    }
                }
            }
        }
        return sold;
    }

    /** goods/skey/info: the goods a clipboard command (its share key, the goods id) points at. */
    private static Object command(StandInServer.Request request) throws Exception {
        JSONObject goods = Store.goods(request.param("skey"));
        if (goods == null) {
            return StandInServer.fail("2002", "口令已失效");
        }
        JSONObject item = Store.listItem(goods);
        return StandInServer.ok(new JSONObject().put("title", item.getString("title")).put("pic_url", item.getString("pic_url"))
                .put("price", item.getString("oprice")).put("cprice", item.getString("cprice"))
                .put("goods_jump_url", item.getString("goods_jump_url")));
    }

    /** task/qqzone, task/weixin: the user's invite code to send after following us, and the QZone page. */
    private static Object followCode(StandInServer.Request request, String page) throws Exception {
        Store.User user = Store.users.get(request.param("uid"));
        if (user == null) {
            return StandInServer.fail("2002", "请先登录后再领取邀请码");
        }
        String code = "HH" + user.uid;
        return StandInServer.ok(new JSONObject().put("code", code).put("url", page.isEmpty() ? "" : page + code));
    }
}
