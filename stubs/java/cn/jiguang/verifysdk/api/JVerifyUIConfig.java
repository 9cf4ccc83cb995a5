/*
 * Stand-in for the carrier one-key login SDK's auth page settings (cn.jiguang.verifysdk): the
 * builder keeps what it is given; no page is drawn from it.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    final List<View> customViews = new ArrayList<>();
    final List<JVerifyUIClickCallback> clickCallbacks = new ArrayList<>();
    boolean privacyState;

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(view);
            config.clickCallbacks.add(callback);
            return this;
        }

        /**
         * Here this setter and the other setters that don't touch config ignore their arguments
         * and return the builder. In the real SDK they set how the one-key login auth page is
         * drawn.
         */
        public Builder enableHintToast(boolean enable, Toast toast) { return this; }
        public Builder setPrivacyState(boolean checked) { config.privacyState = checked; return this; }
        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean bottom) { return this; }
        public Builder setAuthBGImgPath(String name) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnTextBold(boolean bold) { return this; }
        public Builder setLogBtnImgPath(String name) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }
        public Builder setUncheckedImgPath(String name) { return this; }
        public Builder setCheckedImgPath(String name) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setNavTransparent(boolean transparent) { return this; }
        public Builder setPrivacyText(String start, String end) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyTopOffsetY(int y) { return this; }
        public Builder setPrivacyOffsetX(int x) { return this; }

        public JVerifyUIConfig build() { return config; }
    }
}
