/*
 * Reports a mail send's outcome through one success and one failure method.
 */
package com.privonex.health.hp.callbacks;

public interface MailResponseCallback {
    void onMailSentSuccessfully();

    void onMailSentFailure();
}
