/*
 * Receives the records loaded by DatabaseManager.loadRecords, on the main thread.
 */
package com.callevo.database;

import java.util.List;

public interface RecordListCallback {
    void onRecordsLoaded(List<Record> records);
}
