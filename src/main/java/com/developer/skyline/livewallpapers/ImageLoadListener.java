/*
 * Glide request listener that keeps its fragment and the progress bar of one image. Each callback
 * makes that bar GONE and returns false.
 */
package com.developer.skyline.livewallpapers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides one image's progress bar when loading ends, through either onLoadFailed or
 * onResourceReady.
 */
class ImageLoadListener implements RequestListener<Drawable> {
    final WallpaperGalleryFragment owner;
    final ProgressBar progressBar;

    ImageLoadListener(WallpaperGalleryFragment parent, ProgressBar bar) {
        owner = parent;
        progressBar = bar;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // GONE, unlike INVISIBLE, also gives up the bar's space in the layout, so nothing shows
        // over the finished image.
        progressBar.setVisibility(View.GONE);
        // Returning false leaves the failure to Glide's normal handling, so any error or fallback
        // drawable set on the request still appears.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide place the drawable into the target itself; returning true
        // would leave the view empty.
        return false;
    }
}
