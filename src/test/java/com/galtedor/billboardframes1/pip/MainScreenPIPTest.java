/*
 * MainScreenPIP is a menu of styles. Each style button opens ImagePickerActivity for a result,
 * with its own request code and limits on how many pictures can be picked. The test checks the
 * picker intent for each button, returns two fixed URIs, and inspects which editor activity is
 * started with them next.
 */
package com.galtedor.billboardframes1.pip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galtedor.billboardframes1.pip.dreamy.MainScreenPIPDreamy;
import com.galtedor.billboardframes1.pip.text.MainScreenPIPText;
import com.galtedor.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import nl.changer.polypicker.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenPIPTest {

    /**
     * The URIs are only passed through intents. assertArrayEquals checks that each editor gets
     * them in this order.
     */
    private static final Uri[] URIS = {Uri.parse("file:///sdcard/Pictures/a.jpg"), Uri.parse("file:///sdcard/Pictures/b.png")};

    /** Taps the style's button, checks the picker it opens, returns the picks and gives what opened next. */
    private Intent pick(MainScreenPIP menu, String button, int max, int requestCode) {
        Screens.tap(menu, button);
        IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(requestCode, picker.requestCode);
        // The picker must ask for at least 1 picture and at most max. A missing extra reads as 0,
        // which fails both checks.
        assertEquals(1, picker.intent.getIntExtra("min", 0));
        assertEquals(max, picker.intent.getIntExtra("max", 0));
        // The picker intent is still queued, so the test clears it first. Otherwise
        // getNextStartedActivity would return the picker rather than what the result starts.
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("nl.changer.polypicker.extra.selected_image_uris", URIS));
        // This returns null if handling the result started nothing.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void dreamyAndTextPickPhotosAndOpenTheirEditors() {
        MainScreenPIP menu = Robolectric.setupActivity(MainScreenPIP.class);

        Intent dreamy = pick(menu, "Dreamy", 1, 1003);
        assertEquals(MainScreenPIPDreamy.class.getName(), dreamy.getComponent().getClassName());
        assertArrayEquals(URIS, dreamy.getParcelableArrayExtra("uris"));
        // Dreamy also sets the first URI as the intent's data.
        assertEquals(URIS[0], dreamy.getData());

        Intent text = pick(menu, "Text", 4, 1004);
        assertEquals(MainScreenPIPText.class.getName(), text.getComponent().getClassName());
        assertArrayEquals(URIS, text.getParcelableArrayExtra("uris"));

        // Magazine opens the picker with code 1002 and a limit of one, but picking starts no
        // activity here.
        assertNull(pick(menu, "Magazine", 1, 1002));
    }
}
