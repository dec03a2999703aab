/*
 * Gives each test a fresh game Activity and adapter and records every callback as a string in
 * callbacks, in arrival order. resetStatics runs before each test and clears static state shared
 * across tests: the game server, the TapTap outcome, four report SDK logs and the plugin's cached
 * report SDK. Tests call init() before login() and pay(), and call payResult() only when pay()
 * opened a page.
 */
package com.lanneza.third.fx.after85;

import static com.lanneza.third.fx.after85.AndroidHost.idle;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.PlatformPayParams;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.qq.gdt.action.GDTAction;
import com.taptap.sdk.TapLoginHelper;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.server.GameServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The fusion platform's side: a game Activity and the adapter, with every callback recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {

    protected GameActivity game;
    protected AfterEightFivePlugins plugins;
    protected FxAuthInfo authInfo;
    protected final List<String> callbacks = new ArrayList<>();

    @Before
    public void resetStatics() throws Exception {
        GameServer.reset();
        TapLoginHelper.outcome = null;
        BaiduAction.sent.clear();
        GDTAction.sent.clear();
        AppLog.sent.clear();
        GismSDK.sent.clear();
        // mReportSdk is static, as set(null, null) shows, so it is cleared by reflection;
        // otherwise a report SDK from one test would carry into the next.
        Field reportSdk = TalleRelSdkPlugin.class.getDeclaredField("mReportSdk");
        reportSdk.setAccessible(true);
        reportSdk.set(null, null);
    }

    /** The platform starts the game and inits the adapter; the SDK's logouts are recorded. */
    protected void init() {
        // Assigns the static before building the Activity so its onCreate reaches this new
        // adapter, not one left from an earlier test.
        GameActivity.plugins = plugins = new AfterEightFivePlugins();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        plugins.init(game, new FxInitConfig(), () -> callbacks.add("initFinish"));
        plugins.setLogoutCallback(() -> callbacks.add("logout"));
        plugins.setLoginCallback((result, info, msg, isSwitch) -> {
            authInfo = info;
            callbacks.add("login " + result + " " + msg);
        });
        idle();
    }

    protected void login() {
        plugins.login(game);
        idle();
    }

    protected String last() {
        // Returns null before any callback arrives, so tests can compare without an index error.
        return callbacks.isEmpty() ? null : callbacks.get(callbacks.size() - 1);
    }

    /** Pays totalFee cents; returns the pay page Android opened, or null. */
    protected PayOrderActivity pay(int totalFee) {
        PlatformPayParams params = new PlatformPayParams();
        params.totalFee = totalFee;
        // The trade number comes from the fee, so two pays of the same fee share one cpTradeNo,
        // for example cp-600.
        params.cpTradeNo = "cp-" + totalFee;
        params.serverId = "s1";
        params.appRoleId = "r1";
        plugins.pay(game, params, (result, msg) -> callbacks.add("pay " + result + " " + msg));
        idle();
        return AndroidHost.openPayPage(game);
    }

    /** Waits for the pay page to close and hands its result back to the game. */
    protected String payResult(PayOrderActivity page) throws InterruptedException {
        AndroidHost.await(page::isFinishing);
        AndroidHost.returnResult(game, page);
        return last();
    }
}
