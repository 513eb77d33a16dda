package com.zl.lib.msg;

import android.content.Context;
import android.util.Log;

/** 替身（stand-in）：外部消息客户端，只记下启动 */
public class ZlMsgClient {
    public static void init(Context context) {
        Log.d("ZlMsgClient", "init");
    }
}
