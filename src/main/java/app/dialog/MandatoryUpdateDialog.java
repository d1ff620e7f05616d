/*
 * Shows a non-cancelable dialog whose WebView loads an update page for the current organisation,
 * with a progress bar driven by ProgressWebViewClient and an update button handled by
 * UpdateButtonClickListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.session.AppPrefs;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.managers.display.DisplayManager;

public final class MandatoryUpdateDialog extends Dialog {
    public DisplayManager sizeHelper;
    public int dialogHeight = 0;
    public Activity activity;
    public UpdateListener listener;
    public WebSettings webSettings;
    public WebView webView;
    public ProgressBar progressBar;

    public MandatoryUpdateDialog(Activity activity, UpdateListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.sizeHelper = new DisplayManager(activity);
        // Read once at construction from DisplayManager's height field; onCreate uses it to size
        // the dialog.
        this.dialogHeight = this.sizeHelper.height;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mandatory_update_ui);
        // Back press and outside taps do not close this dialog.
        setCancelable(false);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBarMandatory);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dialogBase);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // Example: a height of 2000 px gives a dialogBase height of 1600 px; the params object is
        // changed in place before the first layout.
        layoutParams.height = (int) (this.dialogHeight * 0.8d);
        this.webView = (WebView) findViewById(R.id.webViewMandatoryCOntent);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webSettings = this.webView.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webSettings.setLoadsImagesAutomatically(true);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setAllowFileAccess(false);
        this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Set before loadUrl so the first page start already shows the progress bar and in-page
        // links stay in this WebView.
        this.webView.setWebViewClient(new ProgressWebViewClient(this));
        // The URL is the mandatory_update string resource, a slash, then the organisation id from
        // AppPrefs.
        this.webView.loadUrl(this.activity.getString(R.string.mandatory_update) + "/" + AppPrefs.getOrganisationId(this.activity));
        ((RipplesButton) findViewById(R.id.updateButton)).setOnClickListener(new UpdateButtonClickListener(this));
    }

    public interface UpdateListener {}
}
