package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;

import java.util.List;

/** What the goods, favourites and bag tests do on the screen: open a goods from the home list, pick SKU options. */
public final class DetailScreens {

    private DetailScreens() {
    }

    /** From the launcher, logged in, back to the home tab: the main screen. */
    public static JPMainActivity home(String mobile, String password) {
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, mobile, password);
        AppRun.click(main.findViewById(R.id.homePage));
        return main;
    }

    /** Taps a goods cell of the home list and returns its detail once loaded. */
    public static JPTemaiDetailActivity openFromHome(JPMainActivity main, String goodsId) {
        AppRun.waitUntil("the goods in the home list", () -> scrollTo(main, goodsId)
                && AppRun.goodsCell(main.getWindow().getDecorView(), goodsId) != null);
        AppRun.click(AppRun.goodsCell(main.getWindow().getDecorView(), goodsId));
        JPTemaiDetailActivity detail = AppRun.follow(JPTemaiDetailActivity.class);
        AppRun.waitUntil("the detail", () -> AppRun.screenText(detail).contains("加入购物袋")
                || AppRun.screenText(detail).contains("开抢提醒"));
        return detail;
    }

    /** A colour or size button of the SKU panel. */
    public static View option(Activity detail, int group, String text) {
        ViewGroup buttons = (ViewGroup) detail.findViewById(group);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Scrolls the goods list on the screen to the row of the goods; false while no list holds it. */
    public static boolean scrollTo(Activity activity, String goodsId) {
        View found = AppRun.find(activity.getWindow().getDecorView(), view -> {
            if (!(view instanceof ListView) || !(((ListView) view).getAdapter() instanceof HeaderViewListAdapter)) {
                return false;
            }
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) view).getAdapter();
            if (!(adapter.getWrappedAdapter() instanceof CustomPaintAdapter)) {
                return false;
            }
            List<AdapterGoodsBean> rows = ((CustomPaintAdapter) adapter.getWrappedAdapter()).getList();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                AdapterGoodsBean row = rows.get(i);
                if (holds(row, goodsId) || holds(row.getRightBean(), goodsId)) {
                    ((ListView) view).setSelection(i + adapter.getHeadersCount());
                    return true;
                }
            }
            return false;
        });
        AppRun.idle(200);
        return found != null;
    }

    private static boolean holds(AdapterGoodsBean cell, String goodsId) {
        return cell != null && cell.getGoods() != null && goodsId.equals(cell.getGoods().getGoods_id());
    }
}
