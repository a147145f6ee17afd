package com.galtedor.billboardframes1.frames;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galtedor.billboardframes1.c.FrameRepository;
import com.galtedor.billboardframes1.objects.FrameObject;

/**
 * Loads a frame's bitmap from its source in the background and caches it on the frame object.
 */
class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    final FrameObject item;
    final ImageView imageView;
    final FrameItemAdapter adapter;

    BitmapLoadTask(FrameItemAdapter adapter, FrameObject item, ImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onBitmapLoaded(result);
    }

    protected Bitmap loadBitmap(final String[] params) {
        // The bitmap is stored on the item from the worker thread and null is returned, so
        // onBitmapLoaded reads the item, not its result argument.
        item.setBitmap(FrameRepository.loadBitmap(adapter.context, item.getSource()));
        return null;
    }

    protected void onBitmapLoaded(Bitmap result) {
        super.onPostExecute(result);
        // A failed load leaves the bitmap null, so the row keeps its old image and the next bind
        // tries again. A row rebound to another frame meanwhile keeps that frame's image.
        if (item.getBitmap() != null && imageView.getTag() == item) {
            imageView.setImageBitmap(item.getBitmap());
        }
    }

}
