/*
 * Checks the login paths the adapter drives: guest login with its permission request, privacy
 * dialogs, TapTap-only login, and logout or account switch. A test that needs other settings
 * restarts the host through AndroidHost.startWith with params and a second JSON of settings. It
 * then calls init() and login() from PlatformTestBase and reads the recorded callback strings and
 * the last authInfo.
 */
package com.lanneza.third.fx.after85;

import static com.lanneza.third.fx.after85.AndroidHost.idle;
import static com.lanneza.third.fx.after85.AndroidHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.XwSDK;
import com.taptap.sdk.TapLoginHelper;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.internal.util.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends PlatformTestBase {

    /**
     * The permission guest login is expected to request, unless ignoreRequestPermission is set.
     */
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    @Test
    public void guestLoginSignsDeviceInAndShowsFloatView() {
        init();
        login();
        assertEquals("login SUCCESS 登录成功", last());
        // The uid joins userId and token with the literal separator __bwh__; for example, user 7
        // with token abc gives 7__bwh__abc.
        assertEquals(authInfo.userId + "__bwh__" + authInfo.token, authInfo.uid);
        assertEquals("1188|yw_demo_app_key|85|3001|fx_demo_game_secret", String.join("|", authInfo.extInfo,
                authInfo.appKey, authInfo.channel, authInfo.gameId, authInfo.gameSecret));
        assertNotNull(game.getWindow().getDecorView().findViewWithTag("tallerel_float"));
        assertEquals(PHONE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(XwSDK.isLogin());

        String firstUser = authInfo.userId;
        // A second login while already logged in first yields a logout callback and then a new
        // success for the same device user, as the list below shows.
        login();
        assertEquals("[initFinish, login SUCCESS 登录成功, logout, login SUCCESS 登录成功]", callbacks.toString());
        assertEquals(firstUser, authInfo.userId);
    }

    @Test
    public void ignoreRequestPermissionAsksNothing() throws Exception {
        // The flag is spliced in by replacing every } in the params JSON, so params must contain
        // no } other than its closing one.
        AndroidHost.startWith(params("").replace("}", ",\"ignoreRequestPermission\":1}"), "{}");
        init();
        login();
        assertEquals("login SUCCESS 登录成功", last());
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void privacyDialogMustBeAgreedBeforeLogin() throws Exception {
        AndroidHost.startWith(params(""), "{\"isShowPrivacyDialog\":\"1\",\"userUrl\":\"https://u.example/user\","
                + "\"privateUrl\":\"https://u.example/private\"}");
        init();
        login();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The product is 1 only when each URL appears in exactly one view, so a missing or doubled
        // link fails the check.
        assertEquals(1, count(dialog, "https://u.example/user") * count(dialog, "https://u.example/private"));
        AndroidHost.tap(dialog, "拒绝");
        assertEquals("login FAILURE 登录错误", last());
        assertFalse(AppSettings.getInstance().isPrivacyAgreed());

        login();
        AndroidHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        assertEquals("login SUCCESS 登录成功", last());
        assertTrue(AppSettings.getInstance().isPrivacyAgreed());
        assertTrue(AndroidHost.plugin().isAgreePrivacy());
    }

    @Test
    public void reportConfigForcesPrivacyDialogWithDefaultUserUrl() throws Exception {
        // Report type gdt with no privacy key in the settings still forces the dialog, which then
        // links the default user-agreement URL.
        AndroidHost.startWith(params("gdt"), "{}");
        init();
        login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, count(dialog.getWindow().getDecorView(), "https://h5.game-portal.example/static/privacy/user_agree.html"));
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the given
     * string, so a URL inside a longer sentence still counts once.
     */
    private static int count(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void tapTapLoginSignsInTheServerAccount() throws Exception {
        AndroidHost.startWith(params(""), "{\"isLoginOnlyTapTap\":\"1\",\"tClientId\":\"tap1\"}");
        init();
        login();
        // Waits until the login callback has set authInfo, because TapTap login may complete after
        // login() has returned.
        AndroidHost.await(() -> authInfo != null);
        assertEquals("login SUCCESS 登录成功", last());
        // The user id is a fixed prefix followed by the tClientId from the settings JSON, here
        // tap1.
        assertTrue(authInfo.userId.startsWith("1188_tap_tap1_"));
        assertNotNull(TalleRelSDK.getUserId());
        assertTrue(AndroidHost.plugin().isAgreePrivacy());
        assertTrue(XwSDK.isLogin());
    }

    @Test
    public void tapTapFailuresFailTheLogin() throws Exception {
        AndroidHost.startWith(params(""), "{\"isLoginOnlyTapTap\":\"1\",\"tClientId\":\"tap1\"}");
        init();
        final List<String> reasons = new ArrayList<>();
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle data) {
                reasons.add("success");
            }

            @Override
            public void onLoginFailed(String reason) {
                reasons.add(reason);
            }
        };
        // Each outcome is set before a direct XwSDK.login, and the loop waits for exactly one more
        // reason before going on, so the four reasons line up with the four outcomes in order.
        for (String outcome : new String[]{"cancel", "error", "null", "expired"}) {
            TapLoginHelper.outcome = outcome;
            int expected = reasons.size() + 1;
            XwSDK.login(game, listener);
            AndroidHost.await(() -> reasons.size() == expected);
        }
        assertEquals("[取消登录, 登录失败.clientId=tap1, 登录失败.accessToken is null, TapTap授权已失效]", reasons.toString());
        assertFalse(TalleRelSDK.silentLogin("tr10001", "not-the-token", "10001"));
    }

    @Test
    public void logoutAndSwitchAccountLogOut() {
        init();
        login();
        plugins.logout(false);
        idle();
        assertFalse(XwSDK.isLogin());
        assertNull(TalleRelSDK.getUserId());
        login();
        plugins.switchingAccount(game);
        idle();
        assertFalse(XwSDK.isLogin());
        assertEquals(2, callbacks.stream().filter("logout"::equals).count());
    }
}
