/*
 * Queues file downloads through the system DownloadManager and reports each finished, successful
 * download to a listener. downLoadFie checks storage permissions on the hosting BaseActivity and
 * builds a request that saves into the app's external Downloads directory, under a name derived
 * from the URL. It then enqueues the request and stores the returned id in default shared
 * preferences. downloadReceiver sees completions only while registered, from activityOnResume or
 * registerReceiver until activityOnPause. It queries the broadcast's id and hands the local URI to
 * the listener set by downLoadFie, or to onDownloadComplete when none was set.
 */
package com.privonex.health.hp.managers.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.managers.utils.Utils;

import java.io.File;
import java.util.Calendar;

public class FileDownloadManager {


    /**
     * Default shared preferences of the activity; the same object is exposed as preferences.
     */
    SharedPreferences preferenceManager;
    /**
     * The same preferences, the activity, the system manager, the name of the file being
     * downloaded and the completion listener under the names app.base.BaseActivity uses; it
     * queues downloads itself and sets onDownloadComplete instead of calling downLoadFie.
     */
    public SharedPreferences preferences;
    public String fileName = "";
    public FileDawnloadListiner onDownloadComplete;
    /**
     * Preference key for the id of the most recently enqueued download; each enqueue overwrites
     * the previous value.
     */
    final String strPref_Download_ID = "PREF_DOWNLOAD_ID";

    public Activity activity;
    public DownloadManager downloadManager;
    /**
     * Name computed by the last downLoadFie call; used as saved name and title for listed document
     * extensions and in the fallback branch.
     */
    String fileNameFromLoadFile = "";
    /**
     * Listener from the last downLoadFie call; in the receiver it takes priority over
     * onDownloadComplete.
     */
    FileDawnloadListiner fileDawnloadListiner;

    public FileDownloadManager(Activity activity) {
        this.activity = activity;
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences = preferenceManager;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                DownloadManager mgr = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                // Defaults to 0 when the extra is absent, and the query then filters on that id.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = mgr.query(query);
                // An empty cursor skips the callback, but the cursor is still closed below.
                if (c.moveToFirst()) {
                    int columnIndex = c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = c.getInt(columnIndex);
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    // The receiver acts on whatever id the broadcast carries, independent of the
                    // id kept in preferences.
                    FileDawnloadListiner listener = fileDawnloadListiner != null ? fileDawnloadListiner : onDownloadComplete;
                    if (listener != null) {
                        // Failed, paused or pending downloads and rows without a local URI produce
                        // no callback.
                        if (status == DownloadManager.STATUS_SUCCESSFUL && filePath != null) {
                            Log.e("URI", filePath + "   " + uri);
                            listener.downLoadCompleted(filePath);
                        }
                    }
                }
                c.close();
            }

        }


    };


    /**
     * Registration errors are caught and logged so the lifecycle callback does not throw from
     * here.
     */
    public void activityOnResume() {
        try {
            IntentFilter filter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            activity.registerReceiver(downloadReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void registerReceiver() {
        activityOnResume();
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered; catching it lets this run even if registration never happened.
     */
    public void activityOnPause() {
        try {
            activity.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without queuing, and without replacing the stored listener, when either permission
     * check returns false; the cast requires the activity to be a BaseActivity.
     */
    public void downLoadFie(String fileUrl, FileDawnloadListiner fileDawnloadListiner) {

        if (!((BaseActivity) activity).checkManifestPermition(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        if (!((BaseActivity) activity).checkManifestPermition(Manifest.permission.READ_EXTERNAL_STORAGE))
            return;

        this.fileDawnloadListiner = fileDawnloadListiner;

        Uri downloadUri = Uri.parse(fileUrl);

        DownloadManager.Request req = new DownloadManager.Request(downloadUri);

        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The URL is treated as a path only to take its last segment as a name; a URL ending in
        // /files/report.pdf gives report.pdf.
        File file = new File(fileUrl);
        String mimeTypeFromFile = Utils.getMimeType(fileUrl);
        // An unknown MIME type is sent as PDF.
        if (mimeTypeFromFile == null)
            mimeTypeFromFile = "application/pdf";
        req.setMimeType(mimeTypeFromFile);
        // A name without an extension is replaced by the current time in milliseconds, unique per
        // call but with no extension.
        if (Utils.getFileExtension(file.getName()).length() == 0) {
            fileNameFromLoadFile = "" + Calendar.getInstance().getTimeInMillis();
        } else {
            fileNameFromLoadFile = file.getName();
        }
        req.setDescription(activity.getString(R.string.downloading_info_text));
        Log.e("PATH", fileNameFromLoadFile);
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        Utils.showToast(activity, activity.getResources().getString(R.string.downloading_info_text));
        try {
            // A name ending in one of the listed document extensions is used unchanged as saved
            // name and title.
            if (file.getName().endsWith(".pdf") || file.getName().endsWith(".txt")
                    || file.getName().endsWith(".html") || file.getName().endsWith(".doc")
                    || file.getName().endsWith(".docx") || file.getName().endsWith(".xls")
                    || file.getName().endsWith(".xlsx") || file.getName().endsWith(".ppt")
                    || file.getName().endsWith(".pptx")) {
                req.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileNameFromLoadFile);
                req.setTitle(fileNameFromLoadFile);
            } else {
                // Any other name, such as view?id=5&token=abc, is cut before the first "token",
                // stripped of ? and &, and given .pdf, here viewid=5.pdf.
                String[] split = file.getName().split("token");
                req.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, split[0].replace("?", "").replace("&", "") + ".pdf");
                req.setTitle(split[0].replace("?", "").replace("&", "") + ".pdf");
            }
        } catch (Exception e) {
            // If setting the destination throws, the request falls back to the computed name.
            req.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileNameFromLoadFile);
            req.setTitle(fileNameFromLoadFile);
        }


        // enqueue returns the id that ACTION_DOWNLOAD_COMPLETE later carries in EXTRA_DOWNLOAD_ID.
        long refId = downloadManager.enqueue(req);

        SharedPreferences.Editor PrefEdit = preferenceManager
                .edit();
        // commit writes synchronously, so the id is stored before downLoadFie returns.
        PrefEdit.putLong(strPref_Download_ID, refId);
        PrefEdit.commit();


    }

    /**
     * Receives the COLUMN_LOCAL_URI string of a successful download, which is a URI rather than a
     * bare path.
     */
    public interface FileDawnloadListiner {
        void downLoadCompleted(String fileAbsolutePath);
    }
}
