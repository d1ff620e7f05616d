package com.privonex.health.hp.home;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SignInPathRoutes;
import stubs.server.StandInServer;

/**
 * Job 4: an account whose email is unverified signs in to the verification screen; the code the server mailed,
 * typed into the six boxes, verifies it and sign-in goes on to the dashboard. "Send a new code" replaces the code;
 * empty boxes and a stale code are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailVerificationTest {

    StandInServer server;
    /**
     * Shares this test's server once startServer sets flow.server.
     */
    SignInTest flow = new SignInTest();

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // Unverified, sign-in stops at the verification screen.
        server.setEmailVerified(SignInTest.USER, false);
        flow.server = server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMailedCodeVerifiesTheEmailAndSignInGoesOn() {
        VirtualPracticeLoginWithPassword screen = flow.passwordScreen(flow.submitUserName(flow.openLogin(), SignInTest.USER));
        screen.passwordEditText.setText(SignInTest.PASSWORD);
        screen.loginButton.performClick();
        Intent pending = await(screen, EmailVerificationPendingActivity.class);
        EmailVerificationPendingActivity verify = open(pending);
        // The label shows the address the code went to, which here is the user name itself.
        assertEquals(SignInTest.USER, verify.emailLabel.getText().toString());

        type(verify, codeMailed());
        verify.verifyEmailButton.performClick();
        // Verifying runs asynchronously, and the screen finishes only on success.
        until(verify::isFinishing);
        assertEquals(verify.getString(R.string.email_verification_success), ShadowToast.getTextOfLatestToast());

        // The screen hands the password back (request 1034) and sign-in goes on, now verified, to the dashboard.
        shadowOf(screen).receiveResult(pending, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // setup completing without error is the check that sign-in carries on to the dashboard.
        Robolectric.buildActivity(VirtualPracticeDashboard.class, await(screen, VirtualPracticeDashboard.class)).setup();
    }

    @Test
    public void emptyBoxesAndAReplacedCodeAreRefused() {
        EmailVerificationPendingActivity verify = signInToVerification();
        String first = codeMailed();

        // No digits have been typed yet, so the empty-code message shows.
        verify.verifyEmailButton.performClick();
        assertEquals(verify.getString(R.string.vp_confirm_err_empty_code), ShadowToast.getTextOfLatestToast());

        // Resending makes the server mail a new code, which replaces the first.
        verify.requestNewLayout.performClick();
        until(() -> !verify.resendInProgress);
        assertEquals(verify.getString(R.string.email_verification_resending_verification_code_success), ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, codeMailed());

        // The first code, now replaced, must be refused with the server's message, and the screen
        // must stay open.
        type(verify, first);
        verify.verifyEmailButton.performClick();
        until(() -> !verify.resendInProgress);
        assertEquals("The code is not valid. Check the latest email we sent you.", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
    }

    EmailVerificationPendingActivity signInToVerification() {
        VirtualPracticeLoginWithPassword screen = flow.passwordScreen(flow.submitUserName(flow.openLogin(), SignInTest.USER));
        screen.passwordEditText.setText(SignInTest.PASSWORD);
        screen.loginButton.performClick();
        return open(await(screen, EmailVerificationPendingActivity.class));
    }

    /** Opens the screen, which asks for a code to be mailed as it opens. */
    EmailVerificationPendingActivity open(Intent intent) {
        EmailVerificationPendingActivity verify = Robolectric.buildActivity(EmailVerificationPendingActivity.class, intent).setup().get();
        // Waits for the code requested on opening, so that codeMailed finds it.
        until(() -> !verify.resendInProgress);
        return verify;
    }

    String codeMailed() {
        String code = SignInPathRoutes.of(server).emailCode(SignInTest.USER);
        // Fails unless the server recorded exactly six digits for this user.
        assertTrue(code != null && code.matches("\\d{6}"));
        return code;
    }

    static void type(EmailVerificationPendingActivity verify, String code) {
        FloatingEditTextExt[] boxes = {verify.codeInput1, verify.codeInput2, verify.codeInput3, verify.codeInput4, verify.codeInput5, verify.codeInput6};
        // One character per box; a code shorter than six characters would make substring throw.
        for (int i = 0; i < boxes.length; i++) boxes[i].setText(code.substring(i, i + 1));
    }
}
