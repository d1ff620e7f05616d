/*
 * Acts as the shared click handler for the three option buttons of ThreeOptionDialog. It dismisses
 * the dialog first and then picks the callback from the clicked view's id.
 */
package app.dialog;

import android.view.View;

import com.privonex.health.hp.R;

public final class OptionClickListener implements View.OnClickListener {
    public final ThreeOptionDialog dialog;

    public OptionClickListener(final ThreeOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Dismissing comes first, so the dialog closes even when no listener is set or the id
        // matches no option.
        dialog.dismiss();
        int viewId = it.getId();
        ThreeOptionDialog.ThreeOptionListener optionListener;
        // Any id other than the three buttons falls through without a callback.
        switch(viewId) {
            case R.id.btnOption1:
                optionListener = dialog.listener;
                if (optionListener != null) {
                    optionListener.onOption1ButtonClick();
                }
                break;
            case R.id.btnOption2:
                optionListener = dialog.listener;
                if (optionListener != null) {
                    optionListener.onOption2ButtonClick();
                }
                break;
            case R.id.btnOption3:
                optionListener = dialog.listener;
                if (optionListener != null) {
                    optionListener.onOption3ButtonClick();
                }
        }
    }
}
