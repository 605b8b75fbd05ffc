package com.pelvolin.haohuo.basic;

import android.app.Dialog;
import android.content.Intent;

import com.pelvolin.haohuo.AppRun;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** What the app shows outside its activities' content: dialogs, the activities it asks for. */
final class Shown {

    private Shown() {
    }

    /** The texts of the dialogs on screen, or "". */
    static String dialog() {
        String text = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            text += dialog.isShowing() ? AppRun.screenText(dialog.getWindow().getDecorView()) : "";
        }
        return text;
    }

    /** Waits until the app asks for an activity the condition matches and returns its intent. */
    static Intent started(String what, Predicate<Intent> condition) {
        Intent[] found = new Intent[1];
        AppRun.waitUntil(what, () -> {
            for (Intent intent; (intent = AppRun.nextStarted()) != null; ) {
                if (condition.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
