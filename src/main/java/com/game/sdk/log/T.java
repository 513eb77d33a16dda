/*
 * Shows a long toast; call it on the main thread.
 */
package com.game.sdk.log;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
