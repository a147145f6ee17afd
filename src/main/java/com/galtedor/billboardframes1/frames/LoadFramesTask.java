/*
 * Loads group 0 of the repository's frames in the background and shows a progress dialog that
 * cannot be cancelled in the meantime. The result reaches the UI thread through onPostExecute,
 * which hands it to showFrames. showFrames replaces the list's adapter and selects the first frame
 * through the listener. The task is raw-typed, so doInBackground casts its arguments and
 * onPostExecute casts the result back to a frame list.
 */
package com.galtedor.billboardframes1.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.galtedor.billboardframes1.c.FrameRepository;
import com.galtedor.billboardframes1.objects.FrameObject;

import java.util.List;

class LoadFramesTask extends AsyncTask {
    final FrameLoader loader;
    final Context context;
    final int imageCount;
    final FrameSelectListener listener;
    final RecyclerView recyclerView;
    ProgressDialog progressDialog;

     LoadFramesTask(FrameLoader loader, Context context, int imageCount, FrameSelectListener listener, RecyclerView recyclerView) {
        this.loader=loader;
        this.context = context;
        this.imageCount = imageCount;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast holds because FrameLoader passes an Integer array, whose value is not used.
        return this.fetchFrames((Integer[])objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showFrames((List<FrameObject>) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected List<FrameObject> fetchFrames(Integer ...params)
    {
        // The repository is queried with group 0 and the image count as the photo count.
        return FrameRepository.getFrames(this.context, 0, this.imageCount);
    }
    protected void showFrames(List<FrameObject> frames) {
        // The dialog is dismissed before the null check, so it closes even when no frames come
        // back.
        super.onPostExecute(frames);
        progressDialog.dismiss();
        if (frames != null) {
            FrameItemAdapter adapter = new FrameItemAdapter(this.context, frames, this.listener);
            this.recyclerView.setAdapter(adapter);
            listener.onFrameSelected(frames.get(0));
        }
    }
}
