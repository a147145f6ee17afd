/*
 * Turns a picked image's Uri into a file path, and decodes a file at a power-of-two sample size
 * chosen so the bitmap stays no smaller than the requested width and height.
 */
package com.galtedor.billboardframes1.c;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths of picked images, and decoding them near the size they are shown at.
 */
public class BitmapUtils {

    /**
     * A file Uri already carries its path. Any other Uri is looked up through the content
     * resolver's DATA column, and the result is null when the query gives no cursor or no rows.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while one more halving still leaves both sides at or above the target. For
        // example, a 4000x3000 file asked for at 500x500 stops at 4 and decodes to 1000x750,
        // because 8 would give 375 rows.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
