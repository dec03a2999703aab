/*
 * Runs the adapter end to end, the way the fusion platform would, and prints every callback
 * instead of asserting on it. Building GameActivity through Robolectric sends its lifecycle to the
 * static adapter. Then init, login, a pay of 600, an ENTER_GAME report, logout and exitApp follow
 * in that order. Pay only succeeds after login, and exit comes last because it finishes the
 * Activity, which the final line prints. idle() follows each step whose callback should print
 * before the next step starts.
 */
package com.lanneza.third.fx.after85;

import static com.lanneza.third.fx.after85.AndroidHost.idle;

import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.PlatformPayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the fusion platform: `mvn -q test -Dtest=FusionHostExample` prints every callback. */
@RunWith(RobolectricTestRunner.class)
public class FusionHostExample {

    @Test
    public void run() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Takes the static instance that GameActivity already forwarded onCreate to, so lifecycle
        // events and these calls reach the same adapter.
        AfterEightFivePlugins plugins = GameActivity.plugins;
        System.out.println("app name: " + AfterEightFivePlugins.getAppName(game));
        plugins.setLogoutCallback(() -> System.out.println("logout callback"));
        plugins.init(game, new FxInitConfig(), () -> System.out.println("init: initFinish"));
        plugins.setLoginCallback((result, authInfo, msg, isSwitch) ->
                System.out.println("login: " + result + " " + msg + " " + AppUtil.toJson(authInfo)));
        plugins.login(game);
        idle();

        PlatformPayParams payParams = new PlatformPayParams();
        payParams.totalFee = 600;
        payParams.cpTradeNo = "cp-1001";
        payParams.serverId = "s1";
        payParams.appRoleId = "r1";
        plugins.pay(game, payParams, (result, msg) -> System.out.println("pay: " + result + " " + msg));
        idle();
        PayOrderActivity page = AndroidHost.openPayPage(game);
        AndroidHost.await(page::isFinishing);
        AndroidHost.returnResult(game, page);

        RoleMessage role = new RoleMessage();
        role.roleId = "r1";
        role.roleName = "勇者";
        role.level = 10;
        role.serverId = "s1";
        plugins.reportedData(Report.ENTER_GAME, role);
        plugins.logout(false);
        idle();
        plugins.exitApp(game);
        idle();
        System.out.println("exit: game finishing=" + game.isFinishing());
    }
}
