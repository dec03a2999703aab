// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.entity;

public enum FxPayResult {
    SUCCESS, FAILURE, CANCEL
}
