/*
 * Passes the texture resource id picked in the texture list to the canvas, which tiles it as the
 * background.
 */
package com.galtedor.billboardframes1.shapes;

import com.galtedor.billboardframes1.frames.TextureSelectionListener;

class GalleryImageListener implements TextureSelectionListener {
    final MainScreenShape shape;

    GalleryImageListener(MainScreenShape shape) {
        this.shape = shape;
    }

    @Override
    public void onTextureSelected(int textureId) {
        shape.shapeView.setBackgroundTexture(textureId);
    }
}
