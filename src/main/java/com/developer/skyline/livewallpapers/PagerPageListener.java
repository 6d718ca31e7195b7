/*
 * Reloads one page of gallery thumbnails for a pager position. b saves the position in the
 * fragment's static pageIndex and rebuilds the category name. Then, for each slot from 1 to
 * imagesPerPage, it finds imageViewN and progressBarN by resource name, shows the bar, and starts
 * a Glide load of that slot's JPG. The fragment's categoryName and imageUrl buffers are reused,
 * and b empties each one before filling it. Both a overloads do nothing.
 */
package com.developer.skyline.livewallpapers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

class PagerPageListener implements ViewPager.f {
    final WallpaperGalleryFragment owner;
    final View rootView;

    PagerPageListener(WallpaperGalleryFragment parent, View root) {
        owner = parent;
        rootView = root;
    }

    @Override
    public void b(int position) {
        WallpaperGalleryFragment.pageIndex = position;

        final int categoryNameLength = owner.categoryName.length();
        // categoryName is emptied before appendCategoryName runs, so whatever it adds starts from
        // an empty buffer.
        owner.categoryName.delete(0, categoryNameLength);
        owner.appendCategoryName();

        for (int index = 1; index <= owner.imagesPerPage; ++index) {
            // The layout must define ids imageView1 to imageViewN and progressBar1 to
            // progressBarN, where N is imagesPerPage.
            ImageView imageView = (ImageView) rootView.findViewById(owner.hostActivity.getResources().getIdentifier("imageView" + index, "id", owner.hostActivity.getPackageName()));
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(owner.hostActivity.getResources().getIdentifier("progressBar" + index, "id", owner.hostActivity.getPackageName()));
            progressBar.setVisibility(View.VISIBLE);
            final int imageUrlLength = owner.imageUrl.length();
            owner.imageUrl.delete(0, imageUrlLength);
            // Image numbers start at 1 and run across pages. For example, with imagesPerPage 6 and
            // pageIndex 2, slot 1 loads 13.jpg, and page 0 covers 1 to 6.
            owner.imageUrl.append("http://content.example/LiveWallpapers/Image/" + owner.categoryName.toString() + "/" + (owner.imagesPerPage * WallpaperGalleryFragment.pageIndex + index) + ".jpg");
            // The URL is copied to a String here, so clearing imageUrl on the next pass does not
            // change this request.
            RequestBuilder<Drawable> glideRequest = Glide.with(owner.hostActivity).load(owner.imageUrl.toString());
            // A new listener for each slot hides only that slot's progress bar when its load ends.
            glideRequest.listener(new PagerImageLoadListener(this, progressBar));
            glideRequest.apply(new RequestOptions().centerCrop()).into(imageView);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int state) {

    }
}
