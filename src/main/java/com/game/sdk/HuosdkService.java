/*
 * Hands the URL to the system DownloadManager as one new download with default request settings.
 */
package com.game.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** 更新包下载，交给系统的 DownloadManager */
public class HuosdkService {
    public static void startUpdate(Context context, String url) {
        context.getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse(url)));
    }
}
