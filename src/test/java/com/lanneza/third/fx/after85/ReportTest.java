/*
 * Checks that the adapter feeds the report SDK chosen by the type given to params (baidu, gdt,
 * toutiao or uc), and only after privacy is agreed. Each SDK's calls are read back from its static
 * sent list as "name params" strings, and count() matches them by prefix. startAgreed restarts the
 * host, agrees privacy and calls init, so the events that follow land in that SDK's list.
 */
package com.lanneza.third.fx.after85;

import static com.lanneza.third.fx.after85.AndroidHost.idle;
import static com.lanneza.third.fx.after85.AndroidHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.lorvetor.sdk.api.XwSDK;
import com.qq.gdt.action.GDTAction;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.common.core.SdkCore;
import com.tallerel.server.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ReportTest extends PlatformTestBase {

    private static RoleMessage role(String roleId, int level) {
        RoleMessage role = new RoleMessage();
        role.roleId = roleId;
        role.level = level;
        role.serverId = "s1";
        return role;
    }

    private static long count(List<String> sent, String prefix) {
        return sent.stream().filter(s -> s.startsWith(prefix)).count();
    }

    private static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    /** The app starts with this report SDK, privacy is agreed and the platform inits the adapter. */
    private void startAgreed(String reportType) throws Exception {
        AndroidHost.startWith(params(reportType), "{}");
        // Agreed before init so the report SDK already exists when the adapter starts; the next
        // test shows that nothing is created before agreement.
        XwSDK.agreePrivacy();
        init();
    }

    @Test
    public void firstPrivacyAgreementCreatesReportSdkOnce() throws Exception {
        AndroidHost.startWith(params("gdt"), "{}");
        // A second agreePrivacy creates nothing more, while a new app start after agreement sends
        // a second init.
        assertTrue(GDTAction.sent.isEmpty());
        XwSDK.agreePrivacy();
        XwSDK.agreePrivacy();
        assertEquals(1, count(GDTAction.sent, "init r1"));
        AndroidHost.startWith(params("gdt"), "{}");
        assertEquals(2, count(GDTAction.sent, "init r1"));
    }

    @Test
    public void eachReportSdkGetsThePluginEvents() throws Exception {
        String[] types = {"baidu", "gdt", "toutiao", "uc"};
        List<?>[] sent = {BaiduAction.sent, GDTAction.sent, AppLog.sent, GismSDK.sent};
        for (int i = 0; i < types.length; i++) {
            startAgreed(types[i]);
            login();
            plugins.reportedData(Report.UPGRADE_LEVEL, role("r1", 2));
            plugins.exitApp(game);
            idle();
            String events = sent[i].toString();
            // Every SDK must receive the same sequence: init, lifecycle, login, level-up and exit.
            for (String event : new String[]{"init r1", "on_create", "on_resume", "login {", "update_level {\"role_id\":\"r1\",\"level\":\"2\"", "exit"}) {
                assertTrue(types[i] + " lacks " + event + ": " + events, events.contains(event));
            }
        }
    }

    @Test
    public void gdtStartLogNeedsPhoneState() throws Exception {
        startAgreed("gdt");
        // GDT's start_app is held back until READ_PHONE_STATE is granted and the next onResume
        // runs.
        assertEquals(0, count(GDTAction.sent, "start_app"));
        grantPhoneState();
        plugins.onResume(game);
        idle();
        assertTrue(GDTAction.sent.contains("start_app {\"second_day\":false}"));
    }

    @Test
    public void registerOnlyForNewUsersAndBaiduGetsPhoneStateResult() throws Exception {
        startAgreed("baidu");
        login();
        // Two logins give only one register, sent before that user's login, and Baidu also
        // receives the denied (-1) phone-state result.
        login();
        assertEquals(1, count(BaiduAction.sent, "register"));
        assertTrue(BaiduAction.sent.indexOf("register {\"user_id\":\"" + authInfo.userId + "\"}")
                < BaiduAction.sent.indexOf("login {\"user_id\":\"" + authInfo.userId + "\"}"));
        assertTrue(BaiduAction.sent.contains("permission android.permission.READ_PHONE_STATE=-1"));
    }

    @Test
    public void payReportsOnlyWhileGameServerAsksForThem() throws Exception {
        startAgreed("gdt");
        login();
        PayTask.answerNext("9000");
        payResult(pay(600));
        assertTrue(GDTAction.sent.contains("pay_order null"));
        // The purchase price 6 is price_fen 600 divided by 100.
        assertTrue(GDTAction.sent.contains("purchase {\"price\":6,\"price_fen\":600,\"num\":1,\"success\":true}"));

        // With isPayReport set to 0 and the host restarted, the next pay adds no purchase event.
        GameServer.appConfig.put("isPayReport", 0);
        AndroidHost.startWith(params("gdt"), "{}");
        login();
        payResult(pay(600));
        assertEquals(1, count(GDTAction.sent, "purchase"));
    }

    @Test
    public void gismOaidReachesSdkConfigAndToutiao() throws Exception {
        startAgreed("toutiao");
        String oaid = TalleRelSDK.getSdkConfig().getOaid();
        // The same oaid must reach the SDK config, SdkCore and, after login, AppLog's setOaid.
        assertEquals(36, oaid.length());
        assertEquals(oaid, SdkCore.getOaid());
        login();
        assertTrue(AppLog.sent.contains("oaid " + oaid));
    }

    @Test
    public void roleReportsSetRoleAndSkipNullOrEarlyOnes() throws Exception {
        // Cleared first so the early report below is checked against null rather than a role left
        // from another test.
        SdkCore.setRoleInfo(null);
        // An adapter that was never initialised ignores role reports.
        new AfterEightFivePlugins().reportedData(Report.ENTER_GAME, role("early", 1));
        assertNull(SdkCore.getRoleInfo());
        startAgreed("gdt");
        plugins.reportedData(Report.ENTER_GAME, role("r1", 1));
        assertEquals("r1", SdkCore.getRoleInfo().getRoleId());
        plugins.reportedData(Report.CREATE_ROLE, role("r2", 1));
        // CREATE_ROLE and a null role both leave the role set by ENTER_GAME unchanged.
        plugins.reportedData(Report.ENTER_GAME, null);
        assertEquals("r1", SdkCore.getRoleInfo().getRoleId());
        plugins.reportedData(Report.UPGRADE_LEVEL, role("r1", 9));
        assertEquals("9", SdkCore.getRoleInfo().getRoleLevel());
        // Only the level-up reached GDT as update_level, and the level is stored as the string 9.
        assertEquals(1, count(GDTAction.sent, "update_level"));
    }

    @Test
    public void exitAppExitsThroughSdk() {
        init();
        plugins.exitApp(game);
        idle();
        assertTrue(game.isFinishing());
        // The exit event must be the last stat the game server recorded.
        assertTrue(GameServer.stats.get(GameServer.stats.size() - 1).contains("\"event\":\"exit\""));
        assertFalse(XwSDK.isLogin());
    }
}
