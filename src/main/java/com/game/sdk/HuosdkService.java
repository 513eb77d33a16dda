package com.game.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** 更新包下载，交给系统的 DownloadManager */
public class HuosdkService {
    public static void startUpdate(Context context, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
    }
}
