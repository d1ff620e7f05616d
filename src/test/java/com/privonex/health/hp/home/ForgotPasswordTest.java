package com.privonex.health.hp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.privonex.health.hp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.dialog.FourViewDialog;
import stubs.server.ForgotPasswordRoutes;
import stubs.server.StandInServer;

/**
 * The forgot-password job against the stand-in server: from the sign-in's password screen, "Forgot password?"
 * opens ContinuousCareForgotPassword; the user name typed there is sent to userClientApi/forgotPassword and the
 * app shows its "instructions sent" dialog. An unknown user name gets the server's message instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * ORG is the organisation id the account is created under, and the reset request must carry
     * it.
     */
    static final String USER = "dr.grace@example.com", PASSWORD = "Blue-Kettle-42", ORG = "org-grace";
    /**
     * Compared with the deviceId the server receives; any fixed value would do.
     */
    static final String DEVICE_ID = "9774d56d682e549c";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        // With one account, the chooser has a single practice to pick.
        server = new StandInServer(18080).start();
        server.addAccount(USER, PASSWORD, ORG, "Grace Clinic");
        // Granted in advance, so the screens run as if the user had already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A device always has its ANDROID_ID (the screen sends it as deviceId); Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    @After
    public void stopServer() {
        // server is null if start threw, and stop is then skipped.
        if (server != null) server.stop();
    }

    @Test
    public void resetIsRequestedAndTheInstructionsDialogShown() {
        ContinuousCareForgotPassword forgot = openForgotPassword();
        forgot.userNameField.setText(USER);
        forgot.findViewById(R.id.submitFrgtPass).performClick();

        // Waits for the dialog that appears once the server answers.
        FourViewDialog dialog = (FourViewDialog) SignInTest.awaitDialog();
        assertEquals("Check your inbox", dialog.titleText.getText().toString());
        assertEquals("We have sent instructions to reset your password to the email address of " + USER,
                dialog.subjectText.getText().toString());

        // Exactly one request, carrying the typed user name, the account's organisation and the
        // ANDROID_ID set above.
        List<ForgotPasswordRoutes.ResetRequest> resets = server.passwordResets.requested();
        assertEquals(1, resets.size());
        assertEquals(USER, resets.get(0).username);
        assertEquals(ORG, resets.get(0).organizationId);
        assertEquals(DEVICE_ID, resets.get(0).deviceId);

        // OK closes the screen, back to the password screen.
        dialog.okButton.performClick();
        // Lets the click's queued work run before checking that the screen is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void unknownUserNameGetsTheServersMessage() {
        ContinuousCareForgotPassword forgot = openForgotPassword();
        // Remembered so the end of the test can prove that no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        forgot.userNameField.setText("nobody@example.com");
        forgot.findViewById(R.id.submitFrgtPass).performClick();
        // Submitting is disabled at once while the request is out.
        assertFalse(forgot.canSubmit);

        // The answer re-enables submitting; its message is the toast.
        for (long end = System.currentTimeMillis() + 10_000; !forgot.canSubmit && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            SignInTest.sleep();
        }
        assertTrue(forgot.canSubmit);
        assertEquals("No account is registered with nobody@example.com.", ShadowToast.getTextOfLatestToast());
        assertSame("no instructions dialog", before, ShadowDialog.getLatestDialog());
        // An unknown name leaves no reset request on the server.
        assertTrue(server.passwordResets.requested().isEmpty());
        assertFalse(forgot.isFinishing());
    }

    // ------------------------------------------------------------------ the way there

    /**
     * Signs in as far as the password screen (user name, then the only practice) and taps its "Forgot password?",
     * following the Intent it starts.
     */
    ContinuousCareForgotPassword openForgotPassword() {
        VirtualPracticeLogin login = Robolectric.buildActivity(VirtualPracticeLogin.class).setup().get();
        // The login screen may open with a consent dialog, which is accepted only if it is a
        // FourViewDialog that is still showing.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent instanceof FourViewDialog && consent.isShowing()) {
            ((FourViewDialog) consent).okButton.performClick();
        }
        login.usernameField.setText(USER);
        login.findViewById(R.id.loginButton).performClick();
        // With one account, the user name leads to the chooser, which moves on to the password
        // screen without a tap.
        Intent choose = SignInTest.await(login, ChooseAccountActivity.class);
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, choose).setup().get();
        Intent password = SignInTest.await(chooser, VirtualPracticeLoginWithPassword.class);
        VirtualPracticeLoginWithPassword screen =
                Robolectric.buildActivity(VirtualPracticeLoginWithPassword.class, password).setup().get();

        screen.forgotPasswordTextView.performClick();
        Intent forgot = SignInTest.await(screen, ContinuousCareForgotPassword.class);
        return Robolectric.buildActivity(ContinuousCareForgotPassword.class, forgot).setup().get();
    }
}
