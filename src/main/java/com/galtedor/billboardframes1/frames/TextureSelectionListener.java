/*
 * Callback that receives a texture's drawable resource id, on a tap or the initial pick.
 */
package com.galtedor.billboardframes1.frames;

public interface TextureSelectionListener {
    void onTextureSelected(int textureId);

}
