/* Stand-in for the ad SDK's init settings (com.bytedance.sdk.openadsdk). */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    TTCustomController customController;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        /**
         * These four setters drop their argument here, while the real builder keeps each one in
         * the config.
         */
        public Builder useMediation(boolean use) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder themeStatus(int status) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder customController(TTCustomController controller) { config.customController = controller; return this; }

        public TTAdConfig build() { return config; }
    }
}
