package com.pelvolin.haohuo;

import android.app.Activity;

import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as a user does and prints what each screen shows: the launcher activity under
 * Robolectric as its host, against the stand-in server. Run it with the README's start command
 * (`mvn -q -B test -Dtest=StartProgram`); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppRun.freshServer();
        Activity screen = AppRun.launch();
        show("the launcher: " + screen.getClass().getSimpleName(), screen);
        AppRun.idle(2500);
        screen = AppRun.open(AppRun.nextStarted());
        show("first run: " + screen.getClass().getSimpleName(), screen);
        if (screen instanceof JPWelGuideActivity) {
            AppRun.click(screen.findViewById(R.id.guide_goto_main));
            screen = AppRun.follow(JPMainActivity.class);
        }
        Activity main = screen;
        AppRun.waitUntil("the home list", () -> AppRun.screenText(main).contains("¥"));
        show("JPMainActivity, home tab", main);
        AppRun.click(main.findViewById(R.id.cate));
        AppRun.idle(3000);
        show("JPMainActivity, categories tab", main);

        screen = AppRun.launch();
        AppRun.idle(2500);
        screen = AppRun.open(AppRun.nextStarted());
        show("second start: the launcher goes on to " + screen.getClass().getSimpleName(), screen);
    }

    private static void show(String title, Activity screen) {
        System.out.println();
        System.out.println("== " + title + " ==");
        String shown = AppRun.shownText(screen);
        System.out.println(shown.isEmpty() ? "(pictures only, no text)" : shown);
    }
}
