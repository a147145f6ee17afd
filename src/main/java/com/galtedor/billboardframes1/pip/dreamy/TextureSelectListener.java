/*
 * Passes a picked texture resource to the editor view, which decodes it, tiles it across the whole
 * view and redraws.
 */
package com.galtedor.billboardframes1.pip.dreamy;

import com.galtedor.billboardframes1.frames.TextureSelectionListener;

class TextureSelectListener implements TextureSelectionListener {
    final MainScreenPIPDreamy screen;
    TextureSelectListener(MainScreenPIPDreamy mainScreenPIPDreamy){
        screen =mainScreenPIPDreamy;
    }
    @Override
    public void onTextureSelected(int backgroundTexture) {
        screen.frameView.setBackgroundTexture(backgroundTexture);
    }
}
