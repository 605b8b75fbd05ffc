package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelGuideActivity;

import java.lang.reflect.Field;
import java.util.List;

/** The gestures and look-ups the browsing tests share: drags, taps at a point, goods cells, popup windows. */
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

    /** A finger's tap on the middle of the view, landing on whatever takes it there. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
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
        return AppRun.find(activity.getWindow().getDecorView(), view -> view.getId() == id);
    }

    /** The cell of a list that a goods is painted in (it takes the tap), scrolled to as a user does. */
    public static View goods(View list, String id) {
        View cell = AppRun.goodsCell(list, id);
        for (int i = 0; cell == null && i < 5; i++) {
            drag(list, -300);
            cell = AppRun.goodsCell(list, id);
        }
        return cell;
    }

    /** The window shown last (a popup menu or panel over the screen). */
    public static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(instance);
            return (View) roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
