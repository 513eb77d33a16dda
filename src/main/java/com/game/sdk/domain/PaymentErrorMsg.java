/*
 * Carries only the failure message to OnPaymentListener.paymentError.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public final String msg;

    public PaymentErrorMsg(String msg) {
        this.msg = msg;
    }
}
