/*
 * Shows a dialog with options for creating a virtual practice when the view is clicked. It builds
 * the dialog's title, description and two button labels, plus their colors in the same order, from
 * the activity's resources. It then shows the dialog through WindowDialogHelper, with an
 * EmptyDialogListener so that neither button runs any code here.
 */
package app.registration.listeners;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import app.dialog.FourViewDialog;

/**
 * Shows the create virtual practice options dialog.
 */
public final class CreateAccountOptionsClickListener implements View.OnClickListener
{
	/**
	 * The registration screen; its resources supply the dialog text and colors, and it is the
	 * context the dialog is built on.
	 */
	public final UserRegistrationActivity activity;

	public CreateAccountOptionsClickListener(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		String[] text = {
				activity.getResources().getString(R.string.dialog_vp_create_title1),
				activity.getResources().getString(R.string.dialog_vp_create_desc),
				activity.getResources().getString(R.string.dialog_vp_create_button_1),
				activity.getResources().getString(R.string.dialog_vp_create_button_2)
		};
		int[] textColor = {
				activity.getResources().getColor(R.color.app_label_color),
				activity.getResources().getColor(R.color.app_label_color_secondary),
				0,
				activity.getResources().getColor(R.color.app_dialog_label_color)
		};
		// The text and color arrays go to FourViewDialog as a pair, so both must stay the same
		// length and order if an entry is added or removed.
		FourViewDialog dialog = new FourViewDialog(activity, text, textColor, new EmptyDialogListener());
		WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
	}
}
