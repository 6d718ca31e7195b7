/*
 * Reads the content length of the GIF at a URL built from the saved GIFCategory and ImageNumber
 * preferences, and stores it in the fragment's contentLength field. It does this on whatever
 * thread runs it.
 */
package com.developer.skyline.livewallpapers;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class ContentLengthFetcher implements Runnable {
    final WallpaperGalleryFragment owner;

    ContentLengthFetcher(WallpaperGalleryFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://content.example/LiveWallpapers/GIF/" + owner.preferences.getString("GIFCategory", "") + "/" + owner.preferences.getInt("ImageNumber", 0) + ".gif");
            URLConnection connection = url.openConnection();
            connection.connect();

            // When the server sends no length, getContentLength gives -1. An IOException skips
            // this assignment and leaves the previous value in place.
            owner.contentLength = connection.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
