/*
 * Logs in, opens the profile and checks that unset fields read "请选择". It changes the sex through
 * the sex dialog and sees it stored on the server. It then sets the birthday through the date
 * picker twice: a future date is refused and leaves the stored birthday empty, and a past date is
 * shown in Chinese date form and stored as year-month-day. pickBirthday drives the picker dialog
 * for both attempts.
 */
package com.pelvolin.haohuo.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.view.MyDatePickerDialog;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** The profile shows what the server holds; sex and birthday change there; a birthday in the future is refused. */
    @Test
    public void sexAndBirthdayAreChangedOnTheProfile() {
        Store.User user = AppRun.account("13800138000", "first123");
        JPUserInfoActivity info = Screens.profile("13800138000", "first123");
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("138****8000"));
        assertTrue(AppRun.screenText(info).contains("请选择"));

        AppRun.click(info.findViewById(R.id.sex_r));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.sex_woman_rl));
        AppRun.waitToast("修改成功");
        assertEquals("女", user.sex);

        // DatePicker months start at 0, so this is 1 January 2099, a date in the future; it must
        // be refused and leave user.birth as "".
        pickBirthday(info, 2099, 0, 1);
        AppRun.waitToast("生日不能晚于今天");
        assertEquals("", user.birth);
        // Month 4 is May, so the screen shows 1990年05月20日 and the server stores 1990-05-20.
        pickBirthday(info, 1990, 4, 20);
        AppRun.waitUntil("the birthday", () -> AppRun.screenText(info).contains("1990年05月20日"));
        assertEquals("1990-05-20", user.birth);
        // The sex set earlier must survive the birthday change.
        assertTrue(AppRun.screenText(info).contains("女"));
    }

    private static void pickBirthday(JPUserInfoActivity info, int year, int month, int day) {
        AppRun.click(info.findViewById(R.id.birth_r));
        // The latest dialog must be the app's MyDatePickerDialog; the cast fails otherwise.
        DatePickerDialog picker = (MyDatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        AppRun.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The 500 ms idle lets the save request and its toast happen before the caller checks
        // them.
        AppRun.idle(500);
    }
}
