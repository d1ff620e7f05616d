/*
 * Signs in through SignInTest before each test against a freshly started StandInServer, then opens
 * drawer items on the dashboard by menu id. Each screen the dashboard starts is built from the
 * intent that await returns. The WebView's last loaded URL is read through its Robolectric shadow,
 * and that address is then fetched over real HTTP with get to check the server's page, because the
 * WebView in these tests fetches nothing itself. The server is stopped after every test, so each
 * test starts with the same account set up by startPractice.
 */
package com.privonex.health.hp.home;

import static com.privonex.health.hp.home.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.termsandconditions.HelpActivity;
import com.privonex.health.hp.home.termsandconditions.PrivacyPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

/** Job 30: the drawer's help, privacy policy and about items open their screens, which load the addresses their code builds. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndLegalTest {

    /**
     * Started and stopped once per test; its base URL and ops root are what the expected page
     * addresses are built from.
     */
    StandInServer server;
    VirtualPracticeDashboard dashboard;

    @Before
    public void signIn() throws Exception {
        // startPractice marks the organisation's subscription active, so the dashboard that the
        // sign-in returns stays open instead of moving on to the expired screen.
        server = SignInTest.startPractice();
        dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
    }

    @After
    public void stopServer() {
        // Every test builds its server on port 18080, so each server is stopped before the next
        // test starts one.
        server.stop();
    }

    @Test
    public void helpAndPrivacyPolicyLoadTheirPagesFromTheStandIn() throws Exception {
        // performIdentifierAction returns true only when the menu handled the item. The intent it
        // starts is not launched; await picks it up from the dashboard's shadow instead.
        assertTrue(dashboard.navigationView.getMenu().performIdentifierAction(R.id.vp_drawer_help, 0));
        // Robolectric never starts activities by itself. await idles until the dashboard records
        // the HelpActivity intent, and setup takes the activity through create, start and resume,
        // so its WebView has already been given a URL.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, await(dashboard, HelpActivity.class)).setup().get();
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.webView_privacy)).getLastLoadedUrl();
        // The help address is the server's base URL with help/ appended, so the page sits directly
        // under the base.
        assertEquals(server.baseUrl() + "help/", helpUrl);
        // get fails the test unless the status is 200, and only then returns the body.
        assertTrue(get(helpUrl, 200).contains("<h1>Virtual Practice help</h1>"));

        assertTrue(dashboard.navigationView.getMenu().performIdentifierAction(R.id.vp_drawer_privacy_policy, 0));
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class, await(dashboard, PrivacyPolicy.class)).setup().get();
        WebView page = privacy.findViewById(R.id.webView_privacy);
        String termsUrl = shadowOf(page).getLastLoadedUrl();
        // The terms page is keyed by the ORG of the signed-in account and carries hideBack=true.
        // The page fetched below must then lack its Back link.
        assertEquals(server.opsRoot() + "app/user/hpTerms/" + SignInTest.ORG + "?hideBack=true", termsUrl);
        String terms = get(termsUrl, 200);
        assertTrue(terms, terms.contains("<h1>Terms of use of Ada Clinic</h1>"));
        assertFalse(terms.contains(">Back<"));

        // A link on the page opens inside the view; a mail link goes to the mail app.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, helpUrl + "what-is-the-virtual-practice/");
        // An http link passed to the client is loaded in the same view, so the last loaded URL
        // becomes the link itself instead of staying on the terms page.
        assertEquals(helpUrl + "what-is-the-virtual-practice/", shadowOf(page).getLastLoadedUrl());
        assertTrue(get(shadowOf(page).getLastLoadedUrl(), 200).contains("<h1>What is the virtual practice</h1>"));
        // A mailto link is not loaded in the view; it is handed out as an ACTION_VIEW intent,
        // which the PrivacyPolicy activity's shadow records.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:support@example.com");
        Intent mail = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void pagesThatCannotBeHadMeetTheirMessages() throws Exception {
        // An organisation the stand-in doesn't hold has no terms page; a page that fails to load toasts the reason.
        assertTrue(get(server.opsRoot() + "app/user/hpTerms/org-none?hideBack=true", 404).contains("No practice org-none"));
        // The 404 for the unknown organisation is checked directly over HTTP. The toast is checked
        // separately, on the help screen.
        assertTrue(dashboard.navigationView.getMenu().performIdentifierAction(R.id.vp_drawer_help, 0));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, await(dashboard, HelpActivity.class)).setup().get();
        WebView page = help.findViewById(R.id.webView_privacy);
        // Calls the client's error callback by hand, with the help page's own URL as the failing
        // one. The activity must show the description string unchanged as a toast.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(page).getLastLoadedUrl());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    /** The stand-in's answer at the address, which must come with the status. */
    public static String get(String url, int status) throws Exception {
        // getResponseCode sends the request and waits for the answer. A status mismatch fails the
        // test before any body is read.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(status, c.getResponseCode());
        // HttpURLConnection throws from getInputStream for statuses of 400 and above, so an error
        // answer's body is read from the error stream. Try-with-resources closes whichever stream
        // was used.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The whole body is decoded as UTF-8 so that callers can search it for HTML text such
            // as a heading.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
