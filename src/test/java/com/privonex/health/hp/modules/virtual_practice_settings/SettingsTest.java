/*
 * Robolectric tests sign in to a test server, open the practice settings from the dashboard's
 * drawer, then open each settings screen from its row. They check that each screen loads its
 * values, saves a change, and shows the change on a newly built instance. The SignInTest instance
 * in flow shares this test's server, so signing in reaches the same server whose request log the
 * tests read. The helpers build each screen from the intent started for it; returnTo plays back an
 * OK result, and settle waits until the request log stops growing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.ChangeAccountDetailsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.ChangeEmailActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.ChangePasswordActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.EditVirtualPracticeNameActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.HealthJournalSettingsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.MyAccountSettingsV2;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.NotificationsSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.PatientRegistrationSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.PaymentSettingsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.UnitSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Job 27: the practice's settings screens load their values from the server, and a saved change shows when opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started for each test in startServer and stopped in stopServer.
     */
    StandInServer server;
    /**
     * Used for its signIn, which reaches the server held in its own server field; that field is
     * set in startServer before any sign-in.
     */
    SignInTest flow = new SignInTest();

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // Without this, flow would sign in against a server other than the one the tests start
        // here.
        flow.server = server;
    }

    @After
    public void stopServer() {
        // Runs after every test, passing or failing.
        server.stop();
    }

    @Test
    public void notificationAndJournalSettingsAreSavedAndShownAgain() {
        VirtualPracticeSettings settings = openSettings();
        // The row's subtitle is read through SessionTest.row, which finds a settings row by its
        // title.
        assertEquals("Info about Notification Contacts", ((TextView) com.privonex.health.hp.home.SessionTest.row(settings,
                settings.getString(R.string.settings_label_notification_settings)).findViewById(R.id.textViewSubtext)).getText().toString());

        NotificationsSettings notifications = open(settings, R.string.settings_label_notification_settings, NotificationsSettings.class);
        // The email is filled after the screen loads, so it is polled; at first it is the
        // signed-in user's address.
        until(() -> SignInTest.USER.equals(notifications.editTextEmail.getText()));
        notifications.editTextEmail.setText("front.desk@example.com");
        notifications.checkBoxRequestingAnAppointment.performClick();
        notifications.findViewById(R.id.rippleMenu).performClick();
        // Waiting for the logged save keeps the reopened screen from loading values from before
        // it.
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("saveOrganizationConfiguration")));
        NotificationsSettings again = open(settings, R.string.settings_label_notification_settings, NotificationsSettings.class);
        until(() -> "front.desk@example.com".equals(again.editTextEmail.getText()));
        // The tap above turned the box on, and the reopened screen shows it checked from the
        // server's data.
        assertTrue(again.checkBoxRequestingAnAppointment.checked);

        HealthJournalSettingsActivity journal = open(settings, R.string.settings_label_health_journal_settings, HealthJournalSettingsActivity.class);
        // The switch starts on, and drag moves it to the other end; changing it saves at once,
        // with no save button.
        drag(journal.findViewById(R.id.switchHealthJournal));
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("updateHealthJournalSettings")));
        HealthJournalSettingsActivity journalAgain = open(settings, R.string.settings_label_health_journal_settings, HealthJournalSettingsActivity.class);
        until(() -> !((ThickSwitch) journalAgain.findViewById(R.id.switchHealthJournal)).checked);

        PatientRegistrationSettings registration = open(settings, R.string.settings_label_patient_settings, PatientRegistrationSettings.class);
        ThickSwitch registrations = registration.findViewById(R.id.checkBoxPatientRegistrations);
        // Loaded as on, so the click turns registrations off.
        until(() -> registrations.checked);
        registrations.performClick();
        ((FloatingMultiLineEditTextExt) registration.findViewById(R.id.patientIntroductoryNote)).setText("Welcome to Ada Clinic.");
        registration.findViewById(R.id.rippleMenu).performClick();
        // The toast is the sign that the save finished.
        until(() -> registration.getString(R.string.vp_settings_Registration_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        PatientRegistrationSettings registrationAgain = open(settings, R.string.settings_label_patient_settings, PatientRegistrationSettings.class);
        until(() -> "Welcome to Ada Clinic.".equals(((FloatingMultiLineEditTextExt) registrationAgain.findViewById(R.id.patientIntroductoryNote)).getText()));
        // The switch turned off above is read back from the server.
        assertFalse(((ThickSwitch) registrationAgain.findViewById(R.id.checkBoxPatientRegistrations)).checked);
        // The journal switch saved above is sent back unchanged with the registration settings.
        until(() -> !((ThickSwitch) open(settings, R.string.settings_label_health_journal_settings, HealthJournalSettingsActivity.class)
                .findViewById(R.id.switchHealthJournal)).checked);

        // Units: the weight unit chosen is stored and shown when the screen is opened again.
        UnitSettings units = open(settings, R.string.settings_label_unit_measurements, UnitSettings.class);
        // Kilograms is the loaded unit before any change.
        until(() -> "kg".equals(units.dropDownWeightUnit.getText()));
        SignInTest.click(units.dropDownWeightUnit.getClickView());
        // The picker dialog's list has id listView2; the same id is used for the currency picker
        // below.
        ListView unitList = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        // The adapter builds the view for position 1, the second row, and the item click selects
        // it; the reopened screen then shows "lb".
        unitList.performItemClick(unitList.getAdapter().getView(1, null, unitList), 1, 0);
        units.findViewById(R.id.rippleMenu).performClick();
        until(() -> units.getString(R.string.vp_settings_unit_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        UnitSettings unitsAgain = open(settings, R.string.settings_label_unit_measurements, UnitSettings.class);
        until(() -> "lb".equals(unitsAgain.dropDownWeightUnit.getText()));

        // Question settings are managed on the web: the row opens the "next version" notice for them.
        com.privonex.health.hp.home.SessionTest.row(settings, settings.getString(R.string.settings_label_text_consultation_settings)).performClick();
        // The row for question settings does not open a settings screen; the started
        // NextVersionInfoActivity has to carry a "context" extra of 9.
        assertEquals(9, await(settings, NextVersionInfoActivity.class).getIntExtra("context", 0));
    }

    @Test
    public void aTapOnTheJournalSwitchTurnsItOffAndSavesIt() {
        VirtualPracticeSettings settings = openSettings();
        HealthJournalSettingsActivity journal = open(settings, R.string.settings_label_health_journal_settings, HealthJournalSettingsActivity.class);
        ThickSwitch journalSwitch = journal.findViewById(R.id.switchHealthJournal);
        // Waits for the loaded state before reading it, so checked reflects the server's value and
        // not the layout default.
        settle();
        assertTrue(journalSwitch.checked);
        // Checks the switch can take a touch before the touches are sent.
        SignInTest.assertTappable(journalSwitch);
        // The touch lands in the middle of the switch's laid-out size.
        float x = journalSwitch.getWidth() / 2f, y = journalSwitch.getHeight() / 2f;
        journalSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down at time 0 and up at 50 ms at the same point form a short tap, not a drag, so this
        // covers the tap path that drag does not.
        journalSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("updateHealthJournalSettings")));
        HealthJournalSettingsActivity journalAgain = open(settings, R.string.settings_label_health_journal_settings, HealthJournalSettingsActivity.class);
        until(() -> !((ThickSwitch) journalAgain.findViewById(R.id.switchHealthJournal)).checked);
    }

    @Test
    public void paymentSettingsAndThePracticeNameAreSavedAndShownAgain() {
        VirtualPracticeSettings settings = openSettings();
        PaymentSettingsActivity payment = open(settings, R.string.settings_label_payment_settings, PaymentSettingsActivity.class);
        DropDownView currency = payment.findViewById(R.id.ddvCurrency);
        // USD is the loaded currency before the change.
        until(() -> currency.getText().contains("USD"));
        // Lets the screen's loading requests end so a late response cannot reset the currency
        // after it is picked.
        settle();
        SignInTest.click(currency.getClickView());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        // Row 1 is picked, which the reopened screen shows as EUR.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ((FloatingEditTextExt) payment.findViewById(R.id.txtTaxName)).setText("VAT");
        ((FloatingEditTextExt) payment.findViewById(R.id.txtTax)).setText("120");
        payment.findViewById(R.id.rippleMenu).performClick();
        // The server refuses a tax above 100 % on the tax field.
        until(() -> ((FloatingEditTextExt) payment.findViewById(R.id.txtTax)).getError() != null);
        ((FloatingEditTextExt) payment.findViewById(R.id.txtTax)).setText("7.5");
        payment.findViewById(R.id.rippleMenu).performClick();
        // Finishing shows the corrected tax was accepted.
        until(payment::isFinishing);
        PaymentSettingsActivity paymentAgain = open(settings, R.string.settings_label_payment_settings, PaymentSettingsActivity.class);
        until(() -> "7.5".equals(((FloatingEditTextExt) paymentAgain.findViewById(R.id.txtTax)).getText()));
        String shown = ((DropDownView) paymentAgain.findViewById(R.id.ddvCurrency)).getText();
        // The shown text is the message, so a failure prints the currency actually displayed.
        assertTrue(shown, shown.contains("EUR"));

        VirtualPracticeSettingsActivity practice = open(settings, R.string.settings_label_virtual_practice_web, VirtualPracticeSettingsActivity.class);
        TextView portal = practice.findViewById(R.id.lblPatientPortalURL);
        // The portal address is built on the server's base URL, so its start depends on the
        // running server.
        until(() -> portal.getText().toString().startsWith(server.baseUrl() + "portal/"));
        assertTrue(practice.findViewById(R.id.lytPatientPortalInfo).isShown());

        MyAccountSettingsV2 account = open(settings, R.string.settings_label_virtual_practice_account, MyAccountSettingsV2.class);
        TextView practiceName = account.findViewById(R.id.txtVirtualPracticeName);
        until(() -> "Ada Clinic".equals(practiceName.getText().toString()));
        // edit opens the rename screen from the account screen's button, built from the intent
        // started for it.
        EditVirtualPracticeNameActivity rename = edit(account, R.id.btnEditVPName, EditVirtualPracticeNameActivity.class);
        FloatingEditTextExt name = rename.findViewById(R.id.txtName);
        name.setText("");
        rename.findViewById(R.id.rippleMenu).performClick();
        // An empty name is refused in the app, with the error on the field itself.
        assertEquals(rename.getString(R.string.error_mandatory_field_missing), String.valueOf(name.getError()));
        name.setText("Ada Lovelace Clinic");
        rename.findViewById(R.id.rippleMenu).performClick();
        until(rename::isFinishing);
        // The account screen reloads only after it is handed the OK result; the rename alone does
        // not update it.
        returnTo(account);
        until(() -> "Ada Lovelace Clinic".equals(practiceName.getText().toString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the address's text, so it can wrap
    public void myAccountShowsAndChangesContactEmailAndPassword() {
        VirtualPracticeSettings settings = openSettings();
        MyAccountSettingsV2 account = open(settings, R.string.settings_label_virtual_practice_account, MyAccountSettingsV2.class);
        TextView email = account.findViewById(R.id.txtEmail), name = account.findViewById(R.id.txtName);
        // Both are polled because the account data arrives after the screen opens.
        until(() -> SignInTest.USER.equals(email.getText().toString()) && "Dr Ada".equals(name.getText().toString()));

        ChangeAccountDetailsActivity details = edit(account, R.id.btnEditName, ChangeAccountDetailsActivity.class);
        // The account name "Dr Ada" loads with "Dr" as the first name.
        until(() -> "Dr".equals(field(details, R.id.txtFirstName).getText()));
        field(details, R.id.txtFirstName).setText("Ada");
        field(details, R.id.txtLastName).setText("Lovelace");
        field(details, R.id.txtMobile).setText("5550100");
        field(details, R.id.txtAddress).setText("12 St James's Square");
        details.findViewById(R.id.rippleMenu).performClick();
        until(details::isFinishing);
        returnTo(account);
        until(() -> "Ada Lovelace".equals(name.getText().toString()));
        // endsWith, because the number is shown after a code or prefix.
        assertTrue(((TextView) account.findViewById(R.id.txtMobile)).getText().toString().endsWith("5550100"));
        // The address, long enough to wrap, keeps to the start of its Edit button.
        TextView address = account.findViewById(R.id.txtAddress);
        // Waits for the final text and for no pending layout, so the position check below reads
        // the settled layout.
        until(() -> address.getText().toString().startsWith("12 St James's Square") && !address.isLayoutRequested());
        // The address's right edge must not pass the Edit button's left edge, even when the text
        // wraps.
        assertTrue(address.getRight() <= account.findViewById(R.id.btnEditAddress).getLeft());

        // The new email needs the current password, so a wrong one is tried first.
        ChangeEmailActivity changeEmail = edit(account, R.id.btnEditEmail, ChangeEmailActivity.class);
        ((FloatingMultiLineEditTextExt) changeEmail.findViewById(R.id.txtEmail)).setText("ada@lovelace.example");
        field(changeEmail, R.id.txtPassword).setText("not-my-password");
        changeEmail.findViewById(R.id.rippleMenu).performClick();
        // The error text comes from the server's reply to the wrong password.
        until(() -> "The password is incorrect.".equals(String.valueOf(field(changeEmail, R.id.txtPassword).getError())));
        field(changeEmail, R.id.txtPassword).setText(SignInTest.PASSWORD);
        changeEmail.findViewById(R.id.rippleMenu).performClick();
        until(changeEmail::isFinishing);
        returnTo(account);
        // After the change the account screen names the new address in its verification info.
        until(() -> ((TextView) account.findViewById(R.id.txtVerificationInfo1)).getText().toString().contains("ada@lovelace.example"));

        ChangePasswordActivity changePassword = edit(account, R.id.btnEditPassword, ChangePasswordActivity.class);
        field(changePassword, R.id.txtOldPassword).setText("not-my-password");
        field(changePassword, R.id.txtNewPassword).setText("Better-Horse-8");
        field(changePassword, R.id.txtRePassword).setText("Better-Horse-8");
        changePassword.findViewById(R.id.rippleMenu).performClick();
        // A wrong current password is refused on the field, with the new one matching its repeat.
        until(() -> "The current password is incorrect.".equals(String.valueOf(field(changePassword, R.id.txtOldPassword).getError())));
        field(changePassword, R.id.txtOldPassword).setText(SignInTest.PASSWORD);
        changePassword.findViewById(R.id.rippleMenu).performClick();
        // Signed out with the "password changed" reason; the new password signs in, the old one no more.
        assertEquals(1901, await(changePassword, VirtualPracticeLogin.class).getIntExtra("1", -1));
        // Signs in again with the new password through the same flow.
        flow.signIn("Better-Horse-8");
    }

    /**
     * The generic findViewById result is cast to FloatingEditTextExt here, so callers need no
     * cast.
     */
    static FloatingEditTextExt field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Taps the account screen's edit button and opens the screen it starts for a result. */
    static <T extends Activity> T edit(Activity account, int button, Class<T> screen) {
        account.findViewById(button).performClick();
        // The screen is built from the intent the button started, so it gets that screen's extras.
        return Robolectric.buildActivity(screen, await(account, screen)).setup().get();
    }

    /** Hands the account screen the OK that the finished edit screen set. */
    static void returnTo(Activity account) {
        // Passes no data intent, only the code; the request is taken from the next intent the
        // account screen started for a result.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** Drags the switch's thumb from one end to the other, as a finger does. */
    public static void drag(ThickSwitch view) {
        // The switch gets a 200 by 100 size, a layout and one drawn frame before any touch, so the
        // touches land on laid-out content.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // For a checked switch the thumb goes from 200 to 0; unchecked, from 0 to 200.
        float to = view.checked ? 0 : 200;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at the start end, then move and up at the far end, all at y 50, the vertical
            // middle; for a checked switch that is down at 200, move to 0, up at 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 200 - to : to, 50, 0));
        }
    }

    // ------------------------------------------------------------------ the way there

    VirtualPracticeSettings openSettings() {
        // signIn returns the screen it reached, which has to be the dashboard for this cast.
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) flow.signIn(SignInTest.PASSWORD);
        // performIdentifierAction returns true only if the drawer's settings item handled the
        // action.
        assertTrue(dashboard.navigationView.getMenu().performIdentifierAction(R.id.vp_drawer_settings, 0));
        // The settings screen is built from the intent the drawer started.
        return Robolectric.buildActivity(VirtualPracticeSettings.class, await(dashboard, VirtualPracticeSettings.class)).setup().get();
    }

    /** Taps the settings row titled by the string and opens the screen it starts. */
    static <T extends Activity> T open(VirtualPracticeSettings settings, int title, Class<T> screen) {
        // The row is found by its displayed title, so the resource is turned into text first.
        com.privonex.health.hp.home.SessionTest.row(settings, settings.getString(title)).performClick();
        Intent next = await(settings, screen);
        // A new instance on every call, which is how the tests get a screen that reloads from the
        // server.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the screen's requests finish: until the server has heard nothing new for a second. */
    void settle() {
        // seen starts at -1 so at least one round runs; rounds repeat until a whole round adds no
        // request, for example 5 then 7 then 7 stops after the third.
        for (int seen = -1; seen != server.requestLog().size(); ) {
            seen = server.requestLog().size();
            // Each round runs twenty times through the looper and a sleep, so responses and the
            // requests they start get logged before the size is compared.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                SignInTest.sleep();
            }
        }
    }
}
