/*
 * Polls the download manager every 100 ms for the single download whose id the Downloader holds.
 * It works each row's byte counts into a whole percentage, stores it on the Downloader and posts a
 * ProgressUpdater to the main looper, so only the UI thread touches the bar. Pending, running and
 * paused states keep the loop going. It stops on success, on failure, when the query returns no
 * row, or when the sleep is interrupted.
 */
package com.developer.skyline.livewallpapers;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * Runs on its own thread until the download succeeds, fails or is gone, posting its percentage to
 * the progress bar on the main looper.
 */
class DownloadProgressRunnable implements Runnable {
    final Downloader downloader;
    final ProgressBar progressBar;

    DownloadProgressRunnable(Downloader downloader, ProgressBar progressBar) {
        this.downloader = downloader;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // Built on the worker thread but bound to the main looper, so every posted update runs on
        // the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        boolean downloading = true;
        while (downloading) {
            Cursor cursor = downloader.downloadManager.query(new DownloadManager.Query().setFilterById(downloader.downloadId));
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long bytesTotal = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The last poll still posts its percentage before the loop exits, so a finished
                // download ends at 100.
                downloading = status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED;
                // The total is -1 until the server has sent its length.
                if (bytesTotal > 0) {
                    // Multiplying before dividing keeps the long arithmetic exact enough: 512 of
                    // 2048 bytes gives 51200 / 2048 = 25.
                    downloader.progressValue = (int) (bytesSoFar * 100 / bytesTotal);
                    handler.post(new ProgressUpdater(this));
                }
            } else {
                // No row means the id is unknown to the download manager, so polling stops without
                // a final update.
                downloading = false;
            }
            // Each query opens a new cursor, so it is closed on every pass.
            cursor.close();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, with no further query or update.
                return;
            }
        }
    }
}
