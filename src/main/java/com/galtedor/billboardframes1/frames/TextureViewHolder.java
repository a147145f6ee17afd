/*
 * Row holder for TextureAdapter; binding reads the row's ImageView through itemView each time.
 */
package com.galtedor.billboardframes1.frames;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TextureViewHolder extends RecyclerView.ViewHolder {
    final TextureAdapter adapter;

    TextureViewHolder(TextureAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
