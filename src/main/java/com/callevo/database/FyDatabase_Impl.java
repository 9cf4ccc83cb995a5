/*
 * Builds the SQLite open helper for Room, tracks the "Record" and "users" tables for invalidation,
 * empties both tables on request, and creates each DAO once on first use. Room calls
 * createOpenHelper while it is setting up, and the RoomOpenHelper it builds forwards open events
 * to FyDatabaseOpenCallback. That callback uses the static accessors to read the base class's
 * callbacks list, store the opened database in the base class, and start the invalidation tracker,
 * which it can't reach directly from outside this subclass.
 */
package com.callevo.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

/**
 * FyDatabase's implementation, which Room's databaseBuilder loads by name. FyDatabaseOpenCallback
 * creates and checks the tables; the statics give it this database's state.
 */
public final class FyDatabase_Impl extends FyDatabase {
    /**
     * volatile so the double-checked locking in recordDao() and userDao() shows other threads a
     * fully built DAO, never a half-constructed one.
     */
    private volatile RecordDao recordDao;
    private volatile UserDao userDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the two identity hash strings with those stored in the database
        // file when it opens the file, so they must match the schema that FyDatabaseOpenCallback
        // creates.
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration,
                new FyDatabaseOpenCallback(this, VERSION),
                "67083b6865e5b89ba22879948513b349", "0dd386e763abf60d4f668013a2d7b340");
        // The file name comes from Room's configuration, so the builder's name decides which
        // database file is opened.
        final SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty; only the two listed tables are observed, so a
        // table not named here never notifies observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "Record", "users");
    }

    @Override
    public void clearAllTables() {
        // The deletes and VACUUM run synchronously on the calling thread, so this throws on the
        // main thread rather than blocking it.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either fails neither table is emptied.
            super.beginTransaction();
            db.execSQL("DELETE FROM `Record`");
            db.execSQL("DELETE FROM `users`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after endTransaction so the deletes are already committed; the FULL
            // checkpoint writes the WAL into the main file, and VACUUM is skipped when an
            // enclosing transaction is still open, because VACUUM can't run inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RecordDao recordDao() {
        // The first check skips the lock once the DAO exists; the second check, made under the
        // lock, stops two racing threads from each creating an instance.
        if (recordDao == null) {
            synchronized (this) {
                if (recordDao == null) {
                    recordDao = new RecordDaoImpl(this);
                }
            }
        }
        return recordDao;
    }

    @Override
    public UserDao userDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
            }
        }
        return userDao;
    }

    /**
     * All nine accessors return the same mCallbacks list; they differ only in name.
     */
    static List<RoomDatabase.Callback> getCallbacksForDropCheck(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForDropCount(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForDrop(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForCreateCheck(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForCreateCount(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForCreate(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForOpenCheck(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForOpenCount(FyDatabase_Impl db) { return db.mCallbacks; }
    static List<RoomDatabase.Callback> getCallbacksForOpen(FyDatabase_Impl db) { return db.mCallbacks; }

    /**
     * Stores the opened database in the base class's protected field, which code in this package
     * can reach only through this subclass.
     */
    static void setOpenedDatabase(FyDatabase_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }

    /**
     * Passes the opened database to the base class so the invalidation tracker can start observing
     * the two tables.
     */
    static void initInvalidationTracker(FyDatabase_Impl db, SupportSQLiteDatabase database) {
        db.internalInitInvalidationTracker(database);
    }
}
