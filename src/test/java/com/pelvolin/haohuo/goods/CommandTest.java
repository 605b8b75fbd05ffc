/*
 * Puts a goods command in the clipboard before the app starts. Once the main screen is up, the
 * command screen must show that goods, empty the clipboard and open the goods detail. An unknown
 * command copied later is looked up when the app comes back to the front, and no screen follows.
 */
package com.pelvolin.haohuo.goods;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A goods command copied from a shared message (CommandManager): the app shows its goods when it comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aCopiedCommandShowsItsGoodsWhenTheAppOpensAndAnExpiredOneShowsNothing() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The goods id sits between the #$# markers; the price text and link around them are what
        // a shared message adds.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "好货价99.00元，复制#$#1005#$#打开好货即可查看 http://hh.shop.example/goods/1005"));
        JPMainActivity main = Browse.home();
        JPCommandActivity command = AppRun.follow(JPCommandActivity.class);
        assertTrue(AppRun.screenText(command), AppRun.screenText(command).contains("不粘锅炒锅 | 99.00 | 299.00"));
        // The command is consumed: the clipboard is left holding an empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppRun.click(command.findViewById(R.id.jp_command_show));
        assertTrue(command.isFinishing());
        Intent detail = AppRun.nextStarted();
        // The detail is checked by its intent only: the component's class name and the goods id in
        // the content extra.
        assertEquals("com.pelvolin.haohuo.sell.JPTemaiDetailActivity", detail.getComponent().getClassName());
        assertEquals("1005", detail.getStringExtra("content"));

        // A command the server doesn't know any more: back in front, the app asks and shows nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "复制#$#9999#$#打开好货"));
        // Going to the search screen and back brings the main screen to the front again, which is
        // when the clipboard command is asked about.
        AppRun.click(Browse.shown(main, R.id.search_header_layout));
        AppRun.follow(JPSearchResultActivity.class);
        AppRun.back();
        AppRun.waitUntil("the server's answer", () -> StandInServer.requests().stream().anyMatch(
                request -> request.path.equals("goods/skey/info") && request.param("skey").equals("9999")));
        // Once the lookup for 9999 has been sent, two seconds are left for any answer to start an
        // activity, and none may.
        AppRun.idle(2000);
        assertNull(AppRun.nextStarted());
    }
}
