// Stand-in for UC's Gism SDK (an ad service, not rebuilt).
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    final Application app;
    String appId, appName, appChannel;

    private GismConfig(Application app) {
        this.app = app;
    }

    public static Builder newBuilder(Application app) {
        return new Builder(new GismConfig(app));
    }

    public static class Builder {
        private final GismConfig config;

        Builder(GismConfig config) {
            this.config = config;
        }

        public Builder appID(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder appChannel(String appChannel) { config.appChannel = appChannel; return this; }
        public GismConfig build() { return config; }
    }
}
