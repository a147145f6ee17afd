/*
 * Forwards the picked texture resource id to the view, which decodes it, tiles it in both
 * directions and redraws.
 */
package com.galtedor.billboardframes1.filmstrips;

import com.galtedor.billboardframes1.frames.TextureSelectionListener;

class TextureCallback implements TextureSelectionListener {

    final MainScreenFilmStrips activity;

    TextureCallback(MainScreenFilmStrips activity) {
        this.activity = activity;
    }

    @Override
    public void onTextureSelected(int texture) {

        activity.filmView.setBackgroundTexture(texture);
    }
}
