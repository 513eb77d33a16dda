/*
 * Outcome of setRoleInfo; submitFail gets only the server's message.
 */
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
