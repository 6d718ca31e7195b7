package com.developer.skyline.livewallpapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the caller adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        ImageView gifImageView = view.findViewById(R.id.gifImageView1);

        Glide.with(this)
                .load(R.raw.about)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(gifImageView);

        return view;

    }

}
