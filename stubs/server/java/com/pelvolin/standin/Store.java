package com.pelvolin.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's state: the catalogue (goods, categories, brands, shops, read from
 * stubs/server/data/catalogue.json), the stock of every SKU, and the accounts with what each user keeps on
 * the server (profile, addresses, favourites, bag, orders, coupons, messages, feedback). All of it lives in
 * memory; reset() brings back the state of a new server.
 */
public final class Store {

    /** One account and what the server keeps for it. Areas add to the lists as their endpoints need. */
    public static final class User {
        public final String uid;
        public String mobile;
        public String username;
        public String password = "";
        public String sign = "";
        public String sex = "";
        public String birth = "";
        public final List<JSONObject> addresses = new ArrayList<>();
        public final List<String> favouriteGoods = new ArrayList<>();
        public final List<String> favouriteBrands = new ArrayList<>();
        /** sku_id → count. */
        public final Map<String, Integer> bag = new LinkedHashMap<>();
        public final List<JSONObject> orders = new ArrayList<>();
        public final List<JSONObject> coupons = new ArrayList<>();
        public final List<JSONObject> messages = new ArrayList<>();
        /** What the user sent on the feedback page, oldest first. */
        public final List<String> feedback = new ArrayList<>();

        User(String uid, String mobile) {
            this.uid = uid;
            this.mobile = mobile;
            this.username = mobile;
        }
    }

    private static JSONObject catalogue;
    /** sku_id → stock left. */
    public static final Map<String, Integer> stock = new HashMap<>();
    /** uid → user. */
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** The app version the server offers; setting/versioncheck compares the app's with it. */
    public static String latestVersion = "1.0.1";
    /** When the server opened (s): the catalogue's sale windows (start_in, end_in) count from it. */
    public static long opened;
    private static final List<Runnable> resets = new ArrayList<>();
    private static int nextUid;
    private static int nextSign;

    private Store() {
    }

    /** The state of a new server: the catalogue's stock and no accounts. */
    public static synchronized void reset() throws Exception {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("catalogue.json")) {
            catalogue = new JSONObject(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
        }
        stock.clear();
        for (JSONObject goods : goods()) {
            for (JSONObject sku : skus(goods)) {
                stock.put(sku.getString("sku_id"), sku.getInt("stock"));
            }
        }
        users.clear();
        opened = System.currentTimeMillis() / 1000;
        latestVersion = "1.0.1";
        nextUid = 10001;
        nextSign = 1;
        for (Runnable reset : resets) {
            reset.run();
        }
    }

    /** An area's own state is reset with the Store's: areas hand their reset here when they register. */
    public static void onReset(Runnable reset) {
        resets.add(reset);
    }

    public static List<JSONObject> goods() throws Exception {
        return list(catalogue.getJSONArray("goods"));
    }

    public static JSONObject goods(String goodsId) throws Exception {
        for (JSONObject goods : goods()) {
            if (goods.getString("goods_id").equals(goodsId)) {
                return goods;
            }
        }
        return null;
    }

    public static List<JSONObject> categories() throws Exception {
        return list(catalogue.getJSONArray("categories"));
    }

    public static JSONObject brand(String brandId) throws Exception {
        return find(catalogue.getJSONArray("brands"), "brand_id", brandId);
    }

    public static JSONObject shop(String shopId) throws Exception {
        return find(catalogue.getJSONArray("shops"), "shop_id", shopId);
    }

    /** The goods' SKUs, colour × size; a numeric sku_id of goods id and index; stock as now. */
    public static List<JSONObject> skus(JSONObject goods) throws Exception {
        List<JSONObject> skus = new ArrayList<>();
        JSONArray colors = goods.getJSONArray("colors");
        JSONArray sizes = goods.getJSONArray("sizes");
        String soldout = goods.getJSONArray("soldout").toString().replace("\\/", "/");
        for (int c = 0; c < colors.length(); c++) {
            for (int s = 0; s < sizes.length(); s++) {
                String skuId = goods.getString("goods_id") + (c + 1) + (s + 1);
                Integer left = stock.get(skuId);
                boolean out = soldout.contains("\"" + colors.getString(c) + "/" + sizes.getString(s) + "\"");
                skus.add(new JSONObject()
                        .put("sku_id", skuId)
                        .put("goods_id", goods.getString("goods_id"))
                        .put("av_zid", c + 1).put("av_zvalue", colors.getString(c))
                        .put("av_fid", s + 1).put("av_fvalue", sizes.getString(s))
                        .put("cprice", goods.getString("cprice")).put("price", goods.getString("oprice"))
                        .put("stock", left != null ? left : out ? 0 : goods.getInt("stock")));
            }
        }
        return skus;
    }

    public static JSONObject sku(String skuId) throws Exception {
        for (JSONObject goods : goods()) {
            for (JSONObject sku : skus(goods)) {
                if (sku.getString("sku_id").equals(skuId)) {
                    return sku;
                }
            }
        }
        return null;
    }

    /** The goods' limited-time sale (s): it starts start_in seconds after the server opened (on sale already without one). */
    public static long saleStart(JSONObject goods) {
        return opened + goods.optLong("start_in", -3600);
    }

    /** The end of the goods' sale (s): end_in seconds after the server opened, three days without one. */
    public static long saleEnd(JSONObject goods) {
        return opened + goods.optLong("end_in", 3 * 24 * 3600);
    }

    /**
     * A goods as the lists show it (the app's JPGoodsBean3): a small-picture cell (block_type 0); before its sale
     * starts, status 1 with the favourite strip (g_type 7).
     */
    public static JSONObject listItem(JSONObject goods) throws Exception {
        String id = goods.getString("goods_id");
        boolean coming = System.currentTimeMillis() / 1000 < saleStart(goods);
        return new JSONObject()
                .put("goods_id", id)
                .put("title", goods.getString("title"))
                .put("pic_url", pic("goods-" + id))
                .put("oprice", goods.getString("oprice"))
                .put("cprice", goods.getString("cprice"))
                .put("brand_id", goods.getString("brand_id"))
                .put("shop_id", brand(goods.getString("brand_id")).getString("shop_id"))
                .put("status", coming ? "1" : "2")
                .put("status_txt", coming ? "即将开抢" : "")
                .put("is_jump", "1").put("g_type", coming ? "7" : "1").put("block_type", "0")
                .put("start_time", String.valueOf(saleStart(goods))).put("end_time", String.valueOf(saleEnd(goods)))
                .put("goods_jump_url", "pifa://pelvolin?type=22&content=" + id);
    }

    /** The URL of a placeholder picture (see Images). */
    public static String pic(String name) {
        return "http://img.shop.example/img/" + name + ".png";
    }

    public static synchronized User addUser(String mobile) {
        User user = new User(String.valueOf(nextUid++), mobile);
        users.put(user.uid, user);
        return user;
    }

    public static synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile) || user.username.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The logged-in user a request speaks for (uid + sign, jpUid + jpSign, or a web page's cookies s_uid +
     * s_sign), or null.
     */
    public static synchronized User session(StandInServer.Request request) {
        String uid = request.param("uid").isEmpty() ? request.param("jpUid") : request.param("uid");
        String sign = request.param("sign").isEmpty() ? request.param("jpSign") : request.param("sign");
        if (uid.isEmpty()) {
            uid = request.cookies.getOrDefault("s_uid", "");
            sign = request.cookies.getOrDefault("s_sign", "");
        }
        User user = users.get(uid);
        return user != null && !sign.isEmpty() && sign.equals(user.sign) ? user : null;
    }

    /** Gives the user a new session sign, as every login does. */
    public static synchronized String newSign(User user) {
        user.sign = md5(user.uid + ":" + (nextSign++) + ":" + System.nanoTime());
        return user.sign;
    }

    /** Reads a password the app sent AES-encrypted (LoginNet), with the key both sides take from the setting. */
    public static String decrypt(String sent) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = md5(System.getProperty("pelvolin.keySign", "")).getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent.trim())), StandardCharsets.UTF_8);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (JSONObject item : list(array)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }
}
