/*
 * Each lifecycle override calls the framework's super method first and then passes the same
 * arguments on to plugins. The adapter therefore sees every event in the order Robolectric or
 * Android delivers it.
 */
package com.lanneza.third.fx.after85;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The game's Activity as the fusion platform runs it: it forwards to the adapter. */
public class GameActivity extends Activity {

    /**
     * Static so a test can put a fresh adapter here before the Activity is built;
     * PlatformTestBase.init assigns it before buildActivity, so onCreate reaches the new one.
     */
    static AfterEightFivePlugins plugins = new AfterEightFivePlugins();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plugins.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugins.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugins.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugins.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        plugins.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plugins.onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        plugins.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plugins.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugins.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the Activity's default finishing does not run
        // and what a back press does is left to the adapter.
        plugins.onBackPressed(this);
    }
}
