/*
 * Getter-only shape of the startup reply's data; Gson fills the private fields by name without
 * setters.
 */
package com.game.sdk.domain;

import java.util.List;

import lombok.Getter;

@Getter
public class StartupResultBean {
    private String user_token;
    private long timestamp;
    private List<String> oauth_info;
    private String xianshi;
    private int hb_time;
    private String up_status;
    private String up_url;
    private String toutiao;
}
