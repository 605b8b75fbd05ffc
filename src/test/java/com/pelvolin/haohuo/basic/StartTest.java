package com.pelvolin.haohuo.basic;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The program's start from its launcher: the first run with the guide, a later run without it, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheTabsAndALaterRunStraightToTheMainScreen() {
        JPMainActivity main = AppRun.toMain();
        AppRun.waitUntil("the home list", () -> AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥69.00"));
        AppRun.click(main.findViewById(R.id.cate));
        AppRun.waitUntil("the categories", () -> AppRun.screenText(main).contains("家居"));

        AppRun.launch();
        // A second launch in the same test must skip the guide: the next activity started after
        // the 2.5 s pause has to be the main screen.
        AppRun.idle(2500);
        assertTrue(AppRun.open(AppRun.nextStarted()) instanceof JPMainActivity);
    }
}
