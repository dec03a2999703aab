// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.listener;

import com.hzwx.fx.sdk.core.entity.FxPayResult;

public interface PayResultListener {
    void finish(FxPayResult result, String msg);
}
