/*
 * Logs in with a stored user name and password as a posted task. It does nothing while the owner's
 * isLogining is set, so a second task cannot start a second login.
 */
package com.callevo.activity;

// 用账号密码登录
class FyLoginTask implements Runnable {
    final FyLoginActivity owner;
    final String username;
    final String password;

    FyLoginTask(FyLoginActivity owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

        @Override
        public void run() {
            if (owner.isLogining) {
                return;
            }
            // The two empty strings are passed as the last two arguments of the owner's
            // five-argument login.
            owner.login("user", username, password, "", "");
        }
    }
