/*
 * Login reply data; Gson fills these fields by name from the reply's data.
 */
package com.game.sdk.domain;

public class LogincallBack {
    public String mem_id;
    public String user_token;
}
