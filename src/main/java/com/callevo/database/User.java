/*
 * Room entity for the users table, keyed by a non-null uid.
 */
package com.callevo.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "users")
public class User {
    @PrimaryKey
    @androidx.annotation.NonNull
    public String uid;
    public String account;
    public String password;
    public long loginTime;
    public long onlineTime;

    /**
     * Copies the elements into a new list when obj is a List and returns null otherwise, null
     * included; a non-User element throws ClassCastException.
     */
    public static List<User> castList(Object obj){
        List<User> arr = new ArrayList<>();
        if (obj instanceof List<?>) {
            for (User o : (List<User>) obj) {
                arr.add(o);
            }
            return arr;
        }
        return null;
    }
}
