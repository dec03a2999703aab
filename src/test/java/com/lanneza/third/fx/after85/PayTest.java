/*
 * Exercises payment for each payType that the game server config selects, checking the callback
 * text the game gets and what is reported. loginWithPayType stores payType before init and login,
 * so every pay in a test uses it. pay() returns the opened PayOrderActivity or null, and
 * payResult() waits for that page to finish and returns the last callback. Outcomes are steered
 * per call by answerNext, by GameServer.setControl for risk and identity checks, and by broadcasts
 * for the Weixin plugin.
 */
package com.lanneza.third.fx.after85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.sun.net.httpserver.HttpServer;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.sdk.internal.pay.state.PayManager;
import com.tallerel.sdk.internal.util.AppSettings;
import com.tallerel.sdk.internal.util.FolderUtil;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;
import com.tallerel.server.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PayTest extends PlatformTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void loginWithPayType(int payType) throws Exception {
        GameServer.appConfig.put("payType", payType);
        init();
        login();
    }

    private static void tapDialog(String text) {
        AndroidHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Form fields are found by view tag; an unknown tag gives null, and the following setText then
     * throws.
     */
    private static EditText field(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void alipayPaymentEndToEnd() throws Exception {
        loginWithPayType(2);
        // 9000 is queued for the next payV2 only. The pay after it gets the default status and
        // empty memo rule, and that pay ends as a cancel.
        PayTask.answerNext("9000");
        PayOrderActivity page = pay(600);
        // The fee is in fen and reaches PayManager unchanged; ReportTest shows 600 reported as
        // price 6.
        assertEquals(600, PayManager.getPayInfo().getMoney());
        assertEquals("pay SUCCESS 支付成功", payResult(page));
        String stats = GameServer.stats.toString();
        assertTrue(stats.contains("{\"success\":\"true\",\"money\":\"600\",\"event\":\"order_result\""));
        assertTrue(stats.contains("{\"payType\":\"2\",\"success\":\"true\",\"money\":\"600\",\"event\":\"pay_result\""));
        assertEquals("pay CANCEL 支付取消", payResult(pay(600)));
        PayTask.answerNext("4000");
        // The message is the failure prefix followed by a detail ending in 未支付, the memo payV2
        // returns for any status other than 9000.
        assertEquals("pay FAILURE 支付失败支付失败:未支付", payResult(pay(600)));
    }

    @Test
    public void payThatCannotStartFailsAtOnce() {
        init();
        assertNull(pay(600));
        assertEquals("登录状态异常", ShadowToast.getTextOfLatestToast());
        assertEquals("[initFinish, pay FAILURE 登录状态异常]", callbacks.toString());
        login();
        // 650 is not a multiple of 100, so it is refused as not whole yuan before any page opens,
        // while 600 passes.
        assertNull(pay(650));
        assertEquals("pay FAILURE 支付金额须为整元", last());
    }

    @Test
    public void unknownPayTypeFails() throws Exception {
        loginWithPayType(7);
        // Type 7 still opens the page, but the page finishes with the unknown-paytype failure.
        assertEquals("pay FAILURE 支付失败支付失败(unknow paytype)", payResult(pay(600)));
    }

    @Test
    public void ipaynowResultsMapToPayResults() throws Exception {
        loginWithPayType(12);
        List<String> results = new ArrayList<>();
        // Each code is queued before its own pay. 00 gives success and 02 gives cancel. 01 and 03
        // give failures with state detail, and 99 gives a plain failure.
        for (String code : new String[]{"00", "02", "01", "03", "99"}) {
            IpaynowPlugin.answerNext(code);
            results.add(payResult(pay(600)));
        }
        assertEquals("[pay SUCCESS 支付成功, pay CANCEL 支付取消, pay FAILURE 支付失败交易状态:失败\n错误码:PE01原因:未支付, "
                + "pay FAILURE 支付失败交易状态:未知\n原因:未支付, pay FAILURE 支付失败支付失败]", results.toString());
    }

    @Test
    public void riskControlDialogClosesOrContactsService() throws Exception {
        loginWithPayType(2);
        // Puts control code 200017 on this user at the game server, so the next pay shows a dialog
        // instead of paying.
        GameServer.setControl(authInfo.userId, 200017);
        PayOrderActivity page = pay(600);
        tapDialog("关闭");
        assertEquals("pay CANCEL 支付取消", payResult(page));
        page = pay(600);
        tapDialog("联系客服");
        assertEquals("pay CANCEL 支付取消", payResult(page));
        assertEquals("https://kefu.tallerel.example/chat", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void identityControlFormLetsTheUserPay() throws Exception {
        loginWithPayType(2);
        // Code 200019 must start the identity form with key_fcm_type 1 and 200018 with type 2;
        // both cancel the pay.
        int[] expectedTypes = {1, 2};
        int[] codes = {200019, 200018};
        Intent control = null;
        for (int i = 0; i < codes.length; i++) {
            GameServer.setControl(authInfo.userId, codes[i]);
            PayOrderActivity page = pay(600);
            assertEquals("pay CANCEL 支付取消", payResult(page));
            control = shadowOf(page).getNextStartedActivity();
            assertEquals(expectedTypes[i], control.getIntExtra("key_fcm_type", 0));
        }
        OnlineControlIdentityActivity form = Robolectric.buildActivity(OnlineControlIdentityActivity.class, control)
                .setup().get();
        field(form, "name").setText("张三");
        // A 17-character id is refused with a toast; the 18-character one below is accepted and
        // closes the form.
        field(form, "idNumber").setText("11010519491231002");
        AndroidHost.tap(form.getWindow().getDecorView(), "提交");
        assertEquals("实名信息有误", ShadowToast.getTextOfLatestToast());
        field(form, "idNumber").setText("11010519491231002X");
        AndroidHost.tap(form.getWindow().getDecorView(), "提交");
        assertTrue(form.isFinishing());
        PayTask.answerNext("9000");
        assertEquals("pay SUCCESS 支付成功", payResult(pay(600)));
    }

    @Test
    public void otherControlErrorsFailWithTheirMessage() throws Exception {
        loginWithPayType(2);
        // Logs the same device in again directly on the game server; the pay that follows fails
        // with the server's login-expired message and is reported as unsuccessful.
        GameServer.request("user/login", "type", "guest", "account", AppSettings.getInstance().getDeviceId());
        assertEquals("pay FAILURE 支付失败登录已失效，请重新登录", payResult(pay(600)));
        assertTrue(GameServer.stats.toString().contains("{\"success\":\"false\",\"money\":\"600\""));
    }

    @Test
    public void installedWeixinPluginPaysAndReportsBack() throws Exception {
        loginWithPayType(16);
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.tallerel.wxpay";
        // With com.tallerel.wxpay installed, pay type 16 launches the plugin's PayActivity instead
        // of downloading it, unlike the next test.
        plugin.setLongVersionCode(3);
        shadowOf(app.getPackageManager()).installPackage(plugin);
        List<String> results = new ArrayList<>();
        // Plugin result codes map 0 to success, -2 to cancel and -1 to failure, as the results
        // list checks.
        for (int resultCode : new int[]{0, -2, -1}) {
            PayOrderActivity page = pay(600);
            Intent launch = shadowOf(page).getNextStartedActivity();
            assertEquals("com.tallerel.wxpay.PayActivity paytype.wx", launch.getComponent().getClassName() + " " + launch.getAction());
            assertTrue(launch.getStringExtra("payinfo").contains(PayManager.getOutOrderId()));
            app.sendBroadcast(new Intent("pay.weixin.plugin.payresult").putExtra("resultCode", resultCode));
            results.add(payResult(page));
        }
        GameServer.appConfig.put("payType", 20);
        for (String respCode : new String[]{"00", "02", "01"}) {
            PayOrderActivity page = pay(600);
            assertEquals("paytype.wx.ipaynow.miniprogram", shadowOf(page).getNextStartedActivity().getAction());
            app.sendBroadcast(new Intent("pay.weixin.ipaynow.miniprogram.plugin.payresult").putExtra("respCode", respCode));
            // Advances the main looper by 500 ms so that the later restart of PayOrderActivity
            // after the broadcast has happened before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(PayOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            results.add(payResult(page));
        }
        assertEquals("[pay SUCCESS 支付成功, pay CANCEL 支付取消, pay FAILURE 支付失败支付失败, "
                + "pay SUCCESS 支付成功, pay CANCEL 支付取消, pay FAILURE 支付失败支付失败]", results.toString());
    }

    @Test
    public void missingWeixinPluginIsDownloadedAndInstalled() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wxpay.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("apk".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            GameServer.appConfig.put("plugurl", base + "/wxpay.apk");
            loginWithPayType(16);
            // A successful download ends the pay as a cancel and hands the 3-byte APK to an
            // install intent, identified by its MIME type.
            assertEquals("pay CANCEL 支付取消", payResult(pay(600)));
            assertEquals(3, new File(FolderUtil.downloadDir + "wxpay.apk").length());
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
            // An empty URL and a path the server doesn't serve, which gives 404, both fail the pay
            // with the download error.
            GameServer.appConfig.put("plugurl", "");
            assertEquals("pay FAILURE 支付失败下载支付插件失败", payResult(pay(600)));
            GameServer.appConfig.put("plugurl", base + "/missing.apk");
            assertEquals("pay FAILURE 支付失败下载支付插件失败", payResult(pay(600)));
        } finally {
            server.stop(0);
        }
    }
}
