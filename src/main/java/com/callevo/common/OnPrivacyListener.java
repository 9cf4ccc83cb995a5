/*
 * One callback whose boolean tells whether privacy was agreed.
 */
package com.callevo.common;

public interface OnPrivacyListener {
    void onPrivacyClick(boolean agree);
}
