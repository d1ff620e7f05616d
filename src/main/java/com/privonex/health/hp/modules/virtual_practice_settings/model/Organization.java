/*
 * Contact and notification settings of an organization: id, name, calling code, SMS phone, contact
 * email and notification flags. It is mapped by Jackson with plain accessors and nested in
 * GetOrganizationConfiguration.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Organization extends BaseModel {
    /**
     * getId/setId override BaseModel, so the id lives in this class's own field.
     */
    private String id;
    /**
     * The calling code and SMS phone are stored separately, and nothing here joins or validates
     * them.
     */
    private String phoneCallingCode;
    private String smsPhone;
    private String contactEmail;
    /**
     * smsChecked and sendNotificationEmail are boxed Booleans, while sendPostNotificationEmail is
     * a String. The post-notification setting is therefore kept as raw text and must be compared
     * as text.
     */
    private Boolean smsChecked;
    private String sendPostNotificationEmail;
    private String name;
    private Boolean sendNotificationEmail;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public void setSmsPhone(String smsPhone) {
        this.smsPhone = smsPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public Boolean getSmsChecked() {
        return smsChecked;
    }

    public void setSmsChecked(Boolean smsChecked) {
        this.smsChecked = smsChecked;
    }

    public String getSendPostNotificationEmail() {
        return sendPostNotificationEmail;
    }

    public void setSendPostNotificationEmail(String sendPostNotificationEmail) {
        this.sendPostNotificationEmail = sendPostNotificationEmail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSendNotificationEmail() {
        return sendNotificationEmail;
    }

    public void setSendNotificationEmail(Boolean sendNotificationEmail) {
        this.sendNotificationEmail = sendNotificationEmail;
    }
}
