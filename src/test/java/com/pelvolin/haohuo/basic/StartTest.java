package com.pelvolin.haohuo.basic;

import com.pelvolin.haohuo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheHomeListOfTheStandInsGoods() {
        JPMainActivity main = AppRun.toMain();
        AppRun.waitUntil("the home list", () -> AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥69.00"));
    }
}
