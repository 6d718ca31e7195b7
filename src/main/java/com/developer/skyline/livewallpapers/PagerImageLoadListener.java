package com.developer.skyline.livewallpapers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.b.B;

/**
 * Hides one image's progress bar when loading ends. Both callbacks hide it, so the bar goes away
 * whether the overload taking B or the one taking a Drawable runs.
 */
class PagerImageLoadListener implements c.a.a.f.e<Drawable> {
    final PagerPageListener pageListener;
    final ProgressBar progressBar;

    PagerImageLoadListener(PagerPageListener parent, ProgressBar bar) {
        pageListener = parent;
        progressBar = bar;
    }

    /**
     * Returns false, as the Drawable overload does.
     */
    @Override
    public boolean a(B e, Object model, c.a.a.f.a.h<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean a(Drawable result, Object model, c.a.a.f.a.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        return false;
    }
}
