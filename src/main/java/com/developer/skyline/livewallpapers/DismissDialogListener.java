/*
 * Click listener that dismisses the fragment's dialog, whichever view was clicked.
 */
package com.developer.skyline.livewallpapers;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final WallpaperGalleryFragment owner;

    DismissDialogListener(WallpaperGalleryFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
