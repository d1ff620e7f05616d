package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The stand-in server's help and legal pages, which the app shows in its web views:
 * - HELP_BASE_URL (".../help/") and its topic pages ".../help/SLUG/" (HelpActivity, the help links), each page
 *   titled from its slug;
 * - the operations address's "app/user/hpTerms/ORG_ID" (PrivacyPolicy): the organisation's terms, with no back
 *   link when the app asks "hideBack=true"; an unknown organisation gets 404;
 * - the admin portal's "e/questionnaire/webview?orgUUID=&patientId=&token=" (QuestionnairesActivity): the
 *   patient's questionnaires for a session of that organisation, with a link to ".../e/questionnaire/pdf", the
 *   patient's answers as a PDF (which the page hands to the app's JavaScriptInterface); a token of no session
 *   gets 401, a patient of another organisation 404.
 */
final class HelpRoutes implements StandInServer.Area {

    private static final String HTML = "text/html; charset=utf-8";

    private final StandInServer server;

    HelpRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.equals("/help") || p.startsWith("/help/")) return help(p.substring("/help".length()).replace("/", ""));
        if (p.contains("/app/user/hpTerms/")) return terms(p.substring(p.lastIndexOf('/') + 1), "true".equals(c.p("hideBack")));
        if (p.endsWith("/e/questionnaire/webview")) return questionnaires(c, false);
        if (p.endsWith("/e/questionnaire/pdf")) return questionnaires(c, true);
        return null;
    }

    private StandInServer.Reply help(String slug) {
        String title = slug.isEmpty() ? "Virtual Practice help" : slug.substring(0, 1).toUpperCase(Locale.ROOT) + slug.substring(1).replace('-', ' ');
        return page(200, title, "<p>Help on " + title.toLowerCase(Locale.ROOT) + ".</p>");
    }

    private StandInServer.Reply terms(String orgId, boolean hideBack) {
        synchronized (server.lock) {
            StandInServer.Org org = server.orgs.get(orgId);
            if (org == null) return page(404, "Not found", "<p>No practice " + orgId + ".</p>");
            return page(200, "Terms of use of " + org.name, (hideBack ? "" : "<a href=\"javascript:history.back()\">Back</a>")
                    + "<p>The terms and privacy policy under which " + org.name + " offers its virtual practice.</p>");
        }
    }

    private StandInServer.Reply questionnaires(StandInServer.Call c, boolean pdf) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return page(401, "Signed out", "<p>The session is not valid; sign in again.</p>");
            StandInServer.Org org = server.orgs.get(s.orgId);
            StandInServer.PatientRec patient = null;
            for (StandInServer.PatientRec r : server.patients) {
                if (r.uuid.equals(c.p("patientId")) && r.orgId.equals(s.orgId)) patient = r;
            }
            if (patient == null || (!pdf && !org.uuid.equals(c.p("orgUUID")))) return page(404, "Not found", "<p>No such patient in this practice.</p>");
            if (pdf) return StandInServer.Reply.page(200, "application/pdf", pdf("Questionnaire answers of " + patient.fullName));
            return page(200, "Questionnaires of " + patient.fullName, "<a download href=\"/e/questionnaire/pdf?patientId="
                    + patient.uuid + "&token=" + s.token + "\">Questionnaire answers (PDF)</a>");
        }
    }

    private static StandInServer.Reply page(int code, String title, String body) {
        String html = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return StandInServer.Reply.page(code, HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF that shows the line. */
    static byte[] pdf(String line) {
        String text = "BT /F1 14 Tf 72 720 Td (" + line.replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    }
}
