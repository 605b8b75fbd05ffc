package com.pelvolin.haohuo.account;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.sell.order.OrderRun;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The personal centre's order counts follow the orders; my messages page by page, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class JPMyMessageTest {

    /**
     * The message list, assigned only once the messages screen is open; shown() and row() read it,
     * so they are valid only after that assignment.
     */
    private ListView rows;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theCountsFollowTheOrdersAndMessagesPageOpenAndDelete() throws Exception {
        // The badges awaited below are 2, 1 and 1, matching the two orders made with "1" and the
        // one each made with "3" and "4".
        OrderRun.order("U1", "1", 1, 0);
        OrderRun.order("U2", "1", 1, 0);
        OrderRun.order("S1", "3", 1, 2);
        OrderRun.order("R1", "4", 1, 3);
        // Times are in seconds. Message i gets now - (13 - i) * 60, so message 12 is one minute
        // old and the newest, and message 1 is twelve minutes old and the oldest.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 12; i++) {
            OrderRun.user().messages.add(new JSONObject().put("mid", String.valueOf(i)).put("title", "消息" + i)
                    .put("content", "第" + i + "条通知").put("time", now - (13 - i) * 60)
                    .put("url", "http://m.shop.example/notice/" + i).put("read", false));
        }
        JPMainActivity main = OrderRun.main();
        AppRun.waitUntil("the counts", () -> "2".equals(badge(main, "tvOrderNumber"))
                && "1".equals(badge(main, "tvOrderdelivery")) && "1".equals(badge(main, "tvOrderlogistic")));

        AppRun.tap(main.getWindow().getDecorView(), "待收货");
        OrderListActivity received = AppRun.follow(OrderListActivity.class);
        AppRun.waitUntil("the shipped order", () -> AppRun.screenText(received).contains("确认收货"));
        AppRun.tap(received.getWindow().getDecorView(), "确认收货");
        AppRun.tapInDialog("确定");
        // Index 3 is the fourth order in the user's stored list; a status of "5" there is the
        // server's record of the confirmed receipt.
        AppRun.waitUntil("the receipt", () -> "5".equals(Store.userByMobile(OrderRun.MOBILE).orders.get(3).optString("status")));
        AppRun.back();
        // badge() returns null for a hidden badge, so this waits for the "received" count to
        // vanish once the only shipped order is confirmed.
        AppRun.waitUntil("the counts again", () -> AppRun.top() == main && badge(main, "tvOrderlogistic") == null);

        AppRun.tap(main.getWindow().getDecorView(), "我的消息");
        JPMyMessageActivity messages = AppRun.follow(JPMyMessageActivity.class);
        rows = (ListView) messages.findViewById(R.id.message_list);
        // Twelve messages exist, but the first page holds 10; "消息12" being on screen shows that
        // the newest message comes first.
        AppRun.waitUntil("the first page", () -> shown() == 10 && AppRun.screenText(messages).contains("消息12"));
        // Selecting the tenth row, which is the last one loaded, makes the list fetch the next
        // page, which brings the count to 12.
        rows.setSelection(9);
        AppRun.waitUntil("the second page", () -> shown() == 12);

        // The list is scrolled back to the top before scrolling to the newest message.
        rows.setSelection(0);
        AppRun.tap(OrderRun.scrollTo(rows, "消息12"));
        JPWebViewActivity page = AppRun.follow(JPWebViewActivity.class);
        assertEquals("http://m.shop.example/notice/12", page.getIntent().getStringExtra("content"));
        AppRun.back();
        // The 2500 ms idle gives the list time to refresh after returning from the web page, so
        // the red dot reflects the message now being read.
        AppRun.idle(2500);
        assertEquals(View.INVISIBLE, row("消息12").findViewById(R.id.iv_red_point_newmessage).getVisibility());

        View eleven = row("消息11");
        // The long click is fired through the list's own listener, with the row's real position;
        // the tap on "消息10" then adds a second row, and the title's right-hand text deletes both.
        rows.getOnItemLongClickListener().onItemLongClick(rows, eleven, rows.getPositionForView(eleven), 0);
        AppRun.tap(rows, "消息10");
        AppRun.click(messages.findViewById(R.id.jp_title_right_text));
        AppRun.waitToast("删除消息成功");
        AppRun.waitUntil("the list without them", () -> shown() == 10 && !AppRun.screenText(messages).contains("消息11"));
        // 12 messages minus the two deleted leaves 10 on the server.
        assertEquals(10, OrderRun.user().messages.size());
        assertFalse(OrderRun.user().messages.toString().contains("\"mid\":\"10\""));
    }

    /** The count a personal centre badge shows, or null when it is hidden. */
    private static String badge(JPMainActivity main, String tag) {
        // The tag is searched in the whole decor view; INVISIBLE and GONE both count as hidden.
        TextView badge = (TextView) main.getWindow().getDecorView().findViewWithTag(tag);
        return badge == null || badge.getVisibility() != View.VISIBLE ? null : badge.getText().toString();
    }

    private int shown() {
        // The ListView's adapter is a HeaderViewListAdapter, so the wrapped adapter's count is
        // read, which excludes header and footer views; the result is 0 before any adapter is set.
        return rows.getAdapter() == null ? 0 : ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    private View row(String title) {
        // scrollTo returns the title's view; the loop climbs to the list's direct child, which is
        // the whole row. getPositionForView and the red-dot lookup need that row.
        View text = OrderRun.scrollTo(rows, title);
        while (text.getParent() != rows) {
            text = (View) text.getParent();
        }
        return text;
    }
}
