/*
 * Fills the login form from a saved account when the user picks a row in the account drop-down.
 * The row's position indexes three parallel lists (user names, passwords and uids), so each index
 * must refer to the same account in all three. The chosen uid is stored in AppConfig.uid, and the
 * popup owned by the login screen is then closed.
 */
package com.callevo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.callevo.config.AppConfig;
import com.callevo.utils.SavedAccounts;

// 选择列表项后填入并关闭弹出窗口
class FyLoginAccountItemListener implements AdapterView.OnItemClickListener {
    final FyLoginActivity owner;

    FyLoginAccountItemListener(FyLoginActivity owner) {
        this.owner = owner;
    }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The same position reads all three lists, so a list shorter than the adapter's data
            // throws IndexOutOfBoundsException here.
            owner.fy_edit_username.setText(SavedAccounts.userNames.get(position));
            owner.fy_edit_usernamepwd.setText(SavedAccounts.passwords.get(position));
            AppConfig.uid = SavedAccounts.uids.get(position);
            owner.popupWindow.dismiss();
        }
    }
