package com.albetor.sdk.core.crash;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash records of this process, kept in memory. Safe to use from the crash handler's thread.
 */
public class ReportStore {

    private final List<CrashRecord> records = new ArrayList<CrashRecord>();

    public synchronized void add(CrashRecord record) {
        records.add(record);
    }

    /**
     * Stores the record unless it is already stored.
     */
    public synchronized void update(CrashRecord record) {
        if (!records.contains(record)) {
            records.add(record);
        }
    }

    /**
     * A copy, so the caller may report records while others are added.
     */
    public synchronized List<CrashRecord> getAll() {
        return new ArrayList<CrashRecord>(records);
    }
}
