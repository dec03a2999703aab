package com.tallerel.framework.download.core;

/** Progress 5 means the download is done. */
public interface IProgressListener {
    void onError(DownloadFile df, int code);

    void onProgressChanged(DownloadFile df, int progress);
}
