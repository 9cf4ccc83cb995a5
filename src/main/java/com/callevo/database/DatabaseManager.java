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

    private RecordListCallback recordCallback = null;
    private LongCallback longCallback = null;
    private UserCallback userCallback = null;
    private UserListCallback userListCallback = null;


    private DatabaseManager() {
        if (TextUtils.equals(Dataconfig.istest, "1")) {
            database = Room.databaseBuilder(FyApplication.getContext(), FyDatabase.class, "testyytxsdk").build();
        } else {
            database = Room.databaseBuilder(FyApplication.getContext(), FyDatabase.class, "yytxsdk").build();
        }
        recordDao = database.recordDao();
        userDao = database.userDao();
    }

    private static final class InstanceHolder {
        private static final DatabaseManager instance = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return InstanceHolder.instance;
    }

    public void insertRecord(Record2 record) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            recordDao.insertRecord(record);
        });

    }

    public void deleteRecord(Record2 record) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            recordDao.delete(record);
        });
    }

    public void deleteExpiredRecords(int last, long time) {
        long timeThreshold = Calendar.getInstance().getTimeInMillis() - time;
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            recordDao.deleteExpiredRecords(last, timeThreshold / 1000);
        });
    }

    public void loadRecords(int size, RecordListCallback callback) {
        recordCallback = callback;
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            handler.obtainMessage(0, recordDao.queryRecords(size)).sendToTarget();
        });
    }

    public void insertUser(User user) {
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            userDao.insert(user);
        });
    }

    public void queryUsers(UserListCallback callback) {
        userListCallback = callback;
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            handler.obtainMessage(3, userDao.getAllUsers()).sendToTarget();
        });
    }

    public void queryLongValue(String account, LongCallback callback) {
        longCallback = callback;
        ThreadPoolManager.getInstance().executeConcurrent(() -> {
            handler.obtainMessage(1, userDao.queryOnlineTime(account)).sendToTarget();
        });
    }

    public void close() {
        database.close();
    }

    // 在主线程分发查询结果，回调只使用一次
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (recordCallback != null) {
                        recordCallback.onRecordsLoaded(Record2.castList(msg.obj));
                        recordCallback = null;
                    }
                    break;
                case 1:
                    if (longCallback != null) {
                        longCallback.onResult((long) msg.obj);
                        longCallback = null;
                    }
                    break;
                case 2:
                    if(userCallback != null){
                        userCallback.onUser((User) msg.obj);
                        userCallback = null;
                    }
                    break;
                case 3:
                    if (userListCallback != null) {
                        userListCallback.onUserList(User.castList(msg.obj));
                        userListCallback = null;
                    }
                    break;
            }
        }
    };
}
