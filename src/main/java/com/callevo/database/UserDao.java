/*
 * Room operations on the users table: an insert that replaces a row with the same uid, update and
 * delete by uid, all users with the latest login first, and one account's online time.
 */
package com.callevo.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Update
    void update(User user);

    @Delete
    void delete(User user);

    // 查询所有用户
    @Query("SELECT * FROM users order by loginTime desc")
    List<User> getAllUsers();

    // 查询账号的在线时长
    @Query("SELECT onlineTime FROM users WHERE account = :account")
    long queryOnlineTime(String account);
}
