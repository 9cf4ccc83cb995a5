/*
 * Maps User objects to rows of the users table and back. The constructor builds every adapter and
 * shared statement once, and each call then reuses them against the same database. Each write
 * opens its own transaction, so a write commits on its own and rolls back if it throws. The reads
 * acquire a pooled RoomSQLiteQuery, bind it, read the cursor, and close and release both in
 * finally.
 */
package com.callevo.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户表列表操作
 */
public final class UserDaoImpl implements UserDao {
    /**
     * The database every statement here is compiled against; the write methods open their
     * transactions on it.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter<User> insertionAdapterOfUser;
    private final EntityDeletionOrUpdateAdapter<User> deletionAdapterOfUser;
    private final EntityDeletionOrUpdateAdapter<User> updateAdapterOfUser;
    private final SharedSQLiteStatement preparedStmtOfDeleteByAccount;
    private final SharedSQLiteStatement preparedStmtOfDeleteByUid;
    private final SharedSQLiteStatement preparedStmtOfUpdatePasswordByUid;
    private final SharedSQLiteStatement preparedStmtOfUpdatePasswordByAccount;
    private final SharedSQLiteStatement preparedStmtOfUpdateLoginTimeByUid;
    private final SharedSQLiteStatement preparedStmtOfUpdateLoginTimeByAccount;
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public UserDaoImpl(RoomDatabase database) {
        db = database;
        // Bind indexes follow the column order in createQuery: uid 1, account 2, password 3,
        // loginTime 4, onlineTime 5. Null strings are bound as SQL NULL, and the two long fields
        // are always bound as numbers.
        insertionAdapterOfUser = new EntityInsertionAdapter<User>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, User user) {
                String uid = user.uid;
                if (uid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uid);
                }
                String account = user.account;
                if (account == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, account);
                }
                String password = user.password;
                if (password == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, password);
                }
                statement.bindLong(4, user.loginTime);
                statement.bindLong(5, user.onlineTime);
            }

            @Override
            public String createQuery() {
                // OR REPLACE means an insert that conflicts with an existing row on a unique key
                // replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `users` (`uid`,`account`,`password`,`loginTime`,`onlineTime`) VALUES (?,?,?,?,?)";
            }
        };
        // Binds only uid, which fills the single placeholder in the WHERE clause.
        deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, User user) {
                String uid = user.uid;
                if (uid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uid);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `users` WHERE `uid` = ?";
            }
        };
        // Binds the five new values, then uid again at index 6 for the WHERE clause, so the row is
        // found by the same uid it writes and an update never moves a user to another uid.
        updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, User user) {
                String uid = user.uid;
                if (uid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uid);
                }
                String account = user.account;
                if (account == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, account);
                }
                String password = user.password;
                if (password == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, password);
                }
                statement.bindLong(4, user.loginTime);
                statement.bindLong(5, user.onlineTime);
                String whereUid = user.uid;
                if (whereUid == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, whereUid);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement instead of replacing a
                // row.
                return "UPDATE OR ABORT `users` SET `uid` = ?,`account` = ?,`password` = ?,`loginTime` = ?,`onlineTime` = ? WHERE `uid` = ?";
            }
        };
        // Each shared statement holds one parameterized query that SharedSQLiteStatement compiles
        // and reuses across calls.
        preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from users where account = ?";
            }
        };
        preparedStmtOfDeleteByUid = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from users where uid = ?";
            }
        };
        preparedStmtOfUpdatePasswordByUid = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update users set password = ? where uid = ?";
            }
        };
        preparedStmtOfUpdatePasswordByAccount = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update users set password = ? where account = ?";
            }
        };
        preparedStmtOfUpdateLoginTimeByUid = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update users set loginTime = ? where uid = ?";
            }
        };
        preparedStmtOfUpdateLoginTimeByAccount = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update users set loginTime = ? where account = ?";
            }
        };
        preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The condition 1=1 matches every row, so this statement empties the table.
                return "delete from users where 1=1";
            }
        };
    }

    /**
     * No type converters are needed, because every User field is a String or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<User> getAllUsers() {
        // Takes no bind arguments. SQLite matches column names regardless of case, so "logintime"
        // is the loginTime column, and the newest login comes first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from users order by logintime desc", 0);
        // Room checks that this blocking read is not made from inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        List<User> list;
        try {
            // Column indexes are looked up once by name; a missing column throws instead of
            // reading the wrong one.
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int accountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account");
            int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
            int loginTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loginTime");
            int onlineTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onlineTime");
            // The list is sized to the row count up front, so it doesn't grow while rows are
            // added.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                User user = new User();
                // The null checks mirror the bind side, so an SQL NULL comes back as a null field.
                if (cursor.isNull(uidIndex)) {
                    user.uid = null;
                } else {
                    user.uid = cursor.getString(uidIndex);
                }
                if (cursor.isNull(accountIndex)) {
                    user.account = null;
                } else {
                    user.account = cursor.getString(accountIndex);
                }
                if (cursor.isNull(passwordIndex)) {
                    user.password = null;
                } else {
                    user.password = cursor.getString(passwordIndex);
                }
                // A NULL in either time column reads as 0 through getLong.
                user.loginTime = cursor.getLong(loginTimeIndex);
                user.onlineTime = cursor.getLong(onlineTimeIndex);
                list.add(user);
            }
        } finally {
            // The cursor is closed and the query returned to Room's pool even if mapping a row
            // throws; the query must not be used after release.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void delete(User user) {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Deletes by the user's uid; a uid with no matching row deletes nothing and is not an
            // error.
            deletionAdapterOfUser.handle(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert(User user) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The insert uses the OR REPLACE statement, so inserting a user that is already stored
            // overwrites its row.
            insertionAdapterOfUser.insert(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(User user) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Finds the row by uid; a user whose uid matches no row changes nothing.
            updateAdapterOfUser.handle(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long queryOnlineTime(String name) {
        // A null name is bound as NULL, and "account = NULL" matches no row, so the method returns
        // 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select onlineTime from users where account = ?", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // With no matching row the result is 0L. When several rows share the account, only the
            // first row returned is read; for example, rows with onlineTime 120 and 300 give
            // whichever the query returns first.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
