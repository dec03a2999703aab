// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.listener;

import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxResult;

public interface LoginCallback {
    void loginResult(FxResult result, FxAuthInfo authInfo, String msg, boolean isSwitch);
}
