/*
 * Passes a picked drawable resource id to the screen's frame view as its background texture.
 */
package com.galtedor.billboardframes1.frames;

class FrameTextureListener implements TextureSelectionListener {
    final MainScreenFrame frame;

    FrameTextureListener(MainScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onTextureSelected(int textureId) {
        frame.frameView.setBackgroundTexture(textureId);
    }
}
