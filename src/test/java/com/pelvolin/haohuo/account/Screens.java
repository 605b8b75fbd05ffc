package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do on the screens: type into fields, read the app's toasts and dialogs. */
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

    /** The text of the latest toast, also of the app's own toast view (jp_toast). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.jp_toast_text01);
        return text != null ? text.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void waitToast(String text) {
        AppRun.waitUntil("the toast " + text, () -> toast().contains(text));
    }

    /** Taps a button and waits for the new toast it brings, which must show the text. */
    static void clickForToast(View button, String text) {
        int before = ShadowToast.shownToastCount();
        AppRun.click(button);
        AppRun.waitUntil("a new toast", () -> ShadowToast.shownToastCount() > before);
        if (!toast().contains(text)) {
            throw new AssertionError("toast \"" + toast() + "\" instead of " + text);
        }
    }

    /** Waits for a dialog showing the text and returns it. */
    static Dialog dialog(String text) {
        AppRun.waitUntil("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button of a dialog (or any view) that shows the text. */
    static void press(View root, String label) {
        View button = find(root, label);
        if (button == null) {
            throw new AssertionError("no button " + label + " in " + text(root));
        }
        AppRun.click(button);
    }

    static void press(Dialog dialog, String label) {
        press(dialog.getWindow().getDecorView(), label);
    }

    /** Taps the entry (the nearest view that takes taps) around the text. */
    static void tapEntry(View root, String label) {
        View entry = find(root, label);
        while (entry != null && !entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        if (entry == null) {
            throw new AssertionError("no entry " + label + " in " + text(root));
        }
        AppRun.click(entry);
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

    /** The visible texts in a view. */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " | " : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The personal centre tab of the main screen. */
    static String mine(JPMainActivity main) {
        AppRun.click(main.findViewById(R.id.mine));
        return AppRun.screenText(main);
    }
}
