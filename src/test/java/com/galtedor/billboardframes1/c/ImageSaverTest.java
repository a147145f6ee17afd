/*
 * Follows a saved picture from the save dialog to its deletion. Confirming the dialog writes one
 * JPEG to the app folder and toasts its path. The editor then starts the photo grid, where tapping
 * the single cell opens the single-photo viewer with that path. The viewer's first button shares
 * the file through a chooser, and its second deletes the file and closes the viewer.
 */
package com.galtedor.billboardframes1.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtedor.billboardframes1.photoviewer.PhotoGridScreen;
import com.galtedor.billboardframes1.photoviewer.SinglePhotoViewerScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    @Test
    public void savedJpegShowsInGridOpensSharesAndDeletes() throws Exception {
        Activity editor = Robolectric.setupActivity(Activity.class);
        ImageSaver.showSaveDialog(editor, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button starts the save; the dialog alone writes nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the folder is listed.
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = ImageSaver.getAppFolder().listFiles();
        // Expects exactly one file, so the app folder must hold nothing else when the test starts.
        assertEquals(1, saved.length);
        FileInputStream in = new FileInputStream(saved[0]);
        // The two bytes FF D8 open every JPEG stream, so the file is JPEG data whatever its name
        // says.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());

        Intent gridIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoGridScreen.class.getName(), gridIntent.getComponent().getClassName());
        // The grid screen is built from the exact intent the save started, so it sees the same
        // extras.
        PhotoGridScreen gridScreen = Robolectric.buildActivity(PhotoGridScreen.class, gridIntent).setup().get();
        GridView grid = (GridView) gridScreen.findViewById(com.galtedor.billboardframes1.R.id.gridview_image);
        assertEquals(1, grid.getAdapter().getCount());
        // Builds cell 0 straight from the adapter, without waiting for layout, and clicks it to
        // open the viewer.
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        cell.performClick();

        Intent viewIntent = shadowOf(gridScreen).getNextStartedActivity();
        assertEquals(saved[0].getPath(), viewIntent.getStringExtra("image_path"));
        SinglePhotoViewerScreen viewer = Robolectric.buildActivity(SinglePhotoViewerScreen.class, viewIntent).setup().get();
        // Walks the viewer layout: the content root's first child, then that child's second child,
        // is the button row. Child 0 shares and child 1 deletes, so reordering the layout breaks
        // these indexes.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);

        buttons.getChildAt(0).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser, and its stream must be the file URI of the
        // saved picture.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        buttons.getChildAt(1).performClick();
        // Deleting removes the file itself, not just the grid entry, and closes the viewer.
        assertFalse(saved[0].exists());
        assertTrue(viewer.isFinishing());
    }
}
