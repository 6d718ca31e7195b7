package com.developer.skyline.livewallpapers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.b.B;

/**
 * Hides one image's progress bar when loading ends, through either the B overload or the Drawable
 * overload.
 */
class ImageLoadListener implements c.a.a.f.e<Drawable> {
    final WallpaperGalleryFragment owner;
    final ProgressBar progressBar;

    ImageLoadListener(WallpaperGalleryFragment parent, ProgressBar bar) {
        owner = parent;
        progressBar = bar;
    }

    @Override
    public boolean a(B e, Object model, c.a.a.f.a.h<Drawable> target, boolean isFirstResource) {
        // Both callbacks only hide the bar and return false. They never touch the image view.
        progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, c.a.a.f.a.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
