/*
 * Shows a title-less dialog that the user cannot cancel, explaining why one Android runtime
 * permission is needed, with the icon and message picked by the permission string passed in. The
 * caller supplies the permission and an OnBttonClickListener. onCreate inflates the layout, and
 * then init binds the views, wires both buttons and fills in the text. Each button notifies the
 * listener first and then dismisses the dialog, so the listener runs while the dialog is still
 * showing.
 */
package com.privonex.health.hp.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class UserPermissionDialog extends Dialog {

	Activity activity;
	OnBttonClickListener onBttonClickListener;
	String permission;

	//Views
	ImageView imageViewInfoPermission;
	TextView viewTextSubjt;
	TextViewBase buttonCancel, buttonOk;

	public UserPermissionDialog(Activity activity,
			String permission,
			OnBttonClickListener onBttonClickListener) {
		super(activity);
		this.onBttonClickListener = onBttonClickListener;
		this.activity = activity;
		this.permission = permission;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_user_permition_dialog);
		// setCancelable(false) blocks dismissal by back-press and outside touch, so the dialog
		// closes only through one of the two buttons and the listener always hears a choice.
		setCancelable(false);
		init();
	}

	private void init(){
		imageViewInfoPermission = findViewById(R.id.imageViewInfoPermission);
		viewTextSubjt=findViewById(R.id.viewTextSubjt);

		buttonCancel= findViewById(R.id.buttonCancel);
		buttonOk= findViewById(R.id.buttonOk);

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called before dismiss, so anything the listener does, such as requesting the
				// permission, starts while this dialog is still on screen.
				onBttonClickListener.negativeClicked();
				UserPermissionDialog.this.dismiss();
			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBttonClickListener.positiveClicked();
				UserPermissionDialog.this.dismiss();
			}
		});
		// Must come after the findViewById calls above, since setInfoText writes into the bound
		// image and text views.
		setInfoText(permission);
	}

	private void setInfoText(String permission){
		// Matching is by exact string equality against the Manifest constants. Any other
		// permission matches no case and leaves the layout's default icon and text, and a null
		// permission makes the switch throw NullPointerException.
		switch (permission){
			case Manifest.permission.CAMERA:
				imageViewInfoPermission.setImageResource(R.drawable.camera_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_camera_permission));
				break;
			case Manifest.permission.RECORD_AUDIO:
				imageViewInfoPermission.setImageResource(R.drawable.microphone_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_microphone_permission));
				break;
			case Manifest.permission.READ_CONTACTS:
				imageViewInfoPermission.setImageResource(R.drawable.contacts_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_contact_permission));
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				imageViewInfoPermission.setImageResource(R.drawable.storage_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_storage_permission));
				break;
			case Manifest.permission.READ_PHONE_STATE:
				imageViewInfoPermission.setImageResource(R.drawable.phone_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_phone_permission));
				break;
			case Manifest.permission.ACCESS_FINE_LOCATION:
				imageViewInfoPermission.setImageResource(R.drawable.location_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_location_permission));
				break;
			case Manifest.permission.READ_SMS:
				imageViewInfoPermission.setImageResource(R.drawable.sms_permissions_icon);
				viewTextSubjt.setText(getContext().getString(R.string.dialog_sms_permission));
				break;
		}
	}


	/**
	 * Implemented by the caller: positiveClicked follows the OK button and negativeClicked follows
	 * the cancel button.
	 */
	public interface OnBttonClickListener{

		public void positiveClicked();

		public void negativeClicked();
    }

}
