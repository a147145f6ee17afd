/*
 * Loads the frame list in the background behind a progress dialog, then shows it and selects the
 * first frame. onPreExecute shows the dialog on the UI thread, the background step asks
 * FrameRepository for the frames using the count given at construction, and onPostExecute closes
 * the dialog, sets a new FrameItemAdapter on the RecyclerView and reports the first frame to the
 * listener.
 */
package com.galtedor.billboardframes1.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.galtedor.billboardframes1.c.FrameRepository;
import com.galtedor.billboardframes1.objects.FrameObject;

import java.util.List;

class FrameLoadTask extends AsyncTask<Integer, Void, List<FrameObject>> {

    final Context context;
    final int imageCount;
    final FrameSelectListener listener;
    final RecyclerView recyclerView;
    ProgressDialog progressDialog;
    final FrameLoader host;

    FrameLoadTask(FrameLoader host, Context context, int imageCount, FrameSelectListener listener, RecyclerView recyclerView) {
        this.host = host;
        this.context = context;
        this.imageCount = imageCount;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    protected List<FrameObject> doInBackground(Integer... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(List<FrameObject> result) {
        onItemsLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so only the dismiss after loading closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected List<FrameObject> loadItems(final Integer[] params) {
        // The params passed to execute are ignored; the group is fixed at 12 and the photo count
        // comes from the constructor.
        return FrameRepository.getFrames(context, 12, imageCount);
    }

    protected void onItemsLoaded(List<FrameObject> result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // A null result leaves the list as it was; the dialog is already closed either way.
        if (result != null) {
            FrameItemAdapter frameItemAdapter = new FrameItemAdapter(context, result, listener);
            recyclerView.setAdapter(frameItemAdapter);
            // Needs at least one frame: get(0) on an empty list throws IndexOutOfBoundsException.
            listener.onFrameSelected(result.get(0));
        }
    }

}
