package com.pelvolin.haohuo.basic;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back on the main screen warns once; back again within two seconds closes every screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    private static void back(JPMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(300);
    }

    @Test
    public void backTwiceOnTheMainScreenClosesEveryScreenOfTheApp() {
        JPMainActivity first = AppRun.toMain();
        // A link to the home page (route 26) opens a second main screen over the first.
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pifa://pelvolin?type=26"))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        AppRun.idle(2500);
        JPMainActivity main = AppRun.follow(JPMainActivity.class);

        back(main);
        assertTrue(AppRun.toast().contains(main.getString(R.string.exit_toast)));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(first.isFinishing());
    }
}
