package com.tallerel.framework.download.core;

public class DownloadFile {
    public final String url, path;

    public DownloadFile(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
