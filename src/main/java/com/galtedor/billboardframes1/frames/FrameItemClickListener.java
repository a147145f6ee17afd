/*
 * Forwards a tap on a preloaded frame row to the adapter's listener, passing the frame captured
 * when the row was bound.
 */
package com.galtedor.billboardframes1.frames;

import android.view.View;

import com.galtedor.billboardframes1.objects.FrameObject;

class FrameItemClickListener implements View.OnClickListener {
    final FrameObject item;
    final FrameItemAdapter adapter;

    FrameItemClickListener(FrameItemAdapter adapter, FrameObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onFrameSelected(item);
    }
}
