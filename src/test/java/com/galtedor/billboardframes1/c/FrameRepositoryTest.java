/*
 * Checks FrameRepository.getFrames, which takes a frame group and a photo count. It returns that
 * group's frames for that count in catalogue order, with their art attached, or null when there
 * are none. Bundled frames come back preloaded, while group 27 fetches its art from the content
 * server. loadBitmap gives null for art that cannot be found.
 */
package com.galtedor.billboardframes1.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.testsupport.ContentServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bundledFramesOfAGroupAndPhotoCountComeInCatalogOrderWithArt() {
        // Group 0 with three photos yields frames 5 then 6, the same pair that the frame and film
        // strip editors list for three photos.
        List<FrameObject> frames = FrameRepository.getFrames(context, 0, 3);
        assertEquals(2, frames.size());
        assertEquals(5, frames.get(0).getId());
        assertEquals(6, frames.get(1).getId());
        assertTrue(frames.get(0).isPreloaded());
        // The art is already decoded: frame 6's bitmap is the full 120-pixel-wide artwork.
        assertEquals(120, frames.get(1).getBitmap().getWidth());
        assertEquals(1, FrameRepository.getFrames(context, 11, 4).size());
    }

    @Test
    public void noFramesForTheGroupAndCountGivesNull() {
        // Seven photos, group 28 with two and group 31 with one all have no frames, and the result
        // is null rather than an empty list, so callers must check for null.
        assertNull(FrameRepository.getFrames(context, 0, 7));
        assertNull(FrameRepository.getFrames(context, 28, 2));
        assertNull(FrameRepository.getFrames(context, 31, 1));
    }

    @Test
    public void designerFramesFetchTheirArtFromTheServerAndMissingArtIsNull() throws Exception {
        // The server runs only for this test, and the finally block stops it even when an
        // assertion fails.
        ContentServer.start();
        try {
            List<FrameObject> frames = FrameRepository.getFrames(context, 27, 2);
            assertEquals(1, frames.size());
            // This designer frame is not preloaded, yet getFrames still returns it with a bitmap
            // fetched from the server.
            assertFalse(frames.get(0).isPreloaded());
            assertNotNull(frames.get(0).getBitmap());
            // A source path the server lacks gives null instead of throwing.
            assertNull(FrameRepository.loadBitmap(context, frames.get(0).getSource() + ".missing"));
        } finally {
            ContentServer.stop();
        }
        // With the server stopped, a missing path still gives null.
        assertNull(FrameRepository.loadBitmap(context, "frames/missing.png"));
    }
}
