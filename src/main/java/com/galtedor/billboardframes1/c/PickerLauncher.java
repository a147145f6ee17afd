package com.galtedor.billboardframes1.c;

import android.app.Activity;
import android.content.Intent;

import nl.changer.polypicker.ImagePickerActivity;

/**
 * Opens the image picker; the picks come back to the activity's onActivityResult.
 */
public class PickerLauncher {

    public static void openImagePicker(Activity activity, int min, int max, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        // The limits go as "min" and "max" extras. The picks come back with requestCode.
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }
}
