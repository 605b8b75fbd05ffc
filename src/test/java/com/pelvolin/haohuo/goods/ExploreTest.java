package com.pelvolin.haohuo.goods;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + (dy < 0 ? view.getHeight() * 0.8f : view.getHeight() * 0.2f);
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            AppRun.idle(20);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
        AppRun.idle(20);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        AppRun.idle(1500);
    }

    @Test
    public void explore() {
        JPMainActivity main = AppRun.toMain();
        AppRun.waitUntil("the home list", () -> AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥69.00"));
        ListView list = (ListView) main.findViewById(R.id.jp_list);
        System.out.println("count=" + list.getCount() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition());
        drag(list, -300);
        System.out.println("count=" + list.getCount() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition());
        drag(list, -300);
        drag(list, -300);
        System.out.println("count=" + list.getCount() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition());
        View top = main.findViewById(R.id.mBackToTopView);
        System.out.println("backtotop vis=" + top.getVisibility() + " alpha=" + top.getAlpha() + " text=" + AppRun.screenText(main));
        for (StandInServer.Request r : StandInServer.requests()) if (r.path.contains("list")) System.out.println("REQ2 " + r.host + "/" + r.path + " " + r.params.get("page"));
        AppRun.click(main.findViewById(R.id.mainBackToTopLayout));
        AppRun.idle(500);
        System.out.println("count=" + list.getCount() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition());
        drag(list, 300);
        for (StandInServer.Request r : StandInServer.requests()) if (r.path.contains("list")) System.out.println("REQ3 " + r.host + "/" + r.path + " " + r.params.get("page"));
        System.out.println("SCREEN3 " + AppRun.screenText(main));
    }
}
