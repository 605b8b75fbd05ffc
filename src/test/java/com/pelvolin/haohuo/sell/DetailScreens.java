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
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

/**
 * What the goods, favourites and bag tests do on the screen: open a goods from the home list, pick SKU options,
 * read the app's toasts, tap dialog buttons and find views.
 */
public final class DetailScreens {

    private DetailScreens() {
    }

    /** Taps a goods cell of the home list and returns its detail once loaded. */
    public static JPTemaiDetailActivity openFromHome(JPMainActivity main, String goodsId) {
        AppRun.waitUntil("the goods in the home list", () -> scrollTo(main, goodsId) && cell(main, goodsId) != null);
        AppRun.click(cell(main, goodsId));
        JPTemaiDetailActivity detail = AppRun.follow(JPTemaiDetailActivity.class);
        AppRun.waitUntil("the detail", () -> AppRun.screenText(detail).contains("加入购物袋")
                || AppRun.screenText(detail).contains("开抢提醒"));
        return detail;
    }

    /** The text of the app's latest toast (its own toast layout). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.jp_toast_text01)).getText().toString();
    }

    /** Taps the button of the dialog in front that shows the given text. */
    public static void tapDialog(String text) {
        AppRun.waitUntil("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> hasText(view, text)) != null);
        AppRun.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> hasText(view, text)));
    }

    /** The tappable view (itself or an ancestor) around the text shown. */
    public static View tappable(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), v -> hasText(v, text));
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static boolean hasText(View view, String text) {
        return view instanceof TextView && text.equals(((TextView) view).getText().toString());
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
        View found = find(activity.getWindow().getDecorView(), view -> {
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

    /** The painted list cell of a goods. */
    public static View cell(Activity activity, String goodsId) {
        return find(activity.getWindow().getDecorView(), view -> {
            Object goods = view.getTag(R.id.tag_block_good);
            return goods instanceof JPGoodsBean3 && goodsId.equals(((JPGoodsBean3) goods).getGoods_id()) && view.hasOnClickListeners();
        });
    }

    public static View find(View root, Class<?> type) {
        return find(root, type::isInstance);
    }

    public static View find(View view, Predicate<View> which) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
