package com.galtedor.billboardframes1.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.objects.FrameObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The frame catalog (assets/frames.json): bundled frames with their art in the assets, designer
 * frames with their art on the content server under frames_url. Runs off the UI thread.
 */
public class FrameRepository {

    /**
     * The catalog's frames of the group made for that many photos, in catalog order, with their
     * art loaded; null when there are none.
     */
    public static List<FrameObject> getFrames(Context context, int group, int imageCount) {
        List<FrameObject> frames = new ArrayList<>();
        try {
            JSONArray catalog = new JSONObject(readAsset(context, "frames.json")).getJSONArray("frames");
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject entry = catalog.getJSONObject(i);
                // An entry is kept only when both its group and its photo count match the request.
                if (entry.getInt("group") != group || entry.getInt("photos") != imageCount) {
                    continue;
                }
                List<Rect> windows = new ArrayList<>();
                JSONArray list = entry.getJSONArray("windows");
                for (int w = 0; w < list.length(); w++) {
                    JSONArray r = list.getJSONArray(w);
                    // Each window is [left, top, right, bottom] in the units of the entry's width
                    // and height. FrameObject.setup scales them into the view.
                    windows.add(new Rect(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3)));
                }
                // An entry with an "asset" key is bundled. Any other entry is fetched from
                // frames_url followed by its "file" value.
                boolean preloaded = entry.has("asset");
                String source = preloaded ? entry.getString("asset")
                        : context.getString(R.string.frames_url) + entry.getString("file");
                FrameObject frame = new FrameObject(entry.getInt("id"), entry.getString("name"),
                        entry.getInt("width"), entry.getInt("height"), windows, source, preloaded);
                // The art loads here, so frames from the server block this thread. A failed load
                // keeps the frame with a null bitmap.
                frame.setBitmap(loadBitmap(context, source));
                frames.add(frame);
            }
        } catch (IOException | JSONException e) {
            // One unreadable asset or malformed entry drops the whole catalog, not just that
            // entry.
            return null;
        }
        return frames.isEmpty() ? null : frames;
    }

    /** Art from the content server (an http source) or the assets; null on failure. */
    public static Bitmap loadBitmap(Context context, String source) {
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream() : context.getAssets().open(source)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        try (Scanner scanner = new Scanner(context.getAssets().open(name), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
