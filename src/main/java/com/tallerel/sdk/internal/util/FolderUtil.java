/*
 * initFolders creates the tallerel/download folder in the app-specific external files dir and
 * publishes its path, with a trailing slash, in downloadDir, which stays null until then.
 */
package com.tallerel.sdk.internal.util;

import com.tallerel.sdk.common.core.SdkCore;

import java.io.File;

public class FolderUtil {

    public static String downloadDir;

    public static void initFolders() {
        File dir = new File(SdkCore.getContext().getExternalFilesDir(null), "tallerel/download");
        dir.mkdirs();
        downloadDir = dir.getAbsolutePath() + "/";
    }
}
