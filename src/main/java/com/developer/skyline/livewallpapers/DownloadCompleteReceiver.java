package com.developer.skyline.livewallpapers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Opens the wallpaper chooser once a download-complete broadcast arrives.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final StartWallpaperClickListener owner;

    DownloadCompleteReceiver(StartWallpaperClickListener parent) {
        owner = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only on this app's own download once it has succeeded, while the dialog is showing
        // and the flag is still false. Setting it true below stops a second broadcast from
        // opening the chooser again.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
        boolean succeeded = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        cursor.close();
        if (succeeded && id == PreferenceManager.getDefaultSharedPreferences(context).getLong("PREF_DOWNLOAD_ID", -1) && owner.owner.dialog.isShowing() && !owner.owner.preferences.getBoolean("Download_Complet", false)) {
            owner.owner.hostActivity.startActivityForResult(owner.owner.intent, 0);
            owner.owner.downloadProgressBar.setVisibility(View.INVISIBLE);
            SharedPreferences.Editor editor = owner.owner.preferences.edit();
            editor.putBoolean("Download_Complet", true);
            editor.apply();
        }
    }
}
