/*
 * Non-cancelable dialog that shows an icon and an explanation for one Android runtime permission,
 * picked by matching the permission name given to the constructor. onCreate inflates the layout,
 * wires the cancel and OK buttons to NegativeClickListener and PositiveClickListener with this
 * dialog, then chooses the image and text. PermissionListener declares positiveClicked and
 * negativeClicked for the caller to implement, and the instance is kept in the public listener
 * field.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public final class PermissionDialog extends Dialog {

    public TextView subjectText;
    public PermissionListener listener;
    public TextViewBase okButton, cancelButton;
    /**
     * An Android permission name, matched exactly against Manifest.permission constants in
     * onCreate.
     */
    public String permission;
    public ImageView infoImage;

    /**
     * Stores only the permission and listener; views are looked up later in onCreate.
     */
    public PermissionDialog(Activity context, String permission, PermissionListener permissionListener) {
        super(context);
        listener = permissionListener;
        this.permission = permission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_permition_dialog);
        // Back presses and outside touches leave the dialog open.
        setCancelable(false);

        infoImage= (ImageView) findViewById(R.id.imageViewInfoPermission);
        subjectText = (TextView) findViewById(R.id.viewTextSubjt);
        cancelButton = (TextViewBase) findViewById(R.id.buttonCancel);
        okButton = (TextViewBase) findViewById(R.id.buttonOk);


        // The buttons are wired before the switch, so they work even when the permission matches
        // no case.
        cancelButton.setOnClickListener(new NegativeClickListener(this));
        okButton.setOnClickListener(new PositiveClickListener(this));

        // Switching on a String requires permission to be non-null, or a NullPointerException is
        // thrown. A name with no matching case leaves the layout's default image and text.
        switch (permission) {
            // Fine location and Bluetooth connect share the location icon but have different
            // texts.
            case Manifest.permission.ACCESS_FINE_LOCATION:

                infoImage.setImageResource(R.drawable.location_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_location_permission));
                break;
            // POST_NOTIFICATIONS reuses the white notification menu icon instead of a permission
            // icon.
            case Manifest.permission.POST_NOTIFICATIONS:

                infoImage.setImageResource(R.drawable.white_menu_notification);
                subjectText.setText(getContext().getString(R.string.dialog_post_notofications));
                break;
            case Manifest.permission.BLUETOOTH_CONNECT:

                infoImage.setImageResource(R.drawable.location_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_bluetooth_connect));
                break;
            case Manifest.permission.CAMERA:
                infoImage.setImageResource(R.drawable.camera_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_camera_permission));
                break;

            // Read and write storage fall through to one shared icon and text.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                infoImage.setImageResource(R.drawable.storage_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_storage_permission));
                break;
            case Manifest.permission.READ_CONTACTS:
                infoImage.setImageResource(R.drawable.contacts_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_contact_permission));
                break;
            case Manifest.permission.RECORD_AUDIO:
                infoImage.setImageResource(R.drawable.microphone_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_record_audio));
                break;

            case Manifest.permission.READ_PHONE_STATE:
                infoImage.setImageResource(R.drawable.phone_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_phone_permission));
                break;
            case Manifest.permission.READ_SMS:

                infoImage.setImageResource(R.drawable.sms_permissions_icon);
                subjectText.setText(getContext().getString(R.string.dialog_sms_permission));
                break;
        }
    }

    /**
     * The caller implements these two methods; the dialog keeps the instance in listener.
     */
    public interface PermissionListener{
        void positiveClicked();
        void negativeClicked();
    }
}
