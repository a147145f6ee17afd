/*
 * Opens the single-photo viewer for one grid cell: the position is fixed when the cell is bound
 * and is turned into a path only when the cell is clicked.
 */
package com.galtedor.billboardframes1.photoviewer;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoGridScreen.PhotoGridAdapter adapter;
    final int position;

    PhotoClickListener(PhotoGridScreen.PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.screen.openPhoto(position);
    }
}
