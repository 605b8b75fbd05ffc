package com.albetor.sdk.task.report;

import android.util.Log;

import com.albetor.sdk.core.crash.CrashRecord;
import com.albetor.sdk.task.Task;
import com.albetor.sdk.util.LogUtils;

/**
 * Reports one crash record. The SDK names no server to send it to, so the report goes to the
 * device log under the SDK's tag, and the callback hears success.
 */
public class CrashReportTask extends Task {

    private static final String TAG = LogUtils.tag("CrashReportTask");

    private final CrashRecord record;

    public CrashReportTask(CrashRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        CrashRecord.CrashInfo info = record.getCrashInfo();
        Log.e(TAG, "crash at " + info.getTime() + (record.isHandled() ? " (handled)" : "")
                + (info.getMessage() != null ? ": " + info.getMessage() : "")
                + "\n" + info.getStackTrace());
        callback.onSuccess();
    }
}
