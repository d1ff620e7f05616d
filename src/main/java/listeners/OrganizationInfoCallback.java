/*
 * Network callback for the about screen: on success the JSON reply is mapped with the app's shared
 * mapper into a BusinessDetailsModel, which the activity then displays. Mapping errors are only
 * printed and a failed request does nothing, so the screen keeps whatever it showed before.
 */
package listeners;

import com.android.volley.VolleyError;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.kt.BusinessDetailsModel;
import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

import api.ApiService;

/**
 * Reply of the organization's business-contact endpoint: fills the contact block of the about
 * screen. A failed call or an unreadable reply leaves the block hidden.
 */
public final class OrganizationInfoCallback implements ApiService.ResponseCallback {
    public final AboutVPActivity activity;

    public OrganizationInfoCallback(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void responseSuccess(String result) {
        try {
            // Any mapping error, such as malformed JSON or a type mismatch, jumps to the catch
            // before showBusinessDetails runs, so the activity never receives a partly built
            // model.
            BusinessDetailsModel model = AppController.getJsonMapper().readValue(result, BusinessDetailsModel.class);
            activity.showBusinessDetails(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void responseFailure(VolleyError error) {
    }
}
