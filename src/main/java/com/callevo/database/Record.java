/*
 * One unsent event report per row of the "Record" table, keyed by order, with retryTimes starting
 * at 0. castList copies the elements of any List into a new list and returns null when given
 * anything else.
 */
package com.callevo.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "Record")
public class Record {
    @PrimaryKey
    public int order;
    public String uid;
    public long time;
    public String event;
    public String server;
    public String amount;
    public String ext;
    public int retryTimes = 0;

    public static List<Record> castList(Object obj) {
       List<Record> arr = new ArrayList<>();
        if (obj instanceof List<?>) {
            for (Record o : (List<Record>) obj) {
                    arr.add(o);
            }
            return arr;
        }
        return null;
    }
}
