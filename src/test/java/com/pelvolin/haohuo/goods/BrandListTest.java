package com.pelvolin.haohuo.goods;

import android.view.View;
import android.widget.ImageView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.bean.SlideBean;
import com.pelvolin.standin.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand hall from the home banner: its goods sorted by price or sales or in stock only, the brand favourited. */
@RunWith(RobolectricTestRunner.class)
public class BrandListTest {

    private Store.User user;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        user = AppRun.account("13800000023", "brand123");
        // Sold so far: three of one dress, one striped T-shirt.
        user.orders.add(new JSONObject().put("order_no", "B1").put("goods", new JSONArray()
                .put(new JSONObject().put("goods_id", "1002").put("num", 3))
                .put(new JSONObject().put("goods_id", "1004").put("num", 1))));
    }

    @Test
    public void theBannerOpensTheBrandHallWhoseGoodsSortAndWhichAUserFavourites() {
        JPMainActivity main = Browse.home();
        AppRun.click(slide(main.getWindow().getDecorView(), "802"));
        JPBrandListActivity brand = AppRun.follow(JPBrandListActivity.class);
        AppRun.waitUntil("the brand's goods", () -> AppRun.pageText(brand).contains("条纹短袖T恤"));
        assertTrue(AppRun.pageText(brand), AppRun.pageText(brand).startsWith("素衣 |"));
        assertTrue(goods(brand).contains("纯棉碎花连衣裙 ¥69.00 | 雪纺长袖连衣裙 ¥89.00 | 宽松圆领T恤 ¥29.90 | 条纹短袖T恤 ¥39.00"));

        // Price up, then down; sales up (by what every user ordered); in stock only.
        sort(brand, R.id.brand_price, "宽松圆领T恤 ¥29.90 | 条纹短袖T恤 ¥39.00 | 纯棉碎花连衣裙 ¥69.00 | 雪纺长袖连衣裙 ¥89.00");
        sort(brand, R.id.brand_price, "雪纺长袖连衣裙 ¥89.00 | 纯棉碎花连衣裙 ¥69.00 | 条纹短袖T恤 ¥39.00 | 宽松圆领T恤 ¥29.90");
        sort(brand, R.id.brand_sales, "纯棉碎花连衣裙 ¥69.00 | 宽松圆领T恤 ¥29.90 | 条纹短袖T恤 ¥39.00 | 雪纺长袖连衣裙 ¥89.00");
        for (String sku : Store.stock.keySet().toArray(new String[0])) {
            if (sku.startsWith("1003")) {
                Store.stock.put(sku, 0);
            }
        }
        sort(brand, R.id.brand_only_goods, "纯棉碎花连衣裙 ¥69.00 | 条纹短袖T恤 ¥39.00 | 雪纺长袖连衣裙 ¥89.00");

        // Favouriting needs a login first; then the brand is the user's favourite until taken back.
        View collect = brand.findViewById(R.id.jp_title_brand_collect);
        assertTrue(collect.isShown());
        AppRun.click(collect);
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        AppRun.submitLogin(login, "13800000023", "brand123");
        AppRun.waitUntil("the login", () -> JPAPP.isLogin && AppRun.top() == brand);
        assertTrue(user.favouriteBrands.isEmpty());

        AppRun.click(collect);
        AppRun.waitUntil("the favourite", () -> user.favouriteBrands.contains("802"));
        AppRun.waitToast("收藏品牌成功");
        assertEquals(R.drawable.topicon_favor, icon(collect));
        assertTrue(UserPrefs.getInstance(brand).getFavorBrandIds().contains("802_502"));

        // Taking it back keeps a stored brand whose id ends with this one's.
        UserPrefs.getInstance(brand).putFavorBrandIds("1802_502");
        AppRun.click(collect);
        AppRun.waitUntil("the favourite taken back", () -> user.favouriteBrands.isEmpty());
        AppRun.waitToast("取消收藏品牌成功");
        assertEquals(R.drawable.topicon_unfavor, icon(collect));
        assertEquals("1802_502,", UserPrefs.getInstance(brand).getFavorBrandIds());
    }

    private static void sort(JPBrandListActivity brand, int tab, String order) {
        AppRun.click(brand.findViewById(tab));
        AppRun.waitUntil("the goods in order: " + order, () -> goods(brand).equals(order + " | "));
    }

    /** The goods the brand hall lists, in their order. */
    private static String goods(JPBrandListActivity brand) {
        String shown = AppRun.pageText(brand);
        return shown.substring(shown.indexOf("下拉刷新 | ") + 7, shown.indexOf("综合 |"));
    }

    private static int icon(View collect) {
        return shadowOf(((ImageView) collect.findViewById(R.id.collection_icon)).getDrawable()).getCreatedFromResId();
    }

    /** The banner slide that opens the brand's hall. */
    private static View slide(View root, String brandId) {
        return AppRun.find(root, view -> view.getTag(R.id.image) instanceof SlideBean
                && brandId.equals(((SlideBean) view.getTag(R.id.image)).url));
    }
}
