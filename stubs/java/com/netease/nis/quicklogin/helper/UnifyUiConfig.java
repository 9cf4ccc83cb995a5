/* Stand-in for the NetEase one-key login SDK's auth page settings: the builder draws nothing. */
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.netease.nis.quicklogin.listener.MaskNumberListener;

public class UnifyUiConfig {
    public static class Builder {
        public Builder setDialogMode(boolean dialog, int width, int height, int x, int y, boolean bottom) { return this; }
        public Builder setProtocolDialogMode(boolean dialog) { return this; }
        public Builder setLandscape(boolean landscape) { return this; }
        public Builder setLogoIconDrawable(Drawable drawable) { return this; }
        public Builder setLogoTopYOffset(int y) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setMaskNumberDpSize(int size) { return this; }
        public Builder setMaskNumberTopYOffset(int y) { return this; }
        public Builder setMaskNumberListener(MaskNumberListener listener) { return this; }
        public Builder setSloganTopYOffset(int y) { return this; }
        public Builder setSloganDpSize(int size) { return this; }
        public Builder setProtocolText(String text) { return this; }
        public Builder setProtocolLink(String link) { return this; }
        public Builder setProtocol2Text(String text) { return this; }
        public Builder setProtocol2Link(String link) { return this; }
        public Builder setPrivacyTextStart(String text) { return this; }
        public Builder setPrivacyTextEnd(String text) { return this; }
        public Builder setLoadingVisible(boolean visible) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setBackgroundImage(String name) { return this; }
        public Builder setProtocolBackgroundImage(String name) { return this; }
        public Builder setPrivacyCheckBoxWidth(int width) { return this; }
        public Builder setPrivacyCheckBoxHeight(int height) { return this; }
        public Builder setCheckedImageName(String name) { return this; }
        public Builder setUnCheckedImageName(String name) { return this; }
        public Builder setPrivacyMarginLeft(int margin) { return this; }
        public Builder setPrivacyMarginRight(int margin) { return this; }
        public Builder setPrivacyBottomYOffset(int y) { return this; }

        /**
         * Unlike the NetEase SDK, where this config carries the values set above to the one-key
         * login page it shows, this stub drops every value and the context, so nothing chosen here
         * changes any screen.
         */
        public UnifyUiConfig build(Context context) { return new UnifyUiConfig(); }
    }
}
