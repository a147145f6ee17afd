/*
 * Forwards the resource id of the texture picked in the texture list to the collage view, which
 * sets it as the background.
 */
package com.galtedor.billboardframes1.freecollage;

import com.galtedor.billboardframes1.frames.TextureSelectionListener;

class TextureCallback implements TextureSelectionListener {
    final MainScreenFreeCollage collage;

    TextureCallback(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onTextureSelected(int resourceId) {
        collage.collageView.setBackgroundTexture(resourceId);
    }
}
