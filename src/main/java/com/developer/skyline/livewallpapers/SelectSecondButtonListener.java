/*
 * Selects the second of five image buttons alone and stores 2 in the ImageButton preference. It
 * mirrors the other four Select listeners, changing only the selected button and the stored
 * number.
 */
package com.developer.skyline.livewallpapers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

class SelectSecondButtonListener implements View.OnClickListener {
    final WallpaperGalleryFragment owner;
    final ImageButton firstButton;
    final ImageButton secondButton;
    final ImageButton thirdButton;
    final ImageButton fourthButton;
    final ImageButton fifthButton;

    SelectSecondButtonListener(WallpaperGalleryFragment parent, ImageButton buttonOne, ImageButton buttonTwo, ImageButton buttonThree, ImageButton buttonFour, ImageButton buttonFive) {
        owner = parent;
        firstButton = buttonOne;
        secondButton = buttonTwo;
        thirdButton = buttonThree;
        fourthButton = buttonFour;
        fifthButton = buttonFive;
    }

    @Override
    public void onClick(View v) {
        firstButton.setSelected(false);
        // All five selection states are rewritten, so only the second button stays selected.
        secondButton.setSelected(true);
        thirdButton.setSelected(false);
        fourthButton.setSelected(false);
        fifthButton.setSelected(false);
        SharedPreferences.Editor editor = owner.preferences.edit();
        // The second button's number is 2, counting from 1.
        editor.putInt("ImageButton", 2);
        // After apply, a read from preferences gives 2 at once, even before the disk write
        // completes.
        editor.apply();
    }
}
