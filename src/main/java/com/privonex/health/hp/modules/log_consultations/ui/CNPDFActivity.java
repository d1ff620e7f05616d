/*
 * Shows the page named by the "url" intent extra in an AdvancedWebView and offers a toolbar
 * download of the "download_url" extra. onCreate reads both extras, configures the view and its
 * WebViewClient, and only then loads the page. The client blanks out requests to two endpoints,
 * keeps link navigation on the starting host, and shows the progress layout while a page loads.
 * The download button and a granted permission result both lead to callFileDownload, which passes
 * downloadUrl to the base class and shows a snackbar for the saved path.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.webview.AdvancedWebView;
import com.privonex.health.hp.modules.patient_health_data.questionnaires.JavaScriptInterface;

import java.util.Objects;

import app.base.BaseActivity;
import app.util.AppUtils;

public class CNPDFActivity extends BaseActivity implements AdvancedWebView.AdvancedWebViewListener
{
	public AdvancedWebView webViewHealthNet;

	public WebSettings settings;

	public String url = "";
	public String downloadUrl = "";



	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_cn_advaced_webview ;
	}

	@Override
	public String getActivityId() {
		return "PrivacyPolicy";
	}


	@Override
	public int[] setToolBarIcons() {
		int[] icon = new int[] {
				R.drawable.logo_back,
				0,
				0,
				0,
		};
		return icon;
	}

	@Override
	public int setActionBarTitle() {
		return R.string.pdf_viewer_activity_title_temp;
	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public void onSearchButtonClick(String text) {

	}

	@Override
	public void onBackButtonCLick() {
		finish();
	}

	@Override
	public void onMenuItemButtnCalick() {

	}

	@Override
	public void onMenuMainButtonClick() {

		callFileDownload();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra("url");

		downloadUrl = getIntent().getStringExtra("download_url");

		// Only an exact empty string hides the download icon; a missing extra gives null, which is
		// not equal to "", so the icon still appears.
		if(!Objects.equals(downloadUrl, "")){

			setActionBarIcons(R.drawable.logo_back, 0,0, R.drawable.payment_download_pdf_icon);

		}

		webViewHealthNet = (AdvancedWebView) findViewById(R.id.webView);
		// Settings, JavaScript bridge and client are installed before getUrl so that the first
		// load already goes through the interception and progress handling below.
		setWebViewSettings();
		getUrl();
	}



	private void enableSupports(WebSettings webSettings) {
		webViewHealthNet.setListener(this, this);
		webViewHealthNet.setGeolocationEnabled(false);
		webViewHealthNet.setMixedContentAllowed(false);
		webViewHealthNet.setCookiesEnabled(true);
		webViewHealthNet.setThirdPartyCookiesEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		WebSettings webSetting = webViewHealthNet.getSettings();
		webSetting.setAllowFileAccess(false);
		webViewHealthNet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webViewHealthNet.setScrollbarFadingEnabled(true);
		webSetting.setLoadsImagesAutomatically(true);
	}

	private void setWebViewSettings() {

		settings = webViewHealthNet.getSettings();

		enableSupports(settings);

		// Page scripts reach the JavaScriptInterface under the global name "Android".
		webViewHealthNet.addJavascriptInterface(new JavaScriptInterface(this), "Android");

		webViewHealthNet.setWebViewClient( new WebViewClient(){

			// Counter and patient-detail requests are answered with an empty response
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
			{
				// API 21 and later call this overload and older versions call the String overload
				// below; both apply the same substring test, which matches the endpoint names
				// anywhere in the URL, query included.
				if(request.getUrl().toString().contains("getAllNewCounts") || request.getUrl().toString().contains("fetchPatientDetail"))
				{
					WebResourceResponse exception = new WebResourceResponse("text/plain", "UTF-8", null);
					return exception;
				}
				else
				{
					return super.shouldInterceptRequest(view, request);
				}
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url)
			{
				if(url.contains("getAllNewCounts") || url.contains("fetchPatientDetail"))
				{
					WebResourceResponse exception = new WebResourceResponse("text/plain", "UTF-8", null);
					return exception;
				}
				else
				{
					return super.shouldInterceptRequest(view, url);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				// Compares against the activity's url field, not the parameter, so only links on
				// the same host as the starting page load here.
				if (host != null && host.equals(Uri.parse(CNPDFActivity.this.url).getHost())) {
					view.loadUrl(url);
				}
				// Returning true in every case means the WebView never navigates on its own; links
				// to any other host are dropped.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress layout is shown when a load starts and hidden again on either
				// finish or error, so a failed load does not leave it visible.
				getProgressViewLayout().setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				getProgressViewLayout().setVisibility(View.GONE);
			}

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
				super.onReceivedLoginRequest(view, realm, account, args);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				getProgressViewLayout().setVisibility(View.GONE);
			}
		});

	}

	/**
	 * load webview link to get Response
	 */
	private void getUrl()
	{

		String url = this.url;

		webViewHealthNet.loadUrl(url);

	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(String url) {
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onExternalPageRequest(String url) {
		// Pages the AdvancedWebView treats as external open in the device browser instead of this
		// view.
		AppUtils.openUrlInBrowser(this, url);
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

		// A blob URL cannot be downloaded directly, so JavaScriptInterface turns it into a base64
		// PDF string, which is loaded back into the view when non-empty.
		String base64PDf = JavaScriptInterface.getBase64StringFromBlobUrl(this, url, "application/pdf");

		if(!base64PDf.equals("")){

			webViewHealthNet.loadUrl(base64PDf);

		}


	}

		private void callFileDownload() {

		// The base class performs the download; its callback receives the saved file path, which
		// feeds the snackbar.
		setFileDownloadListiner(downloadUrl, this, path -> showDownloadSnackbar(path));

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The download is retried only for request code 1941 and only when every entry in
		// grantResults is granted; an empty result array does nothing.
		if (requestCode == 1941) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				boolean canWriteFlag = true;
				for (int i : grantResults) {
					if (i == PackageManager.PERMISSION_DENIED) {
						canWriteFlag = false;
						break;
					}
				}
				if (canWriteFlag) {
					callFileDownload();
				}
			}
		}
	}
	private void showDownloadSnackbar(String path) {

		Snackbar bar = Snackbar.make(getBaseLayout(), R.string.file_downloaded, Snackbar.LENGTH_LONG);
		// The snackbar's action opens the downloaded file at the path the download callback
		// reported.
		bar.setAction(R.string.open_file, view -> AppUtils.openFile(this, path));
		bar.show();

	}
}
