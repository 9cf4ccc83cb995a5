/* Stand-in for the NetEase one-key login SDK's masked number view listener. */
package com.netease.nis.quicklogin.listener;

import android.widget.TextView;

public interface MaskNumberListener {
    void onGetMaskNumber(TextView maskNumberTextView, String maskNumber);
}
