/*
 * Channel whose init opens BaseWebActivity and finishes the launching activity, so the game page
 * replaces the launcher; it reports no channel ID.
 */
package com.ixnetia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixnetia.initmanager.parse.channel.Channel;

import java.util.HashMap;

public class JianGuoSDK extends Channel {
    private final String TAG = "DemoGameSDK" ;

    @Override
    protected void initChannel() {
        //启用的时候被调用
        Log.d(TAG, "调用方法：initChannel");
    }

    /**
     * 初始化时调用
     *
     * @param activity activity
     * @param hashMap  内部参数
     */
    @Override
    public void init(Activity activity, HashMap<String, Object> hashMap) {
        // initChannel only logs; all start-up happens here.
        Log.d(TAG, "调用init()");
        //启动游戏的Activity
        activity.startActivity(new Intent(activity,BaseWebActivity.class));
        //销毁本Activity
        activity.finish();

    }

    @Override
    public String getChannelID() {
        return null;
    }
}
