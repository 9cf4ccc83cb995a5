/*
 * Callback that hands a list of User objects to its implementer through onUserList.
 */
package com.callevo.database;

import java.util.List;

public interface UserListCallback {
    public void onUserList(List<User> userList);
}
