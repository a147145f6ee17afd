/*
 * Loads one group's frames off the UI thread and shows them in a picker list. onPreExecute shows a
 * progress dialog that cannot be cancelled. doInBackground asks the repository on a worker thread.
 * onPostExecute runs back on the UI thread, dismisses the dialog, installs a new adapter and
 * passes the first frame to the listener. The group and the photo count are fixed when the task is
 * built.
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
 * Same flow as LoadFramesTask, but with the caller's own group and photo count.
 */
class LoadFramesRangeTask extends AsyncTask {
    final FrameLoader loader;
    final Context context;
    final int group;
    final int imageCount;
    final FrameSelectListener listener;
    final RecyclerView recyclerView;
    /**
     * Created in onPreExecute and dismissed in showFrames, so each task instance shows one dialog.
     */
    ProgressDialog progressDialog;

    LoadFramesRangeTask(FrameLoader loader, Context context, int group, int imageCount, FrameSelectListener listener, RecyclerView recyclerView) {
        this.loader = loader;
        this.context = context;
        this.group = group;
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

    protected List<FrameObject> fetchFrames(Integer... params) {
        // The group and the photo count come from the constructor. The execute parameters are ignored.
        return FrameRepository.getFrames(context, group, imageCount);
    }

    protected void showFrames(List<FrameObject> frames) {
        super.onPostExecute(frames);
        progressDialog.dismiss();
        // A null result leaves the list as it was, which after loadFramesRange is the empty
        // adapter set before the load.
        if (frames != null) {
            FrameItemAdapter adapter = new FrameItemAdapter(context, frames, listener);
            recyclerView.setAdapter(adapter);
            listener.onFrameSelected(frames.get(0));
        }
    }
}
