/*
 * Loads group 11 from the repository into the picker list in the background. The work is split
 * across AsyncTask's threads. The dialog is shown before the work starts, fetchFrames runs on a
 * worker thread, and showFrames runs on the UI thread once the list is ready.
 */
package com.galtedor.billboardframes1.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.galtedor.billboardframes1.c.FrameRepository;
import com.galtedor.billboardframes1.objects.FrameObject;

import java.util.List;

/**
 * Same flow as LoadFramesTask, but the repository is queried with group 11.
 */
class LoadPatternsTask extends AsyncTask {
    final FrameLoader loader;
    final Context context;
    final int imageCount;
    final FrameSelectListener listener;
    final RecyclerView recyclerView;
    /**
     * Assigned in onPreExecute. showFrames needs it set before the result arrives, and AsyncTask's
     * call order ensures this.
     */
    ProgressDialog progressDialog;

    LoadPatternsTask(FrameLoader loader, Context context, int imageCount, FrameSelectListener listener, RecyclerView recyclerView) {
        this.loader = loader;
        this.context = context;
        this.imageCount = imageCount;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.fetchFrames((Integer[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showFrames((List<FrameObject>)result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected List<FrameObject> fetchFrames(Integer  ...params) {
        // The photo count is the count passed in. The execute parameters are ignored.
        return FrameRepository.getFrames(context, 11, imageCount);
    }

    protected void showFrames(List<FrameObject> frames) {
        super.onPostExecute(frames);
        progressDialog.dismiss();
        if (frames != null) {
            // Each result gets a new adapter instead of an update to the old one. The first frame
            // is selected at once, so the editor shows a frame without a tap.
            FrameItemAdapter adapter = new FrameItemAdapter(context, frames, listener);
            recyclerView.setAdapter(adapter);
            listener.onFrameSelected(frames.get(0));
        }
    }
}
