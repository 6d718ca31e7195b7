/*
 * Shows one page of wallpaper thumbnails for the category stored under "Fragment" in the SETTINGS
 * preferences, and opens a preview dialog when a thumbnail is tapped. onAttach keeps the host
 * activity. onCreateView then uses it to build the dialog, load a banner ad and fill 10 slots in
 * portrait or 20 otherwise, with images that Glide fetches from a URL built from the category
 * folder and the image number. onClick matches the tapped view to a slot, checks that the image
 * exists in the category, stores the selection in preferences, and loads the animated preview and
 * its buttons into the dialog. onStop and onResume work together through the "Save" and
 * "SaveFavorites" keys, so a dialog closed when the fragment stops is shown again on return.
 */
package com.developer.skyline.livewallpapers;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class WallpaperGalleryFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares the same page position. The image number for slot p is
     * imagesPerPage * pageIndex + p; with 10 per page, slot 3 on page 2 is image 23.
     */
    static int pageIndex;
    private AdView adView;
    Dialog dialog;
    /**
     * Both buffers are reused: imageUrl is emptied before each slot's URL is built, and
     * categoryName is emptied in onCreateView before the folder name is appended.
     */
    StringBuffer imageUrl = new StringBuffer();
    StringBuffer categoryName = new StringBuffer();
    long contentLength, freeStorageBytes;
    ProgressBar downloadProgressBar;
    SharedPreferences preferences;
    private int categoryImageCount;
    Activity hostActivity;
    /**
     * Set in onCreateView to 10 in portrait and 20 otherwise, and used as the upper bound of the
     * slot loops in both onCreateView and onClick.
     */
    int imagesPerPage;
    Toast permissionToast;
    WallpaperManager wallpaperManager;
    Intent intent = new Intent();

    // Number of images available in the currently selected category
    private void loadImageLimit(){
        // Indexes 1 to 13 map to fixed counts. Any other value leaves the previous count, which
        // starts at 0, so no slot passes the range check in onClick. This method also assigns the
        // shared preferences field.
        preferences = hostActivity.getSharedPreferences("SETTINGS", 0);
        int fragmentIndex = preferences.getInt("Fragment", 0);
        if (fragmentIndex == 1) categoryImageCount = 8;
        if (fragmentIndex == 2) categoryImageCount = 12;
        if (fragmentIndex == 3) categoryImageCount = 35;
        if (fragmentIndex == 4) categoryImageCount = 20;
        if (fragmentIndex == 5) categoryImageCount = 24;
        if (fragmentIndex == 6) categoryImageCount = 29;
        if (fragmentIndex == 7) categoryImageCount = 31;
        if (fragmentIndex == 8) categoryImageCount = 10;
        if (fragmentIndex == 9) categoryImageCount = 50;
        if (fragmentIndex == 10) categoryImageCount = 35;
        if (fragmentIndex == 11) categoryImageCount = 41;
        if (fragmentIndex == 12) categoryImageCount = 13;
        if (fragmentIndex == 13) categoryImageCount = 16;
    }

    // Folder name of the currently selected category on the server
    final void appendCategoryName(){
        // Appends without clearing, so the caller must empty categoryName first, as onCreateView
        // does. An index outside 1 to 13 appends nothing. Because this runs from onCreateView, it
        // is also what assigns preferences before onResume and onStop read it.
        preferences = hostActivity.getSharedPreferences("SETTINGS", 0);
        int fragmentIndex = preferences.getInt("Fragment", 0);
        if (fragmentIndex == 1) categoryName.append("Beach");
        if (fragmentIndex == 2) categoryName.append("Cars");
        if (fragmentIndex == 3) categoryName.append("Cities");
        if (fragmentIndex == 4) categoryName.append("Clouds");
        if (fragmentIndex == 5) categoryName.append("Food");
        if (fragmentIndex == 6) categoryName.append("Girls");
        if (fragmentIndex == 7) categoryName.append("Macro");
        if (fragmentIndex == 8) categoryName.append("MerryChristmas");
        if (fragmentIndex == 9) categoryName.append("Nature");
        if (fragmentIndex == 10) categoryName.append("Other");
        if (fragmentIndex == 11) categoryName.append("Romance");
        if (fragmentIndex == 12) categoryName.append("Space");
        if (fragmentIndex == 13) categoryName.append("Transport");
    }

    @Override
    public void onDestroy(){
        // adView is assigned only during view creation, so it can still be null here. The same
        // holds in onPause() and onResume().
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause(){
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (adView != null) adView.resume();
        // preferences is non-null here only because appendCategoryName assigned it during
        // onCreateView, which runs before the first onResume.
        final int number = preferences.getInt("SaveFavorites", 0);
        final Boolean refresh = preferences.getBoolean("Save", false);
        // Reopen the dialog that was showing when the fragment was stopped
        if (number != 0 && refresh){
            // Looks the slot up by the same generated id name that onClick compares against, so
            // the call below reopens that image's dialog. Clearing "Save" afterwards stops a later
            // resume from reopening it again.
            ImageView view = hostActivity.findViewById(hostActivity.getResources().getIdentifier("imageView" +
                    number, "id", hostActivity.getPackageName()));
            onClick(view);
            SharedPreferences.Editor refreshCancel = preferences.edit();
            refreshCancel.putBoolean("Save", false);
            refreshCancel.apply();
        }
    }

    @Override
    public void onStop() {
        // This is the other half of the restore in onResume(). "Save" is set only when the dialog is
        // actually showing, and before it is dismissed.
        if (dialog.isShowing()) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("Save", true);
            preferencesEditor.apply();
            dialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        // Relies on hostActivity, which onAttach sets before the fragment lifecycle reaches
        // onCreateView.
        wallpaperManager = WallpaperManager.getInstance(hostActivity.getApplicationContext());
        // A single dialog is created for each view. Every thumbnail tap reuses it, and onStop
        // checks whether it is showing.
        dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        downloadProgressBar = dialog.findViewById(R.id.downloadProgressBar);
        ConnectivityManager connManager = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mGsm = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The no-connection toast appears only when neither mobile nor Wi-Fi reports connected or
        // connecting. A null NetworkInfo counts as not connected.
        if (!(mGsm != null && mGsm.isConnectedOrConnecting()) && !(mWifi != null && mWifi.isConnectedOrConnecting())) {
            View toastView = LayoutInflater.from(hostActivity).inflate(R.layout.toast, null);
            ImageView imagePermission = toastView.findViewById(R.id.imageToast);
            imagePermission.setImageResource(R.drawable.ic_internet);
            TextView textPermission = toastView.findViewById(R.id.textToast);
            textPermission.setText(getString(R.string.no_internet));
            Toast toast = new Toast(hostActivity);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
        MobileAds.initialize(hostActivity, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = view.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
        // Inflated once and kept in permissionToast rather than shown here.
        View toastView = hostActivity.getLayoutInflater().inflate(R.layout.toast, null);
        ImageView imagePermission = toastView.findViewById(R.id.imageToast);
        imagePermission.setImageResource(R.drawable.ic_memory);
        TextView textPermission = toastView.findViewById(R.id.textToast);
        textPermission.setText(getString(R.string.no_permission));
        permissionToast = new Toast(hostActivity);
        permissionToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        permissionToast.setDuration(Toast.LENGTH_SHORT);
        permissionToast.setView(toastView);
        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT, so portrait gives 10 slots
        // per page and landscape or undefined gives 20.
        imagesPerPage = hostActivity.getResources().getConfiguration().orientation == 1? 10 : 20;
        TabPagerFragment.viewPager.a(new PagerPageListener(this, view));
        int lengthScreen;
        // Emptied first because appendCategoryName only appends. Without this, a recreated view
        // would join two folder names into one path segment.
        lengthScreen = categoryName.length();
        categoryName.delete(0, lengthScreen);
        appendCategoryName();
        // Slot views are found by the generated names imageView1, progressBar1 and so on, so the
        // layout must define an id for each of the imagesPerPage slots, or findViewById returns
        // null.
        for (int p = 1; p <= imagesPerPage; p++){
            ImageView imageView = view.findViewById(hostActivity.getResources().getIdentifier("imageView" +
                    p, "id", hostActivity.getPackageName()));
            ProgressBar progressBar = view.findViewById(hostActivity.getResources().getIdentifier("progressBar" +
                    p, "id", hostActivity.getPackageName()));
            progressBar.setVisibility(View.VISIBLE);
            int lengthUrl;
            lengthUrl = imageUrl.length();
            imageUrl.delete(0, lengthUrl);
            // For the Cars category with 20 per page, page 1 and slot 5, the path ends in
            // Cars/25.jpg.
            imageUrl.append("http://wallpapers.example/LiveWallpapers/Image/" + categoryName.toString() +
                    "/" + ((imagesPerPage * pageIndex) + p) + ".jpg");
            RequestBuilder<Drawable> load = Glide.with(hostActivity).load(imageUrl.toString());
            // Each request gets its own listener, which holds that slot's progress bar.
            load.listener(new ImageLoadListener(this, progressBar));
            load.apply(new RequestOptions().centerCrop()).into(imageView);
            // Every slot gets the handler, even slots past the end of the category; onClick
            // rejects those.
            imageView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onClick (View v){
        // Reloads the count from preferences on each tap, so the range check uses the stored
        // category.
        loadImageLimit();
        // Finds the slot whose generated id matches v and accepts it only if its image number
        // exists. For category 1 (8 images) on page 0 in portrait, slots 9 and 10 open nothing.
        for (int p = 1; p <= imagesPerPage; p++) {
            if (v.getId() == hostActivity.getResources().getIdentifier("imageView" +
                    p, "id", hostActivity.getPackageName()) && categoryImageCount >= (imagesPerPage * pageIndex + p)) {
                dialog.show();
                preferences = hostActivity.getSharedPreferences("SETTINGS", 0);
                int imageNumber = (imagesPerPage * pageIndex + p);
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                // Selection is stored as category folder name plus image number, with the slot
                // that onResume() reopens. Old keys are removed and applied before the new values are
                // written.
                preferencesEditor.remove("GIFCategory");
                preferencesEditor.remove("ImageNumber");
                preferencesEditor.apply();
                preferencesEditor.putString("GIFCategory", categoryName.toString());
                preferencesEditor.putInt("ImageNumber", imageNumber);
                preferencesEditor.putInt("SaveFavorites", p);
                preferencesEditor.apply();
                // Read from external storage on the UI thread, before the thread that receives
                // this fragment starts.
                freeStorageBytes = Environment.getExternalStorageDirectory().getFreeSpace();
                (new Thread(new ContentLengthFetcher(this))).start();
                final Button buttonSetWallpaper = dialog.findViewById(R.id.button);
                // The dialog is reused across taps, so this button is enabled again and its
                // listener replaced on each open.
                buttonSetWallpaper.setEnabled(true);
                buttonSetWallpaper.setOnClickListener(new StartWallpaperClickListener(this, buttonSetWallpaper));
                ImageButton buttonClose = dialog.findViewById(R.id.close);
                buttonClose.setOnClickListener(new DismissDialogListener(this));
                ConnectivityManager connManager = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mGsm = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (!(mGsm != null && mGsm.isConnectedOrConnecting()) && !(mWifi != null && mWifi.isConnectedOrConnecting())) {
                    View toastView = LayoutInflater.from(hostActivity).inflate(R.layout.toast, null);
                    ImageView imagePermission = toastView.findViewById(R.id.imageToast);
                    imagePermission.setImageResource(R.drawable.ic_internet);
                    TextView textPermission = toastView.findViewById(R.id.textToast);
                    textPermission.setText(getString(R.string.no_internet));
                    Toast toast = new Toast(hostActivity);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();
                }
                ImageView imageFull = dialog.findViewById(R.id.imageView);
                ProgressBar progressBarFull = dialog.findViewById(R.id.progressBar);
                progressBarFull.setVisibility(View.VISIBLE);
                // The preview is the GIF with the same category and number as the thumbnail.
                // DiskCacheStrategy.DATA makes Glide keep the downloaded source data in its disk
                // cache.
                StringBuffer gifUrl;
                gifUrl = new StringBuffer();
                gifUrl.append("http://wallpapers.example/LiveWallpapers/GIF/" + categoryName.toString() +
                        "/" + ((imagesPerPage * pageIndex) + p) + ".gif");
                RequestBuilder<Drawable> load = Glide.with(hostActivity).load(gifUrl.toString());
                load.listener(new ImageLoadListenerAlt(this, progressBarFull));
                load.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageFull);
                final ImageButton buttonLeft = dialog.findViewById(R.id.buttonLeft);
                final ImageButton buttonCenter = dialog.findViewById(R.id.buttonCenter);
                final ImageButton buttonRight = dialog.findViewById(R.id.buttonRight);
                final ImageButton buttonCompression = dialog.findViewById(R.id.buttonCompression);
                final ImageButton buttonStretch = dialog.findViewById(R.id.buttonStretch);
                preferences = hostActivity.getSharedPreferences("SETTINGS", 0);
                // Restores the stored placement choice. Both 0 (nothing stored) and 2 select the
                // center button.
                int categoryId = preferences.getInt("ImageButton", 0);
                if (categoryId == 0) buttonCenter.setSelected(true);
                if (categoryId == 1) buttonLeft.setSelected(true);
                if (categoryId == 2) buttonCenter.setSelected(true);
                if (categoryId == 3) buttonRight.setSelected(true);
                if (categoryId == 4) buttonCompression.setSelected(true);
                if (categoryId == 5) buttonStretch.setSelected(true);
                // Each of the five listeners receives this fragment and all five buttons, not only
                // the button it is attached to.
                buttonLeft.setOnClickListener(new SelectFirstButtonListener(this,
                        buttonLeft,
                        buttonCenter,
                        buttonRight,
                        buttonCompression,
                        buttonStretch));
                buttonCenter.setOnClickListener(new SelectSecondButtonListener(this,
                        buttonLeft,
                        buttonCenter,
                        buttonRight,
                        buttonCompression,
                        buttonStretch));
                buttonRight.setOnClickListener(new SelectThirdButtonListener(this,
                        buttonLeft,
                        buttonCenter,
                        buttonRight,
                        buttonCompression,
                        buttonStretch));
                buttonCompression.setOnClickListener(new SelectFourthButtonListener(this,
                        buttonLeft,
                        buttonCenter,
                        buttonRight,
                        buttonCompression,
                        buttonStretch));
                buttonStretch.setOnClickListener(new SelectFifthButtonListener(this,
                        buttonLeft,
                        buttonCenter,
                        buttonRight,
                        buttonCompression,
                        buttonStretch));
            }
        }
    }
}
