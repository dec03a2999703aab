/*
 * Checks what app start leaves behind and how the platform reaches the plugin. It covers the
 * registered plugin and SdkCore state, privacy-gated folder creation, init and logout callbacks
 * through AfterEightFivePlugins, the app label, and activity lifecycle events reaching the report
 * SDK. Tests change the manifest meta-data in place through metaData, then rerun onCreate or init
 * to see the effect.
 */
package com.lanneza.third.fx.after85;

import static com.lanneza.third.fx.after85.AndroidHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.lorvetor.sdk.api.XwSDK;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.qq.gdt.action.GDTAction;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.common.core.SdkCore;
import com.tallerel.sdk.common.core.ServiceManager;
import com.tallerel.sdk.internal.util.FolderUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class AppStartTest extends PlatformTestBase {

    /**
     * Returns the live meta-data bundle of Robolectric's package info, so puts and removes act
     * like manifest edits for later reads.
     */
    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void appStartJoinsPluginToGameSdk() throws Exception {
        // Asserts the state app start leaves: the plugin type, app id 1188, channel 20085, an
        // existing download folder, and the pay-report flag and contact taken from the config
        // reply.
        assertTrue(AndroidHost.plugin() instanceof TalleRelSdkPlugin);
        assertTrue(SdkCore.isInitialized());
        assertEquals(1188, SdkCore.getAppId());
        assertEquals("20085", SdkCore.getChannelId());
        assertTrue(new File(FolderUtil.downloadDir).isDirectory());
        assertEquals(1, TalleRelSDK.getBundleCache().getInt("isPayReport"));
        assertEquals("https://kefu.tallerel.example/chat", ServiceManager.getInstance().getServiceInfo().getContactId());
    }

    @Test
    public void folderDelayWaitsForPrivacy() {
        metaData().putBoolean("tallerel_init_system_folder_delay", true);
        // Cleared first, so a value left by an earlier start cannot satisfy the checks.
        FolderUtil.downloadDir = null;
        RuntimeEnvironment.getApplication().onCreate();
        // With the delay flag set, restarting the app must not create the folder, and agreePrivacy
        // then must create it.
        assertNull(FolderUtil.downloadDir);
        XwSDK.agreePrivacy();
        assertTrue(new File(FolderUtil.downloadDir).isDirectory());
    }

    @Test
    public void initTakesAppIdAndForwardsSdkLogoutOnceCallbackGiven() {
        GameActivity.plugins = plugins = new AfterEightFivePlugins();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        plugins.init(game, null, () -> callbacks.add("initFinish"));
        plugins.setLoginCallback((result, info, msg, isSwitch) -> authInfo = info);
        login();
        // A logout before any logout callback is set must produce no callback, so only initFinish
        // is recorded.
        plugins.logout(false);
        idle();
        assertEquals("[initFinish]", callbacks.toString());
        assertEquals("1188", authInfo.extInfo);
        // Once the callback is set, the next logout is forwarded and adds logout to the list.
        plugins.setLogoutCallback(() -> callbacks.add("logout"));
        login();
        plugins.logout(false);
        idle();
        assertEquals("[initFinish, logout]", callbacks.toString());

        // With tallerel_appid removed, a second init must make the extInfo seen at login read
        // 1163.
        metaData().remove("tallerel_appid");
        plugins.init(game, null, () -> { });
        login();
        assertEquals("1163", authInfo.extInfo);
    }

    @Test
    public void getAppNameReadsLabel() {
        assertEquals("85折游戏", AfterEightFivePlugins.getAppName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void lifecycleReachesPluginThroughXwSdk() throws Exception {
        // Restarts with gdt as the report type and an empty extra config, then agrees to privacy
        // before any activity exists.
        AndroidHost.startWith(AndroidHost.params("gdt"), "{}");
        XwSDK.agreePrivacy();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        // The plugin must track the resumed activity and forget it after destroy, and each
        // lifecycle step must show up in GDTAction.sent.
        assertSame(controller.get(), AndroidHost.plugin().getCurrentActivity());
        assertTrue(GDTAction.sent.contains("on_create null"));
        assertTrue(GDTAction.sent.contains("on_resume null"));
        controller.pause().stop().destroy();
        idle();
        assertTrue(GDTAction.sent.contains("on_pause null"));
        assertTrue(GDTAction.sent.contains("on_destroy null"));
        assertNull(AndroidHost.plugin().getCurrentActivity());
    }
}
