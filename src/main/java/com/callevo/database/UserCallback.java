/*
 * Callback that hands a single User to its implementer through onUser.
 */
package com.callevo.database;

public interface UserCallback {
    public void onUser(User user);
}
