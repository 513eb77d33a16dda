/*
 * Drives the retry loop for the initial public key request. A message with what -1 means the
 * request failed: it is repeated with a higher retry count until arg2 reaches 3, and then the
 * error is reported. A message with what 1 counts the key request and starts startup at retry 1.
 */
package com.game.sdk;

import android.os.Handler;
import android.os.Message;

import com.game.sdk.log.LogUtil;
import com.game.sdk.util.DialogUtil;

/**
 * 初始化重试handler
 *
 */
class InitRetryHandler extends Handler {

    final HuosdkInnerManager manager;

    InitRetryHandler(HuosdkInnerManager manager) {
        this.manager = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                int retryCount = msg.arg2;
                // With arg2 of 0, 1 or 2 the request is retried. With arg2 of 3 the listener gets
                // arg1 as the code and obj as the message.
                if (retryCount < 3) {
                    manager.requestRsaKey(retryCount + 1);
                } else {
                    manager.initListener.initError(msg.arg1 + "", msg.obj + "");
                    DialogUtil.dismissDialog();
                }
                break;
            case 1:
                LogUtil.log("zhangsansdk1",SdkConstant.HS_AGENT);
                manager.rsaKeyRequestCount++;
                manager.startup(1);
                break;
        }
    }
}
