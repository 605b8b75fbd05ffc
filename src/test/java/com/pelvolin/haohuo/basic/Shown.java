package com.pelvolin.haohuo.basic;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.haohuo.AppRun;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;

/** What the app shows outside its activities' content: dialogs, its own toasts, the activities it asks for. */
final class Shown {

    private Shown() {
    }

    /** The texts of a view tree, each followed by "|". */
    static String texts(View view) {
        String text = view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** The texts of the dialogs on screen, or "". */
    static String dialog() {
        String text = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            text += dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
        }
        return text;
    }

    /** The app's toasts are views of their own (JPUtils.showShort): the texts of the latest one. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView());
    }

    /** Taps the control of a dialog on screen that shows the given text. */
    static void tap(String label) {
        View button = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            button = button == null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), label) : button;
        }
        assertNotNull("no button " + label, button);
        AppRun.click(button);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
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
