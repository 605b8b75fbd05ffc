package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do on the screens: type into fields, the SMS code steps, the app's toasts and dialogs. */
final class Screens {

    private Screens() {
    }

    /** Types into a field as a user does: it takes the focus first. */
    static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).setText(text);
        AppRun.idle(100);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.findViewById(id), text);
    }

    /** Taps a button and waits for the new toast it brings, which must show the text. */
    static void clickForToast(View button, String text) {
        int before = ShadowToast.shownToastCount();
        AppRun.click(button);
        AppRun.waitUntil("a new toast", () -> ShadowToast.shownToastCount() > before);
        if (!AppRun.toast().contains(text)) {
            throw new AssertionError("toast \"" + AppRun.toast() + "\" instead of " + text);
        }
    }

    /** Waits for a dialog showing the text and returns its window. */
    static View dialog(String text) {
        AppRun.waitUntil("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The personal centre tab of the main screen. */
    static String mine(JPMainActivity main) {
        AppRun.click(main.findViewById(R.id.mine));
        return AppRun.screenText(main);
    }

    /** From the launcher, logged in, to the profile: the personal centre's user row. */
    static JPUserInfoActivity profile(String account, String password) {
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, account, password);
        AppRun.click(main.findViewById(R.id.jp_user_loginsuccess));
        return AppRun.follow(JPUserInfoActivity.class);
    }

    /** On a number form (register_phone): types the number, asks for its SMS code and types the code in. */
    static void smsCode(Activity form, String mobile) {
        type(form, R.id.register_phone, mobile);
        AppRun.waitUntil("the code button", () -> form.findViewById(R.id.register_phone_validate_tv).isEnabled());
        clickForToast(form.findViewById(R.id.register_phone_validate_tv), "验证码已发送");
        type(form, R.id.register_phone_validate_code, AccountApi.smsCode(mobile));
    }

    /** On the bound number's check (register_validate): asks for the SMS code, types it in and submits it. */
    static void validate(Activity form, String mobile) {
        clickForToast(form.findViewById(R.id.register_validate_btn), "验证码已发送");
        type(form, R.id.register_validate_code, AccountApi.smsCode(mobile));
        AppRun.click(form.findViewById(R.id.register_validate_submit));
    }
}
