/*
 * Decodes an image file at a sample size that keeps it no smaller than the width and height given
 * at construction, and sets it on the ImageView on the calling thread.
 */
package com.galtedor.billboardframes1.loader;

import android.content.Context;
import android.widget.ImageView;

import com.galtedor.billboardframes1.c.BitmapUtils;

/**
 * Shows image files in ImageViews, decoded near a fixed target size.
 */
public class ImageLoader {

    private final int width;
    private final int height;

    public ImageLoader(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void displayImage(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(path, width, height));
    }
}
