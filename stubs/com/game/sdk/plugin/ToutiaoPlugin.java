package com.game.sdk.plugin;

import android.content.Context;
import android.util.Log;

/** 替身（stand-in）：广告归因插件，只记下启动参数 */
public class ToutiaoPlugin {
    public static void init(Context context, String toutiao) {
        Log.d("ToutiaoPlugin", "init " + toutiao);
    }
}
