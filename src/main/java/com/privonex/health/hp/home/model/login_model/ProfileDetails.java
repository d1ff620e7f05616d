/*
 * Keeps one shared instance holding a user name, a full name and two profile image values.
 * getInstance and getOurInstance return the same object, so a value set through either is seen by
 * every caller.
 */
package com.privonex.health.hp.home.model.login_model;

public class ProfileDetails {
    /**
     * Created eagerly when the class loads and never replaced; the public fields carry no
     * synchronization and start null.
     */
    private static final ProfileDetails ourInstance = new ProfileDetails();
    public String uername;
    public String userProfileImage;
    public String userfullname;
    public String vpProfileImage;

    public static ProfileDetails getInstance() {
        return ourInstance;
    }

    public static ProfileDetails getOurInstance() {
        return ourInstance;
    }

    public String getUername() {
        return uername;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public String getUserfullname() {
        return userfullname;
    }

    public String getVpProfileImage() {
        return vpProfileImage;
    }

    public void setUername(String uername) {
        this.uername = uername;
    }

    public void setUserProfileImage(String userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

    public void setUserfullname(String userfullname) {
        this.userfullname = userfullname;
    }

    public void setVpProfileImage(String vpProfileImage) {
        this.vpProfileImage = vpProfileImage;
    }
}
