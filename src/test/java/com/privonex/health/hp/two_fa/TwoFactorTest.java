package com.privonex.health.hp.two_fa;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import app.session.AppPrefs;
import stubs.server.SignInPathRoutes;
import stubs.server.StandInServer;

/**
 * Job 3: for an account that must use two-factor authentication, the password leads to the set-up page with the
 * key the server issued; the code an authenticator app computes from it opens the dashboard, and the next sign-in
 * asks only for the code. The set-up page's picture is the key's QR code. A set-up the practice only prompts for can
 * be skipped. A wrong code is refused; a lost authenticator can be reset.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest {

    StandInServer server;
    SignInTest flow = new SignInTest();

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // The shared SignInTest instance is handed this test's server, so the password flow it
        // drives works against the server this test configures.
        flow.server = server;
    }

    @After
    public void stopServer() {
        // Stopping after every test means each @Before starts from a server with no two-factor
        // setting left over.
        server.stop();
    }

    @Test
    public void setUpWithTheIssuedKeyThenOnlyTheCodeIsAsked() throws Exception {
        SignInPathRoutes.of(server).requireTwoFactor(SignInTest.USER);
        VirtualPracticeLoginWithPassword screen = submitPassword();
        TwoFactorAuthentication twoFa = open(screen);
        assertEquals(View.VISIBLE, twoFa.firstPage.getVisibility());
        assertEquals(View.GONE, twoFa.skipButton.getVisibility()); // the practice makes it mandatory
        String key = twoFa.secretCodeText.getText().toString();
        // The picture the screen loads is the QR code of that key, as the stand-in draws it.
        assertTrue(twoFa.qrCodeUrl, twoFa.qrCodeUrl.startsWith(server.baseUrl() + "2fa/qr/"));
        // The key goes into the otpauth text as shown on screen, and the issuer's space appears as
        // %20, so the comparison needs the exact encoding.
        assertEquals("otpauth://totp/Virtual%20Practice:" + SignInTest.USER + "?secret=" + key + "&issuer=Virtual%20Practice", qrText(twoFa.qrCodeUrl));

        twoFa.nextButton.performClick();
        assertEquals(View.VISIBLE, twoFa.secondPage.getVisibility());
        twoFa.otpEditText.setText(totp(key, 0));
        twoFa.verifyButton.performClick();
        // await yields the intent the password screen started; setting up an activity from it
        // shows the dashboard really opens, after which the two-factor screen must be finishing.
        Robolectric.buildActivity(VirtualPracticeDashboard.class, await(screen, VirtualPracticeDashboard.class)).setup();
        assertTrue(twoFa.isFinishing());

        // Signed out; the next sign-in asks for the code alone.
        AppPrefs.setUserAuthToken("", RuntimeEnvironment.getApplication());
        // The number of key requests so far; the check further down proves the second sign-in
        // fetches no key.
        long keyRequests = server.requestLog().stream().filter(l -> l.contains("/2fa/qrcode")).count();
        screen = submitPassword();
        twoFa = open(screen);
        assertEquals(View.GONE, twoFa.firstPage.getVisibility());
        assertEquals(View.GONE, twoFa.mainPortLayout.getVisibility());
        assertEquals(View.VISIBLE, twoFa.secondPage.getVisibility());
        assertEquals(keyRequests, server.requestLog().stream().filter(l -> l.contains("/2fa/qrcode")).count());
        twoFa.otpEditText.setText(totp(key, 0));
        twoFa.verifyButton.performClick();
        await(screen, VirtualPracticeDashboard.class);
    }

    @Test
    public void aWrongCodeIsRefusedAndALostAuthenticatorCanBeReset() throws Exception {
        String key = SignInPathRoutes.of(server).activateTwoFactor(SignInTest.USER);
        TwoFactorAuthentication twoFa = open(submitPassword());

        // An empty code is refused without waiting, so the toast can be read at once.
        twoFa.otpEditText.setText("");
        twoFa.verifyButton.performClick();
        assertEquals(twoFa.getString(R.string.two_factor_invalid_code), ShadowToast.getTextOfLatestToast());
        // The old toast is cleared so the wait below stops only on the toast that answers the
        // future code.
        ShadowToast.reset();
        twoFa.otpEditText.setText(totp(key, 3)); // a code from 90 s ahead
        twoFa.verifyButton.performClick();
        // That refusal comes back asynchronously, so the test polls until a new toast exists.
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(twoFa.getString(R.string.two_factor_invalid_code), ShadowToast.getTextOfLatestToast());
        assertFalse(twoFa.isFinishing());

        twoFa.resetButton.performClick();
        // The reset request also answers asynchronously; the message appearing marks its
        // completion.
        until(() -> twoFa.resetButtonMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, twoFa.resetButton.getVisibility());
        assertTrue(SignInPathRoutes.of(server).twoFactorResetRequested(SignInTest.USER));

        // The next sign-in shows the pending reset, and the code is no longer sent.
        TwoFactorAuthentication again = open(submitPassword());
        assertEquals(View.VISIBLE, again.resetButtonMessage.getVisibility());
        assertEquals(View.GONE, again.resetButton.getVisibility());
        // The validation count before clicking; equal counts afterwards mean the pending reset
        // kept the code from being sent.
        long checks = server.requestLog().stream().filter(l -> l.contains("/2fa/validate")).count();
        again.otpEditText.setText(totp(key, 0));
        again.verifyButton.performClick();
        // Runs whatever the click queued on the main thread, so a request it would make is logged
        // before the count is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(checks, server.requestLog().stream().filter(l -> l.contains("/2fa/validate")).count());
    }

    @Test
    public void aPromptedSetUpCanBeSkippedAndIsOfferedAgain() throws Exception {
        SignInPathRoutes.of(server).promptTwoFactor(SignInTest.USER);
        VirtualPracticeLoginWithPassword screen = submitPassword();
        TwoFactorAuthentication twoFa = open(screen);
        assertEquals(View.VISIBLE, twoFa.skipButton.getVisibility());
        twoFa.skipButton.performClick();
        Robolectric.buildActivity(VirtualPracticeDashboard.class, await(screen, VirtualPracticeDashboard.class)).setup();
        assertTrue(twoFa.isFinishing());
        // Skipping reaches the dashboard without any code ever being validated.
        assertFalse(server.requestLog().stream().anyMatch(l -> l.contains("/2fa/validate")));

        AppPrefs.setUserAuthToken("", RuntimeEnvironment.getApplication());
        assertEquals(View.VISIBLE, open(submitPassword()).firstPage.getVisibility());
    }

    VirtualPracticeLoginWithPassword submitPassword() {
        // Opens the login screen, submits the user name and moves on to the password screen; the
        // screen is returned so callers can await the activity the login starts.
        VirtualPracticeLoginWithPassword screen = flow.passwordScreen(flow.submitUserName(flow.openLogin(), SignInTest.USER));
        screen.passwordEditText.setText(SignInTest.PASSWORD);
        screen.loginButton.performClick();
        return screen;
    }

    static TwoFactorAuthentication open(VirtualPracticeLoginWithPassword screen) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and visible states can be asserted.
        return Robolectric.buildActivity(TwoFactorAuthentication.class, await(screen, TwoFactorAuthentication.class)).setup().get();
    }

    /** The text of the QR code in the PNG at the address. */
    static String qrText(String url) throws Exception {
        BufferedImage png = ImageIO.read(new URL(url));
        // getRGB returns packed ARGB pixels row by row (scan width equal to the image width), the
        // layout RGBLuminanceSource expects.
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        // ZXing's decode throws when no QR code is found, which fails the test rather than
        // returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText();
    }

    /** What an authenticator app shows for the Base32 key (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits), steps ahead of now. */
    static String totp(String base32, int stepsAhead) throws Exception {
        // Every Base32 character carries 5 bits, so 16 characters give 80 bits, a 10-byte key;
        // trailing bits that don't fill a byte are dropped.
        ByteBuffer key = ByteBuffer.allocate(base32.length() * 5 / 8);
        int buffer = 0, bits = 0;
        for (char ch : base32.toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(ch);
            // Once 8 or more bits are pending, the top 8 are written and 0 to 7 remain; for "BA"
            // (1, 0) the bits are 00001 00000, so byte 8 is written with 2 bits left. The cast
            // keeps only the low byte, so the bits that shift out of buffer never matter.
            if ((bits += 5) >= 8) key.put((byte) (buffer >> (bits -= 8)));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.array(), "HmacSHA1"));
        // The counter is the number of 30-second steps since the epoch, plus the steps ahead, as 8
        // big-endian bytes; at 1,000,000,000,000 ms it is 33,333,333.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30_000 + stepsAhead).array());
        // The low 4 bits of the last of the 20 HMAC-SHA1 bytes choose an offset from 0 to 15; the
        // 4 bytes there, sign bit cleared, taken modulo one million and zero-padded, give the 6
        // digits.
        int o = h[19] & 0xf;
        return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1_000_000);
    }
}
