/*
 * Calls the SDK's init with this Activity and an empty map; GameTest expects this Activity to
 * finish and start the game screen.
 */
package com.ixnetia.sdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

/** 启动页：启用渠道并调用其 init */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new JianGuoSDK().init(this, new HashMap<>());
    }
}
