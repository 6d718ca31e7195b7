package com.developer.skyline.livewallpapers;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Queues a file with the system DownloadManager and tracks its progress on a separate thread.
 */
public class Downloader {
    Context context;
    DownloadManager downloadManager;
    long downloadId;
    int progressValue;
    Toast toast;

    public Downloader(Context context) {

        this.context = context;

    }

    public void startDownload(String downloadUrl, String filename, ProgressBar progressBar) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // Either network type connected or connecting is enough. getNetworkInfo returns null for a
        // type the device lacks.
        if ((mobile != null && mobile.isConnectedOrConnecting()) || (networkInfo != null && networkInfo.isConnectedOrConnecting())) {

            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // Saves under filename in the app's own external Downloads folder.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);

            SharedPreferences.Editor editor = prefs.edit();

            downloadId = downloadManager.enqueue(request);

            // Written to the default preferences, not the "SETTINGS" file used elsewhere.
            editor.putLong("PREF_DOWNLOAD_ID", downloadId);
            editor.apply();

            Thread thread = new Thread(new DownloadProgressRunnable(this, progressBar));
            thread.start();

        } else {

            Handler handler = new Handler(context.getMainLooper());
            handler.post(new ToastRunnable(this));

        }

    }

}
