/*
 * Carries only the failure message to OnLoginListener.loginError.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public final String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
