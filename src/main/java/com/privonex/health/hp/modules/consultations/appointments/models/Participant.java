/*
 * Describes one participant by user id, connection id and user type, with audio, video, pause and
 * stop flags, an error code and a JSON version, mapped by Jackson. Identity rests on userId alone
 * through equals.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Participant {

    /**
     * Starts at 1.0f, so a payload without jsonVersion keeps 1.0.
     */
    private Float jsonVersion = 1.0f;
    private String userType;
    private int errorCode;
    private Boolean isPause;
    private String connectionId;
    private String userId;
    private Boolean isVideoEnabled;
    private Boolean isAudioEnabled;
    private Boolean isStopped;

    /**
     * Codes for userType, held as strings to match that field's type.
     */
    public static final String USER_TYPE_DOCTOR = "1";
    public static final String USER_TYPE_PATIENT = "2";

    public Participant() {

    }

    /**
     * Two participants are equal only when this one has a non-null userId equal to the other's; a
     * null userId makes it unequal to everything, itself included, and the flags and connectionId
     * are ignored. List operations such as indexOf therefore find a participant by userId alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (userId != null && obj != null && obj instanceof Participant)
            return userId.equals(((Participant) obj).getUserId());
        else
            return false;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Boolean getIsAudioEnabled() {
        return isAudioEnabled;
    }

    public Boolean getIsPause() {
        return isPause;
    }

    public Boolean getIsStopped() {
        return isStopped;
    }

    public Boolean getIsVideoEnabled() {
        return isVideoEnabled;
    }

    public Float getJsonVersion() {
        return jsonVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIsAudioEnabled(Boolean isAudioEnabled) {
        this.isAudioEnabled = isAudioEnabled;
    }

    public void setIsPause(Boolean isPause) {
        this.isPause = isPause;
    }

    public void setIsStopped(Boolean isStopped) {
        this.isStopped = isStopped;
    }

    public void setIsVideoEnabled(Boolean isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    public void setJsonVersion(Float jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
