package com.galtedor.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.billboardframes1.c.ImageSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Editors on the device for the editors to open, and the picture an editor saves.
 */
public class Editors {

    /** Writes a 200x150 photo of one colour into Pictures and returns its file Uri. */
    public static Uri write(String name, int color) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // One colour over the whole 200x150 image, so any point inside reads that colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the colour decodes exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Sends the view one touch event at the given time and place. */
    public static void touch(View view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool here, so the view must not keep it after dispatch.
        event.recycle();
    }

    /** Confirms the open save dialog and returns the one picture saved. */
    public static Bitmap confirmSave() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted on the main thread before the folder is read.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = ImageSaver.getAppFolder().listFiles();
        // A second save within one test fails here.
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /** True when two colours differ by at most 24 in each channel (the saved JPEG is lossy). */
    public static boolean near(int expected, int actual) {
        // Alpha is ignored; bits 16–23, 8–15 and 0–7 are red, green and blue. For example,
        // 0xFFFF0000 against 0xFFE80000 differs by 23 in red, so they count as near.
        return Math.abs(((expected >> 16) & 0xFF) - ((actual >> 16) & 0xFF)) <= 24
                && Math.abs(((expected >> 8) & 0xFF) - ((actual >> 8) & 0xFF)) <= 24
                && Math.abs((expected & 0xFF) - (actual & 0xFF)) <= 24;
    }
}
