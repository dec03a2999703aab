// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.listener;

public interface InitCallback {
    void initFinish();
}
