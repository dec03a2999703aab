/*
 * Test helpers that play the host's part under Robolectric. They run queued main-looper work, wait
 * on background threads, restart the app with chosen asset config, read the platform's registered
 * plugin, tap buttons by their text, and pass the pay page's intent and result between the game
 * and the page. Tests start the app, drive activities, and call idle or await so posted callbacks
 * have run before they assert.
 */
package com.lanneza.third.fx.after85;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What Android and the fusion platform do around the code under test. */
public class AndroidHost {

    public static void idle() {
        // Runs only the tasks already queued on the main looper; work posted afterwards needs
        // another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for work that other threads post. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. If done never holds, the method still
        // returns after a last idle, leaving the caller's assertions to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    public static AbsSDKPlugin plugin() throws Exception {
        // Reads the private static plugin field of XwSDK by reflection, so the test sees the
        // plugin without a public getter.
        Field field = Class.forName("com.lorvetor.sdk.api.XwSDK").getDeclaredField("plugin");
        field.setAccessible(true);
        return (AbsSDKPlugin) field.get(null);
    }

    /** Starts the app again with these two assets files in place of the shipped ones. */
    public static Application startWith(String sdkParams, String extraParams) throws Exception {
        File zip = File.createTempFile("assets", ".zip");
        zip.deleteOnExit();
        // Each config goes in as an assets/ entry of a temporary zip, the layout an added asset
        // path is read with.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String[] entry : new String[][]{{"xw_sdk_params.cfg", sdkParams}, {"xw_sdk_extra_params.cfg", extraParams}}) {
                out.putNextEntry(new ZipEntry("assets/" + entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        // addAssetPath is not public API, so it is called reflectively on a fresh AssetManager.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
        Application app = new AfterEightFiveApplication() {
            {
                // The instance initializer attaches Robolectric's application as the base context
                // before onCreate, so everything except the assets comes from it.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // onCreate runs the app's startup against the new assets.
        app.onCreate();
        return app;
    }

    /** xw_sdk_params.cfg with the report SDK of this type. */
    public static String params(String reportType) {
        // Example: params("gdt") yields JSON whose reportType is gdt, with appId 1188 and
        // channelId 85.
        return "{\"pluginClass\":\"com.lorvetor.sdk.plugin.TalleRelSdkPlugin\",\"appId\":1188,\"channelId\":\"85\","
                + "\"reportType\":\"" + reportType + "\",\"reportAppId\":\"r1\",\"reportAppKey\":\"k1\"}";
    }

    /** A person taps the button that shows this text. */
    public static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches that are not clickable are skipped; get throws when no clickable match exists,
        // which fails the test.
        found.stream().filter(View::isClickable).findFirst().get().performClick();
    }

    /** Android opens the pay page that the game asked for; null when it asked for none. */
    public static PayOrderActivity openPayPage(Activity game) {
        ShadowActivity.IntentForResult started;
        // Each call consumes started intents, so intents with other request codes that come before
        // the pay one are dropped.
        while ((started = shadowOf(game).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == TalleRelSDK.REQUEST_PAY) {
                // setup drives the page through create, start and resume; the intent is copied so
                // the page gets its own instance.
                return Robolectric.buildActivity(PayOrderActivity.class, new Intent(started.intent)).setup().get();
            }
        }
        return null;
    }

    /** Android hands the closed pay page's result to the game. */
    public static void returnResult(GameActivity game, Activity page) {
        // Delivers whatever result code and intent the page recorded with setResult.
        game.onActivityResult(TalleRelSDK.REQUEST_PAY, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}
