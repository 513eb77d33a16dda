/*
 * Only ASK is defined, unlike AgentWeb, which offers more ways.
 */
package com.just.agentweb;

/** 替身（stand-in）：AgentWeb 的打开其他应用方式 */
public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
