/*
 * Handles the decoded startup response. On success it stores the token, clock offset, login
 * options, register flag and heartbeat time in SdkConstant, may start an update, and marks the
 * manager initialized before notifying the listener. On failure it retries startup, or fetches the
 * key again when the code is 1001.
 */
package com.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.domain.StartupResultBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.log.LogUtil;
import com.game.sdk.plugin.ToutiaoPlugin;
import com.game.sdk.so.SdkNative;
import com.zl.lib.msg.ZlMsgClient;

class StartupCallback extends HttpCallbackDecode<StartupResultBean> {

    final HuosdkInnerManager manager;
    final int retryCount;

    StartupCallback(HuosdkInnerManager manager, Context context, String url, String jsonParam, int retryCount) {
        super(context, url, jsonParam);
        this.manager = manager;
        this.retryCount = retryCount;
    }

    /**
     * 数据正确返回时执行
     *
     * @param data
     */
    @Override
    public void onDataSuccess(StartupResultBean data) {
        if (null != data) {
            SdkConstant.userToken = data.getUser_token();
            // Adding this offset to local time approximates server time. It is positive when the
            // server clock is ahead.
            SdkConstant.SERVER_TIME_INTERVAL = data.getTimestamp() - System.currentTimeMillis();
            SdkConstant.thirdLoginInfoList = data.getOauth_info();
            if (data.getXianshi() != null && data.getXianshi().equals("1")) {
                SdkConstant.isShowAccountRegister = true;
            } else {
                SdkConstant.isShowAccountRegister = false;
            }
            SdkConstant.hbTime = data.getHb_time();
            if ("1".equals(data.getUp_status())) {
                SdkNative.resetInstall(manager.context);
                if (!TextUtils.isEmpty(data.getUp_url())) {
                    HuosdkService.startUpdate(manager.context, data.getUp_url());
                }
            }
            // The flag is set before initSuccess fires, so any code reacting to the callback
            // already sees the manager as initialized.
            manager.initSucceeded = true;
            manager.initListener.initSuccess("200", "初始化成功");
            ZlMsgClient.init(manager.context);

            ToutiaoPlugin.init(manager.context, data.getToutiao());
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // Retry counts 0 to 2 try again, and at 3 the error goes to the listener.
        if (retryCount < 3) {
            if ("1001".equals(code)) {
                SdkNative.resetInstall(manager.context);
                LogUtil.log(HuosdkInnerManager.TAG, "rsakey错误，重新请求rsa公钥");
                // After a 1001 error, the key is fetched again only while fewer than two key
                // requests have been counted. The return skips the startup retry, and once the
                // limit is reached the code falls through to a normal retry.
                if (manager.rsaKeyRequestCount < 2) {
                    manager.requestRsaKey(1000);
                    return;
                }
            }
            super.onFailure(code, msg);
            manager.startup(retryCount + 1);
        } else {
            super.onFailure(code, msg);
            manager.initListener.initError(code, msg);
        }
    }
}
