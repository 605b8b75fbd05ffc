/*
 * Captures crashes into a ReportStore and sends the ones that ask to be reported as background
 * tasks. The constructor installs a default uncaught-exception handler that stores a record and
 * then passes the throwable on to whatever handler was there before. reportSilently and onNdkCrash
 * only store records. reportWithMessage and flushPending go through report, which updates the
 * store and submits a CrashReportTask when the record says it should be reported. Repeated
 * explicit reports are filtered by an MD5 of the stack trace, kept in memory for this instance.
 */
package com.albetor.sdk.core;

import android.text.TextUtils;

import com.albetor.sdk.core.TunnelHelper.RuleTable;
import com.albetor.sdk.core.crash.CrashRecord;
import com.albetor.sdk.core.crash.ReportStore;
import com.albetor.sdk.task.Task;
import com.albetor.sdk.task.TaskExecutor;
import com.albetor.sdk.task.report.CrashReportTask;
import com.albetor.sdk.util.LogUtils;

import java.util.ArrayList;

public final class CrashMonitor extends ExceptionReporter {
    // Stores uncaught exceptions and then passes them on to the previously installed handler.
    final class CrashHandler2 implements Thread.UncaughtExceptionHandler {
        /**
         * Bound to the enclosing monitor when the handler is created, so the handler reaches that
         * monitor's store and the handler it replaced.
         */
        private CrashMonitor owner;

        private CrashHandler2() {
            super();
            this.owner = CrashMonitor.this;
        }

        /**
         * The byte argument is ignored; this only delegates to the no-argument constructor.
         */
        CrashHandler2(byte b) {
            this();
        }

        /**
         * Any throwable, including one from the chained handler, is swallowed by the outer catch,
         * so this handler itself never throws.
         */
        @Override
        public final void uncaughtException(Thread thread, Throwable throwable) {
            try {
                if(throwable == null) {
                    return;
                }

                // The inner catch keeps a failure in building or storing the record from skipping
                // the chained handler below.
                try {
                    CrashRecord record = new CrashRecord(throwable);
                    this.owner.store.add(record);
                }
                catch(Throwable e) {
                }
                // Chaining means the handling that was in place before this monitor was installed
                // still runs after the record is stored.
                if(this.owner.previousHandler != null) {
                    this.owner.previousHandler.uncaughtException(thread, throwable);
                }
            }
            catch(Throwable e) {
                String logTag = CrashMonitor.tag;
            }
        }
    }

    /**
     * Lowercase MD5 hex strings of stack traces already sent through reportWithMessage; in this
     * code entries are only added.
     */
    private final ArrayList<String> reportedHashes;
    public static final String tag = LogUtils.tag("WspxExceptionMonitor");
    /**
     * Stays null when no default handler existed, and then nothing is chained.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private final ReportStore store;

    public CrashMonitor(ReportStore store) {
        super();
        this.reportedHashes = new ArrayList<>();
        this.store = store;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if(current != null) {
            // If a CrashHandler2 is already the default, for example from an earlier monitor, this
            // returns early. The live handler then keeps writing to the earlier monitor's store,
            // and previousHandler here stays null.
            if(current instanceof CrashHandler2) {
                return;
            }

            this.previousHandler = current;
            new StringBuilder("Installing wspx crash handler and chaining ").append(this.previousHandler.getClass().getName()).append(".");
        }

        // The handler is created as an inner instance, so its owner is this monitor.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler2(((byte) 0)));
    }

    private void forwardToPrevious(Thread thread, Throwable throwable) {
        if(this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Repeats the constructor's install logic, including the early return when a CrashHandler2 is
     * already installed.
     */
    private void installHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if(current != null) {
            if(current instanceof CrashHandler2) {
                return;
            }

            this.previousHandler = current;
            new StringBuilder("Installing wspx crash handler and chaining ").append(this.previousHandler.getClass().getName()).append(".");
        }

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler2(((byte) 0)));
    }

    /**
     * Passes a null message, so these reports also go through the stack-trace de-duplication.
     */
    @Override
    public final void reportThrowable(Throwable throwable) {
        this.reportWithMessage(throwable, null);
    }

    /**
     * Stores the record only: no task is submitted and no hash is checked, so repeated calls store
     * repeated records.
     */
    @Override
    public final void reportSilently(Throwable throwable) {
        try {
            if(throwable == null) {
                return;
            }

            this.store.add(new CrashRecord(throwable));
        }
        catch(Throwable e) {
            return;
        }
    }

    /**
     * The native crash text becomes a stored record; a failure to build or store it is ignored.
     */
    @Override
    public final void onNdkCrash(String crashInfo) {
        new StringBuilder("onNdkCrashed: ").append(crashInfo);
        try {
            CrashRecord record = new CrashRecord(crashInfo);
            this.store.add(record);
        }
        catch(Throwable e) {
        }
    }

    /**
     * Every stored record goes through report and skips the hash check; whether a record is sent
     * again depends on its shouldReport.
     */
    @Override
    public final void flushPending() {
        for (CrashRecord record : this.store.getAll()) {
            this.report(record);
        }
    }

    // Reports each distinct stack trace only once, keyed by its MD5.
    @Override
    public final void reportWithMessage(Throwable throwable, String message) {
        try {
            if(throwable == null) {
                return;
            }

            CrashRecord record = new CrashRecord(throwable, true);
            record.setMessage(message);
            String stackTrace = record.getCrashInfo().getStackTrace();
            // A null or empty stack trace means nothing is stored or sent.
            if(TextUtils.isEmpty(((CharSequence) stackTrace))) {
                return;
            }

            // Two throwables with identical stack traces hash the same, so the second returns here
            // even if its message differs.
            String hash = RuleTable.md5Hex(stackTrace);
            if(this.reportedHashes.contains(hash)) {
                return;
            }

            // The hash is recorded before report runs, so if report throws, the trace still counts
            // as reported.
            this.reportedHashes.add(hash);
            this.report(record);
            return;
        }
        catch(Throwable e) {
            return;
        }
    }

    private void report(CrashRecord record) {
        // The store is updated even when the record is not sent.
        this.store.update(record);
        if(record.shouldReport()) {
            Task task = new CrashReportTask(record);
            // Both callbacks are empty, so the task's outcome does not change anything here.
            task.setCallback(new Task.Callback() {
                @Override
                public final void onSuccess() {
                }

                @Override
                public final void onFailure() {
                }
            });
            TaskExecutor.getInstance().submit(task);
        }
    }
}
