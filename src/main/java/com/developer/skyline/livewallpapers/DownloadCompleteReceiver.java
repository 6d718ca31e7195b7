package com.developer.skyline.livewallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
        // Acts only while the dialog is showing and the flag is still false. Setting it true below
        // stops a second broadcast from opening the chooser again.
        if (owner.owner.dialog.isShowing() && !owner.owner.preferences.getBoolean("Download_Complet", false)) {
            owner.owner.hostActivity.startActivityForResult(owner.owner.intent, 0);
            owner.owner.downloadProgressBar.setVisibility(View.INVISIBLE);
            SharedPreferences.Editor editor = owner.owner.preferences.edit();
            editor.putBoolean("Download_Complet", true);
            editor.apply();
        }
    }
}
