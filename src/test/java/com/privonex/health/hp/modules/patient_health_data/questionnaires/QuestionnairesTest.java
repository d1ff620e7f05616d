/*
 * Checks the patient's questionnaires screen: setup signs in, opens the patient's details, taps
 * the questionnaires card and builds the screen, then checks the web view's address and fetches
 * that page from the test server. The PDF test replays a blob download through the web view's
 * download listener and the JavaScript interface named Android, then reads the saved file from
 * Downloads and the view Intent the screen starts. The second test sends data that is not a PDF
 * and expects nothing saved and nothing started, then signs the session out and expects the page
 * to refuse it.
 */
package com.privonex.health.hp.modules.patient_health_data.questionnaires;

import static com.privonex.health.hp.home.HelpAndLegalTest.get;
import static com.privonex.health.hp.home.SignInTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.session.AppPrefs;
import stubs.server.StandInServer;

/**
 * Job 30: a patient's questionnaires page (opened from the questionnaires card of the patient's details) loads the
 * address its code builds, with the session's token; the PDF the page hands to JavaScriptInterface is saved to
 * Downloads and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesTest {

    StandInServer server;
    QuestionnairesActivity screen;
    String page;
    File downloads;

    @Before
    public void openQuestionnaires() throws Exception {
        server = SignInTest.startPractice();
        // Only the patient's name is needed later, as the page's heading.
        server.addPatient(SignInTest.ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        // As on a device: the shared Downloads folder exists within the shared storage, and the PDF type is known.
        java.nio.file.Path storage = Files.createTempDirectory("storage");
        // Both the storage root and the public folders point at a temporary directory, so each
        // test run gets an empty Downloads.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Without this mapping the MIME lookup finds no type for pdf, and the view Intent's type
        // could not be checked.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");

        // The patient's details show the questionnaires card, which a user taps.
        PatientDetailsActivity details = PatientDetailsTest.openDetails("Grace Hopper", 1);
        // Card 7 of the patient's details is the questionnaires card.
        PatientDetailsTest.tapCard(details, 7);
        screen = Robolectric.buildActivity(QuestionnairesActivity.class, await(details, QuestionnairesActivity.class)).setup().get();
        // Drains every start left queued from earlier screens, so later getNextStartedActivity
        // calls see only what the questionnaires screen starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // What the dashboard asked for on start (battery optimisation, ...).
        }

        // The code builds an https:// address on the admin portal's host; the stand-in serves that path (over http).
        String loaded = shadowOf(screen.webViewHealthNet).getLastLoadedUrl();
        // The patient id is read from the loaded address itself; the org id and token come from
        // what the session stored.
        String path = "127.0.0.1:" + server.getPort() + "/e/questionnaire/webview?orgUUID=" + AppPrefs.getOrganizationUuid(screen)
                + "&patientId=" + Uri.parse(loaded).getQueryParameter("patientId") + "&token=" + AppPrefs.getUserAuthToken(screen) + "&mobile=true&os=android";
        assertEquals("https://" + path, loaded);
        // The same path fetched over http must answer 200 with the patient's questionnaires page.
        page = get("http://" + path, 200);
        assertTrue(page, page.contains("<h1>Questionnaires of Grace Hopper</h1>"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePdfThePageHandsOverIsSavedAndOpened() throws Exception {
        // The page turns its PDF link into a blob and asks the web view to download it.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        byte[] pdf;
        // The leading character of the link is dropped before joining it to the server's base
        // address.
        try (InputStream in = new URL(server.baseUrl() + link.group(1).substring(1)).openStream()) {
            pdf = in.readAllBytes();
        }
        // ISO-8859-1 maps every byte to one character, so the binary PDF can be searched as text.
        assertTrue(new String(pdf, "ISO-8859-1").contains("Questionnaire answers of Grace Hopper"));
        // A random id makes the blob address, and so the saved file's name, unique to this run.
        String blob = "blob:http://127.0.0.1:" + server.getPort() + "/" + UUID.randomUUID();
        shadowOf(screen.webViewHealthNet).getDownloadListener().onDownloadStart(blob, "WebView", "attachment", "application/pdf", pdf.length);
        String script = shadowOf(screen.webViewHealthNet).getLastLoadedUrl();
        // The listener answers a blob download by loading a script that fetches the blob through
        // XHR.
        assertTrue(script, script.startsWith("javascript:") && script.contains("xhr.open('GET', '" + blob + "', true)"));

        // The script reads the blob and hands it to the app.
        JavaScriptInterface android = (JavaScriptInterface) shadowOf(screen.webViewHealthNet).getJavascriptInterface("Android");
        android.getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP));
        // The file is named after the part of the blob address following its last slash, plus
        // "_.pdf".
        File saved = new File(downloads, blob.substring(blob.lastIndexOf('/') + 1) + "_.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through the app's content provider, and the flag below lets the
        // viewing app read it.
        assertEquals("com.privonex.health.hp.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void dataOtherThanTheAskedPdfIsNotSavedAndAnEndedSessionGetsNoPage() throws Exception {
        String blob = "blob:http://127.0.0.1:" + server.getPort() + "/" + UUID.randomUUID();
        // A blob download is announced first, so the interface is expecting data when the wrong
        // kind arrives.
        shadowOf(screen.webViewHealthNet).getDownloadListener().onDownloadStart(blob, "WebView", "attachment", "application/pdf", 10);
        JavaScriptInterface android = (JavaScriptInterface) shadowOf(screen.webViewHealthNet).getJavascriptInterface("Android");
        android.getBase64FromBlobData("data:text/html;base64," + Base64.encodeToString("<p>x</p>".getBytes(), Base64.NO_WRAP));
        // Data of another type leaves Downloads empty and starts no viewer.
        assertEquals(Collections.emptyList(), java.util.Arrays.asList(downloads.list()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Ends the session on the server; the app still holds the same token afterwards.
        new URL(server.apiRoot() + "auth/signout?token=" + AppPrefs.getUserAuthToken(screen)).openStream().close();
        String address = "http://127.0.0.1:" + server.getPort() + "/e/questionnaire/webview?orgUUID=" + AppPrefs.getOrganizationUuid(screen)
                + "&patientId=x&token=" + AppPrefs.getUserAuthToken(screen);
        // The page refuses the ended session's token with 401 and a sign-in message.
        assertTrue(get(address, 401).contains("sign in again"));
    }
}
