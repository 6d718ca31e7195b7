package com.developer.skyline.livewallpapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.j.a.h;

public class AboutFragment extends h {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the caller adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        ImageView gifImageView = view.findViewById(R.id.gifImageView1);

        c.a.a.c_2.a(this)
                .a(R.raw.about)
                .a(new c.a.a.f.f().a(com.bumptech.glide.load.b.s.c))
                .a(gifImageView);

        return view;

    }

}
