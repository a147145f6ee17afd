/*
 * Row holder for FrameItemAdapter; binding finds the ImageView through itemView each time instead
 * of caching it.
 */
package com.galtedor.billboardframes1.frames;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FrameViewHolder extends RecyclerView.ViewHolder {
    final FrameItemAdapter adapter;

    FrameViewHolder(FrameItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
