/*
 * The base constructor calls initChannel before subclass field initializers run, so initChannel
 * can't rely on them.
 */
package com.ixnetia.initmanager.parse.channel;

import android.app.Activity;

import java.util.HashMap;

/** 渠道：创建即启用 */
public abstract class Channel {
    public Channel() {
        initChannel();
    }

    protected abstract void initChannel();

    public abstract void init(Activity activity, HashMap<String, Object> hashMap);

    public abstract String getChannelID();
}
