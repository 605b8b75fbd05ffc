package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelGuideActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;

/** The gestures and look-ups the browsing tests share: drags, taps at a point, views by text. */
public final class Browse {

    private Browse() {
    }

    /**
     * From the launcher to the home list, through the guide on the first run of this JVM; a later test of
     * the same class finds the app already installed, as a later run does.
     */
    public static JPMainActivity home() {
        AppRun.launch();
        AppRun.idle(2500);
        Activity next = AppRun.open(AppRun.nextStarted());
        if (next instanceof JPWelGuideActivity) {
            AppRun.click(next.findViewById(R.id.guide_goto_main));
            next = AppRun.follow(JPMainActivity.class);
        }
        JPMainActivity main = (JPMainActivity) next;
        AppRun.waitUntil("the home list", () -> AppRun.screenText(main).contains("¥"));
        return main;
    }

    /** A finger dragged over the view by dy pixels (negative: up, scrolling the list on). */
    public static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() * (dy < 0 ? 0.8f : 0.2f);
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            AppRun.idle(20);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        AppRun.idle(20);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        frames(root, 1500);
    }

    /**
     * Lets ms of time pass while the window is drawn frame by frame, as a display does: what settles in
     * its drawing (the pull-to-refresh layout springing back) moves on.
     */
    public static void frames(View root, long ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long passed = 0; passed < ms; passed += 100) {
            root.draw(canvas);
            AppRun.idle(100);
        }
    }

    /** A tap at a point of the view (fractions of its width and height), as the finger lands there. */
    public static void tap(View view, float fx, float fy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fx;
        float y = at[1] + view.getHeight() * fy;
        AppRun.idle(100);
        SystemClock.sleep(460);
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(300);
    }

    /** The shown view with the given id (layouts may hold a hidden one of the same id). */
    public static View shown(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id, null);
    }

    /** The shown text view with exactly this text. */
    public static TextView text(Activity activity, String text) {
        return (TextView) find(activity.getWindow().getDecorView(), 0, text);
    }

    /**
     * What the screen shows, the current page of each pager alone (the pages beside it left out): visible
     * texts, and the goods painted in the lists' rows.
     */
    public static String onScreen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            text.append(((TextView) view).getText().toString().trim()).append(" | ");
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof CustomPaintAdapter) {
                for (AdapterGoodsBean row : ((CustomPaintAdapter) adapter).getList()) {
                    for (AdapterGoodsBean cell = row; cell != null && cell.getGoods() != null; cell = cell == row ? row.getRightBean() : null) {
                        text.append(cell.getGoods().getTitle()).append(" ¥").append(cell.getGoods().getCprice()).append(" | ");
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!(view instanceof ViewPager) || child.getLeft() == ((ViewPager) view).getCurrentItem() * view.getWidth()) {
                    collect(child, text);
                }
            }
        }
    }

    /** The window shown last (a popup menu or panel over the screen). */
    public static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<?> roots = (java.util.List<?>) views.get(instance);
            return (View) roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown text view with exactly this text inside the given view. */
    public static TextView text(View root, String text) {
        return (TextView) find(root, 0, text);
    }

    private static View find(View view, int id, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
