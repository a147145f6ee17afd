/*
 * Drives the two remote-content screens, RemoteStickers and RemoteGallery, under Robolectric
 * against the local ContentServer, which is started before each test and stopped after it. The
 * sticker tests wait for the pager and its grids to fill from the server, pick items across pages,
 * and check the URLs that come back under "selected_stickers". The gallery test opens an album,
 * picks an image and checks "imgpath". The offline tests call Screens.goOffline before building
 * the activity, so that each screen finishes during setup.
 */
package com.galtedor.remotegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedor.billboardframes1.R;
import com.galtedor.testsupport.ContentServer;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {

    /**
     * Expected sticker URLs are built from this prefix, so it must match ContentServer's address
     * and port and the paths of the files it serves.
     */
    private static final String HOST = "http://127.0.0.1:8765/stickers/";

    @Before
    public void startServer() throws Exception {
        // Binds port 8765 for each test, so stop() below must run first or the next start fails to
        // bind.
        ContentServer.start();
    }

    @After
    public void stop() {
        // The image loader is a process-wide singleton, so destroying it drops its configuration
        // and lets the next test's activity set it up again.
        ImageLoader.getInstance().destroy();
        ContentServer.stop();
    }

    private GridView page(ViewPager pager, int position) {
        // This relies on getItem returning the fragment whose view already exists, because
        // getView() is dereferenced straight away.
        StickerFragment fragment = (StickerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return (GridView) fragment.getView().findViewById(R.id.gridview_remote_gallery);
    }

    @Test
    public void picksStickersFromTypePagesAndReturnsThemNewestFirst() throws Exception {
        RemoteStickers activity = Robolectric.buildActivity(RemoteStickers.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The adapter appears only after the sticker types load off the main thread, so the test
        // idles until it exists; two pages are expected.
        Screens.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 must show 2 stickers and page 1 must show 3 before any click.
        Screens.idleUntil(() -> page(pager, 0).getChildCount() == 2 && page(pager, 1).getChildCount() == 3);
        Screens.idleUntil(() -> ((ImageView) page(pager, 0).getChildAt(0)).getDrawable() != null);

        // Picks alternate between pages (0, 1, 0), so the order of the result follows the order of
        // picking rather than the page order.
        page(pager, 0).getChildAt(0).performClick();
        page(pager, 1).getChildAt(1).performClick();
        page(pager, 0).getChildAt(1).performClick();
        ListView selected = (ListView) activity.findViewById(R.id.listview_selected);
        Screens.idleUntil(() -> selected.getChildCount() == 3);
        // A long click on the first row removes one pick, which leaves the two URLs asserted
        // below.
        selected.getChildAt(0).performLongClick();
        // Screens.tap clicks the first view in the window whose text matches "Done".
        Screens.tap(activity, "Done");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(HOST + "block_orange.png", HOST + "dot_red.png"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_stickers"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerPagesKeepTheirStickersAfterRotation() throws Exception {
        ActivityController<RemoteStickers> controller = Robolectric.buildActivity(RemoteStickers.class).setup();
        Screens.idleUntil(() -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter() != null);
        // Destroys and rebuilds the activity with its saved state, as a rotation does.
        controller.recreate();
        RemoteStickers activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Screens.idleUntil(() -> pager.getAdapter() != null);
        // findViewById returns the first grid in the pager, which is the restored page; it must
        // again hold 2 stickers.
        GridView grid = (GridView) pager.findViewById(R.id.gridview_remote_gallery);
        // the page on show is the one the fragment manager restored
        Screens.idleUntil(() -> grid.getAdapter().getCount() == 2);

        // Builds a fresh item view straight from the adapter and clicks it. The count is checked
        // without idling, so adding a pick must be synchronous.
        grid.getAdapter().getView(0, null, grid).performClick();
        ListView selected = (ListView) activity.findViewById(R.id.listview_selected);
        assertEquals(1, selected.getAdapter().getCount());
    }

    @Test
    public void stickersWithoutNetworkShowToastAndClose() {
        // The network check runs during setup, so the device must be offline before the activity
        // is built.
        Screens.goOffline();
        RemoteStickers activity = Robolectric.buildActivity(RemoteStickers.class).setup().get();
        // Both the toast and finishing happen inside setup(), so no idling is needed.
        assertEquals("Check network connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedAlbumFillsTheGridAndTappedImageIsReturned() throws Exception {
        RemoteGallery activity = Robolectric.buildActivity(RemoteGallery.class).setup().get();
        LinearLayout albums = (LinearLayout) activity.findViewById(R.id.album_container);
        // The album row fills from the server with 2 albums; the second one is "Forest".
        Screens.idleUntil(() -> albums.getChildCount() == 2);
        View forest = albums.getChildAt(1);
        assertEquals("Forest", ((TextView) forest.findViewById(R.id.textview_album_name)).getText().toString());
        ImageView preview = (ImageView) forest.findViewById(R.id.selected_photo);
        Screens.idleUntil(() -> preview.getDrawable() != null);

        // Tapping an album's preview loads that album's 2 images into the grid.
        preview.performClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridview_remote_gallery);
        Screens.idleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        // The pick finishes the activity asynchronously, so the test waits before it reads the
        // result.
        Screens.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://127.0.0.1:8765/gallery/forest_teal.png",
                shadowOf(activity).getResultIntent().getStringExtra("imgpath"));
    }

    @Test
    public void galleryWithoutNetworkCloses() {
        Screens.goOffline();
        RemoteGallery activity = Robolectric.buildActivity(RemoteGallery.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
