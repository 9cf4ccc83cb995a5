/*
 * Closes the login screen's account popup whenever the view it is attached to is touched.
 */
package com.callevo.activity;

import android.view.MotionEvent;
import android.view.View;

// 触摸时关闭弹出窗口
class FyLoginDismissTouchListener implements View.OnTouchListener {
    final FyLoginActivity owner;

    FyLoginDismissTouchListener(FyLoginActivity owner) {
        this.owner = owner;
    }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (owner.popupWindow.isShowing()) {
                owner.popupWindow.dismiss();
            }
            // Returning false leaves the touch unconsumed, so the view still handles it as it
            // normally would.
            return false;
        }
    }
