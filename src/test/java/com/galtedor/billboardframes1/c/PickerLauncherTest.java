/*
 * Builds a small Pictures folder, opens the picker through PickerLauncher and then runs the picker
 * itself. The grid must list only the images, including one in a subfolder. Done must be refused
 * below the minimum, and a pick past the maximum must be turned down with a toast. The accepted
 * picks come back as URIs, in the order they were picked, and map back to the original file paths.
 */
package com.galtedor.billboardframes1.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import nl.changer.polypicker.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerLauncherTest {

    @Test
    public void pickerListsPicturesEnforcesBoundsAndReturnsFileUris() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] images = {new File(pictures, "a.jpg"), new File(pictures, "b.png"), new File(pictures, "trip/c.jpg")};
        // The subfolder must exist before FileOutputStream can create trip/c.jpg in it.
        images[2].getParentFile().mkdirs();
        for (File image : images) {
            FileOutputStream out = new FileOutputStream(image);
            // Every file gets PNG data, whatever its extension says.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // An empty text file that the grid must skip, which is why the count below is 3 and not 4.
        new File(pictures, "notes.txt").createNewFile();

        Activity caller = Robolectric.setupActivity(Activity.class);
        // The picker later reports these bounds as at least 2 and at most 2.
        PickerLauncher.openImagePicker(caller, 2, 2, 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The picker runs from the intent the launcher started, so the bounds it enforces come
        // from that intent's extras.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) layout.getChildAt(0);
        Button done = (Button) layout.getChildAt(1);
        assertEquals(3, grid.getAdapter().getCount());

        // One pick is below the minimum, so Done must show the toast and leave the picker open.
        grid.performItemClick(null, 0, 0);
        done.performClick();
        assertEquals("Pick at least 2", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        grid.performItemClick(null, 2, 2);
        // Positions 0 and 2 already fill the maximum of 2, so this third pick is refused with a
        // toast.
        grid.performItemClick(null, 1, 1);
        assertEquals("You can pick at most 2", ShadowToast.getTextOfLatestToast());
        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Reads the result under the same key that MainActivity's tests use for the picker's
        // answer.
        Parcelable[] uris = shadowOf(picker).getResultIntent()
                .getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        assertEquals(2, uris.length);
        // URIs come back in pick order: position 0 gave a.jpg and position 2 gave trip/c.jpg.
        assertEquals(images[0].getPath(), BitmapUtils.getFilePath(caller, (Uri) uris[0]));
        assertEquals(images[2].getPath(), BitmapUtils.getFilePath(caller, (Uri) uris[1]));
    }
}
