package com.developer.skyline.livewallpapers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides one image's progress bar when loading ends. Both callbacks hide it, so the bar goes away
 * whether onLoadFailed or onResourceReady runs.
 */
class PagerImageLoadListener implements RequestListener<Drawable> {
    final PagerPageListener pageListener;
    final ProgressBar progressBar;

    PagerImageLoadListener(PagerPageListener parent, ProgressBar bar) {
        pageListener = parent;
        progressBar = bar;
    }

    /**
     * Returns false, as onResourceReady does.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean onResourceReady(Drawable result, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        return false;
    }
}
