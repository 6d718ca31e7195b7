/*
 * Handles a press of the start button. With write-storage permission, it stops
 * LiveWallpaperService, clears the wallpaper, and prepares the fragment's shared intent to open
 * the live wallpaper picker. It then records where the GIF lives and starts the picker. When
 * storage is mounted and free space exceeds contentLength, the GIF's local path goes into Memory;
 * a missing or empty file is downloaded first, and DownloadCompleteReceiver opens the picker
 * afterwards. Otherwise the remote address goes into URL. Without permission, it asks for it and
 * re-enables the button.
 */
package com.developer.skyline.livewallpapers;

import android.Manifest;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

class StartWallpaperClickListener implements View.OnClickListener {
    final WallpaperGalleryFragment owner;
    final Button button;

    StartWallpaperClickListener(WallpaperGalleryFragment parent, Button pressedButton) {
        owner = parent;
        button = pressedButton;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled at once to block repeated taps. In this method only the
        // no-permission branch turns it back on.
        button.setEnabled(false);

        if (ContextCompat.checkSelfPermission(owner.hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent runningService = new Intent(owner.hostActivity, LiveWallpaperService.class);
            owner.hostActivity.stopService(runningService);
            try {
                owner.wallpaperManager.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and later, the intent names this app's service so the picker opens on
                // it directly. Older versions get only the general chooser.
                owner.intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                String currentPackage = LiveWallpaperService.class.getPackage().getName();
                String currentClass = LiveWallpaperService.class.getCanonicalName();
                owner.intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(currentPackage, currentClass));
            } else {
                owner.intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }

            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this);
            SharedPreferences.Editor editor = owner.preferences.edit();
            // Both keys are cleared before one branch writes its own, so afterwards exactly one of
            // Memory or URL holds a value.
            editor.remove("Memory");
            editor.remove("URL");
            editor.apply();
            // Keep a local copy of the GIF when external storage is mounted and has room for it; otherwise use its URL.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && owner.freeStorageBytes > owner.contentLength) {
                // The local name joins category and number with no separator. For example,
                // category Nature and number 7 give Nature7.gif in the app's downloads directory.
                editor.putString("Memory", "file://" + owner.hostActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + owner.preferences.getString("GIFCategory", "") + "" + owner.preferences.getInt("ImageNumber", 0) + ".gif");
                editor.apply();
                File contentExist = new File(owner.hostActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), owner.preferences.getString("GIFCategory", "") + "" + owner.preferences.getInt("ImageNumber", 0) + ".gif");
                // Only a file that exists and has content is used as is. A zero-length file is
                // treated as missing and downloaded again.
                if (contentExist.exists() && contentExist.length() != 0)
                    owner.hostActivity.startActivityForResult(owner.intent, 0);
                else {
                    // length() returns 0 for a file that is absent too, so this branch runs both
                    // for an empty file and for a missing one.
                    if (contentExist.length() == 0)
                        contentExist.delete(); // Как ни странно, delete() при отсутсвии файла всё же возвращает false, не вызывая исключение.
                    Downloader download = new Downloader(owner.hostActivity);
                    // The download uses the same remote address as the URL branch and the same
                    // file name as the Memory path.
                    download.startDownload("http://content.example/LiveWallpapers/GIF/" + owner.preferences.getString("GIFCategory", "") + "/" + owner.preferences.getInt("ImageNumber", 0) + ".gif", owner.preferences.getString("GIFCategory", "") + "" + owner.preferences.getInt("ImageNumber", 0) + ".gif", owner.downloadProgressBar);
                    owner.downloadProgressBar.setVisibility(View.VISIBLE); // Явное указание об отображении прогресс бара.
                    // The flag is reset to false before the receiver is registered, because the
                    // receiver opens the picker only while the flag is false.
                    editor.putBoolean("Download_Complet", false);
                    editor.apply();
                    // The receiver is registered on the host activity for every download-complete
                    // broadcast and checks the download id itself.
                    owner.hostActivity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
            } else {
                editor.putString("URL", "http://content.example/LiveWallpapers/GIF/" + owner.preferences.getString("GIFCategory", "") + "/" + owner.preferences.getInt("ImageNumber", 0) + ".gif");
                editor.apply();
                // Every branch starts the picker with request code 0, so the host sees one result
                // code wherever the GIF ends up.
                owner.hostActivity.startActivityForResult(owner.intent, 0);
            }
        } else {
            // Request code 1 marks this permission request in the activity's result callback.
            ActivityCompat.requestPermissions(owner.hostActivity, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            owner.permissionToast.show();

            // Re-enabled so the user can tap again once permission is granted.
            button.setEnabled(true);
        }
    } // onClick()
}
