/*
 * Answers questions about the signed-in user's organization, role and subscription from
 * organization JSON stored in app preferences. The constructor calls initOrganizationInfo, which
 * deserializes that JSON through AppController into a GetOrganizationInfo snapshot. The getters
 * read the snapshot with null checks along each chain and return a default ("", null, 0 or false)
 * when a link is missing. The snapshot never refreshes on its own, so initOrganizationInfo must be
 * called again after the stored JSON changes. The permission checks ask AppUtils and do not read
 * the snapshot.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.controller;

import android.content.Context;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.OrganizationInfo.Currency;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;

import app.session.AppPrefs;

import java.io.IOException;

import app.util.AppUtils;

public class OrganizationInfoController {
    private Context context;
    /**
     * Parsed snapshot of the stored JSON. It stays null if the first load fails, and the getters
     * treat null as "no data".
     */
    private GetOrganizationInfo organizationInfo;

    /**
     * Loads the snapshot immediately. The JSON must already be stored in AppPrefs before this
     * controller is built, or the getters return their defaults.
     */
    public OrganizationInfoController(Context context) {
        this.context = context;
        initOrganizationInfo();
    }

    /**
     * Like the other getters, this returns an empty string when organizationInfo, its organization
     * or the code is null.
     */
    public String IsEnterprise() {



        return (organizationInfo != null && organizationInfo.getOrganization() != null &&  organizationInfo.getOrganization().getDmsCustomerCode()!= null)?organizationInfo.getOrganization().getDmsCustomerCode():"";
    }

    /**
     * Asks AppUtils.hasPermission for a named permission instead of reading organizationInfo, so
     * the result does not depend on the snapshot loading.
     */
    public boolean canAccessPaymentServiceSettings() {
        if (AppUtils.hasPermission("emp.payment.gateway.edit")) {
            return true;
        }
        return false;
    }

    public boolean canAssignPackageToPatient() {
        if (AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add")) {
            return true;
        }
        return false;
    }


    /**
     * The value comes from a boolean resource, so it is fixed by the build's resource
     * configuration rather than by the organization data.
     */
    public boolean canCancelQuestion() {
        boolean bResult = context.getResources().getBoolean(R.bool.everyone_can_cancel_question);
        return bResult;
    }

    /**
     * Returns true for every user and organization.
     */
    public boolean canChangePatientStatus() {
        boolean bResult = true;
        return bResult;
    }

    public boolean canUpdateCurrencySettings() {
        if (AppUtils.hasPermission("emp.payment.currency.edit")) {
            return true;
        }
        return false;
    }


    /**
     * Returns null, not a default object, when the organization or its currency is missing. The
     * currency string getters below turn that null into "".
     */
    public Currency getCurrency() {
        if (organizationInfo != null && organizationInfo.getOrganization() != null) {
            return organizationInfo.getOrganization().getCurrency();
        }
        return null;
    }

    public String getEmployeeUserId() {
        String strGetEmployeeUserId = "";
        // The id is trimmed; a missing snapshot, employee user or id gives "".
        if (organizationInfo != null && organizationInfo.getEmployeeUser() != null && organizationInfo.getEmployeeUser().getId() !=null) {
            strGetEmployeeUserId = organizationInfo.getEmployeeUser().getId().trim();
        }
        return strGetEmployeeUserId;
    }

    /**
     * The tax getters return null rather than 0 when no tax record exists, so a missing tax can be
     * told apart from a zero tax.
     */
    public Double getInClinicTax() {
        if (organizationInfo != null && organizationInfo.getOrganizationTax() != null) {
            return organizationInfo.getOrganizationTax().getInclinicTax();
        }
        return null;
    }

    public Double getInclinicOnlineMaxAmount() {
        if (organizationInfo != null && organizationInfo.getOrganizationTax() != null) {
            return organizationInfo.getOrganizationTax().getInclinicOnlineMaxAmount();
        }
        return null;
    }

    public String getOrganizationContactEmailAddress() {

        String strGetContactEmail = "";
        if (organizationInfo != null && organizationInfo.getOrganization() != null) {
            if (organizationInfo.getOrganization().getContactEmail() != null) {
                strGetContactEmail = organizationInfo.getOrganization().getContactEmail().trim();
            }
        }
        return strGetContactEmail;

    }

    /**
     * Gives the trimmed currency name, or "" when there is no currency or the name is blank.
     */
    public String getOrganizationCurrency() {

        final Currency objCurrency = getCurrency();
        String strGetOrganizationCurrency = "";
        if(objCurrency !=null && !objCurrency.getName().trim().isEmpty()){
            strGetOrganizationCurrency = objCurrency.getName().trim();
        }
        return strGetOrganizationCurrency;

    }

    public String getOrganizationCurrencyCode() {
        final Currency objCurrency = getCurrency();
        String strGetCurrencyCode = "";
        if(objCurrency !=null &&objCurrency.getCode()!=null && !objCurrency.getCode().trim().isEmpty()){
            strGetCurrencyCode = objCurrency.getCode().trim();
        }
        return strGetCurrencyCode;

    }

    public String getOrganizationCurrencyId() {

        final Currency objCurrency = getCurrency();
        return objCurrency == null ? "": objCurrency.getId().trim();

    }

    /**
     * Falls back to the currency code when the symbol is null or blank. For example, symbol "  "
     * with code " EUR " gives "EUR". With no currency, or with both symbol and code blank, the
     * result is "".
     */
    public String getOrganizationCurrencySymbol() {
        final Currency objCurrency = getCurrency();
        if (objCurrency == null) {
            return "";
        }
        String strGetOrganizationCurrencySymbol = "";
        if(objCurrency.getSymbol() != null && !objCurrency.getSymbol().trim().isEmpty()){
            strGetOrganizationCurrencySymbol = objCurrency.getSymbol().trim();
        }else {
            strGetOrganizationCurrencySymbol = getOrganizationCurrencyCode();
        }
        return strGetOrganizationCurrencySymbol;
    }

    public boolean getOrganizationHasAppointments() {
        if (organizationInfo != null && organizationInfo.getIsAppointments()!=null) {
            return organizationInfo.getIsAppointments();
        }
        return false;
    }

    public String getOrganizationName() {
        String strGetOrganizationName = "";
        if (organizationInfo != null && organizationInfo.getOrganization() != null) {
            if (organizationInfo.getOrganization().getName() != null) {
                strGetOrganizationName = organizationInfo.getOrganization().getName().trim();
            }
        }
        return strGetOrganizationName;
    }

    /**
     * Unlike the other string getters, this returns null rather than "" when the timezone code is
     * missing or blank, so callers must check for null.
     */
    public String getOrganizationTimezoneCode() {
        String strGetOrganizationTimezoneCode = null;
        if (organizationInfo != null && organizationInfo.getConfiguration() != null && organizationInfo.getConfiguration().getTimezone() != null &&
                organizationInfo.getConfiguration().getTimezone().getTimezoneCode() != null && !organizationInfo.getConfiguration().getTimezone().getTimezoneCode().trim().isEmpty()) {
            strGetOrganizationTimezoneCode = organizationInfo.getConfiguration().getTimezone().getTimezoneCode().trim();
        }
        return strGetOrganizationTimezoneCode;
    }


    /**
     * Defaults to 0 when there is no currency or no payment mode.
     */
    public int getPaymentMode() {
        Currency objCurrency = getCurrency();
        return objCurrency != null && objCurrency.getPaymentMode()!=null?objCurrency.getPaymentMode():0;
    }

    /**
     * Returns the raw portal type, untrimmed and possibly null. isClinicVP and isDoctorVP compare
     * a trimmed copy instead.
     */
    public String getPortalType() {
        return (organizationInfo != null && organizationInfo.getOrganization() != null)?organizationInfo.getOrganization().getPortalType():null;
    }

    public Double getQuestionTax() {
        if (organizationInfo != null && organizationInfo.getOrganizationTax() != null) {
            return organizationInfo.getOrganizationTax().getQuestionTax();
        }
        return null;
    }

    public String getServiceSubscriptionStatus() {
        String strSubscriptionStatus = "";
        if (organizationInfo != null && organizationInfo.getServiceSubscription() != null && organizationInfo.getServiceSubscription().getServiceSubscriptionStatus() != null && organizationInfo.getServiceSubscription().getServiceSubscriptionStatus().getName() != null) {
            strSubscriptionStatus =  organizationInfo.getServiceSubscription().getServiceSubscriptionStatus().getName().trim();
        }
        return strSubscriptionStatus;
    }

    /**
     * A missing or negative duration counts as 0 days. For example, -3 gives 0 and 7 gives 7.
     */
    public int getTrialExpiryRemainingDays() {
        int remainingDays = 0;
        if(organizationInfo!=null && organizationInfo.getServiceSubscription() !=null){
            if(organizationInfo.getServiceSubscription().getDuration()!=null  && organizationInfo.getServiceSubscription().getDuration() >=0){
                remainingDays = organizationInfo.getServiceSubscription().getDuration();
            }
        }
        return remainingDays;
    }

    public Double getVideoTax() {
        if (organizationInfo != null && organizationInfo.getOrganizationTax() != null) {
            return organizationInfo.getOrganizationTax().getVideoTax();
        }
        return null;
    }

    /**
     * Re-reads the stored JSON and replaces the snapshot. On IOException the assignment is
     * skipped, so the previous snapshot stays, which is still null if the constructor's first load
     * failed.
     */
    public void initOrganizationInfo() {
            try {
                String organizationInfoJson = AppPrefs.getOrganizationInfoJson(context);
                this.organizationInfo = AppController.getInstance().fromJson(organizationInfoJson, GetOrganizationInfo.class);
            } catch(IOException e) {
                e.printStackTrace();
            }

    }

    /**
     * A missing snapshot or flag gives false. isCreator, isHP, isHPAssistant and
     * isPhysicianAssistant follow the same rule.
     */
    public boolean isAdmin() {
        boolean bIsAdmin = false;
        if (organizationInfo != null && organizationInfo.getIsAdmin()!=null) {
            bIsAdmin = organizationInfo.getIsAdmin();
        }
        return bIsAdmin;
    }


    /**
     * Matches the portal type "organization", ignoring case and surrounding spaces. isDoctorVP
     * applies the same test for "individual", so at most one of the two can be true.
     */
    public boolean isClinicVP() {
        boolean bIsClinicVP = false;
        if (organizationInfo != null && organizationInfo.getOrganization() != null && organizationInfo.getOrganization().getPortalType() != null && !organizationInfo.getOrganization().getPortalType().trim().isEmpty() && "organization".equalsIgnoreCase(organizationInfo.getOrganization().getPortalType().trim())) {
            bIsClinicVP = true;
        }
        return bIsClinicVP;
    }

    public boolean isCreator() {
        boolean bIsCreator = false;
        if (organizationInfo != null && organizationInfo.getIsCreator()!=null) {
            bIsCreator = organizationInfo.getIsCreator();
        }
        return bIsCreator;
    }

    public boolean isDailyLogFromPatientEnabledForDoc() {
        return organizationInfo !=null && organizationInfo.getConfiguration()!=null && organizationInfo.getConfiguration().getViewDailyLogFromPatient()!=null ?organizationInfo.getConfiguration().getViewDailyLogFromPatient():false;
    }

    public boolean isDoctorVP() {
        boolean bIsDoctorVP = false;
        if (organizationInfo != null && organizationInfo.getOrganization() != null && organizationInfo.getOrganization().getPortalType() != null && !organizationInfo.getOrganization().getPortalType().trim().isEmpty() && "individual".equalsIgnoreCase(organizationInfo.getOrganization().getPortalType().trim())) {
            bIsDoctorVP = true;
        }
        return bIsDoctorVP;
    }

    public boolean isHP() {
        boolean bIsDoc = false;
        if (organizationInfo != null && organizationInfo.getIsDoc()!=null) {
            bIsDoc = organizationInfo.getIsDoc();
        }
        return bIsDoc;
    }

    public boolean isHPAssistant() {
        boolean bIsHPAssistant = false;
        if (organizationInfo != null && organizationInfo.getIsHPAssistant()!=null) {
            bIsHPAssistant = organizationInfo.getIsHPAssistant();
        }
        return bIsHPAssistant;
    }

    /**
     * True only for a pure admin: the admin flag is set and none of the creator, HP, HP assistant
     * or physician assistant flags is set.
     */
    public boolean isOnlyAdmin() {
        if (!isCreator() && !isHP() && !isHPAssistant() && isAdmin() && !isPhysicianAssistant()) {
            return true;
        }
        return false;
    }

    public boolean isPatientPortalEnabled() {
        return organizationInfo != null && organizationInfo.getConfiguration() != null && organizationInfo.getConfiguration().getPatientPortalEnabled()!=null ? organizationInfo.getConfiguration().getPatientPortalEnabled():false;
    }

    public boolean isPhysicianAssistant() {
        boolean bIsPhysicianAssistant = false;
        if (organizationInfo != null && organizationInfo.getIsPhysicianAssistant()!=null) {
            bIsPhysicianAssistant = organizationInfo.getIsPhysicianAssistant();
        }
        return bIsPhysicianAssistant;
    }

    /**
     * Boxed result that is null when no snapshot was loaded. Assigning it straight to a boolean
     * then throws a NullPointerException.
     */
    public Boolean isPricingDisabled() {
        Boolean bIsPricingDisabled = null;
        if (organizationInfo != null) {
            bIsPricingDisabled = organizationInfo.getDisablePricing();
        }       return bIsPricingDisabled;
    }

    /**
     * Passes the trimmed subscription status name, or "" when it is missing, to
     * AppUtils.isExpiredStatus.
     */
    public boolean restrictVP() {
        return AppUtils.isExpiredStatus(getServiceSubscriptionStatus());
    }


    /**
     * True only when showTrialRemainder holds and 1 to 4 days remain. For example, 3 days gives
     * true. 0 gives false, and 0 is also the value for a missing or negative duration. 5 gives
     * false.
     */
    public boolean showTrialExpiryRemainder() {
        int expiryRemainingDays = getTrialExpiryRemainingDays();
        return this.showTrialRemainder() && expiryRemainingDays != 0 && expiryRemainingDays < 5;
    }


    /**
     * Compares the status to "TRIAL" ignoring case. Non-creators never get true.
     */
    public boolean showTrialRemainder() {
        return "TRIAL".equalsIgnoreCase(getServiceSubscriptionStatus()) && isCreator();
    }

}
