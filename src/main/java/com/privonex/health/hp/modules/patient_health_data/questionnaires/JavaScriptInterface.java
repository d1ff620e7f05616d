/*
 * Bridges a page in a WebView to the device's Downloads folder so a blob-URL PDF can be saved and
 * opened. The static method records a pending blob URL and MIME type and returns a javascript:
 * URL. That script fetches the blob, reads it as a base64 data URL, and passes the result to the
 * instance method through the object registered as "Android". The instance method checks the
 * result against the pending state and clears that state. It then writes the decoded bytes to a
 * file and opens it with a PDF viewer through FileProvider. Because the pending state is static
 * and guarded by the class lock, only one download can be outstanding at a time.
 */
package com.privonex.health.hp.modules.patient_health_data.questionnaires;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class JavaScriptInterface {
    private final Context context;
    /**
     * Pending download state is set by getBase64StringFromBlobUrl and consumed once by
     * getBase64FromBlobData. It is null when no download is pending.
     */
    private static String url;
    private static String fileMimeType;


    public JavaScriptInterface(Context c) {
        context = c;
    }

    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) {
        // The class lock is the same one the static setter uses, so the pending state cannot
        // change halfway through a check-and-save.
        synchronized (JavaScriptInterface.class) {
            // Callbacks with no pending request, or whose data URL prefix does not match the
            // pending MIME type, are dropped. For example, with "application/pdf" pending, the
            // data must start with "data:application/pdf;base64,".
            if (url == null || fileMimeType == null || base64Data == null
                    || !base64Data.startsWith("data:" + fileMimeType + ";base64,")) {
                return;
            }
            try {
                convertBase64StringToFileAndStoreIt(base64Data);
            } finally {
                // The state is cleared in finally, so each pending request is consumed by at most
                // one callback, even if saving fails.
                url = null;
                fileMimeType = null;
            }
        }
    }

    private void convertBase64StringToFileAndStoreIt(String base64File) {
        String currentDateNTime = DateFormat.getDateTimeInstance().format(new Date()).
                replaceFirst(", ", "_").
                replaceAll(" ", "_").
                replaceAll(":", "-");

        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileMimeType);

        String folderPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        String[] blobUrl = url.split("/");
        String fileName = blobUrl[blobUrl.length - 1];
        String filePath = folderPath + "/" + fileName + "_." + extension;
        File dwldsPath = new File(filePath);

        String base64String = base64File.
                replaceFirst("^" + "data:" +
                        fileMimeType + ";base64,", "");
        // The data-URL prefix must be stripped before decoding. Flag 0 is Base64.DEFAULT.
        byte[] pdfAsBytes = Base64.decode(base64String, 0);

        try {
            FileOutputStream os = new FileOutputStream(dwldsPath);
            os.write(pdfAsBytes);
            os.flush();
            os.close();

            // The authority must match a FileProvider declared as the package name plus
            // ".provider". Otherwise getUriForFile throws, and that failure ends in the toast
            // below.
            Uri outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", dwldsPath);
            previewPdf(outputFileUri);
        } catch (Exception e) {
            Toast.makeText(context, "FAILED TO VIEW THE FILE!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    public static String getBase64StringFromBlobUrl(Activity context, String blobUrl, String mimeType) {
        // On Android 10 and below, storage permissions are checked first. If they are missing, the
        // method returns an empty string, which the caller treats as "do nothing". The cast
        // requires the context to be a BaseActivity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!BaseActivity.checkNeededPermissions((BaseActivity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1942))
                return "";
        }
        // Only blob URLs record pending state. Any other URL gets a script that only logs, so no
        // download is started.
        if (blobUrl.startsWith("blob")) {
            synchronized (JavaScriptInterface.class) {
                fileMimeType = mimeType;
                url = blobUrl;
            }
            // The script calls the bridge as Android.getBase64FromBlobData. This only works if an
            // instance is registered on the WebView under the name "Android".
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.setRequestHeader('Content-type','" + mimeType
                    + ";charset=UTF-8');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobFile = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobFile);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }
        return "javascript: console.log('It is not a Blob URL');";
    }

    private void previewPdf(Uri uri) {
        Intent pdfViewIntent = new Intent();
        pdfViewIntent.setAction(Intent.ACTION_VIEW);
        // The type is fixed to application/pdf whatever MIME type was recorded. The read-grant
        // flag lets the viewer app open the FileProvider URI.
        pdfViewIntent.setDataAndType(uri,"application/pdf");
        pdfViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(pdfViewIntent);
    }
}
