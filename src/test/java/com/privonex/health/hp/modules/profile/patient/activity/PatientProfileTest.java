/*
 * Robolectric tests drive the patient profile against a test server that is started fresh for each
 * test and holds one patient. Each test opens the patient details screen and taps its header to
 * get the profile activity. It then builds every edit screen from the intent the profile started
 * for it. Each edit comes back through returnResult, which waits for the screen to finish,
 * delivers its result code and intent to the profile, and waits for a new profile fetch in the
 * server's request log. Checks then read the profile's views, the request log, or the server's
 * patient-details store.
 */
package com.privonex.health.hp.modules.profile.patient.activity;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsTest.openDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.SelectionDialog;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.EmergencyContact;
import com.privonex.health.hp.modules.patient_health_data.ui.HealthRecordTest;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.profile.patient.activity.kt.EditPatientRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.dialog.FourViewDialog;
import stubs.server.StandInServer;

/**
 * Job 11, the patient's profile: the details screen's header opens PatientProfileActivity, whose family section names
 * the patient's primary user; the basic profile
 * (name, gender, blood group), the address with its mobile number, an emergency contact, an insurance (added,
 * then deleted) and the record number are
 * saved on the server and shown on the profile, also when it is opened again. A mandatory field left empty meets
 * the app's message and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientProfileTest {

    /**
     * Created in startServer and stopped in stopServer, so no test sees another test's patients or
     * request log; the helpers read its request log.
     */
    StandInServer server;
    /**
     * Holds what addPatient returns, which later patientDetails calls use to address this patient.
     */
    String grace;

    @Before
    public void startServer() throws Exception {
        // The practice has to exist before addPatient, which files the patient under the
        // practice's organization.
        server = SignInTest.startPractice();
        // Tests find this patient on the details screen by the name given here, and the profile
        // checks expect the gender and birth date exactly as passed.
        grace = server.addPatient("org-ada", "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, passing or failing, so the next startPractice never
        // meets a running server.
        server.stop();
    }

    @Test
    public void editsTheProfileAddressEmergencyContactAndInsurances() {
        // Walter is linked to Grace before the details screen opens, so the profile's first load
        // already has a family member to show; openDetails gets 2 here, while the tests that add
        // only Grace pass 1.
        server.patientDetails().addRelatedUser(server.addPatient("org-ada", "Walter Hopper", "Male", "2008-05-01", "+15550102", "walter@example.com"), grace);
        // Only the header of this screen is used, through openProfile; the same instance later
        // receives the profile's result on the way back.
        PatientDetailsActivity details = openDetails("Grace Hopper", 2);
        PatientProfileActivity profile = openProfile(details);
        assertEquals("Grace Hopper", text(profile, R.id.txtName));
        // The details line joins gender and birth date with ", "; after the blood group is saved
        // below it gains a third part.
        assertEquals("Female, 1986-12-09", text(profile, R.id.txtDetails1));
        // The family section names the patient's primary user and how to reach them.
        assertTrue(profile.findViewById(R.id.relFamily).isShown() && "walter@example.com".equals(text(profile, R.id.lblEmail)));
        assertEquals("Parent of Walter Hopper (family member)", text(profile, R.id.lblFamilyStatus));

        // Basic profile: an empty first name is refused; then a new last name and a blood group are saved.
        profile.findViewById(R.id.relEditProfile).performClick();
        // await yields the intent the profile started, and building the activity from it is what
        // hands the edit screen its extras.
        Intent edit = await(profile, AddBasicProfileActivity.class);
        AddBasicProfileActivity basic = Robolectric.buildActivity(AddBasicProfileActivity.class, edit).setup().get();
        FloatingEditTextExt first = basic.findViewById(R.id.txtFirstName);
        // The form opens prefilled with the stored first name, so clearing it is a real change,
        // not an untouched empty field.
        assertEquals("Grace", first.getText());
        first.setText("");
        basic.findViewById(R.id.rippleMenu).performClick();
        // The error sits on the field's TextInputLayout, so it is read there; String.valueOf turns
        // a missing error into "null" and makes the assertion fail readably.
        assertEquals(basic.getString(R.string.error_mandatory_field_missing), String.valueOf(first.getTextInputLayout().getError()));
        // The refusal happens in the app before any request, so the log holds no save call at all.
        assertFalse(server.requestLog().stream().anyMatch(l -> l.contains("/saveProfilePatientByAdmin")));
        first.setText("Grace");
        ((FloatingEditTextExt) basic.findViewById(R.id.txtLastName)).setText("Murray Hopper");
        // Gender is left as loaded, which is why the expected details line below still starts with
        // "Female".
        assertEquals("Female", ((DropDownView) basic.findViewById(R.id.ddvGender)).getText());
        choose(basic.findViewById(R.id.ddvBloodGroup), "O+");
        basic.findViewById(R.id.rippleMenu).performClick();
        // The save is asynchronous, so the profile is checked only after returnResult has seen it
        // fetch the profile again.
        returnResult(profile, edit, basic);
        // A polled wait, because the fetched profile is drawn after the response arrives, not when
        // the fetch is logged.
        until(() -> "Female, 1986-12-09, O+".equals(text(profile, R.id.txtDetails1)));
        assertEquals("Grace Murray Hopper", text(profile, R.id.txtName));

        // The address with its mobile number.
        profile.findViewById(R.id.relEditAddress).performClick();
        Intent address = await(profile, AddAddressActivity.class);
        AddAddressActivity contact = Robolectric.buildActivity(AddAddressActivity.class, address).setup().get();
        // Runs what the address screen posted while opening before any field is filled, so loaded
        // values cannot overwrite the typed ones.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ((FloatingEditTextExt) contact.findViewById(R.id.txtAddress)).setText("12 Navy Yard");
        ((FloatingEditTextExt) contact.findViewById(R.id.txtCity)).setText("Arlington");
        ((FloatingEditTextExt) contact.findViewById(R.id.txtState)).setText("Virginia");
        choose(contact.findViewById(R.id.ddvCountry), "United States");
        // The code is picked from the list with its "+"; the check below expects it to appear
        // once, not doubled, in front of the number.
        choose(contact.findViewById(R.id.ddvMobileCode), "+47");
        ((FloatingEditTextExt) contact.findViewById(R.id.txtMobile)).setText("5550100");
        contact.findViewById(R.id.rippleMenu).performClick();
        returnResult(profile, address, contact);
        // startsWith, because the profile may add more after the country and only the typed parts
        // are fixed.
        until(() -> text(profile, R.id.txtAddress).startsWith("12 Navy Yard, Arlington, Virginia, United States"));
        // The profile's text is passed as the message, so a failure shows what was actually
        // displayed.
        assertTrue(text(profile, R.id.txtContactNumber), text(profile, R.id.txtContactNumber).contains(" : +47 5550100")); // the chosen code, one "+"

        // An emergency contact.
        profile.findViewById(R.id.relAddEmergencyContact).performClick();
        Intent emergency = await(profile, AddEmergencyContactActivity.class);
        AddEmergencyContactActivity relative = Robolectric.buildActivity(AddEmergencyContactActivity.class, emergency).setup().get();
        // The emergency form needs this wait before its fields exist; the next test shows that a
        // save tapped earlier does nothing.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((FloatingEditTextExt) relative.findViewById(R.id.txtName)).setText("Mary Hopper");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtRelation)).setText("Sister");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtAddress)).setText("3 Elm Street");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtCity)).setText("New York");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtState)).setText("New York");
        choose(relative.findViewById(R.id.ddvCountry), "United States");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtMobile)).setText("5550177");
        relative.findViewById(R.id.rippleMenu).performClick();
        returnResult(profile, emergency, relative);
        // Contacts are added as child rows of this layout, so counting children counts the saved
        // contacts.
        LinearLayout contacts = profile.findViewById(R.id.lstEmergencyContacts);
        until(() -> contacts.getChildCount() == 1);
        // The number alone is checked because the row's text may carry a code or label around it.
        assertTrue(((TextView) contacts.getChildAt(0).findViewById(R.id.txtContactNumber)).getText().toString().contains("5550177"));

        // An insurance added, shown as a row, then deleted after the app's confirm dialog.
        profile.findViewById(R.id.relAddInsurance).performClick();
        // Insurance needs no looper wait before filling, unlike the address and emergency forms.
        Intent add = await(profile, AddInsuranceActivity.class);
        AddInsuranceActivity insurance = Robolectric.buildActivity(AddInsuranceActivity.class, add).setup().get();
        ((FloatingEditTextExt) insurance.findViewById(R.id.txtProvider)).setText("Navy Mutual");
        ((FloatingEditTextExt) insurance.findViewById(R.id.txtPolicy)).setText("NM-1906");
        insurance.findViewById(R.id.rippleMenu).performClick();
        returnResult(profile, add, insurance);
        LinearLayout rows = profile.findViewById(R.id.lstInsurance);
        until(() -> rows.getChildCount() == 1);
        // Insurance rows reuse the txtContactNumber id for the policy number.
        assertEquals("NM-1906", ((TextView) rows.getChildAt(0).findViewById(R.id.txtContactNumber)).getText().toString());

        // The row's edit icon starts the same AddInsuranceActivity, this time with the existing
        // insurance, which shows the delete button.
        rows.getChildAt(0).findViewById(R.id.imgEdit).performClick();
        Intent change = await(profile, AddInsuranceActivity.class);
        AddInsuranceActivity existing = Robolectric.buildActivity(AddInsuranceActivity.class, change).setup().get();
        // Delete only opens the confirmation; nothing is removed until its OK button is tapped.
        existing.findViewById(R.id.btnDelete).performClick();
        ((FourViewDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        returnResult(profile, change, existing);
        // Both conditions are needed: an empty list alone would also hold before the reload draws
        // the placeholder.
        until(() -> rows.getChildCount() == 0 && profile.findViewById(R.id.lytEmptyInsurance).getVisibility() == View.VISIBLE);

        // The patient record's number.
        saveRecordNumber(profile, "MRN-1906");

        // Back on the details screen, which opens the profile again with what the server holds.
        profile.onBackButtonCLick();
        // Plays back what Android does when the profile closes: the details screen gets its
        // started-for-result intent back with RESULT_OK and the profile's result intent.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        // A new profile instance has only the server's data, so these checks prove the edits were
        // stored, not just kept on screen.
        PatientProfileActivity again = openProfile(details);
        assertEquals("Grace Murray Hopper", text(again, R.id.txtName));
        assertEquals("Female, 1986-12-09, O+", text(again, R.id.txtDetails1));
        assertTrue(text(again, R.id.txtAddress).startsWith("12 Navy Yard, Arlington"));
        // The record number was saved through saveRecordNumber, a separate screen from the basic
        // profile.
        assertEquals("MRN-1906", text(again, R.id.txtPatientID));
    }

    @Test
    public void theSaveIconTappedAsTheEmergencyContactFormOpensSendsNothing() {
        // Only Grace is on the server here, so openDetails gets 1.
        PatientProfileActivity profile = openProfile(openDetails("Grace Hopper", 1));
        profile.findViewById(R.id.relAddEmergencyContact).performClick();
        AddEmergencyContactActivity relative = Robolectric.buildActivity(AddEmergencyContactActivity.class, await(profile, AddEmergencyContactActivity.class)).setup().get();
        // Tapped before the form's fields are there: the screen stays, and the form then checks as usual.
        relative.findViewById(R.id.rippleMenu).performClick();
        // After this wait the fields exist, so the second tap runs the normal checks on an empty
        // form.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        relative.findViewById(R.id.rippleMenu).performClick();
        assertEquals(relative.getString(R.string.error_mandatory_field_missing), String.valueOf(((FloatingEditTextExt) relative.findViewById(R.id.txtName)).getTextInputLayout().getError()));
        // Neither the early tap nor the checked one reached the server.
        assertFalse(server.requestLog().stream().anyMatch(l -> l.contains("/saveEmergencyNumber")));
    }

    @Test
    public void anEmergencyContactEditedWithoutPickingItsCountryAgainKeepsItsCountry() {
        // The first half repeats the emergency-contact flow from the main test, with Germany as
        // the country, to get a saved contact to edit.
        PatientProfileActivity profile = openProfile(openDetails("Grace Hopper", 1));
        profile.findViewById(R.id.relAddEmergencyContact).performClick();
        Intent emergency = await(profile, AddEmergencyContactActivity.class);
        AddEmergencyContactActivity relative = Robolectric.buildActivity(AddEmergencyContactActivity.class, emergency).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((FloatingEditTextExt) relative.findViewById(R.id.txtName)).setText("Mary Hopper");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtRelation)).setText("Sister");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtAddress)).setText("3 Elm Street");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtCity)).setText("Berlin");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtState)).setText("Berlin");
        choose(relative.findViewById(R.id.ddvCountry), "Germany");
        ((FloatingEditTextExt) relative.findViewById(R.id.txtMobile)).setText("5550177");
        relative.findViewById(R.id.rippleMenu).performClick();
        returnResult(profile, emergency, relative);
        LinearLayout contacts = profile.findViewById(R.id.lstEmergencyContacts);
        until(() -> contacts.getChildCount() == 1);

        // Only the relation is changed: the contact is saved with the country it shows.
        contacts.getChildAt(0).findViewById(R.id.imgEdit).performClick();
        Intent change = await(profile, AddEmergencyContactActivity.class);
        // The country id is taken from the contact the edit screen receives, so the expected value
        // is whatever the server stored on the first save.
        String germany = ((EmergencyContact) change.getSerializableExtra("contact")).getLocation().get(0).getCountryId();
        AddEmergencyContactActivity edit = Robolectric.buildActivity(AddEmergencyContactActivity.class, change).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((FloatingEditTextExt) edit.findViewById(R.id.txtRelation)).setText("Twin sister");
        // The edit form is saved with btnSave here, where the add form above used rippleMenu.
        edit.findViewById(R.id.btnSave).performClick();
        returnResult(profile, change, edit);
        // Opening the edit screen again carries the contact as the profile reloaded it, which is
        // how the saved values are read back.
        contacts.getChildAt(0).findViewById(R.id.imgEdit).performClick();
        EmergencyContact saved = (EmergencyContact) await(profile, AddEmergencyContactActivity.class).getSerializableExtra("contact");
        assertEquals("Twin sister", saved.getRelation());
        // Name and id are compared in one string so a failure shows both; a save that lost the
        // country would change one or both.
        assertEquals("Germany " + germany, saved.getLocation().get(0).getCountryName() + " " + saved.getLocation().get(0).getCountryId());
    }

    @Test
    public void aRecordNumberSavedKeepsThePatientsClientOrganization() {
        // The organization is set on the server before the profile loads, so the profile's copy
        // holds it when the record number is saved.
        server.patientDetails().setClientOrganization(grace, "corg-7", "Harbour Works");
        PatientProfileActivity profile = openProfile(openDetails("Grace Hopper", 1));
        saveRecordNumber(profile, "MRN-1906");
        // Read straight from the server's store, so the check covers what the save sent, not what
        // the screen shows.
        assertEquals("corg-7", server.patientDetails().clientOrganization(grace));
    }

    @Test
    public void anInsuranceIsNotSavedWhileItsAttachmentIsStillUploading() throws Exception {
        PatientProfileActivity profile = openProfile(openDetails("Grace Hopper", 1));
        profile.findViewById(R.id.relAddInsurance).performClick();
        AddInsuranceActivity insurance = Robolectric.buildActivity(AddInsuranceActivity.class, await(profile, AddInsuranceActivity.class)).setup().get();
        ((FloatingEditTextExt) insurance.findViewById(R.id.txtProvider)).setText("Navy Mutual");
        ((FloatingEditTextExt) insurance.findViewById(R.id.txtPolicy)).setText("NM-1906");
        // The card picked in the gallery starts uploading; save tapped before the upload ends keeps the screen open.
        CentralFileUploadView upload = insurance.findViewById(R.id.insuranceFileUploadView);
        // Tapping the touch area starts the image pick that the next line answers.
        SignInTest.click(upload.touchArea);
        // Plays the gallery's reply: the activity gets request code 1983 and the URI of a small
        // PNG written for this test, and the upload starts.
        insurance.onActivityResult(1983, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(HealthRecordTest.png(insurance, "card.png"))));
        insurance.findViewById(R.id.rippleMenu).performClick();
        // Save during the upload is refused with this toast instead of a request.
        assertEquals(insurance.getString(R.string.err_upload_incomplete), ShadowToast.getTextOfLatestToast());
        // completedUploads reaching 1 marks the end of the one upload started above.
        until(() -> upload.completedUploads == 1);
        // Checked after the upload ends: the early tap did not leave a save queued to run later.
        assertFalse(insurance.isFinishing() || server.requestLog().stream().anyMatch(l -> l.contains("/saveMedicalInsurence")));
        insurance.findViewById(R.id.rippleMenu).performClick();
        // Only the second tap, with the upload done, lets the screen save and finish.
        until(insurance::isFinishing);
    }

    @Test
    public void aCategorySentWithoutAStatusShowsOnThePatientRecord() {
        // The category is stored without a status, which is the case this test covers.
        server.patientDetails().addCategory(grace, "7", "Diabetes clinic");
        PatientProfileActivity profile = openProfile(openDetails("Grace Hopper", 1));
        profile.findViewById(R.id.relEditPatient).performClick();
        EditPatientRecordActivity record = Robolectric.buildActivity(EditPatientRecordActivity.class, await(profile, EditPatientRecordActivity.class)).setup().get();
        // The chip group is read as a plain ViewGroup; its first child's text is the category
        // name.
        assertEquals("Diabetes clinic", ((TextView) ((android.view.ViewGroup) record.findViewById(R.id.chip_group_value)).getChildAt(0)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the details screen's header, which opens the patient's profile. */
    static PatientProfileActivity openProfile(PatientDetailsActivity details) {
        // The header's id belongs to the details layout, so the details activity must already be
        // set up.
        View header = details.findViewById(R.id.patientDetailViewBase);
        // Waits until the header is enabled before tapping it.
        until(header::isEnabled);
        header.performClick();
        // The profile is built from the exact intent the header started, so it gets the patient's
        // extras.
        return Robolectric.buildActivity(PatientProfileActivity.class, await(details, PatientProfileActivity.class)).setup().get();
    }

    /** Opens the patient record screen from the profile, saves the record number and waits for the profile to show it. */
    void saveRecordNumber(PatientProfileActivity profile, String number) {
        profile.findViewById(R.id.relEditPatient).performClick();
        // The intent is kept because returnResult must hand the result back against it.
        Intent record = await(profile, EditPatientRecordActivity.class);
        EditPatientRecordActivity recordScreen = Robolectric.buildActivity(EditPatientRecordActivity.class, record).setup().get();
        ((LineEditTextExt) recordScreen.findViewById(R.id.edtMRN)).setText(number);
        recordScreen.findViewById(R.id.rippleMenu).performClick();
        returnResult(profile, record, recordScreen);
        // Returns only once the profile shows the number, so callers can rely on it being saved.
        until(() -> number.equals(text(profile, R.id.txtPatientID)));
    }

    /** Waits for the edit screen to finish, hands its result to the profile, as Android does, and lets it reload. */
    void returnResult(PatientProfileActivity profile, Intent asked, Activity screen) {
        // Finishing sets the result, so reading the code and intent before this could give stale
        // values.
        until(screen::isFinishing);
        // Runs anything the finishing screen still posted before the fetch count is taken.
        ShadowLooper.idleMainLooper();
        // The fetch count is taken before the result is delivered, so the wait below sees only the
        // reload the result causes; for example, with 3 fetches logged it waits for a 4th.
        long fetches = server.requestLog().stream().filter(l -> l.contains("/getPatientProfileInfo")).count();
        // The edit screen's own result code and intent are passed through unchanged, as Android
        // would deliver them.
        shadowOf(profile).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        until(() -> server.requestLog().stream().filter(l -> l.contains("/getPatientProfileInfo")).count() > fetches);
        // Ten rounds of sleeping and advancing the looper 100 ms give the fetched profile time to
        // be drawn; a logged fetch only means the request was sent.
        for (int i = 0; i < 10; i++) {
            com.privonex.health.hp.home.SignInTest.sleep();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Taps the drop-down and picks the row showing the label from the app's selection dialog. */
    static void choose(DropDownView field, String label) {
        // The tap opens the app's SelectionDialog, which is read back as the latest dialog.
        SignInTest.click(field.getClickView());
        ListView rows = ((SelectionDialog) ShadowDialog.getLatestDialog()).listView;
        // Rows exist as children only once the list is laid out; width is fixed at 1080 and height
        // bounded at 100000 so rows lower in the list are created too.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 100000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString())) {
                // Position and id are both i; the row view is the one found, so the click's
                // listeners see the label's row.
                rows.performItemClick(rows.getChildAt(i), i, i);
                return;
            }
        }
        // A missing label fails the test by name instead of leaving the drop-down unchanged.
        throw new AssertionError("no row " + label);
    }

    /**
     * Throws if the id is not in the screen's layout or is not a TextView.
     */
    static String text(Activity screen, int id) {
        // The CharSequence is turned into a String so assertEquals compares text, not span
        // objects.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
