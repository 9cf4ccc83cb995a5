/*
 * Keeps saved login records in four parallel static lists. init creates both stores and queries
 * the database; a non-empty result fills the lists, and otherwise, given permission, parseAccounts
 * rebuilds them from the local records and writes each back through accountStore. saveAccounts
 * serializes the database users into one delimited string for the local store. reload needs init
 * to have run first, because it uses both stores.
 */
package com.callevo.utils;

import android.content.Context;

import com.callevo.database.DatabaseManager;
import com.callevo.database.User;
import com.callevo.database.UserListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SavedAccounts {
    /**
     * Index i of all four lists is one account; each fill path appends to all four together.
     */
    public static List<String> userNames = new ArrayList<>();
    public static List<String> passwords = new ArrayList<>();
    public static List<String> uids = new ArrayList<>();
    public static List<String> times = new ArrayList<>();

    public static PreferenceHelper accountStore;
    public static LocalUserStore recordStore;

    public SavedAccounts(){}



    static void reload()
    {
        parseAccounts();
    }

    /**
     * 加载本地账号数据
     */
    private  static void parseAccounts()
    {
        userNames.clear();
        passwords.clear();
        uids.clear();
        times.clear();
        Map<String,String> userMaps = recordStore.loadUsers();
        // Keys are read as user0 to user(size-1), so they must be numbered from zero without gaps.
        // With only user0 and user2, just user0 is read: user1 is null and user2 is past the
        // range.
        for (int i=0;i<userMaps.size();i++) {
            String user = userMaps.get("user" + i);
            // A record needs exactly four colon-separated fields. "a:p:u:t" yields a, p, u and t.
            // "a:p:u:" splits into three because split drops trailing empty strings, and a
            // password containing ":" gives five, so both are skipped; a field equal to "empty" is
            // skipped too.
            String account = (user != null && user.split(":").length == 4 ?  user.split(":")[0] : "empty");
            String password = (user != null && user.split(":").length == 4 ?  user.split(":")[1] : "empty");
            String uid = (user != null && user.split(":").length == 4 ?  user.split(":")[2] : "empty");
            String time = (user != null && user.split(":").length == 4 ?  user.split(":")[3] : "empty");
            if(!uid.equals("empty") && !account.equals("empty") && !password.equals("empty") && !time.equals("empty")){
                userNames.add(account);
                passwords.add(password);
                uids.add(uid);
                times.add(time);
            }
        }

        // This second pass runs from the highest index down, writing each valid record to
        // accountStore with "0" as the fifth value, so user0 is written last.
        for (int i=userMaps.size()-1;i>=0;i--) {
            String user = userMaps.get("user" + i);
            String account = (user != null && user.split(":").length == 4 ?  user.split(":")[0] : "empty");
            String password = (user != null && user.split(":").length == 4 ?  user.split(":")[1] : "empty");
            String uid = (user != null && user.split(":").length == 4 ?  user.split(":")[2] : "empty");
            String time = (user != null && user.split(":").length == 4 ?  user.split(":")[3] : "empty");
            if(!account.equals("empty") && !password.equals("empty") && !uid.equals("empty") && !time.equals("empty")){
                accountStore.saveEventRecord(account, password, uid, time ,"0");
            }
        }
    }

    /**
     * 初始化账号数据, 优先从数据库中取, 没取到再从本地记录中取
     * onLoaded, unless null, runs on the main thread once the lists hold what was loaded.
     */
    public static void init(final Context context, final Runnable onLoaded){
        accountStore = new PreferenceHelper(context);
        recordStore = new LocalUserStore(context);
        DatabaseManager.getInstance().queryUsers(new UserListCallback() {
            @Override
            public void onUserList(List<User> users) {
                // The lists are cleared and refilled only inside this callback, so onLoaded is the
                // signal that they are ready. With no database users and no permission they stay
                // empty.
                userNames.clear();
                passwords.clear();
                uids.clear();
                times.clear();
                if(users == null || users.size() == 0){
                    if(Utils.hasPermission(context))
                        reload();
                    if (onLoaded != null) onLoaded.run();
                    return;
                }
                for (int i = 0; i < users.size(); i++) {
                    userNames.add(users.get(i).account);
                    passwords.add(users.get(i).password);
                    uids.add(users.get(i).uid);
                    times.add(""+users.get(i).loginTime);
                }
                if (onLoaded != null) onLoaded.run();
            }

        });
    }


    /**
     * 本地保存用户信息及登录过的账号信息
     */
    public static void saveAccounts(Context context) {
        if(context == null) return;
        final LocalUserStore recordStore = new LocalUserStore(context);

        DatabaseManager.getInstance().queryUsers(new UserListCallback() {
            @Override
            public void onUserList(List<User> users) {
                if(users != null){
                    String accounts = "";
                    for(int i=0;i<users.size();i++){
                        String account = "";
                        String password = "";
                        String uid = "";
                        String time = "";
                        account = users.get(i).account;
                        password = users.get(i).password;
                        uid = users.get(i).uid;
                        time = ""+users.get(i).loginTime;
                        // Each user becomes "account:password:uid:time#", e.g. two users give
                        // "a:p:1:100#b:q:2:200#". An empty list saves an empty string, and a null
                        // result saves nothing.
                        accounts = accounts+account+":"+password+":"+uid+":"+time+"#";
                    }
                    // Only the fifth argument carries the data; the first four are empty.
                    recordStore.save("", "", "", "", accounts);
                }
            }

        });
    }

}
