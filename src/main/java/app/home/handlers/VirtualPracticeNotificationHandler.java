/*
 * Reacts to a notification by selecting its tab on the dashboard and, one second later, opening
 * the screen for its module. Video consultations and appointments open detail views for a result,
 * with the item id as ID. Health questions open the question detail with QUESTION_ID, and patient
 * feedback shows a feedback dialog. Any other module opens nothing.
 */
package app.home.handlers;

import android.content.Intent;
import android.os.Handler;

import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;

import notifications.HomeConfigLoader;

public final class VirtualPracticeNotificationHandler implements HomeConfigLoader.NotificationHandlerCallback {
	public final VirtualPracticeDashboard dashboard;

	public VirtualPracticeNotificationHandler(VirtualPracticeDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void notificationHandlerCallBack(final HomeConfigLoader.NotificationPayload notification) {
		dashboard.selectedTab = notification.tabIndex;
		// restartPending is flipped rather than set, so two notifications in a row return it to
		// its earlier value.
		dashboard.restartPending = !dashboard.restartPending;
		// Only tab 0 is selected directly here; any other index is just stored in selectedTab.
		if (dashboard.selectedTab == 0) {
			dashboard.selectTab(0);
		}
		// Opens the screen matching the notification type once the tab switch has settled
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A Handler built without arguments uses the calling thread's looper, so this runs
				// on the thread that received the notification.
				Intent intent;
				// Module names are compared ignoring case, so VIDEO_CONSULTATION and
				// video_consultation both match.
				if (notification.module.equalsIgnoreCase("VIDEO_CONSULTATION")) {
					intent = new Intent(dashboard, AppointmentVideoDetailView.class);
				} else if (notification.module.equalsIgnoreCase("MY_APPOINTMENTS")) {
					intent = new Intent(dashboard, AppointmentDetailView.class);
				} else {
					if (notification.module.equalsIgnoreCase("HEALTH_QUESTIONS")) {
						Intent questionIntent = new Intent(dashboard, AskQuestionDetailView.class);
						questionIntent.putExtra("QUESTION_ID", notification.itemId);
						dashboard.startActivity(questionIntent);
					} else if (notification.module.equalsIgnoreCase("patientFeedback")) {
						ViewFeedbackDialog.display(dashboard.getSupportFragmentManager(), null, dashboard, notification.itemId);
					}
					// Returning here skips the shared ID extra and startActivityForResult below,
					// which only the two detail views use.
					return;
				}
				intent.putExtra("ID", notification.itemId);
				// Request code 3000 marks these detail screens when their result comes back.
				dashboard.startActivityForResult(intent, 3000);
			}
		}, 1000);
	}
}
