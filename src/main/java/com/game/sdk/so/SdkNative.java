/*
 * Keeps the RSA key and the saved login in the private preferences file huosdk. resetInstall
 * stores null, which removes the key, so the next requestRsaKey fetches a new one.
 */
package com.game.sdk.so;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存服务器的 RSA 公钥（与 SDK 的其他设置） */
public class SdkNative {
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("huosdk", Context.MODE_PRIVATE);
    }

    public static String getRsaKey(Context context) {
        return preferences(context).getString("rsa_key", null);
    }

    public static void setRsaKey(Context context, String rsaKey) {
        preferences(context).edit().putString("rsa_key", rsaKey).apply();
    }

    public static void resetInstall(Context context) {
        setRsaKey(context, null);
    }
}
