package com.privonex.health.hp.modules.consultations.appointments.ui;

import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.PASSWORD;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.USER;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.awaitRows;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.awaitText;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.openAppointmentsTab;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.SelectionDialog;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest;
import com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.payment.ui.PaymentDetailActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ConsultationConfirmDialog;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ConsultationRejectDialog;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListFragment;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Job 17: acting on an appointment from its detail screen (reschedule to a free slot, confirm, not visited) and
 * from a list row (cancel, i.e. reject, with a reason); each change is made on the server and shown. A reschedule
 * with no date or slot chosen meets the app's check and sends nothing. Charging the consultation from its details
 * bills the patient; once that bill is marked paid among the patient's bills, the details offer the paid bill.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActionsTest {

    private final AppointmentsListTest seeded = new AppointmentsListTest();
    private StandInServer server;
    private String grace, alan;

    @Before
    public void startServer() throws Exception {
        // The server must be started before server, grace and alan are read, since the seeded
        // instance only sets them there.
        seeded.startServer();
        server = seeded.server;
        grace = seeded.grace;
        alan = seeded.alan;
    }

    @After
    public void stopServer() {
        // Shut down through the same seeded instance that started the server, so the server a test
        // used is the one stopped.
        seeded.stopServer();
    }

    @Test
    public void rescheduleConfirmAndNoShowFromTheDetails() {
        // Seeds an appointment for grace, owned by USER, tomorrow at 10:30; the returned id is
        // used to query the server's record directly later.
        String visit = server.appointments().add(grace, USER, "clinic", LocalDate.now().plusDays(1).atTime(10, 30));
        AppointmentsListFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD));
        awaitRows(tab, 1, R.id.textViewTitle);
        row(tab, 0).findViewById(R.id.appointmentBaseList).performClick();
        // await returns the intent the tab's activity started for the detail screen; it is built
        // from that intent so it gets the same extras, and the same intent is later the key for
        // receiveResult.
        Intent details = SignInTest.await(tab.getActivity(), AppointmentDetailView.class);
        AppointmentDetailView screen = Robolectric.buildActivity(AppointmentDetailView.class, details).setup().get();
        awaitText(screen.textViewAppointmentStatus, "New");

        // Reschedule: OK with nothing chosen meets the app's check; then a day and a free slot.
        action(screen, R.string.appointment_reschedule);
        // The root view of the reschedule dialog's OK button is kept, so later lookups search the
        // whole dialog window even after other dialogs open over it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).getRootView();
        // The date is checked before the time slot: this first OK reports the missing date on the
        // date field, and the OK after a day is picked reports the missing slot.
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals(screen.getString(R.string.book_new_consultation_date_select),
                String.valueOf(((FloatingEditText) dialog.findViewById(R.id.rescheduledDateText)).getErrorText()));
        LocalDate day = LocalDate.now().plusDays(2);
        // The calendar icon opens a platform DatePickerDialog, which becomes the latest dialog;
        // dialog still points at the reschedule window.
        dialog.findViewById(R.id.calanderView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based and LocalDate's are one-based, so one is subtracted;
        // March, for example, is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback and the work it posts to the main looper run before OK is
        // tapped again.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals(screen.getString(R.string.book_new_consultation_time_select),
                String.valueOf(((FloatingEditText) dialog.findViewById(R.id.timeSlotDropDownLabel)).getErrorText()));
        // choose retries until the slots for the new day have loaded; "02:00 PM" must reach the
        // server as 14:00 on that day, as checked below.
        choose((DropDownView) dialog.findViewById(R.id.timeSlotDropDown), "02:00 PM");
        dialog.findViewById(R.id.buttonOk).performClick();
        awaitText(screen.textViewAppointmentStatus, "Rescheduled");
        assertEquals(day.atTime(14, 0), server.appointments().startOf(visit));
        // The shown date uses a two-digit day, the full English month name, a four-digit year and
        // the weekday name after a comma.
        assertEquals(day.format(java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy, EEEE", java.util.Locale.ENGLISH)),
                screen.textViewAppointmentDate.getText().toString());

        action(screen, R.string.appointment_confirm);
        // The confirm action is expected to open a ConsultationConfirmDialog; the cast fails the
        // test otherwise.
        ConsultationConfirmDialog confirm = (ConsultationConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.editTextNote.setText("See you then");
        SignInTest.click(confirm.buttonOk);
        awaitText(screen.textViewAppointmentStatus, "Confirmed");

        action(screen, R.string.appointment_not_visited);
        awaitText(screen.textViewAppointmentStatus, "Not visited");
        // Beside the shown label, the server's own record must hold state "12" after the
        // not-visited action.
        assertEquals("12", server.appointments().stateOf(visit));

        // Back on the list, the dashboard hands the detail screen's result to the tab, which lists the new state.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not hand a finished activity's result back by itself; receiveResult
        // delivers it to the tab's activity under the intent that started the detail screen.
        shadowOf(tab.getActivity()).receiveResult(details, Activity.RESULT_OK, null);
        awaitRows(tab, Arrays.asList("Not visited"), R.id.textViewStatusText);
    }

    @Test
    public void cancelFromAListRowWithAReason() {
        // Seeds an appointment for alan tomorrow at 9:00, so the only row on the list belongs to
        // that patient.
        String visit = server.appointments().add(alan, USER, "clinic", LocalDate.now().plusDays(1).atTime(9, 0));
        AppointmentsListFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD));
        awaitRows(tab, 1, R.id.textViewTitle);
        // A row's actions sit in its baseText group, and each child holds its label in
        // textViewOneTrigger.
        ViewGroup actions = row(tab, 0).findViewById(R.id.baseText);
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView label = actions.getChildAt(i).findViewById(R.id.textViewOneTrigger);
            // The label is compared ignoring case against the cancel string, so a row label shown
            // in another case still matches.
            if (label.getText().toString().equalsIgnoreCase(tab.getString(R.string.appointment_cancel))) actions.getChildAt(i).performClick();
        }
        ConsultationRejectDialog reject = (ConsultationRejectDialog) ShadowDialog.getLatestDialog();
        reject.editTextNote.setText("The doctor is away that day");
        SignInTest.click(reject.buttonOk);
        awaitRows(tab, Arrays.asList("Rejected"), R.id.textViewStatusText);
        // The server's record must hold state "5" and, as its note, exactly the text typed into
        // the reject dialog.
        assertEquals("5", server.appointments().stateOf(visit));
        assertEquals("The doctor is away that day", server.appointments().noteOf(visit));
    }

    @Test
    public void chargesTheConsultationAndItsBillPaidShowsOnTheDetails() {
        // The constant list is copied into a mutable list, so one authority can be removed without
        // touching the shared constant.
        java.util.List<String> authorities = new java.util.ArrayList<>(StandInServer.ALL_AUTHORITIES);
        authorities.remove("emp.patient_management.patient_details.view"); // a patient's row then opens their bills
        server.setAuthorities(USER, authorities.toArray(new String[0]));
        String visit = server.appointments().add(grace, USER, "clinic", LocalDate.now().plusDays(1).atTime(11, 0));
        // Seeded as state "2" with a fee of 50.0; the details must then show Confirmed, and the
        // fee later shows as the bill total "USD 50.00".
        server.appointments().setState(visit, "2");
        server.appointments().setFee(visit, 50.0);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        AppointmentsListFragment tab = openAppointmentsTab(dashboard);
        awaitRows(tab, 1, R.id.textViewTitle);
        row(tab, 0).findViewById(R.id.appointmentBaseList).performClick();
        Intent details = SignInTest.await(dashboard, AppointmentDetailView.class);
        AppointmentDetailView screen = Robolectric.buildActivity(AppointmentDetailView.class, details).setup().get();
        awaitText(screen.textViewAppointmentStatus, "Confirmed");

        // Charge: "Bill consultation" gives the patient an unpaid bill of the fee, and the link goes.
        assertEquals(View.VISIBLE, screen.base7.getVisibility());
        // The bill link gets a touch DOWN then UP, so its touch handling runs rather than a click
        // listener; both events use zero times and coordinates.
        screen.bill_service.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.bill_service.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The base7 group holding the bill link hides once the invoice exists, which marks when
        // the server call has finished.
        until(() -> screen.base7.getVisibility() == View.GONE);
        assertEquals(screen.getString(R.string.Invoicecreated), ShadowToast.getTextOfLatestToast());
        String bill = server.appointments().invoiceOf(visit);
        // The server links the invoice to the appointment; its status must be 1 right after
        // charging and becomes 2 once it is marked paid below.
        assertEquals(1, server.consultations().billStatus(bill));

        // Mark paid: the bill, opened among the patient's bills from the patients tab, is marked paid by card.
        dashboard.bottomBar.getTabWithId(R.id.tab_Patients).performClick();
        PatientsFragment patients = PatientsListTest.awaitPatientsTab(dashboard);
        // awaitNames waits for two patients; the index of the seeded name picks the matching row
        // among the recycler's children.
        int at = PatientsListTest.awaitNames(patients, 2).indexOf("Grace Hopper");
        patients.recyclerView.getRecyclerViewCustom().getChildAt(at).findViewById(R.id.patientBase).performClick();
        // With the patient-details authority removed, tapping the patient starts the bills list,
        // whose intent is captured and built here.
        PaymentMainListActivity bills = Robolectric.buildActivity(PaymentMainListActivity.class, SignInTest.await(dashboard, PaymentMainListActivity.class)).setup().get();
        QuestionsTest.awaitRows(bills.findViewById(R.id.lstPayments), 1).get(0).findViewById(R.id.lytPaymentBase).performClick();
        PaymentDetailActivity paying = Robolectric.buildActivity(PaymentDetailActivity.class, SignInTest.await(bills, PaymentDetailActivity.class)).setup().get();
        until(() -> "USD 50.00".equals(QuestionsTest.text(paying.getWindow().getDecorView(), R.id.txtTotal)));
        paying.findViewById(R.id.btnMarkPaid).performClick();
        ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        // Picks the entry at position 1 in the payment-methods dialog, passing that row's view
        // with position and id both 1.
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        // Waits until the server itself records the bill as paid, status 2.
        until(() -> server.consultations().billStatus(bill) == 2);

        // The appointment's details, opened again, show it paid: its Bill action opens that bill.
        AppointmentDetailView again = Robolectric.buildActivity(AppointmentDetailView.class, details).setup().get();
        action(again, R.string.bill_small);
        PaymentDetailActivity shown = Robolectric.buildActivity(PaymentDetailActivity.class, SignInTest.await(again, PaymentDetailActivity.class)).setup().get();
        until(() -> shown.getString(R.string.payment_payment_status_paid).equals(QuestionsTest.text(shown.getWindow().getDecorView(), R.id.txtStatus)));
        // The bill screen must have been opened with the invoice's id as its "billId" extra.
        assertEquals(bill, shown.getIntent().getStringExtra("billId"));
    }

    /** Taps the detail screen's action with that label. */
    public static void action(AppointmentDetailView screen, int label) {
        // Resolves the label from the screen's resources and searches the screen's
        // menuAppointmentBase strip.
        action(screen.menuAppointmentBase, screen.getString(label));
    }

    /** Taps the action with that label in a detail screen's strip of actions. */
    static void action(ViewGroup strip, String label) {
        // Polls for up to 10 seconds; each pass idles the main looper for 100 ms so server replies
        // and posted UI work run, then sleeps before the next pass.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View item = strip.getChildAt(i);
                // Matches the exact, case-sensitive label; every child of the strip is expected to
                // hold a textViewMenuSubItemText TextView.
                if (label.equals(((TextView) item.findViewById(R.id.textViewMenuSubItemText)).getText().toString())) {
                    item.performClick();
                    return;
                }
            }
        }
        // Reached only when no child showed the label within the 10 seconds.
        throw new AssertionError("no action " + label);
    }

    /** Waits for the drop-down's choices, opens it and picks the row showing the label. */
    public static void choose(DropDownView dropDown, String label) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The latest dialog is remembered before clicking, so a newly opened one can be told
            // apart from one left over.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            SignInTest.click(dropDown.getClickView());
            // With no new dialog, or one that is not a SelectionDialog, the choices are not ready
            // yet, so the next pass tries again.
            if (ShadowDialog.getLatestDialog() == before || !(ShadowDialog.getLatestDialog() instanceof SelectionDialog)) continue;
            ListView rows = ((SelectionDialog) ShadowDialog.getLatestDialog()).listView;
            // The list is measured 1080 pixels wide and up to 4000 tall, then laid out, so that it
            // creates its row views; only rows created within that height can be matched.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString())) {
                    // The row's position is passed as both position and id.
                    rows.performItemClick(rows.getChildAt(i), i, i);
                    return;
                }
            }
            // When the label is missing, the dialog is closed so the next pass opens a fresh one
            // with choices that may have loaded since.
            ShadowDialog.getLatestDialog().dismiss();
        }
        throw new AssertionError("no choice " + label);
    }
}
