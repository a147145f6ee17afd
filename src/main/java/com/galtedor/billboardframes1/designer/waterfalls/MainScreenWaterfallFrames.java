/*
 * Reads the picked photo Uris from the "uris" extra and turns them into file paths. It then hands
 * the "collage_type" group, the photo count, the horizontal list and itself as listener to
 * FrameLoader. Picking a frame copies it, gives the copy the paths and lays it out at FrameView's
 * current size. Save passes FrameView's bitmap to the save dialog.
 */
package com.galtedor.billboardframes1.designer.waterfalls;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.c.BitmapUtils;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.frames.FrameLoader;
import com.galtedor.billboardframes1.frames.FrameSelectListener;
import com.galtedor.billboardframes1.frames.FrameView;
import com.galtedor.billboardframes1.frames.StickerDeleteListener;
import com.galtedor.billboardframes1.objects.FrameObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Designer frames screen: the frames of the "collage_type" group for the picked photos, a
 * FrameView showing the chosen one, and Save.
 */
public class MainScreenWaterfallFrames extends AppCompatActivity implements FrameSelectListener {

    FrameView frameView;
    private RecyclerView frameListView;
    List<String> imageUris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_screen_waterfall_frames);
        frameView = (FrameView) findViewById(R.id.frameview);
        // Removal of a sticker on the view's long-click callback goes through
        // StickerDeleteListener, which drops it from the view's images and redraws.
        frameView.setOnLongClickListener(new StickerDeleteListener(frameView));
        frameListView = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageUris = parseImageUris(getIntent());
        int collageType = getIntent().getIntExtra("collage_type", 0);
        // No frames are loaded without photos, so the list stays empty when the intent has no
        // "uris" extra or it holds none.
        if (imageUris != null && imageUris.size() > 0) {
            new FrameLoader().loadFramesRange(this, collageType, imageUris.size(), frameListView, this);
        }
    }

    private List<String> parseImageUris(Intent intent) {
        Parcelable[] parcelableUris = intent.getParcelableArrayExtra("uris");
        if (parcelableUris == null) {
            return null;
        }
        List<String> imageUris = new ArrayList<>();
        for (Parcelable u : parcelableUris) {
            // Each entry is whatever getFilePath gives, so it is null for a content Uri with no
            // DATA row.
            imageUris.add(BitmapUtils.getFilePath(this, (Uri) u));
        }
        return imageUris;
    }

    public void onClickSave(View view) {
        Bitmap bitmap = frameView.getBitmapForSave();
        if (bitmap != null)
            ImageSaver.showSaveDialog(this, bitmap);
    }

    @Override
    public void onFrameSelected(FrameObject frameObject) {
        // The list's entry is copied so it keeps no photos or layout. Each selection builds a
        // fresh layout from the same paths.
        FrameObject frame = new FrameObject(frameObject);
        frame.setImagePaths(imageUris);
        // Null bounds fits the frame into the view with its aspect kept, using the view's current
        // size. This needs FrameView to be laid out by the time a frame is picked; at zero size
        // the frame rectangle is empty.
        frame.setup(this, null, frameView.getWidth(), frameView.getHeight());
        frameView.setmFrameObject(frame);
        frameView.invalidate();
    }
}
