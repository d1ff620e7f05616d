/*
 * Callback contract with three video-chat events: back-button click, first frame received,
 * back-press pause.
 */
package com.privonex.health.hp.modules.consultations.appointments.interfacepack;

public interface VideoChatListiner {
    void callBackButtonClick();

    void firstFrameReceived();

    void pauseOnBackPress();

}
