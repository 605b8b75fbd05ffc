package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's start area: the start configuration (setting/init), the device ticks, the home and category
 * goods lists, the categories, the version check and the home popup.
 */
public final class StartApi {

    /** Goods per list page. */
    static final int PAGE_SIZE = 6;
    /** Splash ads (ConfigBean fields), home popup and corner picture the server offers; none by default. */
    public static final List<JSONObject> fullAds = new ArrayList<>();
    public static JSONObject popup;
    public static JSONObject homePic;
    /** The list version last sent to a device for a list page: the next same answer is "no update" (13001). */
    private static final Map<String, String> served = new HashMap<>();
    private static int ticks;

    private StartApi() {
    }

    private static void reset() {
        fullAds.clear();
        popup = null;
        homePic = null;
        served.clear();
    }

    static void register() {
        Store.onReset(StartApi::reset);
        StandInServer.route("setting/init", StartApi::init);
        StandInServer.route("mask/app/ticks", request -> StandInServer.ok(new JSONObject()
                .put("ticks", Store.md5(request.param("apps") + ":" + (++ticks) + ":" + System.nanoTime()).substring(0, 16))));
        StandInServer.route("goods/get/list", StartApi::list);
        StandInServer.route("goods/categories", StartApi::categories);
        StandInServer.route("setting/versioncheck", StartApi::versionCheck);
        StandInServer.route("appads/popup", request -> popup == null
                ? StandInServer.fail("2002", "暂无活动") : StandInServer.ok(popup));
    }

    private static Object init(StandInServer.Request request) throws Exception {
        JSONObject config = new JSONObject()
                .put("servertime", System.currentTimeMillis())
                .put("orderExpire", new JSONObject().put("orderExpire", 1800))
                .put("remobile_switch", "1")
                .put("serviceOnline", new JSONObject().put("url", "http://help-center.example/help")
                        .put("phoneNumber", "4000123456").put("ipPhone", "4000123456"));
        if (homePic != null) {
            config.put("homePic", homePic);
        }
        return StandInServer.ok(SystemApi.init(new JSONObject()
                .put("full_ads", StandInServer.array(fullAds))
                .put("url_list", new JSONObject())
                .put("invite_switch", 1)
                .put("config", config)
                .put("is_request_config", new JSONObject().put("show_coupons", 1).put("request_redpoint", 1)
                        .put("is_personalconfig", 1).put("is_muser_https", 1))));
    }

    /** The home list (catname newest_zhe) and a sub-category's list, page by page. */
    private static Object list(StandInServer.Request request) throws Exception {
        String catname = request.param("catname");
        boolean home = catname.isEmpty() || "newest_zhe".equals(catname);
        int fitperson = request.intParam("fitperson", 0);
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject item : Store.goods()) {
            boolean inList = home || item.getString("category").equals(catname)
                    || subsOf(catname).contains("\"id\":\"" + item.getString("category") + "\"");
            double price = Double.parseDouble(item.getString("cprice"));
            boolean fits = fitperson == 0 || (fitperson == 1 ? price < 50 : price >= 50);
            if (inList && fits) {
                goods.add(Store.listItem(item));
            }
        }
        if (goods.isEmpty()) {
            return StandInServer.fail("2002", "暂无商品");
        }
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min((page - 1) * PAGE_SIZE, goods.size());
        int to = Math.min(from + PAGE_SIZE, goods.size());
        JSONObject data = new JSONObject()
                .put("goods", StandInServer.array(goods.subList(from, to)))
                .put("count", String.valueOf(goods.size()))
                .put("has_more_page", to >= goods.size() ? 1 : 0);
        if (home) {
            String version = Store.md5(data.toString()).substring(0, 8);
            String device = request.param("jpId") + request.param("jpTicks") + ":" + page;
            synchronized (served) {
                if (version.equals(served.put(device, version))) {
                    return StandInServer.fail("13001", "列表没有更新");
                }
            }
            data.put("dataversion", version);
            if (page == 1) {
                data.put("slide_ads", new JSONObject().put("config", new JSONObject().put("slide", slides())));
            }
        } else {
            data.put("category", categoryTabs(catname));
            data.put("filter", new JSONObject().put("title", "价格")
                    .put("list", new JSONArray()
                            .put(new JSONObject().put("title", "全部").put("value", 0))
                            .put(new JSONObject().put("title", "50元以下").put("value", 1))
                            .put(new JSONObject().put("title", "50元以上").put("value", 2))));
        }
        return StandInServer.ok(data);
    }

    /** The home banner: one slide per brand, opening its brand hall (route 23). */
    private static JSONArray slides() throws Exception {
        JSONArray slides = new JSONArray();
        for (JSONObject goods : Store.goods()) {
            String brandId = goods.getString("brand_id");
            if (!slides.toString().contains("\"url\":\"" + brandId + "\"")) {
                slides.put(new JSONObject().put("id", brandId).put("type", "23").put("url", brandId)
                        .put("pic", Store.pic("brand-" + brandId)).put("activityname", Store.brand(brandId).getString("shop_name")));
            }
        }
        return slides;
    }

    /**
     * The tabs of a category list, the listed one first (the app shows the first tab with this answer): the
     * sub-categories of the same category, or for a top category every category with its sub-categories
     * (second-level tabs).
     */
    private static JSONArray categoryTabs(String catname) throws Exception {
        List<JSONObject> tabs = new ArrayList<>();
        for (JSONObject category : Store.categories()) {
            if (category.getJSONArray("sub").toString().contains("\"id\":\"" + catname + "\"")) {
                for (JSONObject sub : Store.list(category.getJSONArray("sub"))) {
                    tabs.add(tab(sub));
                }
            } else if (!subsOf(catname).isEmpty()) {
                JSONArray subs = new JSONArray();
                for (JSONObject sub : Store.list(category.getJSONArray("sub"))) {
                    subs.put(tab(sub));
                }
                tabs.add(tab(category).put("sub", subs));
            }
        }
        tabs.sort(java.util.Comparator.comparing(tab -> !tab.optString("item").equals(catname)));
        return StandInServer.array(tabs);
    }

    private static JSONObject tab(JSONObject category) throws Exception {
        return new JSONObject().put("type", "1").put("title", category.getString("title"))
                .put("item", category.getString("id")).put("link", listLink(category.getString("id")));
    }

    /** The sub-categories of a top category (as JSON text), or "" when catname is none. */
    private static String subsOf(String catname) throws Exception {
        for (JSONObject category : Store.categories()) {
            if (category.getString("id").equals(catname)) {
                return category.getJSONArray("sub").toString();
            }
        }
        return "";
    }

    private static Object categories(StandInServer.Request request) throws Exception {
        JSONArray categories = new JSONArray();
        for (JSONObject category : Store.categories()) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : Store.list(category.getJSONArray("sub"))) {
                subs.put(new JSONObject().put("title", sub.getString("title")).put("item", sub.getString("id"))
                        .put("pic", Store.pic("category-" + sub.getString("id"))).put("link", listLink(sub.getString("id"))));
            }
            categories.put(new JSONObject().put("title", category.getString("title")).put("sub", subs));
        }
        return StandInServer.ok(new JSONObject().put("categories", categories));
    }

    static String listLink(String catname) {
        return "http://api.mall.example/goods/get/list?catname=" + catname;
    }

    /** status 1 with the update's info when the server offers a newer version than the app's. */
    private static Object versionCheck(StandInServer.Request request) throws Exception {
        String latest = Store.latestVersion;
        if (compare(latest, request.param("app_version")) <= 0) {
            return StandInServer.ok(new JSONObject().put("status", 0));
        }
        return StandInServer.ok(new JSONObject().put("status", 1).put("info", new JSONObject()
                .put("version", latest).put("title", "发现新版本 " + latest).put("log", "修复已知问题，体验更流畅")
                .put("link", "http://static.shop.example/apk/haohuo-" + latest + ".apk")
                .put("update", 1).put("force", 0).put("left_button", "以后再说").put("right_button", "立即更新")));
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
