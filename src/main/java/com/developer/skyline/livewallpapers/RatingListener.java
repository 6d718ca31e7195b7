/*
 * Treats any change of the prompt's bar as an answer: the rating value and fromUser are ignored,
 * so a change made from code counts too.
 */
package com.developer.skyline.livewallpapers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.RatingBar;

/**
 * Any rating stores 1000 under "Rating", so the prompt never shows again, closes the prompt and
 * opens the store page.
 */
class RatingListener implements RatingBar.OnRatingBarChangeListener {
    final MainActivity owner;
    final Dialog dialog;
    final SharedPreferences.Editor editor;

    RatingListener(MainActivity parent, Dialog rankDialog, SharedPreferences.Editor prefsEditor) {
        owner = parent;
        dialog = rankDialog;
        editor = prefsEditor;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // 1000 lies above every day-of-year value (1..366), which MainActivityTest's
        // ratedUsersAreNeverPromptedAgain relies on.
        editor.putInt("Rating", 1000);
        editor.apply();
        dialog.dismiss();
        // The bar itself is passed as the clicked view; onClick also accepts null, as
        // MainActivityTest shows.
        owner.onClick(ratingBar);
    }
}
