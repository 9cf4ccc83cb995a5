/*
 * Wraps one Room database behind a lazily created singleton and moves every database call off the
 * caller's thread. Each public method submits its work to ThreadPoolManager's concurrent executor;
 * writes just run there, while queries run there and then post their result to a Handler bound to
 * the main looper. Each posted message carries a what code (0 for records, 1 for online time, 3
 * for users) and an Object[] of {callback, result}, so callbacks run only on the main thread.
 */
package com.callevo.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.callevo.common.FyApplication;
import com.callevo.config.Dataconfig;
import com.callevo.utils.ThreadPoolManager;

import java.util.Calendar;

public class DatabaseManager {
    private final FyDatabase database;
    private final RecordDao recordDao;
    private final UserDao userDao;

    private UserCallback userCallback = null;


    /**
     * Runs once, on the first getInstance call; Dataconfig.istest equal to "1" selects the test
     * database file, and any other value, null included, selects the regular one, because
     * TextUtils.equals treats null as unequal to "1".
     */
    private DatabaseManager() {
        if (TextUtils.equals(Dataconfig.istest, "1")) {
            database = Room.databaseBuilder(FyApplication.getContext(), FyDatabase.class, "testyytxsdk").build();
        } else {
            database = Room.databaseBuilder(FyApplication.getContext(), FyDatabase.class, "yytxsdk").build();
        }
        recordDao = database.recordDao();
        userDao = database.userDao();
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the manager, only on first
     * access and only once, even under concurrent calls.
     */
    private static final class InstanceHolder {
        private static final DatabaseManager instance = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns before the row is written; the DAO replaces any existing record with the same order.
     */
    public void insertRecord(Record record) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            recordDao.insertRecord(record);
        });

    }

    public void deleteRecord(Record record) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            recordDao.delete(record);
        });
    }

    /**
     * The cutoff is taken on the calling thread in milliseconds and then divided by 1000, so the
     * query compares the time column against seconds. Example: a current time of 10,000,000 ms
     * with time 3,600,000 gives 6,400,000 ms, passed as 6400; rows with retryTimes of at least
     * last and time below 6400 are removed.
     */
    public void deleteExpiredRecords(int last, long time) {
        long timeThreshold = Calendar.getInstance().getTimeInMillis() - time;
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            recordDao.deleteExpiredRecords(last, timeThreshold / 1000);
        });
    }

    /**
     * Loads up to size records, highest order first, and hands them to the callback on the main
     * thread through message 0.
     */
    public void loadRecords(int size, RecordListCallback callback) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            handler.obtainMessage(0, new Object[]{callback, recordDao.queryRecords(size)}).sendToTarget();
        });
    }

    public void insertUser(User user) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            userDao.insert(user);
        });
    }

    /**
     * Users arrive sorted by loginTime, latest first, through message 3.
     */
    public void queryUsers(UserListCallback callback) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            handler.obtainMessage(3, new Object[]{callback, userDao.getAllUsers()}).sendToTarget();
        });
    }

    /**
     * The online time is boxed into the Object[] and unboxed back to a long by the handler for
     * message 1.
     */
    public void queryLongValue(String account, LongCallback callback) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            handler.obtainMessage(1, new Object[]{callback, userDao.queryOnlineTime(account)}).sendToTarget();
        });
    }

    /**
     * Closes the shared database; the singleton keeps this same instance, so later calls still go
     * to it.
     */
    public void close() {
        database.close();
    }

    // 在主线程分发查询结果，每个结果交给发起该查询的回调
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Codes 0, 1 and 3 expect the Object[] form; code 2 instead reads msg.obj itself as a
            // User.
            Object[] query = msg.obj instanceof Object[] ? (Object[]) msg.obj : null;
            switch (msg.what) {
                case 0:
                    // With a null callback the loaded result is discarded.
                    if (query[0] != null) {
                        ((RecordListCallback) query[0]).onRecordsLoaded(Record.castList(query[1]));
                    }
                    break;
                case 1:
                    if (query[0] != null) {
                        ((LongCallback) query[0]).onResult((long) query[1]);
                    }
                    break;
                case 2:
                    // userCallback is one-shot: it is cleared after delivery, so any later code 2
                    // message finds null and is ignored.
                    if(userCallback != null){
                        userCallback.onUser((User) msg.obj);
                        userCallback = null;
                    }
                    break;
                case 3:
                    if (query[0] != null) {
                        ((UserListCallback) query[0]).onUserList(User.castList(query[1]));
                    }
                    break;
            }
        }
    };
}
