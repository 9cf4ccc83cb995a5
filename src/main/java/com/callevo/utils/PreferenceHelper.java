/*
 * Reads and writes SharedPreferences files named by the caller, and saves login records through
 * DatabaseManager. The constructor chooses the shared prefsFileName from Dataconfig.istest ("1"
 * selects the test name), while the accessors take their file name as a parameter. The static int
 * helpers use the application context directly, so they work without an instance.
 */
package com.callevo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.common.FyApplication;
import com.callevo.config.Dataconfig;
import com.callevo.config.AppConfig;
import com.callevo.database.DatabaseManager;
import com.callevo.database.User;

public class PreferenceHelper {
    /**
     * Static and rewritten by every constructor call, so the last instance created sets it for all
     * callers.
     */
    public static String prefsFileName = "";
    /**
     * Instance methods use this application context, not the constructor's argument.
     */
    Context context = FyApplication.getContext();

    public PreferenceHelper(Context context) {
        if (TextUtils.equals(Dataconfig.istest, "1")) {
            prefsFileName = "test_fyaccount_file_name";
        } else {
            prefsFileName = "fyaccount_file_name";
        }
    }

    public static int getIntPref(String fileName, String key) {
        SharedPreferences settings = FyApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, so a stored 0 and a missing key look the same.
        return settings.getInt(key, 0);
    }

    public void putStringPref(String fileName, String key, String value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception exception) {
        }
    }

    public Long getLongPref(String fileName, String key) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }

    public String getStringPref(String fileName, String key) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return settings.getString(key, "");
    }

    public void saveEventRecord(String account, String password, String userId, String loginTime, String onlineTime) {
        User user = new User();
        user.account = account;
        user.password = password;
        user.uid = userId;
        // parseUnsignedLong throws NumberFormatException on null, empty, signed or non-digit text.
        // Values above Long.MAX_VALUE wrap negative, for example "18446744073709551615" becomes
        // -1.
        user.loginTime = Long.parseUnsignedLong(loginTime);
        user.onlineTime = Long.parseUnsignedLong(onlineTime);
        DatabaseManager.getInstance().insertUser(user);
    }

    public void putLongPref(String fileName, String key, Long value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * apply() writes asynchronously, so a read right after sees the in-memory value, not
     * necessarily the value on disk.
     */
    public static void putIntPref(String fileName, String key, int value) {
        SharedPreferences settings = FyApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    void saveEventRecordLocal(String myAccount, String myPassword, String myId, String loginTime, String onlineTime) {
        User user = new User();
        user.account = myAccount;
        user.password = myPassword;
        user.uid = myId;
        user.loginTime = Long.parseUnsignedLong(loginTime);
        // Same parsing rules and exceptions as saveEventRecord.
        user.onlineTime = Long.parseUnsignedLong(onlineTime);
        DatabaseManager.getInstance().insertUser(user);
    }

    public void updateLoginTime(String id_name, String account) {
        // The result arrives in a callback and sets the online timer (TimeUtils2.time). With
        // BIRTHDAY empty the stored value is restored as-is. Otherwise it is zeroed unless
        // isSameData reports the same day.
        DatabaseManager.getInstance().queryLongValue(id_name, data -> {
            Log.i("fy", "---account_logintime------->"+account+"-----------------------"+data+"-------"+ Utils.isSameData(account, ""+data));

            // Only whether BIRTHDAY is empty matters here, not its value.
            if (TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
                TimeUtils2.time = data;
            } else {
                // 不是同一天时清零
                if (!Utils.isSameData(account, "" + data)) {
                    data = 0;
                }
                TimeUtils2.time = data;
            }
        });
    }

}
