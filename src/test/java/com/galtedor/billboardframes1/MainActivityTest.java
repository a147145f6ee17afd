/*
 * Drives the app's main screen through Robolectric with native rendering. The first test draws the
 * laid-out screen to a PNG file. It then presses each editor button in turn and checks the picker
 * bounds sent for that button. A cancelled pick must start nothing, while an accepted pick must
 * open the matching editor with the photo. PIP and Designers open their screens without a picker,
 * and an offline Shapes pick ends in a toast. The second test checks that Back asks before leaving
 * and that confirming finishes the activity.
 */
package com.galtedor.billboardframes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.galtedor.billboardframes1.designer.MainScreenDesigner;
import com.galtedor.billboardframes1.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.billboardframes1.filmstrips.MainScreenFilmStrips;
import com.galtedor.billboardframes1.frames.MainScreenFrame;
import com.galtedor.billboardframes1.freecollage.MainScreenFreeCollage;
import com.galtedor.billboardframes1.pip.MainScreenPIP;
import com.galtedor.testsupport.ContentServer;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import nl.changer.polypicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen; its run is also the app's start command (README), which writes its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * A content server runs around each test because the Shapes route asks the network before
     * opening its editor, as the offline check at the end shows.
     */
    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stop() {
        // ImageLoader is a process-wide singleton, so destroying it here lets the next test's
        // activities configure it afresh instead of inheriting this test's setup.
        ImageLoader.getInstance().destroy();
        ContentServer.stop();
    }

    @Test
    public void buttonsOpenPickerWithLimitsThenTheEditorTheyChose() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setupActivity; a zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist yet.
        File file = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Main screen picture written to " + file.getAbsolutePath());

        // Stands in for the picker's answer: one file URI under the picker's result key, reused by
        // every route below.
        Intent picks = new Intent().putExtra("nl.changer.polypicker.extra.selected_image_uris",
                new Uri[] {Uri.fromFile(new File("/sdcard/Pictures/a.jpg"))});
        // Each row holds the button label, the picker's expected min and max and the editor class;
        // for example, Frames must ask for 2 to 6 photos and then open MainScreenFrame.
        Object[][] routes = {{"Frames", 2, 6, MainScreenFrame.class}, {"Film strips", 1, 5, MainScreenFilmStrips.class},
                {"Free collage", 1, 10, MainScreenFreeCollage.class}, {"Shapes", 1, 1, MainScreenWaterfallFrames.class}};
        // Declared outside the loop so that after it ends, this holds the intent from the last
        // route, Shapes.
        Intent editor = null;
        for (Object[] route : routes) {
            Screens.tap(activity, (String) route[0]);
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(route[1], picker.getIntExtra("min", 0));
            assertEquals(route[2], picker.getIntExtra("max", 0));
            // The cancelled result comes first and must start nothing; only then does the OK
            // result with the same request intent open the editor.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picks);
            editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) route[3]).getName(), editor.getComponent().getClassName());
            // Whatever the bounds, the editor receives exactly the one URI the picker returned,
            // under the key "uris".
            assertEquals(1, editor.getParcelableArrayExtra("uris").length);
        }
        // Only the Shapes intent is checked here: it must carry collage type 29.
        assertEquals(29, editor.getIntExtra("collage_type", 0));

        // These two buttons start their screens straight away, so the next started activity is the
        // screen itself and not a picker.
        Screens.tap(activity, "PIP");
        assertEquals(MainScreenPIP.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(activity, "Designers");
        assertEquals(MainScreenDesigner.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Offline, Shapes still opens the picker, but the accepted pick must show the connection
        // toast and start no editor.
        Screens.goOffline();
        Screens.tap(activity, "Shapes");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picks);
        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialogAndExitFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Back must only show the dialog; the activity stays alive until the positive button is
        // pressed.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
