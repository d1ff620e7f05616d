/*
 * Plain data holder with public fields and no logic. The Boolean fields are objects, so unboxing
 * one that was never set throws NullPointerException.
 */
package app.session;

/**
 * Who is signed in to which organization, as handed to analytics after sign-in: filled from the
 * stored organization info (see AppPrefs.saveOrganizationInfo). Fields left unset stay null.
 */
public class OrganizationSession {

    public String userId;
    public String nameString;
    public String emailId;
    public String phoneNumber;
    public String organizationId;
    public String organizationName;
    public Boolean isAdmin;
    public Boolean isDoc;
    public Boolean isHPAssistant;
    public Boolean isTestVP;
}
