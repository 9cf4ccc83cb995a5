/*
 * Supplies Room's open helper with the schema for the Record and users tables: the SQL that
 * creates or drops them, the hooks run on create, open and migration, and a check that the tables
 * on disk match the expected columns. RoomOpenHelper drives these methods. It calls
 * createAllTables for a new database, dropAllTables during a destructive migration, and
 * onValidateSchema to accept or reject the stored layout. The hooks forward to callback lists on
 * the FyDatabase_Impl given to the constructor, which they reach through its static accessors.
 */
package com.callevo.database;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 负责建表、版本迁移与表结构校验。
 */
class FyDatabaseOpenCallback extends RoomOpenHelper.Delegate {

    /**
     * Owner whose callback lists and opened-database slot the hooks below read and set.
     */
    final FyDatabase_Impl fyDatabase;
    /**
     * version is handed to the Room delegate base class as this schema's version number.
     */
    FyDatabaseOpenCallback(@NonNull final FyDatabase_Impl fyDatabase, final int version) {
        super(version);
        this.fyDatabase = fyDatabase;
    }

    @Override
    public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS turns these statements into no-ops when the tables already exist; order
        // keys Record and uid keys users, so reusing an existing key hits that primary-key
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Record` (`order` INTEGER NOT NULL, `uid` TEXT, `time` INTEGER NOT NULL, `event` TEXT, `server` TEXT, `amount` TEXT, `ext` TEXT, `retryTimes` INTEGER NOT NULL, PRIMARY KEY(`order`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`uid` TEXT NOT NULL, `account` TEXT, `password` TEXT, `loginTime` INTEGER NOT NULL, `onlineTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Room's metadata table holds the schema identity hash, which RoomOpenHelper compares on
        // later opens to see whether the schema changed; INSERT OR REPLACE keeps a single row
        // under the same id.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67083b6865e5b89ba22879948513b349')");
    }

    @Override
    public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped; the metadata table is left in place and
        // createAllTables overwrites its hash row.
        db.execSQL("DROP TABLE IF EXISTS `Record`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        // The loop runs only when the drop-callback list is non-null; each callback then receives
        // onDestructiveMigration in list order, after the tables are gone.
        if (FyDatabase_Impl.getCallbacksForDropCheck(fyDatabase) != null) {
            final int size = FyDatabase_Impl.getCallbacksForDropCount(fyDatabase).size();
            for (int i = 0; i < size; i++) {
                FyDatabase_Impl.getCallbacksForDrop(fyDatabase).get(i).onDestructiveMigration(db);
            }
        }
    }

    @Override
    protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Same null-guarded loop, delivering onCreate to each creation callback in list order.
        if (FyDatabase_Impl.getCallbacksForCreateCheck(fyDatabase) != null) {
            final int size = FyDatabase_Impl.getCallbacksForCreateCount(fyDatabase).size();
            for (int i = 0; i < size; i++) {
                FyDatabase_Impl.getCallbacksForCreate(fyDatabase).get(i).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The opened database is stored and the invalidation tracker is set up before the open
        // callbacks run, so those callbacks see a database that is ready to use.
        FyDatabase_Impl.setOpenedDatabase(fyDatabase, db);
        FyDatabase_Impl.initInvalidationTracker(fyDatabase, db);
        if (FyDatabase_Impl.getCallbacksForOpenCheck(fyDatabase) != null) {
            final int size = FyDatabase_Impl.getCallbacksForOpenCount(fyDatabase).size();
            for (int i = 0; i < size; i++) {
                FyDatabase_Impl.getCallbacksForOpen(fyDatabase).get(i).onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers before migration; neither table created here is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Nothing needs to run after a migration.
     */
    @Override
    public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {

    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(
            @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected Record layout: each Column gives the name, SQL type, not-null flag,
        // primary-key position (1 for order, 0 for every other column) and no default value.
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsRecord.put("order", new TableInfo.Column("order", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("server", new TableInfo.Column("server", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("retryTimes", new TableInfo.Column("retryTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecord = new TableInfo("Record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        // Reads the actual table from the database; equality covers columns, foreign keys and
        // indices, and both of the last two are expected to be empty.
        final TableInfo _existingRecord = TableInfo.read(db, "Record");
        // On a mismatch the method returns at once with both layouts in the message, so users is
        // checked only when Record matches.
        if (!_infoRecord.equals(_existingRecord)) {
            return new RoomOpenHelper.ValidationResult(false, "Record(com.callevo.database.Record).\n"
                    + " Expected:\n" + _infoRecord + "\n"
                    + " Found:\n" + _existingRecord);
        }
        // Same check for users, whose only primary-key column is uid.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(5);
        _columnsUsers.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("loginTime", new TableInfo.Column("loginTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("onlineTime", new TableInfo.Column("onlineTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
            return new RoomOpenHelper.ValidationResult(false, "users(com.callevo.database.User).\n"
                    + " Expected:\n" + _infoUsers + "\n"
                    + " Found:\n" + _existingUsers);
        }
        // Both tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
