/*
 * Forwards a tap on a frame row that loads its own bitmap to the adapter's listener, passing the
 * frame captured at bind time.
 */
package com.galtedor.billboardframes1.frames;

import android.view.View;

import com.galtedor.billboardframes1.objects.FrameObject;

class FrameItemTapListener implements View.OnClickListener {
    final FrameObject item;
    final FrameItemAdapter adapter;

    FrameItemTapListener(FrameItemAdapter adapter, FrameObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onFrameSelected(item);
    }
}
