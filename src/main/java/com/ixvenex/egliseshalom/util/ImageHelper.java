/*
 * Loads a remote image into an ImageView with Picasso, showing the placeholder while loading; a
 * null or empty url skips the load and sets the placeholder directly.
 */
package com.ixvenex.egliseshalom.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixvenex.egliseshalom.R;

public class ImageHelper {

    public static void loadImage(ImageView imageView, String url) {

        if (url != null && !url.equals(""))
            Picasso.with(imageView.getContext()).load(url)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
        else
            imageView.setImageResource(R.drawable.placeholder);

    }

}
