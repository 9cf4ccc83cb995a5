package com.callevo.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The SDK's database: the event reports that could not be sent (Record) and the saved accounts
 * (users). Its implementation is FyDatabase_Impl, which Room's databaseBuilder loads by name.
 */
@Database(entities = {Record.class, User.class}, version = FyDatabase.VERSION)
public abstract class FyDatabase extends RoomDatabase {
    static final int VERSION = 1;

    public abstract RecordDao recordDao();

    public abstract UserDao userDao();
}
