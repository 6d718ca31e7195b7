package com.developer.skyline.livewallpapers;

class ProgressUpdater implements Runnable {
    final DownloadProgressRunnable owner;

    ProgressUpdater(DownloadProgressRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        // Reads progressValue on every run, so each post shows the latest value.
        this.owner.progressBar.setProgress(owner.downloader.progressValue);
    }
}
