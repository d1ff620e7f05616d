/*
 * Shows a non-cancelable dialog for choosing among up to two default trackers stored in app
 * preferences. onCreate parses the stored JSON array twice, once for names and once for ids,
 * skipping the value "0" each time, and fills the two rows. The id list is shared by reference
 * with the two checkbox listeners and with the OK listener, which passes it to
 * TrackerSelectionListener.okClicked. Cancel calls cancelClicked, and both buttons dismiss the
 * dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.AppPrefs;

public final class TrackerSelectionDialog extends Dialog {
    public RelativeLayout trackerLayout;
    public MediumTextView titleText;
    public MediumTextView tracker1Text;
    public MediumTextView tracker2Text;
    public CompoundCheckBox checkBox1;
    public CompoundCheckBox checkBox2;
    public TrackerSelectionListener listener;
    public Activity activity;
    public String title;
    public String subtitle;
    /**
     * Stays empty when no stored tracker supplies an id; onCreate sets these fields from the first
     * two ids.
     */
    public String trackerId1 = "";
    public String trackerId2 = "";

    public TrackerSelectionDialog(Activity activity, String subtitle, String title, TrackerSelectionListener trackerSelectionListener) {
        super(activity);
        this.listener = trackerSelectionListener;
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
    }

    public interface TrackerSelectionListener {
        void okClicked(ArrayList<String> ids);

        void cancelClicked();
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_show_on_dashboard_popup);
        // Back presses and outside taps do not close the dialog, so it ends through its buttons.
        this.setCancelable(false);
        trackerLayout = (RelativeLayout) findViewById(R.id.secondBase);
        titleText =  findViewById(R.id.viewTextTitle);
        tracker1Text = findViewById(R.id.defaultTracketOneName);
        tracker2Text = findViewById(R.id.defaultTracketTwoName);
        checkBox1 = findViewById(R.id.checkBoxDefaultTrackerOne);
        checkBox2 = findViewById(R.id.checkBoxDefaultTrackerTwo);
        SmallTextView viewTextInfo = (SmallTextView) findViewById(R.id.viewTextInfo);
        // The info text carries a "##" placeholder for the title
        viewTextInfo.setText(viewTextInfo.getText().toString().replaceAll("##",  title) );
        titleText.setText(title);
        ArrayList<String> tracker_names = new ArrayList<>();
        try {
            // The stored value must be a JSON array string; on a parse error the stack trace is
            // printed and the list keeps whatever was added before it.
            JSONArray jsonArray = new JSONArray(AppPrefs.getDefaultTrackers(activity));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Names and ids are filtered separately, so an entry named "0" with a real id is
                // dropped from names only.
                if (!jsonObject.optString("name").equalsIgnoreCase("0"))
                    tracker_names.add(jsonObject.optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> tracker_ids = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(AppPrefs.getDefaultTrackers(activity));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (!jsonObject.optString("trackableId").equalsIgnoreCase("0"))
                    tracker_ids.add(jsonObject.optString("trackableId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Indices 0 and 1 of the filtered ids become trackerId1 and trackerId2; any later ids are
        // not stored in these fields.
        if (tracker_ids.size() > 0)
            trackerId1 = tracker_ids.get(0);
        if (tracker_ids.size() > 1)
            trackerId2 = tracker_ids.get(1);
        // With two names both rows show; with one, the second row's layout is hidden; with none or
        // more than two, the layout's own texts stay.
        if (tracker_names.size() == 2) {
            tracker1Text.setText(tracker_names.get(0));
            tracker2Text.setText(tracker_names.get(1));
        } else if (tracker_names.size() == 1) {
            tracker1Text.setText(tracker_names.get(0));
            trackerLayout.setVisibility(View.GONE);
        }


        // Both checkbox listeners and OkClickListener share this one list object.
        checkBox1.setOnClickListener(new CheckBoxSwapListener(this, tracker_ids));
        checkBox2.setOnClickListener(new ReverseCheckBoxSwapListener(this, tracker_ids));
        ((DialogOkCancelTextView) (findViewById(R.id.buttonCancel))).setOnClickListener(new CancelClickListener(this) );
        ((DialogOkCancelTextView) (findViewById(R.id.buttonOk))).setOnClickListener(new OkClickListener(this,tracker_ids) );
    }
}
