/*
 * On click, reads the text shown in the screen's secretCodeText view, puts it on the system
 * clipboard as plain text labelled secret, then confirms with a short toast.
 */
package listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.two_fa.TwoFactorAuthentication;

import app.util.AppUtils;

/**
 * Copies the secret setup code to the clipboard, for authenticator apps on the same phone.
 */
public final class CopyCodeClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication activity;

    public CopyCodeClickListener(TwoFactorAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // When no clipboard service is returned, nothing is copied and no toast shows.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("secret", activity.secretCodeText.getText().toString()));
            AppUtils.showToast(activity, activity.getString(R.string.two_factor_code_copied), Toast.LENGTH_SHORT);
        }
    }
}
