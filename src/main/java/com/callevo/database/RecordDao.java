/*
 * Declares the Room operations on the Record table: an insert that replaces a row with the same
 * order, update and delete by order, bulk deletion of records past a retry count and a time
 * cutoff, and a query that returns the highest orders first up to a given count.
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
public interface RecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Record record);

    @Update
    void update(Record record);

    @Delete
    void delete(Record record);

    @Query("delete from record where retryTimes >= :retryTimes and time < :time ")
    void deleteExpiredRecords(final int retryTimes, final long time);

    @Query("select * from record order by `order` desc limit :size")
    List<Record> queryRecords(int size);
}
