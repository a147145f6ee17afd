/*
 * Starts background loads that fill a RecyclerView with frame choices. Each public method builds
 * one AsyncTask holding the context, count, listener and list view, and runs it with the count as
 * its only parameter. The frame, texture, pattern and range tasks then put a new adapter on the
 * list and hand its first frame to the listener. The methods differ in which task they start, and
 * so in which repository group is queried.
 */
package com.galtedor.billboardframes1.frames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galtedor.billboardframes1.objects.FrameObject;

import java.util.ArrayList;

public class FrameLoader {

    public void loadFrames(Context context, int imageCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {
        new LoadFramesTask(this, context, imageCount, frameSelectListener, recyclerView).execute(new Integer[]{imageCount});
    }


    public void loadTextures(Context context, int imageCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {
        new LoadTexturesTask(this, context, imageCount, frameSelectListener, recyclerView).execute(new Integer[]{imageCount});
    }

    public void loadFramesRange(Context context, int group, int imageCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {

        // The list is emptied right away with a blank adapter, so the old items do not stay
        // visible while the new group loads.
        recyclerView.setAdapter(new FrameItemAdapter(context, new ArrayList<FrameObject>(), frameSelectListener));

        // The group and the photo count are passed to the repository.
        new LoadFramesRangeTask(this, context,
                group, imageCount, frameSelectListener, recyclerView).execute(new Integer[]{imageCount});
    }


    public void loadPatterns(Context context, int imageCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {
        new LoadPatternsTask(this, context, imageCount, frameSelectListener, recyclerView).execute(new Integer[]{imageCount});
    }

    public void loadSamples(Context context, int imageCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {
        new FrameLoadTask(this,context, imageCount,frameSelectListener,recyclerView).execute(new Integer[]{imageCount});
    }
}
