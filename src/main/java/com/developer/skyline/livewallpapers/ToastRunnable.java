package com.developer.skyline.livewallpapers;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Downloader posts this to the main looper when no network is connected. Each run replaces the
 * downloader's toast with a new one.
 */
class ToastRunnable implements Runnable {
    final Downloader downloader;

    ToastRunnable(Downloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        View layout = LayoutInflater.from(this.downloader.context).inflate(R.layout.toast, null);

        ImageView imageToast = layout.findViewById(R.id.imageToast);

        imageToast.setImageResource(R.drawable.ic_internet);

        TextView text = layout.findViewById(R.id.textToast);

        text.setText(this.downloader.context.getString(R.string.no_internet));

        this.downloader.toast = new Toast(this.downloader.context);
        this.downloader.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        this.downloader.toast.setDuration(Toast.LENGTH_SHORT);
        this.downloader.toast.setView(layout);
        this.downloader.toast.show();
    }
}
