/*
 * Writes a bitmap as a JPEG into a BillboardFrames folder under the public Pictures directory,
 * after a confirm dialog. On success it shows the path in a toast and opens PhotoGridScreen; on an
 * IOException it shows a failure toast and stays on the current screen.
 */
package com.galtedor.billboardframes1.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.galtedor.billboardframes1.photoviewer.PhotoGridScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the editors' results as JPEG files in the app's folder under Pictures.
 */
public class ImageSaver {

    public static File getAppFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BillboardFrames");
    }

    /**
     * The bitmap is held by the click listener until Save is tapped. Cancel has no listener, so it
     * only dismisses the dialog.
     */
    public static void showSaveDialog(final Activity activity, final Bitmap bitmap) {
        new AlertDialog.Builder(activity)
                .setTitle("Save")
                .setMessage("Save this picture?")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveImage(activity, bitmap);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static void saveImage(Activity activity, Bitmap bitmap) {
        File folder = getAppFolder();
        // Creates the folder on the first save; when the folder already exists this has no effect.
        folder.mkdirs();
        // Milliseconds in the name keep two saves made within the same second from sharing a file.
        // Locale.US keeps the digits ASCII whatever the device locale.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached when compress and close finished without an IOException.
        Toast.makeText(activity, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        activity.startActivity(new Intent(activity, PhotoGridScreen.class));
    }
}
