package com.galtedor.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives screens whose work finishes on other threads, and the device state they check.
 */
public class Screens {

    /** Idles the main looper with short sleeps until the condition holds (at most about 5 s). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms is about 5 s. Each round idles first, so results that other threads
        // have posted get run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Makes mobile data and Wi-Fi report disconnected. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile and Wi-Fi entries change; both stay marked available but disconnected.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Clicks the view showing the given label, as a user taps a button. */
    public static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // Matching ignores case and accepts labels that merely contain the text.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The first match in the tree wins; if nothing matches, this throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }
}
