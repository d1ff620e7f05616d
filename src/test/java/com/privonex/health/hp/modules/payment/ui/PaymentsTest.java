/*
 * Exercises the payments screens of one patient against a server seeded with billing items and
 * bills through its consultations store. Activities built by Robolectric run apart from one
 * another, so each step takes the intent the previous screen started and builds the next activity
 * from it. For screens opened for a result, the test hands the result back with receiveResult.
 * Checks pair what a screen shows with what the store recorded: bill status, notices sent and
 * amounts. The test relies on PatientDetailsTest's openDetails and tapCard, and on helpers from
 * SignInTest, QuestionsTest and the patients-list tests for signing in, waiting and reading text.
 */
package com.privonex.health.hp.modules.payment.ui;

import static com.privonex.health.hp.home.HelpAndLegalTest.get;
import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.click;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.awaitRows;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.text;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitNames;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitPatientsTab;
import static com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsTest.openDetails;
import static com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsTest.tapCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.SelectionDialog;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.viewer.PdfViewerActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Collections;

import app.config.ApiEndpoints;
import stubs.server.ConsultationRoutes;
import stubs.server.StandInServer;

/**
 * Job 22, payments: for an account that may not open patient details, a patient on the patients tab opens the
 * patient's bills from the stand-in, and the filter narrows them to one service; a bill opens in its detail, its PDF is viewed
 * and downloaded from the bill's link, its invoice is sent again to the patient by email,
 * and cancelling it changes its status on the server and on the screen. A bill added from the list's "+" (its
 * patient told by email) is listed and shown, and marking it paid reaches the server; an empty amount is refused.
 * The patient details screen's payments entry opens the same list of the patient's bills.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * setAuthorities is keyed on USER, and PASSWORD is what signIn is given; bills and patients
     * are seeded under ORG.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;
    /**
     * This holds the consultations side of the same server, where billing items and bills are
     * seeded and bill status and notices are read back.
     */
    ConsultationRoutes store;
    String grace;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // The copy is edited so that the shared ALL_AUTHORITIES list stays whole for the later
        // test that grants it back.
        java.util.List<String> authorities = new java.util.ArrayList<>(StandInServer.ALL_AUTHORITIES);
        authorities.remove("emp.patient_management.patient_details.view");
        // Without the details-view authority, tapping a patient row leads to the bills list, which
        // openBills relies on.
        server.setAuthorities(USER, authorities.toArray(new String[0]));
        grace = server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        store = server.consultations();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in and opens the bills of the patient tapped on the patients tab. */
    PaymentMainListActivity openBills() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        PatientsFragment patients = awaitPatientsTab(dashboard);
        // Only grace is seeded, so the first row is hers.
        awaitNames(patients, 1);
        click(patients.recyclerView.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.patientBase));
        // The tap on the row must have started the payments list, whose intent await yields.
        return Robolectric.buildActivity(PaymentMainListActivity.class, await(dashboard, PaymentMainListActivity.class)).setup().get();
    }

    @Test
    public void addsABillForThePatientThatIsListedAndShownAfterAnEmptyAmountIsRefused() {
        // Items are listed in the order added, so position 0 is the 40.0 item and position 1 the
        // 49.5 item in the service dropdown.
        store.addBillingItem(ORG, "Skin check", 40.0);
        store.addBillingItem(ORG, "Wound dressing", 49.5);
        PaymentMainListActivity list = openBills();
        VerticalRecyclerView bills = list.findViewById(R.id.lstPayments);
        // Both list requests must have been made before the empty list means anything;
        // awaitRows(bills, 0) then confirms that no bill exists yet.
        until(() -> server.requestLog().stream().anyMatch(r -> r.contains("/reports/patient/billing"))
                && server.requestLog().stream().anyMatch(r -> r.contains("/getBillingList")));
        awaitRows(bills, 0);
        click(list.findViewById(R.id.rippleMenu));
        // The "+" starts AddPaymentActivity for a result, and the recorded intent is kept both to
        // build that screen and to return its result.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        AddPaymentActivity add = Robolectric.buildActivity(AddPaymentActivity.class, asked.intent).setup().get();
        click(((DropDownView) add.findViewById(R.id.ddvService)).getClickView());
        ListView items = ((SelectionDialog) ShadowDialog.getLatestDialog()).listView;
        // The adapter builds the row view that is passed as the tapped one, with position and id
        // 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        FloatingEditTextExt charge = add.findViewById(R.id.txtCharge);
        // Picking the 40.0 item fills the charge, formatted with two decimals.
        assertEquals("40.00", charge.getText().toString());

        // An amount left empty meets the app's message and nothing is sent.
        charge.setText("");
        click(add.findViewById(R.id.btnGenerateBill));
        // lblError is found from the decor view because it is read with QuestionsTest's view-based
        // text helper.
        assertEquals(add.getString(R.string.payment_add_select_billable_item_charge_error), text(add.getWindow().getDecorView(), R.id.lblError));

        // The typed 35 replaces the item's own 40.00, and btnAddItem puts the item into the bill
        // at that charge.
        charge.setText("35");
        // The item goes into the bill, and a second one, at its own charge, with it.
        click(add.findViewById(R.id.btnAddItem));
        click(((DropDownView) add.findViewById(R.id.ddvService)).getClickView());
        ListView more = ((SelectionDialog) ShadowDialog.getLatestDialog()).listView;
        more.performItemClick(more.getAdapter().getView(1, null, more), 1, 1);
        // Picking the second item refills the charge with its own 49.5, shown as 49.50.
        assertEquals("49.50", charge.getText().toString());
        // Ticking email before generating is what makes the store record an email notice for the
        // new bill.
        click(add.findViewById(R.id.cbxEmail));
        click(add.findViewById(R.id.btnGenerateBill));
        until(add::isFinishing);
        // The result the add screen set is delivered to the list by hand, since the two activities
        // were built separately.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        View row = awaitRows(bills, 1).get(0);
        // The total is 35 + 49.50 = 84.50, so the typed charge, not the item's 40.00, is what was
        // billed.
        assertEquals("USD 84.50", text(row, R.id.txtAmount));
        assertEquals(list.getString(R.string.payment_payment_status_unpaid), text(row, R.id.txtStatus));
        click(row.findViewById(R.id.lytPaymentBase));
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, await(list, PaymentDetailActivity.class)).setup().get();
        until(() -> "USD 84.50".equals(text(detail.getWindow().getDecorView(), R.id.txtTotal)));
        // The bill shows each item on its own line with its own charge.
        ViewGroup lines = detail.findViewById(R.id.lytBilledItems);
        assertEquals(2, lines.getChildCount());
        assertEquals("Skin check USD 35.00", text(lines.getChildAt(0), R.id.txtServiceItem) + " " + text(lines.getChildAt(0), R.id.txtAmount));
        assertEquals("Wound dressing USD 49.50", text(lines.getChildAt(1), R.id.txtServiceItem) + " " + text(lines.getChildAt(1), R.id.txtAmount));
        // The detail screen's billId extra names the new bill in the store.
        String added = detail.getIntent().getStringExtra("billId");
        // Exactly one email notice shows that the email option went through and was sent once.
        assertEquals(Collections.singletonList("email"), store.billNotices(added));

        // Marked paid by card, chosen in the payment methods' list: the server keeps it and the screen shows it.
        click(detail.findViewById(R.id.btnMarkPaid));
        // The payment methods are in the latest dialog's listView2, and position 1 is picked.
        ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        // The condition needs both the stored status and the screen's label to change, so a screen
        // that updates without the server, or the reverse, does not satisfy it.
        until(() -> store.billStatus(added) == 2
                && detail.getString(R.string.payment_payment_status_paid).equals(text(detail.getWindow().getDecorView(), R.id.txtStatus)));
    }

    @Test
    public void thePatientDetailsPaymentsEntryListsThePatientsBills() {
        // The full authorities, including details view, are restored so that the row opens the
        // patient details screen that openDetails expects.
        server.setAuthorities(USER, StandInServer.ALL_AUTHORITIES.toArray(new String[0]));
        // A single 30.0 bill with 0 as the last value is what shows as USD 30.00 in the list.
        store.addBill(grace, "VIDEO", "Video consultation", 30.0, 0);
        // With one patient seeded, openDetails waits for one row.
        PatientDetailsActivity details = openDetails("Grace Hopper", 1);
        // Item 6 is the payments card in tapCard's numbering.
        tapCard(details, 6);
        PaymentMainListActivity list = Robolectric.buildActivity(PaymentMainListActivity.class, await(details, PaymentMainListActivity.class)).setup().get();
        View row = awaitRows(list.findViewById(R.id.lstPayments), 1).get(0);
        assertEquals("USD 30.00", text(row, R.id.txtAmount));
    }

    @Test
    public void filtersAPatientsBillsResendsOnesInvoiceAndCancelsIt() throws Exception {
        // The first bill's id is kept for the notice and status checks at the end; its row later
        // shows USD 44.00, matching 40.0 plus 4.0.
        String bill = store.addBill(grace, "BILLING", "Skin check", 40.0, 4.0);
        store.addBill(grace, "VIDEO", "Video consultation", 30.0, 0);
        PaymentMainListActivity list = openBills();
        VerticalRecyclerView bills = list.findViewById(R.id.lstPayments);
        // Both bills are listed before filtering, so the single row afterwards comes from the
        // filter.
        assertEquals(2, awaitRows(bills, 2).size());

        // The filter narrows the list to the service bills.
        click(list.findViewById(R.id.rippleMenuItem));
        // The filter screen is opened for a result, and its chosen filter reaches the list only
        // through receiveResult below.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        PaymentFilterActivity filter = Robolectric.buildActivity(PaymentFilterActivity.class, asked.intent).setup().get();
        click(((DropDownView) filter.findViewById(R.id.ddvServiceType)).getClickView());
        ListView services = ((SelectionDialog) ShadowDialog.getLatestDialog()).listView;
        // The service-type dropdown's fifth entry is picked, and the checks below show that it
        // keeps only the BILLING bill.
        services.performItemClick(services.getAdapter().getView(4, null, services), 4, 4);
        click(filter.findViewById(R.id.btnApply));
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        View row = awaitRows(bills, 1).get(0);
        assertEquals(list.getString(R.string.label_service_bill), text(row, R.id.txtPaymentType));
        assertTrue(text(row, R.id.txtInvoice).startsWith("INV-"));
        assertEquals("USD 44.00", text(row, R.id.txtAmount));
        assertEquals(list.getString(R.string.payment_payment_status_unpaid), text(row, R.id.txtStatus));

        click(row.findViewById(R.id.lytPaymentBase));
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, await(list, PaymentDetailActivity.class)).setup().get();
        // The detail counts as loaded once its total matches the row's amount.
        until(() -> "USD 44.00".equals(text(detail.getWindow().getDecorView(), R.id.txtTotal)));
        // The row's invoice number and the detail's must be the same, so both come from one bill.
        assertEquals(text(row, R.id.txtInvoice), text(detail.getWindow().getDecorView(), R.id.txtInvoice));

        // "View PDF" shows the bill's link, which the stand-in answers with the bill's PDF; "download PDF" fetches it.
        click(detail.findViewById(R.id.view_pdf));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        String link = viewer.getStringExtra("filePath");
        // The viewer receives the bill's link, not a local file, in its filePath extra; the link
        // is also the assertion's message.
        assertTrue(link, link.startsWith(ApiEndpoints.myBillPdfLink));
        String pdf = get(link, 200);
        // The fetched body must be a PDF naming this invoice together with the patient and
        // carrying the bill's total.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains(text(row, R.id.txtInvoice) + ", Grace Hopper") && pdf.contains("USD 44.00"));
        PdfViewerActivity shown = Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup().get();
        // The viewer wraps the link, URL-encoded as UTF-8, in the embedded-viewer URL the
        // assertion spells out, and loads it in its WebView.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(link, "UTF-8"), shadowOf(shown.webView).getLastLoadedUrl());
        click(detail.findViewById(R.id.download_pdf));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request in the download manager, at index count minus 1, must point at the
        // same link the viewer got.
        assertEquals(link, shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());

        // Each of the bill's actions shows whole: none is cut off at the screen's right edge.
        for (int id : new int[]{R.id.btnSendRemainder, R.id.btnCancelInvoice, R.id.btnMarkPaid}) {
            android.graphics.Rect seen = new android.graphics.Rect();
            // getGlobalVisibleRect is false when nothing of the view is on screen, and a visible
            // width smaller than the view's width means it is clipped.
            assertTrue(detail.findViewById(id).getGlobalVisibleRect(seen) && seen.width() == detail.findViewById(id).getWidth());
        }

        // Send the invoice again, by email.
        click(detail.findViewById(R.id.btnSendRemainder));
        Dialog notify = ShadowDialog.getLatestDialog();
        click(notify.findViewById(R.id.cbxEmail));
        click(notify.findViewById(R.id.btnSend));
        until(() -> detail.getString(R.string.payment_detail_remind_patient_success).equals(ShadowToast.getTextOfLatestToast()));
        // A single email entry shows the resend recorded exactly one notice for this bill, the one
        // just sent.
        assertEquals(Collections.singletonList("email"), store.billNotices(bill));

        // Cancel the bill from the actions' menu, opened again: the server keeps the new status and the screen shows it.
        click(((FloatingActionMenu) detail.findViewById(R.id.mnuInvoiceActions)).menuButton);
        click(detail.findViewById(R.id.btnCancelInvoice));
        // The condition ties the stored status to the cancelled label on screen, so both sides
        // must change.
        until(() -> store.billStatus(bill) == 5
                && detail.getString(R.string.payment_payment_status_cancelled).equals(text(detail.getWindow().getDecorView(), R.id.txtStatus)));
    }
}
