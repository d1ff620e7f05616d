/*
 * Walks the sign-up screens in order against a StandInServer whose existing account supplies a
 * taken user name: the registration form, then the email code, then the portal address, then back
 * to the login screen. SignInPathRoutes reads state kept on the server side: the emailed code, and
 * the practice created for a user or found at an address. The test types that state back into the
 * app or compares it with what the app sent. Robolectric delivers no activity results, so the
 * created account travels back screen by screen through receiveResult. The shared SignInTest
 * instance then finishes the sign-in from the chooser.
 */
package com.privonex.health.hp.home.registration.ui;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.ChooseAccountActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hp.home.termsandconditions.ContinuousCareTermsAndConditions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.SignInPathRoutes;
import stubs.server.StandInServer;

/**
 * Job 5: "Sign up" on the login screen; the new user's details are checked with the server, the account and its
 * practice are created, the emailed code verifies it, the patients' address is confirmed, and the created account
 * comes back to the login screen, which signs in with it. A user name already taken is refused by the app's check.
 * The form's terms of use and privacy policy buttons open their pages (job 30).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    static final String NEW_USER = "dr.lovelace@example.com", NEW_PASSWORD = "Analytical-1843";

    StandInServer server;
    SignInTest flow = new SignInTest();

    @Before
    public void startServer() throws Exception {
        // No subscription is set for the existing practice; the new practice's subscription is
        // switched on only once it exists.
        server = new StandInServer(18080).start();
        server.addAccount(SignInTest.USER, SignInTest.PASSWORD, SignInTest.ORG, "Ada Clinic");
        SignInTest.deviceReady();
        flow.server = server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewPracticeIsRegisteredVerifiedAndSignedInTo() {
        VirtualPracticeLogin login = flow.openLogin();
        // Sign up starts the registration form from the login screen, so that the form's result
        // can later return to the login screen.
        login.findViewById(R.id.textViewContinuousCareSignUpButton).performClick();
        Intent signUp = await(login, UserRegistrationActivity.class);
        UserRegistrationActivity form = Robolectric.buildActivity(UserRegistrationActivity.class, signUp).setup().get();
        fill(form, NEW_USER);
        // The password is masked; the first tap on Show, shown with its size, reveals it.
        assertTrue(form.passwordInput.getAppCompatEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // Checked before the tap, because performClick fires even on a hidden or zero-size view.
        SignInTest.assertTappable(form.showPasswordImage);
        form.showPasswordImage.performClick();
        assertFalse(form.passwordInput.getAppCompatEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // The email and name checks with the server run as focus leaves those fields. Create is
        // pressed only once both flags are set, waiting up to 10 s.
        until(() -> form.emailChecked && form.nameChecked);
        form.mobileInput.setText("5550123");
        form.createAccountLayout.performClick();

        Intent confirmIntent = await(form, ConfirmEmailAddressActivity.class);
        ConfirmEmailAddressActivity confirm = Robolectric.buildActivity(ConfirmEmailAddressActivity.class, confirmIntent).setup().get();
        // The confirmation screen shows the address the code was sent to.
        assertEquals(NEW_USER, confirm.verificationMailLabel.getText().toString());
        // The code is read from the server as the user would read it from the mail. The loop below
        // assumes six characters, one per box.
        String code = SignInPathRoutes.of(server).emailCode(NEW_USER);
        FloatingEditTextExt[] boxes = {confirm.codeInput1, confirm.codeInput2, confirm.codeInput3, confirm.codeInput4, confirm.codeInput5, confirm.codeInput6};
        for (int i = 0; i < 6; i++) boxes[i].setText(code.substring(i, i + 1));
        confirm.createAccountLayout.performClick();

        Intent portalIntent = await(confirm, ConfirmAdminPortalUrl.class);
        ConfirmAdminPortalUrl portal = Robolectric.buildActivity(ConfirmAdminPortalUrl.class, portalIntent).setup().get();
        // The proposed portal address comes from the practice name typed in fill, in lower case
        // with hyphens in place of spaces.
        assertEquals("ada-heart-centre", portal.portalAddressInput.getText().toString());
        portal.createAccountLayout.performClick();
        // The portal screen finishes once its request is done; until idles the looper while it
        // waits.
        until(portal::isFinishing);
        String practice = SignInPathRoutes.of(server).practiceOf(NEW_USER);
        // The practice created for the user is the same one found at the confirmed address, so the
        // two server records agree.
        assertEquals(practice, SignInPathRoutes.of(server).practiceAt("ada-heart-centre"));

        // The created account goes back, screen by screen, to the login screen, which submits its user name.
        Intent model = shadowOf(portal).getResultIntent();
        shadowOf(confirm).receiveResult(portalIntent, Activity.RESULT_OK, model);
        shadowOf(form).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(login).receiveResult(signUp, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The login screen fills the new user name from the result and submits it by itself, which
        // starts the chooser.
        assertEquals(NEW_USER, login.usernameField.getText().toString());
        // Activated before the chooser is built, so the sign-in that follows does not end on the
        // expired screen.
        server.setSubscriptionActive(practice, true);
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, await(login, ChooseAccountActivity.class)).setup().get();
        VirtualPracticeLoginWithPassword password = flow.passwordScreen(chooser);
        // The password screen's title shows the new practice's name.
        assertEquals("Ada Heart Centre", password.titleTextView.getText().toString());
        password.passwordEditText.setText(NEW_PASSWORD);
        password.loginButton.performClick();
        await(password, VirtualPracticeDashboard.class);
    }

    @Test
    public void aUserNameTakenAlreadyIsRefused() {
        // Built with no intent, straight from the form, because this test never needs the login
        // screen.
        UserRegistrationActivity form = Robolectric.buildActivity(UserRegistrationActivity.class).setup().get();
        fill(form, SignInTest.USER);
        // The taken address is reported as the email field's error once the server check returns.
        until(() -> form.emailInput.getError() != null);
        assertEquals("An account with " + SignInTest.USER + " exists already. Sign in with it instead.", form.emailInput.getError().toString());

        form.mobileInput.setText("5550123");
        form.createAccountLayout.performClick();
        ShadowLooper.idleMainLooper();
        // Create is refused on the device: no createAccount request reaches the server.
        assertFalse(server.requestLog().stream().anyMatch(l -> l.contains("/registration/createAccount")));
    }

    @Test
    public void theFormsTermsOfUseAndPrivacyPolicyOpenTheirPages() {
        VirtualPracticeLogin login = flow.openLogin();
        login.findViewById(R.id.textViewContinuousCareSignUpButton).performClick();
        UserRegistrationActivity form = Robolectric.buildActivity(UserRegistrationActivity.class, await(login, UserRegistrationActivity.class)).setup().get();
        // Both pages have fixed addresses off this machine (the web view of the tests fetches nothing).
        form.termsOfUseButton.performClick();
        // The terms page opens in its own activity with a fixed address, not one on the test
        // server.
        ContinuousCareTermsAndConditions terms = Robolectric.buildActivity(ContinuousCareTermsAndConditions.class, await(form, ContinuousCareTermsAndConditions.class)).setup().get();
        assertEquals("https://www.provider.example/continuouscare/terms_and_conditions_mob", shadowOf(terms.webView).getLastLoadedUrl());
        assertEquals("Terms of use", ((TextView) terms.findViewById(R.id.textViewTitleInActionBar)).getText().toString()); // its own bar
        // The bar's home item finishes the terms screen, after which the form can open the privacy
        // page.
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
        form.privacyPolicyButton.performClick();
        ContinuousCarePrivacyPolicy privacy = Robolectric.buildActivity(ContinuousCarePrivacyPolicy.class, await(form, ContinuousCarePrivacyPolicy.class)).setup().get();
        // The privacy page also loads a fixed address of its own.
        assertEquals("https://www.vendor.example/privacyPolicy_mob", shadowOf(privacy.webView).getLastLoadedUrl());
    }

    /** Types the practice, name, email and password, leaving each checked field as a person would. */
    static void fill(UserRegistrationActivity form, String email) {
        form.vpNameInput.setText("Ada Heart Centre");
        form.firstNameInput.setText("Ada");
        form.lastNameInput.setText("Lovelace");
        form.emailInput.setText(email);
        // Focus moves from email to password and then to mobile. Each move takes focus off a
        // checked field, which starts that field's check.
        form.emailInput.getAppCompatEditText().requestFocus();
        form.passwordInput.getAppCompatEditText().requestFocus();
        form.passwordInput.setText(NEW_PASSWORD);
        form.mobileInput.getAppCompatEditText().requestFocus();
    }
}
