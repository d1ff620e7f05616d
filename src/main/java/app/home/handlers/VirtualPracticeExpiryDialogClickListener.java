/*
 * Click handler that builds and shows a four-view reminder dialog about the practice's remaining
 * trial days. The dialog's title, description and both button labels come from string resources.
 */
package app.home.handlers;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import app.dialog.FourViewDialog;

public final class VirtualPracticeExpiryDialogClickListener implements View.OnClickListener {
	public final VirtualPracticeDashboard dashboard;

	public VirtualPracticeExpiryDialogClickListener(VirtualPracticeDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		// A count above zero fills the in_days text, while zero or less uses the lowercased today
		// string; for example, 3 gives the in_days text with 3, and 0 or -1 both give today.
		int days = dashboard.organizationInfoController.getTrialExpiryRemainingDays();
		FourViewDialog dialog = new FourViewDialog(dashboard, new String[]{dashboard.getString(R.string.vp_subscription_expiry_reminder_dialog_title),
				dashboard.getString(R.string.vp_subscription_expiry_reminder_dialog_desc, days > 0 ? dashboard.getString(R.string.in_days, days) : dashboard.getResources().getString(R.string.today).toLowerCase()),
				dashboard.getString(R.string.vp_subscription_expiry_reminder_dialog_button_cancel),
				dashboard.getString(R.string.vp_subscription_expiry_reminder_dialog_button_positive)},

				new int[]{}, null);
		WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
	}
}
