package com.pelvolin.haohuo.account.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

/**
 * Date picker that reports a date only through its set button. On Android 4.1 to 4.4 the
 * DatePickerDialog also reports it when the dialog stops, so closing it with 取消 would still
 * change the birthday.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
                              int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void onStop() {
        // Before Lollipop, DatePickerDialog.onStop is the one that reports; later ones only clean up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onStop();
        }
    }
}
