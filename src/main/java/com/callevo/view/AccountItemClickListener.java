/*
 * Logs in with the saved account at the clicked row, ignoring fast repeat clicks; the position
 * indexes the parallel userNames and passwords lists, which must keep the same length and order.
 */
package com.callevo.view;

import android.view.View;
import android.widget.AdapterView;

import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final FyAccountListDialog dialog;

    AccountItemClickListener(FyAccountListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(Utils.isFastClick()) return;
        dialog.login(SavedAccounts.userNames.get(position), SavedAccounts.passwords.get(position));
    }
}
