package com.lorvetor.sdk.api;

import android.app.Application;

public class XwApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XwSDK.init(this);
    }
}
