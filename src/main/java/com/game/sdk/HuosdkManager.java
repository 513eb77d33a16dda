/*
 * Holds one shared manager, created when the class loads; getInstance returns that same object on
 * every call.
 */
package com.game.sdk;

/** SDK 对游戏的入口：唯一的 HuosdkInnerManager */
public class HuosdkManager extends HuosdkInnerManager {
    private static final HuosdkManager instance = new HuosdkManager();

    public static HuosdkManager getInstance() {
        return instance;
    }
}
