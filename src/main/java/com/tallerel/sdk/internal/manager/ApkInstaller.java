/*
 * Keeps a context from init and uses it to fire an ACTION_VIEW intent typed as a package archive,
 * which hands the file to the system installer.
 */
package com.tallerel.sdk.internal.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkInstaller {

    private static final ApkInstaller instance = new ApkInstaller();
    private Context context;

    public static ApkInstaller getInstance() {
        return instance;
    }

    /**
     * Must run before install, since context is null until then.
     */
    public void init(Context context) {
        this.context = context;
    }

    /** Asks Android to install the apk at path. */
    public void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The stored context need not be an Activity, and starting an activity from outside one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
