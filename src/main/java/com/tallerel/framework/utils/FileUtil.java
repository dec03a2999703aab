package com.tallerel.framework.utils;

import android.net.Uri;

public class FileUtil {

    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
