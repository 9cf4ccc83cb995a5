/*
 * Resets the verification-code countdown on every edit of the watched field. The button is enabled
 * again and its label restored, the tick count returns to 0, and clearing flag ends the pool
 * thread's tick loop, so a new code can be requested for the changed number at once.
 */
package com.callevo.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 输入变化时重置验证码倒计时
class FyLoginPhoneWatcher implements TextWatcher {
    final FyLoginActivity owner;

    FyLoginPhoneWatcher(FyLoginActivity owner) {
        this.owner = owner;
    }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            owner.fy_bt_getphonecode.setClickable(true);
            // The tick loop checks flag only between 900 ms sleeps, so at most one more tick can
            // arrive after the reset.
            owner.flag = false;
            owner.fy_bt_getphonecode.setText("获取验证码");
            owner.countdownTicks = 0;
        }
    }
